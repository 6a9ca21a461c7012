package edu.bu.lite.plot;

import java.io.Serializable;

/** A generic class for containing an (x,y) point to be used anywhere.	
*/
public class PlotPoint implements Serializable {

    /** Public members. */
    public double x=0;
    /**
     * Fields are public and mutable, with no validation.
     */
    public double y=0;
    
    /** Initialize (x,y) to (0,0).
     */
    public PlotPoint() {}

    /** Initialize to point (_x, _y). */
    public PlotPoint(double _x, double _y) {
	x = _x; y = _y;
    }
    
}
