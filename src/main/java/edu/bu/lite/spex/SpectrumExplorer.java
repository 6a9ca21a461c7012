/*
 * Runs the main explorer window: it builds the plot, the color band list, the tools, the control
 * panels and the menus around one shared SpectrumList, which every view and command reads or
 * changes. Spectra arrive from the Add menu, from image-map clicks handled in itemStateChanged, or
 * from datasets. Each is fitted to the list's unit, range, resolution and scaling before
 * addSpectrum stores and selects it. Selection in the color band list flows through valueChanged
 * to selectSpectrum, which retargets the tools and swaps the control panel. The constructor must
 * build the GUI before applying the first unit, because setSpectrumType needs the menus and the
 * plot.
 */
package edu.bu.lite.spex;

import edu.bu.lite.plot.PlotData;
import edu.bu.lite.spex.test.DebugOutput;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
* A window for rendering light spectra.
*/
public class SpectrumExplorer
extends JFrame
implements ItemListener, ListSelectionListener, WindowListener
{
//
// Class initialization
//
static String[][] jvmProps = {
	{ "sun.java2d.noddraw", "true" },
	{ "com.apple.mrj.application.apple.menu.about.name", "SPEX" },
};

/**
 * Runs once at class load, before any window exists. Each {key, value} row goes to
 * System.setProperty; a row that throws is reported on stderr and the remaining rows are still
 * tried.
 */
static // Static class initialization
{
	for (int row = 0; row < jvmProps.length; row++) {
		try {
			System.setProperty(jvmProps[row][0], jvmProps[row][1]);
		} catch (Exception e) {
			System.err.println("SpectrumExplorer.static initialization error.");
			System.err.println("\tUnable to set system property { " + jvmProps[row][0] + ": " + jvmProps[row][1] + " }");
		}
	}
}

//
// Beginning of class functionality
//

private int xRangeSelectedIndex = 5;
static final double[][] wavelengthRanges = {
	{ 0, 400},
	{ 400, 700},
	{ 700, 1600},
	{ 320, 1000},
	{ 0, 800},
	{ 0, 1000},
	{ 0, 1200},
	{ 0, 1600},
	{ 0, 12800},
	{ 0, 102400},
	{ 100000, 10000000},
};

static final double[][] frequencyRanges = {
	{ 0, 1e12},
	{ 0, 1e13},
	{ 0, 1e14},
	{ 0, 0.420e15},
	{ 0.420e15, 0.750e15},
	{ 0.750e15, 3e15},
	{ 0, 1e15},
	{ 0, 3e15},
	{ 0, 5e15},
	{ 0, 1e16},
	{ 0, 5e16},
};

/**
 * Marks the range as custom. Index -1 lies outside every preset, so later calls to setXRange with
 * it keep and convert the current range instead of loading a preset. Item 0 of the range menu is
 * always the Custom... entry, because setSpectrumType adds it first. Checking it through the
 * shared ButtonGroup clears any checked preset.
 */
public void customSetRange()
{
	xRangeSelectedIndex = -1;
	rangeMenu.getItem(0).setSelected(true);
	rangeMenu.validate();
}

/**
 * Applies an x range to both the list, which recomputes its spectra, and the plot, and records idx
 * as the current preset. A valid idx loads that preset of newType. Any other value, such as -1 for
 * custom, carries the current list range over from oldType to newType by converting both ends
 * through wavelength.
 */
private void setXRange(final int idx, final SpectrumType oldType, final SpectrumType newType)
{
	xRangeSelectedIndex = idx;
	double start = 100.0;
	double stop = 1000.0;
	if (idx >= 0 && idx < newType.getNumPresets()) {
		// If idx is within range, then use range defined by idx
		stop = newType.getPresetMax(idx);
		start = newType.getPresetMin(idx);
	} else {
		// Otherwise, keep the old range the same
		// Start by converting range to wavelength units
		double orig1 = oldType.convertToWavelength(spectrumList.getXMin());
		double orig2 = oldType.convertToWavelength(spectrumList.getXMax());
		// Then convert to new units
		double x1 = newType.convertFromWavelength(orig1);
		double x2 = newType.convertFromWavelength(orig2);
		// Pick start and stop based on max. min; re-order if necessary
		start = Math.min(x1, x2);
		stop = Math.max(x1, x2);
	}
	// The list recomputes its spectra over the new bounds first; the plot then gets the same
	// bounds and repaints.
	spectrumList.setRangeAndRecompute(start, stop);
	spectrumPlot.setXRange(start, stop);
	spectrumPlot.repaint();

	// Update input fields for xmin and xmax in plot control panel
	if (plotControlPanel != null) {
		plotControlPanel.updateFields();
	}
}

/**
 * Switches the x-axis unit. It rebuilds the range menu with the new type's presets, passes the
 * type to the list and the plot, then reapplies the range. The old type has to be read before
 * spectrumList.setSpectrumType changes it, since setXRange converts from it.
 */
public void setSpectrumType(final SpectrumType type)
// Update appearance of this SpectrumExplorer to
// reflect this change of units/coordinates.
{
	final SpectrumType oldType = spectrumList.getSpectrumType();

	// Set label on range menu
	rangeMenu.setLabel("X-Axis Range (" + type.getUnits() + ")");

	// Erase old presets
	rangeMenu.removeAll();
	// A fresh group is needed because removeAll dropped the old preset items. Custom... goes in
	// first, so preset i always sits at menu index i + 1; the Custom... listener relies on that
	// offset.
	rangeGroup = new ButtonGroup();
	rangeGroup.add(customRangeMenuItem);
	rangeMenu.add(customRangeMenuItem);
	rangeGroup.add(customRangeMenuItem);

	// Add a new set of presets
	int numPresets = type.getNumPresets();
	for (int i = 0; i < numPresets; i++) {
		JCheckBoxMenuItem mi = new JCheckBoxMenuItem(type.getPresetLabel(i));
		// Each listener captures its preset index and this type, so choosing the item later calls
		// setXRange with that preset.
		mi.addActionListener(new RML(i, type, type.getPresetMin(i), type.getPresetMax(i)));
		rangeMenu.add(mi);
		rangeGroup.add(mi);
		// Re-checks the preset that was active before the switch, so the same index stays selected
		// across units; with -1 (custom) no preset is checked here.
		if (i == xRangeSelectedIndex) {
			mi.setSelected(true);
		}
	}

	// Apply the new spectrum type
	spectrumList.setSpectrumType(type);
	spectrumPlot.setSpectrumType(type);
	spectrumPlot.setXLabel(type.getLabel());
	spectrumPlot.setXUnits(type.getUnits());
	spectrumPlot.setYUnits("erg cm^-2 s^-1 nm^-1");

	// Apply range
	setXRange(xRangeSelectedIndex, oldType, type);
}

//
// Accessors and mutators for class variables
//

private SpectrumList spectrumList = null;

public SpectrumList getSpectrumList()
{
	return spectrumList;
}

public void valueChanged(ListSelectionEvent e)
// Implementation of ListSelectionListener.  Only intended to listen to this
// event from ColorBandList.  When list selection changes and this event has
// been finalized, then change selectedSpectrum accordingly
{
	if (e.getSource() == colorBandList) {
		if (!e.getValueIsAdjusting()) {
			final Object obj = colorBandList.getSelectedValue();
			if (obj instanceof Spectrum) {
				selectSpectrum((Spectrum) obj);
			} else {
				// Selected color patch has no visible spectrum: set selection to null
				selectSpectrum(null);
			}
		}
	}
}

//
// Implementation for the H-R Diagram
//

JPanel controlPanelRegion = null;

JTabbedPane stellarEvolutionPane = null;
StellarEvolution stellarEvolution = null;

JTabbedPane hrPane = null;
ImageMap hrDiagram = null;
/**
 * Builds the H-R tab pane on first use only and registers this window as item listener on its
 * image map, so clicks there reach itemStateChanged; later calls reuse the same pane. Replacing
 * the content of controlPanelRegion and calling validate makes the pane appear.
 */
public void showHRDiagram()
{
	if (hrPane == null) {
		hrPane = new JTabbedPane(JTabbedPane.TOP);
		hrDiagram = ImageMap.getHRDiagram();
		hrDiagram.addItemListener(this);
		hrPane.addTab("H-R Diagram", hrDiagram);
		stellarEvolution = StellarEvolution.getDefault();
		hrPane.addTab("Stellar Evolution", stellarEvolution);
	}
	controlPanelRegion.removeAll();
	controlPanelRegion.add("Center", hrPane);
	validate();
}

// Implementation for the Crab Nebula
JTabbedPane crabPane = null;
ImageMap crabDiagram = null;
ImageMap crabZoomDiagram = null;
/**
 * Same build-once pattern as showHRDiagram, with two image maps, the overview and the zoom, both
 * reporting to itemStateChanged.
 */
public void showCrab()
{
	if (crabPane == null) {
		crabPane = new JTabbedPane(JTabbedPane.TOP);
		crabDiagram = ImageMap.getCrabDiagram();
		crabDiagram.addItemListener(this);
	 	crabZoomDiagram = ImageMap.getCrabZoomDiagram();
		crabZoomDiagram.addItemListener(this);
		crabPane.addTab("Crab Nebula", crabDiagram);
		crabPane.addTab("Crab Nebula Zoom", crabZoomDiagram);

	}
	controlPanelRegion.removeAll();
	controlPanelRegion.add("Center", crabPane);
	validate();
}

// Implementation for the Ring Nebula
JTabbedPane ringPane = null;
ImageMap ringDiagram = null;
/**
 * One-tab variant of the same build-once pattern; showControlPanel later tests ringDiagram for
 * null to know whether this pane exists.
 */
public void showRing()
{
	if (ringPane == null) {
		ringPane = new JTabbedPane(JTabbedPane.TOP);
		ringDiagram = ImageMap.getRingDiagram();
		ringDiagram.addItemListener(this);
		ringPane.addTab("Ring Nebula", ringDiagram);
	}
	controlPanelRegion.removeAll();
	controlPanelRegion.add("Center", ringPane);
	validate();
}

//
// Implementation for the Tuning Fork Diagram
//
JTabbedPane tuningForkPane = null;
ImageMap hubbleDiagram = null;
/**
 * Same build-once pattern for the Hubble diagram pane, which showControlPanel finds through
 * hubbleDiagram.
 */
public void showTuningFork()
{
	if (tuningForkPane == null) {
		tuningForkPane = new JTabbedPane(JTabbedPane.TOP);
		hubbleDiagram = ImageMap.getHubbleDiagram();
		hubbleDiagram.addItemListener(this);
		tuningForkPane.addTab("Hubble Diagram", hubbleDiagram);
	}
	controlPanelRegion.removeAll();
	controlPanelRegion.add("Center", tuningForkPane);
	validate();
}

/**
 * A spectrum not yet in the list is fitted to the list's current settings before being added. One
 * already present is only selected again, so clicking the same map item twice never adds it twice.
 */
public void itemStateChanged(ItemEvent evt)
// Implementation for ItemListener interface.  Items are represented by
// instances of Spectrum passed up from the image maps.
{
	if (evt.getItem() instanceof Spectrum) {
		Spectrum spec = (Spectrum) evt.getItem();
		if (!spectrumList.contains(spec)) {
			// Setup spectrum according to preferences of SpectrumExplorer.
			spec.setColor(spectrumList.getNextColor());
			spec.setSpectrumType(spectrumList.getSpectrumType());
			if (spec instanceof SpectrumContinuous) {
				((SpectrumContinuous) spec).setRange(spectrumList.getXMin(), spectrumList.getXMax());
				((SpectrumContinuous) spec).setResolution(spectrumList.getResolution());
			}
			spec.setScaleAbsolute(spectrumList.isScaleAbsolute());
			spec.compute();
			spec.computeColorPatch();
			// Scale as appropriate
			if (!spec.isScaleAbsolute()) {
				// In relative mode the spectrum is scaled so that its largest value inside the
				// current x range becomes 1; a peak of 250 gives a factor of 0.004. A zero peak
				// leaves the data unscaled and avoids a division by zero.
				double scaleFactor = 1.0;
				final double ymax = spec.computeYmax(spectrumList.getXMin(), spectrumList.getXMax());
				if (ymax != 0.0) {
					scaleFactor = 1.0/ymax;
					spec.scale(scaleFactor);
				}
			}
			addSpectrum(spec);
		} else {
			// Highlight spectrum existing in spectrumList
			colorBandList.setSelectedValue(spec, true);
		}
	}
}

//
// General purpose GUI for the app -- created in initializeGui()
//

MainWindow mainWindow = null;
ColorBandList colorBandList = null;

public ColorBandList getColorBandList()
{
	return colorBandList;
}

SpectrumPlot spectrumPlot = null;

public SpectrumPlot getSpectrumPlot()
{
	return spectrumPlot;
}

/**
 * When true, the list listener added in initializeGui refits the y range after every add, remove
 * or change in the list.
 */
boolean autoFill = false;

public boolean isAutoFill()
{
	return autoFill;
}

public void setAutoFill(boolean newAutoFill)
{
	autoFill = newAutoFill;
}

public void fillPlot()
{
	fillPlotY();
	spectrumPlot.repaint();
}

public void fillPlotY()
// Adjust Y-range of spectrumPlot to fit spectra in spectrumList lying
// within current X-bounds.
{
	// Only points whose x lies within the plot's current x bounds count, and list entries that are
	// not PlotData are skipped.
	double x0 = spectrumPlot.getXmin();
	double x1 = spectrumPlot.getXmax();

	double _ymin = Double.MAX_VALUE;
	double _ymax = -Double.MAX_VALUE;

	for (final Enumeration e = spectrumList.elements(); e.hasMoreElements();) {
		final Object obj = e.nextElement();
		if (obj instanceof PlotData) {
			final PlotData plotData = (PlotData) obj;
			for (int i = 0; i < plotData.x.length; i++) {
				if (plotData.x[i] >= x0 && plotData.x[i] <= x1) {
					if (plotData.y[i] < _ymin) _ymin = plotData.y[i];
					if (plotData.y[i] > _ymax) _ymax = plotData.y[i];
				}
			}
		}
	}

	// The range always includes zero: values 0.2 to 3.5 give 0 to 3.5, and values -1 to -0.5 give
	// -1 to 0. With no qualifying points both sentinels fail their tests and the range becomes 0
	// to 0.
	if (_ymin > 0.0) {_ymin = 0.0;}
	if (_ymax < 0.0) {_ymax = 0.0;}

	spectrumPlot.setYRange(_ymin, _ymax);
}

/**
 * Switches every spectrum to absolute intensities; the value the list returns becomes the top of
 * the y range, with 0 as the bottom.
 */
private void setScaleAbsolute()
{
	final double newYmax = spectrumList.setScaleAndRecompute(true);
	spectrumPlot.setYLabel("Intensity (erg / (cm^2 s nm))");
	spectrumPlot.setYRange(0, newYmax);
	spectrumPlot.repaint();
}

//
// Various Swing components that are re-used at different times but which may be
// assigned multiple containers. The control panel dialogs are instantiated lazily.
//

PlotControlPanel plotControlPanel = null;

SpectrumListControlPanel spectrumListControlPanel = null;

SpexControlPanel bottomControlPanel = null;

JPanel spectrumControlPanelRegion = null;

DrawingTool drawingTool = null;

MeasuringTool measuringTool = null;

ScaleTool scaleTool = null;

//
// Beginning of basic functionality
//

public SpectrumExplorer()
{
	// Create main interface widgets
	initializeGui();

	// Perform initializaton that should always be done last...
	setSpectrumType(SpectrumType.WAVELENGTH);
}

/**
 * Creates the model, views, tools and panels in dependency order and installs the menu bar. It
 * does not set the x-axis unit; the constructor does that afterwards through setSpectrumType.
 */
protected void initializeGui()
// Initialize and arrange GUI elements
{
// Setup main swing container

	setBackground(Color.white);
	setForeground(Color.black);
	setFont(new Font("SansSerif", Font.PLAIN, 14));
	setTitle("Project LITE Spectrum Explorer");

// Spectral Plot

	// Initialize spectrum objects
	// List of spectra
	spectrumList = new SpectrumList();
	// The blackbody table model is built over the same list that the plot and the color band show.
	bbTableModel = new BBDataTableModel(spectrumList);

	// Widget to display color bands
	colorBandList = new ColorBandList(spectrumPlot, spectrumList);
	// The color band list was given a null plot above, because spectrumPlot is only built below;
	// setSpectrumPlot supplies it later. Registering here routes its selection changes to
	// valueChanged.
	colorBandList.addListSelectionListener(this);
	new ColorBandPopup(this, spectrumList, colorBandList);

	// Widget to graph spectra
	spectrumPlot = new SpectrumPlot(colorBandList);
	spectrumPlot.setXLog(false);
	spectrumPlot.setYLog(false);
	// -1 means no dataset is editable; selectSpectrum later sets the list index of an editable
	// selected spectrum.
	spectrumPlot.setEditable(-1);
	spectrumPlot.setSpectrumType(SpectrumType.WAVELENGTH);
	spectrumPlot.setXRange(200, 1200);
	spectrumPlot.setYRange(0, 1);
	spectrumPlot.setListModel(spectrumList);

	// Auto-fill plot if appropriate
	spectrumList.addListDataListener(new ListDataListener() {
		// All three list events trigger the same refit, so adding, removing or changing a spectrum
		// refits the y range whenever autoFill is on.
		public void contentsChanged(ListDataEvent e)
		// Interface ListDataListener.
		{
			if (autoFill) fillPlot();
		}

		public void intervalAdded(ListDataEvent e)
		// Interface ListDataListener.
		{
			if (autoFill) fillPlot();
		}

		public void intervalRemoved(ListDataEvent e)
		// Interface ListDataListener.
		{
			if (autoFill) fillPlot();
		}
	});

	// Create GUI to specify color band
	colorBandList.setSpectrumPlot(spectrumPlot);
	// The drawing tool listens for plot edits and mouse input. The measuring tool gets mouse and
	// motion events from both the plot and the color band. The scale tool needs only mouse events
	// from the plot.
	drawingTool = new DrawingTool(this, spectrumPlot, null);
	spectrumPlot.addEditListener(drawingTool);
	spectrumPlot.addMouseListener(drawingTool);
	spectrumPlot.addMouseMotionListener(drawingTool);
	measuringTool = new MeasuringTool(this, spectrumPlot);
	spectrumPlot.addMouseListener(measuringTool);
	spectrumPlot.addMouseMotionListener(measuringTool);
	colorBandList.addMouseListener(measuringTool);
	colorBandList.addMouseMotionListener(measuringTool);
	scaleTool = new ScaleTool(this, spectrumPlot);
	spectrumPlot.addMouseListener(scaleTool);
	colorBandList.setSpectrumPlot(spectrumPlot);

// Control Panels

	// Initialize the bottom control panel first, because it is used by mainWindow.
	bottomControlPanel = new SpexControlPanel(this);
	bottomControlPanel.setOpaque(true);
	bottomControlPanel.setBackground(Color.white);
	bottomControlPanel.setForeground(Color.black);

	// Initial control panel for controlling single data sources
	// These are specific to the spectra
	spectrumControlPanelRegion = new JPanel();
	spectrumControlPanelRegion.setLayout(new BorderLayout());
	spectrumControlPanelRegion.setOpaque(true);
	spectrumControlPanelRegion.setBackground(Color.white);
	spectrumControlPanelRegion.setForeground(Color.black);

	// This controls the position of everything else...
	controlPanelRegion = new JPanel();
	controlPanelRegion.setLayout(new BorderLayout());
	// The center holds the per-spectrum panel by default; the show methods and showControlPanel
	// replace it with an image-map pane and back.
	controlPanelRegion.add("Center", spectrumControlPanelRegion);

	// Start assembling the main window!
	mainWindow = new MainWindow(colorBandList, measuringTool, spectrumPlot, controlPanelRegion);
	mainWindow.setDoubleBuffered(false);
	mainWindow.setOpaque(true);
	mainWindow.setBackground(getBackground());
	mainWindow.setForeground(getForeground());

	// Final assembly of window
	final JPanel jp = new JPanel();
	jp.setBackground(getBackground());
	jp.setForeground(getForeground());
	jp.setLayout(new BorderLayout());
	jp.add("Center", mainWindow);
	jp.add("South", bottomControlPanel);

	// Build toolbar (not added to the window)
	final JToolBar toolBar = new JToolBar("Main Tools", JToolBar.HORIZONTAL);
	MyAbstractAction action = new MyAbstractAction(this, "Measure");
	JButton actionButton = new JButton(action);
	toolBar.add(action);
	action = new MyAbstractAction(this, "Normalize Data");
	actionButton = new JButton(action);
	toolBar.add(action);
	action = new MyAbstractAction(this, "Normalize Plot");
	actionButton = new JButton(action);
	toolBar.add(action);
	action = new MyAbstractAction(this, "Draw");
	actionButton = new JButton(action);
	toolBar.add(action);
	action = new MyAbstractAction(this, "Open data file");
	actionButton = new JButton(action);
	toolBar.add(action);
	action = new MyAbstractAction(this, "Generate spectrum");
	actionButton = new JButton(action);
	toolBar.add(action);
	
	final JPanel jp2 = new JPanel();
	jp2.setLayout(new BorderLayout());
	jp2.add("Center", jp);
	setContentPane(jp2);
	// getJMenuBar builds the menus on its first call and caches them, so this call is where the
	// menus are created. The constructor's later setSpectrumType depends on rangeMenu existing by
	// then.
	setJMenuBar(getJMenuBar());
}

// Menus
	JMenuBar menuBar = null;
	JMenu spectrumSelector = null;
	private JMenu rangeMenu = null;
	private ButtonGroup rangeGroup = null;
	private JCheckBoxMenuItem customRangeMenuItem = null;

/**
 * Builds the whole menu bar once and returns the cached bar on every later call. The Range menu
 * gets only its Custom... item prepared here; setSpectrumType adds it and the presets.
 */
public JMenuBar getJMenuBar()
{
	if (menuBar != null) {
		return menuBar;
	}

	menuBar = new JMenuBar();
	JMenuItem mi = null;

	// Add
	final JMenu addMenu = new JMenu("Add");

	final JMenu bbMenu = new JMenu("Blackbody ...");
	addMenu.add(bbMenu);

	mi = new JMenuItem("B\u03BB(T)");
	mi.setToolTipText("Blackbody plotted as a function of wavelength (lambda) in nanometers (nm).");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		// Each blackbody item creates a new blackbody, computes its total power, adds it to the
		// list and then opens or refreshes the blackbody table.
		final Blackbody bb = new Blackbody();
		bb.computeTotalPower();
		addSpectrum(bb);
		showBlackbodyTable();
	}});
	bbMenu.add(mi);

	mi = new JMenuItem("B\u03BD(T)");
	mi.setToolTipText("Blackbody plotted as a function of frequency (nu) in cycles per second (Hz).");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		final BlackbodyFrequency bb = new BlackbodyFrequency();
		bb.computeTotalPower();
		addSpectrum(bb);
		showBlackbodyTable();
	}});
	// The frequency blackbody item stays disabled, so its listener cannot be reached from the
	// menu.
	mi.setEnabled(false);
	bbMenu.add(mi);

	mi = new JMenuItem("Power Law");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		final PowerLaw pw = new PowerLaw(1.0, 1.0, 0.8);
		pw.setLabel("Power Law");
		addSpectrum(pw);
	}});
	addMenu.add(mi);

	mi = new JMenuItem("Data File...");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		importFile();
	}});
	addMenu.add(mi);

	mi = new JMenuItem("Drawing");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		addDrawing();
	}});
	addMenu.add(mi);

	mi = new JMenuItem("Element");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		addElement();
	}});
	addMenu.add(mi);

	// Astronomy

	final JMenu astronomyMenu = new JMenu("Astronomy");

	mi = new JMenuItem("H-R Diagram");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		showHRDiagram();
	}});
	astronomyMenu.add(mi);

	mi = new JMenuItem("Hubble Tuning Fork");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		showTuningFork();
	}});
	astronomyMenu.add(mi);

	mi = new JMenuItem("Crab Nebula");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		showCrab();
	}});
	astronomyMenu.add(mi);
	addMenu.add(astronomyMenu);

	mi = new JMenuItem("Ring Nebula");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		showRing();
	}});
	astronomyMenu.add(mi);
	addMenu.add(astronomyMenu);

	// Remove

	addMenu.addSeparator();

	mi = new JMenuItem("Remove selected spectrum");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		removeSelectedSpectrum();
	}});
	addMenu.add(mi);

	menuBar.add(addMenu);

	// Select
	spectrumSelector = new JMenu("Select");

	// Tools
	final JMenu toolMenu = new JMenu("Tools");

	menuBar.add(toolMenu);

	JMenu plotMenu = new JMenu("Plot");
	ButtonGroup plotMenuGroup = new ButtonGroup();

	mi = new JCheckBoxMenuItem("Linear");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		// Each axis mode reapplies the current x range with the same type on both sides. A preset
		// reloads and a custom range converts onto itself, so the bounds are sent again to the
		// list and the plot after the log setting changes.
		spectrumPlot.setXLog(false);
		spectrumPlot.setYLog(false);
		setXRange(xRangeSelectedIndex, spectrumList.getSpectrumType(), spectrumList.getSpectrumType());
	}});
	mi.setSelected(true);
	plotMenu.add(mi);
	plotMenuGroup.add(mi);

	mi = new JCheckBoxMenuItem("Semi-Log");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		spectrumPlot.setXLog(false);
		spectrumPlot.setYLog(true);
		setXRange(xRangeSelectedIndex, spectrumList.getSpectrumType(), spectrumList.getSpectrumType());
	}});
	mi.setSelected(false);
	plotMenu.add(mi);
	plotMenuGroup.add(mi);

	mi = new JCheckBoxMenuItem("Log-Log");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		spectrumPlot.setXLog(true);
		spectrumPlot.setYLog(true);
		setXRange(xRangeSelectedIndex, spectrumList.getSpectrumType(), spectrumList.getSpectrumType());
	}});
	mi.setSelected(false);
	plotMenu.add(mi);
	plotMenuGroup.add(mi);

	menuBar.add(plotMenu);

	// Measuring

	final JMenu measuringMenu = new JMenu("Measure...");
	final ButtonGroup measuringMenuGroup = new ButtonGroup();

	// The three measuring modes share one group, so only one stays checked; Off starts checked.
	mi = new JCheckBoxMenuItem("Mouse Coordinates");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		measuringTool.setModeCursor();
	}});
	measuringMenu.add(mi);
	measuringMenuGroup.add(mi);

	mi = new JCheckBoxMenuItem("Spectrum Coordinates");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		measuringTool.setModeSelectedSpectrum();
	}});
	measuringMenu.add(mi);
	measuringMenuGroup.add(mi);

	mi = new JCheckBoxMenuItem("Off");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		measuringTool.setModeOff();
	}});
	mi.setSelected(true);
	measuringMenu.add(mi);
	measuringMenuGroup.add(mi);

	toolMenu.add(measuringMenu);

	// Normalize
	final ButtonGroup scaleGroup = new ButtonGroup();
	final JMenu scaleMenu = new JMenu("Normalize...");

	mi = new JCheckBoxMenuItem("Normalize (0..1)");
	mi.setSelected(true);
	mi.setToolTipText("scale each spectrum to relative intensities in the range 0 to 1.");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		// The list recomputes every spectrum in relative mode, and the y range is then fixed at 0
		// to 1 to match.
		spectrumList.setScaleAndRecompute(false);
		spectrumPlot.setYLabel("Relative Intensity");
		spectrumPlot.setYRange(0, 1);
		spectrumPlot.repaint();
	}});
	scaleMenu.add(mi);
	scaleGroup.add(mi);

	mi = new JCheckBoxMenuItem("Absolute");
	mi.setToolTipText("scale each spectrum to its default intensity range.");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		setScaleAbsolute();
	}});
	scaleMenu.add(mi);
	scaleGroup.add(mi);

	scaleMenu.addSeparator();

	mi = new JMenuItem("Fill");
	mi.setToolTipText("Change the dimension of the plot to fit all spectral data.");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		fillPlot();
	}});
	scaleMenu.add(mi);

	mi = new JCheckBoxMenuItem("Auto fill");
	mi.setToolTipText("Automatically fill the plot after adding or changing the properties of a spectrum.");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		// Toggles the flag rather than reading the check box; the flag and the check box both
		// start off. Turning it on refits the plot at once.
		setAutoFill(!isAutoFill());
		if (isAutoFill()) {
			fillPlot();
		}
	}});
	scaleMenu.add(mi);

	mi = new JCheckBoxMenuItem("Click and drag to adjust");
	mi.setToolTipText("Adjust the scale of the selected spectrum by clicking and dragging in the plot window.");
	mi.setSelected(false);
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		scaleTool.toggleOn();
	}});
	scaleMenu.add(mi);

	toolMenu.add(scaleMenu);

	// Separate custom elements
	toolMenu.addSeparator();

	// Give Blackbody Information
	mi = new JMenuItem("Blackbody data...");
	mi.setToolTipText("Display detailed information about each blackbody spectrum.");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		showBlackbodyTable();
	}});
	toolMenu.add(mi);

	// Separate out print elements
	toolMenu.addSeparator();
	toolMenu.addSeparator();

	mi = new JMenuItem("Print window...");
	mi.setToolTipText("Print the window on single page");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		printWindow();
	}});
	toolMenu.add(mi);
	mi = new JMenuItem("Print plots...");
	mi.setToolTipText("Print color band and plot on single page");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		printPlots();
	}});
	toolMenu.add(mi);

	// Separate out export elements
	toolMenu.addSeparator();

	mi = new JMenuItem("Show spectrum data");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		showTableEditor(getSelectedSpectrum());
	}});
	toolMenu.add(mi);

	mi = new JMenuItem("Export spectrum to file...");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		exportSpectrumToFile();
	}});
	toolMenu.add(mi);

	mi = new JMenuItem("Export spectra to file...");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		exportSpectraToFile();
	}});
	toolMenu.add(mi);

	mi = new JMenuItem("Export spectrum to clipboard...");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		copySpectrumToClipboard();
	}});
	toolMenu.add(mi);

	mi = new JMenuItem("Export spectra to clipboard...");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		copySpectraToClipboard();
	}});
	toolMenu.add(mi);

	// Separate out Music elements
	toolMenu.addSeparator();

	mi = new JMenuItem("Sonify selected spectrum ...");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		sonifySpectrum();
		}});
	toolMenu.add(mi);

	// Separate look & feel
	toolMenu.addSeparator();

	// Look and Feels
	final JMenu lookAndFeelMenu = new JMenu("Look & Feel");

	// One item per installed look and feel; each listener keeps its index into looks.
	for (int i = 0; i < looks.length; i++) {
		mi = new JMenuItem(looks[i].getName());
		mi.addActionListener(new SetLookAndFeel(i));
		lookAndFeelMenu.add(mi);
	}

	lookAndFeelMenu.setEnabled(true);
	toolMenu.add(lookAndFeelMenu);

	// X-Axis Range
	rangeMenu = new JMenu("Range");

	customRangeMenuItem = new JCheckBoxMenuItem("Custom...");
	customRangeMenuItem.setToolTipText("Set custom range for the x-axis.");
	customRangeMenuItem.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		// Choosing Custom only opens the dialog. The check mark goes back to the active preset,
		// item idx + 1 after Custom..., until customSetRange is called.
		rangeMenu.getItem(0).setSelected(false);
		if (xRangeSelectedIndex >= 0) {
			rangeMenu.getItem(xRangeSelectedIndex + 1).setSelected(true);
		}
		rangeMenu.validate();
		showPlotControlPanel();
	}});

	// Setup menu for setting dimension of x-axis

	JMenu dimensionMenu = new JMenu("X-Axis Dimension");
	ButtonGroup csGroup = new ButtonGroup();

	// Each unit item calls setSpectrumType, which rebuilds the Range menu and reloads or converts
	// the x range. Wavelength starts checked to match the unit the constructor applies.
	mi = new JCheckBoxMenuItem(SpectrumType.WAVELENGTH.getLabel() + "(" + SpectrumType.WAVELENGTH.getUnits() + ")");
	mi.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setSpectrumType(SpectrumType.WAVELENGTH);
			}
		}
	);
	mi.setSelected(true);
	csGroup.add(mi);
	dimensionMenu.add(mi);

	mi = new JCheckBoxMenuItem(SpectrumType.FREQUENCY.getLabel() + "(" + SpectrumType.FREQUENCY.getUnits() + ")");
	mi.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setSpectrumType(SpectrumType.FREQUENCY);
			}
		}
	);
	mi.setSelected(false);
	csGroup.add(mi);
	dimensionMenu.add(mi);

	mi = new JCheckBoxMenuItem(SpectrumType.ERGS.getLabel() + "(" + SpectrumType.ERGS.getUnits() + ")");
	mi.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setSpectrumType(SpectrumType.ERGS);
			}
		}
	);
	mi.setSelected(false);
	csGroup.add(mi);
	dimensionMenu.add(mi);

	mi = new JCheckBoxMenuItem(SpectrumType.EV.getLabel() + "(" + SpectrumType.EV.getUnits() + ")");
	mi.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setSpectrumType(SpectrumType.EV);
			}
		}
	);
	mi.setSelected(false);
	csGroup.add(mi);
	dimensionMenu.add(mi);

	menuBar.add(dimensionMenu);

	// Range

	menuBar.add(rangeMenu);

	final JMenu colorBandMenu = new JMenu("Colorband");
	final ButtonGroup colorGroup = new ButtonGroup();
	mi = new JCheckBoxMenuItem("Color");
	mi.setSelected(true);
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		colorBandList.setBlackAndWhite(false);
		colorBandList.repaint();
	}});
	colorGroup.add(mi);
	colorBandMenu.add(mi);

	mi = new JCheckBoxMenuItem("Black and White");
	mi.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {
		colorBandList.setBlackAndWhite(true);
		colorBandList.repaint();
	}});
	colorGroup.add(mi);
	colorBandMenu.add(mi);

	colorBandMenu.addSeparator();
	final ButtonGroup enhanceGroup = new ButtonGroup();
	mi = new JCheckBoxMenuItem("Enhance line spectra: Off");
	mi.setToolTipText("");
	enhanceGroup.add(mi);
	mi.addItemListener(new java.awt.event.ItemListener() {public void itemStateChanged (java.awt.event.ItemEvent e) {
		colorBandList.setEnhanceLineSpectra(0.0f, 0.0f);
		colorBandList.repaint();
	}});
        // The listener is attached before this call, so selecting the item fires it now and
        // applies the Off values (0, 0) at startup.
        mi.setSelected(true);
	colorBandMenu.add(mi);

	mi = new JCheckBoxMenuItem("Enhance line spectra: 100%");
	mi.setToolTipText("");
	enhanceGroup.add(mi);
	mi.addItemListener(new java.awt.event.ItemListener() {public void itemStateChanged (java.awt.event.ItemEvent e) {
		colorBandList.setEnhanceLineSpectra(1.0f, 1.0f);
		colorBandList.repaint();
	}});
	colorBandMenu.add(mi);
	menuBar.add(colorBandMenu);

	// Help Menu
	JMenu helpMenu = new JMenu("Help");

	mi = new JMenuItem("About...");
	mi.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAboutDialog();
			}
		}
	);
	helpMenu.add(mi);

	mi = new JMenuItem("User's Guide");
	mi.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showHelp();
			}
		}
	);
	helpMenu.add(mi);

	menuBar.add(helpMenu);

	return menuBar;
}

