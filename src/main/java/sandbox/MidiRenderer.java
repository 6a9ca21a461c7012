package sandbox;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Static class for rendering DataDimension objects to MIDI events.
 */
public class MidiRenderer {
  //midi standards
  public static final int CONTROL_VOLUME = 7;
  
  public static final int CONTROL_PAN = 10;
  
  //These indicate the boundary of channels within the 16 available in Midi.
  public static final int MIN_CHANNEL = 0;
  public static final int MAX_CHANNEL = 15;
  
  //These indicate boundaries for a few midi values
  public static final int MIN_VOLUME = 0;
  public static final int MAX_VOLUME = 127;
  public static final int MIN_PAN = 0;
  public static final int MAX_PAN = 127;
  
  //This indicates the boundaries within which "percussion sounds" are available (mapped to channel 9)
  public static final int MIN_PERC = 34;
  public static final int MAX_PERC = 80;
  public static final int PERC_CHANNEL = 9;
  
  public static final long TIME_BEGIN = 0;
  public static final int STD_VELOCITY = 64;
  public static final int RESOLUTION = 200;
  public static final int BPM = 120;
  
  public static final int PITCH_CENTER = 8192;
  public static final int PITCH_SEMITONE = 4096;
  
  /**
   * Plays a note on the channel's track for every time the value passed through data is true (1).
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param data the DataDimension
   * @param contextMapping the ContextMapping
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderNotification(Sequence sequence, int channel, DataDimension data,
      ContextMapping contextMapping) {
    DataDimension time = createDefaultTimeDimension(data.getValues().length);
    sequence = renderNotification(sequence, channel, data, time, contextMapping);
    return sequence;
  }
  
  /**
   * Plays a note on the channel's track for every time the value passed through data is true (1).
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param data the DataDimension
   * @param time time that corresponds to each data value
   * @param contextMapping the ContextMapping
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderNotification(Sequence sequence, int channel, DataDimension data,
      DataDimension time, ContextMapping contextMapping) {
    // if channel out of bounds, return
    if (channel < MIN_CHANNEL || channel > MAX_CHANNEL) {
      return sequence;
    }
    // if this is out of bounds return.
    if (contextMapping.pan < MIN_PAN || contextMapping.pan > MAX_PAN) {
      return sequence;
    }
    // if volume out of bounds return.
    if (contextMapping.volume < MIN_VOLUME || contextMapping.volume > MAX_VOLUME) {
      return sequence;
    }
    
    // this ensures there are enough tracks for the sound on this channel
    sequence = verifyTrack(sequence, channel);
    // Track index equals channel, so notes for a channel always go on track[channel].
    Track track = sequence.getTracks()[channel];
    int noteNum = contextMapping.pitch;
    
    MidiEvent event;
    
    // Set pitch timbre.
    sequence = setPitchTimbre(sequence, channel, contextMapping.timbre);
    
    // Set the pan for this sound
    sequence = setPan(sequence, channel, contextMapping.pan);
    
    // Set the volume for this sound
    sequence = setVolume(sequence, channel, contextMapping.volume);
    
    // render the note form notifications
    for (int i = 0; i < data.getValues().length; i++) {
      // Only values exactly equal to 1 sound; any other value, including 0.999, is silent.
      if (data.getValues()[i] == 1) {
        long startTick = secondsToTicks(time.getValues()[i]);
        long durationInTicks;
        
        // the last value lasts one second
        if (i == data.getValues().length - 1) {
          durationInTicks = secondsToTicks(1);
        } else { // otherwise assume duration is diff between this time and next time
          // Duration runs until the next time value. Non-increasing times give a duration of 0 or
          // less, so the note-off would land at or before the note-on.
          durationInTicks = secondsToTicks(time.getValues()[i + 1] - time.getValues()[i]);
        }
        
        // Create note on and note off
        event = MidiRenderer.createShortEvent(ShortMessage.NOTE_ON, channel, noteNum, STD_VELOCITY, startTick);
        track.add(event);
        event = MidiRenderer.createShortEvent(ShortMessage.NOTE_OFF, channel, noteNum, STD_VELOCITY, startTick
            + durationInTicks);
        track.add(event);
      }
    }
    
    return sequence;
  }
  
  /**
   * Produces a MIDI event for each pitch value in the DataDimension, annotating the pitch values with instrument and
   * panning information
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param mappedPitch the mapped pitchs to the scale
   * @param contextMapping the ContextMapping
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderConstantTone(Sequence sequence, int channel, DataDimension mappedPitch,
      ContextMapping contextMapping) {
    DataDimension time = createDefaultTimeDimension(mappedPitch.getValues().length);
    sequence = renderConstantTone(sequence, channel, mappedPitch, time, contextMapping);
    return sequence;
  }
  
  /**
   * Produces a MIDI event for each pitch value in the DataDimension, annotating the pitch values with instrument and
   * panning information
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param mappedPitch the mapped pitchs to the scale
   * @param time time that corresponds to each pitch
   * @param contextMapping the ContextMapping
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderConstantTone(Sequence sequence, int channel, DataDimension mappedPitch, DataDimension time,
      ContextMapping contextMapping) {
    // check channel bounds
    if (channel < MIN_CHANNEL || channel > MAX_CHANNEL) {
      return sequence;
    }
    // if this is out of bounds return.
    if (contextMapping.pan < MIN_PAN || contextMapping.pan > MAX_PAN) {
      return sequence;
    }
    // if volume out of bounds return.
    if (contextMapping.volume < MIN_VOLUME || contextMapping.volume > MAX_VOLUME) {
      return sequence;
    }
    
    // make sure a track exists for this channel
    sequence = verifyTrack(sequence, channel);
    
    int noteNum;
    // check for the various statistic modes
    if (contextMapping.statistic == ContextMapping.TONE_MIN) {
      noteNum = Math.round(mappedPitch.getMin());
    }
    else if (contextMapping.statistic == ContextMapping.TONE_MAX) {
      noteNum = Math.round(mappedPitch.getMax());
    }
    else { // default is mean
      noteNum = Math.round(mappedPitch.getMean());
    }
    
    // Set pitch timbre.
    sequence = setPitchTimbre(sequence, channel, contextMapping.timbre);
    
    // Set the pan for this sound
    sequence = setPan(sequence, channel, contextMapping.pan);
    
    // Set the volume for this sound
    sequence = setVolume(sequence, channel, contextMapping.volume);
    // render the note
    sequence = setPitch(sequence, channel, mappedPitch, time, noteNum);
    
    return sequence;
  }
  
  /**
   * Renders a standard tic to the track over range of scaled values. This can be in terms of fixed intervals or in
   * terms of each tic representing 1 unit of time elapsing
   * 
   * @param sequence the midi Sesquence
   * @param scheme the context to use
   * @param time time values
   * 
   * @return the render event
   */
  public static final Sequence renderClickTrack(Sequence sequence, ContextClickTrackMapping scheme, DataDimension time) {
    // bounds check for percussion timbre
    if (scheme.timbre < MIN_PERC) {
      return sequence;
    }
    if (scheme.timbre > MAX_PERC) {
      return sequence;
    }
    
    // make sure there are enough tracks to accomodate
    sequence = verifyTrack(sequence, PERC_CHANNEL);
    
    // declare common MIDI event variables
    MidiEvent event;
    int noteNum = scheme.timbre;
    
    // get the track for the channel
    Track track = sequence.getTracks()[PERC_CHANNEL];
    
    // Set the pan for this channel to the center
    sequence = setPan(sequence, PERC_CHANNEL, 64);
    
    // set volume to the standard level
    sequence = setVolume(sequence, PERC_CHANNEL, 64);
    
    // Select render method based on units.
    switch (scheme.units) {
      // One click per time value, or several clicks inside each interval when interval is below 1.
      case ContextClickTrackMapping.UNITS_DATA_POINTS:
        for (int i = 0; i < time.getValues().length; i++) {
          long startTick = secondsToTicks(time.getValues()[i]);
          long durationInTicks;
          
          // the last value lasts one second
          if (i == time.getValues().length - 1) {
            durationInTicks = secondsToTicks(1);
          } else { // otherwise assume duration is diff between this time and next time
            durationInTicks = secondsToTicks(time.getValues()[i + 1] - time.getValues()[i]);
          }
          
          // If less than 1 second interval, find requested intervals within each second.
          if (scheme.interval < 1) {
            long tQ = -1; // tQuarter is just a reference to previous iteration
            long tQ2;
            // Calculate interval to tick by current
            // At least one tick, or the loop below would never advance.
            tQ2 = Math.max(1, Math.round((double) scheme.interval * durationInTicks));
            // Iterate over this second and place remaining ticks.
            for (long tQC = startTick; tQC < (startTick + durationInTicks); tQC = tQC + tQ2) {
              // tQ is always -1 and never updated, so this test passes for every tick of at least
              // 0.
              if (tQC != tQ) {
                event = MidiRenderer.createShortEvent(ShortMessage.NOTE_ON, PERC_CHANNEL, noteNum, STD_VELOCITY,
                    tQC);
                track.add(event);
                event = MidiRenderer.createShortEvent(ShortMessage.NOTE_OFF, PERC_CHANNEL, noteNum, STD_VELOCITY,
                    tQC + tQ2);
                track.add(event);
              }
            }
          }
          
          // Render ticks on integer intervals
          if (scheme.interval >= 1 && (i % scheme.interval == 0)) {
            event = MidiRenderer.createShortEvent(ShortMessage.NOTE_ON, PERC_CHANNEL, noteNum, STD_VELOCITY,
                startTick);
            track.add(event);
            event = MidiRenderer.createShortEvent(ShortMessage.NOTE_OFF, PERC_CHANNEL, noteNum, STD_VELOCITY,
                startTick + durationInTicks);
            track.add(event);
          }
        }
        break;
      // Clicks at a fixed period in seconds, from 0 up to the last time value.
      case ContextClickTrackMapping.UNITS_SECONDS:
        // get total time in seconds
        float sonificationLength = time.getValues()[time.getValues().length - 1];
        
        // Float accumulation can drift over many steps. An interval of 0 or less renders no clicks,
        // since the counter would never grow.
        for (float timeCounter = 0; scheme.interval > 0 && timeCounter < sonificationLength; timeCounter += scheme.interval) {
          // starting tick and duration in number of ticks
          long startTick = secondsToTicks(timeCounter);
          long durationInTicks = secondsToTicks(scheme.interval);
          
          event = MidiRenderer.createShortEvent(ShortMessage.NOTE_ON, PERC_CHANNEL, noteNum, STD_VELOCITY,
              startTick);
          track.add(event);
          
          // for each beat set the duration of the note.
          if (((timeCounter + scheme.interval) < sonificationLength)) {
            event = MidiRenderer.createShortEvent(ShortMessage.NOTE_OFF, PERC_CHANNEL, noteNum, STD_VELOCITY,
                startTick + durationInTicks);
          }
          else { // this is the last tick, it could be smaller than rest as sound file will end before another period
            event = MidiRenderer.createShortEvent(ShortMessage.NOTE_OFF, PERC_CHANNEL, noteNum, STD_VELOCITY,
                secondsToTicks(sonificationLength));
          }
          
          track.add(event);
        }
        break;
      default:
        // Any other units value renders nothing but still leaves the tick-0 pan and volume events.
        break;
    }
    return sequence;
  }
  
