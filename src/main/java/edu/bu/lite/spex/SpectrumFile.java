/*
 * Loads a two-column spectrum from a URL and turns it into plot arrays. The constructor only
 * derives a label from the URL. The first compute call runs readSpectrum, which tokenizes the text
 * into wavelength/value points held in fileData, copies them raw into x and y, and records the
 * peak y. Later compute calls reuse fileData and rewrite x and y in the current spectrum type, in
 * reverse order for non-wavelength types. A failed read is logged and is tried again on the next
 * compute call.
 */
package edu.bu.lite.spex;

import edu.bu.lite.spex.test.DebugOutput;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.ArrayList;

public class SpectrumFile extends Spectrum {
    /**
     * One parsed row: x is the first column, read as a wavelength, and y is the second column.
     */
    class PlotPoint {
        public PlotPoint(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double x;
        public double y;
    }
    /**
     * Points in file order, rebuilt by each readSpectrum call. They stay in wavelength whatever
     * the current spectrum type, and compute converts them.
     */
    ArrayList fileData = new ArrayList(1000);
    private URL url = null;

    /**
     * Peak y taken right after the last read. SpectrumList uses it to rescale file spectra when
     * absolute scaling is on.
     */
    private double origYmax = 1.;

    //------------------------------------------------------------------------
    public void setOrigYmax (double oym) {
         origYmax = oym;
    }
    public double getOrigYmax () {
        return origYmax;
    }

    //------------------------------------------------------------------------
    public SpectrumFile(URL url) {
        super.setSpectrumType(SpectrumType.WAVELENGTH);
        this.url = url;
        String label = url.getFile();
        String sep = "/";
        int idx = label.lastIndexOf(sep);
        if (idx != -1) {
            label = label.substring(idx + 1);
        }
        sep = ".";
        idx = label.lastIndexOf(sep);
        if (idx >= 0) {
            label = label.substring(0, idx);
        }
        setLabel(label);
    }

    /**
     * Set only after a read succeeds, so a failed load is tried again on every compute call.
     */
    private boolean dataImported = false;

    //------------------------------------------------------------------------
    public void compute() {
        if (!dataImported) {
            try {
                readSpectrum();
                dataImported = true;
            }
            catch (Exception e) {
                DebugOutput.printError("Unable to load spectrum from url.", e);
            }
        }

        int K = fileData.size();
        int idx = 0;
        int didx = 1;
        // non-wavelength spectra are stored in reverse order
        if (!SpectrumType.WAVELENGTH.equals(getSpectrumType())) {
            // Filling from the end means that, with K = 3, file point 0 lands at index 2 and point
            // 2 at index 0. x and y must already hold K entries, which readSpectrum ensures
            // through setSize(K).
            idx = K - 1;
            didx = -1;
        }
        for (int i = 0; i < K; i++) {
            PlotPoint pt = (PlotPoint)fileData.get(i);
            // Only x is converted; y is copied as read.
            x[idx] = spectrumType.convertFromWavelength(pt.x);
            y[idx] = pt.y;
            idx += didx;
        }
    }


    /**
     * Returns the largest y read, or negative infinity when the file yields no points.
     */
    public double readSpectrum() throws Exception {

        // make a buffered input stream
        InputStream is = url.openStream();
        InputStreamReader isReader = new InputStreamReader(is);
        LineNumberReader in = new LineNumberReader(isReader);
        StreamTokenizer st = getStreamTokenizer(in);

        // Cleared first so that a repeated read replaces the points instead of appending to them.
        fileData.clear();
        int next;
        double w = 0.;
        double i = 0.;
        double localYmax = Double.NEGATIVE_INFINITY;
        int columnCount = 0;
        // columnCount is the position within the current line. lineCount counts completed points,
        // so an error message reports how many points came before the bad token, not a file line
        // number.
        int lineCount = 0;
        // A value that fails to parse is reported and skipped without moving the column count
        // on, so the pairing on that line holds.
        try {
            // Single-character tokens that are neither words nor line ends, such as letters other
            // than e or E, match no case and are ignored.
            while ((next = st.nextToken()) != StreamTokenizer.TT_EOF) {
                try {
                    switch (next) {
                    case StreamTokenizer
                        .TT_WORD: // numbers are read as words, see getStreamTokenizer()
                        if (columnCount == 0) {
                            w = Double.parseDouble(st.sval);
                            columnCount++;
                        }
                        else if (columnCount == 1) {
                            columnCount = 2;
                            i = Double.parseDouble(st.sval);
                            fileData.add(new PlotPoint(w, i));
                            localYmax = Math.max(localYmax, i);
                            lineCount++;
                        }
                        else if (columnCount == 2) {
                            // skip the third and any further columns until the line ends
                        }
                        else {
                            columnCount = 0;
                        }
                        break;
                        // eolIsSignificant(true) makes each line end a token, so a line starts a new
                        // point whatever its number of columns.
                        case '\n':
                        columnCount = 0;
                        break;
                    }
                }
                catch (Exception e) {
                        DebugOutput.printError("error reading file at "+
                                        "line "+lineCount+": "+st.sval, e);
                    } 
            }
        }
        finally {
            // The stream is closed also when reading fails partway through.
            is.close();
        }
        // The points are copied out so that setSize(K) sizes x and y to exactly the number read
        // before they are filled with raw wavelengths.
        fileData.trimToSize();

        PlotPoint[] xy2s = new PlotPoint[0];
        xy2s = (PlotPoint[])fileData.toArray(xy2s);
        int K = xy2s.length;
        setSize(K);
        for (int j = 0; j < K; j++) {
            x[j] = xy2s[j].x;
            y[j] = xy2s[j].y;
        }
        computeRange();
        // origYmax is taken after computeRange, from the data just loaded.
        setOrigYmax(getYmax());
        return localYmax;
    }

    /**
     * Digits, signs, dots and e/E are word characters because resetSyntax turns off the
     * tokenizer's own number parsing, which cannot read exponents. Double.parseDouble then accepts
     * forms such as 1.5e-3.
     */
    private static StreamTokenizer getStreamTokenizer(Reader in) {
        // Create a tokenizer that splits on spaces, commas, tabs and line breaks
        StreamTokenizer st = new StreamTokenizer(in);
        st.resetSyntax();
        // A # starts a comment that runs to the end of the line. The line end is still returned,
        // so a comment line also resets the column count.
        st.commentChar('#');
        // A \r or \r\n also comes back as a single line-end token, and its type equals '\n'.
        st.eolIsSignificant(true);
        st.whitespaceChars(' ', ' ');
        st.whitespaceChars(',', ',');
        st.whitespaceChars(',', ',');
        st.whitespaceChars('\t', '\t');
        st.whitespaceChars('\n', '\n');
        st.whitespaceChars('\r', '\r');

        st.wordChars('0','9');
        st.wordChars('e','e');
        st.wordChars('E','E');
        st.wordChars('.','.');
        st.wordChars('-','-');
        st.wordChars('+','+');

        return st;
    }
}
