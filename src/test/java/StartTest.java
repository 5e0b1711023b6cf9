/*
 * Runs a fresh Game from its logos, sound prompt and title to the main menu, and closes it after
 * each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class StartTest {
    Game game = new Game();

    @After
    public void close() {
        game.close();
    }

    @Test
    public void logosSoundPromptAndTitleLeadToTheMainMenu() throws InterruptedException {
        game.toMainMenu(Game.LEFT_SOFT);
        assertTrue(game.canvas.isSoundOn);
        // The main menu shows as screen state 110.
        assertEquals(110, game.canvas.screenState);
    }
}
