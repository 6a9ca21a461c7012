/*
 * Provides the temperature control for one Blackbody: a thermometer widget inside a white panel.
 * Thermometer changes feed setTemperature, which updates T at once and queues the recalculation
 * and redraw on the Swing event thread. A menu of preset ranges rescales the thermometer and pulls
 * the temperature inside the new range.
 */
package edu.bu.lite.spex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BlackbodyCP extends SpectrumControlPanel {

  public BlackbodyCP() {
    super();
    initGui();
  }

  public BlackbodyCP(Blackbody b) {
    // The GUI is built before the blackbody is set, so setBlackbody can sync the thermometer to
    // the blackbody's temperature.
    initGui();
    setBlackbody(b);
  }


  JPanel p = null;

  public void initGui() {
    p = new JPanel();
    p.setBackground(Color.white);
    p.setForeground(Color.black);
    p.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
    
    thermometer = new Thermometer();
    thermometer.setBackground(Color.white);
    thermometer.setForeground(Color.black);
    thermometer.setRange(0,15000);
    double tlabels[] = { 0, 2500, 5000, 7500, 10000, 12500, 15000 };
    thermometer.setTLabels(tlabels);
    thermometer.addTemperatureListener(new TemperatureListener() {

	  public void temperatureChanged(TemperatureEvent evt) {
	    setTemperature(evt.getTemperature());
	  }
	});
    p.setLayout(new BorderLayout());
    p.add("Center", thermometer);
  }

  public JPanel getPanel() {
    if (p == null) initGui();
    return p;
  }


  Blackbody blackbody = null;

  public Blackbody getBlackbody() { return blackbody; }

  public void setBlackbody(Blackbody v) { 
    blackbody = v;
    // Requires a non-null blackbody; the thermometer is updated only once it exists.
    if (thermometer != null)    thermometer.setT(blackbody.getT());
  }

  
  public void setTemperature(double t) { 
    blackbody.setT(t);
    // On the event thread, recomputes the power figures before relabelling and recomputing the
    // spectrum, then refreshes the table and either refills or repaints the plot.
    Runnable r = new Runnable() { 
	public void run() {  
	  blackbody.computeTotalPower();
	  spectrum.setLabel(blackbody.getLabel());
	  spectrum.compute(blackbody);
	  lab.getBBTableModel().fireTableDataChanged();
	  if (lab.isAutoFill()) { 
	    lab.fillPlot();
	  }
	  else { 
	    lab.getSpectrumPlot().repaint();
	  }

	}
      };
    try { 
      SwingUtilities.invokeLater(r);
    } catch(Exception ex) {}
  }



  Thermometer thermometer = null;

  /**
   * Each row is a minimum and maximum temperature in K for one menu entry.
   */
  static final double Ts[][] = { 
    {0,375},
    {270,375},
    {0,1000},
    {0,18000},
    {10000,50000}
  };


  private Menu menu = null;

  public Menu getMenu() {
    // The menu is built once and cached.
    if (menu != null) return menu;
    menu = new Menu("Temperature Range");
    for(int i=0; i<Ts.length; i++) { 
      MenuItem mi = new MenuItem(""+Ts[i][0]+"..."+Ts[i][1]+" K");
      mi.addActionListener(new TML(Ts[i][0],Ts[i][1]));
      menu.add(mi);
    }
    return menu;
  }

  /*
   * create a class for menu actions
   */
  class TML implements ActionListener {
    protected double min;
    protected double max;
    public TML(double min, double max) { 
      this.min = min;
      this.max = max;
    }
    public void actionPerformed(ActionEvent evt) {
      double t = thermometer.getT();
      thermometer.setRange(min,max);
      // Clamps the current temperature into the new range: at 5700 K, choosing 0...1000 sets 1000
      // and choosing 10000...50000 sets 10000; within the range, setTemperature is not called.
      if (t < min) setTemperature(min);
      else if (t > max) setTemperature(max);
    }
  }

}
