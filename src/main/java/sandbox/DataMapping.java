package sandbox;

/**
 * Holds the mapping settings for time, pitch, volume and pan. DataMapper reads these fields
 * directly.
 */
public class DataMapping 
{

  public static final int DATA_TYPE_TIME = 0;
  public static final int DATA_TYPE_PITCH = 1;
  public static final int DATA_TYPE_CUSTOM = 2;

  public static final int FUNCTION_LINEAR = 0;
  public static final int FUNCTION_LOGARITHMIC = 1;
  public static final int FUNCTION_EXPONENTIAL = 2;

  public static final boolean POLARITY_POSITIVE = true;
  public static final boolean POLARITY_NEGATIVE = false;

  public static final boolean PITCH_ASSIGN_ROUNDED = true;  // start / end points rounded to nearest scale pitches
  public static final boolean PITCH_ASSIGN_EXACT = false;   // no rounding

  public static final boolean INTERPOLATION_ON = true;
  public static final boolean INTERPOLATION_OFF = false;

  /**
   * NaN means no cutoff; DataMapper then uses the data's own min or max.
   */
  float dataCutoffMin = Float.NaN;    // treatment of values below this level
  float dataCutoffMax = Float.NaN;    // treatment of values above this level

  boolean timeSelected = false;

  int timeBegin = 0;                  // default value for linear mapping function
  int timeEnd = 10;                   // default value for linear mapping function

  boolean pitchSelected = false;

  int pitchTimbre = 0;                // default timbre
  /**
   * The value is in MIDI note numbers, and the default range 60 to 72 covers one octave.
   */
  int pitchDefault = 69;              // in decimal MIDI format (default "A")
  int pitchMin = 60;                  // default
  int pitchMax = 72;                  // default
  int pitchFunction = FUNCTION_LINEAR;
  boolean pitchPolarity = POLARITY_POSITIVE;
  boolean pitchAssignment = PITCH_ASSIGN_ROUNDED; 
  boolean pitchInterpolation = INTERPOLATION_OFF;

  boolean volumeSelected = false;

  int volumeDefault=64;
  int volumeMin = 0;                // default
  int volumeMax = 127;              // default
  int volumeFunction = FUNCTION_LINEAR;
  boolean volumePolarity = POLARITY_POSITIVE;

  boolean panSelected = false;

  int panDegreesDefault = 90;                 // center
  /**
   * This degree range is separate from panMin and panMax, which are what DataMapper uses.
   */
  int panDegreesMin = 0;                      // implied value   (max default range is 0-180)
  int panDegreesMax = 180;                    // implied value   (max default range is 0-180)
  
  int panDefault = 64;                // center (0 is all left, 127 is all right)
  int panMin = 0;                     // full left
  int panMax = 127;                   // full right
  int panFunction = FUNCTION_LINEAR;
  boolean panPolarity = POLARITY_POSITIVE;

  /**
   * Returns the default settings with only time selected, while every range keeps its default.
   */
  public static DataMapping getDefaultTimeMapping() {
    DataMapping defaultTimeMapping = new DataMapping();
    defaultTimeMapping.timeSelected = true;
    return defaultTimeMapping;
  } // end method

  public static DataMapping getDefaultPitchMapping() {
    DataMapping defaultPitchMapping = new DataMapping();
    defaultPitchMapping.pitchSelected = true;
    return defaultPitchMapping;
  } // end method


  public String toString() {
    
    String dataMappingString = new String();

    // Only panSelected is printed; the other fields are left out.
    dataMappingString += "panSelected: " + ( panSelected ? "true" : "false" ) + "\n";

    return dataMappingString;

  } /* end method */

}
