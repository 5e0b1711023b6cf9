import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows the one GameCanvas and repaints it every interval ms. Each paint
 * advances the game by one frame, so this loop is what makes the game run.
 */
public class MyMidlet extends MIDlet implements Runnable {
    GameCanvas canvas;
    /** The thread that runs the frame loop; null while the MIDlet is paused or destroyed. */
    volatile Thread loop = null;

    protected void startApp() {
        // startApp runs again on resume, so the canvas and its game state are kept.
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
        // A thread is started only when none runs. Pause and destroy clear loop, so a resume
        // starts a fresh one.
        if (loop == null) {
            loop = new Thread(this);
            loop.start();
        }
    }

    protected void pauseApp() {
        loop = null;
    }

    public void destroyApp(boolean unconditional) {
        loop = null;
    }

    public void run() {
        // The loop exits once loop is cleared or replaced, so an old thread stops after its sleep.
        while (loop == Thread.currentThread()) {
            canvas.repaint();
            // serviceRepaints waits for the paint, so each pass advances one frame before
            // sleeping.
            canvas.serviceRepaints();
            try {
                Thread.sleep(canvas.interval);
            } catch (InterruptedException e) {
            }
        }
    }
}
