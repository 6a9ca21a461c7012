/*
 * Callback that StellarFrame.notifyListeners invokes with the changed frame.
 */
package edu.bu.lite.spex;

public interface StellarFrameListener {
	public void frameChanged(StellarFrame f);
}
