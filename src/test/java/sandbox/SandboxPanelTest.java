/*
 * Imports float rows into SandboxPanel, saves them as a MIDI file, reads the file back and
 * compares the tick and note number of each note-on, track by track. With more than one row, the
 * first row is time and each other row gets its own track; a lone row is pitch, one note a second.
 */
package sandbox;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SandboxPanelTest {

    // {tick, note} of each note-on of the track
    private static List<List<Long>> notes(Track track) {
        List<List<Long>> notes = new ArrayList<>();
        for (int i = 0; i < track.size(); i++) {
            MidiEvent e = track.get(i);
            if (e.getMessage() instanceof ShortMessage && ((ShortMessage) e.getMessage()).getCommand() == ShortMessage.NOTE_ON) {
                notes.add(List.of(e.getTick(), (long) ((ShortMessage) e.getMessage()).getData1()));
            }
        }
        return notes;
    }

    @Test
    void firstRowIsTimeAndTheOthersArePitch(@TempDir File dir) throws Exception {
        SandboxPanel panel = new SandboxPanel();
        panel.importData(new float[][] {{0, 5, 10}, {1, 2, 3}, {3, 2, 1}});
        File file = new File(dir, "rows.mid");
        panel.saveMidiFile(file);
        Sequence sequence = MidiSystem.getSequence(file);
        // With a time row, track 0 holds no notes; times 0, 5 and 10 become ticks 0, 2000 and
        // 4000, which is 400 ticks per unit, and values 1 to 3 become notes 60 to 72, so 2 gives
        // 66.
        assertEquals(List.of(), notes(sequence.getTracks()[0]));
        assertEquals(List.of(List.of(0L, 60L), List.of(2000L, 66L), List.of(4000L, 72L)), notes(sequence.getTracks()[1]));
        assertEquals(List.of(List.of(0L, 72L), List.of(2000L, 66L), List.of(4000L, 60L)), notes(sequence.getTracks()[2]));

        // A single row is pitch, one note a second.
        panel.importData(new float[][] {{2, 1}});
        panel.saveMidiFile(file);
        assertEquals(List.of(List.of(0L, 72L), List.of(400L, 60L)), notes(MidiSystem.getSequence(file).getTracks()[0]));

        // The same for rows handed in as objects.
        panel.importData(new Object[] {new float[] {0, 5, 10}, new float[] {1, 2, 3}});
        panel.saveMidiFile(file);
        // Importing one row after two must drop the time row, which puts the notes back on track
        // 0.
        panel.importData(new Object[] {new float[] {2, 1}});
        panel.saveMidiFile(file);
        assertEquals(List.of(List.of(0L, 72L), List.of(400L, 60L)), notes(MidiSystem.getSequence(file).getTracks()[0]));
    }
}
