package edu.bu.lite.spex;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * ScaleTool
 * Scales the current spectrum vertically by dragging the mouse on the plot.
 *
 */
public class ScaleTool implements MouseListener,MouseMotionListener
{
  /** whether tool is on or off */
  private boolean on = false;

  /** toggle whether tool is on or off */
  public void toggleOn() { setOn(!on); }

  /** set whether tool is on or off */
  public void setOn(boolean b)
  {
    // The flag is stored even without a plot, so a later setSpectrum can apply the cursor.
    on = b;
    if(spectrumPlot == null) { return; }
    // The resize cursor appears only if the spectrum can be scaled: editable spectra are drawn on
    // by the DrawingTool instead.
    if(on && spectrum != null && !spectrum.isEditable())
    {
      spectrumPlot.setCursor( new Cursor(Cursor.N_RESIZE_CURSOR) );
    }
    else
    {
      spectrumPlot.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
    }
  }


  /** reference to this spectrum panel */
  SpectrumExplorer lab = null;


  /** buddy spectrumPlot to use for mouse editing */
  private SpectrumPlot spectrumPlot = null;

  
  /** current spectrum whose x,y values are to be edited */
  private Spectrum spectrum = null;

  /** set current spectrum whose x,y values are to be edited */
  public void setSpectrum(Spectrum s)
  {
    spectrum = s;
    setOn(on);
  }


  /** convert from screen x to plot position value */
  private double screenToWorldX(int x)
  {
     // This is a linear map from plot pixels [ulx, lrx] to data values [xmin, xmax].
     return spectrumPlot.getXmin()
             +
            (x-spectrumPlot.getUlx())
             *
            (
             (spectrumPlot.getXmax()-spectrumPlot.getXmin())
             /
             (spectrumPlot.getLrx()-spectrumPlot.getUlx())
            );
  }

  /** convert from screen y to plot position value */
  private double screenToWorldY(int y)
  {
     // Screen y grows downward, so lry maps to ymin and uly maps to ymax.
     return spectrumPlot.getYmin()
             + (y-spectrumPlot.getLry())
             *
             (
              (spectrumPlot.getYmax()-spectrumPlot.getYmin())
              /
              (spectrumPlot.getUly()-spectrumPlot.getLry())
             );
  }



  //=======================================================================
  //  Constructors
  //=======================================================================

  /** default constructor */
  public ScaleTool(SpectrumExplorer spex, SpectrumPlot p)
  {
    lab = spex;
    spectrumPlot = p;
  }


  //=======================================================================
  //  Data
  //=======================================================================

  private double mouseStartX = 0;

  private double mouseStartY = 0;

  private double specStartX = 0;

  private double mouseStopY = 0;

  private double specStopY = 0;


  //=======================================================================
  //  MouseListener methods
  //=======================================================================

  public void mouseClicked(MouseEvent e)
  {

  }

  public void mouseEntered(MouseEvent e)
  {
    if(on)
    {
      spectrumPlot.setCursor( new Cursor(Cursor.N_RESIZE_CURSOR) );
    }
    else
    {
      spectrumPlot.setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
    }
  }

  public void mouseExited(MouseEvent e)
  {

  }

  public void mousePressed(MouseEvent e)
  {
    // The drag is ignored when the spectrum is editable: the DrawingTool draws on it.
    if(!on || spectrum == null || spectrum.isEditable())
    {
      return;
    }
    spectrumPlot.setCursor( new Cursor(Cursor.MOVE_CURSOR) );
    mouseStartX = screenToWorldX(e.getX());
    mouseStartY = screenToWorldY(e.getY());
  }

  public void mouseReleased(MouseEvent e)
  {
    if(!on || spectrum == null || spectrum.isEditable())
    {
      return;
    }
    spectrumPlot.setCursor( new Cursor(Cursor.N_RESIZE_CURSOR) );
    double mouseStopY = screenToWorldY(e.getY());
    // The scale is the ratio of the release y to the press y in data values, e.g. 0.8/0.4 doubles
    // the spectrum; a press at y=0 gives no factor, so nothing is scaled.
    if(mouseStartY == 0) { return; }
    double scaleFactor = mouseStopY/mouseStartY;
    spectrum.scale(scaleFactor);
    lab.fillPlotY();
    // If the top of the range falls below 1 after refitting, the y range is reset to 0..1.
    if(spectrumPlot.getYRange()[1] < 1.0) {
      spectrumPlot.setYRange(0,1);
    }
    spectrumPlot.repaint();
  }

  //=======================================================================
  //  MouseMotionListener methods
  //=======================================================================

  public void mouseDragged(MouseEvent e)
  {
  }


  public void mouseMoved(MouseEvent e)
  {
  }


} // class ScaleTool
