/*
 * Drives a running game through its menus with simulated key presses and checks the canvas fields
 * each screen sets. Most tests boot, answer the sound prompt with LEFT_SOFT (sound on) or
 * RIGHT_SOFT (sound off) through toMainMenu, and then steer with the helpers. key sends presses
 * and settles, and menu walks the cursor. The campaign-select, stage-list and start-stage helpers
 * wait on screenState 103, then 200, then 108 and 100, in that order. JUnit builds a new instance
 * for each test, so every test owns its Game, and close shuts it down afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start prompt, the main menu's entries, campaign and stage select, exit and the interrupt pause. */
public class MenuTest {
    /**
     * Short aliases for Game's key codes. The helpers and tests hand these to Game.press.
     */
    static final int LEFT_SOFT = Game.LEFT_SOFT, RIGHT_SOFT = Game.RIGHT_SOFT;
    static final int UP = Game.UP, DOWN = Game.DOWN, LEFT = Game.LEFT, RIGHT = Game.RIGHT;

    Game game = new Game();
    /**
     * The assertions read this canvas's fields directly while the game runs.
     */
    GameCanvas c = game.canvas;

    /**
     * Runs after every test, passing or failing, so one test's game is closed before the next test
     * builds its own.
     */
    @After
    public void close() {
        game.close();
    }

    /** Sends the keys and waits until the game has handled them. */
    void key(int... keys) throws InterruptedException {
        // The presses go out back to back, and settle runs once after the last one rather than
        // after each press.
        for (int k : keys) {
            game.press(k);
        }
        game.settle();
    }

    /** Moves the cursor to entry n from the top and confirms. */
    void menu(int n) throws InterruptedException {
        // Five UP presses come before the n DOWN presses so that n counts from the top entry; the
        // tests use entries 0 to 5. Only the final LEFT_SOFT goes through key, so one settle
        // covers every press.
        for (int i = 0; i < 5; i++) {
            game.press(UP);
        }
        for (int i = 0; i < n; i++) {
            game.press(DOWN);
        }
        key(LEFT_SOFT);
    }

    /** Boots with sound on; main menu entry 0 → campaign select, waits until the panels have landed. */
    void toCampaignSelect() throws InterruptedException {
        game.toMainMenu(LEFT_SOFT);
        campaignSelect();
    }

    void campaignSelect() throws InterruptedException {
        menu(0);
        // Besides state 103, the helper waits for aimLocked so that later keys are sent only once
        // the panels have landed.
        game.waitFor("campaign select", () -> c.screenState == 103 && c.aimLocked);
    }

    void toStageList() throws InterruptedException {
        key(LEFT_SOFT);
        // stageListX must reach 0 as well as state 200 before this returns, so callers' keys go to
        // the list in its final place.
        game.waitFor("the stage list", () -> c.screenState == 200 && c.stageListX == 0);
    }

    void startStage() throws InterruptedException {
        key(LEFT_SOFT);
        // The two waits in order require the game to pass through loading (108) on its way into
        // play (100).
        game.waitFor("loading", () -> c.screenState == 108);
        game.waitFor("play", () -> c.screenState == 100);
    }

    /** Starts wolf stage 1 from the main menu. */
    void newGame() throws InterruptedException {
        // Callers must already be on the main menu, since campaignSelect begins with menu(0).
        campaignSelect();
        toStageList();
        startStage();
    }

    // sound off keeps the game's music from starting
    @Test
    public void rightSoftAtTheSoundPromptTurnsSoundOff() throws InterruptedException {
        // RIGHT_SOFT answers the prompt with sound off. Waiting for isMusicPaused to clear lets
        // the game reach its first frame of play, and the player must still be in a state other
        // than STARTED.
        game.toMainMenu(RIGHT_SOFT);
        assertFalse(c.isSoundOn);
        newGame();
        game.waitFor("the first frame of play", () -> !c.isMusicPaused);
        assertTrue(c.midiPlayer.getState() != Player.STARTED);
    }

    // before the prompt shows, R does nothing and L only fast-forwards to it
    @Test
    public void softKeysBeforeTheSoundPromptDoNotAnswerIt() throws InterruptedException {
        // Waits on the last logo (97) while energyLevel is still below 5. RIGHT_SOFT then
        // LEFT_SOFT leave the state at 97 and jump energyLevel to 11. Only the RIGHT_SOFT after
        // that moves to 98, with sound off.
        game.waitFor("the last logo", () -> c.screenState == 97 && c.energyLevel < 5);
        key(RIGHT_SOFT, LEFT_SOFT);
        assertEquals(97, c.screenState);
        assertEquals(11, c.energyLevel);
        key(RIGHT_SOFT);
        assertEquals(98, c.screenState);
        assertFalse(c.isSoundOn);
    }

