package sandbox;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * JFileChooser FileFilter for MIDI files.
 */
class MidiFileFilter extends FileFilter {

    private final SandboxPanel panel;

    MidiFileFilter(SandboxPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Whether the given file is accepted.
     */
    public boolean accept(File f) {
        // Directories are accepted so the user can navigate. The case-sensitive suffix test needs
        // no dot, so any name ending in these letters passes.
        if (f.isDirectory()
                || f.getName().endsWith("midi")
                || f.getName().endsWith("mid")) {
            return true;
        }
        return false;
    }

    /**
     * The description of this filter.
     */
    public String getDescription() {
        return "Save as .mid file.";
    }
}
