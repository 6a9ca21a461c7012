/*
 * Tests how ColorMapper turns a wavelength and an intensity into a colour. Also checks how the
 * blackbody control panel and the Colorband menu change what the colour patches and the band list
 * show. Each mapper test builds its own ColorMapper, sets an intensity scale and compares exact
 * RGB values.
 */
package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ColorMapperTest extends ProgramTest {

    @Test
    void blackbodyPatchHueFollowsTemperature() {
        clickButton(spex, "Blackbody");
        Spectrum spectrum = spex.getSelectedSpectrum();
        Color sunlike = spectrum.getColorPatch();
        // At the starting blackbody temperature the patch is close to white. The colour is passed
        // as the assertion message, so a failure shows it.
        assertTrue(sunlike.getRed() > 220 && sunlike.getGreen() > 200 && sunlike.getBlue() > 180, "" + sunlike);

        BlackbodyCP cp = (BlackbodyCP) ((Blackbody) ((SpectrumContinuous) spectrum).getGeneratorFunction()).getControlPanel();
        // At 3000 K the patch must be full red with little blue. At 10000 K it must be full blue.
        onEdt(() -> cp.setTemperature(3000));
        Color cool = onEdt(() -> spectrum.getColorPatch());
        assertTrue(cool.getRed() == 255 && cool.getGreen() < 200 && cool.getBlue() < 120, "" + cool);

        onEdt(() -> cp.setTemperature(10000));
        Color hot = onEdt(() -> spectrum.getColorPatch());
        assertTrue(hot.getBlue() == 255 && hot.getRed() < 240, "" + hot);
        // The label follows the temperature, written with a thousands separator.
        assertEquals("B\u03BB(10,000)", spectrum.getLabel());
    }

    @Test
    void mapColorGivesHueByWavelengthAndBrightnessByIntensity() {
        ColorMapper mapper = new ColorMapper();
        mapper.setIntensityScale(2f);
        // With scale 2, wavelengths of 300 and 900 map to black even at full intensity.
        assertEquals(new Color(0f, 0f, 0f), mapper.mapColor(300f, 2f));
        assertEquals(new Color(0f, 0f, 0f), mapper.mapColor(900f, 2f));
        Color blue = mapper.mapColor(460f, 2f);
        assertTrue(blue.getBlue() == 255 && blue.getRed() == 0, "" + blue);
        Color green = mapper.mapColor(530f, 2f);
        assertTrue(green.getGreen() == 255 && green.getBlue() == 0, "" + green);
        Color red = mapper.mapColor(660f, 2f);
        assertEquals(new Color(255, 0, 0), red);
        // Brightness is intensity divided by the scale, capped at 1 and rounded to 0..255. For
        // example, 1/2 gives 128, 5/2 caps at 255 and -1 gives black.
        assertEquals(new Color(128, 0, 0), mapper.mapColor(660f, 1f));
        assertEquals(new Color(255, 0, 0), mapper.mapColor(660f, 5f));
        assertEquals(Color.black, mapper.mapColor(660f, -1f));

        mapper.setBlackAndWhite(true);
        assertEquals(new Color(128, 128, 128), mapper.mapColor(530f, 1f));
    }

    @Test
    void enhanceRaisesFaintLinesOnlyWhileOn() {
        ColorMapper mapper = new ColorMapper();
        mapper.setIntensityScale(1f);
        // At scale 1 an intensity of 0.1 gives 0.1 × 255 = 25.5, rounded to 26. Enhance (1, 1)
        // raises that faint value to full red while 0 stays black, and enhance (0, 0) gives 26
        // again.
        assertEquals(new Color(26, 0, 0), mapper.mapColor(660f, 0.1f));
        mapper.setEnhance(1f, 1f);
        assertEquals(new Color(255, 0, 0), mapper.mapColor(660f, 0.1f));
        assertEquals(Color.black, mapper.mapColor(660f, 0f));
        mapper.setEnhance(0f, 0f);
        assertEquals(new Color(26, 0, 0), mapper.mapColor(660f, 0.1f));
    }

    @Test
    void colorbandMenuSwitchesTheBandsMapper() {
        ColorBandList bands = spex.getColorBandList();
        clickMenu(spex, "Colorband", "Black and White");
        clickMenu(spex, "Add", "Power Law");
        // A list cell is rendered for the new spectrum after Black and White is chosen. The mapper
        // that is then read must give equal red, green and blue above zero.
        onEdt(() -> bands.getCellRenderer().getListCellRendererComponent(bands, spex.getSelectedSpectrum(), 0, false, false));
        Color gray = bands.getColorMapper().mapColor(530f, 0.5f);
        assertTrue(gray.getRed() == gray.getGreen() && gray.getGreen() == gray.getBlue() && gray.getRed() > 0);
        clickMenu(spex, "Colorband", "Color");
        // The enhance menu items set the cutoff: 100% gives 1 and Off gives 0.
        clickMenu(spex, "Colorband", "Enhance line spectra: 100%");
        assertEquals(1f, bands.getEnhanceCutoff());
        clickMenu(spex, "Colorband", "Enhance line spectra: Off");
        assertEquals(0f, bands.getEnhanceCutoff());
    }
}
