package edu.bu.lite.spex;

import edu.bu.lite.spex.test.DebugOutput;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.FileWriter;

import javax.swing.JFileChooser;

/**
 * ExportData
 * Writes the x and y values of spectra as delimited text, for importing elsewhere (like in a
 * spreadsheet): to a file or to the clipboard.
 *
 */
public class ExportData
{
  /** the header line (when not empty), then one row per point index holding each spectrum's x
   * and y; a spectrum with fewer points leaves its cells empty
   */
  public static String formatData(String header, String delimiter, Spectrum[] data)
  {
    StringBuffer text = new StringBuffer();
    if(header.length() > 0) {
      text.append(header).append('\n');
    }
    int rows = 0;
    for(int j=0; j<data.length; j++) {
      rows = Math.max(rows, data[j].getSize());
    }
    for(int i=0; i<rows; i++) {
      for(int j=0; j<data.length; j++) {
        if(j > 0) {
          text.append(delimiter);
        }
        if(i < data[j].getSize()) {
          text.append(data[j].x[i]).append(delimiter).append(data[j].y[i]);
        }
        else {
          text.append(delimiter);
        }
      }
      text.append('\n');
    }
    return text.toString();
  }

  /** asks for a file with a save dialog on the parent and writes the data to it; a cancelled
   * dialog writes nothing
   */
  public static void exportDataToFile(Component parent, String header, String delimiter,
                                      Spectrum[] data)
  {
    JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
    chooser.setDialogTitle("Export to file");
    if(chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
      return;
    }
    try {
      FileWriter out = new FileWriter(chooser.getSelectedFile());
      out.write(formatData(header, delimiter, data));
      out.close();
    }
    catch(Exception e) {
      DebugOutput.printError("Unable to export data to " + chooser.getSelectedFile(), e);
    }
  }

  /** puts the data on the system clipboard as plain text */
  public static void copyDataToClipboard(String header, String delimiter, Spectrum[] data)
  {
    StringSelection text = new StringSelection(formatData(header, delimiter, data));
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
  }

} // class ExportData