  /**
   * Convenience method that creates the time values [0:numDataValues-1] and then renders the click track.
   * 
   * @param sequence the midi Sequence
   * @param scheme the context for this scheme
   * @param numDataValues number of datavalues
   * 
   * @return the render event
   */
  public static final Sequence renderClickTrack(Sequence sequence, ContextClickTrackMapping scheme, int numDataValues) {
    DataDimension time = createDefaultTimeDimension(numDataValues);
    sequence = MidiRenderer.renderClickTrack(sequence, scheme, time);
    return sequence;
  }
  
  /**
   * Produces a MIDI event for each value present in mappedDataValues. This requires that all values are already scaled
   * so that they will be the amount of intervals betwen this value and the middle data value
   * 
   * @param sequence the MIDI Sequence
   * @param channel the MIDI channel to use
   * @param mappedDataValues are values scaled to given pan boundaries
   * 
   * @return Sequence
   */
  public static final Sequence renderPan(Sequence sequence, int channel, DataDimension mappedDataValues) {
    DataDimension time = createDefaultTimeDimension(mappedDataValues.getValues().length);
    sequence = renderPan(sequence, channel, mappedDataValues, time);
    return sequence;
  }
  
  /**
   * Produces a MIDI event for each value present in mappedDataValues. This requires that all values are already scaled
   * so that they will be the amount of intervals betwen this value and the middle data value
   * 
   * @param sequence the MIDI Sequence
   * @param channel the MIDI channel to use
   * @param mappedDataValues are values scaled to given pan boundaries
   * @param time time that corresponds to each value
   * 
   * @return Sequence
   */
  public static final Sequence renderPan(Sequence sequence, int channel, DataDimension mappedDataValues, DataDimension time) {
    // check channels bounds
    if (channel < MIN_CHANNEL || channel > MAX_CHANNEL) {
      return sequence;
    }
    
    // make sure a track exists for this channel
    sequence = verifyTrack(sequence, channel);
    Track track = sequence.getTracks()[channel];
    
    // render the pan events
    for (int i = 0; i < mappedDataValues.getValues().length; i++) {
      // Values are rounded but not range-checked. Anything outside 0..127 makes createShortEvent
      // give no event, so nothing is added.
      int panValue = Math.round(mappedDataValues.getValues()[i]);
      
      long startTick = secondsToTicks(time.getValues()[i]);
      // Create pan control change
      MidiEvent event = MidiRenderer.createShortEvent(ShortMessage.CONTROL_CHANGE, channel, CONTROL_PAN, panValue,
          startTick);
      track.add(event);
    }
    
    return sequence;
  }
  
