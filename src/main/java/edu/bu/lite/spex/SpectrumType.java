/*
 * Holds four fixed spectral axis types: wavelength in nm, frequency in Hz, energy in ergs and
 * energy in eV. Each carries a label, units text and a table of preset ranges, where menu label i
 * describes value row i. Every preset row is written in nm and converted with the static
 * nm-to-unit functions, so the rows line up across all four types. The instance methods pick the
 * matching conversion by comparing the instance against the four constants, so callers work in
 * wavelength and convert at the edges. The constructor is private, so the only instances are these
 * constants.
 */
package edu.bu.lite.spex;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Stores preset ranges for each kind of spectral axis and converts values
 * between wavelength and the other axis types.
 */

public class SpectrumType {

	/**
	 * Speed of light in cm/s. nmtohz and hztonm multiply by 1e-7 or 1e7 to turn nm into cm, so the
	 * units agree.
	 */
	public final static double C = 2.99792458e+10;

	/**
	 * Each row is {min, max} in nm and matches the label with the same index. The other three
	 * types reuse these same nm numbers, so a preset added here needs a matching row and label in
	 * each of them.
	 */
	public final static SpectrumType WAVELENGTH =
		new SpectrumType(
			"wavelength",
			"nm",
			new String[] {
				"100 to 400",
				"400 to 700 (vis)",
				"700 to 1600",
				"350 to 740",
				"320 to 1000",
				"100 to 800",
				"100 to 1000",
				"100 to 1200",
				"100 to 1600",
				"200 to 12800",
				"200 to 102400",
				"<html>10<sup>5</sup> to 10<sup>7</sup></html>" },
			new double[][] {
				{ 100., 400.},
				{ 400., 700.},
				{ 700., 1600.},
				{ 350., 740.},
				{ 320., 1000.},
				{ 100., 800.},
				{ 100., 1000.},
				{ 100., 1200.},
				{ 100., 1600.},
				{ 200., 12800.},
				{ 200., 102400.},
				{ 100000,10000000.}});

	/**
	 * Because frequency falls as wavelength rises, column 0 of each row holds the larger value.
	 * For example, nmtohz(100.) is about 3.0e15 and nmtohz(400.) is about 7.5e14, which is why
	 * getPresetMin and getPresetMax swap columns for non-wavelength types.
	 */
	public final static SpectrumType FREQUENCY =
		new SpectrumType(
			"frequency",
			"Hz",
			new String[] {
				"<html>7.5x10<sup>14</sup> to 3.0x10<sup>15</sup></html>",
				"<html>4.3x10<sup>14</sup> to 7.5x10<sup>14</sup> (vis)</html>",
				"<html>1.9x10<sup>14</sup> to 4.3x10<sup>14</sup></html>",
				"<html>4.1x10<sup>14</sup> to 8.6x10<sup>14</sup></html>",
				"<html>3.0x10<sup>14</sup> to 9.4x10<sup>14</sup></html>",
				"<html>3.7x10<sup>14</sup> to 3.0x10<sup>15</sup></html>",
				"<html>3.0x10<sup>14</sup> to 3.0x10<sup>15</sup></html>",
				"<html>2.5x10<sup>14</sup> to 3.0x10<sup>15</sup></html>",
				"<html>1.9x10<sup>14</sup> to 3.0x10<sup>15</sup></html>",
				"<html>2.3x10<sup>13</sup> to 1.5x10<sup>15</sup></html>",
				"<html>2.9x10<sup>12</sup> to 1.5x10<sup>15</sup></html>",
				"<html>3.0x10<sup>10</sup> to 3.0x10<sup>12</sup></html>" },
			new double[][] {
				{ nmtohz(100.), nmtohz(400.)},
				{ nmtohz(400.), nmtohz(700.)},
				{ nmtohz(700.), nmtohz(1600.)},
				{ nmtohz(350.), nmtohz(740.)},
				{ nmtohz(320.), nmtohz(1000.)},
				{ nmtohz(100.), nmtohz(800.)},
				{ nmtohz(100.), nmtohz(1000.)},
				{ nmtohz(100.), nmtohz(1200.)},
				{ nmtohz(100.), nmtohz(1600.)},
				{ nmtohz(200.), nmtohz(12800.)},
				{ nmtohz(200.), nmtohz(102400.)},
				{ nmtohz(100000.), nmtohz(10000000.)}});

