/*
 * Builds a Swing panel with a vertical slider that sets a PowerLaw's spectral index in tenths,
 * from -3.0 to 3.0. The constructor reads the current index to place the slider and its text
 * label. Each slider change stores the new index in the PowerLaw, recomputes the inherited
 * spectrum from it, and then either refits or just repaints the explorer's plot. The inherited
 * spectrum and lab fields must be set before the slider is moved.
 */
package edu.bu.lite.spex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * PowerLawCP
 * Control panel for power law spectrum.
 *
 */
public class PowerLawCP extends SpectrumControlPanel implements ChangeListener
{
  //---------------------------------------------------
  //  Properties
  //---------------------------------------------------

  /** PowerLaw corresponding to this spectrum control panel */
  PowerLaw powerLaw = null;

  /** PowerLaw corresponding to this spectrum control panel */
  public PowerLaw getPowerLaw() { return powerLaw; }

  /** PowerLaw corresponding to this spectrum control panel */
  public void setPowerLaw(PowerLaw v) { powerLaw = v; }

  //---------------------------------------------------
  //   local data
  //---------------------------------------------------

  private JPanel panel = null;

  private JSlider slider = null;

  private JLabel label = null;

  protected static NumberFormat nf = null;

  static {
    // One shared format with one decimal; positive values get a leading space in place of the
    // minus sign, so 1.5 prints as " 1.5" and -1.5 as "-1.5".
    nf = new DecimalFormat(" 0.0;-0.0");
  }

  //---------------------------------------------------
  //  Constructors
  //---------------------------------------------------

  /** Constructor for makeControlPanel method
   */
  public PowerLawCP(PowerLaw p)
  {
    powerLaw = p;
    panel = new JPanel();
    // Slider positions are tenths of the index, so an index of 1.25 starts at round(12.5) = 13; an
    // index outside -3.0..3.0 gives a start value outside the slider's range, which JSlider
    // rejects.
    slider = new JSlider(JSlider.VERTICAL,
                         -30,30,(int)Math.round(10*powerLaw.getIndex()));
    slider.setMajorTickSpacing(5);
    slider.setPaintTicks(true);
    // Ticks fall every 5 steps (half a unit) but text labels only every 10, shown in index units
    // rather than slider units.
    Hashtable labels = new Hashtable();
    labels.put(new Integer(-30), new JLabel("-3.0")); 
    labels.put(new Integer(-20), new JLabel("-2.0")); 
    labels.put(new Integer(-10), new JLabel("-1.0")); 
    labels.put(new Integer(0),   new JLabel("0.0")); 
    labels.put(new Integer(10),  new JLabel("1.0")); 
    labels.put(new Integer(20),  new JLabel("2.0")); 
    labels.put(new Integer(30),  new JLabel("3.0")); 
    slider.setLabelTable( labels );
    slider.setPaintLabels(true);
    slider.addChangeListener(this);
    panel.setLayout(new BorderLayout());
    panel.add("Center", slider);
    panel.add("South",  label =
      new JLabel("Spectral Index="+ nf.format(powerLaw.getIndex())));
    panel.setBorder(
      BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(
          BorderFactory.createLineBorder(Color.black,1),
          "Power Law"
        ),
        BorderFactory.createEmptyBorder(8,8,8,8)
      )
    );
    // Grows the preferred width by 12 pixels after the border is set, keeping the height.
    Dimension d = panel.getPreferredSize();
    panel.setPreferredSize(new Dimension(d.width+12,d.height));
  }


  public synchronized JPanel getPanel() { return panel; }

  public void stateChanged(ChangeEvent evt)
  {
    if ( evt.getSource() == slider )
    {
      // Converts slider tenths back to an index, e.g. position -15 gives -1.5.
      double newIndex = slider.getValue() / 10.0;
      label.setText("spectral index=" + nf.format(newIndex));
      powerLaw.setIndex(newIndex);
      // The PowerLaw is passed as the generator, so the spectrum is resampled with the index just
      // set.
      spectrum.compute(powerLaw);
      // With auto-fill on, the plot is refitted to the new data; otherwise it keeps its ranges and
      // is only redrawn.
      if(lab.isAutoFill()) {
        lab.fillPlot();
      }
      else {
        lab.getSpectrumPlot().repaint();
      }
    }     
  }

} // class PowerLawCP
