package edu.bu.lite.spex;

/**
 * Generator
 * A constant function: it gives the same value for every x (the start of a drawing).
 *
 */
public class Generator implements Fx
{
  private double value = 0.0;

  public Generator(double value)
  {
    this.value = value;
  }

  public double f(double x)
  {
    return value;
  }

} // class Generator
