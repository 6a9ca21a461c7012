/*
 * Represents one step of a star's evolution: a time span, temperature, luminosity and radius, an
 * optional screen point, and tick counters. Frames can be filled in by copying or by linear
 * interpolation between two others. Registered listeners are told of changes only when
 * notifyListeners is called.
 */
package edu.bu.lite.spex;

import java.util.ArrayList;

public class StellarFrame implements Cloneable {

	public double start = 0.;
	public double end = 0.;
	/**
	 * Kept as end - start by the constructors that take an end, by interpolate, and when copied by
	 * copyInto.
	 */
	public double duration = 0.;
	public double T = 1.;
	public double L = 1.;
	public double R = 1.;
	public String description = "";
	
	public double stepIdx = 0.;
	public int tickNum = 0;
	public int numTicks = 1;
	public double logduration = 0.;
	/**
	 * x and y stay -1 unless a constructor supplies a screen point.
	 */
	public int x=-1;
	public int y=-1;
	
	public StellarFrame() {
	}
	
	//constructor
	public StellarFrame(double stepIdx, double start, double end, double T, double L, double R) { 
		this( stepIdx, start, end, T, L, R, "");
	}

	//constructor
	public StellarFrame(double stepIdx, double start, double end, double T, double L, double R, String description) { 
		this.stepIdx = stepIdx;
		this.start = start;
		this.end = end;
		this.duration = end - start;
		this.T = T;
		this.L = L;
		this.R = R;
		
		this.description = description;
	}

	//constructor
	public StellarFrame(double stepIdx, int x, int y) { 
		this.stepIdx = stepIdx;
		this.x = x;
		this.y = y;
		// T is set to -1 here instead of keeping its default of 1.
		T = -1;
	}

	//constructor
	public StellarFrame(double stepIdx, double start, double T, double L, double R, int x, int y) { 
		this( stepIdx, start, T, L, R, x, y, "");
	}

	//constructor
	public StellarFrame(double stepIdx, double start, double T, double L, double R, int x, int y, String description) { 
		this.stepIdx = stepIdx;
		this.start = start;
		// This form has no end time, so end and duration are both set to -1.
		this.end = -1.;
		this.duration = -1;
		this.T = T;
		this.L = L;
		this.R = R;
		this.x = x;
		this.y = y;
		this.description = description;
	}

	//constructor
	public StellarFrame(double stepIdx, double start, double end, double T, double L, double R, int x, int y, String description) { 
		this.stepIdx = stepIdx;
		this.start = start;
		this.end = end;
		this.duration = end - start;
		this.T = T;
		this.L = L;
		this.R = R;
		this.x = x;
		this.y = y;
		this.description = description;
	}
	
	private ArrayList listeners = new ArrayList();
	/**
	 * Adding the same listener twice has no effect.
	 */
	public synchronized void addFrameListener(StellarFrameListener l) {
		if(!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public synchronized void removeFrameListener(StellarFrameListener l) {
		if(listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	public void notifyListeners() {
		ArrayList list;
		synchronized(this) {
			// The list is copied under the lock, and the callbacks run outside it, so a listener
			// may add or remove listeners during frameChanged without breaking the loop.
			list = (ArrayList) listeners.clone();
		}
		for(int K=list.size(), i=0; i<K; i++) {
			StellarFrameListener client = (StellarFrameListener) list.get(i);
			client.frameChanged(this);
		}
	}
	
	/**
	 * Copies every value field but not the listener list, so each frame keeps its own listeners.
	 */
	public void copyInto(StellarFrame from) {
		this.start = from.start;
		this.end = from.end;
		this.duration = from.duration;
		this.stepIdx = from.stepIdx;
		this.T = from.T;
		this.L = from.L;
		this.R = from.R;
		this.x = from.x;
		this.y = from.y;
		this.description = from.description;
		this.tickNum = from.tickNum;
		this.numTicks = from.numTicks;
		this.logduration = from.logduration;
	}	
	
	/**
	 * Places this frame at year on the straight line between f1 and f2, with the span running up
	 * to f2.start. Example: f1.start = 0, f2.start = 10, year = 2.5, and T from 1000 to 2000 give
	 * T = 1250 and duration = 7.5.
	 */
	public void interpolate(double year, StellarFrame f1, StellarFrame f2) {
		this.start = year;
		this.end = f2.start;
		this.duration = end - start;
		this.stepIdx = interpolate(year, f1.start, f2.start, f1.stepIdx, f2.stepIdx);
		this.T = interpolate(year, f1.start, f2.start, f1.T, f2.T);
		this.L = interpolate(year, f1.start, f2.start, f1.L, f2.L);
		this.R = interpolate(year, f1.start, f2.start, f1.R, f2.R);
		this.x = (int) Math.round(interpolate(year, f1.start, f2.start, f1.x, f2.x));
		this.y = (int) Math.round(interpolate(year, f1.start, f2.start, f1.y, f2.y));
		this.description = f1.description+" "+f2.description;
		this.tickNum = (int) Math.round(interpolate(year, f1.start, f2.start, f1.tickNum, f2.tickNum));
		// This uses the tickNum just computed above, so it is the count of ticks left until f2,
		// and it depends on that line running first.
		this.numTicks = f2.tickNum - tickNum;
		this.logduration = StellarPath.log10(duration);
	}
	
	/**
	 * Two-point linear interpolation. When x1 equals x2, the double division yields NaN or
	 * infinity instead of throwing.
	 */
	public static double interpolate(double x, double x1, double x2, double y1, double y2) {
		return ( (x2 - x) * y1 +  (x - x1) * y2  ) / (x2 - x1);
	}
	
	public String toString() {
		String str = "";
		// Fields are tab-separated, with year, kelvin, solar-luminosity and solar-radius tags.
		str += stepIdx+": "+start+"(yrs)\t"+T+" K\t"+L+" Lsun\t"+R+" Rsun\t"+description;
		return str;
	}
}
