/*
 * Checks how the spectrum plot maps world values to pixels and how the Plot, X-Axis Dimension and
 * X-Axis Range menus change its axes. It also checks that curves and color bands land where the
 * plot says in rendered images. Each test drives the main window that ProgramTest opens through
 * menu and button clicks. It then either reads the plot's range and position getters or paints the
 * plot into an off-screen image with render and compares pixels at positions those getters give.
 * Label and position checks follow a render, so they see the state a paint leaves.
 */
package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import edu.bu.lite.plot.PlotBox;

import org.junit.jupiter.api.Test;

class PlotTest extends ProgramTest {

    /**
     * Paints the plot at its current size into an RGB image on the event thread, so pixel checks
     * read exactly what paint draws; the Graphics is disposed before the image is returned.
     */
    private BufferedImage render() {
        return onEdt(() -> {
            BufferedImage image = new BufferedImage(plot.getWidth(), plot.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            plot.paint(g);
            g.dispose();
            return image;
        });
    }

    @Test
    void addedSpectrumIsDrawnWhereThePlotPlacesIt() {
        // With the power law added first, the blackbody added next is the selected spectrum, and
        // the test expects it drawn in red.
        clickMenu(spex, "Add", "Power Law");
        clickMenu(spex, "Add", "Blackbody ...", "B\u03BB(T)");
        Spectrum bb = spex.getSelectedSpectrum();
        assertEquals(Color.red, bb.getColor());
        BufferedImage image = render();
        int found = 0;
        // Samples every 40th point and maps it to pixels: x through getXpos, and y as lry minus
        // the offset from ymin times yscale.
        for (int i = 0; i < bb.x.length; i += 40) {
            int x = plot.getXpos(bb.x[i]);
            int y = plot.getLry() - (int) ((bb.y[i] - plot.getYmin()) * plot.getYscale());
            // Points at or beyond the left or right edge of the plotting area are not counted.
            if (x <= plot.getUlx() || x >= plot.getLrx()) continue;
            boolean red = false;
            // A 5 by 5 pixel window around the point absorbs rounding and line width; one exactly
            // red pixel is enough.
            for (int dx = -2; dx <= 2; dx++)
                for (int dy = -2; dy <= 2; dy++)
                    red |= image.getRGB(x + dx, y + dy) == Color.red.getRGB();
            assertTrue(red, "curve at " + bb.x[i] + " nm");
            found++;
        }
        // More than five in-range samples must have matched, so the loop cannot pass by skipping
        // every point.
        assertTrue(found > 5);
    }

    @Test
    void rangeMapsOntoThePlottingArea() {
        // The default x range is 100 to 800 nm, and y runs 0 to 1.
        assertEquals(100, plot.getXmin());
        assertEquals(800, plot.getXmax());
        render();
        // The range ends fall on the area's edges: xmin exactly at ulx, xmax within a pixel of
        // lrx, ymin exactly at lry and ymax within a pixel of uly.
        assertEquals(plot.getUlx(), plot.getXpos(100));
        assertEquals(plot.getLrx(), plot.getXpos(800), 1);
        // Round trip through pixels: 450 nm must come back within one pixel's worth of nm, which
        // is 700 nm divided by the area's width; across 700 pixels that is 1 nm.
        assertEquals(450, plot.screenToWorldX(plot.getXpos(450)), 700.0 / (plot.getLrx() - plot.getUlx()));
        assertEquals(0, plot.screenToWorldY(plot.getLry()), 1e-9);
        assertEquals(1, plot.screenToWorldY(plot.getUly()), 1e-9);
        assertEquals(plot.getLry(), plot.getYpos(0));
        assertEquals(plot.getUly(), plot.getYpos(1), 1);
        // convertX takes the target dimension first and the source second. 500 nm in Hz must match
        // nmtohz to a relative 1e-6, and converting back gives 500 nm.
        double hz = SpectrumPlot.convertX(SpectrumType.FREQUENCY, SpectrumType.WAVELENGTH, 500);
        assertEquals(SpectrumType.nmtohz(500), hz, 1e-6 * hz);
        assertEquals(500, SpectrumPlot.convertX(SpectrumType.WAVELENGTH, SpectrumType.FREQUENCY, hz), 1e-9);
        // The label carries the axis exponent, 10^2 for the default range.
        assertEquals("wavelength(10^2 nm)", plot.getXLabel());
    }

    @Test
    void logAxesTakeLogRangesAndLinearGivesThemBack() {
        // Log-Log stores log10 of the ranges, so 100 nm becomes 2 and 800 nm becomes log10(800),
        // and the label's exponent drops to 10^0.
        clickMenu(spex, "Plot", "Log-Log");
        assertArrayEquals(new double[] {2, Math.log10(800)}, plot.getXRange(), 1e-9);
        assertEquals("wavelength(10^0 nm)", plot.getXLabel());
        // the shown y range 0..1 is kept, from three decades below its end
        assertArrayEquals(new double[] {-3, 0}, plot.getYRange(), 1e-9);
        // Painting on log axes must not throw before the axes switch back.
        render();
        // Semi-Log and then Linear both restore the linear x range of 100 to 800. The y range
        // comes back as 0.001 to 1, its lower end taken from the log range rather than the
        // original 0.
        clickMenu(spex, "Plot", "Semi-Log");
        assertArrayEquals(new double[] {100, 800}, plot.getXRange(), 1e-9);
        clickMenu(spex, "Plot", "Linear");
        assertArrayEquals(new double[] {100, 800}, plot.getXRange(), 1e-9);
        assertArrayEquals(new double[] {0.001, 1}, plot.getYRange(), 1e-9);
    }

    @Test
    void xAxisDimensionAndRangePresetsChangeTheAxis() {
        // Frequency reverses the ends: 100 nm is the highest frequency, so xmin is nmtohz(800) and
        // xmax is nmtohz(100), each within 1 Hz.
        clickMenu(spex, "X-Axis Dimension", "frequency(Hz)");
        assertEquals(SpectrumType.nmtohz(800), plot.getXmin(), 1);
        assertEquals(SpectrumType.nmtohz(100), plot.getXmax(), 1);
        render();
        // After a paint, the frequency label scales by 10^15 Hz.
        assertEquals("frequency(10^15 Hz)", plot.getXLabel());
        clickMenu(spex, "X-Axis Dimension", "wavelength(nm)");
        // Back on wavelength, the visible preset sets the range to exactly 400 to 700.
        clickMenu(spex, "X-Axis Range (nm)", "400 to 700 (vis)");
        assertArrayEquals(new double[] {400, 700}, plot.getXRange());
    }

    @Test
    void rangePresetOverTheSameRangeKeepsAnEditedSpectrumUpToItsLastPoint() {
        // Edits the power law from the popup, then applies a preset equal to the current 100 to
        // 800 range; its y values must come through unchanged to within 1e-9.
        clickButton(spex, "Power Law");
        Spectrum pl = spex.getSelectedSpectrum();
        popup(spex, 0, "Edit this spectrum");
        double[] before = pl.y.clone();
        clickMenu(spex, "X-Axis Range (nm)", "100 to 800");
        assertArrayEquals(before, pl.y, 1e-9);
    }

    // Types xmin and xmax into the Zoom dialog's fields and presses Return.
    private static void typeRange(java.util.List<javax.swing.JTextField> fields, String min, String max) {
        // Fires the max field's action as Return there would, inside the same event-thread task
        // that sets both texts.
        onEdt(() -> {
            fields.get(0).setText(min);
            fields.get(1).setText(max);
            fields.get(1).postActionEvent();
        });
    }

    @Test
    void customRangeAppliesTypedValuesAndRestoresBadInput() {
        // Custom... opens the Zoom window; its first two text fields in depth-first order are xmin
        // and xmax.
        clickMenu(spex, "X-Axis Range (nm)", "Custom...");
        java.awt.Window zoom = window("Zoom");
        java.util.List<javax.swing.JTextField> fields = onEdt(() -> findAll(zoom, javax.swing.JTextField.class));
        typeRange(fields, "300", "900");
        // Applying 300 to 900 updates both the plot and the spectrum list's xmin.
        assertArrayEquals(new double[] {300, 900}, plot.getXRange());
        assertEquals(300, spex.getSpectrumList().getXMin());
        // An unparsable xmin leaves the range at 300 to 900 and rewrites the field with the
        // current xmin in the ###0.#E0 pattern.
        onEdt(() -> {
            fields.get(0).setText("abc");
            fields.get(0).postActionEvent();
        });
        assertArrayEquals(new double[] {300, 900}, plot.getXRange());
        assertEquals(new java.text.DecimalFormat("###0.#E0").format(300.0), onEdt(() -> fields.get(0).getText()));

        // In energy mode the same fields take eV, so typing 2 and 3 keeps the plot in EV with a
        // 10^0 eV label.
        clickMenu(spex, "X-Axis Dimension", "energy(eV)");
        typeRange(fields, "2", "3");
        assertSame(SpectrumType.EV, plot.getSpectrumType());
        assertEquals("energy(10^0 eV)", plot.getXLabel());
        onEdt(() -> zoom.dispose());
    }

    @Test
    void customKeepsTheCheckMarkOnTheActivePresetUntilARangeIsApplied() {
        // Finds the range menu by its text so its items can be read for check marks.
        javax.swing.JMenu ranges = onEdt(() -> find(spex.getJMenuBar(), javax.swing.JMenu.class,
                m -> "X-Axis Range (nm)".equals(m.getText())));
        // For each preset, opening Custom... must leave only that preset checked; the item text
        // serves as the failure message.
        for (String preset : new String[] {"100 to 1000", "400 to 700 (vis)"}) {
            clickMenu(spex, "X-Axis Range (nm)", preset);
            clickMenu(spex, "X-Axis Range (nm)", "Custom...");
            for (int i = 0; i < ranges.getItemCount(); i++) {
                assertEquals(preset.equals(ranges.getItem(i).getText()), ranges.getItem(i).isSelected(), ranges.getItem(i).getText());
            }
        }
        java.awt.Window zoom = window("Zoom");
        java.util.List<javax.swing.JTextField> fields = onEdt(() -> findAll(zoom, javax.swing.JTextField.class));
        // Applying a custom 300 to 900 range must move the marks, so that item 0 ends checked and
        // item 2 unchecked.
        typeRange(fields, "300", "900");
        assertTrue(ranges.getItem(0).isSelected());
        assertFalse(ranges.getItem(2).isSelected());
    }

    // The band colors of each row at its wavelengths, read under the columns where the plot draws them.
    private int[][] bandColors(double[][] wavelengths, boolean xlog) {
        render();
        return onEdt(() -> {
            ColorBandList bands = spex.getColorBandList();
            BufferedImage image = new BufferedImage(bands.getWidth(), bands.getHeight(), BufferedImage.TYPE_INT_RGB);
            bands.paint(image.getGraphics());
            int[][] colors = new int[wavelengths.length][];
            for (int row = 0; row < wavelengths.length; row++) {
                java.awt.Rectangle cell = bands.getCellBounds(row, row);
                colors[row] = new int[wavelengths[row].length];
                for (int k = 0; k < wavelengths[row].length; k++) {
                    double w = wavelengths[row][k];
                    colors[row][k] = image.getRGB(plot.getXpos(xlog ? Math.log(w) * PlotBox._LOG10SCALE : w), cell.y + cell.height / 2);
                }
            }
            return colors;
        });
    }

    @Test
    void colorBandsOnLogAxesShowTheLinearColorsUnderTheirWavelengths() throws Exception {
        // Adds a blackbody, a power law and a Hydrogen line spectrum, giving three band rows. The
        // answer thread starts before the Element click because the click waits on the modal
        // dialog, and join waits until it has been answered.
        clickButton(spex, "Blackbody");
        clickButton(spex, "Power Law");
        Thread answer = answer(javax.swing.JOptionPane.class, pane -> {
            pane.setInputValue("Hydrogen");
            pane.setValue(javax.swing.JOptionPane.OK_OPTION);
        });
        clickButton(spex, "Element");
        answer.join();
        // The line row is sampled at 486.13 and 656.28 nm, the two visible hydrogen lines, and the
        // continua at 500 and 650 nm.
        double[][] wavelengths = {{500, 650}, {500, 650}, {486.13, 656.28}};
        int[][] linear = bandColors(wavelengths, false);
        for (String setting : new String[] {"Semi-Log", "Log-Log"}) {
            clickMenu(spex, "Plot", setting);
            // Only Log-Log passes log values to getXpos; on Semi-Log the band pixels are read at
            // plain wavelengths.
            int[][] log = bandColors(wavelengths, setting.equals("Log-Log"));
            for (int row = 0; row < wavelengths.length; row++) {
                for (int k = 0; k < wavelengths[row].length; k++) {
                    Color expected = new Color(linear[row][k]), found = new Color(log[row][k]);
                    String where = setting + ", band " + row + " at " + wavelengths[row][k] + " nm: " + found;
                    // The linear colors must not be black, so that a match means the band is
                    // really colored; each channel on log axes may then differ by up to 30.
                    assertNotEquals(Color.black, expected, where);
                    assertEquals(expected.getRed(), found.getRed(), 30, where);
                    assertEquals(expected.getGreen(), found.getGreen(), 30, where);
                    assertEquals(expected.getBlue(), found.getBlue(), 30, where);
                }
            }
        }
    }

    @Test
    void fillWithNothingInRangeKeepsAUsableAxis() {
        // With no spectra in range, Fill leaves the y range at 0 to 1, and painting must still
        // succeed.
        clickMenu(spex, "Tools", "Normalize...", "Fill");
        assertArrayEquals(new double[] {0, 1}, plot.getYRange());
        render();
    }
}
