package edu.bu.lite.spex;

import edu.bu.lite.plot.EditListener;
import edu.bu.lite.plot.EditablePlot;
import edu.bu.lite.plot.PlotData;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * DrawingTool
 * Draws with the mouse the spectrum that the plot marks as being edited, else the selected one
 * while it is editable: pressing and dragging on the plot sets the spectrum's y values under the
 * pointer.  When the edit ends the plot's edit listeners are told, and this tool, as one of
 * them, brings the edited spectrum's range and color patch up to date.
 *
 */
public class DrawingTool implements EditListener, MouseListener, MouseMotionListener
{
  /** reference to this spectrum panel */
  private SpectrumExplorer lab = null;

  /** buddy spectrumPlot to use for mouse editing */
  private SpectrumPlot spectrumPlot = null;

  /** current spectrum whose y values are drawn */
  private Spectrum spectrum = null;

  /** whether a drag that draws is going on */
  private boolean drawing = false;

  /** previous pointer position, in plot coordinates */
  private double lastX = 0;
  private double lastY = 0;

  public DrawingTool(SpectrumExplorer spex, SpectrumPlot p, Spectrum s)
  {
    lab = spex;
    spectrumPlot = p;
    spectrum = s;
  }

  /** set current spectrum; it is drawn only while it is editable */
  public void setSpectrum(Spectrum s)
  {
    spectrum = s;
  }

  /** gives each point whose x lies between the previous and the current pointer position the
   * value on the straight line between them */
  private void drawTo(int screenX, int screenY)
  {
    double x = spectrumPlot.screenToWorldX(screenX);
    double y = spectrumPlot.screenToWorldY(screenY);
    double x0 = Math.min(lastX, x);
    double x1 = Math.max(lastX, x);
    for(int i=0; i<spectrum.x.length; i++) {
      if(x0 <= spectrum.x[i] && spectrum.x[i] <= x1) {
        spectrum.y[i] = (x == lastX) ? y : PlotData.interpolate(spectrum.x[i], lastX, x, lastY, y);
      }
    }
    lastX = x;
    lastY = y;
    spectrumPlot.repaint();
  }

  //=======================================================================
  //  MouseListener and MouseMotionListener methods
  //=======================================================================

  public void mousePressed(MouseEvent e)
  {
    // The spectrum that the plot marks as being edited is drawn, selected or not.
    SpectrumList list = lab.getSpectrumList();
    int edited = spectrumPlot.getEditable();
    if(edited >= 0 && edited < list.getSize() && list.elementAt(edited) instanceof Spectrum) {
      spectrum = (Spectrum)list.elementAt(edited);
    }
    if(spectrum == null || !spectrum.isEditable()) {
      return;
    }
    drawing = true;
    lastX = spectrumPlot.screenToWorldX(e.getX());
    lastY = spectrumPlot.screenToWorldY(e.getY());
  }

  public void mouseDragged(MouseEvent e)
  {
    if(drawing) {
      drawTo(e.getX(), e.getY());
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    if(!drawing) {
      return;
    }
    drawTo(e.getX(), e.getY());
    drawing = false;
    spectrumPlot.notifyEditListeners(lab.getSpectrumList().indexOf(spectrum));
  }

  public void mouseClicked(MouseEvent e) { }

  public void mouseEntered(MouseEvent e) { }

  public void mouseExited(MouseEvent e) { }

  public void mouseMoved(MouseEvent e) { }

  //=======================================================================
  //  EditListener method
  //=======================================================================

  /** brings the edited spectrum's range and color patch up to date */
  public void editDataModified(EditablePlot plot, int iset)
  {
    SpectrumList list = lab.getSpectrumList();
    if(iset < 0 || iset >= list.getSize() || !(list.elementAt(iset) instanceof Spectrum)) {
      return;
    }
    Spectrum edited = (Spectrum)list.elementAt(iset);
    edited.computeRange();
    // The patch is taken from the drawn data, not from a function the spectrum was made from.
    edited.setColorPatch(ColorMapper.integrateSpectrum(edited.getSpectrumType(), edited));
    if(lab.isAutoFill()) {
      lab.fillPlot();
    }
    else {
      plot.repaint();
    }
  }

} // class DrawingTool
