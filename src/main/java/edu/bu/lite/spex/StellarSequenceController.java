/*
 * Animates a StellarSequence through a slider whose value is the tick number. Every change of the
 * slider model, whether from dragging or from the Swing timer, reaches stateChanged, which moves
 * the sequence to that tick and shows the current frame's start year. Play records the wall-clock
 * time and the current frame's tick, then starts the timer; pause stops it and gives the slider
 * back to the user. setSequence must run before the slider value changes, because stateChanged and
 * the timer both read the sequence.
 */
package edu.bu.lite.spex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * A panel with a slider and play/pause buttons that animates a
 * StellarSequence by tick number.
 */
public class StellarSequenceController extends JPanel implements ChangeListener {

	private StellarSequence sequence = null;
	
	public void setSequence(StellarSequence seq) {
		this.sequence = seq;
		int numTicks = sequence.getNumTicks();		
		// The slider now runs from 0 to the sequence's tick count, replacing the placeholder
		// maximum of 400 set in the constructor.
		sliderModel.setMaximum(numTicks);

		Hashtable labelTable = new Hashtable();
			
		// Labels go at tick 0, at the ticks of the frames returned for ages 5e7 and 1.282e10
		// years, and at the last tick, where the label shows the total duration in years.
		labelTable.put(new Integer(0), new JLabel("10K"));
		int tickNum=0;

		tickNum = sequence.getFrameForYear(5e7).tickNum;
		labelTable.put(new Integer(tickNum), new JLabel("5E7"));

		tickNum = sequence.getFrameForYear(1.282e10).tickNum;			
		labelTable.put(new Integer(tickNum), new JLabel("1.282E10"));
		NumberFormat nf = new DecimalFormat("0.000E00");
		String val = nf.format(sequence.getDuration());
		labelTable.put(new Integer(numTicks), new JLabel(val));

		slider.setLabelTable(labelTable);
		slider.setMajorTickSpacing(numTicks/10);		
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);

	}

	private BoundedRangeModel sliderModel = null;
	
	public StellarSequenceController() {
		super();
		int numTicks = 400;
		yearLabel = new JLabel("",JLabel.RIGHT);
		// Sizing the label while it holds the text for 1e11 fixes its preferred width to that wide
		// value, so the layout does not shift as shorter ages are shown.
		yearLabel.setText(formatValue(1e11));
		yearLabel.setPreferredSize(yearLabel.getPreferredSize());
		yearLabel.setText(formatValue(0));
		sliderModel = new DefaultBoundedRangeModel(0,0,0,numTicks);
		sliderModel.addChangeListener(this);
		
		slider = new JSlider(sliderModel);
		slider.setOrientation(JSlider.HORIZONTAL);
		playButton = new JButton("Play");
		playButton.setEnabled(true);
		playButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				play();
			}
		});
		pauseButton = new JButton("Pause");
		pauseButton.setEnabled(false);
		pauseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pause();
			}
		});		
		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.X_AXIS));
		top.add(new JLabel("Age (yrs): "));
		top.add(yearLabel);
		top.add(slider);		
		JPanel bot = new JPanel();
		bot.setLayout(new BoxLayout(bot, BoxLayout.X_AXIS));
		bot.add(playButton);
		bot.add(pauseButton);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));		
		add(top);				
		add(bot);
		this.setBorder(BorderFactory.createTitledBorder("Stellar Evolution"));
	}
	
	public StellarSequenceController(StellarSequence seq) {
		this();
		setSequence(seq);
	}
	
	private java.text.NumberFormat nf = new DecimalFormat(" ##,###,##0,000");
	
	private String formatValue(double d) { 
		return nf.format(d);
	}
	
	JLabel yearLabel = null;			
	JSlider slider = null;
	JButton playButton= null;
	JButton pauseButton = null;

	public void stateChanged(ChangeEvent e) {
		// Setting the tick updates the sequence's current frame, so its start year must be read
		// afterwards.
		sequence.setTickNum(sliderModel.getValue());
		yearLabel.setText(formatValue(sequence.getCurrentFrame().start));
	}
		
	/**
	 * Fires every 66 ms while playing; setting the model value runs stateChanged, and the model
	 * keeps values within its maximum, so playback pauses once the computed tick reaches the tick
	 * count.
	 */
	Timer timer = new Timer(66, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int nextTick = getTick();
				sliderModel.setValue(nextTick);
				if (nextTick >= sequence.getNumTicks()) {
					pause();
				}
			}
		});
	
	private long animationDurationMillis = 20000;
	private long timeElapsedMillis = 0;
	private double dticksdmillis = 0;
	private int ticksElapsed = 0;
	
	private long startPlayTimeMillis = 0;
	private int startPlaySequenceTicks = 0;
	
	private int getTick() {
		long currentTime = System.currentTimeMillis();
		timeElapsedMillis = currentTime - startPlayTimeMillis;
		// With 400 ticks over 20000 ms the rate is 0.02 ticks per ms, so 1000 ms after play the
		// tick is the start tick plus 20; the tick comes from elapsed time, not from counting
		// timer fires, so late fires do not slow playback.
		ticksElapsed = (int)Math.round(dticksdmillis * timeElapsedMillis);
		return startPlaySequenceTicks + ticksElapsed;
	}

	public void play() { 
		// The slider is disabled so that dragging cannot fight the timer during playback.
		slider.setEnabled(false);
		playButton.setEnabled(false);
		pauseButton.setEnabled(true);
		startPlayTimeMillis = System.currentTimeMillis();
		startPlaySequenceTicks =sequence.getCurrentFrame().tickNum; 
		dticksdmillis = ((double)sequence.getNumTicks())/((double)animationDurationMillis);
		timer.start();
	}
		
	public void pause() {
		timer.stop();
		playButton.setEnabled(true);
		pauseButton.setEnabled(false);
		slider.setEnabled(true);
	}
}
