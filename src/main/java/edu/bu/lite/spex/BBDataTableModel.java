/*
 * Presents every blackbody-generated spectrum in a SpectrumList as one row of a six-column Swing
 * table. Rows are not stored: getRowCount and getValueAt each rescan the list and count entries
 * that are SpectrumContinuous with a Blackbody generator, so row order follows list order. The
 * constructor subscribes to the list so that list changes refresh attached tables. initColumnSizes
 * must be called after a JTable is built on this model, and it sizes the columns from the rows
 * present at that moment.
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

public class BBDataTableModel extends AbstractTableModel {

  String[] columnNames = { "T", "Wien Peak", "Surface flux (cgs)", "IR (%)", "vis (%)", "UV (%)" };
    
  Class[] columnClasses = { 
    Number.class,
    Number.class,
    Number.class,
    Number.class,
    Number.class,
    Number.class
  };
  

  private SpectrumList spectrumList = null;

  public BBDataTableModel(SpectrumList s) {
    spectrumList = s;
    
    // Each list change is relayed as a whole-table change, since list indices are not row indices
    // and views must query the filtered rows again.
    spectrumList.addListDataListener(new ListDataListener() {
      /**
	 Fires a change in content
      */
      public void contentsChanged(ListDataEvent e) { fireTableDataChanged(); }
      /**
	 Fires a new row inserted
      */
      public void intervalAdded(ListDataEvent e) { fireTableDataChanged(); }
      /**
	 Fires a row removed
      */
      public void intervalRemoved(ListDataEvent e) { fireTableDataChanged(); }
    });
  }
 
  /**
   * Counts only continuous spectra whose generator is a Blackbody; other list entries never
   * produce rows. For a list [blackbody, other, blackbody] the count is 2.
   */
  public int getRowCount() { 
    int cnt = 0;
    int K = spectrumList.getSize();
    for(int i=0; i<K; i++) { 
      Object object = spectrumList.elementAt(i);
      if (object instanceof SpectrumContinuous && ((SpectrumContinuous)object).getGeneratorFunction() instanceof Blackbody) { 
	cnt++;
      }
    }
    return cnt;
  }

  public int getColumnCount() { return columnNames.length; }
    
  public Object getValueAt(int row,int column) { 
    Blackbody bb = null;
    //!--- find the row'th Blackbody
    int cnt=-1;
    
    int K = spectrumList.getSize();
    // Counts matching entries starting from -1 so that the row'th match is picked; in the list
    // above, row 1 resolves to list index 2.
    for(int i=0; i<K; i++) { 
      Object object = spectrumList.elementAt(i);
      if (object instanceof SpectrumContinuous && ((SpectrumContinuous)object).getGeneratorFunction() instanceof Blackbody) { 
	cnt++;
	if (cnt == row) { 
	  // this one
	  bb = (Blackbody)((SpectrumContinuous)object).getGeneratorFunction();
	  break;
	}
      }
    }
    // A row with no matching Blackbody, for example after the list shrank, yields a plain Object
    // rather than throwing.
    if (bb == null) { 
      return new Object();
    }
    switch(column) { 
    case(0):  return bb.formatTemperature();
    case(1):  return bb.formatPeak();
    case(2):  return bb.formatTotalPower();
    case(3):  return bb.formatPercentIr();
    case(4):  return bb.formatPercentVisible();
    case(5):  return bb.formatPercentUv();
    default: return new Double(0.0);
    }
  }

  public String getColumnName(int column) { 
    return columnNames[column];
  }
  public Class getColumnClass(int column) {
    return columnClasses[column];
  }

    
  public void initColumnSizes(JTable bbTable) { 
    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0;
    int cellWidth = 0;
    TableCellRenderer headerRenderer = bbTable.getTableHeader().getDefaultRenderer();

    int K = getColumnCount();
    for(int col=0; col<K; col++) {
      headerWidth = 0;
      column = bbTable.getColumnModel().getColumn(col);
    
      // The header width comes from the table's default header renderer, given the column's header
      // value and row -1 to mean no body row.
      comp = headerRenderer.getTableCellRendererComponent
	(null, column.getHeaderValue(),
	 false, false, -1, col);
      headerWidth = comp.getPreferredSize().width;
      cellWidth = 0;
      int L = getRowCount();
      // Each cell is rendered through the renderer for the column's declared class, and the widest
      // result wins; a column with an 80 px header and cells up to 120 px gets a minimum of 80 and
      // a preferred width of 120.
      for(int row=0; row<L; row++) { 
	comp = bbTable.getDefaultRenderer(getColumnClass(col)).
	  getTableCellRendererComponent(bbTable, bbTable.getValueAt(row, col),
					false, false, row, col);
	cellWidth = Math.max(cellWidth, comp.getPreferredSize().width);
	
      }
    
      int prefCellWidth = Math.max(headerWidth,cellWidth);
      column.setMinWidth(headerWidth);
      column.setPreferredWidth(prefCellWidth);
    }
    Dimension d1 = bbTable.getPreferredSize();
    Dimension d2 = bbTable.getPreferredScrollableViewportSize();
    // Keeps the viewport's width but sets its height to the full table height, so all rows show
    // without vertical scrolling.
    bbTable.setPreferredScrollableViewportSize(new Dimension(d2.width,d1.height));
  }
    
}
