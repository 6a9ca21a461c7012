package edu.bu.lite.spex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * This is a collection of StellarFrames used to define the sequence of stellar
 * evolution.
 */
public class StellarSequence implements Comparator {
	
	private ArrayList sequence = new ArrayList();
	private StellarFrame currentFrame = new StellarFrame();

	private ArrayList listeners = new ArrayList();
	
	public synchronized void addSequenceListener(StellarSequenceListener l) {
		if (! listeners.contains(l)) {
			listeners.add(l);
		}
	}
	
	public synchronized void removeSequenceListener(StellarSequenceListener l) { 
		if (listeners.contains(l)) { 
			listeners.remove(l);
		}
	} 
	
	public void notifyListeners() {
		ArrayList list;
		//	 Copy the handler list in case a handler wants to
		//	 remove itself or add a different handler in the event notification
		//	 method.
		synchronized (this) {
			list = (ArrayList)listeners.clone();
		}
		
		int K = list.size();
		// Walk through the listener list and call sequenceChanged in 
		// each one.
		for (int i=0; i<K; i++) {
			StellarSequenceListener client = (StellarSequenceListener)list.get(i);
			client.sequenceChanged(this);
		}
	}
	
	/**
	 * Instantiate a null sequence.
	 */
	public StellarSequence() { } 

	/**
	 * Instantiate a sequence from an Array of sequence (steps).
	 */
	public StellarSequence(StellarFrame[] s) {
		// Ticks are laid end to end: each frame's tickNum is the sum of numTicks of all earlier
		// frames, so tickNum increases in frame order.
		int tickNum = 0;
		int numTicks = 10;		
		for (int i=0; i<s.length; i++) {
			// Use the natural log of the duration to calculate
			// the number of ticks.
			if (s[i].duration >= 1) { 
				s[i].logduration = Math.log(s[i].duration);
				// numTicks is the rounded natural log of the duration, e.g. a duration of 1e6
				// gives ln = 13.8, so 14 ticks; a duration under about 1.65 rounds to 0 ticks.
				numTicks = (int)Math.round(s[i].logduration);
			} else {
				// A duration below one year, whose log would be negative, still gets one tick, so the
				// frame takes up space on the tick axis and tick numbers keep growing.
				s[i].logduration = 0;
				numTicks = 1;
			}
			s[i].numTicks = numTicks;
			s[i].tickNum = tickNum;
			tickNum += numTicks;
			sequence.add(s[i]);
		}
	}
	
	/** 
	 * Get the acutal stellar sequence frame used at the current tick.
	 */
	public StellarFrame getCurrentFrame() { 
		return currentFrame;
	}
	
  /**
	  * Get the frame associated with index idx.  This is the nth step in the 
	  * interpolation process.
	  *
	  * @param idx is the index of the frame to return.
	  * @return null if the index can't be found.
	  */
	public StellarFrame getFrameAt(int idx) {
		StellarFrame rval = null;
		try {
			rval = (StellarFrame)sequence.get(idx);
	 }
	 catch (Exception e) {
	 }
	 return rval;
	}
	
	/**
	 * Get the frames of this sequence.
	 * 
	 * @return the list of frames.  This is a copy of an internal ArrayList.
	 */ 
	public StellarFrame[] getFrames() { 
		return (StellarFrame[])sequence.toArray(new StellarFrame[0]);
	}
	
	/**
	 * @return The number of steps in the animatiion sequence.
	 */
	public int getNumSteps() {
		return sequence.size();
	}
	
	/**
	  * Get the number of ticks (time step units) over the course of the 
	  * interpolated stellar sequence.
	  *
	  * @return the length of the sequence as represented by tick numbers.
 	  */
	public int getNumTicks() {
		// This measures from the first frame's tickNum to the last one's, so the last frame's own
		// ticks are not counted; a single frame gives 0.
		if (sequence != null && sequence.size() >= 1) {
			StellarFrame startFrame = (StellarFrame)sequence.get(0);
			StellarFrame endFrame = (StellarFrame)sequence.get(sequence.size()-1);		
			return endFrame.tickNum - startFrame.tickNum;
		}
		return 0;
	}

	private StellarFrame compareToTickNum = new StellarFrame();

