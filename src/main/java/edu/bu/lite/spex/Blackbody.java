/*
 * Models a blackbody at temperature T as a spectral dataset. f evaluates Planck's law per unit
 * wavelength for a wavelength given in nm, and static helpers convert between wavelength and
 * frequency or evaluate the law without an instance. computeTotalPower integrates f to find the
 * peak wavelength and the UV, visible and IR shares. It stores these, together with the
 * Stefan-Boltzmann surface flux, in fields that the format and label methods read. Unit conversion
 * depends on the shared static unitsSystem, which is CGS by default, and the static formatters are
 * built when the class loads.
 */
package edu.bu.lite.spex;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Blackbody extends SpectrumDataset {

  final static double K_CGS = 1.3806503e-16,K_SI=1.3806503e-23; 	// ergs/K
  final static double K_NU = 2.0386644e10; 	        // Hz/K
  final static double H_CGS = 6.6260755e-27,H_SI=6.62606876e-34;       // erg-sec
  public final static double C_CGS = 2.99792458e10,C_SI=2.99792458e8;        // cm/s, m/s

  public static double
    K = K_CGS,	  // Boltzmann Constant
    H = H_CGS,		  // Planck Constant
    C = C_CGS	;	  // Speed of Light 

  public final static int SI=0,CGS=1;
  protected static int unitsSystem = CGS;

  //------
  //!--- Stefan Boltzmann constant
  //------
  public final static double SIGMA = 5.67051e-5;
  /**
   * This is the Stefan-Boltzmann constant 2π⁵k⁴/(15c²h³). It is computed from K, H and C when the
   * class loads, so it holds their CGS values, and reassigning those public statics later does not
   * change it.
   */
  public final static double SB = 2*Math.pow(Math.PI,5)*Math.pow(K,4)/(15.*C*C*H*H*H);


  protected static NumberFormat nf = null;
  
  protected static NumberFormat df; 
  protected static NumberFormat df2;
  protected static DecimalFormat percentFormat;
  

  public Blackbody() { super(); }

  public Blackbody(double t) {
    super();
    setT(t);
  }

  /** 
      Gets the total power of the blackbody as defined by the Stefan-Boltzmann Law
  */
  public double getTheoreticalTotalPower() { 
    // For T = 5700 this gives about 5.99e10 erg/(cm^2 s).
    return SB*Math.pow(T,4);
  }

  /** 
      Returns a string containing the temperature.
  */
  public String formatTemperature() {
    return formatTemperature(getT());
  }

  /** 
     A static utility function to format the temperature.  Returns a string containing the temperature with some units.
  */
    
  public final static String formatTemperature(double t) {
    // nf keeps at most two fraction digits, so 5700.456 prints as 5700.46 with the default
    // locale's grouping, followed by " K".
    return (nf.format(t)+" K");
  }
  /**
     The label of this Spectrum.
  */
  public String getLabel() {
    return "B"+new String(new char[]{(char)955})+"("+nf.format(getT())+")";
  }

  /** 
      An fuller description of the Spectrum, including the Wien Peak and the Surface Flux.
  */
  public String getLabel2() { 
    String l = "";
    String rval = "";
    // The peak and flux appear only once computeTotalPower has set them to positive values; the
    // percentage parts are always appended and read 0 before that.
    if (xMax > 0) rval+="Wien peak=" + df.format(xMax) + " " + units;
    if (totalPower > 0) rval+=" L(S-B)/A: " + df.format(totalPower) + " erg/(cm^2 s)";
    l+=rval;

    l+= "   IR: "+percentFormat.format(getPercentIr())+"% ";
    l+= "   vis: "+percentFormat.format(getPercentVisible())+"% ";
    l+= "   UV: "+percentFormat.format(getPercentUv())+"% ";
    return l;
  }

  public String formatPeak() {
    String rval = "";
    if (xMax > 0)   rval = df.format(xMax)+ " " + units;
    return rval;
  }


  protected double T = 5700; // temperature in K

  public void setT( double t ) {
    T = t;
  }

  public double getT() { return T; }

  //---------------------
  //!-- Conversion functions between wavelength and frequency.
  //---------------------

  public static double fToW(double f) { return 1e7*C/f; }
  /**
   * Converts nm to cm (CGS) or m (SI) before dividing into C, so 500 nm in CGS gives
   * 2.99792458e10/5e-5, about 6.0e14 Hz.
   */
  public static double wToF(double w) { if (unitsSystem == CGS) w*=1.e-7; else w*=1.e-9; return C/w; }

  // constants for lambda
  static final double LAMBDA1 = 2.0*Math.PI*H*C*C;
  static final double LAMBDA2 = H*C/K;
  
  public double f(double lambda) { 

             // The input wavelength is in nm; this rescales it to the length unit of C and H.
             if (unitsSystem == CGS) { lambda *= 1.e-7; } else {lambda*=1.e-9; }

    // A non-positive wavelength is replaced by the smallest positive double, and any NaN or
    // infinite result from overflow or underflow comes back as 0, so the curve never yields a
    // non-finite value.
    if (lambda <= 0) { lambda = Double.MIN_VALUE; }
    if (T <= 0) { return 0; }
    double rval = LAMBDA1/Math.pow(lambda, 5)/( Math.exp(LAMBDA2/(lambda*T))-1.0 );
    if (Double.isNaN(rval) || Double.isInfinite(rval)) { rval = 0; }
    return rval;
  }

  /**
   * Uses the same Planck formula, but takes lambda already in the length unit of C and does not
   * rescale it from nm.
   */
  public final static double flambda(double T, double lambda) { 
    if (lambda <= 0) { lambda = Double.MIN_VALUE; }
    if (T <= 0) { return 0; }
    double rval = LAMBDA1/Math.pow(lambda, 5)/( Math.exp(LAMBDA2/(lambda*T))-1.0 );
    if (Double.isNaN(rval) || Double.isInfinite(rval)) { rval = 0; }
    return rval;
  }
  
  
  protected String units = "nm";
  public void setUnits(String v) { units = v; }
  public String getUnits() { return units; }

  BlackbodyCP cp = null;

  public SpectrumControlPanel getControlPanel() {
    // One control panel is created on first request and then reused for this blackbody.
    if (cp == null) cp = new BlackbodyCP(this);
    return cp;
  }



  public void computeTotalPower() {
    double totalPower = 0;
    double uv = 0;
    double vis = 0;
    double ir = 0;

    // The upper integration limit shrinks as T grows because the peak moves to shorter
    // wavelengths; T = 5700 falls in the below-10000 branch and integrates from 0 to 100000.
    double xcutoff = 6400;
    if (getT() < 10) xcutoff = 100000000;
    else if (getT() < 100) xcutoff = 10000000;
    else if (getT() < 1000) xcutoff = 1000000;
    else if (getT() < 10000) xcutoff = 100000;
    else 	xcutoff = 10000;
    
    // first compute total power and the peak position
    double rval[] = Spectrum.integrate_max(this, 0, xcutoff, 12800, 1e-7);
    // Element 0 of the result is the peak position and element 2 is the integral; multiplying the
    // integrated radiance by π gives the flux leaving the surface.
    totalPower = Math.PI*rval[2];
    setXMax(rval[0]);
    // UV is taken as 0 to 400 and visible as 400 to 700 in the same wavelength units, and IR is
    // whatever remains of the integrated total.
    uv = Math.PI*Spectrum.integrate(this, 0, 400, 800, 1e-7);
    vis = Math.PI*Spectrum.integrate(this, 400, 700, 600, 1e-7);
    
    ir = totalPower - (uv+vis);
    double sigmaT4 = getTheoreticalTotalPower();
    // The stored total is the Stefan-Boltzmann value, while the percentages below are shares of
    // the integrated total, so the three always sum to 100.
    setTotalPower(sigmaT4);
    setPercentUv(100*(uv/totalPower));
    setPercentVisible(100*(vis/totalPower));
    setPercentIr(100*(ir/totalPower));
  }
  
  double xMax = 0;
  public double getXMax() { return xMax; }
  public void setXMax(double v) { xMax = v; }
  double totalPower = 0.0;
  public double getTotalPower() { return totalPower; }
  public String formatTotalPower() { return df.format(totalPower); }

  public void setTotalPower(double v) { totalPower = v; }
  double percentUv = 0;
  public double getPercentUv() { return percentUv; }
  public void setPercentUv(double v) { percentUv = v; }

  double percentVisible = 0;
  public double getPercentVisible() { return percentVisible; }
  public void setPercentVisible(double v) { percentVisible = v; }
  double percentIr = 0;
  public double getPercentIr() { return percentIr; }
  public void setPercentIr(double v) { percentIr = v; }

  static {
    nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(2);
    df = new DecimalFormat("#.###E0");
    df2 = new DecimalFormat("#.##E0");
    percentFormat = new DecimalFormat("##.#");
  }

  public String formatPercentUv() { return percentFormat.format(percentUv); }
  public String formatPercentVisible() { return percentFormat.format(percentVisible); }
  public String formatPercentIr() { return percentFormat.format(percentIr); }


}