    // wolf campaign, stage 0 of a fresh install
    @Test
    public void newWolfGameStartsStageOne() throws InterruptedException {
        toCampaignSelect();
        // RIGHT then LEFT ends on the wolf, hero 0.
        key(RIGHT, LEFT);
        assertEquals(0, c.hero);
        toStageList();
        // DOWN leaves displayLevel at 0. The new stage opens with health 20 and playerX 60.
        key(DOWN);
        assertEquals("a fresh install unlocks only stage 0", 0, c.displayLevel);
        startStage();
        assertEquals(0, c.stage);
        assertEquals(20, c.health);
        assertEquals(60, c.playerX);
    }

    // rabbit campaign
    @Test
    public void newRabbitGameStartsItsOwnStageOne() throws InterruptedException {
        toCampaignSelect();
        // The number keys '6' and '8' are used in place of RIGHT and DOWN; '6' selects hero 1.
        key('6');
        assertEquals(1, c.hero);
        toStageList();
        key('8');
        assertEquals(0, c.displayLevel);
        startStage();
        assertEquals(0, c.stage);
        assertEquals(1, c.hero);
        // The rabbit's stage 0 opens with the camera at 850, 640.
        assertEquals(850, c.cameraX);
        assertEquals(640, c.cameraY);
    }

    // R in the stage list → 103, R in 103 → 110, and the menu starts a new game again
    @Test
    public void backFromStageListAndCampaignSelectToTheMenu() throws InterruptedException {
        toCampaignSelect();
        toStageList();
        // R from the stage list returns to campaign select. RIGHT then R leaves for the main menu
        // (110) once creditsFlag is clear, and hero reads 0 there even though RIGHT was the last
        // direction pressed.
        key(RIGHT_SOFT);
        game.waitFor("campaign select", () -> c.screenState == 103 && c.aimLocked);
        key(RIGHT, RIGHT_SOFT);
        game.waitFor("the main menu", () -> c.screenState == 110 && !c.creditsFlag);
        assertEquals(0, c.hero);
        // The menu must still open campaign select after the round trip.
        campaignSelect();
    }

    // stages unlocked by earlier clears map to stage per campaign
    @Test
    public void stageListMapsEntriesToStagesPerCampaign() throws InterruptedException {
        toCampaignSelect();
        key(RIGHT);
        // Precondition: two rabbit stages cleared (levelA/bestScore rise only by clearing a stage,
        // minutes of play each).
        c.bestScore = 2;
        // With bestScore at 2, three DOWN presses stop at displayLevel 2. One UP from there starts
        // stage 2.
        toStageList();
        key(DOWN, DOWN, DOWN);
        assertEquals(2, c.displayLevel);
        key(UP);
        startStage();
        assertEquals("the rabbit's second stage", 2, c.stage);
    }

    // the last entry is the boss stage
    @Test
    public void lastStageEntryStartsTheBossStage() throws InterruptedException {
        toCampaignSelect();
        // levelA plays for the wolf the part bestScore plays for the rabbit. At 2, two DOWN
        // presses reach the last entry, which starts stage 3 with bonusStage set.
        c.levelA = 2; // precondition: two wolf stages cleared (see above)
        toStageList();
        key(DOWN, DOWN);
        startStage();
        assertEquals(3, c.stage);
        assertTrue(c.bonusStage);
    }

    @Test
    public void loadPanelOnAFreshInstallShowsNoSaveRecord() throws InterruptedException {
        game.toMainMenu(LEFT_SOFT);
        // Entry 1 shows the load panel at once (isRestartShown), but keys are sent only after
        // scrollBase reaches 0.
        menu(1);
        assertTrue(c.isRestartShown);
        game.waitFor("the panel", () -> c.scrollBase == 0);
        key(LEFT_SOFT);
        assertTrue("无保存记录 for the wolf slot", c.isEmptyRecords);
        // '6' moves cursorFrame to the rabbit slot, and LEFT later returns it to 0. screenState
        // stays 110 the whole time the panel is open.
        key('6');
        assertEquals(1, c.cursorFrame);
        assertFalse("moving the cursor clears the message", c.isEmptyRecords);
        key(LEFT_SOFT);
        assertTrue("无保存记录 for the rabbit slot", c.isEmptyRecords);
        key(LEFT);
        assertEquals(0, c.cursorFrame);
        assertEquals(110, c.screenState);
        // RIGHT_SOFT closes the panel, and the main menu must still start a game afterwards.
        key(RIGHT_SOFT);
        game.waitFor("the panel to close", () -> !c.isRestartShown);
        campaignSelect();
    }

