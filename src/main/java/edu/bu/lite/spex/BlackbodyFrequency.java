/*
 * Variant of Blackbody that evaluates Planck's law per unit frequency while still being sampled by
 * wavelength in nm, with its own label text and "Hz" units. It redeclares the physical constants
 * and the Stefan-Boltzmann constant with the same CGS values, hiding those of Blackbody, and
 * getTheoreticalTotalPower uses these copies.
 */
package edu.bu.lite.spex;

public class BlackbodyFrequency extends Blackbody {

  final static double K_CGS = 1.3806503e-16,K_SI=1.3806503e-23; 	// ergs/K
  final static double K_NU = 2.0386644e10; 	        // Hz/K
  final static double H_CGS = 6.6260755e-27,H_SI=6.62606876e-34;       // erg-sec
  public final static double C_CGS = 2.99792458e10,C_SI=2.99792458e8;        // cm/s, m/s

  public static double
    K = K_CGS,	  // Boltzmann Constant
    H = H_CGS,		  // Planck Constant
    C = C_CGS	;	  // Speed of Light 

  public final static int SI=0,CGS=1;
  private static int unitsSystem = CGS;

  //------
  //!--- Stefan Boltzmann constant
  //------
  public final static double SB = 2*Math.pow(Math.PI,5)*Math.pow(K,4)/(15.*C*C*H*H*H);

  public double getTheoreticalTotalPower() { 
    return SB*Math.pow(T,4);
  }

  public BlackbodyFrequency() { super(); }

  public BlackbodyFrequency(double t) { super(t); }

  public String getLabel() {
    return "B"+new String(new char[]{(char)957})+"("+nf.format(getT())+")";
  }

  public String getLabel2() { 
    String l = "";
    String rval = "";
    if (xMax > 0) rval+="Einstein peak=" + df.format(xMax) + " " + units;
    if (totalPower > 0) rval+=" L(S-B)/A: " + df.format(totalPower) + " erg/(cm^2 s)";
    l+=rval;
    l+= "   IR: "+percentFormat.format(getPercentIr())+"% ";
    l+= "   vis: "+percentFormat.format(getPercentVisible())+"% ";
    l+= "   UV: "+percentFormat.format(getPercentUv())+"% ";
    return l;
  }

  /**
   * Prefactor 2πh/c² of the frequency form.
   */
  private final static double NUW = (2*Math.PI*H)/(C*C);

  public double f(double lambda) { 
    // Unlike Blackbody.f, a non-positive wavelength gives 0 instead of being clamped.
    if (lambda <= 0) { return 0; }
    if (T <= 0) { return 0; }
    // Blackbody.wToF turns the nm wavelength into a frequency; for example, 500 nm gives about
    // 6.0e14 Hz in CGS.
    double nu = Blackbody.wToF(lambda);
    double rval = NUW*(nu*nu*nu/( Math.exp(H*nu/(K*T))-1.0 ));
    if (Double.isNaN(rval) || Double.isInfinite(rval)) { rval = 0; }
    return rval;
  }

  /**
   * Takes the frequency directly in Hz, with no conversion.
   */
  public final static double fnu(double T, double nu) { 
    if (nu <= 0) { return 0; }
    if (T <= 0) { return 0; }
    double rval = NUW*(nu*nu*nu/( Math.exp(H*nu/(K*T))-1.0 ));
    if (Double.isNaN(rval) || Double.isInfinite(rval)) { rval = 0; }
    return rval;
  }
 
  /**
   * Hides the inherited units field, so the accessors and getLabel2 here report "Hz".
   */
  private String units = "Hz";
  public void setUnits(String v) { units = v; }
  public String getUnits() { return units; }

}
