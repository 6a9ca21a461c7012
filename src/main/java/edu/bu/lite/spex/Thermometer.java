/*
 * Draws a thermometer from three images, with a middle image stretched to fill the height, a red
 * column whose top marks the temperature T, and a labelled scale beside it, and lets the user set
 * T by clicking or dragging. Temperatures map linearly to pixel rows, with tmin at row vmin above
 * the bottom image and tmax at row vmax below the top image. paintComponent recomputes both rows
 * from the current size, and the mouse handlers convert rows back through the same mapping. Each
 * mouse-driven change clamps T to [tmin, tmax], repaints and sends a TemperatureEvent to each
 * registered listener.
 */
package edu.bu.lite.spex;

import edu.bu.lite.spex.test.DebugOutput;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;

public class Thermometer extends JPanel implements MouseListener, MouseMotionListener {
  protected double T = 0;
	/**
	 * vmin is the pixel row of tmin and vmax the row of tmax; rows grow downward, so vmin is the
	 * larger number, and both are overwritten on each paint.
	 */
	protected int vmin=370, vmax=50;
	protected double tmin=0,tmax=25600;
  protected double tlabels[] = new double[0];
	protected static Image thermo1_top=null, thermo1_mid=null, thermo1_bottom=null;
  protected static boolean imagesLoaded = false;
	
	final static Color line1 = new Color(162,17,17), line2=new Color(254,12,12), line3=new Color(204,14,14),line4=new Color(75,7,7);

	protected Dimension minimumSize = new Dimension(0,0);
  protected Dimension preferredSize = new Dimension(50,400);
  protected Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
  protected FontMetrics labelFontMetrics = null;

  private Vector eventListeners = new Vector(); 

	protected static void loadImages() { 	
		if (imagesLoaded) return;
		// The flag is set before loading, so a failed load is not retried by later instances.
		imagesLoaded=true;
		try { 
      URL url = BlackbodyCP.class.getResource("/spex/images/thermo1_top.gif");
			thermo1_top = Toolkit.getDefaultToolkit().getImage(url);

      url = BlackbodyCP.class.getResource("/spex/images/thermo1_mid.gif");
      thermo1_mid = Toolkit.getDefaultToolkit().getImage(url);

      url = BlackbodyCP.class.getResource("/spex/images/thermo1_bottom.gif");
			thermo1_bottom = Toolkit.getDefaultToolkit().getImage(url);
		} catch (Exception e) { 
      DebugOutput.printError("Unable to load thermometer images for blackbody control panel.",e);
		}
	}

  public Thermometer() { 
    super();
    loadImages();
    // Waiting for the images means their sizes are known when measureFonts and paintComponent read
    // them.
    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(thermo1_top,1);
    tracker.addImage(thermo1_mid,2);
    tracker.addImage(thermo1_bottom,3);
		try {
			tracker.waitForAll();
		} catch (InterruptedException x) {};

    measureFonts();

    setFont(labelFont);

    addMouseListener(this);
    addMouseMotionListener(this);
  }

  protected void measureFonts() {
		if (labelFont == null) {
			labelFont = new Font("SansSerif", Font.PLAIN, 10);
    }
		labelFontMetrics = getFontMetrics(labelFont);

		// Width is the insets plus the top image width, the widest label and 6 pixels; height is
		// the insets plus both end image heights and 50, and the preferred height adds another 50.
		minimumSize = new Dimension(0,0);
    minimumSize.width += getInsets().left + getInsets().right;
    minimumSize.width += thermo1_top.getWidth(this);
		{
			int labelWidth = 0;
      for (int i=0; i<tlabels.length; i++) { 
        String tlabel = ""+tlabels[i];
				labelWidth = Math.max(labelWidth, labelFontMetrics.stringWidth(tlabel));
      }
      minimumSize.width += labelWidth;
			minimumSize.width += 6;
		}

    minimumSize.height += getInsets().top + getInsets().bottom;
    minimumSize.height += thermo1_top.getHeight(this);
		minimumSize.height += thermo1_bottom.getHeight(this);
    minimumSize.height += 50;

		preferredSize = new Dimension(minimumSize);
		preferredSize.height += 50;
	}

  public double getT() { return T; }
  public void setT(double t) {
    T = t;
    repaint();
  }

	public double getTmin() { return tmin; }
  public void setTmin(double d) { tmin=d; }

  public double getTmax() { return tmax; }
  public void setTmax(double d) { tmax=d; }

  public void setRange(double min, double max) {
    tmin = min;
    tmax = max;
    repaint();
  }

  public void setTLabels(double[] labels) {
    tlabels = labels;
    // The label widths count in the minimum and preferred sizes.
    measureFonts();
    repaint();
  }

	public double transformT(int v) {
    // With the defaults, Sv = 25600 / (50 - 370) = -80, so row 210 gives -80 * (210 - 370) =
    // 12800; the product is rounded to a whole number before tmin is added.
    double Sv = (tmax-tmin)/(vmax-vmin);
    int s1 = (int) Math.round(Sv*(v-vmin));
    return s1 + tmin;
	}

	public int transformY(double t) {
    // Inverse of transformT: with the defaults, St = -0.0125, so 12800 maps to -160 + 370 = row
    // 210.
    double St = (vmax-vmin)/(tmax-tmin);
    int s1 = (int) Math.round(St*(t-tmin));
    return s1 + vmin;
	}

