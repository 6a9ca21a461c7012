package edu.bu.lite.spex;

/**
 * A function of a single variable, such as a spectrum's intensity as a function of wavelength.
 */
public interface Fx
{
  public double f(double x);
}
