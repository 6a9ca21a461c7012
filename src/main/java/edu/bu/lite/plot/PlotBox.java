package edu.bu.lite.plot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JPanel;

/** The frame of a plot: title, axes box, ticks with number labels, grid and axis labels.
    <p>
    The plotting area runs from (_ulx,_uly) to (_lrx,_lry) in pixels and shows the range
    _xMin.._xMax by _yMin.._yMax, so that a value x lies at pixel _ulx+(x-_xMin)*_xscale and a
    value y at pixel _lry-(y-_yMin)*_yscale.  On a log axis the range is held as log10 values
    and data are placed by their log10.  A power of ten is taken out of the tick labels of a
    linear axis (_xExp, _yExp).
*/
public class PlotBox extends JPanel implements Printable {

    /** Multiplying a natural log by this gives a log10. */
    public static final double _LOG10SCALE = 1.0 / Math.log(10);

    /** Pixel corners of the plotting area, computed on each paint from the size of the panel. */
    protected int _ulx = 1, _uly = 1, _lrx = 100, _lry = 100;

    /** Gap in pixels between the axes and their tick labels. */
    protected double _padding = 4;

    /** Space in pixels left around the plot.  The right side leaves room for the color patches
	of the color bands above the plot. */
    protected int _leftPadding = 10, _rightPadding = 50, _topPadding = 10, _bottomPadding = 5;

    /** The range shown. */
    protected double _xMin = 0, _xMax = 1, _yMin = 0, _yMax = 1;

    /** Pixels per unit of each axis. */
    protected double _xscale = 1, _yscale = 1;

    /** The power of ten taken out of the tick labels of each axis. */
    protected int _xExp = 0, _yExp = 0;

    protected boolean _xlog = false, _ylog = false;

    /** When set, the left edge of the plotting area is at manualAlignX. */
    protected boolean manuallyAlignPlot = false;
    protected int manualAlignX = 0;

    /** When set, the power of ten of the x tick labels is written below the right end of the axis. */
    protected boolean drawScalingAnnotationX = true;

    private boolean _grid = true;
    private String _title = "";
    private String _xlabel = "";
    private String _ylabel = "";

    private Font _titleFont = new Font("SansSerif", Font.BOLD, 14);

    public PlotBox() {
	setBackground(Color.white);
	setForeground(Color.black);
	setPreferredSize(new Dimension(500, 300));
    }

    public void setGrid(boolean grid) { _grid = grid; }

    public void setTitle(String title) { _title = title; }

    public void setXLabel(String label) { _xlabel = label; }
    public String getXLabel() { return _xlabel; }

    public void setYLabel(String label) { _ylabel = label; }
    public String getYLabel() { return _ylabel; }

    /** Switches the x axis to log or linear; the range shown is kept, converted to the new axis. */
    public void setXLog(boolean log) {
	if (log == _xlog) return;
	double[] range = _convertRange(_xMin, _xMax, log);
	_xlog = log;
	_setXRange(range[0], range[1]);
    }

    /** Switches the y axis to log or linear; the range shown is kept, converted to the new axis. */
    public void setYLog(boolean log) {
	if (log == _ylog) return;
	double[] range = _convertRange(_yMin, _yMax, log);
	_ylog = log;
	_setYRange(range[0], range[1]);
    }

    // A linear range as log10 values, where a start that has no log10 is put three decades below
    // the end; or a log range as linear values.
    protected static double[] _convertRange(double min, double max, boolean toLog) {
	if (!toLog) return new double[] {Math.pow(10, min), Math.pow(10, max)};
	double logMax = Math.log(max) * _LOG10SCALE;
	return new double[] {(min > 0) ? Math.log(min) * _LOG10SCALE : logMax - 3, logMax};
    }

    /** Sets the x range; on a log axis min and max are log10 values. */
    public void setXRange(double min, double max) {
	_setXRange(min, max);
    }

    /** Sets the y range; on a log axis min and max are log10 values. */
    public void setYRange(double min, double max) {
	_setYRange(min, max);
    }

    /** @return {min, max} of the x range, as log10 values on a log axis. */
    public double[] getXRange() { return new double[] {_xMin, _xMax}; }

    /** @return {min, max} of the y range, as log10 values on a log axis. */
    public double[] getYRange() { return new double[] {_yMin, _yMax}; }

    // An empty range is widened to one unit, so that the scale stays finite.
    private void _setXRange(double min, double max) {
	if (max == min) max = min + 1;
	_xMin = min;
	_xMax = max;
	_layout();
    }

    private void _setYRange(double min, double max) {
	if (max == min) max = min + 1;
	_yMin = min;
	_yMax = max;
	_layout();
    }

