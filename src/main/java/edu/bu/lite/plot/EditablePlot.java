package edu.bu.lite.plot;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/** A plot of the PlotData elements of a ListModel, one of which may be the dataset being edited.
    <p>
    Each dataset is drawn in its own color, in list order, by its Format: connected, as impulses
    (a vertical line from 0 to each point), as bars, and with marks.  Where a Format keeps its
    default for one of these, the plot's default set by setConnected, setImpulses, setMarksStyle
    is used.  Whoever edits the data tells the plot's EditListeners through
    notifyEditListeners().
*/
public class EditablePlot extends PlotBox implements ListDataListener {

    private ListModel _listModel = null;

    /** Drawing defaults for datasets whose Format leaves them to the plot. */
    private Format _defaultFormat = new Format();
    private boolean _bars = false;

    /** List index of the dataset being edited, -1 for none. */
    private int _editable = -1;

    private Vector _editListeners = new Vector();

    public EditablePlot() {
	super();
    }

    /** The plot draws every PlotData element of the model and repaints when it changes. */
    public void setListModel(ListModel model) {
	if (_listModel != null) _listModel.removeListDataListener(this);
	_listModel = model;
	if (_listModel != null) _listModel.addListDataListener(this);
	repaint();
    }

    public void contentsChanged(ListDataEvent e) { repaint(); }
    public void intervalAdded(ListDataEvent e) { repaint(); }
    public void intervalRemoved(ListDataEvent e) { repaint(); }

    public void setConnected(boolean on) { _defaultFormat.setConnected(on); }
    public void setImpulses(boolean on) { _defaultFormat.setImpulses(on); }
    public void setBars(boolean on) { _bars = on; }
    public void setMarksStyle(String style) { _defaultFormat.setMarksStyle(style); }

    /** Sets the list index of the dataset being edited, which is drawn thicker; -1 for none. */
    public void setEditable(int index) {
	_editable = index;
	repaint();
    }

    /** The list index of the dataset being edited, -1 for none. */
    public int getEditable() {
	return _editable;
    }

    public void addEditListener(EditListener listener) {
	if (!_editListeners.contains(listener)) _editListeners.addElement(listener);
    }

    /** Tells the edit listeners that the data of the dataset at list index iset were modified. */
    public void notifyEditListeners(int iset) {
	Object[] listeners = _editListeners.toArray();
	for (int i = 0; i < listeners.length; i++) {
	    ((EditListener) listeners[i]).editDataModified(this, iset);
	}
    }

    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	if (_listModel == null) return;
	Graphics2D g2 = (Graphics2D) g.create();
	g2.clipRect(_ulx, _uly, _lrx - _ulx + 1, _lry - _uly + 1);
	for (int i = 0; i < _listModel.getSize(); i++) {
	    Object obj = _listModel.getElementAt(i);
	    if (obj instanceof PlotData) {
		_drawData(g2, (PlotData) obj, i == _editable);
	    }
	}
	g2.dispose();
    }

    private void _drawData(Graphics2D g2, PlotData data, boolean editable) {
	int n = Math.min(data.x.length, data.y.length);
	if (n == 0) return;
	int[] xs, ys;
	if (!_xlog && !_ylog) {
	    data.computePolyline(_ulx, _lry, _xMin, _yMin, _xscale, _yscale);
	    xs = data.xPoints;
	    ys = data.yPoints;
	} else {
	    xs = new int[n];
	    ys = new int[n];
	    for (int i = 0; i < n; i++) {
		xs[i] = _xPixel(data.x[i]);
		ys[i] = _yPixel(data.y[i]);
	    }
	}
	Format format = data.getFormat();
	boolean connected = format.connectedUseDefault ? _defaultFormat.connected : format.connected;
	boolean impulses = format.impulsesUseDefault ? _defaultFormat.impulses : format.impulses;
	int marks = format.marksUseDefault ? _defaultFormat.marks : format.marks;

	g2.setColor(data.getColor());
	g2.setStroke(new BasicStroke(editable ? 3.0f : format.penWidth));
	if (connected) {
	    g2.drawPolyline(xs, ys, n);
	}
	// Impulses and bars rise from 0, or from the bottom of the plot where 0 is below it.
	int base = Math.max(_uly, Math.min(_lry, _yPixel(0)));
	for (int i = 0; i < n; i++) {
	    if (impulses) {
		g2.drawLine(xs[i], base, xs[i], ys[i]);
	    }
	    if (_bars) {
		g2.fillRect(xs[i] - 2, Math.min(base, ys[i]), 5, Math.abs(base - ys[i]));
	    }
	    if (marks == 2) {
		g2.fillOval(xs[i] - 3, ys[i] - 3, 6, 6);
	    } else if (marks == 4) {
		g2.fillRect(xs[i], ys[i], 1, 1);
	    } else if (marks != 0) {
		g2.fillRect(xs[i] - 1, ys[i] - 1, 3, 3);
	    }
	}
    }
}
