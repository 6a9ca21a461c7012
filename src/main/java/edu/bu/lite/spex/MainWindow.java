package edu.bu.lite.spex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The MainWindow is the central component of the SPEX application.  It
 * is a normal JPanel, so you have to add it to your JFrame or
 * JWindow.
 * <p>
 * The color band list and the measuring tool sit above the spectrum plot;
 * the control panel is placed on the right.  The panel can print either
 * itself or only the left part (color bands, measuring tool and plot).
 * </p>
 */
public class MainWindow extends JPanel implements Printable {
	
	private ColorBandList colorBandList = null;
	private Component measuringTool = null;
	private SpectrumPlot spectrumPlot = null;
	private Component controlPanel = null;
	
	private JPanel left = null;

	public MainWindow(ColorBandList m, JComponent measuringTool, SpectrumPlot s, JComponent controlPanel) {
		super();
		this.colorBandList = m;
		this.measuringTool = measuringTool;
		this.spectrumPlot = s;
		this.controlPanel = controlPanel;
		
		// All four parts are set opaque white with black text so printing yields a white page.
		colorBandList.setOpaque( true );
		colorBandList.setBackground( Color.white );
		colorBandList.setForeground( Color.black );

		measuringTool.setOpaque( true );
		measuringTool.setBackground( Color.white );
		measuringTool.setForeground( Color.black );

		spectrumPlot.setOpaque( true );
		spectrumPlot.setBackground( Color.white );
		spectrumPlot.setForeground( Color.black );

		controlPanel.setOpaque( true );
		controlPanel.setBackground( Color.white );
		controlPanel.setForeground( Color.black );

		// combine colorBandList and measuringTool into one panel
		JPanel p1 = new JPanel();
		p1.setLayout( new BorderLayout() );
		p1.add("Center", colorBandList);
		p1.add("South", measuringTool);

		// now put that panel and the spectrum plot into a new panel
		left = new JPanel();
		left.setLayout( new BorderLayout() );
		// The color bands and measuring tool stack above the plot; this left panel can be printed
		// on its own.
		left.add("North", p1);
		left.add("Center", spectrumPlot);
		
		spectrumPlot.setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 0) );
		setLayout( new BorderLayout() );
		add("Center", left);
		add("East", controlPanel);
		setBorder( BorderFactory.createEmptyBorder(0, 16, 0, 0) );
	}

	private boolean printWindow = true;
	public void setPrintWindow(boolean b) { printWindow = b; }
	
	/**
	 * Everything fits on a single page; any index from 1 on reports that no such page exists.
	 */
	public synchronized int print(Graphics graphics, PageFormat format,int index) throws PrinterException {
		if (graphics == null) {
			return Printable.NO_SUCH_PAGE;
		}
		if (index >= 1)
			return Printable.NO_SUCH_PAGE;
		Graphics2D graphics2D = (Graphics2D)graphics;
		Component c = left;
		if (printWindow) 
			c = this;   // print entire window
		double scalex = format.getImageableWidth() / c.getWidth();
		double scaley = format.getImageableHeight() / c.getHeight();
		// The smaller ratio keeps the aspect ratio and fits the component inside the imageable
		// area; for a 600x400 component on a 450x600 area the scale is 0.75.
		double scale = Math.min( scalex, scaley );
		// Translate before scaling so the imageable origin is in page units, not scaled units.
		graphics2D.translate( (int)format.getImageableX(), (int)format.getImageableY() );
		graphics2D.scale( scale, scale );
		c.paint( graphics );
		return Printable.PAGE_EXISTS;
	}

}
