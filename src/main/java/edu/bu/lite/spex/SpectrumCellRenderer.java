/*
 * Draws each list entry, which must be a Spectrum, as one JLabel holding the spectrum's label text
 * and a ColorBox icon in its color. The same label and box are reused for every cell and
 * overwritten on each call; selection and focus do not change the look.
 */
package edu.bu.lite.spex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SpectrumCellRenderer extends JLabel implements ListCellRenderer
{
    private ColorBox colorBox = new ColorBox(Color.white);


    public SpectrumCellRenderer()
    {
        setText("");
        setIcon(colorBox);
    }

    // We just reconfigure the JLabel each time we're called.
    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected,
                                                  boolean hasCellFocus)
    {
        //include label and small colorBox
        setText(((Spectrum)value).getLabel());
        // The icon set in the constructor is this same box, so recoloring it changes what the
        // label paints.
        colorBox.setColor(((Spectrum)value).getColor());
        return this;
    }

} // class SpectrumCellRenderer
