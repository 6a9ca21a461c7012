package edu.bu.lite.spex;

/**
 * A power-law synchrotron emission spectrum that is nonzero only between
 * the minimum and maximum wavelengths.
 */
public class SynchrotronEmission extends SpectrumDataset {
	
	private double minw = 300.;
	private double maxw = 800.;
	
	public double f(double x) {
		return flambda(x);
	}
	
	public double flambda(double lambda) {
		// Outside the minw to maxw band the flux is 0.
		if (lambda < minw) {
			return 0;
		}
		if (lambda > maxw) {
			return 0;
		}
		// This is a power law with index -1.6, pinned at 600 so that flambda(600) = 3.4e-15.
		return 3.4e-15 * Math.pow(lambda/600.,-1.6);
	}	
}