	public final static SpectrumType ERGS =
		new SpectrumType(
			"energy",
			"ergs",
			new String[] {
				"<html>5.0x10<sup>-12</sup> to 2.0x10<sup>-11</sup></html>",
				"<html>2.8x10<sup>-12</sup> to 5.0x10<sup>-12</sup> (vis)</html>",
				"<html>1.2x10<sup>-12</sup> to 2.8x10<sup>-12</sup></html>",
				"<html>2.7x10<sup>-12</sup> to 5.7x10<sup>-12</sup></html>",
				"<html>2.0x10<sup>-12</sup> to 6.2x10<sup>-12</sup></html>",
				"<html>2.5x10<sup>-12</sup> to 2.0x10<sup>-11</sup></html>",
				"<html>2.0x10<sup>-12</sup> to 2.0x10<sup>-11</sup></html>",
				"<html>1.7x10<sup>-12</sup> to 2.0x10<sup>-11</sup></html>",
				"<html>1.24x10<sup>-12</sup> to 2.0x10<sup>-11</sup></html>",
				"<html>1.6x10<sup>-13</sup> to 1.0x10<sup>-11</sup></html>",
				"<html>1.9x10<sup>-14</sup> to 1.0x10<sup>-11</sup></html>",
				"<html>2.0x10<sup>-16</sup> to 2.0x10<sup>-14</sup></html>" },
			new double[][] {
				{ nmtoergs(100.), nmtoergs(400.)},
				{ nmtoergs(400.), nmtoergs(700.)},
				{ nmtoergs(700.), nmtoergs(1600.)},
				{ nmtoergs(350.), nmtoergs(740.)},
				{ nmtoergs(320.), nmtoergs(1000.)},
				{ nmtoergs(100.), nmtoergs(800.)},
				{ nmtoergs(100.), nmtoergs(1000.)},
				{ nmtoergs(100.), nmtoergs(1200.)},
				{ nmtoergs(100.), nmtoergs(1600.)},
				{ nmtoergs(200.), nmtoergs(12800.)},
				{ nmtoergs(200.), nmtoergs(102400.)},
				{ nmtoergs(100000.), nmtoergs(10000000.)}});

	/**
	 * Shares the label "energy" with ERGS and differs only by units and values; nmtoev(620.) gives
	 * 1240/620 = 2.0 eV.
	 */
	public final static SpectrumType EV =
		new SpectrumType(
			"energy",
			"eV",
			new String[] {
				"3.1 to 12.4",
				"1.78 to 3.1 (vis)",
				"0.76 to 1.78",
				"1.68 to 3.54",
				"1.24 to 3.86",
				"1.55 to 12.4",
				"1.24 to 12.4",
				"1.00 to 12.4",
				"0.76 to 12.4",
				"0.1 to 6.2",
				"0.01 to 6.2",
				"0.000124 to 0.0124" },
			new double[][] {
				{ nmtoev(100.), nmtoev(400.)},
				{ nmtoev(400.), nmtoev(700.)},
				{ nmtoev(700.), nmtoev(1600.)},
				{ nmtoev(350.), nmtoev(740.)},
				{ nmtoev(320.), nmtoev(1000.)},
				{ nmtoev(100.), nmtoev(800.)},
				{ nmtoev(100.), nmtoev(1000.)},
				{ nmtoev(100.), nmtoev(1200.)},
				{ nmtoev(100.), nmtoev(1600.)},
				{ nmtoev(200.), nmtoev(12800.)},
				{ nmtoev(200.), nmtoev(102400.)},
				{ nmtoev(100000.), nmtoev(10000000.)}});
				
	
	//constructor
	private SpectrumType(String label, String units, String menuLabels[], double menuValues[][]) {
		// Field initializers such as label = "Spectrum Type" run before this body, so these
		// assignments replace those defaults.
		this.label = label;
		this.units = units;
		this.menuLabels = menuLabels;
		this.menuValues = menuValues;
	}
	
	NumberFormat nf = new DecimalFormat("##0.00E0");

	String label = "Spectrum Type";
	public String getLabel() { return label;}
	public void setLabel(String newLabel) { label = newLabel; }
	
	
	/* units of horizontal axis*/
	String units = "units";
	public String getUnits() { return units; }
	public void setUnits(String newUnits) { units = newUnits; }
	
	
	/* menu labels and values for presets */
	String[] menuLabels = new String[0];
	double[][] menuValues = new double[0][];
	public double[][] getMenuValues() { return menuValues; }
	public int getNumPresets() { return menuLabels.length; }
	public String getPresetLabel(int i) { return menuLabels[i]; }
	
