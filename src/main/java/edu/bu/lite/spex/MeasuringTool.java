package edu.bu.lite.spex;

import edu.bu.lite.plot.PlotData;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The measuring tool is a panel that shows the intensity and x value under the
 * mouse, for a spectrum plot or a color band list it listens to.  When enabled,
 * it also draws crosshairs on the spectrum plot.
 * <p>
 * Will need to give the tool a SpectrumPlot and a Spectrum or a ColorBandList.
 */
public class MeasuringTool extends JPanel implements MouseListener, MouseMotionListener {

	private SpectrumExplorer spectrumExplorer = null;
	private SpectrumPlot spectrumPlot = null;
	private Spectrum spectrum = null;
	
	/**
	 * Set the spectrum to be measured.
	 */
	public void setSpectrum( Spectrum spectrum ) {
		this.spectrum = spectrum;
	}


	//-----------------------------------------------------------------------------------
	//  data members
	//-----------------------------------------------------------------------------------
	private static NumberFormat dfy = new DecimalFormat("0.00E0");
	/**
	 * Scientific notation covers the very large and very small x values of the frequency and
	 * energy axes.
	 */
	private static NumberFormat dfx = new DecimalFormat("0.000E0");

	// We are only a panel for reading out values, so we could actually use a
	// TextArea to display information; a JLabel is more elegant, though.
	private JLabel readoutLabel = new JLabel(" ", JLabel.LEFT);

	// crosshair lines, created on first use and added to the spectrum list
	private PlotData horiz = null;
	private PlotData vert = null;

	//-----------------------------------------------------------------------------------
	//  constructors and setup methods
	//-----------------------------------------------------------------------------------
	
	/**
	 * The explorer supplies the selected spectrum and the spectrum list;
	 * the plot supplies the coordinate system for the readout.
	 */
	public MeasuringTool(SpectrumExplorer s, SpectrumPlot spectrumPlot ) {
		spectrumExplorer = s;
		this.spectrumPlot = spectrumPlot;

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(readoutLabel);
		// on starts true so this first call clears the readout and plot.
		setModeOff();
	}
	
	private boolean showCrosshairs = true;
	public void toggleShowCrosshairs() { showCrosshairs = !showCrosshairs; }

	private boolean on = true;
	public void setModeOff() {
		if (on) 
			clear();
		on = false;
	}
	
	private boolean cursorMode = false;
	public void setModeCursor() {
		spectrumMode = false;
		cursorMode = true;
		showCrosshairs = false;
		clear();

		if (! on) 
			on = true;
	}

	private boolean spectrumMode = false;
	public void setModeSelectedSpectrum() {
		spectrumMode = true;
		showCrosshairs = true;
		cursorMode = false;
		
		clear();
		
		if (! on)
			on = true;
	}

	public void setStyleCrosshairs() { }

	public void setStyleText() { }

	private void clear() {
		readoutLabel.setText(" ");
		// Emptying the arrays rather than dropping the objects keeps the crosshair entries in the
		// spectrum list, where measure refills them.
		if (vert != null) {  // note that both vert and horiz are created at the same time
			vert.x = new double[0];
			vert.y = new double[0];
			horiz.x = new double[0];
			horiz.y = new double[0];
		}
		spectrumPlot.repaint();
	}

