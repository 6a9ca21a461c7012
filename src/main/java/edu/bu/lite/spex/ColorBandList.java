/*
 * Shows a SpectrumList as a single-selection list of color bands. The list acts as its own cell
 * renderer and hands back one shared ColorBand for every cell. Before each cell it loads that
 * ColorBand with the spectrum, the plot, the selection state and a color mapper carrying this
 * list's black-and-white and line-enhancement settings.
 */
package edu.bu.lite.spex;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class ColorBandList extends JList implements ListCellRenderer {
  public ColorBandList(SpectrumPlot plot, SpectrumList list) {
    super(list);

    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    this.spectrumPlot = plot;

    // A single colorband renderer reused for every list item:
    colorBandRenderer = new ColorBand();
    System.out.println("ColorBand.font: "+colorBandRenderer.getFont());

    // Get called each time an element needs to be rendered:
    this.setCellRenderer(this);
    
    this.spectrumList = list;
  }

  private SpectrumList spectrumList = null;

  private SpectrumPlot spectrumPlot = null;
  public void setSpectrumPlot(SpectrumPlot s) {
    this.spectrumPlot = s;
  }

  private ColorMapper colorMapper = new ColorMapper();
  public ColorMapper getColorMapper() {
    return colorMapper;
  }
  public void setColorMapper(ColorMapper c) {
    this.colorMapper = c;
  }
  /**
   * Set the enhancement the color mapper applies when rendering line spectra.
   */
  public void setEnhanceLineSpectra(float cutoff, float value) {
    this.enhanceCutoff = cutoff;
    this.enhanceValue = value;
  }
  /**
   * These zero defaults match the values the renderer resets to for spectra that are not line
   * spectra.
   */
  private float enhanceCutoff = 0f;
  private float enhanceValue = 0f;
  public float getEnhanceCutoff() {
    return enhanceCutoff;
  }
  public float getEnhanceValue() {
    return enhanceValue;
  }
  
  public void setBlackAndWhite(boolean b) {
    this.blackAndWhite = b;
  }

  private boolean blackAndWhite = false;
  
  // Called each time a cell needs to be displayed:
  private ColorBand colorBandRenderer = null;
  public Component getListCellRendererComponent(
    JList list, 
    Object value, 
    int index, 
    boolean isSelected, 
    boolean hasCellFocus	
  ) {
    if (value instanceof Spectrum) {
      Spectrum spec = (Spectrum)value;
      colorBandRenderer.setSpectrum(spec);
      colorBandRenderer.setSpectrumPlot(spectrumPlot);
      colorBandRenderer.setSelected(isSelected);
      // The mapper is shared by every cell, so enhancement is cleared first and set only for line
      // spectra. Without this, a line spectrum's setting would carry into the next continuous
      // cell.
      colorMapper.setEnhance(0,0);
      colorMapper.setBlackAndWhite(blackAndWhite);
      if (spec instanceof LineSpectrum) {
        colorMapper.setEnhance(enhanceCutoff, enhanceValue);
      }
      colorBandRenderer.setColorMapper(colorMapper);
      return colorBandRenderer;
    }
    // Values that are not spectra render as an empty label.
    return new JLabel("");
  }

}