    @Test
    public void helpPagesStayWithinThreePagesAndClose() throws InterruptedException {
        game.toMainMenu(LEFT_SOFT);
        menu(2);
        assertTrue(c.isHelpPage);
        // Three downs (DOWN, '8', DOWN) stop at index 2, and three ups stop at 0, so the index is
        // held within 0..2 instead of wrapping.
        key(DOWN, '8', DOWN);
        assertEquals(2, c.helpPageIndex);
        key(UP, '2', UP);
        assertEquals(0, c.helpPageIndex);
        key(RIGHT_SOFT);
        game.waitFor("help to close", () -> !c.isHelpPage);
        assertEquals(110, c.screenState);
    }

    @Test
    public void soundPanelSwitchesSoundAndCloses() throws InterruptedException {
        // Booting with sound off lets LEFT in the sound panel visibly turn sound on. '6' turns it
        // off and '4' on again before R closes the panel.
        game.toMainMenu(RIGHT_SOFT);
        menu(3);
        assertTrue(c.infoOpen);
        key(LEFT);
        assertTrue(c.isSoundOn);
        key('6');
        assertFalse(c.isSoundOn);
        key('4', RIGHT_SOFT);
        game.waitFor("the panel to close", () -> !c.infoOpen);
        assertTrue(c.isSoundOn);
        assertEquals(110, c.screenState);
        // The setting carries into play, where the MIDI player reaches STARTED.
        newGame();
        game.waitFor("the music", () -> c.midiPlayer.getState() == Player.STARTED);
    }

    @Test
    public void aboutHasTwoPagesAndCloses() throws InterruptedException {
        game.toMainMenu(LEFT_SOFT);
        menu(4);
        assertTrue(c.inputLocked);
        key(DOWN, DOWN);
        assertEquals(1, c.page);
        key('2', UP);
        assertEquals(0, c.page);
        key(RIGHT_SOFT);
        assertFalse(c.inputLocked);
        campaignSelect();
    }

    @Test
    public void exitAsksAndLeftSoftEndsTheMidlet() throws InterruptedException {
        game.toMainMenu(LEFT_SOFT);
        // Entry 5 shows the exit question (700). '5' answers it and returns to 110, and LEFT_SOFT
        // on the still-selected entry asks again.
        menu(5);
        assertEquals(700, c.screenState);
        key('5');
        assertEquals(110, c.screenState);
        key(LEFT_SOFT);
        assertEquals(700, c.screenState);
        assertTrue(MIDletBridge.getCurrentMIDlet() == game.midlet);
        // The last LEFT_SOFT is sent with press alone, and the test then waits on MIDletBridge
        // until the current MIDlet is no longer this game's.
        game.press(LEFT_SOFT);
        game.waitFor("the emulator to leave the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != game.midlet);
    }

    @Test
    public void hidingTheGamePausesItAndRightSoftResumes() throws InterruptedException {
        game.toMainMenu(LEFT_SOFT);
        newGame();
        Display display = Display.getDisplay(game.midlet);
        // Showing a Form in place of the canvas hides the game during play, which must bring up
        // the pause screen (105).
        display.setCurrent(new Form("call"));
        game.waitFor("the pause screen", () -> c.screenState == 105);
        display.setCurrent(c);
        game.waitFor("the game to be shown", () -> c.isShown());
        // Once the canvas is shown again, LEFT_SOFT leaves the pause screen in place, and only
        // RIGHT_SOFT returns to play (100).
        key(LEFT_SOFT);
        assertEquals(105, c.screenState);
        key(RIGHT_SOFT);
        assertEquals(100, c.screenState);
    }

    // hidden outside the game nothing changes
    @Test
    public void hidingTheMenuDoesNotPause() throws InterruptedException {
        game.toMainMenu(LEFT_SOFT);
        Display display = Display.getDisplay(game.midlet);
        // isShown turning false and then true shows the switch took place both ways, and the main
        // menu's state stays 110.
        display.setCurrent(new Form("call"));
        game.waitFor("the game to be hidden", () -> !c.isShown());
        display.setCurrent(c);
        game.waitFor("the game to be shown", () -> c.isShown());
        assertEquals(110, c.screenState);
    }
}
