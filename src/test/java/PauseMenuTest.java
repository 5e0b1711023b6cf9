/*
 * Opens the pause menu from play with RIGHT_SOFT and drives its entries through Game's press
 * overload, which takes a key, a label and a condition to wait on. Each test reaches play in a new
 * wolf game with sound off and then calls openPauseMenu. Its condition, buttonPressed with menuY
 * at 50, marks the menu as open and settled. Entries are reached by counting DOWN presses: 0
 * resume, 1 load, 2 sound, 3 help, 4 quit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The pause menu and loading from it. */
public class PauseMenuTest {
    Game game = new Game();
    /**
     * The assertions read this canvas's fields directly while the game runs.
     */
    GameCanvas canvas = game.canvas;

    /**
     * Runs after every test so each test's Game is closed before the next one is built.
     */
    @After
    public void close() {
        game.close();
    }

    void openPauseMenu() throws InterruptedException {
        game.press(Game.RIGHT_SOFT, "the pause menu", () -> canvas.buttonPressed && canvas.menuY == 50);
    }

    @Test
    public void pauseMenuMovesResumesAndClosesWithR() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        openPauseMenu();
        // UP first is expected to leave the cursor on entry 0, so the following DOWN and UP must
        // read 1 and then 0.
        game.press(Game.UP);
        game.press(Game.DOWN, "entry 1", () -> canvas.menuSelect == 1);
        game.press(Game.UP, "entry 0", () -> canvas.menuSelect == 0);
        game.press(Game.LEFT_SOFT, "resume", () -> !canvas.buttonPressed);
        openPauseMenu();
        game.press(Game.RIGHT_SOFT, "the menu to close", () -> !canvas.buttonPressed);
        // '3' starting a jump (animState 24) shows that keys reach play again after R closed the
        // menu.
        game.press('3', "a jump, play goes on", () -> canvas.animState == 24);
    }

    @Test
    public void soundAndHelpEntriesReturnToThePauseMenu() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        openPauseMenu();
        game.press(Game.DOWN);
        game.press(Game.DOWN);
        game.press(Game.LEFT_SOFT, "the sound panel", () -> canvas.infoOpen);
        game.press(Game.LEFT, "sound on", () -> canvas.isSoundOn);
        // Closing the sound panel is awaited until animPhase is back at 0, and buttonPressed still
        // being set shows the pause menu came back instead of play.
        game.press(Game.RIGHT_SOFT, "the pause menu", () -> !canvas.infoOpen && canvas.animPhase == 0);
        assertTrue(canvas.buttonPressed);
        // These three DOWN presses reach help counted from the top entry.
        for (int i = 0; i < 3; i++) {
            game.press(Game.DOWN);
        }
        game.press(Game.LEFT_SOFT, "the help pages", () -> canvas.isHelpPage);
        game.press(Game.DOWN, "page 2", () -> canvas.helpPageIndex == 1);
        game.press(Game.RIGHT_SOFT, "the pause menu", () -> !canvas.isHelpPage && canvas.animPhase == 0);
        assertTrue(canvas.buttonPressed);
    }

    @Test
    public void quitGoesToTheMainMenuAndTheNextGamePlays() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        openPauseMenu();
        for (int i = 0; i < 4; i++) {
            game.press(Game.DOWN);
        }
        // Quit counts as done at state 110 with buttonsDone set.
        game.press(Game.LEFT_SOFT, "the main menu", () -> canvas.screenState == 110 && canvas.buttonsDone);
        // the menu is rebuilt (resetState resets the buttons) and stays
        game.waitFor("the buttons to land", () -> canvas.buttonsPlaced == 6);
        assertEquals(110, canvas.screenState);
        game.newGame(Game.LEFT);
        Thread.sleep(1000); // the quit chosen before must not repeat
        // After the second game has run a second, it must still be in play with no pause menu
        // open.
        assertEquals(100, canvas.screenState);
        assertFalse(canvas.buttonPressed);
    }

    @Test
    public void loadWithoutASaveShowsTheNoSaveNoticeUntilR() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        openPauseMenu();
        game.press(Game.DOWN);
        // Load with no save sets endingShown for the notice. LEFT_SOFT and DOWN leave it open, and
        // only RIGHT_SOFT closes it, back in play with the cursor at entry 0.
        game.press(Game.LEFT_SOFT, "无保存记录", () -> canvas.endingShown);
        game.press(Game.LEFT_SOFT);
        game.press(Game.DOWN);
        game.press(Game.RIGHT_SOFT, "the notice to close", () -> !canvas.endingShown);
        assertEquals(100, canvas.screenState);
        assertEquals(0, canvas.menuSelect);
        game.press(Game.LEFT_SOFT, "resume", () -> !canvas.buttonPressed);
    }

    @Test
    public void loadWithASaveReturnsToTheSavedPlace() throws Exception {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        ItemsSaveTest.jumpToSavePoint(game);
        // After ItemsSaveTest.jumpToSavePoint, LEFT_SOFT saves and sets checkpointHit. The camera
        // position at that moment is what loading must restore.
        game.press(Game.LEFT_SOFT, "保存成功", () -> canvas.checkpointHit);
        int savedX = canvas.cameraX, savedY = canvas.cameraY;
        game.press(Game.LEFT_SOFT, "the notice to close", () -> !canvas.checkpointHit);
        // The player is first let drop well below the save, cameraY more than savedY + 300, so
        // that loading visibly moves back up. The later check allows cameraY up to 100 past the
        // saved value.
        game.waitFor("the landing on floor 1", () -> !canvas.blocked && canvas.cameraY > savedY + 300);
        openPauseMenu();
        game.press(Game.DOWN);
        game.press(Game.LEFT_SOFT, "the loading screen", () -> canvas.screenState == 108);
        game.waitFor("play", () -> canvas.screenState == 100);
        assertEquals(savedX, canvas.cameraX);
        assertTrue(canvas.cameraY < savedY + 100);
        assertEquals(1, canvas.activeA);
        assertFalse(canvas.buttonPressed);
    }
}
