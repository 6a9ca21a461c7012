package edu.bu.lite.spex;

import edu.bu.lite.spex.test.DebugOutput;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
  Overview:
        --------
        Displays a stellar track (set of Stellar frames) on the HR Diagram.
        The stellar track is represented as a series of connected points
        (which can be drawn with a variety of linear methods).  A stellar
        icon is used to mark the current position of the star.

        This class registers itself as a <code>StellarFrameListener</code>
        on the current <code>StellarFrame</code> to update itself
        (the <code>StellarPath</code>) when that frame changes.
  **/
public class StellarPath extends JLayeredPane implements StellarFrameListener {
	private JLabel backgroundLabel = new JLabel("");
	private ImageIcon backgroundImage = null;
	StellarSequence sequence = null;
	private StellarIcon stellarIcon = new StellarIcon(this);
	private StellarPathPane stellarPathPane = new StellarPathPane(this);

	// parameters mapping HR Diagram world coordinates (log scale)
	// to screen pixels on the background image.
	private static final double LOG_10_SCALE = 1. / Math.log(10.);
	/**
	 * The temperature axis runs backwards: the hot end (40000 K) maps to the left pixel 148 and
	 * the cool end (3000 K) to 511. This makes worldDx negative, about -1.125 decades, and dsdwx
	 * about 363 / -1.125 = -323 pixels per decade.
	 */
	private double minWorldX = log10(40000.);
	private double maxWorldX = log10(3000.);
	private int minScreenX = 148;
	private int maxScreenX = 511;
	/**
	 * These derived fields read the fields declared above them, so they must stay below them.
	 * Instance fields initialise in declaration order, and moving one higher would compute from
	 * zeros.
	 */
	private int screenDx = (maxScreenX - minScreenX);
	private double worldDx = maxWorldX - minWorldX;
	private double dsdwx = screenDx / worldDx;
	
	/**
	 * Luminosity spans 11 decades, from 1e-4 at pixel 529 (bottom) up to 1e7 at pixel 54 (top). So
	 * dsdwy = -475 / 11, about -43.2 pixels per decade, and L = 1 lands near pixel 529 - 4 * 43.2
	 * = 356.
	 */
	private double minWorldY = log10(.0001);
	private double maxWorldY = log10(1.e7);
	private int minScreenY = 529;
	private int maxScreenY = 54;
	private int screenDy = (maxScreenY - minScreenY);
	private double worldDy = maxWorldY - minWorldY;
	private double dsdwy = screenDy / worldDy;

	/**
	 * Radius maps log10(0.006), about -2.22, to 10 px and log10(208), about 2.32, to 40 px, so
	 * drdw is about 6.6 px per decade. R = 1 gives 10 + round(2.22 * 6.6) = 25 px.
	 */
	private double minWorldR = log10(.006);
	private double maxWorldR = log10(208.);
	private int minScreenR = 10;
	private int maxScreenR = 40;
	private int screenDr = (maxScreenR - minScreenR);
	private double worldDr = maxWorldR - minWorldR;
	private double drdw = screenDr / worldDr;

	/**
   * Sets the background image and automatically adjusts the Path pane.
   */
	public void setBackgroundImage(ImageIcon image) {
		backgroundImage = image;
		backgroundLabel.setIcon(backgroundImage);
		backgroundLabel.setSize(
			backgroundImage.getIconWidth(),
			backgroundImage.getIconHeight());
		backgroundLabel.setLocation(0, 0);
		stellarPathPane.setSize(backgroundLabel.getSize());
		stellarPathPane.setLocation(backgroundLabel.getLocation());
		setPreferredSize(backgroundLabel.getSize());
	} // end setBackgroundImage

