/*
 * Adds a right-click menu to a ColorBandList. A mouse listener records which list entry is under
 * the pointer when the menu opens. Each menu action later reads the spectrum at that stored index
 * from the SpectrumList and acts on it or hands it to the SpectrumExplorer. Removing one item goes
 * through the explorer, while removing all clears the list directly. The export actions ignore the
 * index and work on all spectra.
 */
package edu.bu.lite.spex;

import edu.bu.lite.plot.PlotData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ColorBandPopup implements MouseListener {
  private SpectrumExplorer spex;
  private SpectrumList spectrumList;
  private ColorBandList colorBandList;

  private JPopupMenu popup = null;
  /**
   * Holds the entry index under the pointer when the menu last opened, and -1 until then. Actions
   * read the list at this index when chosen, so they act on whatever entry holds that index at
   * that moment.
   */
  private int popupIndex = -1;

  public ColorBandPopup(SpectrumExplorer spex, SpectrumList spectrumList, ColorBandList cbl) {
    this.spex = spex;
    this.spectrumList = spectrumList;
    this.colorBandList = cbl;

    popup = new JPopupMenu();

    JMenuItem mi = null;

    mi = new JMenuItem("Sonify item");
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sonifyItem();
      }
    });
    popup.add(mi);

    mi = new JMenuItem("convert from Angstronms to nm");
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        convertFromAngstromsToNm();
      }
    });

    mi = new JMenuItem("Toggle show dots");
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        toggleShowDots();
      }
    });
    popup.add(mi);

    mi = new JMenuItem("Edit this spectrum");
    mi.setToolTipText("Convert this spectrum into a drawing so that you "
      +"can edit it.");
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setEditable();
      }
    });
    popup.add(mi);

    mi = new JMenuItem("Show data");
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showData();
      }
    });
    popup.add(mi);

    popup.addSeparator();

    mi = new JMenuItem("Remove item");
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeItem();
      }
    });
    popup.add(mi);

    popup.addSeparator();

    mi = new JMenuItem("Remove all");
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeAllElements();
      }
    });
    popup.add(mi);

    mi = new JMenuItem("Export all data to file...");
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        spex.exportSpectraToFile();
      }
    });
    popup.add(mi);

    mi = new JMenuItem("Export all data to clipboard...");
    mi.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        spex.copySpectraToClipboard();
      }
    });
    popup.add(mi);

    popup.addSeparator();

    // Wire in the mouse listener:
    cbl.addMouseListener(this);
  }

  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  /**
   * The popup trigger comes on mouse press on some platforms and on release on others, so all
   * three events are checked.
   */
  public void mousePressed(MouseEvent e) { popupCheck(e); }
  public void mouseReleased(MouseEvent e) { popupCheck(e); }
  public void mouseClicked(MouseEvent e) { popupCheck(e); }

  private void popupCheck(MouseEvent e) {
    // A popup menu should have a popup trigger:
    boolean ispopup = e.isPopupTrigger();
    if (ispopup) {
      // locationToIndex returns the nearest entry, so a click below the last band still targets
      // the last item.
      popupIndex = colorBandList.locationToIndex(e.getPoint());
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  private void removeItem() {
    // An empty list gives index -1: there is no item to act on.
    if (popupIndex >= 0) spex.removeSpectrum(popupIndex);
  }
  private void removeAllElements() {
    spectrumList.removeAllElements();
  }
  private void sonifyItem() {
    // A negative index means no entry was recorded, and an entry that is not a spectrum is
    // ignored.
    Object obj = (popupIndex < 0) ? null : spectrumList.get(popupIndex);
    if (obj instanceof Spectrum) {
      spex.sonifySpectrum((Spectrum)obj);
    }
  }
  private void showData() {
    Object obj = (popupIndex < 0) ? null : spectrumList.get(popupIndex);
    if (obj instanceof Spectrum) {
      spex.showTableEditor((Spectrum)obj);
    }
  }

  private void toggleShowDots() {
    Object obj = (popupIndex < 0) ? null : spectrumList.get(popupIndex);
    if (obj instanceof Spectrum) {
      Spectrum spectrum = (Spectrum)obj;
      // Any style other than "none" switches to "none", so after one toggle the style only flips
      // between the two.
      if ("none".equals(spectrum.getFormat().getMarksStyle())) {
        spectrum.getFormat().setMarksStyle("dots");
      } else {
        spectrum.getFormat().setMarksStyle("none");
      }
    }
    spex.getSpectrumPlot().repaint();
  }

  private void setEditable() {
    Object obj = (popupIndex < 0) ? null : spectrumList.get(popupIndex);
    if (obj instanceof Spectrum) {
      Spectrum spectrum = (Spectrum)obj;
      spectrum.setEditable(true);
      // The plot is told to edit the same index, which relies on the plot and the list ordering
      // spectra alike.
      spex.getSpectrumPlot().setEditable(popupIndex);
    }
  }
  private void resample() {
    System.out.println("resample()");
    Object obj = (popupIndex < 0) ? null : spectrumList.get(popupIndex);
    if (obj instanceof Spectrum) {
      PlotData in = (PlotData)obj;
      in.resample(spectrumList.getResolution(), spectrumList.getXMin(), spectrumList.getXMax());
      in.computeRange();
      spex.getSpectrumPlot().repaint();
    }
  }
  private void convertFromAngstromsToNm() {
    Object obj = (popupIndex < 0) ? null : spectrumList.get(popupIndex);
    if (obj instanceof Spectrum) {
      Spectrum spec = (Spectrum)obj;
      // One angstrom is 0.1 nm, so x values are scaled by 0.1.
      spec.scaleX(0.1);
      spex.getSpectrumPlot().repaint();
    }
  }
}
