package edu.bu.lite.spex;

import edu.bu.lite.spex.test.DebugOutput;

import java.awt.Component;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.URL;
import java.util.Vector;

import javax.swing.JOptionPane;

public class SDFileReader {

  boolean initDatafiles = false;

  private String[] datafiles = new String[0];

  private void initDatafiles() throws Exception
  {
    // This is the default index resource, read relative to the classpath.
    initDatafiles("/spex/data/index.dat");
  }

  public SDFileReader(String path) throws Exception
  {
    initDatafiles(path);
  }

  public SDFileReader() { }

  /** reads the list of data file names from an index resource,
   * skipping lines starting with '#'
   */
  private void initDatafiles(String path) throws Exception
  {
    // The flag is set before reading, so a failed read is not retried later.
    initDatafiles = true;
    // getResource returns null for a missing resource, and openStream then throws a
    // NullPointerException.
    URL indexUrl = SDFileReader.class.getResource(path);
    InputStream is = indexUrl.openStream();
    Reader reader = new InputStreamReader(is);
    BufferedReader in = new BufferedReader(reader);
    LineNumberReader ln = new LineNumberReader(in);
    String line = null;
    Vector lines = new Vector();
    while( (line = ln.readLine()) != null) {
      // Lines starting with '#' are comments; blank lines are kept as entries.
      if(!line.startsWith("#"))
      {
        lines.addElement(line);
      }
    }
    ln.close();
    int K = lines.size();
    datafiles = new String[K];
    for(int i=0; i<K; i++) {
      datafiles[i] = (String)lines.elementAt(i);
    }
  }


  public Spectrum readFromUrl(String directory, String file) throws Exception
  {
    // The file argument is ignored, because the dialog chooses the file.
    URL url = openHttpFileDialog(new Panel(),directory,file);
    if(url != null)
    {
      return new SpectrumFile(url);
    }
    // Null is returned when the dialog is cancelled or the lookup fails.
    return null;
  }

  /** invoke file open dialog to select file to import (from index in URL)
   * @param parent parent component (invisible) for file dialog
   * @param directory root URL directory containing index.dat file
   * @param file ignored; replaced by the file selected in the dialog
   */
  public URL openHttpFileDialog(Component parent, String directory,
                                 String file)
  {
    URL rval = null;
    try {
      // The index is read only once per reader, so a later directory argument does not reload the
      // list.
      if(!initDatafiles) {
        initDatafiles(directory+"/index.dat");
      }
      file = (String)JOptionPane.showInputDialog(parent,
                                                 "Select a spectrum data file",
                                                 "Select Spectrum",
                                                 JOptionPane.QUESTION_MESSAGE,
                                                 null,
                                                 datafiles,
                                                 null);
      // A cancelled dialog leaves file as null, so the resource path ends in "/null" and usually
      // resolves to null.
      rval = edu.bu.lite.spex.SDFileReader.class.getResource(directory+"/"+file);
    }
    catch(Exception e)
    {
      // Errors are logged rather than thrown, and the caller sees a null URL.
      DebugOutput.printError(e);
    }
    return rval;
  }

} // class SDFileReader
