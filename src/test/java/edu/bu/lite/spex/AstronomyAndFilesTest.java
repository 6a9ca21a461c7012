/*
 * Tests that drive the program through its menus and buttons and check the spectra added by the
 * astronomy image maps, the stellar evolution controls and data files. The map tests find a
 * hotspot by its spectrum's label, click it, and then check the selected spectrum. The file tests
 * build a SpectrumFile from a bundled resource or a temporary file and call compute before reading
 * x and y.
 */
package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AstronomyAndFilesTest extends ProgramTest {

    /**
     * Returns the x of the first largest y. A later equal y does not move top, so for y = {1, 3,
     * 3} the result is x[1].
     */
    private static double peakX(Spectrum s) {
        int top = 0;
        for (int i = 0; i < s.y.length; i++) if (s.y[i] > s.y[top]) top = i;
        return s.x[top];
    }

    @Test
    void hrDiagramHotspotAddsThatStarsSpectrum() {
        clickMenu(spex, "Add", "Astronomy", "H-R Diagram");
        // Both hotspots are found before either click, so the second lookup does not depend on
        // what the first click changes.
        ImageMapRectangle sun = onEdt(() -> find(spex, ImageMapRectangle.class, r -> "G2V".equals(r.getSpectrum().getLabel())));
        ImageMapRectangle cool = onEdt(() -> find(spex, ImageMapRectangle.class, r -> "M5V".equals(r.getSpectrum().getLabel())));
        onEdt(() -> sun.doClick(0));
        Spectrum g2v = spex.getSelectedSpectrum();
        assertEquals("G2V", g2v.getLabel());
        // Clicking the hotspot added exactly one spectrum and selected it.
        assertEquals(1, spex.getSpectrumList().getSize());
        // Wien's law: 2.898e6 nm K / 5800 K = 500 nm
        assertEquals(500, peakX(g2v), 20);
        onEdt(() -> cool.doClick(0));
        // An M5V star is cooler than the Sun, so by Wien's law its peak lies further to the red,
        // beyond 800.
        assertTrue(peakX(spex.getSelectedSpectrum()) > 800);

        // Selecting a map's spectrum brings its map back.
        clickMenu(spex, "Add", "Astronomy", "Ring Nebula");
        // Reselecting the G2V spectrum after the Ring Nebula map was added must bring the H-R
        // Diagram tab back. The first tabbed pane in the control panel region is the one checked.
        onEdt(() -> spex.getColorBandList().setSelectedValue(g2v, false));
        JTabbedPane shown = onEdt(() -> find(spex.controlPanelRegion, JTabbedPane.class, t -> true));
        assertEquals("H-R Diagram", shown.getTitleAt(0));
    }

    @Test
    void eachMapAddsItsSpectra() {
        // Each pair is a map's menu item and the label of one spectrum that its hotspots carry.
        String[][] maps = {{"Hubble Tuning Fork", "M33"}, {"Crab Nebula", "Crab Red Region"}, {"Ring Nebula", "M57: Ring Nebula"}};
        for (String[] map : maps) {
            clickMenu(spex, "Add", "Astronomy", map[0]);
            ImageMapRectangle spot = onEdt(() -> find(spex, ImageMapRectangle.class, r -> map[1].equals(r.getSpectrum().getLabel())));
            onEdt(() -> spot.doClick(0));
            assertEquals(map[1], spex.getSelectedSpectrum().getLabel());
            assertTrue(spex.getSelectedSpectrum().getSize() > 0);
        }
    }

    @Test
    void stellarEvolutionTabPlaysTheStarsPath() {
        clickMenu(spex, "Add", "Astronomy", "H-R Diagram");
        StellarSequenceController controller = onEdt(() -> find(spex, StellarSequenceController.class, c -> true));
        String startAge = onEdt(() -> controller.yearLabel.getText());
        clickButton(controller, "Play");
        // Play runs for about a second and is then paused, so the slider and year label are read
        // while they are still. A slider above 0 and a changed label show that the sequence
        // advanced.
        sleep(1000);
        onEdt(() -> controller.pause());
        assertTrue(onEdt(() -> controller.slider.getValue()) > 0);
        assertNotEquals(startAge, onEdt(() -> controller.yearLabel.getText()));
    }

    @Test
    void dataFileDialogPlotsTheChosenFile() {
        // The answer thread is made before the click. It puts the file name into the input dialog
        // that the Data file button opens and presses OK.
        Thread answer = answer(JOptionPane.class, pane -> {
            pane.setInputValue("ring_nebula.dat");
            pane.setValue(JOptionPane.OK_OPTION);
        });
        clickButton(spex, "Data file");
        Spectrum ring = spex.getSelectedSpectrum();
        assertEquals("ring_nebula", ring.getLabel());
        // [O III] 500.7 nm is the ring's strongest line.
        assertEquals(501, peakX(ring), 1);
        // The test expects the file's largest y between 100 and 800 to be exactly 1.
        assertEquals(1.0, ring.computeYmax(100, 800), 1e-9);
    }

    @Test
    void dataFileTakesTheFirstTwoNumbersOfEachLine(@TempDir Path dir) throws Exception {
        Path path = dir.resolve("three_columns.dat");
        // The second line starts with a word. The expected x of 600 shows that such a token is
        // skipped and that the third column is never used.
        Files.writeString(path, "500 1 0.1\nline 600 2 0.2\n700 3 0.3\n");
        SpectrumFile file = new SpectrumFile(path.toUri().toURL());
        file.compute();
        assertArrayEquals(new double[] {500, 600, 700}, file.x);
        assertArrayEquals(new double[] {1, 2, 3}, file.y);
    }

    @Test
    void everyListedDataFileLoads() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResource("/spex/data/index.dat").openStream()));
        int files = 0;
        // Lines starting with # are skipped. Every other line names a file under /spex/data/ that
        // must exist and give more than 10 points.
        for (String line; (line = in.readLine()) != null;) {
            if (line.startsWith("#")) continue;
            URL url = getClass().getResource("/spex/data/" + line);
            assertNotNull(url, line);
            SpectrumFile file = new SpectrumFile(url);
            file.compute();
            assertTrue(file.getSize() > 10, line);
            files++;
        }
        // More than 3 files must be listed, so an index that is nearly empty fails.
        assertTrue(files > 3);
    }
}
