/*
 * Checks Spectrum's static integration helpers with a recording sample function, and a one-line
 * LineSpectrum's value at its line and away from it.
 */
package edu.bu.lite.spex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SpectrumTest {

    @Test
    void integralsSampleFromTheStartToTheStopValue() {
        List<Double> samples = new ArrayList<>();
        // Records each x it is called with, so the first and last samples can be checked as the
        // start and stop values.
        Fx line = x -> {
            samples.add(x);
            return x;
        };
        // 11 values 0, 1, ..., 10, each times dx = 1
        assertEquals(55, Spectrum.integrate(line, 0, 10, 11, 1), 1e-9);
        assertEquals(0, samples.get(0), 1e-9);
        assertEquals(10, samples.get(samples.size() - 1), 1e-9);
        // integrate_max returns 10, 10 and 55 for this line, the last value matching integrate's
        // sum.
        assertArrayEquals(new double[] {10, 10, 55}, Spectrum.integrate_max(line, 0, 10, 11, 1), 1e-9);
    }

    @Test
    void aSingleLineCountsAtItsWavelength() {
        LineSpectrum one = new LineSpectrum();
        one.addLine(589.0, 2);
        one.compute();
        assertEquals(2, one.f(589.0));
        assertEquals(0, one.f(600.0));
    }
}
