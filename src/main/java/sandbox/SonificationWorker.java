package sandbox;

import javax.sound.midi.Sequence;

/**
 * Class to handle the actual sonification Sequence construction. It is handled
 * as a SwingWorker so that the GUI does not hang while working with large
 * datasets.
 *
 * @see SwingWorker
 */
class SonificationWorker extends SwingWorker {

    private final SandboxPanel.JPanelPlayControl controls;

    SonificationWorker(SandboxPanel.JPanelPlayControl controls) {
        super();
        this.controls = controls;
    }

    /**
     * A fresh 200-ticks-per-quarter Sequence means no events from an earlier render carry over.
     */
    public Object construct() {
        try {
            // reset the sonification object
            controls.panel.sonification = new Sequence(Sequence.PPQ, MidiRenderer.RESOLUTION);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returning here skips handleChange, so Play stays disabled.
            return new Object();
        }
        controls.renderMappings();
        controls.renderSonification();
        // handleChange runs after play starts so the controls reflect the playing state.
        controls.panel.player.play(controls.panel.sonification);
        controls.handleChange();
        return new Object();
    }

}