/**
 * Captured once at class load; the indices held by SetLookAndFeel refer to positions in this
 * array.
 */
private static transient UIManager.LookAndFeelInfo[] looks =
	UIManager.getInstalledLookAndFeels();

/**
 * Menu listener bound to one index of looks.
 */
private class SetLookAndFeel implements ActionListener
{
	private int idx = 0;
	public SetLookAndFeel(int idx)
	{
		this.idx = idx;
	}
	public void actionPerformed(ActionEvent evt)
	{
		setLookAndFeel(idx);
	}
}

/**
 * Installs the chosen look and feel and redraws this frame's component tree with it. If installing
 * throws, the stack trace is printed and the tree is not refreshed.
 */
private void setLookAndFeel(int idx)
{
	try {
		UIManager.setLookAndFeel(looks[idx].getClassName());
		SwingUtilities.updateComponentTreeUI(this);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

// "Add" implementation
public void addDrawing()
{
	// Creates an editable spectrum sampled from Generator(0.0) over the list's current range and
	// resolution. Because it is editable, selectSpectrum makes it the plot's edit target once it
	// is selected.
	SpectrumContinuous drawing = new SpectrumContinuous(spectrumList.getResolution());
	drawing.setSpectrumType(spectrumList.getSpectrumType());

	drawing.compute(new Generator(0.0), spectrumList.getResolution(), spectrumList.getXMin(), spectrumList.getXMax());
	drawing.setEditable(true);
	drawing.setLabel("Drawing");
	drawing.setColor(spectrumList.getNextColor());

	addSpectrum(drawing);
}

SDFileReader spectrumFileDialog = new SDFileReader();

public void importFile()
// Add data file
{
	Spectrum spec = null;

	URL url = spectrumFileDialog.openHttpFileDialog(this, "/spex/data", "orion.dat");
	// A null URL adds nothing.
	if (url != null) {
		spec = new SpectrumFile(url);
	}

	if (spec != null) {
		spec.setColor(spectrumList.getNextColor());
		spec.setSpectrumType(spectrumList.getSpectrumType());
		spec.setScaleAbsolute(spectrumList.isScaleAbsolute());

		spec.compute();
		spec.computeColorPatch();

		// Scale as appropriate
		if (!spectrumList.isScaleAbsolute()) {
			double scaleFactor = 1.0;
			final double ymax = spec.computeYmax(spectrumList.getXMin(), spectrumList.getXMax());
			if (ymax != 0.0) {
				scaleFactor = 1.0/ymax;
				spec.scale(scaleFactor);
			}
		}

		addSpectrum(spec);

		spectrumPlot.repaint();
	}
}

public void addElement()
{
	Spectrum spec = null;
	// Read element
	try {
		ElementFileReader er = new ElementFileReader();
		// Any exception in this block is caught and discarded; if it occurs before addSpectrum,
		// nothing is added.
		spec = er.readElement(this);

		spec.setColor(spectrumList.getNextColor());
		spec.setSpectrumType(spectrumList.getSpectrumType());
		spec.setScaleAbsolute(spectrumList.isScaleAbsolute());

		spec.compute();
		spec.computeColorPatch();

		// Scale as appropriate
		if (!spectrumList.isScaleAbsolute()) {
			double scaleFactor = 1.0;
			final double ymax = spec.computeYmax(spectrumList.getXMin(), spectrumList.getXMax());
			if (ymax != 0.0) {
				scaleFactor = 1.0/ymax;
				spec.scale(scaleFactor);
			}
		}

		addSpectrum(spec);
		// Element spectra are drawn as separate impulses without connecting lines. The format
		// changes after the spectrum is added, and the repaint below shows it.
		spec.getFormat().setImpulses(true);
		spec.getFormat().setConnected(false);

		spectrumPlot.repaint();
	} catch (Exception e) {
	}
}

/**
 * Samples the given function as a new continuous spectrum, using the list's color, unit, range,
 * resolution and scaling mode. The result is computed, but it is not normalized, given a color
 * patch or added to the list here.
 */
public Spectrum createSpectrumFromFx(final Fx generatorFunction)
{
	final SpectrumContinuous spec = new SpectrumContinuous();

	spec.setColor(spectrumList.getNextColor());
	spec.setSpectrumType(spectrumList.getSpectrumType());
	spec.setRange(spectrumList.getXMin(), spectrumList.getXMax());
	spec.setResolution(spectrumList.getResolution());
	spec.setGeneratorFunction(generatorFunction);
	spec.setScaleAbsolute(spectrumList.isScaleAbsolute());
	spec.compute();

	return spec;
}

public void initializeSpectrum(final Spectrum spec)
{
}

/**
 * Checks for duplicates by generator function. If a spectrum built from this dataset is already
 * listed, it is only selected. Otherwise a new spectrum is sampled from the dataset, given its
 * label and added.
 */
public void addSpectrum(final SpectrumDataset spectrum)
{
	final Spectrum spec1 = spectrumList.containsFx(spectrum);
	if (spec1 != null) {
		colorBandList.setSelectedValue(spec1, true);
		return;
	}

	final Spectrum spec = createSpectrumFromFx(spectrum);
	spec.setLabel(spectrum.getLabel());
	addSpectrum(spec);
}

/**
 * Selecting the new entry in the color band list fires valueChanged, which makes it the selected
 * spectrum and updates the tools and the control panel.
 */
public void addSpectrum(final Spectrum spectrum)
//
// Add spectrum to spectrumList
//
{
	if (spectrumList.contains(spectrum)) {
		return;
	}

	spectrumList.addElement(spectrum);

	// Update colorBandList
	colorBandList.setSelectedValue(spectrum, true);			
}

public void removeSelectedSpectrum()
{
	// With no selection, removeSpectrum receives null and returns at once.
	removeSpectrum(getSelectedSpectrum());
}

public void removeSpectrum(final int idx)
//
// Remove spectrum. Do this in a way that respects the MVC model.
//
{
	// Entries that are not spectra are left in place.
	Object obj = spectrumList.elementAt(idx);
	if (obj instanceof Spectrum) {
		removeSpectrum((Spectrum) obj);
	}
}

public void removeSpectrum(final Spectrum spectrum)
//
// Remove spectrum. Do this in a way that respects the MVC model.
//
{
	// Remove spectrum from spectrum list ... colorBandList will be updated
	// accordingly.
	if (spectrum == null) {return;}
	final int idx = spectrumList.indexOf(spectrum);
	spectrumList.remove(idx);

	// Update selected spectrum
	final int size = spectrumList.getSize();
	if (size > 0) {
		// Select the spectrum at the same position, or the last one
		// if the removed spectrum was last.
		int idx2 = idx;
		// Removing index 0 of three selects the former index 1, now at 0. Removing index 2 of
		// three makes idx equal the new size 2, so index 1 is selected. An emptied list gets no
		// new selection.
		if (idx == size) {idx2 --;}
		colorBandList.setSelectedIndex(idx2);
	}
}

/**
 * The caller chooses the next selection. Removing a spectrum generated by a Blackbody calls
 * showBlackbodyTable, which repacks the table and shows it if it is hidden.
 */
public void removeSpectrum(Spectrum spectrum, Spectrum nextSelection)
//
// Remove existing spectrum and select nextSelection
//
{
	spectrumList.removeElement(spectrum);
	// Update Blackbody Data Table if appropriate
	if (spectrum instanceof SpectrumContinuous) {
		if (((SpectrumContinuous) spectrum).getGeneratorFunction() instanceof Blackbody) {
			showBlackbodyTable();
		}
	}
	colorBandList.setSelectedValue(nextSelection, true);
}

//
// Audition a spectrum
//
private Sonify sonify = null;

private Sonify getSonify()
{
	// The player is created on first use and reused afterwards.
	if (sonify == null) {
		sonify = new Sonify();
	}
	return sonify;
}

public synchronized void sonifySpectrum()
{
	sonifySpectrum(getSelectedSpectrum());
}

public synchronized void sonifySpectrum(Spectrum spec)
{
	if (spec == null) {return;}
	// Row 0 holds the x values and row 1 the y values, both as floats of length spec.x.length; a
	// null spectrum plays nothing.
	float[][] rawData = new float[2][spec.x.length];

	for (int i = 0; i < spec.x.length; i++) {
		rawData[0][i] = (float) spec.x[i];
		rawData[1][i] = (float) spec.y[i];
	}

	getSonify().playSpectrum(spec.getLabel(), rawData);
}

/**
 * Plays every listed spectrum together. All must have the same number of points; otherwise an
 * error is reported and nothing plays.
 */
public synchronized void sonifySpectra()
{
	final int numSpectra = spectrumList.getSize();
	if (numSpectra < 1) {
		return;
	}

	// The first spectrum's length sets the expected count; any mismatch sets -1 and stops the
	// scan.
	int numPoints = ((Spectrum) spectrumList.elementAt(0)).x.length;
	for (int i = 1; i < numSpectra; i++) {
		if (numPoints != ((Spectrum) spectrumList.elementAt(i)).x.length) {
			numPoints = -1;
			break;
		}
	}

	if (numPoints == -1) {
		DebugOutput.handleUserError(
			"SpectrumExplorer.sonifySpectra: Unable to play sound.\n" +
			"\tEach dataset must have exactly the same number of points.");
		return;
	}

	// data[0] holds only the first spectrum's x values, shared by all; data[j + 1] holds the y
	// values of spectrum j. Three spectra of 500 points give four float arrays of 500.
	final Object[] data = new Object[numSpectra + 1];

	for (int j = 0; j < numSpectra; j++) {
		Spectrum spec = (Spectrum) spectrumList.elementAt(j);

		if (j == 0) {
			float[] d1 = new float[spec.x.length];
			for (int i = 0; i < d1.length; i++) {
				d1[i] = (float) spec.x[i];
			}
			data[0] = d1;
		}

		float[] d2 = new float[spec.y.length];
		for (int i = 0; i < d2.length; i++) {
			d2[i] = (float) spec.y[i];
		}
		data[j + 1] = d2;
	}

	getSonify().playSpectrum("All Spectra", data);
}

//
// Export data about a spectrum. Useful for importing elsewhere
// (like in a spreadsheet).
//

public void exportSpectrumToFile()
// Export selected spectrum to file.
{
	exportSpectrumToFile(getSelectedSpectrum());
}

public void exportSpectrumToFile(final Spectrum spectrum)
// Export spectrum to file.
{
	if (spectrum == null) {return;}
	// A single spectrum is exported with a header of "# " plus its label and a tab delimiter; a
	// null selection exports nothing.
	final String header = "# " + spectrum.getLabel();
	final String delimiter = "\t";
	final Spectrum[] data = new Spectrum[1];
	data[0] = spectrum;
	ExportData.exportDataToFile(this, header, delimiter, data);
}

private Spectrum[] getSpectra()
// The spectra of the list, without the measuring tool's crosshair lines.
{
	final Vector spectra = new Vector();
	for (int i = 0; i < spectrumList.getSize(); i++) {
		if (spectrumList.get(i) instanceof Spectrum) {
			spectra.addElement(spectrumList.get(i));
		}
	}
	// The Vector is copied into an array sized to the spectra found, so an empty list yields a
	// zero-length array.
	final Spectrum[] data = new Spectrum[spectra.size()];
	spectra.copyInto(data);
	return data;
}

public void exportSpectraToFile()
// Export all spectra to file.
{
	final String header = "";
	// Unlike the single-spectrum export, this uses no header and a comma-plus-space delimiter.
	final String delimiter = ", ";
	final Spectrum[] data = getSpectra();
	ExportData.exportDataToFile(this, header, delimiter, data);
}

public void copySpectrumToClipboard()
// Export selected spectrum to clipboard.
{
	copySpectrumToClipboard(getSelectedSpectrum());
}

public void copySpectrumToClipboard(final Spectrum spectrum)
// Export spectrum to clipboard.
{
	// A null selection copies nothing; the clipboard text uses no header and a comma-plus-space
	// delimiter.
	if (spectrum == null) {return;}
	final String header = "";
	final String delimiter = ", ";
	final Spectrum[] data = new Spectrum[1];
	data[0] = spectrum;
	ExportData.copyDataToClipboard(header, delimiter, data);
}

public void copySpectraToClipboard()
// Export all spectra to clipboard.
{
	final String header = "";
	final String delimiter = ", ";
	final Spectrum[] data = getSpectra();
	ExportData.copyDataToClipboard(header, delimiter, data);
}

//
// Blackbody data table
//
BBDataTableModel bbTableModel = null;

public AbstractTableModel getBBTableModel()
{
	return bbTableModel;
}

private JTable bbTable = null;

private JDialog bbDialog = null;

/**
 * Builds the table and its non-modal dialog once. Every call then resizes the columns and repacks,
 * so the dialog fits the current rows. The dialog is positioned only when hidden, so an open
 * dialog stays where it is.
 */
public void showBlackbodyTable()
{
	if (bbDialog == null) {
		bbTable = new JTable(bbTableModel);
		bbTable.setFont(new Font("SansSerif", Font.PLAIN, 14));
		bbTable.getTableHeader().setFont(new Font("SansSerif", Font.PLAIN, 14));
		bbTable.setShowGrid(true);

		final JScrollPane scrollPane = new JScrollPane(bbTable);
		bbDialog = new JDialog(this, "Blackbody Data", false);

		bbDialog.getContentPane().add(scrollPane);
	}

	bbTableModel.initColumnSizes(bbTable);

	bbDialog.pack();

	if (!bbDialog.isVisible()) {
		getSize();
		getLocation();
		// The dialog's right edge is aligned with the frame's right edge and x is clamped at 0: a
		// frame at x 100, 800 wide, with a 300-wide dialog gives x 600. The top is the frame's y
		// plus the color band's y and height plus 40.
		int right = getLocation().x + getSize().width;
		int top = getLocation().y + colorBandList.getLocation().y + colorBandList.getSize().height + 40;
		bbDialog.setLocation(Math.max(0, right - bbDialog.getSize().width), top);
		bbDialog.setVisible(true);
	}
}

public void showTableEditor(final Spectrum spectrum)
{
	if (spectrum == null) {return;}
	// Opens a new frame on each call, titled with the spectrum's label, showing its data through
	// SpectrumTableModel; the viewport prefers 500 by 70 pixels before packing.
	TableModel tableModel = new SpectrumTableModel(spectrum);
	JTable table = new JTable(tableModel);
	JScrollPane scrollPane = new JScrollPane(table);
	table.setPreferredScrollableViewportSize(new Dimension(500, 70));
    JFrame frame = new JFrame();
	frame.setTitle(spectrum.getLabel());
    frame.getContentPane().add(scrollPane);
    frame.pack();
    frame.show();
}

//
// Deal with selection of spectra
//
private Spectrum selectedSpectrum = null;

public Spectrum getSelectedSpectrum()
{
	return selectedSpectrum;
}

private void selectSpectrum(final Spectrum spectrum)
// Deselect selectedSpectrum and select spectrum.
// Graphically highlight selected spectrum.
{
	// All three tools receive the new spectrum, even null, before the plot's edit target and the
	// control panel change.
	selectedSpectrum = spectrum;

	// Update ScaleTool
	scaleTool.setSpectrum(spectrum);

	// Update DrawingTool
	drawingTool.setSpectrum(spectrum);

	// Update MeasuringTool
	measuringTool.setSpectrum(spectrum);

	// Highlight spectrum
	if (spectrum != null && spectrum.isEditable()) {
		// The plot identifies the editable dataset by its position in the list; -1 means none, so
		// non-editable and null selections turn editing off.
		final int idx = spectrumList.indexOf(spectrum);
		spectrumPlot.setEditable(idx);
	} else {
		spectrumPlot.setEditable(-1);
	}

	// Show control panel for this data source
	showControlPanel(spectrum);
}

private void showControlPanel(Spectrum spectrum)
// Add control panel specific to this type of spectrum
{
	// The per-spectrum panel comes from the spectrum's generator when that generator is a
	// SpectrumDataset; other spectra, and null, leave this region empty.
	spectrumControlPanelRegion.removeAll();

	SpectrumControlPanel scp = null;
	JPanel jp = null;
    if (spectrum instanceof SpectrumContinuous) {
		final Fx fx = ((SpectrumContinuous) spectrum).getGeneratorFunction();
		if (fx instanceof SpectrumDataset) {
			scp = ((SpectrumDataset) fx).getControlPanel();
   	 	}
    }

	if (scp != null) {
		scp.setSpectrum(spectrum);
		scp.setLab(this);
		jp = scp.getPanel();
	}

	if (jp != null) {
		jp.setBackground(Color.white);
		jp.setForeground(Color.black);
		spectrumControlPanelRegion.add("Center", jp);
	}

	// If the spectrum belongs to an image map that has been opened, that map's pane is shown
	// instead of the spectrum panel. Maps are tested in the order crab, Hubble, H-R, ring, and the
	// first match wins; a map never opened is null and skipped.
	controlPanelRegion.removeAll();
	if (crabDiagram != null && crabDiagram.containsSpectrum(spectrum)) {
		controlPanelRegion.add("Center", crabPane);
	}
	else if (hubbleDiagram != null && hubbleDiagram.containsSpectrum(spectrum)) {
		controlPanelRegion.add("Center", tuningForkPane);
	}
	else if (hrDiagram != null && hrDiagram.containsSpectrum(spectrum)) {
		controlPanelRegion.add("Center", hrPane);
	}
	else if (ringDiagram != null && ringDiagram.containsSpectrum(spectrum)) {
		controlPanelRegion.add("Center", ringPane);
	}
	else {
		controlPanelRegion.add("Center", spectrumControlPanelRegion);
	}
	// invalidate marks the region for layout, and validate lays out the frame again so the swapped
	// child appears.
	controlPanelRegion.invalidate();
	validate();
	spectrumControlPanelRegion.repaint();
}

// Classes for remembering menu selections
class RML implements ActionListener
{
	protected int idx = 0;
	protected SpectrumType spectrumType = null;
	protected double start;
	protected double stop;
	public RML(int idx, SpectrumType type, double start, double stop)
	{
		this.idx = idx;
		this.spectrumType = type;
		this.start = start;
		this.stop = stop;
	}
	public void actionPerformed(ActionEvent evt)
	{
		setXRange(idx, spectrumList.getSpectrumType(), spectrumType);
	}
}

public void showAboutDialog()
//
// Display "About" dialog.
//
{
	// Loads the about page from the classpath into a read-only editor in a new 400 by 400 frame.
	// Any failure, including a missing resource, which leaves url null so setPage throws, is
	// printed together with the URL tried.
	URL url = null;
	try {
		ClassLoader loader = this.getClass().getClassLoader();
		url = loader.getResource("help/ug/about.html");

		JEditorPane editorPane = new JEditorPane();
		editorPane.setEditable(false);
		editorPane.setPage(url);
		JFrame frame = new JFrame();
		frame.setContentPane(editorPane);
		frame.setSize(400, 400);
		frame.show();
	} catch (Exception e) {
		System.err.println("Error displaying \"About\" dialog: " + e);
		System.err.println("\tAttempted to read a bad URL: " + url);
		e.printStackTrace();
	}
}

private Help help = null;

public void showHelp()
{
	// The help viewer is created on first use and reused afterwards.
	if (help == null) {
		help = new Help();
	}
	help.showHelp();
}

public void showPlotControlPanel()
{
	// Created on first use with the shared list and plot, then reused, so later calls show the
	// same dialog.
	if (plotControlPanel == null) {
		plotControlPanel = new PlotControlPanel(this, spectrumList, spectrumPlot);
	}
	plotControlPanel.showDialog(this);
}

public void showSpectrumListControlPanel()
{
	// Same build-once pattern as showPlotControlPanel, for the list-wide controls.
	if (spectrumListControlPanel == null) {
		spectrumListControlPanel = new SpectrumListControlPanel(spectrumList, spectrumPlot);
	}
	spectrumListControlPanel.showDialog(this);
}

//
// PRINTING
//

public void printWindow()
{
	// The flag on mainWindow decides what it renders when printed, so it must be set before print
	// runs; the menu tooltips describe the whole window for true and the color band with the plot
	// for false.
	mainWindow.setPrintWindow(true);
	print();
}

public void printPlots()
{
	mainWindow.setPrintWindow(false);
	print();
}

public void print()
{
	// Nothing prints if the print dialog is cancelled. The format from the page dialog is set to
	// landscape whatever orientation was chosen there, and mainWindow renders the page. Printer
	// errors go only to standard output.
	PrinterJob printJob = PrinterJob.getPrinterJob();
	if (printJob.printDialog()) {
		try {
			PageFormat pf = printJob.pageDialog(printJob.defaultPage());
			pf.setOrientation(PageFormat.LANDSCAPE);
			printJob.setPrintable(mainWindow, pf);
			printJob.print();
		}
		catch (PrinterException pe) {
			System.out.println("Error printing: " + pe);
		}
	}
}

public void windowActivated(WindowEvent e)   {}

public void windowDeactivated(WindowEvent e) {}

public void windowOpened(WindowEvent e)      {}

public void windowClosed(WindowEvent e)
{
	hide();
	dispose();
	System.exit(1);
}

/**
 * Closing the window hides and disposes it, then ends the program with exit status 1.
 */
public void windowClosing(WindowEvent e)
{
	hide();
	dispose();
	System.exit(1);
}

public void windowIconified(WindowEvent e)   {}

public void windowDeiconified(WindowEvent e) {}

public static void main(String[] args)
{
	// "-debug" as the first argument turns debug output on; any other first argument, or none,
	// turns it off.
	if (args.length > 0 && args[0].equals("-debug")) {
		DebugOutput.setDebug(true);
	} else {
		DebugOutput.setDebug(false);
	}

	DebugOutput.print("SpectrumExplorer");

	SpectrumExplorer f = new SpectrumExplorer();
	// The frame listens to its own window events, so closing it ends the program.
	f.addWindowListener(f);

	f.pack();
	// pack gives the preferred size, which is then raised to at least 800 by 600: a packed 700 by
	// 650 becomes 800 by 650.
	f.setSize(Math.max(800, f.getSize().width), Math.max(600, f.getSize().height));
	f.show();
}
}
