/*
 * A transparent, borderless button covering one rectangular region of an image map and holding the
 * spectrum that region stands for. A hand cursor marks it as clickable, and the owning map listens
 * for its action and mouse events.
 */
package edu.bu.lite.spex;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;

public class ImageMapRectangle extends JButton {
	public static final Cursor selectedCursor = new Cursor( Cursor.HAND_CURSOR );
	public static final Cursor defaultCursor = new Cursor( Cursor.DEFAULT_CURSOR );
	
	Rectangle shape = null;
	Spectrum spectrum = null;
	
	public void setSpectrum( Spectrum s ) {
		this.spectrum = s;
	}
	
	public Spectrum getSpectrum() {
		return spectrum;
	}
	
	public ImageMapRectangle() {
	}
	
	public ImageMapRectangle( Rectangle s, Spectrum spectrum ) {		
		this.setBorderPainted( false );
		this.setRolloverEnabled( false );
		this.setCursor( selectedCursor );
		
		this.shape = s;
		this.spectrum = spectrum;
		
		// Bounds come straight from the rectangle, since the parent map places children without a
		// layout manager.
		setPreferredSize( new Dimension(s.width, s.height ) );
		setSize( s.width, s.height );
		setLocation(s.x, s.y );

		setOpaque(false);
	}
		
	/**
	 * Painting nothing leaves the region transparent over the background image.
	 */
	public void paintComponent( Graphics gc ) {
		// the region is invisible over the background image
	}	
}
