import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows the one GameCanvas and repaints it every interval ms. Each paint
 * advances the game by one frame, so this loop is what makes the game run.
 */
public class MyMidlet extends MIDlet implements Runnable {
    GameCanvas canvas;
    volatile boolean running = false;

    protected void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
        if (!running) {
            running = true;
            new Thread(this).start();
        }
    }

    protected void pauseApp() {
        running = false;
    }

    public void destroyApp(boolean unconditional) {
        running = false;
    }

    public void run() {
        while (running) {
            canvas.repaint();
            canvas.serviceRepaints();
            try {
                Thread.sleep(canvas.interval);
            } catch (InterruptedException e) {
            }
        }
    }
}
