/*
 * Prints ShapesPrint onto a white image through the default PageFormat, then probes pixels for the
 * blue and red shapes and for blank paper, and checks that only one page exists.
 */
package edu.bu.lite.spex.test;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.jupiter.api.Test;

class ShapesPrintTest {

    @Test
    void printsTheShapesOnOnePage() {
        ShapesPrint shapes = new ShapesPrint();
        PageFormat format = new PageFormat();
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.white);
        // A new TYPE_INT_RGB image starts black, so painting it white lets untouched pixels
        // compare equal to white.
        g.fillRect(0, 0, 612, 792);
        assertEquals(Printable.PAGE_EXISTS, shapes.print(g, format, 0));
        // Probes are offset by the imageable origin, since the shapes are expected to be placed
        // relative to it.
        int x = (int) format.getImageableX(), y = (int) format.getImageableY();
        assertEquals(Color.blue.getRGB(), page.getRGB(x + 150, y + 170));
        assertEquals(Color.red.getRGB(), page.getRGB(x + 250, y + 170));
        assertEquals(Color.white.getRGB(), page.getRGB(x + 150, y + 50));
        assertEquals(Printable.NO_SUCH_PAGE, shapes.print(g, format, 1));
    }
}
