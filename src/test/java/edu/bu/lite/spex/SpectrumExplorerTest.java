/*
 * Drives the main window through its buttons, menus, band popups and raw mouse events, then checks
 * the effects on spectra, the plot, the color band list and side windows. A spectrum just added is
 * read back as the selected one. Popup rows address color band rows by index from the top, in the
 * order spectra were added. Several checks compare values with physics, such as Wien's law, the
 * power law's shape and Planck's law, each with its own tolerance.
 */
package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTable;

import edu.bu.lite.plot.PlotData;

import org.junit.jupiter.api.Test;

class SpectrumExplorerTest extends ProgramTest {

    @Test
    void startShowsPlotBandsReadoutControlsAndButtons() {
        // All three regions must be showing, checked on the event thread.
        assertTrue(onEdt(() -> plot.isShowing() && spex.getColorBandList().isShowing() && spex.controlPanelRegion.isShowing()));
        for (String button : new String[] {"Blackbody", "Power Law", "Data file", "Drawing", "Element", "Remove"}) {
            assertNotNull(onEdt(() -> find(spex, javax.swing.JButton.class, b -> button.equals(b.getText()) && b.isShowing())));
        }
        // The label beside the buttons reads exactly "Add: ".
        assertEquals("Add: ", onEdt(() -> find(spex, JLabel.class, l -> l.getText().startsWith("Add")).getText()));
    }

    @Test
    void thermometerDragChangesTheBlackbody() {
        clickMenu(spex, "Add", "Blackbody ...", "B\u03BB(T)");
        Spectrum bb = spex.getSelectedSpectrum();
        Thermometer thermometer = onEdt(() -> find(spex, Thermometer.class, t -> t.isShowing()));
        onEdt(() -> thermometer.paintImmediately(thermometer.getBounds()));
        // Drags from 40 pixels below the 3000 K mark up to it; the empty onEdt call lets queued
        // event-thread work finish before T is read.
        int y = onEdt(() -> thermometer.transformY(3000));
        mouse(thermometer, MouseEvent.MOUSE_PRESSED, 20, y + 40, MouseEvent.BUTTON1);
        mouse(thermometer, MouseEvent.MOUSE_DRAGGED, 20, y, MouseEvent.BUTTON1);
        mouse(thermometer, MouseEvent.MOUSE_RELEASED, 20, y, MouseEvent.BUTTON1);
        onEdt(() -> { });
        Blackbody blackbody = (Blackbody) ((SpectrumContinuous) bb).getGeneratorFunction();
        double t = blackbody.getT();
        // T lands within 100 K of 3000, and the label shows it with a grouping comma. substring(3,
        // length - 1) strips "Bλ(" and the closing parenthesis, which must match the blackbody
        // table's entry with " K" appended.
        assertEquals(3000, t, 100);
        assertTrue(bb.getLabel().startsWith("B\u03BB(3,"), bb.getLabel());
        assertEquals(bb.getLabel().substring(3, bb.getLabel().length() - 1) + " K",
                spex.getBBTableModel().getValueAt(0, 0));
        // Wien's law: the peak moves to about 2.898e6 / T nm.
        assertEquals(2.898e6 / t, blackbody.getXMax(), 5);
    }

    @Test
    void powerLawSliderSetsTheIndex() {
        clickButton(spex, "Power Law");
        Spectrum pl = spex.getSelectedSpectrum();
        JSlider slider = onEdt(() -> find(spex, JSlider.class, s -> s.isShowing()));
        // The slider value is ten times the index, so -20 gives an index of -2.
        onEdt(() -> slider.setValue(-20));
        // index -2 over 100..800 nm: largest at 100 nm, 64 times the value at 800 nm
        assertEquals(1.0, pl.y[0], 1e-9);
        assertEquals(1.0 / 64, pl.y[pl.y.length - 1], 1e-3);
    }

    @Test
    void selectingABandShowsItsControlsAndRemoveTakesItOut() {
        clickButton(spex, "Power Law");
        Spectrum pl = spex.getSelectedSpectrum();
        clickButton(spex, "Blackbody");
        // Presses and releases on the first band row, the power law added first, which then
        // becomes selected and puts its slider in the control region.
        Rectangle first = onEdt(() -> spex.getColorBandList().getCellBounds(0, 0));
        mouse(spex.getColorBandList(), MouseEvent.MOUSE_PRESSED, first.x + 5, first.y + 5, MouseEvent.BUTTON1);
        mouse(spex.getColorBandList(), MouseEvent.MOUSE_RELEASED, first.x + 5, first.y + 5, MouseEvent.BUTTON1);
        assertSame(pl, spex.getSelectedSpectrum());
        assertNotNull(onEdt(() -> find(spex.controlPanelRegion, JSlider.class, s -> true)));

        // The menu removes the selected power law, and the Remove button removes the remaining
        // blackbody.
        clickMenu(spex, "Add", "Remove selected spectrum");
        assertEquals(1, spex.getSpectrumList().getSize());
        clickButton(spex, "Remove");
        assertEquals(0, spex.getSpectrumList().getSize());
    }

