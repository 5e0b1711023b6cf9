import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;
import javax.microedition.media.Player;
import org.junit.After;
import org.junit.Test;

/**
 * In-game music. This machine has no audio line, so MicroEmulator's MIDI player for
 * /Sound/0.mid cannot reach a synthesizer; it is still the game's midiPlayer and reports what the
 * game asks of it: STARTED after start(), PREFETCHED after stop(), and the loop count.
 */
public class MusicTest {
    Game game = new Game();
    GameCanvas canvas = game.canvas;

    @After
    public void close() {
        game.close();
    }

    /** New wolf game in the first stage, from the main menu. */
    void newGame() throws InterruptedException {
        // Each step waits for its screen before the next key, since these presses do not settle.
        game.press(Game.LEFT_SOFT);
        game.waitFor("the campaign panels", () -> canvas.screenState == 103 && canvas.aimLocked);
        // LEFT makes sure the wolf is chosen before confirming.
        game.press(Game.LEFT);
        game.press(Game.LEFT_SOFT);
        game.waitFor("the stage list", () -> canvas.screenState == 200 && canvas.stageListX == 0);
        game.press(Game.LEFT_SOFT);
        game.waitFor("the game", () -> canvas.screenState == 100);
    }

    boolean playing() {
        return canvas.midiPlayer.getState() == Player.STARTED;
    }

    @Test
    public void musicLoopsInPlayAndStopsInThePauseMenuAndOutsidePlay() throws Exception {
        game.toMainMenu(Game.LEFT_SOFT);
        assertNotEquals(Player.STARTED, canvas.midiPlayer.getState());
        newGame();
        game.waitFor("the music", this::playing);
        // The loop count is read from the private field of MicroEmulator's player, which has no
        // getter. A value of -1 means the tune loops without end.
        Field loops = canvas.midiPlayer.getClass().getDeclaredField("iLoopCount");
        loops.setAccessible(true);
        assertEquals(-1, loops.getInt(canvas.midiPlayer));
        game.press(Game.RIGHT_SOFT);
        game.waitFor("the pause menu", () -> canvas.buttonPressed && canvas.menuY == 50);
        // Stopping a started player returns it to PREFETCHED, so this shows the pause menu stopped
        // the music.
        assertEquals(Player.PREFETCHED, canvas.midiPlayer.getState());
        // R in the pause menu resumes play, and the music starts again.
        game.press(Game.RIGHT_SOFT);
        game.waitFor("the music again", this::playing);
        // quit from the pause menu (entry 4) leaves play for the main menu
        game.press(Game.RIGHT_SOFT);
        game.waitFor("the pause menu", () -> canvas.buttonPressed && canvas.menuY == 50);
        // Four DOWNs from entry 0 reach entry 4, and that is confirmed before L.
        for (int entry = 0; entry < 4; entry++) {
            game.press(Game.DOWN);
        }
        game.waitFor("the last entry", () -> canvas.menuSelect == 4);
        game.press(Game.LEFT_SOFT);
        game.waitFor("the loading screen", () -> canvas.screenState == 108);
        // At the loading screen play has already been left, and the music is stopped.
        assertEquals(Player.PREFETCHED, canvas.midiPlayer.getState());
    }

    @Test
    public void soundOffAtTheStartPromptPlaysNoMusic() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        newGame();
        // the first frame of play clears isMusicPaused once it has asked playMusic for the tune
        game.waitFor("the first frame of play", () -> !canvas.isMusicPaused);
        // The player exists and is prefetched even with sound off; it is just never started.
        assertEquals(Player.PREFETCHED, canvas.midiPlayer.getState());
    }
}
