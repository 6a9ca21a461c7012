/*
 * Shows a background image with invisible clickable regions laid over it, each region tied to one
 * spectrum. Clicking a region sends an ItemEvent carrying its spectrum to the registered item
 * listeners, and hovering over it shows a translucent label near the region. Static factory
 * methods build each diagram (crab, crab zoom, H-R, ring, Hubble) on first call, cache it in a
 * static field, and return the same instance afterwards. Each factory loads a background image and
 * builds arrays of rectangles, layers and spectra that are matched by index, then passes them to
 * setMap. The two crab diagrams share one lazily loaded array of five spectra.
 */
package edu.bu.lite.spex;

import edu.bu.lite.spex.test.DebugOutput;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JToolTip;

/**
 * This class implements a small Image Map.
 *
 */
public class ImageMap extends JLayeredPane implements MouseListener, ItemSelectable {
	/**
	 * Added at layer 0 in the constructor so that region buttons, added at layer 1 or higher, are
	 * drawn above it and receive the mouse.
	 */
	private JLabel backgroundLabel = new JLabel("");  // holds the background
	private ImageIcon backgroundImage = null;
	/**
	 * Parallel lists filled only by setMap: index i of spectra, layers and rectangles describes
	 * the same region.
	 */
	private ArrayList spectra = new ArrayList();
	private ArrayList layers = new ArrayList();
	private ArrayList rectangles = new ArrayList();
	private boolean showLabel = true;  // if true, region labels are shown on mouse-over
	/**
	 * Created on the first hover and then reused for every region; stays null while labels have
	 * never been shown.
	 */
	JToolTip toolTip = null;
	/**
	 * Chain built by AWTEventMulticaster; null while no listener is registered, which
	 * selectSpectrum checks before firing.
	 */
	private ItemListener itemListener = null;
	private Object[] selectedObjs = new Object[0];
	/**
	 * Per-diagram caches that the static factory methods fill on first call.
	 */
	private static ImageMap crabDiagram = null;
	private static ImageMap crabZoomDiagram = null;
	private static Spectrum[] crabSpectra = null;

	/**
	 * Each row holds a spectrum resource path, the region on the H-R image, and the pane layer.
	 * getHRDiagram reads them by position 0, 1 and 2 with casts, so the element order must stay
	 * fixed.
	 */
	static final Object[][] main_sequence =
	{
			{
					"/spex/data/hrdiagram/main_sequence/O5V.dat",
					new Rectangle(117, 86, 26, 28), new Integer(5)
			},
			{
					"/spex/data/hrdiagram/main_sequence/O9V.dat",
					new Rectangle(165, 130, 22, 21), new Integer(2)
			},
			{
					"/spex/data/hrdiagram/main_sequence/B0V.dat",
					new Rectangle(181, 145, 21, 20), new Integer(1)
			},
			{
					"/spex/data/hrdiagram/main_sequence/B4V.dat",
					new Rectangle(255, 207, 24, 24), new Integer(7)
			},
			{
					"/spex/data/hrdiagram/main_sequence/B8V.dat",
					new Rectangle(312, 249, 16, 20), new Integer(3)
			},
			{
					"/spex/data/hrdiagram/main_sequence/A1V.dat",
					new Rectangle(344, 281, 19, 19), new Integer(4)
			},
			{
					"/spex/data/hrdiagram/main_sequence/A5V.dat",
					new Rectangle(360, 297, 19, 19), new Integer(3)
			},
			{
					"/spex/data/hrdiagram/main_sequence/F0V.dat",
					new Rectangle(376, 309, 19, 19), new Integer(2)
			},
			{
					"/spex/data/hrdiagram/main_sequence/F5V.dat",
					new Rectangle(398, 329, 16, 16), new Integer(1)
			},
			{
					"/spex/data/hrdiagram/main_sequence/G2V.dat",
					new Rectangle(407, 346, 17, 19), new Integer(2)
			},
			{
					"/spex/data/hrdiagram/main_sequence/K0V.dat",
					new Rectangle(425, 365, 16, 17), new Integer(2)
			},
			{
					"/spex/data/hrdiagram/main_sequence/K5V.dat",
					new Rectangle(451, 384, 16, 16), new Integer(1)
			},
			{
					"/spex/data/hrdiagram/main_sequence/M0V.dat",
					new Rectangle(467, 397, 16, 16), new Integer(1)
			},
			{
					"/spex/data/hrdiagram/main_sequence/M5V.dat",
					new Rectangle(492, 434, 16, 17), new Integer(1)
			},
	};

