package edu.bu.lite.spex;

/**
 * SpectrumDataset is an ancestor for objects that may be used to populate
 * a Spectrum (typically through instantiation and initialization).
 *
 * INHERITANCE
 *   SpectrumDataset
 *     ->PowerLaw
 *     ->SDStructured
 *
 */
public class SpectrumDataset implements Fx
{

  public double f(double w)
  {
    // The base dataset is zero everywhere; subclasses override it.
    return 0.0;
  }

  /** y units (counts, flux, magnitudes) */
  protected String yUnits = "";

  /** getter method for y units (counts, flux, magnitudes) */
  public String getYUnits() { return yUnits; }

  /** setter method for y units (counts, flux, magnitudes) */
  public void setYUnits(String str) { yUnits = str; }


  String label = "";

  public String getLabel() { return label; }

  public void setLabel(String v) { label = v; }


  /**
   * Returns null when a dataset has no interactive controls.
   */
  public SpectrumControlPanel getControlPanel() {
    return null;
  }


} // SpectrumDataset
