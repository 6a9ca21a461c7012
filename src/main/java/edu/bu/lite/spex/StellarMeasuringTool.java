package edu.bu.lite.spex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StellarMeasuringTool extends JPanel implements MouseListener, MouseMotionListener {

	    private StellarPath stellarPath = null;
        private NumberFormat nf = new DecimalFormat("0.00000E0");
 
        JLabel key = new JLabel("(T, L, x, y)");
         /**
          * Filled with spaces so the field starts wide enough for a formatted reading.
          */
         JTextField tf = new JTextField("                           ");
 
        private boolean mouseDown = false;

    /**
     * Shows world T and L followed by the raw screen pixel coordinates.
     */
    private String printMouseLocation(int x, int y) {
		String str = nf.format( stellarPath.screenToWorldX(x) ) + ", "  + 
					 nf.format( stellarPath.screenToWorldY(y) ) + ", "  +
					 x + ", " + y;
		
		return str;
	}


    public StellarMeasuringTool(StellarPath sp) {
		stellarPath = sp;
		// The tool listens on the plot itself, so coordinates are in that component's pixel space.
		stellarPath.addMouseListener(this);
		stellarPath.addMouseMotionListener(this);
		
		this.setLayout( new BoxLayout(this, BoxLayout.X_AXIS));
		this.add( key );
		this.add( tf );
 	}

    public void mouseClicked(MouseEvent e) {
		 tf.setText( printMouseLocation( e.getX(), e.getY() ) );
	}
  
    /**
     * this is called whenever the mouse enters the frame
     */
    public void mouseEntered(MouseEvent e) {
	}
    /**
     * this is called whenever the mouse leaves the frame
     */
    public void mouseExited(MouseEvent e) {
	}
    /**
     * this is called whenever the mouse is pressed in the frame
     */

    public void mousePressed(MouseEvent e) {
		mouseDown = true;
		tf.setText( printMouseLocation( e.getX(), e.getY() ) );
	};
		
    /**
     * this is called whenever the mouse is released in the frame
     */
    public void mouseReleased(MouseEvent e) {
		tf.setText( printMouseLocation( e.getX(), e.getY() ) );
		mouseDown = false;
	}
  
    /**
     * this is called whenever the mouse is moved while down in the frame
     */
    
    public void mouseDragged(MouseEvent e) {
	}
  
    /**
     * this is called whenever the mouse is moved in the frame (when up)
     */
    public void mouseMoved(MouseEvent e) {
		// Motion events only arrive while the button is up, so mouseDown is normally false here
		// and the readout holds the last click position.
		if(mouseDown)
			tf.setText( printMouseLocation( e.getX(), e.getY() ) );
	}
		
}
