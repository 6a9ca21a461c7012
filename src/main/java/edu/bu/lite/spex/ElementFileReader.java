package edu.bu.lite.spex;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * ElementFileReader
 * Offers the elements listed in spex/data/elements/index.dat (one name per line, '#' lines
 * skipped) and reads the chosen element's line spectrum from the line list named after it
 * (hydrogen.dat for Hydrogen).
 *
 */
public class ElementFileReader
{
  private static final String DIRECTORY = "/spex/data/elements";

  /** asks for an element in a selection dialog on the parent and reads its line spectrum,
   * labelled with its name; a cancelled dialog gives null
   */
  public Spectrum readElement(Component parent) throws Exception
  {
    Vector names = new Vector();
    BufferedReader in = new BufferedReader(new InputStreamReader(
      ElementFileReader.class.getResource(DIRECTORY + "/index.dat").openStream()));
    String line = null;
    while((line = in.readLine()) != null) {
      line = line.trim();
      if(line.length() > 0 && !line.startsWith("#")) {
        names.addElement(line);
      }
    }
    in.close();
    String name = (String)JOptionPane.showInputDialog(parent,
                                                      "Select an element",
                                                      "Select Element",
                                                      JOptionPane.QUESTION_MESSAGE,
                                                      null,
                                                      names.toArray(),
                                                      null);
    if(name == null) {
      return null;
    }
    Spectrum spectrum = LineSpectrumReader.readSpectrum(DIRECTORY + "/" + name.toLowerCase() + ".dat");
    spectrum.setLabel(name);
    return spectrum;
  }

} // class ElementFileReader