  public Dimension getPreferredSize() { return preferredSize; }

  public Dimension getMinimumSize() { return minimumSize; } 

  public Dimension getMaximumSize() { return super.getMaximumSize(); } 
 
	public void paintComponent(Graphics g) {

		Dimension d = getSize();
    Insets insets = getInsets();
    g.setColor(Color.white);
		g.fillRect(0,0,d.width,d.height);

    // Taking the rows from the current size makes the scale stretch with the component, and the
    // mouse handlers use the mapping from the last paint.
    vmax = insets.top + thermo1_top.getHeight(this);
    vmin = d.height - insets.bottom - thermo1_bottom.getHeight(this);
		int starty, startx;

 		startx=insets.left;
    if (thermo1_top != null) {
			g.drawImage(thermo1_top, startx, insets.top, this);
    } 
    if (thermo1_mid != null) {
      // The 50 by 43 source region of the middle image is stretched to fill the tube between the
      // two rows.
      g.drawImage(thermo1_mid, startx, vmax, startx+50, vmin, 0, 0, 50, 43, this);
		}
    if (thermo1_bottom != null) {
			g.drawImage(thermo1_bottom, startx, vmin, this);
		}

    int y = starty = transformY(T);
    // Clamping keeps the column inside the tube when T lies outside [tmin, tmax]; the column runs
    // from the clamped row down to vmin.
    starty = Math.min(starty, vmin);
    starty = Math.max(starty, vmax);
    y=starty;
    int dy = vmin-y;

    // A striped red line inside the tube...
		g.setColor(line1);
    g.drawLine(startx+23,y,startx+23,y+dy);
		g.setColor(line2);
    g.drawLine(startx+24,y,startx+24,y+dy);
		g.setColor(line3);
    g.drawLine(startx+25,y,startx+25,y+dy);
		g.setColor(line4);
    g.drawLine(startx+26,y,startx+26,y+dy);

    // Label the ruler...
    g.setColor(Color.black);
    g.setFont(getFont());
    if (thermo1_top != null) startx += thermo1_top.getWidth(this);
    FontMetrics fm = g.getFontMetrics(this.getFont());
    // Shifts each label's baseline so its text sits roughly centred on its tick row.
    int text_offset = fm.getAscent() - (fm.getHeight() + fm.getLeading())/2 ;
    starty=vmin;
    for (int i=0; i<tlabels.length; i++) { 
      y = transformY(tlabels[i]);
      // Tick marks start 10 pixels left of the top image's right edge, and labels begin 6 pixels
      // right of it.
      g.drawLine(startx-10,y,startx+4,y);
      g.drawString(""+tlabels[i],startx+6,y+text_offset);
    }

	}

  public void mouseClicked(MouseEvent e) {
    double t = transformT(e.getY());
    t = Math.min(t,tmax);
    t = Math.max(t,tmin);
    setT(t);
    postTemperature();
  }

  public void mouseEntered(MouseEvent e) { }

  public void mouseExited(MouseEvent e) { }

  /**
   * Press, release and click each post an event, so a single click notifies listeners up to three
   * times with the same clamped value.
   */
  public void mousePressed(MouseEvent e) {
    double t = transformT(e.getY());
    t = Math.min(t,tmax);
    t = Math.max(t,tmin);
    setT(t);
    postTemperature();
  }

  public void mouseReleased(MouseEvent e) {
    double t = transformT(e.getY());
    t = Math.min(t,tmax);
    t = Math.max(t,tmin);
    setT(t);
    postTemperature();
  }
 
  public void mouseDragged(MouseEvent e) {
    double t = transformT(e.getY());
    t = Math.min(t,tmax);
    t = Math.max(t,tmin);
    setT(t);
    postTemperature();
  }
 
  public void mouseMoved(MouseEvent e) { }

	/** 
	 * Add a TemperatureListener to receive events signalling that the temperature
	 * has changed.
	 *
	 * @param l is a TemperatureListener that will be notified when the temperature changes.
	 */
	public synchronized void addTemperatureListener(TemperatureListener l) {
		// A listener already present is not added again, so each one is notified once per change.
		if (! eventListeners.contains(l)) {
			eventListeners.addElement(l);
		}
	}
	
	/** 
	 * Remove a TemperatureListener from the list of listeners who want to be
	 * notified when the temperature changes.
	 *
	 * @param l is a TemperatureListener to delete.
	 */
	public synchronized void removeTemperatureListener(TemperatureListener l) { 
		if (eventListeners.contains(l)) { 
			eventListeners.removeElement(l);
		}
	}

	/** 
	 * This is an event handler that posts the temperature to any subscribed listeners.
	 * it is called, for example, when the mouse releases the thermometer slider.
	 */
	protected void postTemperature() {
		// One event object holding the current T is passed to every listener.
		TemperatureEvent evt = new TemperatureEvent(this, T);
		Vector v;
		//	 Copy the handler list in case a handler wants to
		//	 remove itself during the notification.
		synchronized (this) {
			v = (Vector)eventListeners.clone();
		}
		
		int cnt = v.size();
		// Walk through the listener list and call temperatureChanged in 
		// each one.
		for (int i=0; i<cnt; i++) {
			TemperatureListener client = (TemperatureListener)v.elementAt(i);
			client.temperatureChanged(evt);
		}
	
	}

}
