/*
 * Holds one set of click-track settings with package access and renders them as text, one field
 * per line.
 */
package sandbox;

public class ContextClickTrackMapping 
{

  /*** on/off flags ***/
  public static boolean ON = true;
  public static boolean OFF = false;

  /*** interval unit flags ***/
  public static final int UNITS_DATA_POINTS = 0;
  public static final int UNITS_SECONDS = 1;
  public static final int UNITS_UNITS = 2;

  /*** data members ***/
  boolean selected = false;

  float interval = 0;            
  /**
   * Takes one of the UNITS_* codes.
   */
  int units = UNITS_DATA_POINTS;   

  int timbre = 0;               

  public String toString() 
  {
    String myString = new String();

    myString += "ContextClickTrackMapping:\n";
    myString += "selected = " + (selected ? "true": "false") + "\n";

    myString += "interval = " + Float.toString(interval) + "\n";
    // Printed as its integer code, so UNITS_SECONDS shows as 1.
    myString += "units = " + Integer.toString(units) + "\n";

    myString += "timbre = " + Integer.toString(timbre) + "\n";

    return myString;
  }

}