  /**
   * Produces a MIDI event for each value present in mappedDataValues. This requires that all values are already scaled
   * so that they will be the amount of intervals betwen this value and the middle data value
   * 
   * @param sequence the MIDI Sequence
   * @param channel the MIDI channel to use
   * @param mappedDataValues are values scaled to given volume boundaries
   * 
   * @return Sequence
   */
  public static final Sequence renderVolume(Sequence sequence, int channel, DataDimension mappedDataValues) {
    DataDimension time = createDefaultTimeDimension(mappedDataValues.getValues().length);
    sequence = renderVolume(sequence, channel, mappedDataValues, time);
    return sequence;
  }
  
  /**
   * Produces a MIDI event for each value present in mappedDataValues. This requires that all values are already scaled
   * so that they will be the amount of intervals betwen this value and the middle data value
   * 
   * @param sequence the MIDI Sequence
   * @param channel the MIDI channel to use
   * @param mappedDataValues are values scaled to given volume boundaries
   * @param time time that corresponds to each value
   * 
   * @return Sequence
   */
  public static final Sequence renderVolume(Sequence sequence, int channel, DataDimension mappedDataValues, DataDimension time) {
    // check channels bounds
    if (channel < MIN_CHANNEL || channel > MAX_CHANNEL) {
      return sequence;
    }
    
    // make sure a track exists for this channel
    sequence = verifyTrack(sequence, channel);
    Track track = sequence.getTracks()[channel];
    
    // render volume events
    for (int i = 0; i < mappedDataValues.getValues().length; i++) {
      // Rounded but not range-checked. Values outside 0..127 make createShortEvent give no event,
      // so nothing is added.
      int volumeValue = Math.round(mappedDataValues.getValues()[i]);
      
      long startTick = secondsToTicks(time.getValues()[i]);
      // Create volume control change
      MidiEvent event = MidiRenderer.createShortEvent(ShortMessage.CONTROL_CHANGE, channel, CONTROL_VOLUME,
          volumeValue, startTick);
      track.add(event);
    }
    
    return sequence;
  }
  