	/**
	 * Same row layout as main_sequence.
	 */
	static final Object[][] giants =
	{
			{
					"/spex/data/hrdiagram/giants/O6III.dat",
					new Rectangle(139, 82, 27, 29), new Integer(6)
			},
			{
					"/spex/data/hrdiagram/giants/B5III.dat",
					new Rectangle(273, 205, 29, 27), new Integer(8)
			},
			{
					"/spex/data/hrdiagram/giants/B9III.dat",
					new Rectangle(327, 245, 21, 26), new Integer(2)
			},
			{
					"/spex/data/hrdiagram/giants/A6III.dat",
					new Rectangle(359, 273, 27, 26), new Integer(5)
			},
			{
					"/spex/data/hrdiagram/giants/F0III.dat",
					new Rectangle(373, 284, 24, 23), new Integer(4)
			},
			{
					"/spex/data/hrdiagram/giants/F5III.dat",
					new Rectangle(390, 293, 27, 26), new Integer(3)
			},
			{
					"/spex/data/hrdiagram/giants/G0III.dat",
					new Rectangle(405, 275, 28, 29), new Integer(2)
			},
			{
					"/spex/data/hrdiagram/giants/K0III.dat",
					new Rectangle(429, 267, 27, 29), new Integer(1)
			},
			{
					"/spex/data/hrdiagram/giants/K4III.dat",
					new Rectangle(456, 241, 26, 26), new Integer(3)
			},
			{
					"/spex/data/hrdiagram/giants/M5III.dat",
					new Rectangle(491, 215, 22, 31), new Integer(1)
			},
	};

	/**
	 * Same row layout as main_sequence.
	 */
	static final Object[][] super_giants =
	{
			{
					"/spex/data/hrdiagram/super_giants/B5I.dat",
					new Rectangle(285, 140, 30, 30), new Integer(3)
			},
			{
					"/spex/data/hrdiagram/super_giants/A4I.dat",
					new Rectangle(347, 146, 35, 35), new Integer(3)
			},
			{
					"/spex/data/hrdiagram/super_giants/F5I.dat",
					new Rectangle(381, 149, 31, 35), new Integer(2)
			},
			{
					"/spex/data/hrdiagram/super_giants/G5I.dat",
					new Rectangle(425, 149, 36, 38), new Integer(3)
			},
			{
					"/spex/data/hrdiagram/super_giants/K5I.dat",
					new Rectangle(459, 146, 35, 37), new Integer(2)
			},
			{
					"/spex/data/hrdiagram/super_giants/M2I.dat",
					new Rectangle(481, 134, 33, 45), new Integer(1)
			},
	};

	private static ImageMap hrDiagram = null;
	private static ImageMap ringDiagram = null;

	/**
	 * Ring rows carry a label first, so path, rectangle and layer sit at positions 1, 2 and 3
	 * here.
	 */
	static final Object[][] ring =
	{
			{
					"M57: Ring Nebula",
					"/spex/data/ring_nebula.dat",
					new Rectangle(25, 1, 372, 427), new Integer(1)
			},
	};

	private static ImageMap hubbleDiagram = null;

	public ImageMap() {
		// With no layout manager, children keep the bounds given by setSize, setLocation or
		// setBounds, which is how regions and the tip are placed.
		setLayout(null);  // use absolute layout

		add(backgroundLabel, new Integer(0));
	}

	public ImageMap( ImageIcon bg ) {
		this();
		setBackgroundImage(bg);
	}

