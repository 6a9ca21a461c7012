/*
 * Lists each font that the JDK-internal NativeFontWrapper reports, printing its full name and its
 * family name for the default locale's LCID, or a null marker for either one. A frame is shown
 * before the queries and disposed after them.
 */
package edu.bu.lite.spex.test;

import java.util.Locale;

import javax.swing.JFrame;

import sun.awt.font.NativeFontWrapper;

public class FontTest2
{
  public static void main(String[] args)
  {
    JFrame f = new JFrame();

    f.show();
    Locale locale = Locale.getDefault();
    int numFonts = NativeFontWrapper.getNumFonts();
    short lcid = NativeFontWrapper.getLCIDFromLocale(locale);
    for (int j = 0; j < numFonts; j++)
    {
      String name = NativeFontWrapper.getFullNameByIndex(j);
      String fname = NativeFontWrapper.getFamilyNameByIndex(j, lcid);
      if (name != null)
      {
        System.out.println("Font name " + j + " " + name);
      }
      else
        System.out.println("Font name " + j + " is null");
      
      if (fname != null)
      {
        System.out.println("Font family " + j + " " + fname);
      }
      else
        System.out.println("Font family " + j + " is null");
    }

    f.dispose();
    // Ends the JVM even if AWT threads are still running.
    System.exit(0);
  }
}
