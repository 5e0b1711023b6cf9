import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** The item bag, firing the equipped weapon and the save point. */
public class ItemsSaveTest {
    /**
     * Each test boots its own game, so the record stores start from what a new game writes.
     */
    Game game = new Game();
    GameCanvas canvas = game.canvas;

    @After
    public void close() {
        game.close();
    }

    /** Opens the bag and uses the item under the cursor: L, L (yes), waits for the result box. */
    void useFromBag() throws InterruptedException {
        // Opening the prompt and confirming it are two steps, each waited on. A press sent too
        // early would hit the bag rather than the prompt.
        game.press(Game.LEFT_SOFT, "the use prompt", () -> canvas.confirmBuy);
        game.press(Game.LEFT_SOFT, "the use result", () -> canvas.inventoryOpen && !canvas.buyFlag);
    }

    /**
     * Wolf stage 1: jumps right with '3', then walks the last stretch into the drop hatch at world
     * x 1400, the save element, until it asks to save. On the way, story texts close with '5', the
     * tip panel with R, and its key bubble takes the key it shows.
     */
    static void jumpToSavePoint(Game game) throws InterruptedException {
        GameCanvas canvas = game.canvas;
        long end = System.currentTimeMillis() + 15000;
        while (!canvas.hasStar) {
            assertTrue("the save prompt did not show", System.currentTimeMillis() < end);
            if (canvas.attacking) {
                game.press('5');
            } else if (canvas.bulletBlocked) {
                game.press(Game.RIGHT_SOFT);
            } else if (canvas.bulletActive && canvas.bulletFire == 2) {
                int code = canvas.grabSlots[canvas.byteIndex];
                game.press(code == 10 ? '#' : '0' + code);
            } else if (canvas.cameraX + canvas.playerX < 1250) {
                if (canvas.animState != 24) {
                    game.press('3');
                }
            } else if (!canvas.transitioning && canvas.animState != 24) {
                // The walk is held again whenever it stopped, for example after a popup ate the
                // hold.
                game.hold(Game.RIGHT);
            }
            Thread.sleep(40);
        }
        // The walk is released once the prompt shows, so the held key does not carry into the
        // answer.
        game.release(Game.RIGHT);
    }