	/**
    Sets the Stellar Sequence to display or track.
    **/
	public void setSequence(StellarSequence seq) {
		// The listener is detached from the old sequence's current frame first, so an earlier
		// sequence no longer moves the icon. The new sequence must not be null.
		if (sequence != null) {
			sequence.getCurrentFrame().removeFrameListener(this);
		}
		sequence = seq;
		sequence.getCurrentFrame().addFrameListener(this);
		stellarPathPane.setSequence(sequence);
	} // end setSequence

	/**
    @return the Stellar Sequence displayed or tracked.
    **/
	public StellarSequence getSequence() {
		return sequence;
	} // end getSequence

	/**
	Basic constructor for <code>StellarPath</code>.
   */
	public StellarPath() {
		// The layout is null because every child is placed by explicit bounds: the background and
		// path pane in setBackgroundImage, the icon in frameChanged.
		setLayout(null);
		// Layer numbers set the stacking order. The background is at the bottom, the path draws
		// over it, and the star icon goes on top.
		add(backgroundLabel, new Integer(0));
		add(stellarPathPane, new Integer(1));
		add(stellarIcon, new Integer(2));
	}

	/**
	   Constructor for <code>StellarPath</code>
	    given the background image to display.
	   */
	public StellarPath(ImageIcon bg) {
		this();
		setBackgroundImage(bg);
	}

	/**
	   Constructor for <code>StellarPath</code>
	    given the background image to display
	    on which to track the specified
	    <code>StellarSequence</code> (points on a track).
	   */
	public StellarPath(ImageIcon bg, StellarSequence seq) {
		this();
		setBackgroundImage(bg);
		setSequence(seq);
	}

	public static final double log10(double x) {
		return LOG_10_SCALE * Math.log(x);
	}

	/** 
    * Convert world coordinate size to screen size.
    */
	public int worldToScreenR(double r) {
		// The argument must be positive. A zero or negative radius gives an infinite or NaN log,
		// and Math.round turns NaN into 0.
		double logr = log10(r);
		return minScreenR + ((int) Math.round((logr - minWorldR) * drdw));
	}
	/** 
    * Convert world coordinate X to screen X.
    */
	public int worldToScreenX(double plotx) {
		// This is the same log-linear map as the other axes and needs a positive input.
		// screenToWorldX inverts it, up to the pixel rounding done here.
		double logx = log10(plotx);
		return minScreenX + ((int) Math.round((logx - minWorldX) * dsdwx));
	}

	/** 
    * Convert world coordinate Y to screen Y.
    */
	public int worldToScreenY(double ploty) {
		double logy = log10(ploty);
		return minScreenY + ((int) Math.round((logy - minWorldY) * dsdwy));
	}

	/** 
    * Convert screen X to world coordinate X.
    */
	public double screenToWorldX(int x) {
		// This inverts worldToScreenX. The negative dsdwx makes larger x give a cooler
		// temperature.
		double T = Math.pow(10., minWorldX + ((double) x - minScreenX) / dsdwx);
		return T;
	}

	/** 
    * Convert screen Y to world coordinate Y.
    */
	public double screenToWorldY(int y) {
		double L = Math.pow(10., minWorldY + ((double) y - minScreenY) / dsdwy);
		return L;
	}

	/**
    Notified when the current <code>StellarFrame</code> of the
    currently tracked <code>StellarSequence</code> in this
    <code>StellarPath</code> changes.  Causes the latest <code>StellarFrame</code>
    to be displayed.
    **/
	public void frameChanged(StellarFrame frame) {
		stellarIcon.setFrame(frame);
		int locX = frame.x;
		int locY = frame.y;
		// frame.x and frame.y are used directly as pixels, while only R goes through the
		// world-to-screen map.
		int size = worldToScreenR(frame.R);
		// This centres the icon on the frame position. For example, R = 1 gives size 25 and
		// halfSize round(12.5) = 13, so the box starts 13 px up and to the left.
		int halfSize = (int) Math.round(.5 * size);
		stellarIcon.setBounds(
			locX - halfSize,
			locY - halfSize,
			size,
			size);
		stellarIcon.repaint();
		stellarPathPane.setCurrentFrame(frame);
		stellarPathPane.repaint();
	} // end frameChanged