	/** 
	 * Set the current frame to reflect the stellar structure for the given
	 * tick number.
	 *
	 * @param tickNum The time step number
	 * @see getNumTicks
	 */
	public void setTickNum(int tickNum) {
		compareToTickNum.tickNum = tickNum;
		// The binary search only works because the constructor assigns tickNum in increasing
		// order.
		int idx = Arrays.binarySearch(sequence.toArray(), compareToTickNum, new Comparator() {
				public int compare(Object o1, Object o2) {
					if (o1 instanceof StellarFrame && o2 instanceof StellarFrame) {
						// The probe frame compareToTickNum is shared and not synchronized, so
						// concurrent calls to setTickNum can overwrite each other's probe.
						double diff = ((StellarFrame)o1).tickNum - ((StellarFrame)o2).tickNum;						
						if (diff == 0) {
							return 0;
						}
						return diff > 0 ? 1 : -1;
					}
					throw new IllegalArgumentException("Cant' compare Apples to Oranges.");
				}
			});
		if (idx >= 0) { 
			this.setStepIdx(idx);
		} else {
			// The tickNumber requested does not match a specific frame. It must
			// be between two frames.  Interpolate between the two.
			
			idx = -idx - 1;

			// Get the number of steps in this sequence.
			int K = getNumSteps();
			// If the idx reaches K, the tick lies past the last frame,
			// so go ahead and set the step to the last one.
			if (idx >= K) {
				// Set step to the last one: step K-1
				this.setStepIdx(K-1);
			} else {
				// Get the previous frame
				StellarFrame f1 = (StellarFrame)sequence.get(idx-1);
				// Get the next frame.
				StellarFrame f2 = (StellarFrame)sequence.get(idx);
				
				// Get the fraction of the previous stage at which the current tickNum falls.
				double percent = (tickNum - f1.tickNum)/((double)f1.numTicks);
				double year = f1.start + percent * f1.duration;
				
				this.currentFrame.interpolate(year, f1, f2);
				this.currentFrame.notifyListeners();
			}
		}
	}

	private double stepIdx=0;
		
	/** The current step used in the animation.
	  * 
	  * @return a position in the animatiion sequence for the currentFrame 
	  * of the sequence.  This acts as an indication of how far into the
	  * series of steps the current frame is at.
	  */
	public double getStepIdx() {
		return stepIdx;
	}
	
	/** 
	 * Set the stepIndex to be a whole number.
	 *
	 * @see setStepIdx(double)
	 */ 
	public void setStepIdx(int newIndex) {
		// Bounds check, then simply copy the StellarFrame object.
		if (newIndex < sequence.size() && newIndex >= 0) {
			// Both the sequence and the current frame keep stepIdx, so listeners of the frame can
			// read the position.
			this.stepIdx = newIndex;			
			this.currentFrame.copyInto((StellarFrame)sequence.get(newIndex));
			this.currentFrame.stepIdx = stepIdx;
			this.currentFrame.notifyListeners();
		}
	}
	
	/**
	 * Set the stepIndex to be a real number between 0 and the number of 
	 * sequence frames in this StellarSequence.
	 *
	 * @param newIndex is a real number between 0 and the number of sequence
	 * frames in this stellar sequence.  Interpolations will be made for values
	 * between 0 and the number of steps - 1.  
	 */
	public void setStepIdx(double newIndex) {
		if (newIndex < 0) {
			this.setStepIdx(0);
			return;
		}
		// Values at or past the last index clamp to the last frame, so nextStep never moves beyond
		// it.
		if (newIndex >= (sequence.size()-1)) {
			this.setStepIdx(sequence.size()-1);
			return;
		}
		
		this.stepIdx = newIndex;
		
		// Within 0.01 of a whole index the exact stored frame is used instead of an interpolation,
		// e.g. 2.995 snaps to frame 3.
		double EPS = 0.01;
		int prevIndex = (int)Math.floor(stepIdx);
		int nextIndex = (int)Math.ceil(stepIdx);
		double prevDiff = stepIdx - Math.floor(stepIdx);
		double nextDiff = Math.ceil(stepIdx) - stepIdx;
		if (prevDiff < EPS) {
			this.setStepIdx(prevIndex);
			return;
		}
		if (nextDiff < EPS) {
			this.setStepIdx(nextIndex);
			return;
		}

		StellarFrame prevFrame = (StellarFrame)sequence.get(prevIndex);
		StellarFrame	nextFrame = (StellarFrame)sequence.get(nextIndex);
		// The fractional part of the index is taken as a fraction of the previous frame's
		// duration, e.g. 2.25 means 25% of frame 2's span.
		double year = prevFrame.start + prevDiff * prevFrame.duration;
		
		currentFrame.stepIdx = stepIdx;
		currentFrame.interpolate(year, prevFrame, nextFrame);
		currentFrame.notifyListeners();
	}
	
	/** 
 	 * Advance the stepIndex by 1 unit.  The maximum value of the stepIndex is 
 	 * 1 less than the number of steps in the sequence.
 	 */
	public void nextStep() {
		this.setStepIdx(this.stepIdx + 1.);
	}

	/**
	 * Advance the stepIndex by -1 units.  The minimum index of the step index
	 * is 0 and the maxiumum is the number of steps minus 1.
	 */
	public void prevStep() {
		this.setStepIdx(this.stepIdx - 1.);
	}	
	