    /** The first six ints of the newest record of a record store. */
    static int[] savedInts(String name) throws Exception {
        // The store is opened without creating it, so it must already exist. The tests below count
        // on the game having created BattleSave.
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(store.getNextRecordID() - 1)));
            // A record shorter than 24 bytes ends in an EOFException from readInt.
            int[] values = new int[6];
            for (int i = 0; i < values.length; i++) {
                values[i] = in.readInt();
            }
            return values;
        } finally {
            store.closeRecordStore();
        }
    }

    @Test
    public void emptyBagShowsTheNoItemsNoticeThatLOr5Closes() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        game.press(Game.LEFT_SOFT, "the no-items notice", () -> canvas.dialogOpen);
        assertFalse(canvas.falling);
        game.press(Game.RIGHT_SOFT); // the notice holds the keys: no pause menu
        game.press(Game.LEFT_SOFT, "the notice to close", () -> !canvas.dialogOpen);
        assertFalse(canvas.buttonPressed);
        game.press(Game.LEFT_SOFT, "the no-items notice", () -> canvas.dialogOpen);
        game.press('5', "the notice to close", () -> !canvas.dialogOpen);
    }

    @Test
    public void bagEquipsAWeaponAndUsesACarrot() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        // Items come only from the shop, which nothing opens, or from a save that holds some;
        // a fresh install has neither, so the bag's contents are set here.
        canvas.slots[1] = new int[] {1, 1}; // baton
        canvas.slots[10] = new int[] {10, 1}; // carrot
        // menuTargetY counts the bag's rows. Two items give 2 here, and seven give 7 further down.
        game.press(Game.LEFT_SOFT, "the bag", () -> canvas.falling && canvas.menuTargetY == 2);

        // "No" closes the prompt without using anything.
        game.press(Game.LEFT_SOFT, "the use prompt", () -> canvas.confirmBuy);
        game.press(Game.RIGHT);
        game.press(Game.LEFT_SOFT, "the prompt to close", () -> !canvas.confirmBuy);
        assertFalse(canvas.inventoryOpen);
        // After "No" the weapon is still unset (-1).
        assertEquals(-1, canvas.selectedItem);

        // The baton (row 0) becomes the weapon and stays in the bag.
        game.press(Game.LEFT_SOFT, "the use prompt", () -> canvas.confirmBuy);
        game.press(Game.LEFT);
        game.press(Game.LEFT_SOFT, "the use result", () -> canvas.inventoryOpen && !canvas.buyFlag);
        assertEquals(0, canvas.selectedItem);
        assertTrue("当前武器 text", canvas.forceBuy);
        game.press(Game.LEFT_SOFT, "the result to close", () -> !canvas.inventoryOpen);
        assertEquals(1, canvas.slots[1][1]);
        assertTrue(canvas.falling);

        // The carrot (row 1) heals 40 and is used up.
        game.press(Game.RIGHT);
        useFromBag();
        // 60 here means health was 20 before the carrot added its 40.
        assertEquals(60, canvas.health);
        assertFalse("使用完成 text", canvas.forceBuy);
        game.press(Game.LEFT_SOFT, "the result to close", () -> !canvas.inventoryOpen);
        assertEquals(0, canvas.slots[10][1]);
        // The carrot's row is gone once its count reaches 0, leaving only the baton's row.
        assertEquals(1, canvas.menuTargetY);
        game.press(Game.RIGHT_SOFT, "the bag to close", () -> !canvas.falling);
    }

    @Test
    public void healingStopsAt100AndUsingTheLastItemShowsTheNoItemsNotice() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        // Precondition the game gives only through the shop or a save, see above.
        canvas.slots[11] = new int[] {11, 2}; // two chicken legs
        game.press(Game.LEFT_SOFT, "the bag", () -> canvas.falling);
        useFromBag();
        // 75 here means each chicken leg adds 55 to the starting 20.
        assertEquals(75, canvas.health);
        game.press(Game.LEFT_SOFT, "the result to close", () -> !canvas.inventoryOpen);
        useFromBag();
        // 75 plus 55 would be 130, so health stops at 100.
        assertEquals(100, canvas.health);
        // Using the last item closes the bag and shows the no-items notice instead.
        game.press(Game.LEFT_SOFT, "the no-items notice", () -> canvas.dialogOpen && !canvas.inventoryOpen);
        assertFalse(canvas.falling);
    }

    @Test
    public void bagShowsFiveRowsAndScrollsOverMore() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        // Precondition the game gives only through the shop or a save, see above.
        for (int id = 5; id < 12; id++) {
            canvas.slots[id] = new int[] {id, 1};
        }
        game.press(Game.LEFT_SOFT, "the bag", () -> canvas.falling && canvas.menuTargetY == 7);
        // Six presses from the top reach the seventh item: the fifth visible row (cursorRow 4)
        // with two rows scrolled (cardOffset 2).
        for (int i = 0; i < 6; i++) {
            game.press(Game.RIGHT);
        }
        game.waitFor("the last row", () -> canvas.cursorRow == 4 && canvas.cardOffset == 2);
        useFromBag(); // the seventh item, the chicken leg
        assertEquals(75, canvas.health);
        game.press(Game.LEFT_SOFT, "the result to close", () -> !canvas.inventoryOpen);
        // With the leg used, six items remain. Five Lefts end on the top visible row with one row
        // still scrolled off.
        for (int i = 0; i < 5; i++) {
            game.press(Game.LEFT);
        }
        game.waitFor("the first rows", () -> canvas.cursorRow == 0 && canvas.cardOffset == 1);
    }

    @Test
    public void sevenFiresTheEquippedGunWhileItHasAmmo() throws InterruptedException {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        // Precondition the game gives only through the shop or a save, see above.
        canvas.slots[6] = new int[] {6, 1}; // AK clip
        canvas.slots[8] = new int[] {8, 1}; // AK-47
        game.press(Game.LEFT_SOFT, "the bag", () -> canvas.falling);
        game.press(Game.RIGHT);
        // One Right moves the cursor from the clip's row to the AK-47.
        useFromBag();
        assertEquals(2, canvas.selectedItem);
        game.press(Game.LEFT_SOFT, "the result to close", () -> !canvas.inventoryOpen);
        game.press(Game.RIGHT_SOFT, "the bag to close", () -> !canvas.falling);

        // No ammo: the "弹药用完进入商店购买" notice, closed by L.
        game.press('7', "the out-of-ammo notice", () -> canvas.cutscene);
        assertFalse(canvas.attackLocked);
        game.press(Game.LEFT_SOFT, "the notice to close", () -> !canvas.cutscene);

        // A clip gives 20 shots; each '7' spends 4 and plays the gun pose.
        game.press(Game.LEFT_SOFT, "the bag", () -> canvas.falling);
        game.press(Game.LEFT);
        useFromBag();
        assertEquals(20, canvas.gunAmmo);
        game.press(Game.LEFT_SOFT, "the result to close", () -> !canvas.inventoryOpen);
        game.press(Game.RIGHT_SOFT, "the bag to close", () -> !canvas.falling);
        game.press('7', "the shot", () -> canvas.attackLocked);
        // 20 shots from the clip minus the 4 one '7' spends leaves 16.
        assertEquals(16, canvas.gunAmmo);
        assertEquals(18, canvas.animState);
    }

    @Test
    public void savePointAsksAndYesWritesBattleSave() throws Exception {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        jumpToSavePoint(game);
        game.press(Game.LEFT_SOFT, "保存成功", () -> canvas.checkpointHit && !canvas.hasStar);
        assertEquals(1, canvas.activeA);
        // Per the asserts, the record holds 1, then 0, then the player's screen x at index 2, and
        // the camera x and y at indexes 4 and 5.
        int[] saved = savedInts("BattleSave");
        assertEquals(1, saved[0]);
        assertEquals(0, saved[1]);
        assertEquals(canvas.playerX, saved[2]);
        assertEquals(canvas.cameraX, saved[4]);
        assertEquals(canvas.cameraY, saved[5]);
        game.press(Game.LEFT_SOFT, "the notice to close", () -> !canvas.checkpointHit);
    }

    @Test
    public void rabbitSavesIntoBattleSave1() throws Exception {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.RIGHT);
        // Rabbit stage 1 starts on floor 1; the lift at world x 2400 rides up past the hatch at
        // world y 444, the save element. Hold right until standing on the lift.
        game.hold(Game.RIGHT);
        // A story text stops the walk, so the key is pressed again whenever the walk is not
        // running.
        game.waitFor("the lift", () -> {
            if (!canvas.transitioning) { // a story text stopped the walk
                game.release(Game.RIGHT);
                game.hold(Game.RIGHT);
            }
            return canvas.cameraX + canvas.playerX >= 2432;
        });
        game.release(Game.RIGHT);
        game.waitFor("the save prompt", () -> canvas.hasStar);
        game.press(Game.LEFT_SOFT, "保存成功", () -> canvas.checkpointHit);
        assertEquals(1, canvas.activeB);
        int[] saved = savedInts("BattleSave1");
        assertEquals(1, saved[0]);
        assertEquals(canvas.cameraX, saved[4]);
        assertEquals(canvas.cameraY, saved[5]);
        // The rabbit writes only BattleSave1. BattleSave, whose first int is still 0, is left as
        // it was.
        assertEquals(0, savedInts("BattleSave")[0]);
    }

    @Test
    public void declinedSaveWritesNothing() throws Exception {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        jumpToSavePoint(game);
        game.press(Game.RIGHT);
        game.press(Game.LEFT_SOFT, "the prompt to close", () -> !canvas.hasStar);
        assertFalse(canvas.checkpointHit);
        // With the save declined, the record's first int stays 0.
        assertEquals(0, savedInts("BattleSave")[0]);
    }

    @Test
    public void savedGameLoadsFromTheMainMenuAtTheSavedPlace() throws Exception {
        game.toMainMenu(Game.RIGHT_SOFT);
        game.newGame(Game.LEFT);
        jumpToSavePoint(game);
        game.press(Game.LEFT_SOFT, "保存成功", () -> canvas.checkpointHit);
        int savedX = canvas.cameraX, savedY = canvas.cameraY;
        game.press(Game.LEFT_SOFT, "the notice to close", () -> !canvas.checkpointHit);
        // After the notice closes, the player falls from the hatch. The wait ends only on landing,
        // away from the saved camera y.
        game.waitFor("the landing on floor 1", () -> !canvas.blocked && canvas.cameraY != savedY);

        // Pause menu, entry 4 (quit), then the main menu's load panel, slot 0 (wolf).
        game.press(Game.RIGHT_SOFT, "the pause menu", () -> canvas.menuY == 50);
        // Four Downs from the top reach entry 4, quit.
        for (int i = 0; i < 4; i++) {
            game.press(Game.DOWN);
        }
        game.press(Game.LEFT_SOFT, "the main menu", () -> canvas.screenState == 110 && canvas.buttonsDone);
        game.press(Game.DOWN);
        game.press(Game.LEFT_SOFT, "the load panel", () -> canvas.isRestartShown);
        game.press(Game.LEFT_SOFT, "play", () -> canvas.screenState == 100);
        assertEquals(savedX, canvas.cameraX);
        // The load puts the player back at the hatch, and the camera may already have followed a
        // fall by up to 100 px.
        assertTrue(canvas.cameraY < savedY + 100);
        assertEquals(1, canvas.activeA);
        assertEquals(0, canvas.hero);
        // The one-second wait checks that the game stays in play after the load, with no quit on
        // the following frames.
        Thread.sleep(1000); // the game goes on and does not quit again
        assertEquals(100, canvas.screenState);
        assertFalse(canvas.buttonPressed);
    }
}
