package edu.bu.lite.spex.test;

import javax.swing.JOptionPane;

/**
 * Debug and error output shared by the whole program. Debug messages are printed only when debug
 * output is turned on (the -debug argument of SpectrumExplorer); errors always go to standard
 * error.
 */
public class DebugOutput {

  private static boolean debug = false;

  public static void setDebug(boolean b) {
    debug = b;
  }

  public static void print(String message) {
    if (debug) {
      System.out.println(message);
    }
  }

  public static void printError(String message) {
    System.err.println(message);
  }

  public static void printError(Exception e) {
    e.printStackTrace();
  }

  public static void printError(String message, Exception e) {
    System.err.println(message);
    e.printStackTrace();
  }

  /**
   * Tells the user about a problem they can act on.
   */
  public static void handleUserError(String message) {
    JOptionPane.showMessageDialog(null, message, "Spectrum Explorer", JOptionPane.ERROR_MESSAGE);
  }
}
