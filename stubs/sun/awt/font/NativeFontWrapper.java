/*
 * Stand-in for sun.awt.font.NativeFontWrapper, the font access class of old JDKs that current JDKs
 * no longer have. It has only the members that FontTest2 calls, answered from the fonts that
 * java.awt.GraphicsEnvironment reports. A locale id here is the index of the locale in the list
 * of locales that getLCIDFromLocale has been asked for, not a Windows LCID.
 */
package sun.awt.font;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Vector;

public class NativeFontWrapper {

    private static Vector locales = new Vector();

    private static Font[] fonts() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
    }

    public static int getNumFonts() {
        return fonts().length;
    }

    public static synchronized short getLCIDFromLocale(Locale locale) {
        if (!locales.contains(locale)) {
            locales.addElement(locale);
        }
        return (short) locales.indexOf(locale);
    }

    /** @return the full name of font i, or null if there is no such font */
    public static String getFullNameByIndex(int i) {
        Font[] fonts = fonts();
        return (i >= 0 && i < fonts.length) ? fonts[i].getFontName() : null;
    }

    /** @return the family name of font i in the locale of the id, or null if there is no such font */
    public static String getFamilyNameByIndex(int i, short lcid) {
        Font[] fonts = fonts();
        if (i < 0 || i >= fonts.length || lcid < 0 || lcid >= locales.size()) {
            return null;
        }
        return fonts[i].getFamily((Locale) locales.elementAt(lcid));
    }
}
