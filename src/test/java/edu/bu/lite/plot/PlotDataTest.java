package edu.bu.lite.plot;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PlotDataTest {

    @Test
    void normalizeOfHugeValuesDividesByTheRootOfTheIntegralOfTheSquares() {
        // the squares overflow a double, so the norm comes from the BigDecimal sum
        double[] y = {1e200, 2e200, 1e200};
        PlotData.normalize(y, 1);
        assertArrayEquals(new double[] {1 / Math.sqrt(6), 2 / Math.sqrt(6), 1 / Math.sqrt(6)}, y, 1e-12);
        assertEquals(1, PlotData.simpson(y, 1, true), 1e-12);
    }
}
