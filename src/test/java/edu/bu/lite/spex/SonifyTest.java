/*
 * Sonifies a blackbody and exports it as a MIDI file into a temporary folder. The file is then
 * read back and each note-on is compared with the spectrum: its tick with the point's x position
 * and its pitch with the point's y. A background thread started before the export click answers
 * the file chooser.
 */
package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SonifyTest extends ProgramTest {

    @Test
    void sonifiedSpectrumExportsMidiWhosePitchFollowsIt(@TempDir File dir) throws Exception {
        clickButton(spex, "Blackbody");
        Spectrum bb = spex.getSelectedSpectrum();
        clickMenu(spex, "Tools", "Sonify selected spectrum ...");
        Window sandbox = window("Sonification: B");
        File file = new File(dir, "blackbody.mid");
        Thread answer = answer(JFileChooser.class, chooser -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        clickButton(sandbox, "Export MIDI");
        answer.join();

        // Notes are read from the track at index 1.
        Track track = MidiSystem.getSequence(file).getTracks()[1];
        double min = java.util.Arrays.stream(bb.y).min().getAsDouble();
        double max = java.util.Arrays.stream(bb.y).max().getAsDouble();
        int notes = 0;
        for (int i = 0; i < track.size(); i++) {
            MidiEvent event = track.get(i);
            if (!(event.getMessage() instanceof ShortMessage)) continue;
            ShortMessage m = (ShortMessage) event.getMessage();
            if (m.getCommand() != ShortMessage.NOTE_ON) continue;
            // the x values run over 10 s (400 ticks a second), the y values over notes 60 to 72
            assertEquals(4000 * (bb.x[notes] - bb.x[0]) / (bb.x[bb.x.length - 1] - bb.x[0]), event.getTick(), 1);
            assertEquals(60 + 12 * (bb.y[notes] - min) / (max - min), m.getData1(), 0.51);
            notes++;
        }
        // Exactly one note-on per data point.
        assertEquals(bb.x.length, notes);
        onEdt(() -> sandbox.dispose());
    }
}
