package edu.bu.lite.spex;

/**
 * This interface is used to inform someone that the stellar sequence has changed.
 * The StellarSequence is altered to reflect different stages of star evolution
 * and is animated by a number of tiem steps called ticks.
 *
 * @see StellarSequence
 * @see StellarPath
 */
public interface StellarSequenceListener {
	/** 
	 * This method is invoked if the state of the sequence changes.  In otherwords,
	 * if the tick number, or frame associated with the tick number changes, this
	 * method will be called.
	 *
	 * @param seq The StellarSequence to which a change has occured
 	 */
	public void sequenceChanged(StellarSequence seq);
}
