/*
 * Lets the user edit the plot's x range and point count in three text fields, shown in a non-modal
 * dialog. Pressing return in any field calls updateModel. It parses all three values, pushes the
 * resolution and range into the SpectrumList, which recomputes every spectrum, then sets the
 * SpectrumPlot range and repaints. On bad input, updateFields reloads the fields from the plot's
 * current range and the list's resolution; the same method fills them when the panel is built.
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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SpectrumListControlPanel extends JPanel implements
        ActionListener {

    public SpectrumListControlPanel(SpectrumList spectrumList, SpectrumPlot spectrumPlot) {
        this.spectrumList = spectrumList;
        this.spectrumPlot = spectrumPlot;
        initUi();
    }

    private SpectrumList spectrumList = null;
    private SpectrumPlot spectrumPlot = null;

    private double rangeMin = 0;
    
    private double rangeMax = 1200.;
    
    private int resolution = 100;

    private NumberFormat rangeFormat = null;

    private NumberFormat resolutionFormat = null;

    private JComboBox coordSystemCombo = null;

    private String[] combos = { "wavelength (w) plot", "frequency (f) plot" };

    private JTextField minField = null;

    private JTextField maxField = null;

    private JTextField resolutionField = null;

    /**
     * Instruction box below the fields, spanning both grid columns.
     */
    private JLabel textArea = new JLabel(
            "<html>Hit the <b>return</b> key to update the plot.</html>");

    private void initUi() {
        coordSystemCombo = new JComboBox(combos);
        minField = new JTextField("", 12);
        maxField = new JTextField("", 12);
        resolutionField = new JTextField("", 12);
        GridBagLayout gbl = new GridBagLayout();
        // One GridBagConstraints is reused for every component. setConstraints stores a copy, so
        // later changes to gridx, gridy or gridwidth do not move components already placed.
        GridBagConstraints gbc = new GridBagConstraints();
        this.setLayout(gbl);
        // 2 col , n rows
        // start: <min>
        // stop: <max>
        // resolution <res>
        // <text area, instructions center>
        JLabel label = null;

        label = new JLabel("Start of spectrum (nm): ");
        this.add(label);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(label, gbc);
        this.add(minField);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbl.setConstraints(minField, gbc);

        label = new JLabel("End of spectrum (nm): ");
        this.add(label);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbl.setConstraints(label, gbc);
        this.add(maxField);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbl.setConstraints(maxField, gbc);

        label = new JLabel("Number of points: ");
        this.add(label);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbl.setConstraints(label, gbc);
        this.add(resolutionField);
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbl.setConstraints(resolutionField, gbc);

        this.add(textArea);
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        textArea.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEmptyBorder(8, 8, 8, 8), BorderFactory
                .createCompoundBorder(BorderFactory.createLineBorder(
                        Color.black, 1), BorderFactory
                        .createEmptyBorder(4, 4, 4, 4))));
        gbl.setConstraints(textArea, gbc);

        // A text field fires an action only when return is pressed, which is why the instruction
        // label asks for it.
        resolutionField.addActionListener(this);
        minField.addActionListener(this);
        maxField.addActionListener(this);
        // These formats use the default locale. Parsing accepts grouping separators and stops at
        // the first character that is not part of a number, so 500nm reads as 500.
        rangeFormat = new DecimalFormat();
        resolutionFormat = new DecimalFormat();
        updateFields();
    }

    /**
     * Shows the current plot range and resolution in the text fields.
     */
    public void updateFields() {
        if (spectrumList != null) {
            double[] range = spectrumPlot.getXRange();
            minField.setText(rangeFormat.format(range[0]));
            maxField.setText(rangeFormat.format(range[1]));
            resolutionField.setText(resolutionFormat.format(spectrumList
                    .getResolution()));
        }
    }

    /**
     * Applies the text field values to the spectrum list and the plot;
     * invalid input restores the fields.
     */
    private void updateModel() {
        try {
            // All three fields are parsed before anything changes, so one bad field leaves both
            // the list and the plot untouched.
            double min = rangeFormat.parse(minField.getText()).doubleValue();
            double max = rangeFormat.parse(maxField.getText()).doubleValue();
            // The point count is parsed with rangeFormat and truncated by intValue, so 400.9
            // becomes 400.
            int res = rangeFormat.parse(resolutionField.getText()).intValue();
            // The resolution is set first because setRangeAndRecompute resamples using the list's
            // stored resolution.
            spectrumList.setResolution(res);
            spectrumList.setRangeAndRecompute(min, max);
            // The plot range is set after the recompute, so the repaint shows spectra already
            // computed for that range.
            spectrumPlot.setXRange(min, max);
            spectrumPlot.repaint();
        } catch (Exception e) { // NumberFormatException, ParseException, NullPointerException
            // Restores the fields from the plot and the list, discarding the rejected text.
            updateFields();
        }
    }

    public void actionPerformed(ActionEvent e) {
        updateModel();
    }

    private JDialog dialog = null;

    /**
     * @param parentFrame
     */
    public void showDialog(JFrame parentFrame) {
        // The dialog is built once, with this panel as its content, and later calls only show it
        // again.
        if (dialog == null) {
            dialog = new JDialog(parentFrame,
                    "Spectrum List Control Panel", false);
            dialog.getContentPane().add(this);
            dialog.pack();
        }
        dialog.show();
    }
}
