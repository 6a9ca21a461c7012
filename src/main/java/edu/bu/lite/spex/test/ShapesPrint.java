package edu.bu.lite.spex.test;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Arc2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JPanel;

/**
 * Panel that paints a few shapes. As the Print button's listener it prints the same drawing, after
 * the print dialog, as one page.
 */
public class ShapesPrint extends JPanel implements ActionListener, Printable {

    public ShapesPrint() {
	setBackground(Color.white);
	setPreferredSize(new Dimension(420, 260));
    }

    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	drawShapes((Graphics2D)g);
    }

    // lines, rectangles, ovals, arcs and polygons in a row of cells
    private void drawShapes(Graphics2D g2) {
	g2.setColor(Color.black);
	g2.setStroke(new BasicStroke(2f));
	g2.drawLine(10, 10, 90, 90);
	g2.drawLine(10, 90, 90, 10);
	g2.drawRect(110, 10, 80, 80);
	g2.drawRoundRect(210, 10, 80, 80, 20, 20);
	g2.drawOval(310, 10, 80, 80);
	g2.draw(new Arc2D.Double(10, 130, 80, 80, 45, 270, Arc2D.OPEN));
	g2.setColor(Color.blue);
	g2.fillRect(110, 130, 80, 80);
	g2.setColor(Color.red);
	g2.fillOval(210, 130, 80, 80);
	g2.setColor(Color.green.darker());
	g2.fillPolygon(new int[] {350, 390, 370, 330, 310}, new int[] {130, 170, 210, 210, 170}, 5);
    }

    /** Prints the drawing on page 0; there are no other pages. */
    public int print(Graphics g, PageFormat format, int index) {
	if (index >= 1) {
	    return Printable.NO_SUCH_PAGE;
	}
	Graphics2D g2 = (Graphics2D)g;
	g2.translate(format.getImageableX(), format.getImageableY());
	drawShapes(g2);
	return Printable.PAGE_EXISTS;
    }

    /** The Print button: shows the print dialog and prints the page unless it is cancelled. */
    public void actionPerformed(ActionEvent e) {
	PrinterJob job = PrinterJob.getPrinterJob();
	job.setPrintable(this);
	if (job.printDialog()) {
	    try {
		job.print();
	    } catch (PrinterException ex) {
		System.err.println("Error printing: " + ex);
	    }
	}
    }
}
