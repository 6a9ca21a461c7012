/*
 * Tests exporting spectra to files and to the clipboard. File exports answer the save chooser from
 * a thread made before the menu click. Clipboard output is read back as a string. formatData is
 * also called directly, to check how spectra of unequal length fill the rows.
 */
package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportDataTest extends ProgramTest {

    @Test
    void exportedSpectrumHasItsHeaderAndRows(@TempDir File dir) throws Exception {
        clickMenu(spex, "Add", "Power Law");
        Spectrum spectrum = spex.getSelectedSpectrum();
        File file = new File(dir, "powerlaw.txt");
        Thread answer = answer(JFileChooser.class, chooser -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        clickMenu(spex, "Tools", "Export spectrum to file...");
        answer.join();
        String[] lines = Files.readAllLines(file.toPath()).toArray(new String[0]);
        // The file has a "# label" header and then one tab-separated x, y row per point. Row i + 1
        // holds point i, so lines[8] is point 7.
        assertEquals("# Power Law", lines[0]);
        assertEquals(spectrum.getSize() + 1, lines.length);
        assertEquals(spectrum.x[7] + "\t" + spectrum.y[7], lines[8]);

        Thread cancel = answer(JFileChooser.class, chooser -> chooser.cancelSelection());
        clickMenu(spex, "Tools", "Export spectra to file...");
        cancel.join();
        // Cancelling the chooser writes nothing, so the directory still holds only the first file.
        assertEquals(1, dir.list().length);

        clickButton(spex, "Blackbody");
        clickMenu(spex, "Tools", "Export spectra to clipboard...");
        String copied = clipboard();
        Spectrum bb = spex.getSelectedSpectrum();
        // The clipboard form puts each spectrum's x and y side by side, separated by commas, with
        // one row per index.
        assertTrue(copied.startsWith(spectrum.x[0] + ", " + spectrum.y[0] + ", " + bb.x[0] + ", " + bb.y[0] + "\n"), copied);
    }

    @Test
    void exportOfAllSpectraLeavesOutTheCrosshairs(@TempDir File dir) throws Exception {
        clickButton(spex, "Power Law");
        clickButton(spex, "Blackbody");
        clickMenu(spex, "Tools", "Export spectra to clipboard...");
        String rows = clipboard();
        clickMenu(spex, "Tools", "Measure...", "Spectrum Coordinates");
        // With the coordinates tool on, moving the mouse brings the list to 4 spectra. The
        // exported file must still match the rows copied before the tool was on.
        mouse(plot, MouseEvent.MOUSE_MOVED, plot.getXpos(450), plot.getUly() + 20, MouseEvent.NOBUTTON);
        assertEquals(4, spex.getSpectrumList().getSize());
        File file = new File(dir, "all.txt");
        Thread answer = answer(JFileChooser.class, chooser -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        clickMenu(spex, "Tools", "Export spectra to file...");
        answer.join();
        assertEquals(rows, Files.readString(file.toPath()));
        clickMenu(spex, "Tools", "Measure...", "Off");
        // The clipboard is emptied first, so the final comparison reads a fresh copy.
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
        clickMenu(spex, "Tools", "Export spectra to clipboard...");
        assertEquals(rows, clipboard());
    }

    @Test
    void shorterSpectraLeaveTheirCellsEmpty() {
        Spectrum a = new Spectrum(3);
        Spectrum b = new Spectrum(1);
        for (int i = 0; i < 3; i++) {
            a.x[i] = i;
            a.y[i] = 10 * i;
        }
        b.x[0] = 5;
        b.y[0] = 6;
        // A shorter spectrum leaves empty cells after its last point. With an empty header no
        // header line is written. A header of "#" gets its own line, and an empty first spectrum
        // leaves the first two cells blank.
        assertEquals("0.0, 0.0, 5.0, 6.0\n1.0, 10.0, , \n2.0, 20.0, , \n",
                ExportData.formatData("", ", ", new Spectrum[] {a, b}));
        assertEquals("#\n, , 5.0, 6.0\n", ExportData.formatData("#", ", ", new Spectrum[] {new Spectrum(0), b}));
    }

    /**
     * Reads the system clipboard as a string. getData throws if the clipboard holds no text.
     */
    private static String clipboard() throws Exception {
        return (String) java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                .getData(java.awt.datatransfer.DataFlavor.stringFlavor);
    }
}
