/*
 * Lets the user set the x-axis range of the spectrum plot by typing a minimum and maximum, and
 * offers a Fill button that hands off to the explorer. Pressing return in either field calls
 * updateModel, which parses both bounds and then pushes them to the explorer, the spectrum list
 * and the plot. updateFields goes the other way: it copies the plot's coordinate system and range
 * back into the combo box, the labels and the fields. The explorer, the list and the plot are
 * shared with the rest of the application, and the dialog is built once and then reused.
 */
package edu.bu.lite.spex;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for setting the x-axis range of the spectrum plot.
 * It can be shown on its own in a "Zoom" dialog.
 */
public class PlotControlPanel extends JPanel implements ActionListener {

    private SpectrumExplorer spex = null;
    private SpectrumList spectrumList = null;
    private SpectrumPlot spectrumPlot = null;

    /**
     * initUi ends by calling updateFields, so the plot must already be stored here; with a null
     * plot the fields stay empty.
     */
    public PlotControlPanel(SpectrumExplorer s, SpectrumList spectrumList, SpectrumPlot spectrumPlot) {
        this.spex = s;
        this.spectrumList = spectrumList;
        this.spectrumPlot = spectrumPlot;
        initUi();
    }

    private NumberFormat rangeFormat = null;
    private NumberFormat resolutionFormat = null;

    // select among the different types of spectra
    private JComboBox coordSystemCombo = null;
    /**
     * The order of these entries fixes the combo indices that updateFields sets and updateModel
     * reads: 0 wavelength, 1 frequency, 2 ergs, 3 eV.
     */
    private String[] combos = new String[] {
        "wavelength (\u03BB)",
        "frequency (\u03BD)",
        "energy (ergs)",
        "energy (eV)"
    };

    private JLabel minLabel = null;
    private JLabel maxLabel = null;
    private JTextField minField = null;
    private JTextField maxField = null;

    private JButton fillButton = null;

    private JLabel textArea = new JLabel("Hit the return key to update the plot.");

