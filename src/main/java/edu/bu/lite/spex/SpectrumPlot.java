package edu.bu.lite.spex;

import edu.bu.lite.plot.EditablePlot;
import edu.bu.lite.plot.PlotBox;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.EventListener;

/**
 * Plot of spectra with the inherited popup, drag and key handling turned off; zooming is switched
 * by setZoom().
 */
public class SpectrumPlot extends EditablePlot implements Printable {
    private ColorBandList colorBandList = null;

    private MouseListener zoomListener = null;

    // ---------------------------------------------------
    boolean zoom = false;

    // ---------------------------------------------------
    boolean showLegend = false;

    // ------------------------------------------------------------------
    private double imax = Double.NEGATIVE_INFINITY;

    private double imin = Double.POSITIVE_INFINITY;

    private double yscale = 1;

    // ------------------------------------------------------------------
    SpectrumType spectrumType = SpectrumType.WAVELENGTH;

    String xUnits = "";

    String yUnits = "erg cm^-2 s^-1 nm^-1";

    public MouseListener getZoomListener() {
        // Created once and cached, so removeMouseListener gets the same instance that was added.
        if (zoomListener == null) {
            zoomListener = new PlotBox.ZoomListener();
        }
        return zoomListener;
    }

    public void toggleZoom() {
        setZoom(!zoom);
    }

    public void setZoom(boolean b) {
        zoom = b;
        if (zoom) {
            addMouseListener(getZoomListener());
        } else {
            removeMouseListener(getZoomListener());
        }
    }

    /**
     * Converts an x value between wavelength and frequency coordinates
     * using Blackbody.C / x.
     *
     * @param toType - desired coordinate system
     * @param fromType - current coordinate system
     * @param x - value to convert, given in fromType coordinates
     * @return x in toType coordinates; x itself if both types are equal,
     *         0 if x is not positive
     */
    static final double convertX(SpectrumType toType, SpectrumType fromType,
            double x) {
        if (fromType.equals(toType)) return x;
        // Non-positive x would give a division by zero or a negative result, so 0 is returned
        // instead.
        if (x <= 0) { return 0; }
        if (fromType.equals(SpectrumType.WAVELENGTH)) {
            // wavelength to frequency
            double nu = Blackbody.C / x;
            // C / x is scaled by 1e7 (cm to nm) here and in the reverse branch, so a round trip
            // gives back the starting value.
            nu *= 1e7;
            return nu;
        } else {
            // frequency to wavelength
            double lambda = Blackbody.C / x;
            lambda *= 10000000;
            return lambda;
        }
    }

    /**
     * Constructor.
     */
    public SpectrumPlot(ColorBandList colorBandList) {
        super();
        // Fixed plot alignment, so the plot lines up with the color band panel drawn beside it.
        manuallyAlignPlot = true;
        manualAlignX = 120;
        setDoubleBuffered(true);
        this.colorBandList = colorBandList;
        setGrid(true);
        setTitle(" ");
        setXLabel("Wavelength");
        setYLabel("Relative Intensity");
        setXUnits("nm");
        setConnected(true);
        setImpulses(false);
        setBars(false);
        setMarksStyle("none");

        // Removing padding data between plot and content panel's edge.
        _leftPadding = 16;
        drawScalingAnnotationX = false;

        EventListener[] listeners;
        // Disable popupmenu mouse listeners
        listeners = getListeners(MouseListener.class);
        for (int i = 0; i < listeners.length; i++) {
            removeMouseListener((MouseListener)listeners[i]);
        }

        listeners = getListeners(MouseMotionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            removeMouseMotionListener((MouseMotionListener)listeners[i]);
        }

        // disable keyboard listeners from plot panel
        listeners = getListeners(KeyListener.class);
        for (int i = 0; i < listeners.length; i++) {
            removeKeyListener((KeyListener)listeners[i]);
        }
    }

    /**
     * Exposing protected members.
     * 
     * @return Upper left X point of the plot.
     */
    public int getUlx() {
        return (_ulx);
    }

    /**
     * Exposing protected members.
     * 
     * @return Upper left Y point of the plot.
     */
    public int getUly() {
        return (_uly);
    }

    /**
     * Exposing protected members.
     * 
     * @return Lower right X point of the plot.
     */
    public int getLrx() {
        return (_lrx);
    }

    /**
     * Exposing protected members.
     * 
     * @return Lower right Y point of the plot.
     */
    public int getLry() {
        return (_lry);
    }

    public double getPadding() {
        return (_padding);
    }

    public int getLeftPadding() {
        return (_leftPadding);
    }

    public int getRightPadding() {
        return (_rightPadding);
    }

    public int getBottomPadding() {
        return (_bottomPadding);
    }

    public int getTopPadding() {
        return (_topPadding);
    }

    /**
     * Exposing protected members.
     * 
     * @return Minimum X value of the plot.
     */
    public double getXmin() {
        return (_xMin);
    }

    /**
     * Exposing protected members.
     * 
     * @return Maximum X value of the plot.
     */
    public double getXmax() {
        return (_xMax);
    }

    /**
     * Exposing protected members.
     * 
     * @return Minimum Y value of the plot.
     */
    public double getYmin() {
        return (_yMin);
    }

    /**
     * Exposing protected members.
     * 
     * @return Maximum Y value of the plot.
     */
    public double getYmax() {
        return (_yMax);
    }

    /**
     * Exposing protected members.
     * 
     * @return X pixel scale of the plot.
     */
    public double getXscale() {
        return (_xscale);
    }

    /**
     * Exposing protected members.
     * 
     * @return Y pixel scale of the plot.
     */
    public double getYscale() {
        return (_yscale);
    }

