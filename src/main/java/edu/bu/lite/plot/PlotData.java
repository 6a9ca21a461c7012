package edu.bu.lite.plot;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.MathContext;

/** Container for data to be plotted by plotting classes like BasicPlot and EditablePlot.
    <p>
    It has two arrays containing <i>x</i> and <i>y</i> values.  It also contains information 
    about the range (xmin,xmax,ymin,ymax), and a method to compute that range from the internal x,y arrays.
    It also has a label name used in displaying plots and possibly in other places.
    <p>
    It also performs a number of computations such as normalizing the y values.
    It also supplies a static "resample" method that resamples one data set onto the x-points of another.
*/
public class PlotData implements Cloneable {

	/** The x-coordinates of the data. */
	public double [] x = new double[0];
	
	/** The y-coordinates of the data. */
	public double [] y = new double[0];

	/** Gets currently internal data size.
	    @return The same value that is in <code>x.length</code>, or -1 if x is null. 
	*/
	public int getSize() {
	    if (x==null) return -1;
	    return x.length;
	}

	/** Set the size of the internal arrays.  Useful for reusing already allocated PlotData objects to
	    hold different sized data.	    
	*/
	public void setSize(int size) {
	    // Existing arrays are kept when already the right length, so their contents survive.
	    // Otherwise they are replaced with zero-filled arrays.
	    if (x!=null && x.length==size && y!=null && y.length==size) {
		return;
	    }
	    if (x==null || x.length!=size)
		x= new double[size];
	    if (y==null || y.length!=size)
		y= new double[size];
	}

	protected Format format = new Format();
	public Format getFormat() {return format;}

	/** Buffer for storing calculated pixel points */
	protected int [] xPoints = new int[0];
	protected int [] yPoints = new int[0];

	/** Internal method used by plotting classes to calculate pixel values of the given data.
	    The results are stored in <code>xPoints</code> and <code>yPoints</code>.
	*/
	protected synchronized void computePolyline(int _ulx, int _lry, 
				   double _xMin, double _yMin,
				   double _xscale, double _yscale) 
	{
	    // The pixel buffers are reused while their length matches the data and are reallocated
	    // only when it changes.
	    if (xPoints.length!=x.length)
		xPoints = new int[x.length];
	    if (yPoints.length!=y.length)
		yPoints = new int[y.length];
	    for (int i=0; i < x.length; i++) {
		xPoints[i] = _ulx + (int) ((x[i]-_xMin)*_xscale);
		// Screen y grows downward, so values are subtracted from the lower-right y. With _lry=200,
		// _yMin=0, _yscale=10, y=3 maps to pixel 170.
		yPoints[i] = _lry - (int) ((y[i]-_yMin)*_yscale);
	    }
	}

	/** Initializes x and y (which are set to a zero-sized array) and the other class variables. */
	public PlotData() {}

	/** Initialize the PlotData to the given size of data. */
	public PlotData(int size) {
		x = new double[size];
		y = new double[size];
	}
	
	/** Values for a datasets smallest and largest x and y values in the x,y arrays.  These are not computed automatically
		if an (x,y) value is added, so it is up to the calling program to make sure these values are updated after a change
		is made to the x,y arrays.  The computeRange() method can be called to calculate these values from the x,y arrays.
		<p>
		The default values are those that one might want if they did not want to start plotting by showing only a
		single point of data (x,y)=(0,0).  In such a case the plot axes would be drawn from (0,0) to (0,0) which is
		not desirable.  The PlotData class interprets the default values as (xmin,xmax,ymin,ymax) = (0,1,-1,1).
	*/
	protected double xmin = 0.0, xmax = 1.0, ymin=-1.0, ymax=1.0;

	/** Allow the user to set the plot min and max ranges. */
	public void setXmin(double xmin) {this.xmin = xmin;}
	public void setXmax(double xmax) {this.xmax = xmax;}
	public void setYmin(double ymin) {this.ymin = ymin;}
	public void setYmax(double ymax) {this.ymax = ymax;}

