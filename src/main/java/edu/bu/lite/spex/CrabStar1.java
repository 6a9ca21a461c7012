package edu.bu.lite.spex;

/**
 * CrabStar1
 * The power-law spectrum of the first star of the Crab Nebula map.
 *
 */
public class CrabStar1 extends PowerLaw
{
  public CrabStar1(double K, double klambda, double alpha)
  {
    super(K, klambda, alpha);
  }

} // class CrabStar1
