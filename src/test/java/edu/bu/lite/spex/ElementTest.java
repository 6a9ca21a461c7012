/*
 * Tests the Add Element path. An answer thread types an element name and confirms the input
 * dialog, and the test checks the line spectrum that is added. A second run cancels the dialog and
 * expects nothing more to be added.
 */
package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class ElementTest extends ProgramTest {

    @Test
    void chosenElementIsPlottedAsItsLines() throws Exception {
        Thread answer = answer(JOptionPane.class, pane -> {
            pane.setInputValue("Hydrogen");
            pane.setValue(JOptionPane.OK_OPTION);
        });
        clickMenu(spex, "Add", "Element");
        answer.join();
        Spectrum hydrogen = spex.getSelectedSpectrum();
        assertTrue(hydrogen instanceof LineSpectrum);
        assertEquals("Hydrogen", hydrogen.getLabel());
        // Each Balmer wavelength must appear exactly as an x value. The format must mark the
        // points as impulses, not a connected curve.
        for (double balmer : new double[] {656.28, 486.13, 434.05, 410.17}) {
            assertTrue(Arrays.stream(hydrogen.x).anyMatch(x -> x == balmer), "line " + balmer);
        }
        assertTrue(hydrogen.getFormat().impulses);
        assertFalse(hydrogen.getFormat().connected);

        Thread cancel = answer(JOptionPane.class, pane -> pane.setValue(JOptionPane.CANCEL_OPTION));
        clickButton(spex, "Element");
        cancel.join();
        // After the cancel, the list still holds only Hydrogen.
        assertEquals(1, spex.getSpectrumList().getSize());
    }
}
