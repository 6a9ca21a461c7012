/*
 * Applet that puts a Print button below a ShapesPrint component and registers that same object as
 * the button's action listener.
 */
package edu.bu.lite.spex.test;

import javax.swing.JApplet;
import javax.swing.JButton;

public class ShapesPrintApplet extends JApplet {
    
    public void init () {
	ShapesPrint sp = new ShapesPrint();
	JButton button = new JButton("Print");
	button.addActionListener(sp);
	getContentPane().add("South", button);
	getContentPane().add("Center", sp);
    }

    public void start() {
    }

    public void stop() {
    }

    public void dispose() {
    }

}