  /**
   * Sonifies pitch in a continuous fashion.<br>
   * NOTE: This will change pitchbend parameters for the given channel.
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param mappedPitch the mapped pitches
   * @return Sequence with midi track
   */
  public static final Sequence renderPitchContinuousPrecise(Sequence sequence, int channel, DataDimension mappedPitch) {
    DataDimension time = createDefaultTimeDimension(mappedPitch.getValues().length);
    sequence = renderPitchContinuousPrecise(sequence, channel, mappedPitch, time);
    return sequence;
  }
  
  /**
   * Sonifies pitch in a continuous fashion.<br>
   * NOTE: This will change pitchbend parameters for the given channel.
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param mappedPitch the mapped pitches
   * @param time time that corresponds to each pitch
   * @return Sequence with midi track
   */
  public static final Sequence renderPitchContinuousPrecise(Sequence sequence, int channel, DataDimension mappedPitch,
      DataDimension time) {
    // only time dimensions of type 0 are rendered
    if (time.getType() == DataMapping.DATA_TYPE_TIME) {
      sequence = verifyTrack(sequence, channel);
      Track track = sequence.getTracks()[channel];
      
      // set the pitchbend range through RPN 0
      MidiEvent mEvent = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, 101, 0, 0); // RPN MSB
      track.add(mEvent);
      mEvent = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, 100, 0, 0); // RPN LSB
      track.add(mEvent);
      mEvent = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, 6, 64, 0); // DATA ENTRY MSB
      track.add(mEvent);
      mEvent = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, 38, 0, 0); // DATA ENTRY LSB
      track.add(mEvent);
      
      // base note that is bent to the requested pitches
      int noteNumApex = 62;
      
      // render a base note for each value and bend it toward the next value
      for (int i = 0; i < mappedPitch.getValues().length; i++) {
        // start time in ticks and duration
        long startTick = secondsToTicks(time.getValues()[i]);
        long durationInTicks;
        
        // the last value lasts one second
        if (i == mappedPitch.getValues().length - 1) {
          durationInTicks = secondsToTicks(1);
        } else { // otherwise assume duration is diff between this time and next time
          durationInTicks = secondsToTicks(time.getValues()[i + 1] - time.getValues()[i]);
        }
        
        mEvent = createShortEvent(ShortMessage.NOTE_ON, channel, noteNumApex, MidiRenderer.STD_VELOCITY, startTick);
        track.add(mEvent);
        mEvent = createShortEvent(ShortMessage.NOTE_OFF, channel, noteNumApex, MidiRenderer.STD_VELOCITY, startTick
            + durationInTicks);
        track.add(mEvent);
        
        // Bend pitch according to mappedPitch
        // Calculate initial offset value from pitch center
        float bendOffC = (((mappedPitch.getValues()[i] + 1f) / 128f) * 16384f) - 1f + 64;
        // Increase this pitch each tick to finish on next value.
        // The last value keeps its pitch.
        float bendSD = (128f * (mappedPitch.getValues()[Math.min(i + 1, mappedPitch.getValues().length - 1)] - mappedPitch.getValues()[i]))
            / durationInTicks;
        
        int pitchBendIntValue;
        int[] midiPitchBend;
        // One pitch-bend event per tick, so a 1-second segment adds 400 events to the track.
        for (int ic = 0; ic < durationInTicks; ic++) {
          pitchBendIntValue = Math.round(bendOffC + (bendSD * ic)); // this should ramp up or down with time.
          midiPitchBend = intToMidiBytes(pitchBendIntValue);
          mEvent = createShortEvent(ShortMessage.PITCH_BEND, channel, midiPitchBend[0], midiPitchBend[1], startTick
              + ic);
          track.add(mEvent);
        }
      }
    }
    
    return sequence;
  }
  
  /**
   * Sonifies pitch in a continuous fashion, gliding between values rounded to whole note numbers.
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param mappedPitch the DataDimension
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderPitchContinuousRounded(Sequence sequence, int channel, DataDimension mappedPitch) {
    DataDimension time = createDefaultTimeDimension(mappedPitch.getValues().length);
    sequence = renderPitchContinuousRounded(sequence, channel, mappedPitch, time);
    return sequence;
  }
  
  /**
   * Sonifies pitch in a continuous fashion, gliding between values rounded to whole note numbers.
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param mappedPitch the DataDimension
   * @param time time that corresponds to each pitch
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderPitchContinuousRounded(Sequence sequence, int channel, DataDimension mappedPitch,
      DataDimension time) {
    // only time dimensions of type 0 are rendered
    if (time.getType() == DataMapping.DATA_TYPE_TIME) {
      sequence = verifyTrack(sequence, channel);
      Track track = sequence.getTracks()[channel];
      
      // set the pitchbend range through RPN 0
      MidiEvent mEvent = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, 101, 0, 0); // RPN MSB
      track.add(mEvent);
      mEvent = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, 100, 0, 0); // RPN LSB
      track.add(mEvent);
      mEvent = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, 6, 64, 0); // DATA ENTRY MSB
      track.add(mEvent);
      mEvent = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, 38, 0, 0); // DATA ENTRY LSB
      track.add(mEvent);
      
      // base note that is bent to the requested pitches
      int noteNumApex = 62;
      
      // render a base note for each value and bend it toward the next value
      for (int i = 0; i < mappedPitch.getValues().length; i++) {
        // start time in ticks and duration
        long startTick = secondsToTicks(time.getValues()[i]);
        long durationInTicks;
        
        // the last value lasts one second
        if (i == mappedPitch.getValues().length - 1) {
          durationInTicks = secondsToTicks(1);
        } else { // otherwise assume duration is diff between this time and next time
          durationInTicks = secondsToTicks(time.getValues()[i + 1] - time.getValues()[i]);
        }
        
        mEvent = createShortEvent(ShortMessage.NOTE_ON, channel, noteNumApex, MidiRenderer.STD_VELOCITY, startTick);
        track.add(mEvent);
        mEvent = createShortEvent(ShortMessage.NOTE_OFF, channel, noteNumApex, MidiRenderer.STD_VELOCITY, startTick
            + durationInTicks);
        track.add(mEvent);
        
        // Bend pitch according to mappedPitch
        // round to an integer value
        float roundedPitch = Math.round(mappedPitch.getValues()[i]);
        // The last value keeps its pitch.
        float roundedPitchNext = Math.round(mappedPitch.getValues()[Math.min(i + 1, mappedPitch.getValues().length - 1)]);
        
        // Calculate initial offset value from pitch center
        float bendOffC = (((roundedPitch + 1f) / 128f) * 16384f) - 1f + 64;
        // Increase this pitch each tick to finish on next value.
        float bendSD = (128f * (roundedPitchNext - roundedPitch)) / durationInTicks;
        
        int pitchBendIntValue;
        int[] midiPitchBend;
        for (int ic = 0; ic < durationInTicks; ic++) {
          pitchBendIntValue = Math.round(bendOffC + (bendSD * ic)); // this should ramp up or down with time depending.
          midiPitchBend = intToMidiBytes(pitchBendIntValue);
          mEvent = createShortEvent(ShortMessage.PITCH_BEND, channel, midiPitchBend[0], midiPitchBend[1], startTick
              + ic);
          track.add(mEvent);
        }
      }
    }
    
    return sequence;
  }
  
  /**
   * Renders discrete semitone pitch values, using pitchbend for the fractional part.
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param mappedPitch the mapped pitches
   * @return Sequence with midi track
   */
  public static final Sequence renderPitchDiscretePrecise(Sequence sequence, int channel, DataDimension mappedPitch) {
    DataDimension time = createDefaultTimeDimension(mappedPitch.getValues().length);
    sequence = renderPitchDiscretePrecise(sequence, channel, mappedPitch, time);
    return sequence;
  }
  
  /**
   * Renders discrete semitone pitch values, using pitchbend for the fractional part.
   * 
   * @param sequence the midi Sequence
   * @param channel the midi channel to use
   * @param mappedPitch the mapped pitches
   * @param time time that corresponds to each pitch
   * @return Sequence with midi track
   */
  public static final Sequence renderPitchDiscretePrecise(Sequence sequence, int channel, DataDimension mappedPitch,
      DataDimension time) {
    // only time dimensions of type 0 are rendered
    if (time.getType() == DataMapping.DATA_TYPE_TIME) {
      sequence = verifyTrack(sequence, channel);
      Track track = sequence.getTracks()[channel];
      
      int noteNum;
      long startTick;
      long durationInTicks;
      float bendOffset;
      int pitchBendIntValue;
      int[] midiPitchBend;
      for (int i = 0; i < mappedPitch.getValues().length; i++) {
        // note number is the integer part of the pitch
        noteNum = (int) Math.floor(mappedPitch.getValues()[i]);
        
        // starting tick and duration in number of ticks
        startTick = secondsToTicks(time.getValues()[i]);
        // the last value lasts one second
        if (i == mappedPitch.getValues().length - 1) {
          durationInTicks = secondsToTicks(1);
        } else { // otherwise assume duration is diff between this time and next time
          durationInTicks = secondsToTicks(time.getValues()[i + 1] - time.getValues()[i]);
        }
        
        // How much to bend the note to get the requested value
        bendOffset = mappedPitch.getValues()[i] - (float) Math.floor(mappedPitch.getValues()[i]);
        // Convert to pitchbend value
        pitchBendIntValue = MidiRenderer.PITCH_CENTER + Math.round(MidiRenderer.PITCH_SEMITONE * bendOffset);
        // Turn int to midi value
        midiPitchBend = intToMidiBytes(pitchBendIntValue);
        // Set the pichBend for this channel . Note that note on message must come after this!
        MidiEvent event = createShortEvent(ShortMessage.PITCH_BEND, channel, midiPitchBend[0], midiPitchBend[1],
            startTick);
        track.add(event);
        
        // Create note on and note off, referencing this value
        event = createShortEvent(ShortMessage.NOTE_ON, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick);
        track.add(event);
        event = createShortEvent(ShortMessage.NOTE_OFF, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick
            + durationInTicks);
        track.add(event);
      }
    }
    return sequence;
  }
  
  /**
   * Produces a MIDI event for each pitch value in mappedPitch, rounding to the closest note number.
   * This class REQUIRES that bounds be set for pitch before calling!
   * 
   * @param sequence sequence to use for rendering
   * @param channel channel to use for this track
   * @param mappedPitch mapped pitches
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderPitchDiscreteRounded(Sequence sequence, int channel, DataDimension mappedPitch) {
    DataDimension time = createDefaultTimeDimension(mappedPitch.getValues().length);
    sequence = renderPitchDiscreteRounded(sequence, channel, mappedPitch, time);
    return sequence;
  }
  
  /**
   * Produces a MIDI event for each pitch value in mappedPitch, rounding to the closest note number.
   * This class REQUIRES that bounds be set for pitch before calling!
   * 
   * @param sequence sequence to use for rendering
   * @param channel channel to use for this track
   * @param mappedPitch mapped pitches
   * @param time time that corresponds to each pitch
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderPitchDiscreteRounded(Sequence sequence, int channel, DataDimension mappedPitch,
      DataDimension time) {
    
    // only time dimensions of type 0 are rendered
    if (time.getType() == DataMapping.DATA_TYPE_TIME) {
      sequence = verifyTrack(sequence, channel);
      Track track = sequence.getTracks()[channel];
      
      for (int i = 0; i < mappedPitch.getValues().length; i++) {
        // Rounds to the nearest note number. Values outside 0..127 make setMessage fail, and no
        // event is added.
        int noteNum = Math.round(mappedPitch.getValues()[i]);
        
        // starting tick and duration in number of ticks
        long startTick = secondsToTicks(time.getValues()[i]);
        long durationInTicks;
        
        // the last value lasts one second
        if (i == mappedPitch.getValues().length - 1) {
          durationInTicks = secondsToTicks(1);
        } else { // otherwise assume duration is diff between this time and next time
          durationInTicks = secondsToTicks(time.getValues()[i + 1] - time.getValues()[i]);
        }
        
        // Create note on and note off
        MidiEvent event = createShortEvent(ShortMessage.NOTE_ON, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick);
        track.add(event);
        event = createShortEvent(ShortMessage.NOTE_OFF, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick
            + durationInTicks);
        track.add(event);
      }
    }
    
    return sequence;
  }
  
  /**
   * This plays the note twice in quick succession for each value. This class REQUIRES that
   * bounds be set for pitch before calling!
   * 
   * @param sequence sequence to use for rendering
   * @param channel channel to use for this track
   * @param mappedPitch mapped pitches
   * @param contextMapping the ContextMapping
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderRepeatingTone(Sequence sequence, int channel, DataDimension mappedPitch,
      ContextMapping contextMapping) {
    DataDimension time = createDefaultTimeDimension(mappedPitch.getValues().length);
    sequence = renderRepeatingTone(sequence, channel, mappedPitch, time, contextMapping);
    return sequence;
  }
  
  /**
   * This plays the note twice in quick succession for each value. This class REQUIRES that
   * bounds be set for pitch before calling!
   * 
   * @param sequence sequence to use for rendering
   * @param channel channel to use for this track
   * @param mappedPitch mapped pitches
   * @param time time that corresponds to each pitch
   * @param contextMapping the ContextMapping
   * 
   * @return Sequence with midi track
   */
  public static final Sequence renderRepeatingTone(Sequence sequence, int channel, DataDimension mappedPitch,
      DataDimension time, ContextMapping contextMapping) {
    // check that this channel isn't out of bounds
    if (channel < MIN_CHANNEL || channel > MAX_CHANNEL) {
      return sequence;
    }
    // if this is out of bounds return.
    if (contextMapping.pan < MIN_PAN || contextMapping.pan > MAX_PAN) {
      return sequence;
    }
    // if volume out of bounds return.
    if (contextMapping.volume < MIN_VOLUME || contextMapping.volume > MAX_VOLUME) {
      return sequence;
    }
    
    // make sure enough tracks exist for this channel.
    sequence = verifyTrack(sequence, channel);
    Track track = sequence.getTracks()[channel];
    
    int noteNum;
    
    // check for the various statistic modes
    if (contextMapping.statistic == ContextMapping.TONE_MIN) {
      noteNum = Math.round(mappedPitch.getMin());
    }
    else if (contextMapping.statistic == ContextMapping.TONE_MAX) {
      noteNum = Math.round(mappedPitch.getMax());
    }
    else { // default is mean
      noteNum = Math.round(mappedPitch.getMean());
    }
    
    // Set the pan for this sound
    sequence = setPan(sequence, channel, contextMapping.pan);
    
    // Set the volume for this sound
    sequence = setVolume(sequence, channel, contextMapping.volume);
    
    // Set pitch timbre.
    sequence = setPitchTimbre(sequence, channel, contextMapping.timbre);
    
    for (int i = 0; i < mappedPitch.getValues().length; i++) {
      long startTick = secondsToTicks(time.getValues()[i]);
      long durationInTicks;
      
      // note off will occur after half the interval, or after one second for the last value.
      if (i == mappedPitch.getValues().length - 1) {
        // For the last value both copies last one second, so the pair covers two seconds.
        durationInTicks = secondsToTicks(1);
      } else {
        // Each value's interval is split in half. With a 1-second step, each note lasts 200 ticks
        // and the second copy starts at tick+200, so the two notes fill the interval.
        durationInTicks = secondsToTicks((time.getValues()[i + 1] - time.getValues()[i]) / 2);
      }
      
      // Create note on and note off
      MidiEvent event = createShortEvent(ShortMessage.NOTE_ON, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick);
      track.add(event);
      event = createShortEvent(ShortMessage.NOTE_OFF, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick
          + durationInTicks);
      track.add(event);
      // Increment the start tick by the duration so that another note with same pitch can occur-- repetition.
      startTick += durationInTicks;
      event = createShortEvent(ShortMessage.NOTE_ON, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick);
      track.add(event);
      event = createShortEvent(ShortMessage.NOTE_OFF, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick
          + durationInTicks);
      track.add(event);
    }
    
    return sequence;
  }
  
  /**
   * Base method for setting panning. Places a pan control change at the beginning of the channel's track.
   * 
   * @param sequence MIDI sequence
   * @param channel channel to place on
   * @param pan pan value
   * 
   * @return the sequence object with MIDI events
   */
  public static final Sequence setPan(Sequence sequence, int channel, int pan) {
    // check channel bounds
    if (channel < MIN_CHANNEL || channel > MAX_CHANNEL) {
      return sequence;
    }
    // if this is out of bounds return.
    if (pan < MIN_PAN || pan > MAX_PAN) {
      return sequence;
    }
    
    // verify tracks so there are enough for rendering channels
    sequence = verifyTrack(sequence, channel);
    Track track = sequence.getTracks()[channel];
    
    // Create pan message
    MidiEvent event = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, CONTROL_PAN, pan, 0);
    track.add(event);
    
    return sequence;
  }
  
  /**
   * Plays the given note number once for each value in mappedPitch.
   * 
   * @param sequence sequence to use for rendering
   * @param channel channel to use for this track
   * @param mappedPitch mapped pitches
   * @param noteNum note number to play
   * 
   * @return Sequence with midi track
   */
  public static final Sequence setPitch(Sequence sequence, int channel, DataDimension mappedPitch, int noteNum) {
    DataDimension time = createDefaultTimeDimension(mappedPitch.getValues().length);
    sequence = setPitch(sequence, channel, mappedPitch, time, noteNum);
    return sequence;
  }
  
  /**
   * Plays the given note number once for each value in mappedPitch.
   * 
   * @param sequence sequence to use for rendering
   * @param channel channel to use for this track
   * @param mappedPitch mapped pitches
   * @param time time that corresponds to each pitch.s
   * @param noteNum note number to play
   * 
   * @return Sequence with midi track
   */
  public static final Sequence setPitch(Sequence sequence, int channel, DataDimension mappedPitch, DataDimension time,
      int noteNum) {
    
    if (channel < MIN_CHANNEL || channel > MAX_CHANNEL) {
      return sequence;
    }
    
    // check if channel tracks are verified
    sequence = verifyTrack(sequence, channel);
    Track track = sequence.getTracks()[channel];
    
    // The pitch values only set the count of notes; every note plays noteNum.
    for (int i = 0; i < mappedPitch.getValues().length; i++) {
      long startTick = secondsToTicks(time.getValues()[i]);
      long durationInTicks;
      
      // the last value lasts one second
      if (i == mappedPitch.getValues().length - 1) {
        durationInTicks = secondsToTicks(1);
      } else { // otherwise assume duration is diff between this time and next time
        durationInTicks = secondsToTicks(time.getValues()[i + 1] - time.getValues()[i]);
      }
      
      // Create note on and note off
      MidiEvent event = createShortEvent(ShortMessage.NOTE_ON, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick);
      track.add(event);
      event = createShortEvent(ShortMessage.NOTE_OFF, channel, noteNum, MidiRenderer.STD_VELOCITY, startTick
          + durationInTicks);
      track.add(event);
    }
    
    return sequence;
  }
  
  /**
   * This method need only be called when switching channels. Also note that channel 9 has special properties and
   * should not be used (unless it is desired that a percussive note be played).
   * 
   * @param sequence sequence in use
   * @param channel channel to set
   * @param timbre pitch timbre to set as.
   * 
   * @return the sequence object with MIDI events
   */
  public static final Sequence setPitchTimbre(Sequence sequence, int channel, int timbre) {
    // check bounds
    if (channel < MIN_CHANNEL || channel > MAX_CHANNEL) {
      return sequence;
    }
    
    // check if tracks are verified
    sequence = verifyTrack(sequence, channel);
    Track track = sequence.getTracks()[channel];
    
    // The timbre is not range-checked; values outside 0..127 make createShortEvent give no event,
    // so nothing is added.
    MidiEvent event = createShortEvent(ShortMessage.PROGRAM_CHANGE, channel, timbre, 0);
    track.add(event);
    
    return sequence;
  }
  
  /**
   * Base method for setting volume. Places a volume control change at the beginning of the channel's track.
   * 
   * @param sequence MIDI sequence
   * @param channel channel to place on
   * @param volume volume value
   * 
   * @return the sequence object with MIDI events
   */
  public static final Sequence setVolume(Sequence sequence, int channel, int volume) {
    // check for bounds
    if (channel < MIN_CHANNEL || channel > MAX_CHANNEL) {
      return sequence;
    }
    if (volume < MIN_VOLUME || volume > MAX_VOLUME) {
      return sequence;
    }
    
    // check if tracks are verified
    sequence = verifyTrack(sequence, channel);
    Track track = sequence.getTracks()[channel];
    
    // Create volume message
    MidiEvent event = createShortEvent(ShortMessage.CONTROL_CHANGE, channel, CONTROL_VOLUME, volume, 0);
    // Add the volume message
    track.add(event);
    
    return sequence;
  }
  
  /**
   * Default time dimension with one value per index (0, 1, 2, ...).
   */
  private static final DataDimension createDefaultTimeDimension(int length) {
    // A length of 0 gives an empty time dimension, and the render loops then add no note events.
    float[] timeValues = new float[length];
    for (int i = 0; i < timeValues.length; i++) {
      // Index i maps to i seconds, so consecutive values are 400 ticks apart. Type 0 is the type
      // the pitch renderers require before they will render anything.
      timeValues[i] = i;
    }
    DataDimension time = new DataDimension(timeValues, "Default Time Data", DataMapping.DATA_TYPE_TIME);
    return time;
  }
  
  /**
   * This method sets up a MIDI short message event with the supplied parameters
   * 
   * @param command MIDI command
   * @param channel MIDI channel
   * @param data1 first data byte
   * @param data2 second data byte
   * @param tick tick to place at
   * 
   * @return MidiEvent object
   */
  private static MidiEvent createShortEvent(int command, int channel, int data1, int data2, long tick) {
    ShortMessage mm = new ShortMessage();
    
    MidiEvent event;
    try {
      mm.setMessage(command, channel, data1, data2);
      event = new MidiEvent(mm, tick);
    } catch (Exception ex) {
      // An invalid message gives no event (Track.add ignores null), rather than the default
      // note-on of an empty ShortMessage, which would never be switched off.
      ex.printStackTrace();
      event = null;
    }
    return event;
  }
  
  /**
   * This method sets up a MIDI short message event with a single data byte
   * 
   * @param command MIDI command
   * @param channel MIDI channel
   * @param data1 data byte
   * @param tick tick to place at
   * 
   * @return MidiEvent object
   */
  private static MidiEvent createShortEvent(int command, int channel, int data1, long tick) {
    // For commands that take only one data byte, such as PROGRAM_CHANGE, the second byte is passed
    // as 0.
    return createShortEvent(command, channel, data1, 0, tick);
  }
  
  /**
   * Ticks per second used for rendering
   * 
   * @return ticks per second
   */
  private static long getTicksPerSecond() {
    // Fixed at 400 ticks per second; RESOLUTION and BPM are never read, so the Sequence's own
    // timing is assumed to match. Example: 1.5 s becomes 600 ticks.
    return 400;
  }
  
  /**
   * This converts an int value (0 to 16 384) to 2 7-bit packets in array form. This will allow one to convert to MIDI
   * format for embedding in code.
   * 
   * @param intValue input value to convert (from 0 to 16384)
   * 
   * @return output value converted to 2 7-bit packets (LSB first)
   */
  private static int[] intToMidiBytes(int intValue) {
    // Declare vars
    int[] midiIntBytes = new int[2];
    
    // get binary, of a value kept within the 14 bits
    String binaryString = Integer.toBinaryString(Math.max(0, Math.min(16383, intValue)));
    // pad to 14 bits
    while (binaryString.length() < 14) {
      binaryString = "0" + binaryString;
    }
    // split into the upper and lower 7 bits
    String msbString = binaryString.substring(0, 7);
    String lsbString = binaryString.substring(7, 14);
    
    // parse the binary parts, LSB first
    midiIntBytes[0] = Byte.valueOf(lsbString, 2);
    midiIntBytes[1] = Byte.valueOf(msbString, 2);
    
    return midiIntBytes;
  }
  
  /**
   * Translates time to ticks
   * 
   * @param seconds time amount (ie 12.23, 1.67 etc)
   * 
   * @return ticks
   */
  private static long secondsToTicks(float seconds) {
    // Widened to double before multiplying so the float time keeps its precision; Math.round then
    // gives the nearest whole tick, so 0.0013 s rounds to 1 tick and anything below 0.00125 s
    // rounds to 0.
    double unroundedTicks = (double) seconds * getTicksPerSecond();
    return Math.round(unroundedTicks);
  }
  
  /**
   * Checks to see if the sequence already has a track for the channel, and if not, creates tracks to accomodate
   * 
   * @param sequence Sequence object to check
   * @param channel channel to use
   */
  private static final Sequence verifyTrack(Sequence sequence, int channel) {
    // ensure that channels are verifiable.
    while ((channel + 1) > sequence.getTracks().length) {
      sequence.createTrack();
    }
    
    return sequence;
  }
}
