/*
 * Labelled Swing action that keeps a reference to the explorer window; initializeGui uses it for
 * its toolbar entries.
 */
package edu.bu.lite.spex;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MyAbstractAction
	extends AbstractAction
{
    private final SpectrumExplorer spectrumExplorer;
	public MyAbstractAction(SpectrumExplorer spectrumExplorer, String label) {
        super(label);
        this.spectrumExplorer = spectrumExplorer;
	}
	public void actionPerformed(ActionEvent evt) {
	}
}
