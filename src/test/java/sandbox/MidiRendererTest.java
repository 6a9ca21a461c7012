/*
 * Renders small data sets to MIDI and counts the note-on events in the resulting tracks, checking
 * a pan render and click tracks at tiny or zero intervals.
 */
package sandbox;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.jupiter.api.Test;

class MidiRendererTest {

    /**
     * Counts only the short messages whose command matches, so meta and other messages are
     * skipped.
     */
    private static int count(Track track, int command) {
        int n = 0;
        for (int i = 0; i < track.size(); i++) {
            if (track.get(i).getMessage() instanceof ShortMessage
                    && ((ShortMessage) track.get(i).getMessage()).getCommand() == command) n++;
        }
        return n;
    }

    @Test
    void anOutOfRangeValueAddsNoNote() throws Exception {
        // A single value of 200 is expected to yield no note-on at all on track 0.
        Sequence sequence = MidiRenderer.renderPan(new Sequence(Sequence.PPQ, 200), 0, new DataDimension(new float[] {200}));
        assertEquals(0, count(sequence.getTracks()[0], ShortMessage.NOTE_ON));
    }

    @Test
    void clickTracksEndForAnyInterval() {
        // The preemptive timeout fails the test instead of hanging if rendering loops without
        // advancing.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            ContextClickTrackMapping scheme = new ContextClickTrackMapping();
            scheme.timbre = 42;
            // a tenth of a tick between clicks within each data point
            scheme.units = ContextClickTrackMapping.UNITS_DATA_POINTS;
            scheme.interval = 0.0001f;
            // Click notes are read from the track whose index equals the percussion channel.
            Track points = MidiRenderer.renderClickTrack(new Sequence(Sequence.PPQ, 200), scheme, 3).getTracks()[MidiRenderer.PERC_CHANNEL];
            assertTrue(count(points, ShortMessage.NOTE_ON) > 0);
            scheme.units = ContextClickTrackMapping.UNITS_SECONDS;
            // A zero interval in seconds must still return, with no clicks at all.
            scheme.interval = 0;
            Track seconds = MidiRenderer.renderClickTrack(new Sequence(Sequence.PPQ, 200), scheme, 3).getTracks()[MidiRenderer.PERC_CHANNEL];
            assertEquals(0, count(seconds, ShortMessage.NOTE_ON));
        });
    }
}
