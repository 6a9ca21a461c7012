/*
 * Checks StellarSequence lookup by year on a hand-built three-frame sequence, and checks the
 * frames of the three built StellarEvolution defaults for order, duration and screen placement.
 */
package edu.bu.lite.spex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StellarSequenceTest {

    @Test
    void aYearBeforeTheLastStartLiesBetweenTheLastTwoFrames() {
        StellarSequence sequence = new StellarSequence(new StellarFrame[] {
            new StellarFrame(0, 0, 10, 1000, 1, 1),
            new StellarFrame(1, 10, 20, 2000, 1, 1),
            new StellarFrame(2, 20, 30, 3000, 1, 1)});
        // 15 lies halfway between the frames given 10 and 20, so T is halfway between 2000 and
        // 3000, giving 2500; after setting the time to 15, the current frame must give the same
        // value.
        assertEquals(2500, sequence.getFrameForYear(15).T, 1e-9);
        sequence.setTimeInYears(15);
        assertEquals(2500, sequence.getCurrentFrame().T, 1e-9);
        // past the last start, the last frame
        assertEquals(3000, sequence.getFrameForYear(25).T, 1e-9);
        sequence.setTimeInYears(25);
        assertEquals(3000, sequence.getCurrentFrame().T, 1e-9);
    }

    @Test
    void builtSequencesRunForwardWithEachFrameOnItsPixels() {
        StellarEvolution[] built = {StellarEvolution.getDefault(), StellarEvolution.getDefaultOrig(),
            StellarEvolution.getDefaultFromEvolution4a()};
        for (StellarEvolution evolution : built) {
            StellarFrame[] frames = evolution.sequence.getFrames();
            // the last frame of a built sequence is left open-ended
            for (int i = 0; i < frames.length - 1; i++) {
                StellarFrame f = frames[i];
                assertTrue(f.end >= f.start, "frame " + i);
                assertEquals(f.end - f.start, f.duration, 1, "frame " + i);
                if (i > 0) assertTrue(f.start >= frames[i - 1].start, "frame " + i);
                // Each frame's y must lie within 20 of where its evolution maps its L onto the
                // screen.
                assertEquals(f.y, evolution.worldToScreenY(f.L), 20, "frame " + i);
            }
        }
    }
}
