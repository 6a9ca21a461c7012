/*
 * Presents one spectrum as a two-column Swing table of x and y values. The row count follows the
 * length of the spectrum's x array, and each cell is read from the spectrum when it is requested.
 */
package edu.bu.lite.spex;

import java.text.NumberFormat;

import javax.swing.table.AbstractTableModel;

public class SpectrumTableModel extends AbstractTableModel {
    protected NumberFormat nf = null;

    public SpectrumTableModel(Spectrum spectrum) {
        this.spectrum = spectrum;
        nf = NumberFormat.getInstance();
        // Shows at most two fraction digits and no grouping, so 1234.567 appears as 1234.57.
        nf.setMaximumFractionDigits(2);
        nf.setGroupingUsed(false);
    }

    private Spectrum spectrum = null;

    public void setSpectrum(Spectrum s) {
        this.spectrum = s;
    }
    
    /*
     * @see TableModel#getRowCount()
     */
    public int getRowCount() {
        if (spectrum == null || spectrum.x == null) {
            return 0;
        }
        return spectrum.x.length;
    }

    /*
     * @see TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 2;
    }

    /**
     * Column 0 is the formatted x value, column 1 the y value; anything
     * outside the spectrum gives 0.
     * 
     * @param row
     * @param column
     * @return
     */
    public Object getValueAt(int row, int column) {
        // Rows are checked against getSize rather than x.length. y is returned unformatted as a
        // Double.
        if ((row >= 0) && (row < spectrum.getSize())) {
            if (column == 0) {
                return nf.format(spectrum.x[row]);
            }
            else if (column == 1) {
                return new Double(spectrum.y[row]);
            }
        }
        return new Double(0);
    }

    public String getColumnName(int column) {
        if (column == 0) {
            return "X";
        }
        else if (column == 1) {
            return "Y";
        }
        return "";
    }
}
