package sandbox;

/**
 * Maps a data series linearly onto a target range for pan, pitch, time or volume, with cutoffs
 * taken from the DataMapping.
 */
public class DataMapper
{

//% FUNCTION PAN
public static DataDimension mapPan( DataDimension data, 
                                    DataMapping dataMapping ) {

  return mapGeneric(
              data,
              dataMapping.panMin,
              dataMapping.panMax,
              dataMapping.panPolarity,
              dataMapping.dataCutoffMin,
              dataMapping.dataCutoffMax );
  
} /* end method */

//% FUNCTION pitch
public static DataDimension mapPitch( DataDimension data, 
                                      DataMapping dataMapping ) {
  
  return mapGeneric( 
              data,
              dataMapping.pitchMin, 
              dataMapping.pitchMax,
              dataMapping.pitchPolarity,
              dataMapping.dataCutoffMin,
              dataMapping.dataCutoffMax );

} /* end method */

//% FUNCTION TIME
public static DataDimension mapTime( DataDimension data, 
                                     DataMapping dataMapping ) {

  // Time always uses positive polarity, so later data maps to later time regardless of any
  // setting.
  return mapGeneric( 
              data,
              dataMapping.timeBegin,
              dataMapping.timeEnd,
              true, // always positive polarity
              dataMapping.dataCutoffMin,
              dataMapping.dataCutoffMax );
              
} /* end method */
  
//% FUNCTION VOLUME
public static DataDimension mapVolume( DataDimension data, 
                                       DataMapping dataMapping ) {

  return mapGeneric( 
              data,
              dataMapping.volumeMin,
              dataMapping.volumeMax,
              dataMapping.volumePolarity,
              dataMapping.dataCutoffMin,
              dataMapping.dataCutoffMax );

} /* end method */
  
//% linear mapping of data values into [mappingMin, mappingMax]

public static DataDimension mapGeneric( 
            DataDimension data,
            float mappingMin,
            float mappingMax,
            boolean polarity,
            float minCutoff,
            float maxCutoff ) {

  // Takes a copy-free view of data; the result is a new DataDimension, and the input is never
  // changed.
  float[] mappedValues = new float[data.getValues().length];

  float mappingRange = mappingMax - mappingMin;          // mapping range
  float mappingCenter = mappingMin + (mappingRange / 2); // mapping center

  // use this as a wrapper for case when cutoffs are known
  float dataMin,
        dataMax,
        dataRange,
        dataCenter;

  // check minCutoff against data.getMin()
  if( !Float.isNaN( minCutoff ) ) {
    dataMin = minCutoff;
  } else {
    dataMin = data.getMin();
  } // end if

  // check maxCutoff against data.getMax()
  if( !Float.isNaN( maxCutoff ) ) {
    dataMax = maxCutoff;
  } else {
    dataMax = data.getMax();
  } // end if

  // compute stats from cutoffs
  dataRange = dataMax - dataMin;
  dataCenter = dataMin + (dataRange / 2);

  // iterate through data and map values to mapped space
  for( int j = 0; j < data.getValues().length; j++ ) {

    //% initialize output array value
    mappedValues[j] = mappingCenter;

    // When every value is the same, or both cutoffs are equal, every output is the centre of the
    // mapping range, which avoids dividing by zero.
    if( dataRange != 0 ) {

      float dataPoint;

      //% cap outliers beyond the cutoffs to the dataMin or dataMax level
      if( data.getValues()[j] < dataMin ) {
        dataPoint = dataMin;
      } else if (data.getValues()[j] > dataMax ) {
        dataPoint = dataMax;
      } else {
        dataPoint = data.getValues()[j];
      }

      //% positive polarity
      if( polarity ) {

        // Example: for data range 0 to 10 mapped to 60 to 72, the value 10 gives 66 + (5/10)*12 =
        // 72. With inverse polarity the same value gives 60.
        mappedValues[j]+= ( ( ( dataPoint - dataCenter ) / dataRange ) * mappingRange );

      } // end if

      //% inverse polarity
      if( !polarity ) {

        mappedValues[j]-= ( ( ( dataPoint - dataCenter ) / dataRange ) * mappingRange );

      } // end if

    } // end if
  } // end for

  DataDimension mappedData = new DataDimension( 
                                        mappedValues, 
                                        data.getLabel(), 
                                        data.getType() );
  return mappedData;

}

} /* end class */
