package sandbox;

/**
 * Runs construct() on a thread of its own, so that long work does not hold up the GUI.
 */
public abstract class SwingWorker {
    private Thread thread = null;

    /**
     * The work to be done on the worker thread.
     */
    public abstract Object construct();

    /**
     * Starts a new thread that runs construct().
     */
    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                construct();
            }
        });
        thread.start();
    }

    /**
     * Interrupts the worker thread.
     */
    public void interrupt() {
        if (thread != null) thread.interrupt();
    }
}
