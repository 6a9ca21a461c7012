package edu.bu.lite.spex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A basic painting of a line rotating inside a circle.
 */
public class OscillatorPanel extends JPanel implements Runnable {

    static final BasicStroke basicStroke = new BasicStroke(1.5f);
    static final BasicStroke wideStroke = new BasicStroke(4f);

    private long time = 0;
    private long period = 1;  // number of milliseconds between steps
    private volatile double theta = 0.0 ; // angle of rotation in radians
    /**
     * One degree per step; with 1 ms sleeps a full turn takes at least about 360 ms.
     */
    private double dtheta = Math.PI / 180;

     public void paint(Graphics gc) {
        Graphics2D g2 = (Graphics2D)gc;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

        Dimension d = getSize();
        int width = Math.min(d.width, d.height);
        // coordinates of center of circle inside panel
        int cx = d.width / 2;
        int cy = d.height / 2;
        // Leaves a 10 pixel margin inside the smaller side so the circle stays clear of the edges.
        int R = (width / 2) - 10;  // radius of circle

        g2.setPaint(Color.blue);  // blue rectangle
        g2.fillRect(0, 0, d.width, d.height);

        g2.setPaint(Color.white);
        g2.setStroke(basicStroke);  // narrow line for ellipse perimeter, lines, etc.
        g2.draw(new Ellipse2D.Double(cx-R, cy-R, 2 * R, 2 * R));
        g2.fill(new Ellipse2D.Double(cx - 1, cy - 1, 2.0, 2.0));  // center point

        int x = cx + (int) Math.round(R * Math.cos(theta));
        // Screen y points down, so growing theta turns the line clockwise on screen.
        int y = cy + (int) Math.round(R * Math.sin(theta));

        g2.draw(new Line2D.Double(cx, cy, x, y));  // line from center to edge
    }


    /**
     * Runs until the sleep is interrupted; repaint only queues a paint, so the painted angle may
     * skip steps.
     */
    public void run() {
        while (true) {
            time++;
            theta += dtheta;
            repaint();
            // Any exception, including an interrupt, ends the loop and so the animation.
            try { Thread.sleep(period); } catch (Exception e) { break; }
        }
        return;
    }


    public void init() {
        // Each call starts another thread, and every thread advances theta, so calling twice
        // doubles the speed.
        new Thread(this).start();
    }


    /**
     * Shows the panel in a frame and starts the animation.
     */
    public static final void main(String[] args) {
        OscillatorPanel op = new OscillatorPanel();

        JFrame frame = new JFrame("Oscillator Panel");
        // Exit when the user closes the frame.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
                { System.exit(0); }
        });
        frame.setContentPane(op);

        frame.setSize(new Dimension(400, 400));
        frame.setVisible(true);
        op.init();

    }


}