	/**
	 * Converts the fixed 100 to 1000 nm span and takes the smaller end, because for the inverse
	 * types the order flips. For EV the ends are 12.4 and 1.24, so this returns 1.24.
	 */
	public double getDefaultXmin() { 
		double x1 = convertFromWavelength(100);
		double x2 = convertFromWavelength(1000);
		return Math.min( x1, x2);
	}
	
	public double getDefaultXmax() { 
		double x1 = convertFromWavelength(100);
		double x2 = convertFromWavelength(1000);
		return Math.max(x1, x2);
	}
	
	

	/**
	 * An index out of range returns 0 rather than throwing. Wavelength rows store the minimum in
	 * column 0, while the converted types store it in column 1.
	 */
	public double getPresetMin(int i) {
		if(i<0 || i>= getNumPresets()) return 0.;
		int j = 0;
		if(!WAVELENGTH.equals(this))
			j=1;
		
		return menuValues[i][j];
	}
	/**
	 * Mirror of getPresetMin: column 1 for wavelength and column 0 for the other types.
	 */
	public double getPresetMax(int i) {
		if(i<0 || i>= getNumPresets()) return 0.;
		int j = 1;
		if(!WAVELENGTH.equals(this))
			j=0;
		return menuValues[i][j];
	}
	
	/**
	 * small non-zero value used in place of zero so the log plot works
	 * without perturbing any numbers too much.
	 */
	
	private static double epsilon = 1.e-16;

	/**
	 * equals is not overridden here, so this compares identity against the four constants. The
	 * fallback 0 is reached only by an instance that is none of them.
	 */
	public double convertFromWavelength(double lambda) {
		if( WAVELENGTH.equals(this) )
			return lambda;
		else if( FREQUENCY.equals(this) )
			return nmtohz(lambda);
		else if( ERGS.equals(this) )
			return nmtoergs(lambda);
		else if( EV.equals(this) )
			return nmtoev(lambda);
		return 0.;
	}
	
	/**
	 * Inverse of convertFromWavelength, using the same identity tests. It returns 0 for an
	 * instance that matches no constant.
	 */
	public double convertToWavelength(double x) {
		if(WAVELENGTH.equals(this) )
			return x;
		else if( FREQUENCY.equals(this) )
			return hztonm(x);
		else if( ERGS.equals(this) )
			return ergstonm(x);
		else if( EV.equals(this))
			return evtonm(x);
		return 0.;
	}
	

	/**
	 * convert wavelength in nm to frequency in Hz
	 */
	public final static double nmtohz(double lambda) {
		// A zero input is replaced by epsilon to avoid division by zero. Static fields initialize
		// in textual order, so while the preset tables above are built, epsilon is still 0. The
		// preset wavelengths must therefore stay nonzero.
		if(lambda==0.) lambda = epsilon;
		// Example: 500 nm becomes 5e-5 cm, and 2.99792458e10 / 5e-5 is about 6.0e14 Hz.
		return C / (lambda * 1.0e-07);
	}
	/**
	 * convert frequency in Hz to wavelength in nm
	 */
	public final static double hztonm(double hz) {
		if(hz==0.) hz = epsilon;
		return C * 1.0e7 / (hz);
	}
	
	
	/**
	 * convert wavelength in nm to energy in ergs
	 */
	public final static double nmtoergs(double lambda) {
		if(lambda==0.) lambda = epsilon;
		// 1.986728e-09 is Planck's constant times c, in erg·nm, so 100 nm gives about 1.99e-11
		// ergs.
		return 1.986728e-09 / (lambda);
	}
	/**
	 * convert energy in ergs to wavelength in nm
	 */
	public final static double ergstonm(double ergs) {
		if(ergs==0.) ergs = epsilon;
		// Same constant as nmtoergs, because E = hc/λ is its own inverse.
		return 1.986728e-09 / (ergs);
	}
	
	public final static double nmtoev(double lambda) {
		if(lambda==0.) lambda = epsilon;
		// 1240 approximates hc in eV·nm; the same formula serves both directions.
		return 1240. / lambda;
	}
	
	public final static double evtonm(double ev) {
		if(ev==0.) ev = epsilon;
		return 1240. / ev;
	}
}