    /**
     * Exposing protected members.
     * 
     * @return X exponent.
     */
    public int getXExp() {
        return (_xExp);
    }

    /**
     * Exposing protected members.
     * 
     * @return Y exponent.
     */
    public int getYExp() {
        return (_yExp);
    }

    /**
     * @param x world coordinate
     * @return the X screen coordinate
     */
    public int getXpos(double x) {
        // The cast to long truncates toward zero before the origin offset is added, so positions
        // are rounded down and never up.
        return (int)(_ulx + ((long)((x - _xMin) * _xscale)));
    }

    /**
     * @param x data value
     * @return the X screen coordinate where the plot draws x; on a log axis x is placed by its
     *         log10
     */
    public int getDataXpos(double x) {
        return _xlog ? _xPixel(x) : getXpos(x);
    }

    /**
     * @return {min, max} of the x range as data values, on a log axis too
     */
    public double[] getDataXRange() {
        return _xlog ? _convertRange(_xMin, _xMax, false) : getXRange();
    }

    /**
     * @return {min, max} of the y range as data values, on a log axis too
     */
    public double[] getDataYRange() {
        return _ylog ? _convertRange(_yMin, _yMax, false) : getYRange();
    }

    /**
     * @param y world coordinate
     * @return the Y screen coordinate
     */
    public int getYpos(double y) {
        // Measured up from the bottom, as the plot draws: _yMin lands on _lry and _yMax on _uly.
        return (int)(_lry - ((long)((y - _yMin) * _yscale)));
    }

    /**
     * Return the X world coordinate corresponding to X screen coordinate.
     * 
     * @param x
     *            screen coordinate.
     * 
     * @return the X world coordinate corresponding to X screen coordinate.
     */
    public double screenToWorldX(int x) {
        return getXmin()
                + (x - getUlx())
                * ((getXmax() - getXmin()) / (getLrx() - getUlx()));
    }

    /**
     * Return the Y world coordinate corresponding to Y screen coordinate.
     * 
     * @param y
     *            screen coordinate.
     * 
     * @return the Y world coordinate corresponding to Y screen coordinate.
     */
    public double screenToWorldY(int y) {
        // The divisor (uly - lry) is negative, so larger screen y gives smaller world y, and lry
        // maps to getYmin().
        return getYmin()
                + (y - getLry())
                * ((getYmax() - getYmin()) / (getUly() - getLry()));
    }

    /** @return The width of the label area. */
    public int getLabelWidth() {
        // Always 0, so getPreferredSize() leaves the inherited width unchanged.
        return 0;
    }

    /**
     * @return The preferred size.
     */
    public Dimension getPreferredSize() {
        int labelWidth = getLabelWidth();
        Dimension d = super.getPreferredSize();
        d.width -= labelWidth;
        // Clamped so that subtracting the label width can never give a negative width.
        d.width = Math.max(0, d.width);
        return d;
    }

    /** @return The minimum size. */
    public Dimension getMinimumSize() {
        return super.getMinimumSize();
    }

    /** @return The maximum size. */
    public Dimension getMaximumSize() {
        return super.getMaximumSize();
    }

    /**
     * @param startx
     * @param stopx
     */
    public void setRange(double startx, double stopx) {
        setXRange(startx, stopx);
        repaint();
    }

    /**
     * Sets the X range. On a log axis the range is passed as log10 values;
     * a non-positive start becomes three decades below the stop.
     * 
     * @param startx
     * @param stopx
     */
    public void setXRange(double startx, double stopx) {
        double logstopx = Math.log(stopx) * PlotBox._LOG10SCALE;
        // Example: stop 1000 gives log 3 and a start of 0 gives 0, i.e. the range 1 to 1000.
        double logstartx = logstopx - 3;
        if (startx > 0) {
            logstartx = Math.log(startx) * PlotBox._LOG10SCALE;
        }
        if (_xlog) {
            super.setXRange(logstartx, logstopx);
        } else {
            super.setXRange(startx, stopx);
        }
    }

    /**
     * Sets the Y range. On a log axis the range is passed as log10 values;
     * a non-positive start becomes three decades below the stop.
     * 
     * @param starty
     * @param stopy
     */
    public void setYRange(double starty, double stopy) {
        double logstopy = Math.log(stopy) * PlotBox._LOG10SCALE;
        double logstarty = logstopy - 3;
        if (starty > 0) {
            logstarty = Math.log(starty) * PlotBox._LOG10SCALE;
        }
        if (_ylog) {
            super.setYRange(logstarty, logstopy);
        } else {
            super.setYRange(starty, stopy);
        }
    }

    public SpectrumType getSpectrumType() {
        return spectrumType;
    }

    public void setSpectrumType(SpectrumType v) {
        this.spectrumType = v;
    }

    public String getXUnits() {
        return xUnits;
    }

    public void setXUnits(String v) {
        xUnits = v;
    }

    /**
     * @return
     */
    public String getYUnits() {
        return yUnits;
    }

    /**
     * 
     * @param v
     */
    public void setYUnits(String v) {
        yUnits = v;
    }

    /**
     * @return the X label with exponent and units
     */
    public String getXLabel() {
        String xlabel = super.getXLabel();
        // Example: "Wavelength(10^2 nm)". No space comes before the parenthesis.
        return xlabel + "(10^" + getXExp() + " " + getXUnits() + ")";
    }

    /**
     * @return the Y label with exponent and units
     */
    public String getYLabel() {
        String ylabel = super.getYLabel();
        return ylabel + "(10^" + getYExp() + " " + getYUnits() + ")";
    }

    /**
     * @param g
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Repaints the color band panel with every plot paint so the two always match.
        colorBandList.repaint();
    }
}
