package sandbox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel with the playback controls of a data sonification.
 */
public class SandboxPanel extends JPanel {
    /**
     * handle to this panel
     */
    SandboxPanel sandboxPanel = this;
    /**
     * sonification playback controls panel
     */
    JPanelPlayControl jPanelPlayControl = new JPanelPlayControl(this);
    /**
     * associated data mappings
     */
    DataMapping[] dataMappings;
    /**
     * data to be sonified
     */
    DataDimension[] data;
    /**
     * data mappings
     */
    DataDimension mappedTime;
    /**
     * Keyed by the Integer index of the data dimension, holding the mapped DataDimension.
     * renderMappings rebuilds them; importData and resetData set them back to null.
     */
    Hashtable mappedPitch;
    Hashtable mappedPan;
    Hashtable mappedVolume;
    /**
     * MIDI sequence
     */
    Sequence sonification;
    /**
     * MIDI player
     */
    Player player;
    /**
     * swing worker to render sonification
     */
    SwingWorker swingWorker;

    /**
     * height of the main window
     */
    int frameHeight = 590;
    /**
     * data has been imported
     */
    boolean dataInitialized = false;
    boolean packFrame = false;

    /**
     * imports the given a two dimensional array of floats
     *
     * @param rawData the data to be sonified
     */
    public void importData(float[][] rawData) {
        // A flagged earlier import is torn down before the new arrays are built, so nothing from
        // the old data can reach a later render.
        if (dataInitialized) {
            data = null;
            dataMappings = null;
            // doClick runs the Stop handler, which stops the player, clears the rendered state and
            // resets the Pause and Hold toggles. A direct player.stop() would leave the toggles as
            // they were.
            if (player != null) jPanelPlayControl.stop.doClick();
            // A render still running would otherwise write into the fields cleared below.
            if (swingWorker != null) {
                swingWorker.interrupt();
                swingWorker = null;
            }
            sonification = null;
            mappedPan = null;
            mappedPitch = null;
            mappedVolume = null;
            mappedTime = null;
        }

        // With no import flagged, this is the first data, so the controls disabled by the
        // constructor are switched on.
        if (!dataInitialized) {
            // enable the play controls
            jPanelPlayControl.setEnabled(true);
        }

        // Array sizes follow rawData.length. An empty input gives empty arrays, and a later render
        // then adds no events.
        dataInitialized = true;
        data = new DataDimension[rawData.length];
        dataMappings = new DataMapping[rawData.length];

        // One row becomes a single type-1 pitch dimension. With several rows, row 0 is type 0 with
        // a time mapping and the rest are type 1 with pitch mappings. Example: 3 rows give Data1
        // as time, and Data2 and Data3 as pitch.
        for (int i = 0; i < rawData.length; i++) {
            if (rawData.length == 1) { // only one dataset
                data[i] = new DataDimension(rawData[i], "Data" + Integer.toString(i + 1), DataMapping.DATA_TYPE_PITCH);
                dataMappings[i] = DataMapping.getDefaultPitchMapping();
            } else {
                if (i == 0) { // if more than one dataset, first is interpreted as absolute time
                    data[i] = new DataDimension(rawData[i], "Data" + Integer.toString(i + 1), DataMapping.DATA_TYPE_TIME);
                    dataMappings[i] = DataMapping.getDefaultTimeMapping();
                } else {
                    data[i] = new DataDimension(rawData[i], "Data" + Integer.toString(i + 1), DataMapping.DATA_TYPE_PITCH);
                    dataMappings[i] = DataMapping.getDefaultPitchMapping();
                }
            }

            // Cutoffs start at the dimension's own minimum and maximum.
            dataMappings[i].dataCutoffMin = data[i].getMin();
            dataMappings[i].dataCutoffMax = data[i].getMax();
        }
    }