	/** Get the xmin, xmax, ymin, ymax values. */
	public double getXmin() { return xmin; }
	public double getXmax() { return xmax; }
	public double getYmin() { return ymin; }
	public double getYmax() { return ymax; }

	/** Calculates range (xmin,xmax,ymin,ymax) from the internal (x,y) arrays.  A problem will occur if
		there is a difference between the x and y arrays.
	*/
	public void computeRange() {
		if (x.length != y.length)
			System.err.println("PlotData.computeRange: x.length != y.length, range not computed.");
		// The range starts at the opposite infinities so any value replaces it. With empty arrays
		// xmin stays +Infinity and xmax -Infinity.
		xmin = Double.POSITIVE_INFINITY;
		xmax = Double.NEGATIVE_INFINITY;
		ymin = Double.POSITIVE_INFINITY;
		ymax = Double.NEGATIVE_INFINITY;
		// The loop runs even after the length warning. A longer x than y throws
		// ArrayIndexOutOfBoundsException.
		for (int i=0; i < x.length; i++) {
			xmin = Math.min(xmin, x[i]);
			xmax = Math.max(xmax, x[i]);
			ymin = Math.min(ymin, y[i]);
			ymax = Math.max(ymax, y[i]);
		}
	}

	/** Returns the largest y-value for the part of the dataset whose x-values lie between <code>xmin</code> and
	    <code>xmax</code>.  The scan stops at the first x-value greater than <code>xmax</code>.
	    @return The largest y-value in that part of the dataset, or 0 if none is larger.
	 */
	public double computeYmax(double xmin, double xmax) {
	    // Starting at 0 means an all-negative section returns 0, not its true maximum.
	    double ymax = 0;
	    // The early stop on x[i] > xmax is only correct when x is sorted in increasing order.
	    for (int i=0; i < x.length && x[i]<=xmax ; i++) {
		if (xmin<=x[i] && x[i]<=xmax) {
		    ymax = Math.max(ymax, y[i]);
		}
	    }
	    return ymax;
	}

	/** The name given to the plot. */
	String label = "";
	public String getLabel() {return label;}
	public void setLabel(String v) {label = v;}

	/** Color of data to be drawn on screen. */
	private Color color = Color.black;
	public Color getColor() {return color;}
	public void setColor(Color c) {color = c;}
	
  public Object clone() {
		// The copy shares nothing with this object but gets a freshly computed range. Format is
		// not copied.
		PlotData pd = new PlotData(getSize());
		System.arraycopy(x, 0, pd.x, 0, x.length);
		System.arraycopy(y, 0, pd.y, 0, y.length);
		pd.computeRange();
		pd.setLabel(label);
		pd.setColor(color);
		return pd;
	}

	public void setAll(double yval) {
		int K = y.length;
		for (int i=0; i < K; i++) {
			y[i] = yval;
		}
	}

	/** Scales all the y-values of the dataset by the input scale factor. */
	public void scale(double scaleFactor) {
		int K = y.length;
		for (int i=0; i < K; i++) {
			y[i] = y[i]*scaleFactor;
		}
	}

	/** Scales all the x values by the input scale factor */
	public void scaleX(double scaleFactor) {
		int K = x.length;
		for (int i=0; i < K; i++) {
			x[i] = x[i]*scaleFactor;
		}
	}

  /** Scales all the y values so that the largest one becomes newYmax. */
  public void scaleToFit(double newYmax){
    computeRange();
    // An all-zero data set is left as it is. A negative ymax flips the sign of the data.
    if (ymax==0) return;
    double newScale=newYmax/ymax;
    scale(newScale);
    ymax=newYmax;
  }
  
