/*
 * Opens both Help menu pages from the running main window. Each is checked by waiting for an
 * editor pane whose text shows it loaded, and the guide is closed before the about page opens.
 */
package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.Test;

class HelpTest extends ProgramTest {

    @Test
    void helpMenuShowsTheGuideAndTheAboutPage() {
        clickMenu(spex, "Help", "User's Guide");
        Window guide = window("Spectrum Explorer User's Guide");
        // waitFor retries for up to ten seconds, so text that is set after the window shows still
        // passes.
        waitFor("the guide's text", () -> find(guide, JEditorPane.class, p -> true).getText().contains("Colorband"));
        onEdt(() -> guide.dispose());

        clickMenu(spex, "Help", "About...");
        waitFor("the about page", () -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
                && find(w, JEditorPane.class, p -> p.getText().contains("Project LITE Spectrum Explorer plots")) != null));
    }
}