    /**
     * Build the components and the layout.
     */
    private void initUi() {
        coordSystemCombo = new JComboBox(combos);
        // The combo is disabled, so its selection changes only through updateFields.
        coordSystemCombo.setEnabled(false);
        System.out.println("coordSystemCombo.font: " + coordSystemCombo.getFont());

        minField = new JTextField("", 12);
        maxField = new JTextField("", 12);

        fillButton = new JButton("Fill");
        fillButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                spex.fillPlotY();
            }
        });

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        setLayout(gbl);

        JLabel label = null;
        // Starting at -1 makes the first increment give row 0; each label sits in column 0 and its
        // widget in column 1 of the same row.
        int gridy = -1;
        label = new JLabel("x-axis:"); 
        add(label);
        gbc.gridx = 0;
        gridy++;
        gbc.gridy = gridy;
        // GridBagLayout keeps a copy of the constraints, so the one gbc object can be changed and
        // reused for every component.
        gbl.setConstraints(label, gbc);

        add(coordSystemCombo);
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbl.setConstraints(coordSystemCombo, gbc);

        minLabel = new JLabel("xmin (nm): ");  // assume wavelength at first, change later
        add(minLabel);
        gbc.gridx = 0;
        gridy++;
        gbc.gridy = gridy;
        gbl.setConstraints(minLabel, gbc);

        add(minField);
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbl.setConstraints(minField, gbc);

        maxLabel = new JLabel("xmax (nm): ");  // assume wavelength at first, change later
        add(maxLabel);
        gbc.gridx = 0;
        gridy++;
        gbc.gridy = gridy;
        gbl.setConstraints(maxLabel, gbc);

        add(maxField);
        gbc.gridx = 1;
        gbc.gridy = gridy;
        gbl.setConstraints(maxField, gbc);

        add(textArea);
        gbc.gridx = 0;
        gbc.gridy = ++gridy;
        // The hint label spans both columns and is the last component added, so no earlier row
        // gets this width.
        gbc.gridwidth = 2;
        textArea.setBorder(BorderFactory.createCompoundBorder(
                            BorderFactory.createEmptyBorder(8, 8, 8, 8),
                            BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(Color.black, 1),
                    BorderFactory.createEmptyBorder(4, 4, 4, 4))));

        gbl.setConstraints(textArea, gbc);

        // Pressing return in a text field fires an ActionEvent, which reaches updateModel through
        // actionPerformed.
        minField.addActionListener(this);
        maxField.addActionListener(this);

        // This format must exist before updateFields runs below; parsing uses the same pattern, so
        // values written to the fields can be read back.
        rangeFormat = new DecimalFormat("###0.#E0");
        updateFields();
    }


    /**
     * Assume that the spectrumPlot has been given new values from
     * the model; now just update the GUI components
     */
    public void updateFields() {
        // Without a plot the widgets are left as they are.
        if (spectrumPlot != null) {
            if (SpectrumType.WAVELENGTH.equals(spectrumPlot.getSpectrumType())) {
                coordSystemCombo.setSelectedIndex(0);
                minLabel.setText("xmin (nm): ");
                maxLabel.setText("xmax (nm): ");
            } else if (SpectrumType.FREQUENCY.equals(spectrumPlot.getSpectrumType())) {
                coordSystemCombo.setSelectedIndex(1);
                minLabel.setText("xmin (Hz): ");
                maxLabel.setText("xmax (Hz): ");
            } else if (SpectrumType.ERGS.equals(spectrumPlot.getSpectrumType())) {
                coordSystemCombo.setSelectedIndex(2);
                minLabel.setText("xmin (ergs): ");
                maxLabel.setText("xmax (ergs): ");
            } else {  // assume it is ELECTRON_VOLTS
                coordSystemCombo.setSelectedIndex(3);
                minLabel.setText("xmin (eV): ");
                maxLabel.setText("xmax (eV): ");
            }
            
            // Element 0 holds the minimum and element 1 the maximum.
            double[] range = spectrumPlot.getXRange();
            minField.setText(rangeFormat.format(range[0]));
            maxField.setText(rangeFormat.format(range[1]));
        }
    }


    private void updateModel() {
        try {
            // DecimalFormat.parse reads only a leading number, so text such as "12abc" gives 12;
            // text with no leading number throws and is handled by the catch below.
            double min  = rangeFormat.parse(minField.getText()).doubleValue();
            double max  = rangeFormat.parse(maxField.getText()).doubleValue();
            // Index 0 picks wavelength and index 1 frequency; with an energy the plot keeps its
            // type.
            if (coordSystemCombo.getSelectedIndex() == 0) {
                spectrumPlot.setSpectrumType( SpectrumType.WAVELENGTH );
                spectrumPlot.setXLabel( "Wavelength" );
                spectrumPlot.setXUnits( "nm" );
            } else if (coordSystemCombo.getSelectedIndex() == 1) {
                spectrumPlot.setSpectrumType( SpectrumType.FREQUENCY );
                spectrumPlot.setXLabel( "Frequency" );
                spectrumPlot.setXUnits( "Hz" );
            }
            // The explorer is told first, then the list is recomputed for the new bounds, and only
            // then is the plot's display range set and the plot repainted.
            spex.customSetRange();
            spectrumList.setRangeAndRecompute(min, max);  // update model and recompute
            spectrumPlot.setXRange(min, max);  // update plot display range
            spectrumPlot.repaint();
        } catch (Exception e) {
            // unparsable input: restore the fields from the plot
            updateFields();
        }
    }


    /**
     * Both fields share this listener, so return in either one reads and applies both bounds.
     */
    public void actionPerformed(ActionEvent e) {
        updateModel();
    }


    private JDialog dialog = null;

    /**
     * The dialog is non-modal and keeps the parent frame given on the first call; later calls only
     * show it again.
     */
    public void showDialog(JFrame parentFrame) {
        if (dialog == null) {
            dialog = new JDialog(parentFrame, "Zoom", false);
            // Adding the panel to the dialog takes it out of any container that held it before,
            // since a Swing component has only one parent.
            dialog.getContentPane().add(this);
            dialog.pack();
        }
        dialog.show();
    }

}
