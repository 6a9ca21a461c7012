package edu.bu.lite.spex;

import java.awt.Color;

/**
 * Maps light to the color the eye sees: mapColor gives the color of one wavelength at a given
 * intensity (a slice of a color band), and integrateSpectrum the color of a whole spectrum (its
 * color patch).
 */
public class ColorMapper {

  /** intensity that shows at full brightness */
  private float intensityScale = 1f;

  private boolean blackAndWhite = false;

  /** relative intensities of lines below enhanceCutoff (but above 0) are raised to enhanceValue */
  private float enhanceCutoff = 0f;
  private float enhanceValue = 0f;

  public ColorMapper() { }

  public void setIntensityScale(float scale) { intensityScale = scale; }

  public void setBlackAndWhite(boolean b) { blackAndWhite = b; }

  /**
   * Makes faint lines of a line spectrum visible: (1, 1) shows every line at full brightness,
   * (0, 0) turns the enhancement off.
   */
  public void setEnhance(float cutoff, float value) {
    enhanceCutoff = cutoff;
    enhanceValue = value;
  }

  /**
   * The color of light of the given wavelength, violet at 380 nm through red at 780 nm and black
   * outside, as bright as the intensity divided by the intensity scale (held to 0..1). In black
   * and white, a gray of the same brightness.
   */
  public Color mapColor(float wavelength, float intensity) {
    float w = wavelength;
    float r = 0f, g = 0f, b = 0f;
    if (w >= 380f && w < 440f) { r = (440f - w) / 60f; b = 1f; }
    else if (w >= 440f && w < 490f) { g = (w - 440f) / 50f; b = 1f; }
    else if (w >= 490f && w < 510f) { g = 1f; b = (510f - w) / 20f; }
    else if (w >= 510f && w < 580f) { r = (w - 510f) / 70f; g = 1f; }
    else if (w >= 580f && w < 645f) { r = 1f; g = (645f - w) / 65f; }
    else if (w >= 645f && w <= 780f) { r = 1f; }

    // The eye's sensitivity falls off at both ends of the visible range.
    float vision = 0f;
    if (w >= 380f && w < 420f) vision = 0.3f + 0.7f * (w - 380f) / 40f;
    else if (w >= 420f && w <= 700f) vision = 1f;
    else if (w > 700f && w <= 780f) vision = 0.3f + 0.7f * (780f - w) / 80f;

    float relative = intensity / intensityScale;
    if (enhanceCutoff > 0f && relative > 0f && relative < enhanceCutoff) relative = enhanceValue;
    relative = Math.max(0f, Math.min(1f, relative));
    float brightness = relative * vision;

    if (blackAndWhite) return new Color(brightness, brightness, brightness);
    return new Color(r * brightness, g * brightness, b * brightness);
  }

  // Analytic fit of the CIE 1931 2-degree color matching functions (a sum of Gaussians that
  // have a different width on each side of their peak).
  private static double lobe(double w, double peak, double widthBelow, double widthAbove) {
    double t = (w - peak) / (w < peak ? widthBelow : widthAbove);
    return Math.exp(-0.5 * t * t);
  }

  private static double xBar(double w) {
    return 1.056 * lobe(w, 599.8, 37.9, 31.0) + 0.362 * lobe(w, 442.0, 16.0, 26.7)
      - 0.065 * lobe(w, 501.1, 20.4, 26.2);
  }

  private static double yBar(double w) {
    return 0.821 * lobe(w, 568.8, 46.9, 40.5) + 0.286 * lobe(w, 530.9, 16.3, 31.1);
  }

  private static double zBar(double w) {
    return 1.217 * lobe(w, 437.0, 11.8, 36.0) + 0.681 * lobe(w, 459.0, 26.0, 13.8);
  }

  /**
   * The perceived color of light whose spectrum is f, where f takes x values of the given type:
   * f is integrated over the visible wavelengths against the CIE color matching functions, and
   * the resulting XYZ turned into sRGB, scaled so that its brightest channel is full. A spectrum
   * with no visible light gives black.
   */
  public static Color integrateSpectrum(SpectrumType type, Fx f) {
    double X = 0, Y = 0, Z = 0;
    // 1 nm steps, so that no line of a line spectrum is stepped over.
    for (double w = 380; w <= 780; w += 1) {
      double intensity = f.f(type.convertFromWavelength(w));
      X += intensity * xBar(w);
      Y += intensity * yBar(w);
      Z += intensity * zBar(w);
    }
    double r = Math.max(0, 3.2406 * X - 1.5372 * Y - 0.4986 * Z);
    double g = Math.max(0, -0.9689 * X + 1.8758 * Y + 0.0415 * Z);
    double b = Math.max(0, 0.0557 * X - 0.2040 * Y + 1.0570 * Z);
    double max = Math.max(r, Math.max(g, b));
    if (!(max > 0) || Double.isInfinite(max)) return Color.black;
    return new Color(gamma(r / max), gamma(g / max), gamma(b / max));
  }

  // sRGB encoding of a linear channel value in 0..1.
  private static float gamma(double c) {
    double v = (c <= 0.0031308) ? 12.92 * c : 1.055 * Math.pow(c, 1 / 2.4) - 0.055;
    return (float) Math.max(0, Math.min(1, v));
  }
}