	/** Normalize the y data so that it has a magnitude of +1 when integrating y**2 over x.
	    The step size is taken as x[1]-x[0], so the x array is assumed to be evenly spaced.
	    @return The maximum of the normalized y values.
	*/
	public double normalize() {
	    // Needs at least two x values, or this throws.
	    return normalize(y, x[1]-x[0]);
	}
	public static final double normalize(double [] y, double h) {
		int K = y.length;
		double M = simpson(y, h, true);
		M = Math.sqrt(M);
		// A double overflow in the sum of squares falls back to the BigDecimal sum of squares.
		if (Double.isNaN(M) || Double.isInfinite(M)) {
			BigDecimal bd = simpson_bd(y, h, true);
			M = bd.sqrt(MathContext.DECIMAL64).doubleValue();
		}
		
		double max = Double.NEGATIVE_INFINITY;
		for (int i=0; i < K; i++) {
			// An all-zero data set stays zero instead of dividing by zero.
			if (M==0) 	y[i] = 0;
			else		y[i] /= M;
			max = Math.max(max, y[i]);
		}
		return max;
	}

	/** Calculates the integral of the array <i>y</i> where <i>h</i> is the step size.
		Uses Simpson's rule.  Note that this can overflow to +Inf for large values.
		In such cases, can use <i>simpson_bd</i>.
	*/
	public static final double simpson(double [] y, double h) {
	    return simpson(y, h, false);
	}
	public static final double simpson(double [] y, double h, boolean square) {
		int n = y.length;
		// Fewer than 3 points gives 0, not an exception.
		if (n < 3) { System.err.println("Error in shooter.Computation.simpson(), array must contain at least 3 elements."); return 0; }
		double seven = 0.0;
		double sodd = 0.0;
		// Odd-indexed interior points take weight 4 and even-indexed interior points weight 2,
		// then everything is scaled by h/3. For y={1,1,1}, h=1: (1+4+1)/3=2.
		for (int i=1; i < n-1; i=i+2) {
			if (Double.isNaN(y[i]) || Double.isInfinite(y[i])) {
				System.err.println("Error in shooter.Computation.simpson(): y["+i+"]="+y[i]);
				return Double.NaN;
			}
			if (square) sodd += y[i]*y[i];
			else sodd += y[i];
		}
		for (int i=2; i < n-1; i=i+2) {
			if (Double.isNaN(y[i]) || Double.isInfinite(y[i])) {
				System.err.println("Error in shooter.Computation.simpson(): y["+i+"]="+y[i]);
				return Double.NaN;
			}
			if (square) seven += y[i]*y[i];
			else seven += y[i];
		}
		if (square) return (y[0]*y[0] + 4*sodd + 2*seven + y[n-1]*y[n-1])  * (h/3.0);
		else return (y[0] + 4*sodd + 2*seven + y[n-1])  * (h/3.0);
	}

	/** Gives the same answer as simpson(double [] y, double h), but can handle
	    larger numbers.  It uses BigDecimal to do all the calculations.
	    If an error is encountered in the data, the partial sum is returned.
	 */
	public static final BigDecimal simpson_bd(double [] y, double h) {
	    return simpson_bd(y, h, false);
	}
	/**
	   @param square If true then the y[] values are squared.
	*/
	public static final BigDecimal simpson_bd(double [] y, double h, boolean square) {
	    int n = y.length;
	    if (n < 3) { 
		System.err.println("Error in Shooter.simpson(), array must contain at least 3 elements."); 
		return new BigDecimal("0.0");
	    }
	    
	    BigDecimal sodd = new BigDecimal("0.0");
	    for (int i=1; i < n-1; i+=2) {
		if (Double.isNaN(y[i]) || Double.isInfinite(y[i])) {
		    System.err.println("Error in shooter.Computation.simpson_bd: y["+i+"]="+y[i]);
		    return sodd;
		}
		if (square) sodd = sodd.add(new BigDecimal(y[i]).multiply(new BigDecimal(y[i])));
		else sodd = sodd.add(new BigDecimal(y[i]));
	    }
	    BigDecimal seven=new BigDecimal("0.0");
	    for (int i=2; i < n-1; i+=2) {
		if (Double.isNaN(y[i]) || Double.isInfinite(y[i])) {
		    System.err.println("Error in shooter.Computation.simpson_bd: y["+i+"]="+y[i]);
		    return seven;
		}
		if (square) seven = seven.add(new BigDecimal(y[i]).multiply(new BigDecimal(y[i])));
		else seven = seven.add(new BigDecimal(y[i]));
	    }
	    BigDecimal y0 = new BigDecimal(y[0]), yn = new BigDecimal(y[n-1]);
	    if (square) { y0 = y0.multiply(y0); yn = yn.multiply(yn); }
	    // The result is rounded to 12 decimal places, half up.
	    return y0.add(sodd.multiply(new BigDecimal("4.0"))).add(seven.multiply(new BigDecimal("2.0")).add(yn)).multiply(new BigDecimal(h)).divide(new BigDecimal("3.0"),12, BigDecimal.ROUND_HALF_UP);
	}
	