	/**
    * Compute the point of intersection for two lines.
    * Given (x1,y1), (x2,y2) for the first line
    * *and* (x3,y3), (x4,y4) for the second line.
    */
	private Point2D intersect(
		Point2D intersect,
		int x1,
		int y1,
		int x2,
		int y2,
		int x3,
		int y3,
		int x4,
		int y4) {
		return intersect(
			intersect,
			new MyLine2D(x1, y1, x2, y2),
			new MyLine2D(x3, y3, x4, y4));
	}

	/**
    * Compute the point of intersection for two lines.
    * Parallel lines yield the midpoint between the end of the
    * first line and the start of the second.
    */
	private Point2D intersect(Point2D intersect, MyLine2D l1, MyLine2D l2) {
		// Equal slopes have no crossing. The point returned is then the midpoint of the gap
		// between the end of l1 and the start of l2, rounded to whole pixels.
		if (l1.M == l2.M) {
			intersect.setLocation(
				l1.p2.getX() + (int) Math.round(.5 * (l2.p1.getX() - l1.p2.getX())),
				l1.p2.getY() + (int) Math.round(.5 * (l2.p1.getY() - l1.p2.getY())));
			return intersect;
		}

		// y is taken on l1 at the new x, not at the point's previous one.
		double x = (int) Math.round((l2.B - l1.B) / (l1.M - l2.M));
		intersect.setLocation(x, (int) Math.round(l1.M * x + l1.B));

		return intersect;
	}

	/**
   * Line through two points, with slope <code>M</code>
   * and intercept <code>B</code>; used by paintQuadric().
   */
	class MyLine2D {
		public Point2D p1, p2;
		public double M = 0., B = 0.;

		public MyLine2D() {
			this(new Point2D.Double(0., 0.), new Point2D.Double(1., 1.));
		}

		public MyLine2D(int x1, int y1, int x2, int y2) {
			this(
				new Point2D.Double(x1, y1),
				new Point2D.Double(x2, y2));
		}

		public MyLine2D(Point2D p1, Point2D p2) {
			this.p1 = p1;
			this.p2 = p2;
			computeSlope();
		}

		public void computeSlope() {
			// For a vertical segment (equal x), M keeps whatever value it already had, because the
			// division is skipped.
			if (p2.getX() != p1.getX()) {
				double dy = p2.getY() - p1.getY();
				double dx = p2.getX() - p1.getX();
				M = dy / dx;
			}
			// A vertical segment keeps its x as B; any other one, horizontal too, gets its intercept.
			B = p2.getX();
			if (p2.getX() != p1.getX())
				B = p1.getY() - M * p1.getX();
		} // end computeSlope

		public String toString() {
			return "p1: "
				+ p1
				+ "\np2: "
				+ p2
				+ "\n\tM="
				+ M
				+ ", B="
				+ B;
		}

	}

	/**
    Helper <code>JPanel</code> class used to draw the path
    for the current stellar track.
    **/
	static class StellarPathPane extends JPanel {
		StellarFrame currentFrame;
		StellarSequence sequence;

		// number of path points
		// to plot
		int numpoints;

		// array of [x,y] points
		int[] xpoints;
		int[] ypoints;

		public static final int PATH_NONE = 0;
		public static final int PATH_STEPS = 1;
		public static final int PATH_LINEAR = 2;
		public static final int PATH_QUADRIC = 3;
		public static final int PATH_CUBIC = 4;

		private int displayPathMode; // path linear interpolation mode

		private Color displayPathColor; // color for the display path
		private boolean hilightCurrentFrame; // draw box around current frame?

		// cyclic dependency to outer, 
		// i.e. StellarPath container
		private final StellarPath outer;

