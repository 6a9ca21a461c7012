/*
 * Checks where getCrossValues puts a 1 when the data reaches a cross value of 5 and then leaves
 * it.
 */
package sandbox;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DataDimensionTest {

    @Test
    void leavingTheCrossValueCountsOnlyWhenTheDataGoesOnThrough() {
        // From below, held at 5, then above: the 1 falls at index 3, where the data leaves 5.
        assertArrayEquals(new float[] {0, 0, 0, 1}, new DataDimension(new float[] {4, 5, 5, 6}).getCrossValues(5).getValues());
        // down onto 5 and back up: a touch, not a crossing
        assertArrayEquals(new float[] {0, 1, 0, 0, 0}, new DataDimension(new float[] {4, 6, 5, 5, 7}).getCrossValues(5).getValues());
        assertArrayEquals(new float[] {0, 0, 0, 0}, new DataDimension(new float[] {6, 5, 5, 7}).getCrossValues(5).getValues());
    }
}
