package edu.bu.lite.spex;

import edu.bu.lite.spex.test.DebugOutput;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Help
 * A window showing the User's Guide (help/ug/index.html); its links are followed in the same
 * window.
 *
 */
public class Help implements HyperlinkListener
{
  private JFrame frame = null;

  private JEditorPane pane = null;

  /** shows the guide's window, made on the first call */
  public void showHelp()
  {
    if(frame == null) {
      pane = new JEditorPane();
      pane.setEditable(false);
      pane.addHyperlinkListener(this);
      showPage(Help.class.getResource("/help/ug/index.html"));
      frame = new JFrame("Spectrum Explorer User's Guide");
      frame.getContentPane().add(new JScrollPane(pane));
      frame.setSize(640, 520);
    }
    frame.setVisible(true);
    frame.toFront();
  }

  private void showPage(URL url)
  {
    try {
      pane.setPage(url);
    }
    catch(IOException e) {
      DebugOutput.printError("Unable to show help page " + url, e);
    }
  }

  public void hyperlinkUpdate(HyperlinkEvent e)
  {
    if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      showPage(e.getURL());
    }
  }

} // class Help
