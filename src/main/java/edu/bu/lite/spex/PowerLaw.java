package edu.bu.lite.spex;

/**
 * PowerLaw
 * Represents a power-law spectrum.  Includes controls to change spectral
 * index.
 *
 *  f(lambda) = k  (klambda*lambda)^alpha
 *
 */

public class PowerLaw extends SpectrumDataset
{
  //===================================================================
  //  Constants
  //===================================================================

  /** extremum value for power law (to avoid min/max singularities) */
  public static final double EPSILON = 1e-16;

  //===================================================================
  //   Constructors
  //===================================================================

  /** Uninitialized object constructor */
  public PowerLaw() { }

  /** PowerLaw constructor
   * @param K
   * @param klamba constant multiplying lambda
   * @param alpha spectral index
   */
  public PowerLaw(double K, double klamba, double alpha)
  {
    // The three scaling terms enter f as k*(klambda*lambda)^alpha; minw and maxw keep their
    // defaults here.
    this.k        = K;
    this.klambda  = klamba;
    this.alpha    = alpha;
  }

  /** PowerLaw constructor
   * @param K
   * @param klamba constant multiplying lambda
   * @param alpha spectral index
   * @param min minimum valid wavelength
   * @param max maximum valid wavelength
   */
  public PowerLaw(double K, double klamba, double alpha, double min, double max)
  {
    this.k        = K;
    this.klambda  = klamba;
    this.alpha    = alpha;
    this.minw     = min;
    this.maxw     = max;
  }

  //===================================================================
  //   data
  //===================================================================

  /** K constant */
  private double k = 1;

  /** K setter */
  public void setK(double d) { k = d; }

  /** alpha = spectral index */
  private double alpha = 1;

  /** spectral index setter */
  public void setIndex(double d) { alpha = d; }

  /*** spectral index getter */
  public double getIndex() { return alpha; }

  /** KLambda = K constant multiplying lambda (wavelength) */
  private double klambda = 1;

  /** K*Lambda setter */
  public void setKLambda(double d) { klambda = d; }

  /** width of this spectrum (minimum wavelength) */
  private double minw = EPSILON;

  /** minw setter */
  public void setMinW(double d) { minw = d; }

  /** width of this spectrum (maximum wavelength) */
  private double maxw =  Math.pow(Double.MAX_VALUE, 1.0/3);

  /** maxw setter */
  public void setMaxW(double d){ maxw = d; }

  //===================================================================
  //   Functions
  //===================================================================


    /**
     * f(w) = flambda(w)
     */
    public double f(double x)
    {
      return flambda(x);
    }



    /** power law function returns a flux (Fx) from wavelength;
     * zero outside the range [minw, maxw]
     * @param lambda wavelength
     * @return flambda
     */
    public double flambda(double lambda)
    {
      // Wavelengths outside [minw, maxw] give zero flux, so a band can be cut out of the power
      // law.
      if(lambda < minw) {
        return 0.0;
      }
      else if(lambda > maxw) {
        return 0.0;
      }
      // Values closer to zero than EPSILON are pushed out to +/-EPSILON so that a negative alpha
      // never raises zero to a negative power.
      if(Math.abs(lambda) < EPSILON) {
        lambda = (lambda >= 0 ? EPSILON : -EPSILON);
      }
      // Example: k=2, klambda=1, alpha=-2, lambda=10 gives 2*10^-2 = 0.02.
      return k *  Math.pow(klambda*lambda, alpha);
    }



    /** power law returns the Fx as a function of frequency
     * @param nu frequency [Hertz]
     * @return fnu
     */

    public double fnu(double nu){
      // speed of light in cm/s
      double lambda = Blackbody.C_CGS/nu;
      // This converts frequency to wavelength in centimetres, so minw and maxw must be in the same
      // units for fnu to make sense.
      return flambda(lambda);
    }


  //-----------------------------------------------------------
  //  UI dependent elements
  //-----------------------------------------------------------
  //

  private PowerLawCP cp = null;

  /**
   * The panel is created lazily, only once per PowerLaw, and the same instance is returned on
   * every later call.
   */
  public synchronized SpectrumControlPanel getControlPanel()
  {
    if(cp == null) {
      cp = new PowerLawCP(this);
    }
    return cp;
  }

} // class PowerLaw
