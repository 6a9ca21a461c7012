package sandbox;

/*** range of values for single data dimension ***/

public class DataDimension {

// class variables

  private static final String DEFAULT_LABEL = "";   // default label
  /**
   * Used when a constructor is given no type; the meaning of 1 is not defined in this class.
   */
  private static final int DEFAULT_TYPE = 1;        // default type

// data members

  private boolean on = true;                        // on/off flag
  private String label;                             // name of dimension
  private int type;                                 // nominal, ordinal, etc.
  private float[] values;                           // data points on this dimension

  private float min;                                // minimum of data
  private float max;                                // maximum of data
  /**
   * range and center are derived in updateStats and go stale unless values are changed through
   * setValues.
   */
  private float range;                              // max - min
  private float center;                             // min + (range/2)
  private float mean;                               // mean of data

// constructors

  public DataDimension(float[] values, String label, int type) {   // fully specified dimension

    // The array is kept and not copied, so changes made by the caller later bypass updateStats.
    this.values = values;
    this.label = label;
    this.type = type;

    // values must hold at least one element; an empty array fails when updateStats reads
    // values[0].
    updateStats();

  } /* end constructor */
  
  public DataDimension(float[] values, String label) {   // data type defaults

    this(values, label, DEFAULT_TYPE);

  } /* end constructor */
  
  public DataDimension(float[] values) {   // label and data type defaults

    this(values, DEFAULT_LABEL, DEFAULT_TYPE);

  } /* end constructor */

// methods

  public String toString() {

    String description = new String();

    description += "Class = DataDimension\n";
    description += "label = " + label + "\n";
    description += "type = " + type + "\n";
    description += "values[] = ";

    // Each value is followed by a tab, including the last, and no trailing newline is added.
    for(int i = 0; i < values.length; i++) {
      description += Float.toString(values[i]) + "\t";
    } /* end for */

    return description;
  } /* end method */


// main settors

  public void setOn(boolean selector) {

    on = selector;

  } /* end method */

  public void setValues(float[] values) {

    this.values = values;
    updateStats();

  } /* end method */

  public void setLabel(String label) {

    this.label = label;

  } /* end method */

  public void setType(int type) {

    this.type = type;

  } /* end method */

// main getters

  public boolean getOn() {

    return on;

  } /* end method */

  public float[] getValues() {

    // Returns the stored array itself; writing to it leaves min, max and mean unchanged.
    return values;

  } /* end method */

  public String getLabel() {

    return label;

  } /* end method */

  public int getType() {

    return type;

  } /* end method */

  public float getMin() {

    return min;

  } /* end method */

  public float getMax() {

    return max;

  } /* end method */

  public float getMean() {

    return mean;

  } /* end method */

  public float getCenter() {

    return center;

  } /* end method */

  public float getRange() {

    return range;

  } /* end method */

// other getters

  public DataDimension getCrossValues(float crossValue) {
    // NOTE: This method takes into account repeated values

    final boolean INCREASING = true;
    final boolean DECREASING = false;

    float[] crossValues = new float[values.length];
    boolean trend = false;

    // Marks crossings of crossValue as 1 and everything else as 0, in an array the same length as
    // values. Example with crossValue 5: {4, 6, 5, 5, 7} gives {0, 1, 0, 0, 0}, and {4, 5, 5, 6}
    // gives {0, 0, 0, 1}.
    crossValues[0] = 0; // the first value is never considered a cross value

    // flags to make sure the same crossValue only counts once for repeating cases
    boolean initiallyAtCrossValue;
    boolean holdingAtCrossValue;

    // A series that starts on crossValue never counts leaving it as a crossing.
    if(values[0] == crossValue) {
      initiallyAtCrossValue = true;
      holdingAtCrossValue = true;
    } else {
      initiallyAtCrossValue = false;
      holdingAtCrossValue = false;
    } /* end if */

    // go through the values
    for(int i = 1; i < values.length; i++) {     // start at index 1 to ignore overall first value

      // WHOLE SEQUENCE: determine the overall trend (needed in case there is more than 1 repeated value): INCREASING or DECREASING
      // The trend before this step tells which way the data came onto a plateau that this step leaves.
      boolean trendBefore = trend;
      if(values[i-1] < values[i]) {     // trend is increasing
        // trend keeps the last strict direction, so a run of equal values carries the earlier
        // direction forward.
        trend = INCREASING;
      } else if(values[i-1] > values[i]) {   // trend is decreasing
        trend = DECREASING;
      } /* end if */

      // WHOLE SEQUENCE: determine if initially or currently repeating at crossValue
      if(values[i] == crossValue) {
        holdingAtCrossValue = true;
      } /* end if */

      // WHOLE SEQUENCE: determine if crossed
      if(values[i-1] < crossValue && values[i] > crossValue) {  // crossed upwards

        crossValues[i] = 1;         // crossed

      } else if(values[i-1] > crossValue && values[i] < crossValue) {  // crossed downwards

        crossValues[i] = 1;         // crossed

      } else if( holdingAtCrossValue && values[i] != crossValue ) {  // exiting a stable crossValue period

        holdingAtCrossValue = false;            // turn off flag

        // Leaving a plateau counts only when the exit keeps going the way the data was moving;
        // touching crossValue and turning back counts as zero.
        if(!initiallyAtCrossValue) { // crossValue was reached after the beginning (at beginning, crossValue does not count)

          if(trendBefore == INCREASING && values[i] > crossValue) {  // value exits crossValue in INCREASING direction
            crossValues[i] = 1;                   // record a crossing

          } else if (trendBefore == DECREASING && values[i] < crossValue) {  // value exits crossValue in DECREASING direction
            crossValues[i] = 1;                   // record a crossing

          } else {  // a false alarm 
            crossValues[i] = 0;                      // record no crossing

          } /* end if */

        } else { // crossValue came first, so its continuation does not count as a crossing

          crossValues[i] = 0;                      // record no crossing

        } /* end if */

        // After the first plateau ends, later plateaus are treated as reached mid-series.
        initiallyAtCrossValue = false;          // turn off flag

      } else {  // nothing to report about crossing value

        crossValues[i] = 0;         // record no crossing

      } /* end if */

    } /* end for */

    DataDimension crossValuesDimension = new DataDimension(crossValues);
    return crossValuesDimension;
  
  } /* end method */