		/**
       Default Constructor.
       **/
		public StellarPathPane(StellarPath outer) {
			this.outer = outer;
			// misc
			currentFrame = null;
			// data members
			sequence = null;
			numpoints = 0;
			xpoints = new int[0];
			ypoints = new int[0];
			// control parameters
			displayPathMode = PATH_LINEAR;
			displayPathColor = Color.red;
			hilightCurrentFrame = true;
			// transparent so the background image shows through
			setOpaque(false);
		} // end constructor

		/**
       Sets the current <code>StellarFrame</code> on this path.
       **/
		public void setCurrentFrame(StellarFrame frame) {
			currentFrame = frame;
		} // end setCurrentFrame

		/**
       Sets the <code>StellarSequence</code> to display on this path.
       **/
		public void setSequence(StellarSequence newSequence) {
			sequence = newSequence;
			StellarFrame[] frames = sequence.getFrames();
			int K = frames.length;
			// The arrays are reallocated only when the frame count changes. Otherwise they are
			// overwritten in place, and numpoints stays equal to their length.
			if (xpoints.length != K) {
				numpoints = K;
				xpoints = new int[K];
				ypoints = new int[K];
			}
			for (int i = 0; i < K; i++) {
				xpoints[i] = frames[i].x;
				ypoints[i] = frames[i].y;
			}
		} // end setSequence

		public void paintComponent(Graphics gc) {
			super.paintComponent(gc);
			// Only the linear progress path is painted. The other paint helpers are not called
			// from here.
			paintLinear(gc);
		} // end paintComponent

		private void paintPoints(Graphics gc) {
			gc.setColor(Color.yellow);
			for (int i = 0; i < numpoints; i++) {
				gc.fillOval(xpoints[i] - 3, ypoints[i] - 3, 5, 5);
			}
		}

		private void paintCurrentFrame(Graphics2D g2) {
			if (currentFrame == null) {
				return;
			} // end if
			// Floor and ceil bracket the star between its surrounding points, and they are equal
			// when stepIdx is whole. Neighbours past either end come back as null and are skipped
			// below.
			int prevIdx = (int) Math.floor(currentFrame.stepIdx);
			int nextIdx = (int) Math.ceil(currentFrame.stepIdx);
			StellarFrame prevMinusOne = sequence.getFrameAt(prevIdx - 1);
			StellarFrame nextPlusOne = sequence.getFrameAt(nextIdx + 1);
			StellarFrame prevFrame = sequence.getFrameAt(prevIdx);
			StellarFrame nextFrame = sequence.getFrameAt(nextIdx);
			if (prevFrame != null && nextFrame != null) {
				int x0 = 0, y0 = 0;
				int x1 = prevFrame.x;
				int y1 = prevFrame.y;
				int x2 = nextFrame.x;
				int y2 = nextFrame.y;
				int x3 = 0, y3 = 0;
				Line2D shape = new Line2D.Double(x1, y1, x2, y2);

				// draw part of frame path between
				//  previous frame & next frame
				
				g2.setPaint(Color.green);
				g2.setStroke(new BasicStroke(3.f));
				g2.draw(shape);
				
				// draw previous frame point
				g2.fillOval(x1 - 3, y1 - 3, 5, 5);
				// draw next frame point
				g2.fillOval(x2 - 3, y2 - 3, 5, 5);
				// draw frame before previous frame
				if (prevMinusOne != null) {
					x0 = prevMinusOne.x;
					y0 = prevMinusOne.y;
					g2.setPaint(Color.yellow);
					g2.fillOval(x0 - 3, y0 - 3, 5, 5);
				}
				// draw frame after next frame
				if (nextPlusOne != null) {
					x3 = nextPlusOne.x;
					y3 = nextPlusOne.y;
					g2.setPaint(Color.yellow);
					g2.fillOval(x3 - 3, y3 - 3, 5, 5);
				}

			} // end if
		} // end paintCurrentFrame