    @Test
    void popupItemsActOnTheBandUnderThePointer() {
        clickButton(spex, "Power Law");
        clickButton(spex, "Blackbody");
        Spectrum bb = spex.getSelectedSpectrum();
        // Row 1 is the blackbody added second. Its popup items set the dots mark style, make it
        // editable, and open a data window with one table row per point.
        popup(spex, 1, "Toggle show dots");
        assertEquals("dots", bb.getFormat().getMarksStyle());
        popup(spex, 1, "Edit this spectrum");
        assertTrue(bb.isEditable());
        popup(spex, 1, "Show data");
        Window data = window("B\u03BB(");
        assertEquals(bb.getSize(), (int) onEdt(() -> find(data, JTable.class, t -> true).getRowCount()));
        // Remove item on row 0 takes out the power law only; Remove all then empties the list.
        popup(spex, 0, "Remove item");
        assertEquals(1, spex.getSpectrumList().getSize());
        popup(spex, 0, "Remove all");
        assertEquals(0, spex.getSpectrumList().getSize());
    }

    @Test
    void measuringShowsTheSpectrumValueAndCrosshairs() {
        clickButton(spex, "Power Law");
        Spectrum pl = spex.getSelectedSpectrum();
        clickMenu(spex, "Tools", "Measure...", "Spectrum Coordinates");
        // Hovers 20 pixels below the top of the plot at 450 nm; the readout's second
        // space-separated word is the spectrum's y there.
        mouse(plot, MouseEvent.MOUSE_ENTERED, plot.getXpos(450), plot.getUly() + 20, MouseEvent.NOBUTTON);
        mouse(plot, MouseEvent.MOUSE_MOVED, plot.getXpos(450), plot.getUly() + 20, MouseEvent.NOBUTTON);
        String readout = onEdt(() -> find(spex.measuringTool, JLabel.class, l -> true).getText());
        // the power law with index 0.8, relative to its value at 800 nm
        assertEquals(Math.pow(450.0 / 800, 0.8), Double.parseDouble(readout.split(" ")[1]), 0.01);
        // Measuring adds entries to the spectrum list: the one at index 1 is PlotData whose first
        // x is the pointer's 450 nm, within 2 nm.
        PlotData vertical = (PlotData) spex.getSpectrumList().elementAt(1);
        assertEquals(450, vertical.x[0], 2);
        // over an emptied color band list there is nothing to measure
        popup(spex, 2, "Remove all");
        // A move over the band list after Remove all must leave the readout as a single space.
        mouse(spex.getColorBandList(), MouseEvent.MOUSE_MOVED, plot.getXpos(450), 5, MouseEvent.NOBUTTON);
        assertEquals(" ", onEdt(() -> find(spex.measuringTool, JLabel.class, l -> true).getText()));

        // Turning the tool off also leaves a single space.
        clickMenu(spex, "Tools", "Measure...", "Off");
        assertEquals(" ", onEdt(() -> find(spex.measuringTool, JLabel.class, l -> true).getText()));
    }

