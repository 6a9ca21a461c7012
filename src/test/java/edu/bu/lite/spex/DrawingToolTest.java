/*
 * Tests that dragging the mouse over the plot draws into the spectrum that is editable and leaves
 * the others unchanged. drag converts each spectrum point to pixels and sends a press, drags and a
 * release to the plot. The tests then compare the spectrum's points with the dragged polyline.
 */
package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class DrawingToolTest extends ProgramTest {

    // A press at the first point, drags through the others, a release at the last.
    private void drag(double[][] points) {
        onEdt(() -> {
            for (int i = 0; i < points.length; i++) {
                // The first point is a press, the last is a release and any points between are
                // drags. With two points there is no drag event.
                int id = (i == 0) ? MouseEvent.MOUSE_PRESSED
                        : (i == points.length - 1) ? MouseEvent.MOUSE_RELEASED : MouseEvent.MOUSE_DRAGGED;
                int x = plot.getXpos(points[i][0]);
                // The pixel row is the value's height above ymin times the y scale, subtracted
                // from getLry, because screen y grows downward.
                int y = plot.getLry() - (int) Math.round((points[i][1] - plot.getYmin()) * plot.getYscale());
                plot.dispatchEvent(new MouseEvent(plot, id, System.currentTimeMillis(),
                        MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    @Test
    void dragDrawsTheDrawingAlongTheDraggedLine() {
        clickMenu(spex, "Add", "Drawing");
        Spectrum drawing = spex.getSelectedSpectrum();
        assertTrue(drawing.isEditable());
        drag(new double[][] {{300, 0.2}, {400, 0.6}, {500, 0.6}, {600, 0.2}});
        double tolerance = 0.02;
        // Points within 5 of a corner are not checked. Outside 295 to 605 the drawing must stay
        // exactly 0. Inside a segment y must follow the straight line; for example, at x = 350 the
        // expected y is 0.2 + 0.4 × 50 / 100 = 0.4.
        for (int i = 0; i < drawing.x.length; i++) {
            double x = drawing.x[i], y = drawing.y[i];
            if (x < 295 || x > 605) assertEquals(0, y, 0.0, "outside the drag at " + x);
            else if (x > 305 && x < 395) assertEquals(0.2 + 0.4 * (x - 300) / 100, y, tolerance, "at " + x);
            else if (x > 405 && x < 495) assertEquals(0.6, y, tolerance, "at " + x);
            else if (x > 505 && x < 595) assertEquals(0.6 - 0.4 * (x - 500) / 100, y, tolerance, "at " + x);
        }
        assertEquals(0.6, drawing.getYmax(), tolerance);
        assertNotEquals(java.awt.Color.black, drawing.getColorPatch());
    }

    @Test
    void dragLeavesASpectrumThatIsNotEditableUnchanged() {
        clickMenu(spex, "Add", "Power Law");
        Spectrum powerLaw = spex.getSelectedSpectrum();
        double[] before = powerLaw.y.clone();
        drag(new double[][] {{300, 0.2}, {500, 0.9}, {600, 0.1}});
        // A power law is not drawn on, either on its own or when it is reselected after a Drawing
        // has been added.
        assertArrayEquals(before, powerLaw.y);

        clickMenu(spex, "Add", "Drawing");
        onEdt(() -> spex.getColorBandList().setSelectedValue(powerLaw, false));
        drag(new double[][] {{300, 0.2}, {500, 0.9}, {600, 0.1}});
        assertArrayEquals(before, powerLaw.y);
    }

    @Test
    void dragDrawsTheSpectrumThePopupMadeEditable() {
        clickMenu(spex, "Add", "Drawing");
        Spectrum drawing = spex.getSelectedSpectrum();
        clickMenu(spex, "Add", "Power Law");
        Spectrum powerLaw = spex.getSelectedSpectrum();
        onEdt(() -> spex.getColorBandList().setSelectedValue(drawing, false));
        double[] before = drawing.y.clone();
        // The popup is opened on list entry 1. The assertions that follow show that the power law,
        // not the selected drawing, is the one the drag changes.
        popup(spex, 1, "Edit this spectrum");
        drag(new double[][] {{300, 0.2}, {600, 0.8}});
        assertArrayEquals(before, drawing.y);
        // The power law must follow the dragged line; for example, at x = 450 the expected y is
        // 0.2 + 0.6 × 150 / 300 = 0.5.
        for (int i = 0; i < powerLaw.x.length; i++) {
            if (powerLaw.x[i] > 305 && powerLaw.x[i] < 595)
                assertEquals(0.2 + 0.6 * (powerLaw.x[i] - 300) / 300, powerLaw.y[i], 0.02, "at " + powerLaw.x[i]);
        }
    }
}
