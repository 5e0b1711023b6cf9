import org.junit.After;

/** Test classes whose tests each start their own Game at a stage list entry, closed after the test. */
abstract class StageStart {
    Game game;
    GameCanvas c;

    @After
    public void close() {
        // Runs after every test, so each test must call start or the close fails on a null game.
        game.close();
    }

    /** Starts the given Game at the stage list entry of the given side (LEFT wolf, RIGHT rabbit). */
    void start(Game started, int side, int entry) throws InterruptedException {
        // Stored before startStage so the After method still closes a game whose stage start
        // throws.
        game = started;
        c = started.canvas;
        game.startStage(side, entry);
    }
}
