package edu.bu.lite.spex;

import javax.swing.JPanel;

/**
 * SpectrumControlPanel
 * Interactive controls adjust modeled spectrum.  This class should be
 * sub-classed for specific types of spectra.
 *
 */
public class SpectrumControlPanel
{


  /**
   * The spectrum is set by the caller, and subclasses recompute it when their controls change.
   */
  Spectrum spectrum;

  /** JPanel of controls for this type of Spectrum
   * @return panel of controls
   */
  public JPanel getPanel() { return null; }

  public Spectrum getSpectrum() { return spectrum; }

  public void setSpectrum(Spectrum newSpectrum) { spectrum = newSpectrum; }

  SpectrumExplorer lab = null;
  public SpectrumExplorer getLab() { return lab; }
  public void setLab(SpectrumExplorer v) { lab = v; }

}
