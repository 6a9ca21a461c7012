package edu.bu.lite.spex;

import edu.bu.lite.plot.PlotPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
Handle line spectra: a list of lines (wavelength, intensity) that is
converted into the x,y arrays of a Spectrum.
*/
public class LineSpectrum extends Spectrum implements Comparator {

    /**
     * Add a line to the spectrum.  All lines are kept in the WAVELENGTH system
     * by first adding them to a list.  The lines (stored as PlotPoints) can
     * then be sorted, converted to x,y lists for the Spectrum object
     * (which is what all spectra have to be) and sampled with the
     * width of these lines.
     */
    public void addLine(double wavelength, double intensity) {
        PlotPoint pt = new PlotPoint();
        pt.x = wavelength;
        pt.y = intensity;
        plotPointsW.add(pt);
    }

    /**
     * Compute the internal spectrum representation from the plot points.
     */
    public void compute() {
        // Sorting first guarantees wavelengths ascend, so a forward copy gives ascending x in
        // wavelength space and a reverse copy gives ascending x for types whose values fall as
        // wavelength rises.
        sort(plotPointsW);
        int K = plotPointsW.size();
        // Sizes the x,y arrays to exactly one slot per line; an empty list leaves zero-length
        // arrays, which integrate treats as no data.
        setSize(K);
        int idx = 0;    // destination index into spectrum x,y arrays
        int didx = 1;   // increment destination index
        // if not wavelength, copy in reverse order so x stays ascending;
        // otherwise copy in regular order.
        if (! SpectrumType.WAVELENGTH.equals(getSpectrumType())) {
            // Start at the last slot and walk backwards, so the longest wavelength lands at index
            // 0.
            idx = K - 1;
            didx = -1;
        }
        for (int i = 0; i < K; i++) {
            PlotPoint pt = (PlotPoint)plotPointsW.get(i);
            // Each line is stored in wavelength and converted to the current type only here, so
            // compute must run again after the spectrum type changes.
            x[idx] = spectrumType.convertFromWavelength( pt.x );
            y[idx] = pt.y;
            idx += didx;
        }
    }

    
    // lines stored as plot points using wavelengths in x and intensity in y
    // we don't remove zero-length values either.
    private ArrayList plotPointsW = new ArrayList();

    /**
     * Sort plot points from lowest to highest
     * wavelength.
     */
    public void sort() {
        sort(plotPointsW);
    }

    /**
     * Sorts in place by wavelength using compare below; the list ends up holding the same points
     * in ascending x order.
     */
    public void sort(ArrayList plotPoints) {
        PlotPoint[] list = (PlotPoint[])plotPoints.toArray(new PlotPoint[0]);
        Arrays.sort(list, this);
        plotPoints.clear();
        plotPoints.addAll(Arrays.asList(list));
    }
    
    /**
     * Orders by x only; equal wavelengths compare as 0 and keep their relative order, since
     * Arrays.sort on objects is stable.
     */
    public int compare(Object o1, Object o2) {
        PlotPoint p1 = (PlotPoint)o1;
        PlotPoint p2 = (PlotPoint)o2;
        if (p1.x < p2.x)
            return -1;
        else if (p1.x == p2.x)
            return 0;
        else
            return 1;
    }

    // given an x value, sum up the intensities of the lines within
    // the half-width dw of it.
    //
    // Respect the axes as set for the current spectrum: dw is taken in
    // wavelength space and converted back to the current units.
    public double f(double x) {
        double xmin = x-dw;  // xmin, xmax are only temporary
        double xmax = x+dw;
        // A range of plus or minus dw in wavelength maps to an asymmetric, possibly reversed,
        // range in other units, so both ends are converted and reordered.
        if (! spectrumType.equals(SpectrumType.WAVELENGTH)) {
            // convert x into a wavelength
            double w = spectrumType.convertToWavelength( x );

            // now subtract and add dw to compute a range in wavelength space
            double x1 = spectrumType.convertFromWavelength( w - dw );
            double x2 = spectrumType.convertFromWavelength( w + dw );

            // now xmin will be either x1 or x2
            xmin = Math.min( x1, x2 );
            xmax = Math.max( x1, x2 );
        }
        return integrate(xmin, xmax);
    }

    /**
    Sum the spectrum over a range given in the spectrum's x units.
    */
    public double integrate(double startw, double endw) {
        // No points returns 0; a single line inside the range is summed like any other.
        if (x == null || x.length < 1)  
            return 0.0;   // insufficient number of x,y values.
        if (endw < x[0])
            return 0.0; // range is to the left of the spectrum
        else if (startw > x[x.length - 1])
            return 0.0;  // range is to the right of the spectrum
        // now do the integration, try to be as quick as possible
        double sum = 0.0;
        // The early break relies on x being ascending, as compute leaves it; both ends of the
        // range are inclusive.
        for (int j = 0; j < x.length; j++) {
            if (x[j] < startw)
                continue;  // haven't reached data yet...
            if (! (x[j] <= endw))
                break; // all done, reached end of integration range
            // we only get here if start <= x[j] <= end
            sum += y[j];
        }
        return sum;
    }
    
    //----------------------------------------------------------------
    // methods and vars related to the line width
    //----------------------------------------------------------------
    private double dw = 1.0;    // half-width of line spectrum
    /**
     * dw is a half-width in wavelength units, so f covers a window of 2*dw in wavelength whatever
     * the current axis.
     */
    public void setDw(double d) { dw = d; }
    
}