	/** Resamples the current PlotData object (x,y) at new resolution (newResolution),
		using evenly spaced x values from startx to stopx.
	*/
	public synchronized void resample(int newResolution, double startx, double stopx) {
		PlotData out = new PlotData(newResolution);
		// newResolution points span startx to stopx inclusive. For 5 points from 0 to 1, dx is
		// 0.25.
		double dx = (stopx - startx)/(newResolution-1.0);
		double xx = startx;
		for (int i=0; i < out.getSize(); i++) {
			out.x[i] = xx;
			xx += dx;
		}
		resample(out, this);
		// The arrays are swapped in only after resampling, because resample reads from this
		// object's old arrays.
		x = out.x;
		y = out.y;
		computeRange();
	}

	/** Replaces values in out.y with what the equivalent value would be if in were resampled 
	    to match the x values of the out object.
	    The more the resolution of the out data set resembles that of the in data set, the better 
	    the resampling will be.
	    Where no data exists, it is estimated to be 0.
	    <p>
	    Algorithm: for each x in out, find the pair of neighbouring in x values (x1,x2)
	    with x1 &lt;= x &lt; x2 and linearly interpolate between the matching y values.
	    A point equal to the last in x takes the last in y; otherwise, if no such pair exists, y is set to 0.
	*/
	public static final void resample(PlotData out, PlotData in) {
		int K = out.getSize();  int L = in.getSize();
		// An empty input or output is left untouched.
		if (K == 0 || L == 0) return;
		
		if (K==1) {
			System.err.println("PlotData.resample: not implemented when the output dataset's size is one.");
			return;
		}

		int i = 0;
		double defaultValue = 0;

		for (i=0; i < out.getSize(); i++) {
			// Points before the input's start get 0. The neighbour check does not affect the
			// result, because the pair search below also finds no match.
			if (out.x[i] < in.x[0] && (i==out.getSize()-1 || out.x[i+1] < in.x[0])) {
				out.y[i] = defaultValue;
                continue;
			}
			if (out.x[i] > in.x[L-1]) {
				out.y[i] = defaultValue;
                continue;
			}
			// search for the pair of values
			int j1=-1;
			// A linear scan of in.x for every output point assumes in.x is increasing. The
			// half-open test finds no pair for a point equal to the last in.x: it takes the last y.
			for (int j=0; j < in.x.length-1; j++) {
				if (in.x[j] <= out.x[i] && out.x[i] < in.x[j+1]) {
					j1 = j;
					break;
				}
			}
			if (j1==-1) {
				out.y[i] = (out.x[i] == in.x[L-1]) ? in.y[L-1] : defaultValue;
				continue;
			}
			// interpolate.
			out.y[i] = interpolate(out.x[i], in.x[j1], in.x[j1+1], in.y[j1], in.y[j1+1]);
		}
	}

	/** Linear interpolation: returns the value at x on the line through (a, fa) and (b, fb). */
	public static double interpolate(double x, double a, double b, double fa, double fb) {
		// b equal to a divides by zero. The search above excludes that, because it needs in.x[j] <
		// in.x[j+1].
		return ((b-x)* fa + (x-a)* fb)  /  (b-a);
	}


}