  public DataDimension getReachValues(float reachValue) {
    // NOTE: This method takes into account repeated values
   
    float[] reachValues = new float[values.length];             // array of values to mark R's

    // Marks only the first index of each run equal to reachValue, so {3, 3, 1, 3} with reachValue
    // 3 gives {1, 0, 0, 1}.
    boolean reached = false;        // for not counting repeated values more than once

    // go through all the values
    for(int i = 0; i < values.length; i++) {

      if(values[i] == reachValue) {

        if(!reached) {
          reachValues[i] = 1;                       // reached
          reached = true;
        } /* end if */

      } else {     // no reaching

        reachValues[i] = 0;                         // not reached

        reached = false;

      } /* end if */
    } /* end for */

    DataDimension reachValuesDimension = new DataDimension(reachValues);
    return reachValuesDimension;

  } /* end method */

  public DataDimension getDirectionChanges() {

    float[] changeValues = new float[values.length];    // array of values to mark T's

    // Requires at least one value. Only strict peaks and valleys count, so a flat top like {1, 2,
    // 2, 1} marks nothing.
    changeValues[0] = 0; //ignore T at 0 since not interesting
    changeValues[values.length - 1] = 0; // ignore T at last value since not interesting

    // detect only local extrema (except for first and last indices)
    for(int i = 1; i < values.length-1; i++) {

      if( ((values[i-1] < values[i]) && (values[i+1] < values[i])) ) { //we've hit a peak
        changeValues[i] = 1; // 1 for local max

      } else if( ((values[i-1] > values[i]) && (values[i+1] > values[i])) ) { //we've hit a valley
        changeValues[i] = 1; // 1 for local min

      } else {                        // no local extremum detected
        changeValues[i] = 0;

      } /* end if */
    } /* end for */

    DataDimension changeValuesDimension = new DataDimension(changeValues);
    return changeValuesDimension;

  } /* end method */

// private methods

  private void updateStats() {

    // The mean uses a float running sum, so it can lose precision with many or large values.
    min = minimum(values);
    max = maximum(values);

    mean = mean(values);

    range = max - min;
    // center is the middle of min and max; for example, min 2 and max 10 give range 8 and center
    // 6.
    center = min + (range/2);

  } /* end method */

  private float minimum(float values[]) {

    float min;

    min = values[0];

    for(int i = 0; i < values.length; i++) {
      if(values[i] < min) {
        min = values[i];
      } /* end if */
    } /* for */

    return min;

  } /* end method */

  private float maximum(float values[]) {

    float max;

    max = values[0];

    for(int i = 0; i < values.length; i++) {
      if(values[i] > max) {
        max = values[i];
      } /* end if */
    } /* for */

    return max;

  } /* end method */

  private float mean(float values[]) {

    float sum = 0;
    float mean;

    for(int i = 0; i < values.length; i++) {
      sum += values[i];
    } /* end for */

    // An empty array gives 0/0, which is NaN for floats, but minimum and maximum fail before this
    // point is reached.
    mean = sum/values.length;

    return mean;

  }/* end method */



} /* end class */
