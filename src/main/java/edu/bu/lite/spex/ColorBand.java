/*
 * Paints one spectrum as a horizontal strip of colors lined up under a SpectrumPlot's x axis. The
 * spectrum's label and color swatch sit at the left, and a patch of its perceived color sits at
 * the right. paintComponent reads the plot's x and y ranges and sets the color mapper's intensity
 * scale. It then fills the strip line by line or bin by bin, and lays out the label and patch
 * around it. Spectrum, plot and color mapper must all be set before painting, through the
 * three-argument constructor or the setters.
 */
package edu.bu.lite.spex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ColorBand extends JPanel {
  /**
   * All three band borders are 4 pixels on every side, so changing the selection changes only the
   * look, never the insets or layout.
   */
  public static final Border selectedBorder = BorderFactory.createMatteBorder(
    4, 4, 4, 4, Color.darkGray);
  public static final Border rolloverBorder = BorderFactory.createMatteBorder(
    4, 4, 4, 4, Color.lightGray);
  public static final Border defaultBorder = BorderFactory.createEmptyBorder(4, 4, 4, 4);
  public static final Cursor selectedCursor = new Cursor(Cursor.HAND_CURSOR);
  public static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  public static final Border colorPatchBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
  private boolean selected = false;
  /**
   * A selected band gets the dark border and the default cursor. An unselected band gets the empty
   * border and the hand cursor.
   */
  public void setSelected(boolean b) {
    selected = b;
    if (selected) {
      this.setBorder(selectedBorder);
      this.setCursor(defaultCursor);
    } else {
      this.setBorder(defaultBorder);
      this.setCursor(selectedCursor);
    }
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * With this constructor the spectrum, plot and color mapper stay null, so the label starts empty
   * and the swatch white until the setters are called.
   */
  public ColorBand() {
    setOpaque(false);
    init();
  }
  
  public ColorBand(SpectrumPlot plot, ColorMapper colorMapper, Spectrum spectrum) {
    setOpaque(false);
    this.spectrumPlot = plot;
    this.colorMapper = colorMapper;
    this.spectrum = spectrum;
    init();
  }
  
  private void init() {
    // Setup subcomponents:
    setAlignmentX(0);
    Color c = (spectrum != null ? spectrum.getColor() : Color.white);
    colorBox = new ColorBox(c);

    String l = (spectrum != null ? spectrum.getLabel() : "");
    label = new JLabel(l, colorBox, JLabel.LEFT);    

    colorPatchPanel = new JPanel();
    colorPatchPanel.setSize(new Dimension(colorBandHeight, colorBandHeight));
    colorPatchPanel.setBackground(Color.white);
    colorPatchPanel.setBorder(colorPatchBorder);
    colorPatchPanel.setToolTipText("Color Patch: approximate perceived color of"+
      " a sample which emits this spectrum.");
    
    // Layout subcomponents:
    setLayout(new BorderLayout());
    add("West", label);
    add("East", colorPatchPanel);

    // Initial border:
    setBorder(defaultBorder);
    
    _measureFonts();
  }

  private Font _labelFont = null;
  private FontMetrics _labelFontMetrics = null;
  /**
   * Raises colorBandHeight to fit two lines of label text. With max ascent 12, max descent 3 and
   * leading 2, labelHeight is 2*15+3*2 = 36, so the default 30 becomes 36.
   */
  private void _measureFonts() {
    if (_labelFont == null)
      _labelFont = getFont();
    _labelFontMetrics = getFontMetrics(_labelFont);
    labelHeight = 2*(_labelFontMetrics.getMaxAscent()
      + _labelFontMetrics.getMaxDescent())
      + 3*_labelFontMetrics.getLeading();
    colorBandHeight = Math.max(labelHeight, colorBandHeight);
  }

  /**
   * Painting in this class reads the instance colorMapper, not this shared one.
   */
  private static ColorMapper globalColorMapper = new ColorMapper();
  /**
   * Convenience method: Set a 'global' ColorMapper which is not specific to
   * this ColorBand instance.
   */
  public static void setGlobalColorMapper(ColorMapper m) {
    globalColorMapper = m;
  }
  public static ColorMapper getGlobalColorMapper() {
    return globalColorMapper;
  }

  /** Set the Spectrum object for which to display a color bar.  */
  public void setSpectrum(Spectrum spectrum) {
    this.spectrum = spectrum;
  }
  
  public Spectrum getSpectrum() {
    return spectrum;
  }
  
  private SpectrumPlot spectrumPlot = null;

  public void setSpectrumPlot(SpectrumPlot s) {
    this.spectrumPlot = s;
  }
  
  private Spectrum spectrum = null;
  private JLabel label = null;
  private ColorBox colorBox = null;

  private int colorBandHeight = 30;
  public int getColorBandHeight() {
    return colorBandHeight;
  }
  public void setColorBandHeight(int v) {
    colorBandHeight = v;
  }
  
  private int labelBoxWidth = 12;
  /**
   * Field initializers run in order, so this starts at colorBandHeight's initial 30 until
   * _measureFonts replaces it.
   */
  private int labelHeight = colorBandHeight;
  
  private ColorMapper colorMapper = null;

  public ColorMapper getColorMapper() {
    return colorMapper;
  }
  public void setColorMapper(ColorMapper c) {
    colorMapper = c;
  }

  private JPanel colorPatchPanel = null;

  private Color colorPatch = Color.black;
  /**
   * paintComponent resets the patch background from the spectrum on every paint, so a color set
   * here lasts only until the next repaint.
   */
  public void setColorPatch(Color c) {
    colorPatch = c;
    colorPatchPanel.setBackground(colorPatch);
  }

  /**
   * Treats samples as evenly spaced by the first interval dx, each covering x plus or minus dx/2
   * in plot pixels. Samples whose start and end land on the same pixel are averaged into one bin.
   * Each filled rectangle is clipped to the band's pixel range.
   */
  private void paintContinuousSpectrum(Graphics g, int startXpos, int stopXpos, int starty) {
    if (spectrum.getSize() > 0) {
      double dx = spectrum.x[1] - spectrum.x[0];
      int prevxpos = 0;
      int xpos = 0;
      int binstartxpos = 0;
      double binstartxval = 0;
      boolean first = true;
      double intensity = spectrum.y[0];// value to be plotted
      int counter = 0;
      for (int pointnum = 0; pointnum < spectrum.getSize(); pointnum++) {
        double xval = spectrum.x[pointnum];
        double yval = spectrum.y[pointnum];
        if (first) {
          // Only the first sample computes its left edge. Later samples start where the previous
          // one ended, so the rectangles abut.
          prevxpos = spectrumPlot.getDataXpos(xval - 0.5 * dx);
          first = false;
        } else {
          prevxpos = xpos;
        }
        xpos = spectrumPlot.getDataXpos(xval + 0.5 * dx);

        // Points that fall on the same pixel are averaged into one bin:
        if (prevxpos == xpos) {
          counter++;
          if (counter == 1) {
            binstartxpos = prevxpos;
            intensity = yval;
            binstartxval = xval - 0.5 * dx;
          } else {
            intensity += yval;
          }
        } else {
          if (counter != 0) {
            intensity = intensity / counter;
            // Places the bin's color at the midpoint between the bin start and the current
            // sample's right edge. For example, bin start 400 and a sample at 402 with dx 1 give
            // (400+402.5)/2 = 401.25.
            xval = binstartxval + 0.5 * ((xval + 0.5 * dx) - binstartxval);
            prevxpos = binstartxpos;
            counter = 0;
          } else {
            intensity = yval;
          }
          // The color mapper takes wavelength, so x values in the plot's units are first converted
          // through its spectrum type.
          xval = spectrumPlot.getSpectrumType().convertToWavelength(xval);
          
          Color c = colorMapper.mapColor((float) xval, (float) intensity);
          g.setColor(c);

          xpos = Math.min(stopXpos, xpos); // Make sure region is in bounds.
          prevxpos = Math.max(startXpos, prevxpos);

          // The width is at least 1, so a sample narrower than a pixel still shows. The height
          // stops one pixel short of the outline drawn later.
          g.fillRect(prevxpos, starty, Math.max(1, xpos - prevxpos), colorBandHeight - 1);
        }
      }
    }
  }
  
  /**
   * Draws each line inside the plot's data x range as a 1-pixel-wide vertical stroke on a black
   * ground. Lines outside that range are skipped.
   */
  private void paintLineSpectrum(Graphics g, int startXpos, int stopXpos, int starty) {
    // Erase with a black background:
    g.setColor(Color.black);
    g.fillRect(startXpos, starty, stopXpos-startXpos, colorBandHeight-1);
    
    int linecnt = spectrum.x.length;
    double[] xrange = spectrumPlot.getDataXRange();
    double xmin = xrange[0];
    double xmax = xrange[1];
    
    // for each line, add it to the colorband:
    for (int i = 0; i < linecnt; i++) {
      if ((xmin <= spectrum.x[i]) && (spectrum.x[i] <= xmax)) {
        double xval = spectrum.x[i];
        double yval = spectrum.y[i];
        double intensity = yval;// value to be plotted
        int xpos = spectrumPlot.getDataXpos(spectrum.x[i]);

        xval = spectrumPlot.getSpectrumType().convertToWavelength(xval);

        Color c = colorMapper.mapColor((float) xval, (float) intensity);
        g.setColor(c);

        xpos = Math.min(stopXpos, xpos); // Make sure region is in bounds.

        g.fillRect(xpos, starty, 1, colorBandHeight - 1);
      }
    }
  }

  public void paintComponent(Graphics g) {
    // Write to the label and colorPatch:
    colorBox.setColor(spectrum.getColor());
    colorPatchPanel.setBackground(spectrum.getColorPatch());

    super.paintComponent(g); // Let the background be drawn.

    double yRange[] = spectrumPlot.getDataYRange();
    // The intensity scale is the top of the plot's data y range, so band brightness follows the
    // plot's vertical scale.
    colorMapper.setIntensityScale((float)yRange[1]);
    
    // Leave space for the border:
    int starty = getInsets().top;

    double[] xrange = spectrumPlot.getXRange();

    // Pixel ends come from the plot's own x mapping, so the band's columns line up with the plot's
    // x axis.
    int[] xrangepos = new int[] { 
      spectrumPlot.getXpos(xrange[0]), 
      spectrumPlot.getXpos(xrange[1]) 
    };
    int startXpos = xrangepos[0];
    int stopXpos = xrangepos[1];

    // Erase with a black background:
    g.setColor(Color.black);
    g.fillRect(startXpos, starty, stopXpos - startXpos, colorBandHeight - 1);

    if (spectrum instanceof LineSpectrum)
      paintLineSpectrum(g, startXpos, stopXpos, starty);
    else
      paintContinuousSpectrum(g, startXpos, stopXpos, starty);

    // Now draw a border:
    g.setColor(Color.black);
    g.drawRect(startXpos, starty, stopXpos - startXpos, colorBandHeight - 1);

    // paint the label and color box:
    colorBox.setColor(spectrum.getColor());
    label.setText(spectrum.getLabel());
    // The width is capped so the label ends 4 pixels before the band starts.
    label.setSize(new Dimension(  // prevent the label from overwriting the colorband
      Math.min(label.getPreferredSize().width, startXpos-getInsets().left-4),
      label.getPreferredSize().height));
    // center the label vertically:
    label.setLocation(getInsets().left, 
                getInsets().top 
                + (getSize().height - getInsets().top - getInsets().bottom) / 2
                - ((label.getSize().height) / 2));
    
    // paint the color patch:
    int cpsize = getSize().height-getInsets().top-getInsets().bottom;
    // The patch sits 4 pixels right of the band and takes the remaining inner width and the full
    // inner height.
    colorPatchPanel.setLocation(stopXpos+4, getInsets().top);
    colorPatchPanel.setSize(new Dimension(
      getSize().width-getInsets().left-getInsets().right-stopXpos, cpsize));
  }

  public Dimension getLabelSize() {
    // Allows three swatch widths (36 pixels) beside the label text. This needs _measureFonts to
    // have run and a spectrum to be set.
    int labelWidth = 3*labelBoxWidth + _labelFontMetrics.stringWidth(spectrum.getLabel());
    int labelHeight = _labelFontMetrics.getHeight();
    return new Dimension(labelWidth, labelHeight);
  }
  
  public Dimension getPreferredSize() {
    Insets i = getInsets();
    if (spectrumPlot == null)
      return new Dimension(400, colorBandHeight+i.top+i.bottom);
    // ensure that there is room for the label too:
    int w = spectrumPlot.getSize().width;
    // setColorBandHeight can lower colorBandHeight after font measurement, so labelHeight still
    // guards the label's room.
    int h = Math.max(colorBandHeight, labelHeight)+i.top+i.bottom;
    return new Dimension(w, h);
  }
  
  public Dimension getMinimumSize() {
    Dimension d = super.getMinimumSize();
    Dimension d2 = getPreferredSize();
    // The minimum height is raised to the preferred height, so layouts that honor minimum sizes
    // keep the band and label whole.
    d.height = Math.max(d.height, d2.height);
    return d;
  }
  
  public Dimension getMaximumSize() {
    return super.getMaximumSize();
  }
}
