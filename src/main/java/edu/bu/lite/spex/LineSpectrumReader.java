package edu.bu.lite.spex;

import edu.bu.lite.spex.test.DebugOutput;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Read resource files which contain line spectra: one "x y" pair
 * per line; blank lines and lines starting with # are ignored.
 */
public class LineSpectrumReader {
	
	public static Spectrum readSpectrum(String path) {
                String msg;
		LineSpectrum spectrum = null;
		LineNumberReader lineReader = null;
		try {
			// getResource resolves the path relative to this class's package unless it starts with
			// a slash; a missing resource makes url null and the failure lands in the catch below.
			URL url = LineSpectrumReader.class.getResource(path);
			InputStream is = url.openStream();
			Reader reader = new InputStreamReader(is);
			lineReader = new LineNumberReader(reader);
			String line = "";
			spectrum = new LineSpectrum();
			spectrum.setLabel( path );
			while ( (line = lineReader.readLine()) != null) {
				line = line.trim();
				if (line.equals("") || line.startsWith("#"))
					continue;  // ignore blank lines and comments
				StringTokenizer st = new StringTokenizer( line );
				// Lines without exactly two tokens are reported and skipped rather than ending the
				// read.
				if (st.countTokens() != 2) {
					msg = "LineSpectrumReadery: unable to parse line: " + line;
					DebugOutput.printError(msg);
					continue;
				}
				// A number that does not parse throws, which stops reading; the lines read so far
				// are kept and still sorted.
				double x = Double.parseDouble(st.nextToken());
				double y = Double.parseDouble(st.nextToken());
				spectrum.addLine(x, y);
			}
		}
		catch (Exception e) {
			DebugOutput.printError(e);
		}
		finally {
			// The file is closed after a successful read and after a failed one.
			try { if (lineReader != null) lineReader.close(); } catch (Exception e) { }
		}
		// Even after a failure the partly filled spectrum is returned, so callers get a possibly
		// empty spectrum rather than null.
		if (spectrum != null)
			spectrum.sort();
		return spectrum;
	}

}