    /**
     * imports the given array of float arrays
     *
     * @param rawData the data to be sonified
     */
    public void importData(Object[] rawData) {
        // Same rules as the float[][] overload, except that the pitch rows of a multi-row import
        // also get pitch interpolation. Every element must be a float[], or the casts below throw
        // ClassCastException.
        if (dataInitialized) // previous import
        {
            data = null;
            dataMappings = null;
            if (player != null) jPanelPlayControl.stop.doClick();

            if (swingWorker != null) {
                swingWorker.interrupt();
                swingWorker = null;
            }
            sonification = null;
            mappedPan = null;
            mappedPitch = null;
            mappedVolume = null;
            mappedTime = null;
        }

        if (!dataInitialized) // no previous import
        {
            jPanelPlayControl.setEnabled(true); // enable the play controls
        }

        dataInitialized = true;
        data = new DataDimension[rawData.length];
        dataMappings = new DataMapping[rawData.length];

        for (int i = 0; i < rawData.length; i++) {
            if (rawData.length == 1) { // only one dataset
                data[i] = new DataDimension((float[]) rawData[i], "Data" + Integer.toString(i + 1), DataMapping.DATA_TYPE_PITCH);
                dataMappings[i] = DataMapping.getDefaultPitchMapping();
            } else {
                if (i == 0) // if more than one dataset, first is interpreted as absolute time
                {
                    data[i] = new DataDimension((float[]) rawData[i], "Data" + Integer.toString(i + 1), DataMapping.DATA_TYPE_TIME);
                    dataMappings[i] = DataMapping.getDefaultTimeMapping();
                } else {
                    data[i] = new DataDimension((float[]) rawData[i], "Data" + Integer.toString(i + 1), DataMapping.DATA_TYPE_PITCH);
                    dataMappings[i] = DataMapping.getDefaultPitchMapping();
                    // This selects the continuous pitch renderers in renderSonification for these
                    // rows.
                    dataMappings[i].pitchInterpolation = true;
                }
            }

            dataMappings[i].dataCutoffMin = data[i].getMin();
            dataMappings[i].dataCutoffMax = data[i].getMax();
        }
    }