	//-----------------------------------------------------------------------------------
	//  the readouts
	//-----------------------------------------------------------------------------------
	/**
	 * Show the intensity and x value at the given location
	 * in the source component, and update the crosshairs.
	 */
	private void measure( Object source, Point pt ) {
		if (! on) {
			clear();
			return;
		} 
		
		Spectrum spectmp = null;	// either current spectrumPlot.spectrum or selected spectrum in colorband area
		double yval = 0.0;			// y axis (for spectrumPlot) value as computed here

		// for now, just compute x,y in terms of spectrum plot coordinates
		// assume they are numbers computed with extent of spectrum plot
		double xcoord = screenToWorldX( (int)pt.getX() );
		double ycoord = screenToWorldY( (int)pt.getY() );

		// make sure coords are not negative
		xcoord = Math.max( 0.0  , xcoord );
		ycoord = Math.max( 0.0  , ycoord );
		
		yval = ycoord;	// this is only relevant for cursor mode
		
		if ( source instanceof SpectrumPlot) {
			// Pointer positions outside the plot's drawing box clear the readout instead of
			// showing extrapolated values.
			if ( pt.getX() < spectrumPlot.getUlx() || pt.getX() > spectrumPlot.getLrx() ) {
				clear();
				return;
			} 
			if ( pt.getY() < spectrumPlot.getUly() || pt.getY() > spectrumPlot.getLry() ) {
				clear();
				return;
			}
			spectmp = spectrum;
		} else if ( source instanceof ColorBandList) {
			ColorBandList cbl = (ColorBandList)source;
			// The index is used on the spectrum list as is; the first two entries may be the
			// crosshair lines, and an empty list gives -1: neither holds a spectrum to measure.
			int idx = cbl.locationToIndex( pt );
			if (idx < 0 || !(spectrumExplorer.getSpectrumList().elementAt(idx) instanceof Spectrum)) {
				clear();
				return;
			}
			spectmp = (Spectrum)spectrumExplorer.getSpectrumList().elementAt(idx);
		} else {
			return; // neither spectrum plot nor color band list
		}
		if (! cursorMode && spectmp != null) {
			// just basic boxcar for now
			double dxcoord = 0.5 * ( screenToWorldX( (int)pt.getX() + 1) - screenToWorldX( (int)pt.getX() - 1) );
			yval = spectmp.computeYmax(xcoord - dxcoord, xcoord + dxcoord);
		}			
		
		String xlabel = spectrumPlot.getSpectrumType().getLabel();
		readoutLabel.setText("Intensity: " + dfy.format(yval) + " " + xlabel +
					": " + dfx.format(xcoord) +  " (" + spectrumPlot.getSpectrumType().getUnits() + ")");

		if (showCrosshairs) {
			// The crosshairs go to the front of the spectrum list at indices 0 and 1 so the plot
			// draws them with the spectra, whenever they are not in it (as after Remove all).
			if (vert == null || !spectrumExplorer.getSpectrumList().contains(vert)) {
				horiz = new PlotData( 2 );
				horiz.setColor( Color.gray );
				vert = new PlotData( 2 );
				vert.setColor( Color.gray );
				
				// these are used for the crosshair highlights
				spectrumExplorer.getSpectrumList().add(0, horiz);
				spectrumExplorer.getSpectrumList().add(1, vert);
			} else if (vert.x.length < 2){
				// crosshairs were cleared; allocate the points again
				vert.x = new double[2];
				vert.y = new double[2];
				horiz.x = new double[2];
				horiz.y = new double[2];
			}
			// coordinates are in the world units of the plot axes
			vert.x[0] = xcoord;
			// The vertical line runs from the top of the plot down to y = 0.
			vert.y[0] = screenToWorldY( spectrumPlot.getUly() );
			vert.x[1] = xcoord;
			vert.y[1] = 0;
			horiz.x[0] = screenToWorldX( spectrumPlot.getUlx() );
			horiz.y[0] = yval;
			horiz.x[1] = screenToWorldX( spectrumPlot.getLrx() );
			horiz.y[1] = yval;

			spectrumPlot.repaint();    // show the crosshairs
		}
	}
	

	// convert a screen x coordinate to a plot (world) x value
	private double screenToWorldX(int x) {
		// Linear map from the plot's pixel box to its x range; for ulx 50, lrx 450 and x range
		// 0..800, pixel 250 gives 400.
		return spectrumPlot.getXmin() + (x - spectrumPlot.getUlx()) *
			((spectrumPlot.getXmax() - spectrumPlot.getXmin()) / (spectrumPlot.getLrx() - spectrumPlot.getUlx()));
	}

	private double screenToWorldY(int y) {
		// The screen y axis grows downwards, so lry maps to ymin and uly to ymax.
		return spectrumPlot.getYmin() + (y - spectrumPlot.getLry()) *
			((spectrumPlot.getYmax() - spectrumPlot.getYmin()) / (spectrumPlot.getUly() - spectrumPlot.getLry()));
	}

	@Override
	public void mouseDragged(MouseEvent e) {}

	@Override
	public void mouseMoved(MouseEvent e) { 
		measure(e.getSource(), e.getPoint());
	}
	
	@Override
	public void mouseClicked(MouseEvent e) { }

	@Override
	public void mouseEntered(MouseEvent e) { 
		if ( e.getSource() instanceof SpectrumPlot ) {
			// The selected spectrum is set when present, and then set again unconditionally, so it
			// may end up null.
			if ( spectrumExplorer != null && spectrumExplorer.getSelectedSpectrum() != null )
				setSpectrum( spectrumExplorer.getSelectedSpectrum() );
			if (spectrumExplorer != null)
				setSpectrum(spectrumExplorer.getSelectedSpectrum());
		} else if ( e.getSource() instanceof ColorBand ) {
			// nothing to do for a single color band
		} else if (e.getSource() instanceof ColorBandList) {
			ColorBandList cbl = (ColorBandList)e.getSource(); 
			int idx = cbl.locationToIndex(e.getPoint());
			// Index 0 is excluded, so the first list entry is never chosen here.
			if (idx > 0 && idx < spectrumExplorer.getSpectrumList().size()
					&& spectrumExplorer.getSpectrumList().elementAt(idx) instanceof Spectrum) {
				setSpectrum( (Spectrum)spectrumExplorer.getSpectrumList().elementAt(idx));
			}
		}
	}

	@Override
	public void mouseExited(MouseEvent e) { 
		clear();
	}

	@Override
	public void mousePressed(MouseEvent e) {  /* nothing to do */ }

	@Override
	public void mouseReleased(MouseEvent e) {  /* nothing here, either */ }
		
}