    @Test
    void crosshairsAreDrawnAgainAfterRemoveAll() {
        clickButton(spex, "Blackbody");
        clickButton(spex, "Power Law");
        clickMenu(spex, "Tools", "Measure...", "Spectrum Coordinates");
        mouse(plot, MouseEvent.MOUSE_MOVED, plot.getXpos(450), plot.getUly() + 20, MouseEvent.NOBUTTON);
        popup(spex, 0, "Remove all");
        assertEquals(0, spex.getSpectrumList().getSize());
        // After Remove all, adding two spectra and moving again must give four list entries and
        // draw the crosshairs anew.
        clickButton(spex, "Blackbody");
        clickButton(spex, "Power Law");
        int x = plot.getXpos(500);
        mouse(plot, MouseEvent.MOUSE_MOVED, x, plot.getUly() + 20, MouseEvent.NOBUTTON);
        assertEquals(4, spex.getSpectrumList().getSize());
        BufferedImage image = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> plot.paint(image.getGraphics()));
        // A gray pixel must appear at the pointer's x, at 0.2 in y units above the bottom.
        assertEquals(java.awt.Color.gray.getRGB(), image.getRGB(x, plot.getLry() - (int) (0.2 * plot.getYscale())));
    }

    @Test
    void normalizeSwitchesBetweenRelativeAndAbsoluteScale() {
        clickButton(spex, "Blackbody");
        Spectrum bb = spex.getSelectedSpectrum();
        // Absolute scale makes ymax the blackbody's true maximum, to a relative 1e-6.
        clickMenu(spex, "Tools", "Normalize...", "Absolute");
        // Planck's law at 5700 K peaks near 2.6e13 erg / (cm^2 s sr cm) in these units
        assertTrue(plot.getYmax() > 1e13, "" + plot.getYmax());
        assertEquals(plot.getYmax(), java.util.Arrays.stream(bb.y).max().getAsDouble(), 1e-6 * plot.getYmax());
        // Normalize rescales the data to a maximum of 1 and sets the y range to 0 to 1.
        clickMenu(spex, "Tools", "Normalize...", "Normalize (0..1)");
        assertArrayEquals(new double[] {0, 1}, plot.getYRange());
        assertEquals(1, java.util.Arrays.stream(bb.y).max().getAsDouble(), 1e-9);

        // Drag mode sets the N_RESIZE cursor. Dragging from 0.4 up to 0.8 doubles the data, so
        // both the maximum and ymax reach about 2.
        clickMenu(spex, "Tools", "Normalize...", "Click and drag to adjust");
        assertEquals(java.awt.Cursor.N_RESIZE_CURSOR, plot.getCursor().getType());
        mouse(plot, MouseEvent.MOUSE_PRESSED, plot.getXpos(500), plot.getLry() - (int) (0.4 * plot.getYscale()), MouseEvent.BUTTON1);
        mouse(plot, MouseEvent.MOUSE_RELEASED, plot.getXpos(500), plot.getLry() - (int) (0.8 * plot.getYscale()), MouseEvent.BUTTON1);
        assertEquals(2, java.util.Arrays.stream(bb.y).max().getAsDouble(), 0.05);
        assertEquals(2, plot.getYmax(), 0.05);
    }

    @Test
    void absoluteScaleSizesTheAxisToALineSpectrum() throws Exception {
        Thread answer = answer(javax.swing.JOptionPane.class, pane -> {
            pane.setInputValue("Hydrogen");
            pane.setValue(javax.swing.JOptionPane.OK_OPTION);
        });
        clickButton(spex, "Element");
        answer.join();
        Spectrum hydrogen = spex.getSelectedSpectrum();
        clickMenu(spex, "Tools", "Normalize...", "Absolute");
        // The hydrogen lines' maximum over 100 to 800 nm exceeds 1 in absolute units, and the y
        // axis must reach at least that far.
        double peak = hydrogen.computeYmax(100, 800);
        assertTrue(peak > 1, "" + peak);
        assertTrue(plot.getYmax() >= peak, plot.getYmax() + " below " + peak);
    }

    @Test
    void selectedSpectrumActionsDoNothingWithoutASelection() {
        // With no spectrum added, none of these actions may open a window, so only the main window
        // shows afterward.
        clickMenu(spex, "Tools", "Show spectrum data");
        clickMenu(spex, "Tools", "Export spectrum to file...");
        clickMenu(spex, "Tools", "Export spectrum to clipboard...");
        clickMenu(spex, "Tools", "Sonify selected spectrum ...");
        clickMenu(spex, "Add", "Remove selected spectrum");
        clickButton(spex, "Remove");
        assertEquals(1, (long) onEdt(() -> java.util.Arrays.stream(Window.getWindows()).filter(Window::isShowing).count()));
    }

    @Test
    void printablePageShowsTheWindowOrThePlots() throws Exception {
        clickButton(spex, "Power Law");
        // A letter page in points. Whether the whole window or only the plots are printed, page 0
        // exists and page 1 does not.
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics g = page.getGraphics();
        PageFormat format = new PageFormat();
        for (boolean window : new boolean[] {true, false}) {
            spex.mainWindow.setPrintWindow(window);
            assertEquals(Printable.PAGE_EXISTS, onEdt(() -> spex.mainWindow.print(g, format, 0)));
            assertEquals(Printable.NO_SUCH_PAGE, onEdt(() -> spex.mainWindow.print(g, format, 1)));
        }
    }

    @Test
    void blackbodyDataAndLookAndFeelMenus() {
        // The single default blackbody shows as one row reading 5,700 K.
        clickButton(spex, "Blackbody");
        clickMenu(spex, "Tools", "Blackbody data...");
        Window data = window("Blackbody Data");
        JTable table = onEdt(() -> find(data, JTable.class, t -> true));
        assertEquals(1, table.getRowCount());
        assertEquals("5,700 K", table.getValueAt(0, 0));
        // Each installed look and feel can be chosen from the menu and becomes the active one.
        for (javax.swing.UIManager.LookAndFeelInfo look : javax.swing.UIManager.getInstalledLookAndFeels()) {
            clickMenu(spex, "Tools", "Look & Feel", look.getName());
            assertEquals(look.getClassName(), javax.swing.UIManager.getLookAndFeel().getClass().getName());
        }
    }

    @Test
    void blackbodyDataSelectionStaysOnItsRowWhenAnotherSpectrumGoes() {
        clickButton(spex, "Power Law");
        clickButton(spex, "Blackbody");
        clickButton(spex, "Blackbody");
        clickMenu(spex, "Tools", "Blackbody data...");
        Window data = window("Blackbody Data");
        JTable table = onEdt(() -> find(data, JTable.class, t -> true));
        // Selects table row 1, then removes the power law at band row 0. The table must end with
        // two rows, and the selection must not move onto row 0.
        onEdt(() -> table.setRowSelectionInterval(1, 1));
        popup(spex, 0, "Remove item");
        assertEquals(2, table.getRowCount());
        assertFalse(table.isRowSelected(0));
    }
}
