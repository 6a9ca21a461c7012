package edu.bu.lite.spex;

import edu.bu.lite.plot.PlotData;

import java.awt.Color;

/**
 * <p>Title: Spectrum</p>
 * <p>Description: Representation of a spectrum as a set of data points in
 * wavelength/intensity space.  This implementation currently also inherits
 * from edu.bu.lite.plot.PlotData.</p>
 *
 */
public class Spectrum extends PlotData implements Fx
{
  //=======================================================================
  //  Constructors
  //=======================================================================

  /** default constructor */
  public Spectrum() {  }

  /** constructor */
  public Spectrum(int size) { super(size); }

  //=======================================================================
  //  Data
  //=======================================================================

  /** type of spectrum (wavelength, frequency, photon energy, Kelvin) */
  protected SpectrumType spectrumType = SpectrumType.WAVELENGTH;

  /** getter for type of spectrum (wavelength, frequency, photon energy,
  Kelvin) */
  public SpectrumType getSpectrumType() { return spectrumType; }

  /** setter for type of spectrum (wavelength, frequency, photon energy,
  Kelvin) */
  public void setSpectrumType(SpectrumType t) { spectrumType = t; }


  /** colorPatch representing this Spectrum */
  private Color colorPatch = Color.white;

  /** getter for colorPatch representing this Spectrum */
  public Color getColorPatch() { return colorPatch; }

  /** setter for colorPatch representing this Spectrum */
  public void setColorPatch(Color c) { colorPatch = c; }

  /** computes the colorPatch for this Spectrum */
  public void computeColorPatch() {
    // The colour is computed from this spectrum's own f at its current type.
    Color c = ColorMapper.integrateSpectrum(spectrumType,this);
    setColorPatch(c);
  }


  //=======================================================================
  //  Methods
  //=======================================================================

  /** interpolates x,y data to return
   * spectral quantity (y, or flux) at a given independent variable value (x,
   * e.g., wavelength/frequency/K).  Uses the interpolation from
   * edu.bu.lite.plot.PlotData
   * @param xval independent variable at which spectrum is interpolated
   * @return y value of spectrum (e.g., photon flux)
   */
  public double f(double xval)
  {
    // At least two points are needed, and anything outside [x[0], x[last]] gives zero.
    if(x != null && x.length > 1) {
      if(xval < x[0]) {
        return 0;
      }
      // xval equal to the last x matches no half-open interval below, so it takes the last y.
      if(xval > x[x.length-1]) {
        return 0;
      }
      if(xval == x[x.length-1]) {
        return y[y.length-1];
      }
      for(int j=0; j<x.length-1; j++) {
        // The search is linear and assumes x is ascending.
        if(x[j] <= xval && xval < x[j+1]) {
          return interpolate(xval,x[j],x[j+1],y[j],y[j+1]);
        }
      }
      System.err.println("error in Spectrum.f(" + xval + ")");
      return 0;
    }
    else {
      return 0;
    }
  } // f


  /** scale absolute (don't normalize) */
  protected boolean scaleAbsolute = false;

  /** set scale absolute (don't normalize) */
  public void setScaleAbsolute(boolean b) { scaleAbsolute = b; }

  /** return scale absolute (don't normalize) */
  public boolean isScaleAbsolute() { return scaleAbsolute; }

  /** compute method makes an internal call to the generic compute with
   * the argument set to this Spectrum (useful in lightweight polymorphism
   * using the Fx interface
   */
  public void compute() { compute(this); }

  /** compute method is generic to the Fx interface and we should use this
   * hierarchy if this method is invoked
   */
  public void compute(Fx generatorFunction) { }


  //-----------------------------------------------------------
  //  Properties
  //-----------------------------------------------------------
  //

  /** editable */
  boolean editable = false;

  /** whether editable */
  public boolean isEditable() { return editable; }

  /**  set editable */
  public void setEditable(boolean newEditable) { editable = newEditable; }


  //-----------------------------------------------------------
  //  Methods
  //-----------------------------------------------------------

  /** estimates the definite integral of the function of a single variable f(x)
   * between a start value and a stop value.
   * @param f function to be integrated
   * @param x0 start value
   * @param xn stop value
   * @param N resolution (number of x values from start to stop value distributed
   * evenly between)
   * @return definite integral estimate for f(x) between x0 and xn
   */
  public static double integrate(Fx f, double x0, double xn, int N, double scaleDx)
  {
    double rval = 0;
    // dx spans N-1 intervals and the loop steps before it samples, so the N samples run from x0
    // to xn; e.g. x0=0, xn=10, N=11 samples 0..10.
    double dx = (xn - x0)/(N-1);
    double x = x0 - dx;
    for(int i=0; i< N; i++) {
      x += dx;
      double y = f.f(x);
      // scaleDx converts dx into the units the integral is wanted in.
      rval += y * (scaleDx*dx);
    }
    return rval;
  }

  //---------------------------------------------

  /** estimates the definite integral of the function of a single variable f(x)
   * between a start value and a stop value, tracking the maximum of f.
   * @param f function to be integrated
   * @param x0 start value
   * @param xn stop value
   * @param N resolution (number of x values from start to stop value distributed
   * evenly between)
   * @return {x at maximum, maximum f(x), definite integral estimate for f(x)
   * between x0 and xn}
   */
  public static double[] integrate_max(Fx f, double x0, double xn, int N, double scaleDx)
  {
    double[] rval = new double[3];
    rval[0] = x0;
    // It starts at negative infinity so that the first sample always sets the maximum.
    rval[1] = Double.NEGATIVE_INFINITY;
    rval[2] = 0.0;
    double dx = (xn - x0)/(N-1);
    double x = x0 - dx;
    for(int i=0; i< N; i++) {
      x += dx;
      double y = f.f(x);
      rval[2] += y * (scaleDx*dx);
      // A strict > keeps the first x among equal maxima.
      if(y > rval[1]) {
        rval[0] = x;
        rval[1] = y;
      }
    }
    return rval;
  }

} // class Spectrum
