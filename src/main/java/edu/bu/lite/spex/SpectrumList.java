/*
 * Holds the plotted spectra as a Swing list model and applies list-wide settings to every element.
 * Range, resolution, spectrum type and scale mode are stored here. setRangeAndRecompute and
 * setScaleAndRecompute push them into each spectrum and recompute it; in relative mode a
 * spectrum's peak inside the current range is scaled to 1. The list also hands out plot colours
 * from a fixed palette, counting how many spectra use each one so the least-used colour comes
 * next. removeElement gives a spectrum's colour back when it removes that spectrum.
 */
package edu.bu.lite.spex;

import edu.bu.lite.plot.PlotData;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class SpectrumList extends DefaultListModel implements ListDataListener {
    public SpectrumList() {
        // Registers itself as a listener, although all three handlers are empty.
        this.addListDataListener(this);
    }

    //------------------------------------------------------------------------
    protected SpectrumType spectrumType = SpectrumType.WAVELENGTH;
    public SpectrumType getSpectrumType() {
        return spectrumType;
    }
    public void setSpectrumType(SpectrumType t) {
        spectrumType = t;
    }

    /**
     * Point count used when continuous spectra are resampled or recomputed. setRangeAndRecompute
     * reads it, so it must be set before that call.
     */
    private int resolution = 400;
    public void setResolution(int r) {
        this.resolution = r;
    }
    public int getResolution() {
        return resolution;
    }

    /**
     * Default x range. setRange changes it without touching any spectrum; setRangeAndRecompute
     * also updates each element.
     */
    private double xmin = 200.0;
    private double xmax = 1200.0;
    public double getXMin() {
        return xmin;
    }
    public double getXMax() {
        return xmax;
    }
    public void setRange(double min, double max) {
        xmin = min;
        xmax = max;
    }
    /**
     * SpectrumContinuous is tested first, so an element that matches both types only goes through
     * that branch. Editable ones are resampled to the new range. The others take the range,
     * resolution, type and scale mode and then compute.
     */
    public void setRangeAndRecompute(double min, double max) {
        xmin = min;
        xmax = max;
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            if (obj instanceof SpectrumContinuous) {
                SpectrumContinuous spec = (SpectrumContinuous)obj;
                if (spec.isEditable()) {
                    spec.resample(resolution, min, max);
                    spec.setSpectrumType(spectrumType);
                } else {
                    spec.setRange(xmin, xmax);
                    spec.setResolution(resolution);
                    spec.setSpectrumType(spectrumType);
                    spec.setScaleAbsolute(scaleAbsolute);
                    spec.compute();
                }
            }
            else if (obj instanceof Spectrum) {
                // Other spectra are recomputed from their own data, and only their scaling depends
                // on the range.
                Spectrum spec = (Spectrum)obj;
                spec.setSpectrumType(spectrumType);
                spec.setScaleAbsolute(scaleAbsolute);
                spec.compute();
                spec.computeColorPatch();
                if (!scaleAbsolute) {
                    double scaleFactor = 1.;
                    double ymax = spec.computeYmax(xmin, xmax);
                    // In relative mode, a peak of 4 within [xmin, xmax] gives scaleFactor 0.25,
                    // which brings it to 1. A peak of 0 is skipped to avoid dividing by zero, and
                    // a peak of 1 needs no change.
                    if ((ymax != 0.) && (ymax != 1.)) {
                        scaleFactor = 1. / ymax;
                        spec.scale(scaleFactor);
                    }
                } else if (spec instanceof SpectrumFile) {
                    // Absolute mode scales a file spectrum using the peak recorded when it was
                    // read.
                    spec.scaleToFit(((SpectrumFile)spec).getOrigYmax());
                }
            }
        }
    }

    /**
     * Returns the y maximum over the list. In absolute mode it is the largest peak found, starting
     * from 0; for example, a continuous peak of 5 and a file peak of 3.2 give 5. In relative mode
     * it starts at 1, normalised spectra add nothing, and continuous spectra still contribute
     * their own getYmax.
     */
    public double setScaleAndRecompute(boolean scaleAbsolute) {
        this.scaleAbsolute = scaleAbsolute;
        double ymax = 0;
        if (!scaleAbsolute) {
            ymax = 1.;
        }
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            if (obj instanceof SpectrumContinuous) {
                SpectrumContinuous spec = (SpectrumContinuous)obj;
                spec.setScaleAbsolute(scaleAbsolute);
                if (spec.isEditable()) {
                    // Editable spectra are not recomputed; only their current peak is read.
                    ymax = Math.max(ymax, spec.getYmax());
                } else {
                    spec.compute();
                    spec.computeRange();
                    ymax = Math.max(ymax, spec.getYmax());
                }
            }
            else if (obj instanceof Spectrum) {
                Spectrum spec = (Spectrum)obj;
                spec.setScaleAbsolute(scaleAbsolute);
                spec.compute();
                spec.computeRange();
                double 
                ymaxInRange = spec.computeYmax(xmin, xmax);
                if (!scaleAbsolute) {
                    double scaleFactor = 1.;
                    if (ymaxInRange != 0.) {
                        scaleFactor = 1. / ymaxInRange;
                        spec.scale(scaleFactor);
                    } else {
                        ymax = Math.max(ymax, ymaxInRange);
                    }
                } else {
                    ymax = Math.max(ymax, ymaxInRange);
                }
            }
        }
        return ymax;
    }

    /**
     * Implementation of ListDataListener
     */
    public void contentsChanged(ListDataEvent e) {
    }

    public void intervalAdded(ListDataEvent e) {
    }

    public void intervalRemoved(ListDataEvent e) {
    }

    // add overridden removeElement to handle removal of Spectrum's Color
    // from the colorsUsed[] list.
    // Use addElement(obj) to add elements.

    public boolean removeElement(Object obj) {
        // super.removeElement drops only the first matching element and returns false when nothing
        // matched, in which case no colour count changes.
        boolean rval = super.removeElement(obj);
        if (rval && (obj instanceof Spectrum)) {
            Color c = ((Spectrum)obj).getColor();
            removeColor(c);
        }
        return rval;
    }

    /**
     * Both recompute methods pass this to every spectrum; setScaleAbsolute on its own recomputes
     * nothing.
     */
    private boolean scaleAbsolute = false;
    public void setScaleAbsolute(boolean b) {
        scaleAbsolute = b;
    }
    public boolean isScaleAbsolute() {
        return scaleAbsolute;
    }

    /**
     * Elements that are not PlotData are skipped.
     */
    public void scaleAllToFit(double scaleFactor) {
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            if (!(obj instanceof PlotData)) {
                continue;
            }
            PlotData pd = (PlotData)obj;
            pd.scaleToFit(scaleFactor);
        }
    }

    /**
     * Returns the first continuous spectrum whose generator function equals fx, or null if there
     * is none. fx.equals is called, so fx must not be null.
     */
    public Spectrum containsFx(Fx fx) {
        Enumeration e = elements();
        Object obj = null;
        while (e.hasMoreElements()) {
            obj = e.nextElement();
            if (!(obj instanceof SpectrumContinuous)) {
                continue;
            }
            if (fx.equals(((SpectrumContinuous)obj).getGeneratorFunction())) {
                return (Spectrum)obj;
            }
        }
        return null;
    }


    //-------------------------------------------------------------------------
    // call getNextColor to get the next one off the list
    public static Color[] colors = {
        new Color(0x000000),  // black
        new Color(0xff0000),  // red
        new Color(0x0000ff),  // blue
        new Color(0x009900),
        new Color(0x0099cc),
        new Color(0xff9900),
        new Color(0x00ff00), // green

        new Color(0x330066),
        new Color(0x663300),
        new Color(0xa0a0a0),
        new Color(0x999900)
    };

    // how many times each color is currently in use
    private int[] colorsUsed = new int[colors.length];
    /**
     * Incremented for every colour handed out; removeColor does not lower it.
     */
    private int numColorsUsed = 0;

    // Returns the least-used color; ties go to the earliest one in the list.
    public Color getNextColor() {
        int idx = 0;
        int min = colorsUsed[0];
        // For example, counts of {1, 1, 0, ...} give index 2. A colour replaces the current pick
        // only when its count is strictly smaller.
        for (int i = 0; i < colors.length; i++) {
            if (colorsUsed[i] < min) {
                min = colorsUsed[i];
                idx = i;
            }
        }
        numColorsUsed++;
        colorsUsed[idx]++;
        return colors[idx];
    }

    private void removeColor(Color c) {
        int idx = -1;
        for (int i = 0; i < colors.length && idx == -1; i++) {
            // Matches by reference, so only Color objects taken from the colors array are found.
            // An equal Color built elsewhere leaves every count unchanged.
            if (c == colors[i]) {
                idx = i;
            }
        }
        if (idx >= 0) {
            colorsUsed[idx]--;
        }
    }
}