	/**
	 * The image must not be null, since its width and height are read. The panel's preferred size
	 * is set to the image size, so the pane asks for exactly the picture's area.
	 */
	public void setBackgroundImage( ImageIcon image ) {
		backgroundImage = image;
		backgroundLabel.setIcon(backgroundImage);
		backgroundLabel.setSize(backgroundImage.getIconWidth(), backgroundImage.getIconHeight());
		backgroundLabel.setLocation(0, 0);

		setPreferredSize(backgroundLabel.getSize());  // set preferred size of panel to size of image.
	}

	/**
	 * Tests to see if the given spectrum is in the map.
	 */
	public boolean containsSpectrum( Spectrum s ) {
		return spectra.contains(s);
	}

	/**
	 * Uses rectangles.length as the count, so layer and spectra must be at least as long. Entries
	 * are appended, so a second call adds regions rather than replacing them.
	 */
	public void setMap( Rectangle[] rectangles, Integer[] layer, Spectrum[] spectra ) {
		for ( int i = 0; i < rectangles.length; i++ ) {
			this.spectra.add(spectra[i]);
			this.layers.add(layer[i]);
			this.rectangles.add(rectangles[i]);

			Rectangle r = rectangles[i];

			ImageMapRectangle shape = new ImageMapRectangle(r, spectra[i]);

			// This map receives enter and exit events for the region to drive the tooltip, while
			// clicks arrive through the action listener below.
			shape.addMouseListener(this);
			shape.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e ) {

					selectSpectrum((ImageMapRectangle)e.getSource());

				}
			});

			// The Integer is a JLayeredPane layer. Higher layers sit above lower ones, so a small
			// region on layer 2 stays clickable inside a larger region on layer 1.
			add(shape, layer[i]);
		}
	}

	/**
	 * Only affects later mouseEntered calls; a tip already showing stays until mouseExited hides
	 * it.
	 */
	public void setShowLabel( boolean b ) {
		if ( showLabel != b )
			showLabel = b;
	}

	public boolean getShowLabel() {
		return showLabel;
	}

	public void mouseEntered( MouseEvent e ) {
		if ( !showLabel )
			return;

		// only display something when it's over an ImageMapRectangle
		if ( e.getSource() instanceof ImageMapRectangle ) {

			ImageMapRectangle r = (ImageMapRectangle)e.getSource();

			// The tip is added once at layer 1, above the background.
			if ( toolTip == null ) {
				toolTip = new ImageMapTip(this);
				add(toolTip, new Integer("1"));
			}

			String label = r.getSpectrum().getLabel();

			toolTip.setTipText(label);

			// center the tooltip horizontally over the region, at its top edge
			Dimension d = toolTip.getPreferredSize();
			Rectangle d2 = r.getBounds();
			// Centres the tip on the region. For a region at x=117 with width 26, the centre is
			// 130; a tip 40 wide gives x1 = 130 - 20 = 110.
			int x1 = (d2.x+d2.width/2) - (d.width/2);
			// The tip's top edge lines up with the region's top edge, so the tip overlaps the
			// region rather than sitting above it.
			int y1 = d2.y;  // top edge of the region
			toolTip.setBounds(x1,y1,
					d.width, d.height);
			toolTip.setVisible(true);

			repaint();
		}  // if mouse over ImageMapRectangle
	}

	/**
	 * Hides the tip whatever the showLabel setting is, so a tip shown before labels were switched
	 * off is still removed.
	 */
	public void mouseExited( MouseEvent e ) {

		if ( e.getSource() instanceof ImageMapRectangle ) {
			if ( toolTip != null ) {
				toolTip.setToolTipText("");
				toolTip.setVisible(false);

				repaint();
			}
		}
	}

	public void mouseClicked( MouseEvent e ) {
	}

	public void mousePressed( MouseEvent e ) {
	}

	public void mouseReleased( MouseEvent e ) {
	}

	/**
	 * Notifies the item listeners of the spectrum of ImageMapRectangle ims.
	 */
	private void selectSpectrum( ImageMapRectangle ims ) {
		Spectrum selectedSpectrum = null;
		try {
			selectedSpectrum = ims.getSpectrum();
		}
		catch ( Exception ex ) {
			DebugOutput.printError(ex);
		}

		if ( itemListener != null ) {
			ItemEvent evt = null;

			if ( selectedSpectrum != null ) {
				evt = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, selectedSpectrum, ItemEvent.SELECTED);
				itemListener.itemStateChanged(evt);
			}
		}
	}

	public void addItemListener( ItemListener l ) {
		// When no listener is set yet, AWTEventMulticaster.add returns l itself; later calls wrap
		// the listeners so that each one is notified.
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public void removeItemListener( ItemListener l ) {
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	/**
	 * Returns the selected objects.
	 */
	public Object[] getSelectedObjects() {
		return selectedObjs;
	}

	/**
	 * Synchronized, and returns early once crabSpectra is set, so the spectra load only once and
	 * both crab diagrams share the same objects. The slot order (0 and 1 stars, 2 blue, 3 red, 4
	 * green) is what the factories index by.
	 */
	private static synchronized void initCrabSpectra() {
		if ( crabSpectra != null )
			// already loaded
			return;

		crabSpectra = new Spectrum[5];

		Spectrum s = null;

		// crab star 1
		s = new SpectrumContinuous();
		((SpectrumContinuous)s).setGeneratorFunction(new CrabStar1(5.9e-15,
				1.0/600.0,
				-2.2));

		s.setLabel("Crab Star 1");
		crabSpectra[0] = s;

		// crab star 2 = G2V
		s = new SpectrumFile(ImageMap.class.getResource("/spex/data/G2V.dat"));
		s.setLabel("Crab Star 2");
		crabSpectra[1] = s;

		// synchrotron emission region
		s = new SpectrumContinuous();
		((SpectrumContinuous)s).setGeneratorFunction(new SynchrotronEmission());
		s.setSpectrumType(SpectrumType.WAVELENGTH);
		s.setLabel("Crab Blue Region");
		crabSpectra[2] = s;

		// red region
		try {
			// If reading fails, the error is logged and s keeps its previous value, which is then
			// stored in the slot below.
			s =  LineSpectrumReader.readSpectrum( "/spex/data/crab/crab_red.dat");
			s.setLabel( "Crab Red Region");
			// Line spectra are drawn as separate impulses rather than a connected curve.
			s.getFormat().setImpulses( true );
			s.getFormat().setConnected(false);
		}
		catch ( Exception e ) {
			DebugOutput.printError(e);
		}

		crabSpectra[3] = s;

		// green
		try {
			s =  LineSpectrumReader.readSpectrum( "/spex/data/crab/crab_01.dat");
			s.setLabel( "Crab Green Region");
			s.getFormat().setImpulses( true );
			s.getFormat().setConnected(false);
		}
		catch ( Exception e ) {
			DebugOutput.printError(e);
		}

		crabSpectra[4] = s;
	}

	/**
	 * Builds the five-region crab map on the first call. Rectangle i, layer i and spectrum i
	 * belong together, so the three arrays must stay in the same order.
	 */
	public final static ImageMap getCrabDiagram() {
		if ( crabDiagram != null )
			return crabDiagram;

		// import the background image
		ImageIcon bgImage = null;

		try {
			URL url = ImageMap.class.getResource("/spex/images/crab-5r-450x400.jpg");
			bgImage = new ImageIcon(url);
		}
		catch ( Exception e ) {
			DebugOutput.printError("Error: Unable to load background image!", e);
		}

		crabDiagram = new ImageMap(bgImage);

		Rectangle[] rectangles =
		{
				new Rectangle(234, 204, 4, 6),
				new Rectangle(230, 199, 5, 6),
				new Rectangle(220, 175, 54, 45),
				new Rectangle(87, 304, 155, 84),
				new Rectangle(380, 100, 49, 85),

		};

		// Both star regions (234,204,4,6 and 230,199,5,6) lie inside the blue region 220..274 by
		// 175..220. Putting them on layer 2 keeps them above it and clickable.
		Integer[] layers =
		{
				new Integer(2),
				new Integer(2),
				new Integer(1),
				new Integer(1),
				new Integer(1)
		};

		// Must run before the array below reads crabSpectra.
		initCrabSpectra();

		Spectrum[] spectra =
		{
				crabSpectra[0],
				crabSpectra[1],
				crabSpectra[2],
				crabSpectra[3],
				crabSpectra[4]
		};

		crabDiagram.setMap(rectangles, layers, spectra);

		return crabDiagram;
	}

	/**
	 * Creates the zoom-in of the crab (3-region).
	 */
	public final static ImageMap getCrabZoomDiagram() {
		// Reuses the first three crab spectra, the same objects the full crab map shows.
		if ( crabZoomDiagram != null )
			return crabZoomDiagram;

		// import the background image
		ImageIcon bgImage = null;

		try {
			URL url = ImageMap.class.getResource("/spex/images/crab-z-3r-450x400.jpg");
			bgImage = new ImageIcon(url);
		}
		catch ( Exception e ) {
			DebugOutput.printError("Error: Unable to load background image!", e);
		}

		crabZoomDiagram = new ImageMap(bgImage);

		Rectangle[] rectangles = {

				new Rectangle(224, 181, 10, 12),
				new Rectangle(214, 170, 11, 11),
				new Rectangle(238, 129, 44, 36)
		};

		// The three rectangles do not overlap (the first two only touch at y=181), so one layer
		// serves all of them.
		Integer[] layers =
		{

				new Integer(1),
				new Integer(1),
				new Integer(1)
		};

		initCrabSpectra();

		Spectrum[] spectra =
		{
				crabSpectra[0],
				crabSpectra[1],
				crabSpectra[2]
		};

		crabZoomDiagram.setMap(rectangles, layers, spectra);

		return crabZoomDiagram;

	}

	/**
	 * Flattens the three star tables into one set of parallel arrays. Spectra here keep whatever
	 * label SpectrumFile gives them, since no label is set.
	 */
	public final static ImageMap getHRDiagram() {
		if ( hrDiagram != null )
			return hrDiagram;

		// import the background image
		ImageIcon bgImage = null;

		try {
			URL url = ImageMap.class.getResource("/spex/images/hrdiagram.jpg");
			bgImage = new ImageIcon(url);
		}
		catch ( Exception e ) {
			DebugOutput.printError("Error: Unable to load H-R Diagram image.");
		}

		hrDiagram = new ImageMap(bgImage);

		// K = 14 + 10 + 6 = 30 regions.
		int K = main_sequence.length + giants.length + super_giants.length;
		Rectangle[] rectangles = new Rectangle[K];
		Integer[] layers = new Integer[K];
		Spectrum[] spectra = new Spectrum[K];

		// i keeps counting across all three loops, so giants start at index 14 and supergiants at
		// index 24.
		int i = 0;

		for ( int j = 0; j < main_sequence.length; j++ ) {
			spectra[i] = new SpectrumFile(ImageMap.class.getResource((String)main_sequence[j][0]));
			rectangles[i] = (Rectangle)main_sequence[j][1];
			layers[i] = (Integer)main_sequence[j][2];

			i++;
		}

		for ( int j = 0; j < giants.length; j++ ) {
			spectra[i] = new SpectrumFile(ImageMap.class.getResource((String)giants[j][0]));
			rectangles[i] = (Rectangle)giants[j][1];
			layers[i] = (Integer)giants[j][2];

			i++;
		}

		for ( int j = 0; j < super_giants.length; j++ ) {
			spectra[i] = new SpectrumFile(ImageMap.class.getResource((String)super_giants[j][0]));

			rectangles[i] = (Rectangle)super_giants[j][1];
			layers[i] = (Integer)super_giants[j][2];

			i++;
		}

		hrDiagram.setMap(rectangles, layers, spectra);

		return hrDiagram;
	}

	public final static ImageMap getRingDiagram() {
		if ( ringDiagram != null )
			return ringDiagram;

		// import the background image
		ImageIcon bgImage = null;

		try {
			URL url = ImageMap.class.getResource("/spex/images/m57ring_hst.jpg");
			bgImage = new ImageIcon(url);
		}
		catch ( Exception e ) {
			DebugOutput.printError("Error: Unable to load background image!", e);
		}

		ringDiagram = new ImageMap(bgImage);

		// Unlike the star tables, ring rows supply an explicit label that is applied to each
		// spectrum.
		int K = ring.length;
		Rectangle[] rectangles = new Rectangle[K];
		Integer[] layers = new Integer[K];
		Spectrum[] spectra = new Spectrum[K];

		int i = 0;

		for ( int j = 0; j < ring.length; j++ ) {
			spectra[i] = new SpectrumFile(ImageMap.class.getResource((String)ring[j][1]));

			spectra[i].setLabel((String)ring[j][0]);
			rectangles[i] = (Rectangle)ring[j][2];
			layers[i] = (Integer)ring[j][3];

			i++;
		}

		ringDiagram.setMap(rectangles, layers, spectra);

		return ringDiagram;
	}

	/**
	 * Nine rectangles are paired by index with the nine spectrum files below, all on layer 1.
	 */
	public final static ImageMap getHubbleDiagram() {
		if ( hubbleDiagram != null )
			return hubbleDiagram;

		// import the background image
		ImageIcon bgImage = null;

		try {
			URL url = ImageMap.class.getResource("/spex/images/hubble_fork_532x167.jpg");
			bgImage = new ImageIcon(url);
		}
		catch ( Exception e ) {
			DebugOutput.printError("Error: Unable to load background image!", e);
		}

		hubbleDiagram = new ImageMap(bgImage);

		Rectangle[] rectangles =
		{
				new Rectangle(12, 63, 44, 64),
				new Rectangle(67, 75, 53, 43),
				new Rectangle(131, 74, 39, 46),
				new Rectangle(191, 74, 44, 49),
				new Rectangle(266, 21, 49, 36),
				new Rectangle(331, 19, 55, 44),
				new Rectangle(401, 13, 42, 57),
				new Rectangle(338, 105, 49, 49),
				new Rectangle(397, 112, 54, 37),
		};

		Integer[] layers =
		{
				new Integer(1),
				new Integer(1),
				new Integer(1),
				new Integer(1),
				new Integer(1),
				new Integer(1),
				new Integer(1),
				new Integer(1),
				new Integer(1),
		};

		Spectrum[] spectra =
		{
				new SpectrumFile(ImageMap.class.getResource("/spex/data/hubble/NGC4486.op")),
				new SpectrumFile(ImageMap.class.getResource("/spex/data/hubble/NGC4472.op")),
				new SpectrumFile(ImageMap.class.getResource("/spex/data/hubble/NGC205.oi")),
				new SpectrumFile(ImageMap.class.getResource("/spex/data/hubble/NGC4382.op")),
				new SpectrumFile(ImageMap.class.getResource("/spex/data/hubble/NGC4594.op")),
				new SpectrumFile(ImageMap.class.getResource("/spex/data/hubble/M31bul.oi")),
				new SpectrumFile(ImageMap.class.getResource("/spex/data/hubble/M33.oi")),
				new SpectrumFile(ImageMap.class.getResource("/spex/data/hubble/NGC4548.op")),
				new SpectrumFile(ImageMap.class.getResource("/spex/data/hubble/NGC5236.op")),
		};

		hubbleDiagram.setMap(rectangles, layers, spectra);

		return hubbleDiagram;
	}

	/**
	 * Replaces the default tooltip look with custom painting; its bounds are set by mouseEntered
	 * from its preferred size.
	 */
	static class ImageMapTip extends JToolTip {
		private final ImageMap owner;

		public ImageMapTip( ImageMap owner ) {
			this.owner = owner;
		}

		public void paintComponent( Graphics gc ) {
			int w = getWidth();
			int h = getHeight();

			// draw a translucent white box
			gc.setColor(new Color(255, 255, 255, 100));
			gc.fillRect(0, 0, w, h);

			// draw the text
			gc.setColor(Color.black);
			// Draws the text at a fixed offset of 3 pixels across and a baseline 12 pixels down,
			// regardless of the tip's height.
			gc.drawString(getTipText(), 3, 12);
		}
	}
}
