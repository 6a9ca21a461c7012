package edu.bu.lite.spex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/** Starts the Spectrum Explorer as its main() does and drives it as a user would. */
public class SpexTestSupport {

    /** Opens the main window the way main() does, without the listener that exits on close. */
    public static SpectrumExplorer start() {
        return onEdt(() -> {
            SpectrumExplorer f = new SpectrumExplorer();
            f.pack();
            f.setSize(Math.max(800, f.getSize().width), Math.max(600, f.getSize().height));
            f.setVisible(true);
            return f;
        });
    }

    public static <T> T onEdt(Callable<T> task) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(task.call());
                } catch (Exception e) {
                    error.set(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (error.get() != null) throw new RuntimeException(error.get());
        return result.get();
    }

    public static void onEdt(Runnable task) {
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    /** Clicks the menu item at the given path of menu texts, e.g. "Add", "Power Law". */
    public static void clickMenu(SpectrumExplorer spex, String... path) {
        onEdt(() -> {
            MenuElement menu = spex.getJMenuBar();
            for (String text : path) {
                MenuElement next = null;
                for (MenuElement e : (menu instanceof JMenu ? ((JMenu) menu).getPopupMenu() : menu).getSubElements()) {
                    if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) next = e;
                }
                if (next == null) throw new AssertionError("no menu item " + text);
                menu = next;
            }
            ((JMenuItem) menu).doClick(0);
        });
    }

    /** Sends a mouse event of the given id and button to the component. */
    public static void mouse(java.awt.Component c, int id, int x, int y, int button) {
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK,
                x, y, 1, button == MouseEvent.BUTTON3, button)));
    }

    /** Opens the color band popup on the given row and chooses the item with the given text. */
    public static void popup(SpectrumExplorer spex, int row, String item) {
        ColorBandList bands = spex.getColorBandList();
        Rectangle cell = onEdt(() -> bands.getCellBounds(row, row));
        mouse(bands, MouseEvent.MOUSE_PRESSED, cell.x + 5, cell.y + 5, MouseEvent.BUTTON3);
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                JMenuItem mi = find(w, JMenuItem.class, m -> item.equals(m.getText()) && m.isShowing());
                if (mi != null) {
                    find(w, JPopupMenu.class, p -> true).setVisible(false);
                    mi.doClick(0);
                    return;
                }
            }
            throw new AssertionError("no popup item " + item);
        });
    }

    /** Clicks the button with the given text inside the window. */
    public static void clickButton(Container window, String text) {
        onEdt(() -> find(window, AbstractButton.class, b -> text.equals(b.getText())).doClick(0));
    }

    /** The components of the given type under root, in depth-first order. */
    public static <T> java.util.List<T> findAll(Component root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) found.addAll(findAll(c, type));
        }
        return found;
    }

    /** The first component of the given type under root that passes the test, or null. */
    public static <T> T find(Component root, Class<T> type, java.util.function.Predicate<T> test) {
        return findAll(root, type).stream().filter(test).findFirst().orElse(null);
    }

    /** The first showing window whose title starts with the given text, waiting for it. */
    public static Window window(String titleStart) {
        for (int tries = 0; tries < 100; tries++) {
            Window w = onEdt(() -> {
                for (Window win : Window.getWindows()) {
                    String title = (win instanceof java.awt.Frame) ? ((java.awt.Frame) win).getTitle()
                            : (win instanceof java.awt.Dialog) ? ((java.awt.Dialog) win).getTitle() : null;
                    if (win.isShowing() && title != null && title.startsWith(titleStart)) return win;
                }
                return null;
            });
            if (w != null) return w;
            sleep(100);
        }
        throw new AssertionError("no window " + titleStart);
    }

    /**
     * Answers the next modal dialog that shows a component of the given type: once it shows, the
     * answer runs on the event thread with that component. Call it before the action that opens
     * the dialog.
     */
    public static <T extends Component> Thread answer(Class<T> type, Consumer<T> answer) {
        Thread t = new Thread(() -> {
            for (int tries = 0; tries < 200; tries++) {
                sleep(100);
                boolean done = onEdt(() -> {
                    for (Window w : Window.getWindows()) {
                        T c = w.isShowing() ? find(w, type, x -> x.isShowing()) : null;
                        if (c != null) {
                            answer.accept(c);
                            return true;
                        }
                    }
                    return false;
                });
                if (done) return;
            }
        });
        t.start();
        return t;
    }

    /** Waits up to ten seconds for the condition, checked on the event thread. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        for (int tries = 0; tries < 100; tries++) {
            if (onEdt(condition)) return;
            sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
