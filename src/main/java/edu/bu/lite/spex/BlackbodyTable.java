/*
 * Presents a SpectrumList's blackbody spectra as a sideways table model. Each row is one of the
 * six quantities named in labels. Column 0 shows those names, and each further column is one list
 * entry whose generator function is a Blackbody, in list order. A listener on the list refreshes
 * the table. initColumnSizes expects a JTable already built on this model.
 */
package edu.bu.lite.spex;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class BlackbodyTable extends AbstractTableModel {
  /**
   * Row names. Their order must match the row cases in getValueAt, and their count sets the row
   * count.
   */
  String[] labels = { "T (K)", "Wien Peak (nm)", "L(S-B)/A (erg/(cm^2 s))",
    "IR (%)", "vis (%)", "UV (%)" };
  
  private SpectrumList spectrumList = null;
  
  public BlackbodyTable(SpectrumList s) {
    this.spectrumList = s;
    spectrumList.addListDataListener(new ListDataListener() {
      public void contentsChanged(ListDataEvent e) {
        fireTableDataChanged();
      }
      public void intervalAdded(ListDataEvent e) {
        // Adding or removing entries can change how many blackbody columns exist, so the column
        // structure is rebuilt and not just the cell values.
        fireTableStructureChanged();
      }
      public void intervalRemoved(ListDataEvent e) {
        fireTableStructureChanged();
      }
    });
  }

  public int getRowCount() {
    return labels.length;
  }

  public int getColumnCount() {
    // Starts at 1 for the label column. For example, a list of a blackbody, a line spectrum and
    // another blackbody gives 3 columns.
    int cnt = 1;
    int K = spectrumList.getSize();
    for (int i = 0; i < K; i++) {
      Object object = spectrumList.elementAt(i);
      if (object instanceof SpectrumContinuous) {
        if (((SpectrumContinuous)spectrumList.getElementAt(i)).getGeneratorFunction() instanceof Blackbody)
          cnt++;
      }
    }    
    return cnt;
  }

  public Object getValueAt(int row, int column) {
    if (column == 0)
      return labels[row];
    column--;

    Blackbody bb = null;
    // Counting from -1 makes the first blackbody match data column 0. With the list above, table
    // column 2 becomes 1 after the decrement and picks the second blackbody.
    int cnt = -1;
    int K = spectrumList.getSize();
    for (int i = 0; i < K; i++) {
      Object object = spectrumList.elementAt(i);
      if (object instanceof SpectrumContinuous) {
        if (((SpectrumContinuous)spectrumList.getElementAt(i)).getGeneratorFunction() instanceof Blackbody) {
          cnt++;
          if (cnt == column) {
            bb = (Blackbody)((SpectrumContinuous)spectrumList.getElementAt(i)).getGeneratorFunction();
            break;
          }
        }
      }
    }    

    if (bb == null) {
      // A column index past the last blackbody finds no match and yields a placeholder object.
      return new Object();
    }

    switch (row) {
      case 0: return bb.formatTemperature();
      case 1: return bb.formatPeak();
      case 2: return bb.formatTotalPower();
      case 3: return bb.formatPercentIr();
      case 4: return bb.formatPercentVisible();
      case 5: return bb.formatPercentUv();
      default: return new Double(0.);
    }
  }

  public String getColumnName(int column) {
    if (column == 0)
      return "";
    return "Column "+column;
  }

  // Size columns to fit their header and cell contents:
  public void initColumnSizes(JTable bbTable) {
    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0;
    int cellWidth = 0;
    TableCellRenderer headerRenderer = bbTable.getTableHeader().getDefaultRenderer();
    int K = getColumnCount();
    for (int col = 0; col < K; col++) {
      headerWidth = 0;
      column = bbTable.getColumnModel().getColumn(col);
      comp = headerRenderer.getTableCellRendererComponent(null,
        column.getHeaderValue(), false, false, -1, col);
      headerWidth = comp.getPreferredSize().width;

      cellWidth = 0;
      int L = getRowCount();
      for (int row = 0; row < L; row++) {
        comp = bbTable.getDefaultRenderer(getColumnClass(col)).
          getTableCellRendererComponent(bbTable,
          bbTable.getValueAt(row, col),
          false, false, row, col);
        cellWidth = Math.max(cellWidth, comp.getPreferredSize().width);
      }

      // Each column gets at least its header width, and prefers the wider of the header and its
      // widest cell.
      int prefCellWidth = Math.max(headerWidth, cellWidth);
      column.setMinWidth(headerWidth);
      column.setPreferredWidth(prefCellWidth);
    }
    
    // Keeps the viewport's current width but sets its height to the table's full preferred height,
    // so all six rows show without vertical scrolling.
    Dimension d1 = bbTable.getPreferredSize();
    Dimension d2 = bbTable.getPreferredScrollableViewportSize();
    bbTable.setPreferredScrollableViewportSize(
      new Dimension(
        d2.width,
        d1.height
      )
    );
  }
}