		private void paintLinearFullPath(Graphics gc) {
			if (numpoints > 2) {
				if (gc instanceof Graphics2D) {
					((Graphics2D) gc).setPaint(Color.red);
					((Graphics2D) gc).setStroke(new BasicStroke(3.f));
				} // end if
				gc.setColor(Color.red);
				gc.drawPolyline(xpoints, ypoints, numpoints);
			} // end if
		} // end paintLinearFullPath

		private void paintLinear(Graphics gc) {
			// Paths of two or fewer points draw nothing. Past that check, currentFrame must be
			// set, because its stepIdx is read without a null test.
			if (numpoints > 2) {
				if (gc instanceof Graphics2D) {
					((Graphics2D) gc).setPaint(Color.red);
					((Graphics2D) gc).setStroke(new BasicStroke(3.f));
				} // end if
				gc.setColor(Color.red);
				// paint the "historical" part of the
				// path (where the lines are *solid*.)
				for (int i = 0;
					i < (int) Math.floor(currentFrame.stepIdx);
					i++) {
					gc.drawLine(
						xpoints[i],
						ypoints[i],
						xpoints[i + 1],
						ypoints[i + 1]);
				} // end for
				// A fractional stepIdx means the star sits between two points. For example,
				// stepIdx 2.4 draws solid segments 0-1 and 1-2, then a partial line from point 2
				// to the star's own position. A whole stepIdx makes iprev equal inext, so no
				// partial line is drawn.
				int iprev = (int) Math.floor(currentFrame.stepIdx);
				int inext = (int) Math.ceil(currentFrame.stepIdx);
				if (iprev != inext && inext < numpoints) {
					int x = currentFrame.x;
					int y = currentFrame.y;
					gc.drawLine(xpoints[iprev], ypoints[iprev], x, y);
				} // end if
			} // end if
		} // end paintLinear

		private void paintQuadric(Graphics2D g2) {
			// The curve, points and lines are allocated once and refilled on every pass, to avoid
			// creating objects per segment.
			QuadCurve2D quad = new QuadCurve2D.Double();
			Point2D.Double start = new Point2D.Double();
			Point2D.Double control = new Point2D.Double();
			Point2D.Double end = new Point2D.Double();
			quad.setCurve(start, control, end);
			MyLine2D line1 = outer.new MyLine2D();
			MyLine2D line2 = outer.new MyLine2D();
			g2.setPaint(Color.red);
			// Each pass needs four consecutive points, so fewer than four draws no curves. The
			// curve runs from point i+1 to point i+2, and its control point is where the lines
			// through the outer segments cross.
			for (int i = 0; i < numpoints - 3; i++) {
				line1.p1.setLocation(xpoints[i], ypoints[i]);
				line1.p2.setLocation(xpoints[i + 1], ypoints[i + 1]);
				line2.p1.setLocation(xpoints[i + 2], ypoints[i + 2]);
				line2.p2.setLocation(xpoints[i + 3], ypoints[i + 3]);
				line1.computeSlope();
				line2.computeSlope();
				// put in control point:
				outer.intersect(control, line1, line2);
				quad.setCurve(line1.p2, control, line2.p1);
				g2.setPaint(Color.red);
				g2.draw(quad);
				g2.setPaint(Color.yellow);
				g2.fillOval(
					(int) control.getX() - 3,
					(int) control.getY() - 3,
					5,
					5);
			} // end for

			for (int i = 0; i < numpoints; i++) {
				g2.setPaint(Color.red);
				g2.fillOval(xpoints[i] - 3, ypoints[i] - 3, 5, 5);
			}

		} // end paintQuadric