    /**
     * Ask for a file and save the sonification Sequence to it as a MIDI file.
     */
    public void exportMidiFile() {
        try {
            // The chooser opens in the working directory of the JVM.
            File file = new File(System.getProperty("user.dir"));
            JFileChooser fc = new JFileChooser(file);
            fc.setDialogTitle("Enter a File Name for Export");
            // The chooser's accept-all filter is not removed, so other files can still be chosen.
            fc.addChoosableFileFilter(new MidiFileFilter(this));
            // Only an approved dialog saves. Cancel and close do nothing.
            int result = fc.showDialog(sandboxPanel, "Export");
            if (result == JFileChooser.APPROVE_OPTION) {
                saveMidiFile(fc.getSelectedFile());
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Save the sonification Sequence as a MIDI file.
     *
     * @param file the target file
     */
    public void saveMidiFile(File file) {
        try {
            // If the new Sequence cannot be built, rendering continues on the existing
            // sonification, which may be null.
            try {
                // reset the sonification object
                sonification = new Sequence(Sequence.PPQ, MidiRenderer.RESOLUTION);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The mappings and sequence are rendered again from the current data, on the calling
            // thread, and replace panel.sonification. The Loop option in stateChanged replays that
            // field.
            jPanelPlayControl.renderMappings();
            jPanelPlayControl.renderSonification();

            // find all of the necessary information to write the file
            int[] fileTypes = MidiSystem.getMidiFileTypes(sonification);

            // exit if there are no file types available for this sequence
            if (fileTypes.length == 0) {
                // The sequence types no MIDI file format, so nothing is written and no exception
                // is raised.
                System.out.println("Can't save sequence");
            } else {
                // call the static write method of the MidiSystem object to complete the save operation	
                if (MidiSystem.write(sonification, fileTypes[0], file) == -1) {
                    // A -1 from write is turned into an exception so it reaches the catch below.
                    throw new Exception("Problems writing to file");
                }
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // **************************************************
    // Constructor and main for the stand-alone application
    // **************************************************

    public SandboxPanel() {

        //Initialise sonification controls
        jPanelPlayControl.setEnabled(false);

        //Set layout bounds etc.
        setLayout(new GridBagLayout());

        // The controls stay at their preferred size in the top-left cell and do not stretch.
        add(jPanelPlayControl, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        //Update size etc.
        validate();
    }

    //Main method
    public static void main(String[] args) {

        // set look and feel according to system look and feel
        try {
            // A look-and-feel failure is only printed, and the default look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Create the sandbox frame
        SandboxPanel panel = new SandboxPanel();

        JFrame frame = new JFrame();
        frame.setTitle("Sonification Sandbox Panel");
        frame.setContentPane(panel);

        //Pack frames that have useful preferred size info, e.g. from their layout
        frame.pack();

        //Maximized dimension
        int frameMaximizedWidth = 800;

        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize returns a copy, so clamping it only affects the position math and does not
        // resize the frame.
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        // Horizontal centering uses a fixed 800-pixel width, not the packed width. Example: a
        // 1280-wide screen gives x = 240.
        frame.setLocation((screenSize.width - frameMaximizedWidth) / 2, (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);

        // Closing the window ends the whole JVM.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }

    /**
     * Playback controls and MIDI export button.
     */
    public static class JPanelPlayControl extends JPanel implements ActionListener, ItemListener, ChangeListener {
        private Object song;
        JSlider position;
        JLabel positionLabel;
        JSlider gain;
        JButton play;
        JButton stop;
        JToggleButton pause;
        JToggleButton hold;
        JToggleButton loop;
        JButton jButtonExportMidi;
        final SandboxPanel panel;

        public JPanelPlayControl(SandboxPanel panel) {
            this.panel = panel;
            //Set up the jButtons and other components		
            jButtonExportMidi = new JButton("Export MIDI");

            // This must run before mkView: the position slider uses the player's model, and
            // handleChange reads its state.
            initPlayer();

            //Set the event handling of the jButtons
            jButtonExportMidi.addActionListener(new JButtonExportMidiListener());
            // The button stays disabled until importData enables the controls.
            jButtonExportMidi.setEnabled(false);

            //Set layout configuration
            setLayout(new GridBagLayout());
            add(mkView(), new GridBagConstraints(0, 0, 1, 1,
                    1.0f, 0.0f, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
            add(jButtonExportMidi, new GridBagConstraints(1, 0, 1, 1,
                    1.0f, 0.0f, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 0), 0, 0));
        }

        //Initialisation of the player
        private void initPlayer() {
            panel.player = new Player();
            panel.player.addChangeListener(this);
        }

        //The view of the controls
        public Container mkView() {
            JPanel p = new JPanel(new GridBagLayout());
            p.add(mkPlayBar(), new GridBagConstraints(
                    0, 0, 1, 1,
                    1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0),
                    0, 0));
            p.add(mkPositionBar(), new GridBagConstraints(
                    0, 1, 1, 1,
                    1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0),
                    0, 0));
            // This needs every button and the slider to exist, so both bars are built first.
            handleChange();
            return p;
        }

        //Set the jButtons for play
        private Container mkPlayBar() {
            Box b = new Box(BoxLayout.X_AXIS);
            play = mkB("Play", b);
            stop = mkB("Stop", b);
            pause = mkCheckB("Pause", b);
            hold = mkCheckB("Hold", b);
            loop = mkCheckB("Loop", b);
            return b;
        }

        //Position bar
        private Container mkPositionBar() {
            Box b = new Box(BoxLayout.X_AXIS);
            mkL(" ", b);
            positionLabel = mkL("0:00 / 0:00", b);
            // The width is matched to the Play button, which mkPlayBar has already created.
            positionLabel.setPreferredSize(new Dimension(play.getPreferredSize().width, positionLabel.getHeight()));
            // The slider shares the player's position model, so playback and dragging move the
            // same value.
            position = mkS(panel.player.getPosition(), "", b);
            return b;
        }

        //Make toggle button
        private JToggleButton mkCheckB(String nm, Container c) {
            JToggleButton b = new JToggleButton(nm, false);
            b.addItemListener(this);
            c.add(b);
            return b;
        }

        //Set jButtons
        private JButton mkB(String nm, Container c) {
            JButton b = new JButton(nm);
            b.addActionListener(this);
            c.add(b);
            return b;
        }

        //Make label
        private JLabel mkL(String name, Container c) {
            JLabel l = new JLabel(name);
            c.add(l);
            return l;
        }

        //Make slider
        private JSlider mkS(BoundedRangeModel m, String name, Container c) {
            JSlider s = new JSlider(m);
            c.add(s);
            if (!name.equals("")) {
                c.add(new JLabel(name));
            }
            return s;
        }

        //Update label
        private void updatePositionLabel() {
            // The label shows real times only while playing. Otherwise it shows zeros.
            if (!panel.player.isPlaying()) {
                positionLabel.setText("0:00 / 0:00");
            } else {
                // Slider values are divided by 1000 into whole seconds. Example: 125000 gives
                // "2:05".
                String positionValueString = getTimeValueString(position.getValue() / 1000);
                String positionMaximumString = getTimeValueString(position.getMaximum() / 1000);
                positionLabel.setText(positionValueString + " / " + positionMaximumString);
            }
        }

        //Display correct time 
        private String getTimeValueString(int timeValue) {
            // Minutes have no upper limit and seconds are padded to two digits. Example: 65 gives
            // "1:05" and 3725 gives "62:05".
            int minutes = timeValue / 60;
            int seconds = timeValue % 60;
            String secondsString;
            if (seconds < 10) {
                secondsString = "0" + Integer.toString(seconds);
            } else {
                secondsString = Integer.toString(seconds);
            }
            String timeValueString = new String(Integer.toString(minutes) + ":" + secondsString);
            return timeValueString;
        }

        //Update the enabled state of the controls from the player state
        final void handleChange() {
            boolean playing = panel.player.isPlaying();

            position.updateUI();

            // Play and Stop are never enabled together.
            play.setEnabled(!playing);
            stop.setEnabled(playing);

            pause.setEnabled(playing);
            hold.setEnabled(playing);
            position.setEnabled(playing);
        }

        //Allow changing of the status of the jButtons
        public void setEnabled(boolean enable) {
            // Export and Loop follow the flag alone. When enabling, the transport controls follow
            // the player's state instead.
            jButtonExportMidi.setEnabled(enable);

            positionLabel.setEnabled(enable);

            loop.setEnabled(enable);

            if (enable)
                handleChange();
            else {
                play.setEnabled(enable);
                stop.setEnabled(enable);
                pause.setEnabled(enable);
                hold.setEnabled(enable);
                position.setEnabled(enable);

                // super.setEnabled runs only when disabling.
                super.setEnabled(enable);
            }
        }

        //Allow changing of selection property
        public void itemStateChanged(ItemEvent e) {
            // The same pause call is made when the toggle is selected and when it is cleared.
            // Pause and Hold exclude each other by disabling the other one.
            if (e.getSource() == pause) {
                if (panel.player.isPlaying())
                    panel.player.pause();

                if (pause.isSelected())
                    hold.setEnabled(false);
                else
                    hold.setEnabled(true);
            }

            if (e.getSource() == hold) {
                if (panel.player.isPlaying())
                    panel.player.hold();

                if (hold.isSelected())
                    pause.setEnabled(false);
                else
                    pause.setEnabled(true);
            }
        }

        //Handle user actions
        public void actionPerformed(ActionEvent e) {
            // Play is disabled at once so that a second click cannot start another worker before
            // that worker calls handleChange.
            if (e.getSource() == play) {
                play.setEnabled(false);
                panel.swingWorker = new SonificationWorker(this);
                panel.swingWorker.start();
            } else if (e.getSource() == stop) {
                // Stopping comes before the toggles are cleared. Clearing them fires
                // itemStateChanged, which calls pause or hold only while isPlaying() is true.
                panel.player.stop();
                // The sequence is dropped, so the next Play renders from scratch.
                resetData();
                pause.setSelected(false);
                updatePositionLabel();
                pause.setSelected(false);
                hold.setSelected(false);
                handleChange();
            }
        }

        //Handle player state changes
        public void stateChanged(ChangeEvent e) {
            // When playback ends, the toggles are reset. With Loop on, the already rendered
            // sequence plays again without re-rendering.
            updatePositionLabel();
            if (!panel.player.isPlaying()) {
                pause.setSelected(false);
                hold.setSelected(false);
                if (loop.isSelected()) {
                    panel.player.play(panel.sonification);
                } else {
                    handleChange();
                }
            }
        }

        //Data reset (after sonification)
        private void resetData() {
            // Same teardown as a new import, without touching the data or its mappings.
            if (panel.swingWorker != null) {
                panel.swingWorker.interrupt();
                panel.swingWorker = null;
            }
            panel.sonification = null;
            panel.mappedPan = null;
            panel.mappedPitch = null;
            panel.mappedVolume = null;
            panel.mappedTime = null;
        }

        /**
         * renders the parameter mappings
         */
        protected void renderMappings() {

            // Precondition: importData has filled data and dataMappings.
            panel.mappedPitch = new Hashtable(panel.data.length);
            panel.mappedPan = new Hashtable(panel.data.length);
            panel.mappedVolume = new Hashtable(panel.data.length);

            for (int i = 0; i < panel.data.length; i++) {

                // If several dimensions select time, the last one wins. mappedTime is only
                // assigned here, never cleared, so an earlier value stays unless resetData or
                // importData cleared it.
                if (panel.dataMappings[i].timeSelected) {
                    panel.mappedTime = DataMapper.mapTime(panel.data[i], panel.dataMappings[i]);
                }
                if (panel.dataMappings[i].pitchSelected) {
                    panel.mappedPitch.put(new Integer(i), DataMapper.mapPitch(panel.data[i], panel.dataMappings[i]));
                }
                if (panel.dataMappings[i].volumeSelected) {
                    panel.mappedVolume.put(new Integer(i), DataMapper.mapVolume(panel.data[i], panel.dataMappings[i]));
                }
                if (panel.dataMappings[i].panSelected) {
                    panel.mappedPan.put(new Integer(i), DataMapper.mapPan(panel.data[i], panel.dataMappings[i]));
                }
            }
        }

        /**
         * renders the MIDI sonification
         */
        protected void renderSonification() {
            // renderMappings must run first, or the containsKey calls below fail on null tables.
            // Type-0 dimensions and dimensions switched off are skipped. Index i is passed as the
            // dimension's slot in the sequence.
            for (int i = 0; i < panel.data.length; i++) {
                // only render dimensions not of type 0 that are switched on
                if ((panel.data[i].getType() != DataMapping.DATA_TYPE_TIME) && (panel.data[i].getOn())) {
                    // first render the instrument
                    panel.sonification = MidiRenderer.setPitchTimbre(panel.sonification, i, panel.dataMappings[i].pitchTimbre);

                    // render the pitch
                    // if there is a pitch mapping
                    if (panel.mappedPitch.containsKey(new Integer(i))) {
                        // if there is a time mapping
                        if (panel.mappedTime != null) {
                            // if pitch interpolation is selected
                            if (panel.dataMappings[i].pitchInterpolation) {
                                // if pitch rounding is not selected
                                if (!panel.dataMappings[i].pitchAssignment) {
                                    // pitchInterpolation chooses continuous over discrete, and
                                    // pitchAssignment chooses rounded over precise. The overloads
                                    // that take mappedTime run when a time mapping exists.
                                    panel.sonification = MidiRenderer.renderPitchContinuousPrecise(panel.sonification, i, (DataDimension) panel.mappedPitch.get(new Integer(i)), panel.mappedTime);
                                } else {
                                    panel.sonification = MidiRenderer.renderPitchContinuousRounded(panel.sonification, i, (DataDimension) panel.mappedPitch.get(new Integer(i)), panel.mappedTime);
                                }
                            }
                            // pitch interpolation is not selected
                            else {
                                // if pitch rounding is not selected
                                if (!panel.dataMappings[i].pitchAssignment) {
                                    panel.sonification = MidiRenderer.renderPitchDiscretePrecise(panel.sonification, i, (DataDimension) panel.mappedPitch.get(new Integer(i)), panel.mappedTime);
                                }
                                // pitch rounding is selected
                                else {
                                    panel.sonification = MidiRenderer.renderPitchDiscreteRounded(panel.sonification, i, (DataDimension) panel.mappedPitch.get(new Integer(i)), panel.mappedTime);
                                }
                            }
                        }
                        // if there is no time mapping
                        else {
                            // if pitch interpolation is selected
                            if (panel.dataMappings[i].pitchInterpolation) {
                                // if pitch rounding is not selected
                                if (!panel.dataMappings[i].pitchAssignment) {
                                    panel.sonification = MidiRenderer.renderPitchContinuousPrecise(panel.sonification, i, (DataDimension) panel.mappedPitch.get(new Integer(i)));
                                } else {
                                    panel.sonification = MidiRenderer.renderPitchContinuousRounded(panel.sonification, i, (DataDimension) panel.mappedPitch.get(new Integer(i)));
                                }
                            }
                            // pitch interpolation is not selected
                            else {
                                // if pitch rounding is not selected
                                if (!panel.dataMappings[i].pitchAssignment) {
                                    panel.sonification = MidiRenderer.renderPitchDiscretePrecise(panel.sonification, i, (DataDimension) panel.mappedPitch.get(new Integer(i)));
                                }
                                // pitch rounding is selected
                                else {
                                    panel.sonification = MidiRenderer.renderPitchDiscreteRounded(panel.sonification, i, (DataDimension) panel.mappedPitch.get(new Integer(i)));
                                }
                            }
                        }
                    }
                    // if there is no pitch mapping, set all events to the default pitch
                    else {
                        if (panel.mappedTime != null) {
                            // With no pitch mapping, every event of the dimension gets
                            // pitchDefault.
                            MidiRenderer.setPitch(panel.sonification, i, panel.data[i], panel.mappedTime, panel.dataMappings[i].pitchDefault);
                        } else {
                            MidiRenderer.setPitch(panel.sonification, i, panel.data[i], panel.dataMappings[i].pitchDefault);
                        }
                    }

                    // render the volume
                    // if there is a volume mapping
                    if (panel.mappedVolume.containsKey(new Integer(i))) {
                        // if there is a time mapping
                        if (panel.mappedTime != null) {
                            MidiRenderer.renderVolume(panel.sonification, i, (DataDimension) panel.mappedVolume.get(new Integer(i)), panel.mappedTime);
                        }
                        // if there is no time mapping
                        else {
                            MidiRenderer.renderVolume(panel.sonification, i, (DataDimension) panel.mappedVolume.get(new Integer(i)));
                        }
                    }
                    // if there is no volume mapping, set the volume to the default value
                    else {
                        // With no volume mapping, the dimension gets volumeDefault. Pan below
                        // follows the same pattern with panDefault.
                        MidiRenderer.setVolume(panel.sonification, i, panel.dataMappings[i].volumeDefault);
                    }

                    // render the pan
                    // if there is a pan mapping
                    if (panel.mappedPan.containsKey(new Integer(i))) {
                        // if there is a time mapping
                        if (panel.mappedTime != null) {
                            MidiRenderer.renderPan(panel.sonification, i, (DataDimension) panel.mappedPan.get(new Integer(i)), panel.mappedTime);
                        }
                        // if there is no time mapping
                        else {
                            MidiRenderer.renderPan(panel.sonification, i, (DataDimension) panel.mappedPan.get(new Integer(i)));
                        }
                    }
                    // if there is no pan mapping, set the pan to the default value
                    else {
                        MidiRenderer.setPan(panel.sonification, i, panel.dataMappings[i].panDefault);
                    }
                }
            }
        }

        //Export MIDI file action
        class JButtonExportMidiListener implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                // The dialog, render and file write all run in this listener, on the calling
                // thread.
                panel.exportMidiFile();
            }
        }
    }
}
