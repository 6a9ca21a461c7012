/*
 * Shows spectrum data in a SandboxPanel inside its own window. The panel and frame are made lazily
 * on the first play call, then reused: each overload hands its data to the panel, retitles the
 * frame with the given label and makes it visible. Only the double[][] overload converts first,
 * into a float copy kept in the dataset field.
 */
package edu.bu.lite.spex;

import javax.swing.JFrame;

import sandbox.SandboxPanel;

/**
 * Sonify
 * Send Spectrum objects to a sonification engine and play.
 *
 */
public class Sonify {

  /**
   * Holds the last float copy made from double data; starts as two empty rows.
   */
  float[][] dataset = new float[2][0];

  SandboxPanel panel = null;

  JFrame frame = null;

  /**
   * Makes a new panel and frame on each call, so the play methods call it only while panel is
   * null.
   */
  public void init()
  {
    panel = new SandboxPanel();
    frame = new JFrame();
    frame.setTitle("Sonification Sandbox Panel");
    frame.setContentPane(panel);
    frame.pack();
    frame.show();
  }


  //=======================================================================
  //  Methods
  //=======================================================================

  public void playSpectrum(String label, Object[] dataset)
  {
    if(panel == null) {
      init();
    }
    panel.importData(dataset);
    frame.setTitle("Sonification: " + label);
    frame.setVisible(true);
  }

  public void playSpectrum(String label, float[][] dataset)
  {
    if(panel == null) {
      init();
    }
    panel.importData(dataset);
    frame.setTitle("Sonification: " + label);
    frame.setVisible(true);
  }

  public void playSpectrum(String label, double[][] dataset)
  {
    if(panel == null) {
      init();
    }
    // The width comes from row 0 alone: e.g. 2 rows of 400 give a 2 by 400 float array; shorter
    // later rows throw and longer ones are cut; no rows give an empty array.
    int J = dataset.length;
    int K = 0;
    if(J > 0) {
      K = dataset[0].length;
    }
    this.dataset = new float[J][K];
    for(int i=0; i<J; i++) {
      for(int j=0; j<K; j++) {
        this.dataset[i][j] = (float)dataset[i][j];
      }
    }

    panel.importData(this.dataset);
    frame.setTitle("Sonification: " + label);
    frame.setVisible(true);
  }


} // class Sonify