    /** Pixel column of x, which is placed by its log10 on a log axis. */
    protected int _xPixel(double x) {
	return _ulx + (int) ((_axisValue(x, _xlog, _xMin) - _xMin) * _xscale);
    }

    /** Pixel row of y, which is placed by its log10 on a log axis. */
    protected int _yPixel(double y) {
	return _lry - (int) ((_axisValue(y, _ylog, _yMin) - _yMin) * _yscale);
    }

    // A value that has no log10 is put far below the range.
    private static double _axisValue(double v, boolean log, double min) {
	if (!log) return v;
	if (v <= 0) return min - 1000;
	return Math.log(v) * _LOG10SCALE;
    }

    /** Computes the plotting area and the scales from the size of the panel. */
    private void _layout() {
	Insets insets = getInsets();
	FontMetrics fm = getFontMetrics(getFont());
	int lineHeight = fm.getHeight();
	int titleHeight = (_title.trim().length() > 0) ? getFontMetrics(_titleFont).getHeight() : 0;
	_uly = insets.top + _topPadding + titleHeight;
	_lry = getHeight() - insets.bottom - _bottomPadding - 2 * lineHeight - (int) _padding;
	if (manuallyAlignPlot) {
	    _ulx = manualAlignX;
	} else {
	    _ulx = insets.left + _leftPadding + lineHeight + fm.stringWidth("-0.000") + (int) _padding;
	}
	_lrx = getWidth() - insets.right - _rightPadding;
	_xscale = Math.max(1, _lrx - _ulx) / (_xMax - _xMin);
	_yscale = Math.max(1, _lry - _uly) / (_yMax - _yMin);
	_xExp = _xlog ? 0 : _exponent(_xMin, _xMax);
	_yExp = _ylog ? 0 : _exponent(_yMin, _yMax);
    }

    private static int _exponent(double min, double max) {
	double largest = Math.max(Math.abs(min), Math.abs(max));
	if (largest == 0 || Double.isInfinite(largest) || Double.isNaN(largest)) return 0;
	return (int) Math.floor(Math.log(largest) * _LOG10SCALE);
    }

    // Distance between ticks: 1, 2 or 5 times a power of ten, giving at most maxTicks ticks.
    private static double _tickStep(double range, int maxTicks) {
	double raw = range / Math.max(1, maxTicks);
	double magnitude = Math.pow(10, Math.floor(Math.log(raw) * _LOG10SCALE));
	double n = raw / magnitude;
	double step = (n <= 1) ? 1 : (n <= 2) ? 2 : (n <= 5) ? 5 : 10;
	return step * magnitude;
    }

    // Fills positions (axis values) and labels with the ticks of an axis that has room for about
    // maxTicks labels: multiples of 1, 2 or 5 times a power of ten on a linear axis, labelled in
    // units of 10^exp; decades, and for a short log axis their 2s and 5s too, on a log axis.
    private static void _ticks(double min, double max, boolean log, int exp, int maxTicks,
			       Vector positions, Vector labels) {
	if (log) {
	    NumberFormat plain = new DecimalFormat("0.####");
	    NumberFormat sci = new DecimalFormat("0.#E0");
	    double decades = max - min;
	    int every = Math.max(1, (int) Math.ceil(decades / maxTicks));
	    // A double has no more than about 330 decades.
	    for (int k = (int) Math.max(-330, Math.floor(min)); k <= Math.min(330, Math.ceil(max)); k++) {
		for (int m = 1; m < 10; m++) {
		    double p = k + Math.log(m) * _LOG10SCALE;
		    boolean labelled = (m == 1 && k % every == 0) || (decades < 2 && (m == 2 || m == 5));
		    if (p < min || p > max || !labelled) continue;
		    double v = m * Math.pow(10, k);
		    positions.addElement(new Double(p));
		    labels.addElement((v >= 1e-3 && v < 1e5) ? plain.format(v) : sci.format(v));
		}
	    }
	} else {
	    double step = _tickStep(max - min, maxTicks);
	    double unit = Math.pow(10, exp);
	    int decimals = Math.max(0, -(int) Math.floor(Math.log(step / unit) * _LOG10SCALE + 1e-9));
	    NumberFormat nf = NumberFormat.getInstance();
	    nf.setMaximumFractionDigits(decimals);
	    nf.setMinimumFractionDigits(decimals);
	    nf.setGroupingUsed(false);
	    for (long i = (long) Math.ceil(min / step); i * step <= max + step * 1e-6; i++) {
		positions.addElement(new Double(i * step));
		labels.addElement(nf.format(i * step / unit));
	    }
	}
    }

