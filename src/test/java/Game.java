import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless device as the phone starts it, through MyMidlet,
 * and plays it by its keys: a key goes to keyPressed and keyReleased, and MyMidlet's loop paints
 * the frames.
 */
class Game {
    /**
     * Negative codes are the device's arrow and soft keys. Digit and '#' keys are sent as their
     * character codes.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    interface Condition {
        boolean holds();
    }

    final MyMidlet midlet;
    GameCanvas canvas;

    Game() {
        // With the system class loader, the MIDlet runs in the test's own loader, so the cast
        // below and the canvas fields are the classes the test compiles against.
        Headless.main(new String[] {"--appclassloader", "system", "MyMidlet"});
        midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
    }

    /**
     * Starts the game as the phone does once an earlier session has cleared stages: the progress
     * record of "BattleSave2" is set the way saveProgress writes it ({levelA, bestScore}), and the
     * MIDlet is started again so that the new canvas reads it.
     */
    Game(int levelA, int bestScore) throws Exception {
        this();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeInt(levelA);
        out.writeInt(bestScore);
        javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("BattleSave2", true);
        // This overwrites the newest record, id getNextRecordID() - 1. The store must already hold
        // a record there, or RecordStore throws. The 8 bytes are the two ints.
        store.setRecord(store.getNextRecordID() - 1, bytes.toByteArray(), 0, 8);
        store.closeRecordStore();
        midlet.destroyApp(true);
        Thread.sleep(200);
        // Clearing the canvas makes startApp build a new one, which reads the record just written.
        midlet.canvas = null;
        midlet.startApp();
        canvas = midlet.canvas;
    }

    void press(int key) {
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        display.keyPressed(key);
        // Press and release go out back to back. A key that must stay down goes through hold and
        // release instead.
        display.keyReleased(key);
    }

    /** Presses a key and waits until what it should bring about holds. */
    void press(int key, String what, Condition condition) throws InterruptedException {
        press(key);
        waitFor(what, condition);
    }

    /** Holds a key down until release(key). */
    void hold(int key) {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
    }

    void release(int key) {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
    }

    void waitFor(String what, Condition condition) throws InterruptedException {
        // Each wait fails after 15 s. The message names the screenState so a test stuck on another
        // screen shows where.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " in screenState "
                        + canvas.screenState);
            }
            Thread.sleep(5);
        }
    }

    /** Pages through the open story with '5' until it closes. */
    void closeStory() throws InterruptedException {
        while (canvas.attacking) {
            int page = canvas.attackTimer;
            press('5', "the next page", () -> !canvas.attacking || canvas.attackTimer != page);
        }
    }

    /** Passes the logos, answers the sound prompt with the given soft key and waits for the menu. */
    void toMainMenu(int soundKey) throws InterruptedException {
        waitFor("the sound prompt", () -> canvas.screenState == 97 && canvas.energyLevel == 11);
        press(soundKey);
        waitFor("the title", () -> canvas.screenState == 98);
        press(LEFT_SOFT);
        waitFor("the main menu", () -> canvas.screenState == 110 && canvas.buttonsDone);
    }

    /** From the main menu: entry 0, the given side (LEFT wolf / RIGHT rabbit), stage 0, until play. */
    void newGame(int side) throws InterruptedException {
        newGame(side, 0);
    }

    /** From the main menu: entry 0, the given side, the given stage list entry, until play. */
    void newGame(int side, int entry) throws InterruptedException {
        press(LEFT_SOFT);
        waitFor("the campaign select", () -> canvas.screenState == 103 && canvas.aimLocked);
        press(side);
        press(LEFT_SOFT);
        waitFor("the stage list", () -> canvas.screenState == 200 && canvas.stageListX == 0);
        for (int i = 0; i < entry; i++) {
            press(DOWN);
        }
        press(LEFT_SOFT);
        waitFor("play", () -> canvas.screenState == 100);
    }

    /**
     * Boots to the stage list entry of the given side and plays it. The routes are long walks, so
     * MyMidlet's frame time (canvas.interval) is then shortened: the game runs the same frames,
     * only faster.
     */
    void startStage(int side, int entry) throws InterruptedException {
        toMainMenu(LEFT_SOFT);
        newGame(side, entry);
        canvas.interval = 10;
    }

    /** The player's world x. */
    int x() {
        return canvas.cameraX + canvas.playerX;
    }

    /** The world y of the player's feet. */
    int feet() {
        return canvas.cameraY + canvas.playerY;
    }

    /**
     * Walks with key held until done holds, as a player does: story text is closed with '5', tip
     * panels with R, a key bubble takes the key it shows, the save prompt is answered yes, and the
     * walk is taken up again after each. Key '3' jumps right again after each landing. Key 0
     * stands still: a walk that goes on (its key's release came during a popup, which ignores
     * releases) is stopped with a tap of Right.
     */
    void walk(int key, Condition done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Only the negative movement keys are held. '3' is tapped after each landing, and 0 holds
        // nothing.
        boolean held = key < 0;
        if (held) {
            hold(key);
        }
        while (!done.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("walk timed out at " + x() + "," + feet());
            }
            if (canvas.attacking) {
                press('5');
            } else if (canvas.bulletBlocked) {
                press(RIGHT_SOFT);
            } else if (canvas.bulletActive && canvas.bulletFire == 2) {
                int code = canvas.grabSlots[canvas.byteIndex];
                // Bubble code 10 stands for '#'. The other codes are digits, pressed as '0' plus
                // the code.
                press(code == 10 ? '#' : '0' + code);
            } else if (canvas.hasStar) {
                // Left picks yes in the save prompt, and the left soft key confirms it.
                press(LEFT);
                press(LEFT_SOFT);
            } else if (canvas.checkpointHit) {
                press(LEFT_SOFT);
            } else if (key == '3' && canvas.animState != 24) {
                press('3');
            } else if (key == 0 && canvas.transitioning) {
                press(RIGHT);
            } else if (held && !canvas.transitioning && canvas.animState < 4) {
                release(key);
                hold(key);
            }
            Thread.sleep(15);
        }
        if (held) {
            release(key);
        }
    }

    void close() {
        midlet.destroyApp(true);
    }

    /** Waits until the emulator's event queue, which runs in order, has handled the keys sent so far. */
    void settle() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // callSerially runs after the events already queued, so done is set only once those keys
        // have been handled.
        Display.getDisplay(midlet).callSerially(() -> done.set(true));
        waitFor("the key events", done::get);
    }
}
