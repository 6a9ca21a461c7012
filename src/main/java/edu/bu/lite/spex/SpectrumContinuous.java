package edu.bu.lite.spex;

import java.awt.Color;

/**
 * <p>Title: SpectrumContinuous</p>
 * <p>Description: Representation of a spectrum as a set of data points in
 * wavelength/intensity space.  This representation includes an internal
 * generator function that is queryable; this generator function can then
 * be reused to populate a therefore continuous spectrum.<p/>
 *
 */
public class SpectrumContinuous extends Spectrum
{
  //=======================================================================
  //  Data
  //=======================================================================

  /** start value of range sampled */
  private double x0 = 0.0;

  /** stop value of range sampled */
  private double xn = 1200.0;

  /** resolution of data sampled (i.e., number of samples) */
  private int resolution = 2;

  /** spacing between range samples */
  private double dx = (xn - x0)/(resolution-1);

  /** generator function is an Fx generating values at sampled resolution
   * between x0 through xn.  Sometimes there is no such function
   * (import from file) and this value is null.
   */
  private Fx generatorFunction = this;

  /** wavelength of maximum flux density */
  private double wmax = 0.0;

  /**
   * This is the x of the largest sample from the last compute, before normalisation.
   */
  public double getWmax() { return wmax; }

  //=======================================================================
  //  Constructors
  //=======================================================================

  /** default constructor */
  public SpectrumContinuous()
  {
    // The field initialiser computed dx with resolution 2; compute recomputes dx from the
    // resolution in use.
    setResolution(400);
  }

  /** constructor */
  public SpectrumContinuous(int size) {
    super(size);
    setResolution(size);
  }


  //=======================================================================
  //  Methods
  //=======================================================================

  /** sets the start and stop value ranges (default resolution remains the same)
   */
  public void setRange(double startx, double stopx)
  {
    x0 = startx;
    xn = stopx;
  }


  /** sets the resolution */
  public void setResolution(int n)
  {
    resolution = n;
  }


  /** setter for generator function */
  public void setGeneratorFunction(Fx generatorFunction)
  {
    this.generatorFunction = generatorFunction;
  }

  /** getter for generator function */
  public Fx getGeneratorFunction() { return generatorFunction; }


  /** returns the sampled y value whose index is found assuming the x values
   * evenly span the range with [w=x[0]: i=0] and [w=x[length-1]: i=length-1]
   * @param w value for which the value is returned
   */
  public double f(double w)
  {
    if(x != null && x.length >= 2) {
      int K = x.length;
      double startx = x[0];
      double stopx = x[K-1];
      // The sample spacing is inferred from the endpoints, so an uneven x array gives wrong
      // indices.
      double dx = (stopx - startx)/(K-1);
      int idx = -1;
      if(w < startx) {
        idx = -1;
      }
      else if(w > stopx+dx) {
        idx = K;
      }
      else {
        idx = (int)Math.floor((w-startx)/dx);
      }
      double rval = 0.0;
      if(idx < 0) {
        rval = 0.0;
      }
      else if(idx >= K) {
        rval = 0.0;
      }
      else {
        rval = y[idx];
      }
      return rval;
    }
    else {
      return 0.0;
    }
  }


  /** compute method populates the computed data in this spectrum from the
   * functional description in the associated generator function
   */
  public synchronized void compute() { compute(generatorFunction); }


  /** compute method populates the computed data in this spectrum from the
   * functional description in the associated generator function
   * @param generatorFunction Fx or function described by this Fx object
   */
  public synchronized void compute(Fx generatorFunction)
  {
    compute(generatorFunction, resolution, x0, xn);
  }

  /** compute method populates the computed data in this spectrum from the
   * functional description in the associated generator function
   * @param generatorFunction Fx or function described by this Fx object
   * @param resolution number of values computed or sampled
   * @param x0 minimum wavelength for which functional description is sampled
   * @param xn maximum wavelength for which functional description is sampled
   */
  public synchronized void compute(Fx generatorFunction,
                                   int resolution, double x0, double xn)
  {
    // The arrays are reallocated only when the length changes; resolution must be at least 2, or
    // dx divides by zero.
    if(x == null || x.length != resolution) {
      setSize(resolution);
    }
    dx = (xn - x0)/(resolution-1);
    double x = x0;
    // The extrema are reset so they reflect only this pass.
    xmin = Double.POSITIVE_INFINITY;
    xmax = Double.NEGATIVE_INFINITY;
    ymin = Double.POSITIVE_INFINITY;
    ymax = Double.NEGATIVE_INFINITY;
    wmax = x0;
    int i = 0;
    while(i<resolution) {
      double y = 0.0;
      // PowerLaw is sampled directly in the spectrum's own units; other generators receive the x
      // converted to wavelength.
      if(generatorFunction instanceof PowerLaw) {
        y = generatorFunction.f(x);
      }
      else {
        y = generatorFunction.f(getSpectrumType().convertToWavelength(x));
      }
      xmin = Math.min(xmin,x);
      xmax = Math.max(xmax,x);
      ymin = Math.min(ymin,y);
      // Using >= makes wmax the last x among equal maxima.
      if(y >= ymax) {
        ymax = y;
        wmax = x;
      }
      this.x[i] = x;
      this.y[i] = y;
      i++;
      x += dx;
    }
    // The colour patch is taken before normalisation.
    computeColorPatch();
    if(!scaleAbsolute)
    {
      double scaleFactor = 1.0;
      // An all-zero spectrum is left unscaled to avoid dividing by zero.
      if(ymax == 0.0) { return; }
      // Normalising scales the peak to 1, e.g. a ymax of 4 scales everything by 0.25.
      scaleFactor = 1.0/ymax;
      scale(scaleFactor);
    }
  }

  /** computeColorPatch method computes color patch and sets the patch for
   * this spectrum.
   */
  public void computeColorPatch()
  {
    // Only a PowerLaw is integrated in the spectrum's type; other generators are treated as
    // wavelength functions.
    SpectrumType type = SpectrumType.WAVELENGTH;
    if(generatorFunction instanceof PowerLaw)
    {
      type = getSpectrumType();
    }
    Fx function = null;
    if(generatorFunction == null) {
      function = this;
    }
    else {
      function = generatorFunction;
    }
    Color c = ColorMapper.integrateSpectrum(type,function);
    setColorPatch(c);
  }


} // class SpectrumContinuous
