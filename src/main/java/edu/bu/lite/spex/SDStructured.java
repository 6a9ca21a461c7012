package edu.bu.lite.spex;

/**
 * <p>Title: SDStructured</p>
 * <p>Description: SpectrumDataset toolkit.  SDStructured is the representation
 * of a data set having structure since it has a table of values as a function
 * of the unknown.  The values are sampled according to the start, 
 * stop value, and resolution.
 * </p>
 *
 */

public class SDStructured extends SpectrumDataset
{

  public SDStructured()
  {

  }


  /** resolution of data sampled */
  int resolution = 0;

  /** getter for resolution (i.e., number of samples) */
  public int getResolution() { return resolution; }

  /** setter for resolution */
  public void setResolution(int r) { resolution = r; }


  /** start value of range sampled */
  double startX = 0.0;

  /** getter for startX */
  public double getStartX() { return startX; }

  /** setter for startX */
  public void setStartX(double x) { startX = x; }


  /** stop value of range sampled */
  double stopX = 1.0;

  /** getter for stopX */
  public double getStopX() { return stopX; }

  /** setter for stopX */
  public void setStopX(double x) { stopX = x; }


  /** spacing between range samples */
  double dX = 1.0;

  /** getter for dX (resolution derivative) */
  public double getDX() { return dX; }


  //=======================================================================
  //  Functions
  //=======================================================================

  /** returns the value for w from a table whose indices evenly span the range
   * with [w=startX: i=0] and [w=stopX: i=resolution]; no table is held,
   * so the value is always 0
   * @param w value for which the value is returned
   */
  public double f(double w)
  {
    // The index is -1 below the range and resolution past stopX+dX; otherwise it is
    // floor((w-startX)/dX).
    int idx = -1;
    if(w < startX) {
      idx = -1;
    }
    else if(w > stopX+dX) {
      idx = resolution;
    }
    else {
      // Example: startX=0, dX=1, w=2.7 gives idx 2.
      idx = (int)Math.floor((w-startX)/dX);
    }
    // Every branch yields 0.0, so the index has no effect on the result.
    double rval = 0.0;
    if(idx < 0) {
      rval = 0.0;
    }
    else if(idx > resolution) {
      rval = 0.0;
    }
    else {
      rval = 0.0;
    }
    return rval;
  }

  /** getter */
  public double getStartW() { return startX; }

  /** setter */
  public void setStartW(double v) { startX = v; }


} // class SDStructured
