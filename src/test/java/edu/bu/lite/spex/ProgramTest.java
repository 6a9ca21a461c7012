package edu.bu.lite.spex;

import static edu.bu.lite.spex.SpexTestSupport.*;

import java.awt.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Each test starts with a newly opened main window; its windows are closed after it. */
abstract class ProgramTest {
    SpectrumExplorer spex;
    SpectrumPlot plot;

    @BeforeEach
    void startProgram() {
        spex = start();
        plot = spex.getSpectrumPlot();
        onEdt(() -> plot.paintImmediately(plot.getBounds()));
    }

    @AfterEach
    void closeWindows() {
        onEdt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }
}