		private void paintCubic(Graphics2D g2) {
			CubicCurve2D.Double cubic = new CubicCurve2D.Double();
			Point2D.Double start = new Point2D.Double();
			Point2D.Double one = new Point2D.Double();
			Point2D.Double two = new Point2D.Double();
			Point2D.Double end = new Point2D.Double();
			cubic.setCurve(start, one, two, end);
			g2.setPaint(Color.red);
			// Each pass needs four consecutive points. The segment from point i+1 to point i+2
			// gets control points made by reflecting the outer neighbours through the endpoints.
			// For example, p0 = (0,0) and p1 = (10,5) give the first control point (20,10).
			for (int i = 0; i < numpoints - 3; i++) {
				// put in control points:
				one.setLocation(
					2 * xpoints[i + 1] - xpoints[i],
					2 * ypoints[i + 1] - ypoints[i]);
				start.setLocation(xpoints[i + 1], ypoints[i + 1]);
				end.setLocation(xpoints[i + 2], ypoints[i + 2]);
				two.setLocation(
					2 * xpoints[i + 2] - xpoints[i + 3],
					2 * ypoints[i + 2] - ypoints[i + 3]);
				cubic.setCurve(start, one, two, end);
				g2.draw(cubic);
			} // end for
			// draw in filled-circles at path vertices:
			for (int i = 0; i < numpoints; i++)
				g2.fillOval(xpoints[i] - 3, ypoints[i] - 3, 5, 5);
		}

	}
	// end class StellarPathPane

	/**
    Helper <code>JPanel</code> class used to draw the current
    position of the <code>StellarSequence</code> being tracked.
    **/
	static class StellarIcon extends JPanel {
		StellarFrame frame;
		private ImageIcon bgImage;
		Blackbody bb;
		
		private final StellarPath outer;
		
		/**
       Default Constructor
       **/
		public StellarIcon(StellarPath outer) {
			this(outer, new StellarFrame());
		} 

		/**
        Constructor taking the initial frame to display.
        **/
		public StellarIcon(StellarPath outer, StellarFrame initialFrame) {
			this.outer = outer;
			frame = null;
			bgImage = null;
			bb = new Blackbody();
			setOpaque(false);
			try {
				URL url = ImageMap.class.getResource("/spex/images/hrsphere100x100.gif");
				bgImage = new ImageIcon(url);
			} // end try
			catch (Exception e) {
				DebugOutput
						.printError(
								"Error in StellarPath constructor: Unable to load background image!",
								e);
			} // end catch Exception
			// Both constructors pass a non-null frame here, so paintComponent and the tooltip can
			// read frame fields without a null test.
			setFrame(initialFrame);
		} // end constructor

		public void setFrame(StellarFrame newFrame) {
			frame = newFrame;
			setToolTipText("<html>" 
					+ "<b>T:</b> " + frame.T + " (K)" 
					+ "<br><b>L:</b> " + frame.L + " (Lsun)" 
					+ "<br><b>R:</b> " + frame.R + " (Rsun)"
					+ "<br><b>time:</b> " +	frame.start + "(yrs)"
					+ "<br><b>stepIdx:</b> " +	frame.stepIdx + "(yrs)"
					+ "</html>");
		} // end setFrame

		public void paintComponent(Graphics gc) {
			super.paintComponent(gc);
			// The blackbody colour is computed 2500 K cooler than the star, with a floor of 1000
			// K. For example, 5800 K is coloured as 3300 K, and anything at or below 3500 K as
			// 1000 K.
			bb.setT(Math.max(1000.,frame.T - 2500.));
			Color color = ColorMapper.integrateSpectrum(SpectrumType.WAVELENGTH, bb);
			if( bgImage != null ) {
				// The image is stretched to the icon bounds, which change with the star radius in
				// frameChanged.
				gc.drawImage(bgImage.getImage(),0,0,getSize().width-1,getSize().height-1,this);
			} // end if 
			color = color.brighter();
			// An alpha of 127 keeps the tint about half transparent, so the sphere image
			// underneath shows through.
			gc.setColor(new Color( color.getRed(), color.getGreen(), color.getBlue(), 127 ));
			gc.fillOval(0,0,getSize().width-1,getSize().height-1);
		} // end paintComponent

	}
	// end class StellarIcon

} // end class StellarPath
