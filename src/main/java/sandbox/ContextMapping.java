package sandbox;

/**
 * Settings for one context sound, either a tone or a notification, with the statistic it follows
 * and its sound parameters.
 */
public class ContextMapping 
{

  /*** on/off flags ***/
  public static final boolean ON = true;
  public static final boolean OFF = false;

  /*** data types ***/
  public static final boolean TYPE_TONE = true;
  /**
   * The type is a boolean, so only these two kinds can exist; toString prints it as true or false
   * and not by name.
   */
  public static final boolean TYPE_NOTIFICATION = false;

  /*** tone types ***/
  public static final boolean TONE_CONSTANT = true;   // tone sounds forever
  public static final boolean TONE_REPEATING = false; // tone sound alternates with silence

  /*** statistics ***/
  public static final int TONE_MEAN = 0; // mean value
  public static final int TONE_MIN = 1; // minimum value
  public static final int TONE_MAX = 2; // maximum value

  /**
   * The NOTIFY values reuse 0 to 2 from the TONE values, so statistic is only meaningful together
   * with type.
   */
  public static final int NOTIFY_MEAN = 0; // crossing the mean
  public static final int NOTIFY_MIN = 1; // reaching a minimum
  public static final int NOTIFY_MAX = 2; // reaching a maximum
  public static final int NOTIFY_CHANGE = 3; // change in overall trend direction

  /*** data members ***/
  boolean selected = false;

  boolean type = TYPE_NOTIFICATION;   // TYPE_TONE or TYPE_NOTIFICATION

  boolean toneType = TONE_REPEATING;               // TONE_CONSTANT or TONE_REPEATING
  int statistic = 0;                               // one of the TONE_* or NOTIFY_* statistics
  /**
   * Index of the data series this mapping refers to; nothing here checks that it is in range.
   */
  int dataIndex = 0;         

  /**
   * All four sound parameters start at 64, the middle of a range from 0 to 127.
   */
  int timbre = 64;
  int pitch = 64;
  int volume = 64;
  int pan = 64;

  public String toString() 
  {
    String myString = new String();

    myString += "ContextMapping:\n";
    myString += "selected = " + (selected ? "true": "false") + "\n";

    myString += "type = " + (type ? "true": "false") + "\n";

    myString += "toneType = " + (toneType ? "true": "false") + "\n";

    myString += "statistic = " + Integer.toString(statistic) + "\n";
    myString += "dataIndex = " + Integer.toString(dataIndex) + "\n";

    myString += "timbre = " + Integer.toString(timbre) + "\n";
    myString += "pitch = " + Integer.toString(pitch) + "\n";
    myString += "volume = " + Integer.toString(volume) + "\n";
    myString += "pan = " + Integer.toString(pan) + "\n";

    return myString;
  }

}
