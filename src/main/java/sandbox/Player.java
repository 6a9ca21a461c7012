/*
 * Plays a MIDI Sequence through the system sequencer and synthesizer and exposes playback position
 * and volume as Swing range models. play opens both devices, loads the sequence and starts a 100
 * ms Swing timer in Position. Each tick reads the sequencer's position into the model, applies the
 * hold loop and notifies change listeners. The end-of-track meta event sets a flag that the next
 * tick turns into stop, which closes the devices. The nested models read and write Player's
 * private fields directly, so they share its playing, holding, ended and holdPosition state.
 */
package sandbox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Player implements MetaEventListener {
    private Synthesizer synthesizer;
    private Sequencer sequencer;

    private Sequence currentSound;
    private boolean playing;
    private boolean paused;
    private boolean holding;
    /**
     * Start of the hold loop in milliseconds, captured by hold and moved by writes to the position
     * model while holding.
     */
    private int holdPosition;

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isHolding() {
        return holding;
    }

    public BoundedRangeModel getPosition() {
        return position;
    }

    public BoundedRangeModel getVolume() {
        return gain;
    }

    private Position position;
    private Gain gain;

    public Player() {
        init();
        position = new Position(this);
        gain = new Gain(this);
    }

    private void init() {
        try {
            sequencer = MidiSystem.getSequencer();
            sequencer.addMetaEventListener(this);
            synthesizer = MidiSystem.getSynthesizer();
        } catch (MidiUnavailableException e) {
            System.out.println("Can't access MIDI device");
        }
    }

    /**
     * Returns silently on null or non-Sequence input or when no sequencer was obtained; on a
     * device or sequence error it closes what it opened and returns without setting playing.
     */
    public void play(Object sound) {
        if (sequencer == null || sound == null || !(sound instanceof Sequence))
            return;

        currentSound = (Sequence) sound;

        try {
            sequencer.open();
            synthesizer.open();
        } catch (MidiUnavailableException e) {
            System.out.println(e.toString());
            sequencer.close();
            return;
        }

        try {
            sequencer.setSequence(currentSound);
        } catch (InvalidMidiDataException e) {
            System.out.println(e.toString());
            // Both devices opened above are closed on a bad sequence.
            sequencer.close();
            synthesizer.close();
            return;
        } catch (IllegalArgumentException e) {
            System.out.println(e.toString());
            sequencer.close();
            synthesizer.close();
            return;
        }

        sequencer.start();
        playing = true;
        // Cleared so an end-of-track flag left from the previous sequence does not stop this one
        // on the first tick.
        ended = false;
        position.startPlay();
    }

    /**
     * Does nothing unless playing; currentSound is cleared before stopPlay so updLength drops the
     * position maximum to 0.
     */
    public void stop() {
        if (playing) {
            playing = false;
            paused = false;
            holding = false;
            currentSound = null;
            position.stopPlay();
            sequencer.stop();
            synthesizer.close();
            sequencer.close();
        }
    }

    /**
     * Toggles; the sequencer keeps its position while stopped, so start resumes there, and the
     * timer keeps ticking on the frozen position.
     */
    public void pause() {
        if (playing) {
            if (!paused) {
                paused = true;
                sequencer.stop();
            } else {
                paused = false;
                sequencer.start();
            }
        }
    }

    /**
     * Toggling on records the current position; from then on the timer jumps back each time
     * playback passes it by 1000 ms.
     */
    public void hold() {
        if (playing) {
            if (!holding) {
                holding = true;
                holdPosition = position.getValue();
            } else
                holding = false;
        }
    }

    // Playback position in milliseconds, polled from the sequencer by a timer.
    private static class Position extends DefaultBoundedRangeModel implements ActionListener {
        /**
         * While playing, the clamped value from super seeks the sequencer, so 5000 seeks to
         * 5,000,000 µs, and while holding the loop start follows the written value; otherwise the
         * model is pinned at 0.
         */
        public void setValue(int newValue) {
            if (player.playing) {
                super.setValue(newValue);
                setPosition(super.getValue());
                if (player.holding)
                    player.holdPosition = newValue;
            } else
                super.setValue(0);
        }

        private int getPosition() {
            // Microseconds become milliseconds, truncated into an int.
            return (int) (player.sequencer.getMicrosecondPosition()/1000);
        }

        private void setPosition(int value) {
            // Milliseconds are scaled back to microseconds, in long arithmetic so long sequences
            // do not overflow.
            player.sequencer.setMicrosecondPosition(value*1000L);
        }

        private Timer timer;
        private boolean started;
        private final Player player;

        public Position(Player player) {
            this.player = player;
            started = false;
            timer = new Timer(100, this);
        }

        /**
         * started marks the next tick to push the current volume to the freshly opened
         * synthesizer.
         */
        public void startPlay() {
            timer.start();
            updLength();
            started = true;
        }

        public void stopPlay() {
            timer.stop();
            updLength();
        }

        /**
         * The maximum follows the sequence length, so a 90,000,000 µs sequence gives 90000; with
         * no sequence it is 0.
         */
        private void updLength() {
            int length;
            if (player.currentSound != null)
                length = (int) (player.currentSound.getMicrosecondLength()/1000);
            else
                length = 0;
            super.setMaximum(length);
        }

        public void actionPerformed(ActionEvent e) {
            // Playback that ended or was stopped is shut down here, on the timer's event-dispatch
            // thread, rather than inside meta.
            if (!player.playing || player.ended) {
                player.stop();
            } else {
                if (started) {
                    player.gain.updateGain();
                    started = false;
                }
                // While holding, loop back to the hold point after one second.
                if (player.holding && getPosition() >= player.holdPosition+1000) {
                    setPosition(player.holdPosition);
                    // super.setValue bypasses the override, so the sequencer is not seeked a
                    // second time and holdPosition is not rewritten.
                    super.setValue(player.holdPosition);
                } else
                    super.setValue(getPosition());
            }

            // Listeners hear every tick, including the one that stops playback.
            player.onChange();
        }
    }

    private boolean ended = false;

    /**
     * Only records end of track; the timer acts on it at its next tick.
     */
    public void meta(MetaMessage message) {
        // End-of-track meta event
        if (message.getType()==0x2F) ended = true;
    }

    // Volume in percent, applied to all synthesizer channels.
    private static class Gain extends DefaultBoundedRangeModel {
        private final Player player;

        public Gain(Player player) {
            // Starts at 80 of a 0 to 100 range with zero extent.
            super(80, 0, 0, 100);
            this.player = player;
        }

        public void setValue(int pos) {
            super.setValue(pos);
            updateGain();
        }

        private void updateGain() {
            // Without a MIDI device there is no synthesizer to set.
            if (player.synthesizer == null) return;
            int pos = getValue();
            // Scales the percentage onto MidiRenderer.MAX_VOLUME, so 50 gives half of it,
            // truncated.
            int value = (int) (MidiRenderer.MAX_VOLUME*(pos/100.0));
            MidiChannel[] cs = player.synthesizer.getChannels();
            // Controller 7 is channel volume
            for (int i=0; i<cs.length; i++)
                cs[i].controlChange(MidiRenderer.CONTROL_VOLUME, value);
        }
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    public void onChange() {
        ChangeEvent e = new ChangeEvent(this);
        // Iterating a snapshot lets a listener add or remove listeners while being notified.
        Object[] ls = listeners.toArray();
        for (int i=0; i<ls.length; i++)
            ((ChangeListener) ls[i]).stateChanged(e);
    }

    private Vector listeners = new Vector();
}
