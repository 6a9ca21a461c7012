package edu.bu.lite.spex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small outlined square filled with a spectrum's line color, shown beside its label.
 */
public class ColorBox implements Icon {
  private static final int SIZE = 12;

  private Color color = Color.white;

  public ColorBox(Color c) {
    color = c;
  }

  public void setColor(Color c) {
    color = c;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(color);
    g.fillRect(x, y, SIZE - 1, SIZE - 1);
    g.setColor(Color.black);
    g.drawRect(x, y, SIZE - 1, SIZE - 1);
  }

  public int getIconWidth() { return SIZE; }

  public int getIconHeight() { return SIZE; }
}