	/**
	 * Set the first step to be used.
	 */
	public void firstStep() {
		this.setStepIdx(0);
	}

	/** 
	 * Set the last step to be used.
	 */
	public void lastStep() {
		this.setStepIdx(sequence.size() - 1);
	}	
	
	private long viewDuration = 30000;

	public double getDuration() {
		// At least two frames are needed for a span; a single frame reports 0.
		if (sequence != null && sequence.size() >= 2) {
			StellarFrame startFrame = (StellarFrame)sequence.get(0);
			StellarFrame endFrame = (StellarFrame)sequence.get(sequence.size()-1);		
			return endFrame.end - startFrame.start;
		}
		return 0;
	}


	private StellarFrame compareTo = new StellarFrame();
	
	/**
	 * This orders frames by start year, and the year lookups below rely on the frames already
	 * being sorted by start.
	 */
	public int compare(Object o1, Object o2) {
		if (o1 instanceof StellarFrame && o2 instanceof StellarFrame) {
			double diff = ((StellarFrame)o1).start - ((StellarFrame)o2).start;
			if (diff == 0) {
				return 0;
			}
			return diff > 0 ? 1 : -1;
		}
		throw new IllegalArgumentException("Cant' compare Apples to Oranges.");
	}
	
	/**
	 * Get the stellar parameters for an interpolation frame at a given year.  A
	 * new frame is created on each call.  This is used to generate a number of frames
	 * at fixed year intervals.
	 *
	 * @param year The year (age) for which the frame is computed.
	 */
	public StellarFrame getFrameForYear(double year) {
		StellarFrame newFrame = new StellarFrame();
		newFrame.start = year;
	
		return setFrameForYear(newFrame, year);
	}
	
	private StellarFrame setFrameForYear(StellarFrame newFrame, double year) {
		int K = getNumSteps();
		if (K <= 0) {
			return newFrame;
		}
		if (K == 1) {
			newFrame.copyInto((StellarFrame)sequence.get(0));
			return newFrame;
		}
		int idx = -1;
		// Locking on compareTo protects the shared probe here, but setTimeInYears uses the same
		// probe without this lock.
		synchronized (compareTo) {
			compareTo.start = year;
			idx = Arrays.binarySearch(sequence.toArray(), compareTo, this);
		}
		if (idx >= 0) {
			newFrame.copyInto((StellarFrame)sequence.get(idx));
			return newFrame;			
		}
		StellarFrame f1 = null, f2 = null;

		idx = -idx - 1;
		// A year beyond the last start is treated as lying on the last frame.
		if (idx == K) {
			idx--;
		} 
		// Years before the first start or in the last frame's range get the edge frame copied,
		// with no extrapolation; a year before the last start lies between the last two frames.
		if (idx == 0 || year > ((StellarFrame)sequence.get(K-1)).start) {
			newFrame.copyInto((StellarFrame)sequence.get(idx));
			return newFrame;			
		}
		f1 = (StellarFrame)sequence.get(idx-1);
		f2 = (StellarFrame)sequence.get(idx);		
	
		newFrame.interpolate(year, f1, f2);
			
		return newFrame;
	}
	
	/**
	 * Set the frame for a given year.
	 * @param year The age of the star to return in years.
	 */
	public void setTimeInYears(double year) { 
		int K = getNumSteps();
		if (K <= 0) {
			return;
		}
		if (K == 1) {
			setStepIdx(0);
			return;
		}

		// Interpolation here does not update stepIdx, so getStepIdx can disagree with the current
		// frame afterwards.
		compareTo.start = year;
		int idx = Arrays.binarySearch(sequence.toArray(), compareTo, this);
		if (idx >= 0) {
			this.setStepIdx(idx);  // Uses the current frame
			return;
		} 

		StellarFrame f1 = null, f2 = null;

		idx = -idx - 1;
		if (idx == K) {
			idx--;
		} 
		if (idx == 0) {
			setStepIdx(0);
		} else if (year > ((StellarFrame)sequence.get(K-1)).start) {
			setStepIdx(K-1);
		} else {
			f1 = (StellarFrame)sequence.get(idx-1);
			f2 = (StellarFrame)sequence.get(idx);		

			currentFrame.interpolate(year, f1, f2);
			currentFrame.notifyListeners();
		}
	}	
		
	/** 
	 * Set the percent complete.  This will set the step index to
	 * percent*getNumSteps().  This is useful for quickly
	 * stepping through the sequence a step at a time.
	 *
	 * @param percent is a fraction of the sequence to move to.
	 */
	public void setPercentComplete(double percent) {
		// percent 1.0 gives getNumSteps(), which setStepIdx(double) clamps to the last index.
		this.setStepIdx(percent * this.getNumSteps());
	}
		 
}
