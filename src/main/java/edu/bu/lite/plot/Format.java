/*
 * Holds the drawing attributes of one dataset (connected lines, impulses, pen width and mark
 * style). Each setter also clears the matching UseDefault flag, which marks that attribute as
 * explicitly chosen.
 */
package edu.bu.lite.plot;

import java.io.Serializable;

/**  Container for a number of formatting attributes that determine how a dataset is drawn. */
public class Format implements Serializable {
    
    public boolean connected = false;
    public boolean connectedUseDefault = true;
    public float penWidth = 1.0f;
    public boolean impulses = false;
    public boolean impulsesUseDefault = true;
    public int marks = 0;
    public boolean marksUseDefault = true;

    /**
     * Matching ignores case. An unrecognized name leaves marks unchanged but still clears
     * marksUseDefault. A null style throws NullPointerException.
     */
    public synchronized void setMarksStyle(String style) {
	if (style.equalsIgnoreCase("none")) marks = 0;
	else if (style.equalsIgnoreCase("points")) marks = 1;
	else if (style.equalsIgnoreCase("dots")) marks = 2;
	else if (style.equalsIgnoreCase("various")) marks = 3;
	else if (style.equalsIgnoreCase("pixels")) marks = 4;
	marksUseDefault = false;
    }

    public synchronized String getMarksStyle() {
	// Any code outside 0 to 4 reads back as "none"; for example, marks=7 gives "none".
	switch (marks) {
	case 0:
	    return "none";
	case 1:
	    return "points";
	case 2:
	    return "dots";
	case 3:
	    return "various";
	case 4:
	    return "pixels";
	default:
	    return "none";
	}
    }

    public void setImpulses(boolean on) {
	impulses = on;
	impulsesUseDefault = false;
    }

    public synchronized void setConnected(boolean on) {
	connected = on;
	connectedUseDefault = false;
    }

    
}