    /** Paints the title, the axes box, the ticks with their labels, the grid and the axis labels. */
    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	_layout();
	FontMetrics fm = g.getFontMetrics(getFont());
	g.setFont(getFont());
	int lineHeight = fm.getHeight();
	int textY = _lry + (int) _padding + fm.getAscent();

	Vector positions = new Vector(), labels = new Vector();
	_ticks(_xMin, _xMax, _xlog, _xExp, Math.max(2, (_lrx - _ulx) / 60), positions, labels);
	for (int i = 0; i < positions.size(); i++) {
	    int x = _ulx + (int) ((((Double) positions.elementAt(i)).doubleValue() - _xMin) * _xscale);
	    String label = (String) labels.elementAt(i);
	    if (_grid) {
		g.setColor(Color.lightGray);
		g.drawLine(x, _uly, x, _lry);
	    }
	    g.setColor(getForeground());
	    g.drawLine(x, _lry, x, _lry - 5);
	    g.drawString(label, x - fm.stringWidth(label) / 2, textY);
	}

	positions.clear();
	labels.clear();
	_ticks(_yMin, _yMax, _ylog, _yExp, Math.max(2, (_lry - _uly) / 30), positions, labels);
	for (int i = 0; i < positions.size(); i++) {
	    int y = _lry - (int) ((((Double) positions.elementAt(i)).doubleValue() - _yMin) * _yscale);
	    String label = (String) labels.elementAt(i);
	    if (_grid) {
		g.setColor(Color.lightGray);
		g.drawLine(_ulx, y, _lrx, y);
	    }
	    g.setColor(getForeground());
	    g.drawLine(_ulx, y, _ulx + 5, y);
	    g.drawString(label, _ulx - (int) _padding - fm.stringWidth(label), y + fm.getAscent() / 2);
	}

	g.setColor(getForeground());
	g.drawRect(_ulx, _uly, _lrx - _ulx, _lry - _uly);

	String xlabel = getXLabel();
	g.drawString(xlabel, (_ulx + _lrx - fm.stringWidth(xlabel)) / 2, textY + lineHeight);
	if (drawScalingAnnotationX && _xExp != 0) {
	    String note = "x10^" + _xExp;
	    g.drawString(note, _lrx - fm.stringWidth(note), textY + lineHeight);
	}
	// The y label reads upwards, centred on the axis.
	String ylabel = getYLabel();
	Graphics2D g2 = (Graphics2D) g.create();
	g2.translate(getInsets().left + _leftPadding + fm.getAscent(), (_uly + _lry + fm.stringWidth(ylabel)) / 2);
	g2.rotate(-Math.PI / 2);
	g2.drawString(ylabel, 0, 0);
	g2.dispose();

	if (_title.length() > 0) {
	    FontMetrics tfm = g.getFontMetrics(_titleFont);
	    g.setFont(_titleFont);
	    g.drawString(_title, (_ulx + _lrx - tfm.stringWidth(_title)) / 2,
			 getInsets().top + _topPadding + tfm.getAscent());
	    g.setFont(getFont());
	}
    }

    /** Prints the plot on one page, scaled into the imageable area. */
    public int print(Graphics graphics, PageFormat format, int index) {
	if (graphics == null || index >= 1) {
	    return Printable.NO_SUCH_PAGE;
	}
	Graphics2D g2 = (Graphics2D) graphics;
	double scale = Math.min(format.getImageableWidth() / getWidth(),
				format.getImageableHeight() / getHeight());
	g2.translate(format.getImageableX(), format.getImageableY());
	g2.scale(scale, scale);
	paint(g2);
	return Printable.PAGE_EXISTS;
    }

    /** A press and a release of the mouse mark a box, and the plot's ranges become that box. */
    public class ZoomListener implements MouseListener {
	private int startX = 0, startY = 0;

	public void mousePressed(MouseEvent e) {
	    startX = e.getX();
	    startY = e.getY();
	}

	public void mouseReleased(MouseEvent e) {
	    int x0 = Math.min(startX, e.getX()), x1 = Math.max(startX, e.getX());
	    int y0 = Math.min(startY, e.getY()), y1 = Math.max(startY, e.getY());
	    // A click without a drag is not a box.
	    if (x1 - x0 < 3 || y1 - y0 < 3) return;
	    double xmin = _xMin + (x0 - _ulx) / _xscale, xmax = _xMin + (x1 - _ulx) / _xscale;
	    double ymin = _yMin + (_lry - y1) / _yscale, ymax = _yMin + (_lry - y0) / _yscale;
	    _setXRange(xmin, xmax);
	    _setYRange(ymin, ymax);
	    repaint();
	}

	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
    }
}
