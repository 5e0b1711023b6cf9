import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that holds every image, controller, timer and spawn table of the game. Most fields are
 * restored by resetState(), so a new field with a starting value needs a matching line there.
 */
public class GameCanvas extends Canvas {
    Image[] tileImages = new Image[40];
    Image[] spriteFrames = new Image[30];
    StageController stageController = null;
    SceneController sceneController = null;
    CutsceneController cutsceneController = null;
    TutorialController tutorialController = null;
    BattleController battleController = null;
    ShopController shopController = null;
    Image panelImage;
    Image frameImage;
    Image ropeImage;
    Image flagImage;
    Image hintImage;
    Image stripImage;
    int stageTimer = 0;
    int stageStep = 0;
    int sceneTimer = 0;
    int sceneStep = 0;
    int cutsceneTimer = 0;
    int cutsceneStep = 0;
    int battleTimer = 0;
    int battleStep = 0;
    Image curtainImage;
    Image lampImage;
    Image poleImage;
    Image signImage;
    int shopTimer = 0;
    int shopStep = 0;
    int scoreBonus = 0;
    Image wallImage;
    Image floorImage;
    Image gateImage;
    Image roofImage;
    Image pillarImage;
    Image[] leftFrames = new Image[6];
    Image[] rightFrames = new Image[6];
    Image shadowImage;
    Image glowImage;
    Image[][] pairedFrames = new Image[6][2];
    boolean dialogOpen = false;
    int dialogLine = 0;
    boolean battleActive = false;
    int dialogTimer = 0;
    boolean dialogFlag = false;
    int doorTimer = 0;
    Image[] doorFrames = new Image[3];
    Image[] torchFrames = new Image[4];
    boolean torchLit = false;
    boolean doorOpen = false;
    boolean doorLocked = false;
    int hintTimer = 0;
    int fadeLevel = 0;
    Image doorImage;
    Image doorFrameImage;
    DialogController dialogController = null;
    Image skyImage;
    Image cloudImage;
    Image hillImage;
    Image treeImage;
    Image bushImage;
    Image rockImage;
    Image fenceImage;
    Image houseImage;
    Image bridgeImage;
    Image riverImage;
    Image grassImage;
    Image stoneImage;
    Image boxImage;
    Image crateImage;
    Image barrelImage;
    Image[] numberImages = new Image[7];
    int numberIndex = 0;
    Image[] arrowFrames = new Image[4];
    Image cursorImage;
    /**
     * Each row has five ints. The same rows are assigned again in resetState(), so a change here
     * must be made in both places or a second run starts from different spawns.
     */
    int[][] itemSpawns = {{1200, 440, 0, 1, 0}, {1778, 165, 0, 1, 0}, {2567, 440, 0, 1, 0}, {1580, 1400, 0, 1, 1},
            {2485, 604, 0, 1, 1}};
    int startX = 0;
    int startY = 0;
    int targetX = 0;
    int targetY = 0;
    int moveX = 0;
    int moveY = 0;
    Image[] starFrames = new Image[5];
    boolean cheering = false;
    int cheerTimer = 0;
    boolean tutorialShown = false;
    boolean shakeActive = false;
    int shakeTimer = 0;
    Image[] ropeFrames = new Image[2];
    boolean swinging = false;
    boolean landed = false;
    int swingAngle = 0;
    Image[] walkFrames = new Image[12];
    Image[] jumpFrames = new Image[9];
    Image[] digitImages = new Image[10];
    Image[] buttonImages = new Image[2];
    Image lifeImage;
    Image heartImage;
    Image barImage;
    EffectController effectController = null;
    boolean effectActive = false;
    boolean effectDone = false;
    int effectTimer = 0;
    int effectX = 0;
    int effectY = 0;
    int effectFrame = 0;
    boolean waveActive = false;
    int waveCount = 2;
    boolean bossWarned = false;
    Image[] warningFrames = new Image[2];
    Image[] alertFrames = new Image[2];
    Image spikeImage;
    Image trapImage;
    Image[] trapFrames = new Image[2];
    Image hookImage;
    Image netImage;
    Image cageImage;
    Image lockImage;
    Image chainImage;
    Image boltImage;
    Image gearImage;
    /**
     * Twenty slots of seven ints each. resetState() reallocates the array at this same size, so
     * the two sizes must stay equal.
     */
    int[][] particles = new int[20][7];
    boolean menuVisible = false;
    boolean paused = false;
    int cameraX = 0;
    int cameraY = 0;
    Image[] smokeFrames = new Image[3];
    int smokeX = 0;
    int smokeY = 0;
    Image[] fireFrames = new Image[2];
    Image[] waterFrames = new Image[2];
    Image[] windFrames = new Image[2];
    Image[] backgroundTiles = new Image[30];
    Image windowImage;
    Image[] birdFrames = new Image[2];
    Image moonImage;
    Image sunImage;
    Image starImage;
    Image planetImage;
    Image cometImage;
    Image[] cometFrames = new Image[3];
    int enemyLevel = 1;
    Image[] enemyFrames = new Image[4];
    Image[] enemyDeathFrames = new Image[4];
    /**
     * One flag per enemy slot, all starting alive. resetState() assigns a fresh array of four
     * trues rather than editing this one.
     */
    boolean[] enemyAlive = {true, true, true, true};
    Image[] bossFrames = new Image[4];
    Image shieldImage;
    Image swordImage;
    Image bowImage;
    Image axeImage;
    Image spearImage;
    Image staffImage;
    boolean weaponReady = false;
    int weaponTimer = 0;
    BossController bossController = null;
    Image ghostImage;
    EnemyController enemyController = null;
    ItemController itemController = null;
    MapController mapController = null;
    Image cannonImage;
    Image ballImage;
    Image arrowImage;
    Image quiverImage;
    Image bubbleImage;
    Image foamImage;
    Image[] explosionFrames = new Image[9];
    Image[] blinkFrames = new Image[2];
    Image bannerImage;
    Image ribbonImage;
    MenuController menuController = null;
    Image titleImage;
    Image subtitleImage;
    int titleTimer = 0;
    boolean titleShown = false;
    boolean creditsShown = false;
    int creditsOffset = 0;
    Image[] medalImages = new Image[3];
    int medalIndex = 0;
    Image[] trophyImages = new Image[2];
    Image[] bannerImages2 = new Image[17];
    boolean trophyShown = false;
    Image[] ribbonFrames = new Image[3];
    Image overlayImage;
    /**
     * Off-screen image and its Graphics. resetState() drops both, so drawing code has to recreate
     * them before use.
     */
    private Image backBuffer = null;
    private Graphics backGraphics = null;
    Image[] hudIcons = new Image[8];
    Image backdrop;
    Image[] bulletTypes = new Image[5];
    Image coverImage;
    Image iceImage;
    Image[] debrisImages = new Image[10];
    Image boardBackground;
    Image boardOverlay;
    Image gemImage;
    Image keyImage;
    Image doorKeyImage;
    Image chestImage;
    Image[] progressIcons = new Image[2];
    Image mapImage;
    Image minimapImage;
    boolean coverShown = false;
    Image dialogBackground;

    // Releases loaded images and controllers and puts every game field back to its starting value.
    public void resetState() {
        splashFrames = null;
        splashIndex = 0;
        splashShown = false;
        // Four stage entries. The first and last have no spawns, and the two middle entries differ
        // only in the last column, 0 versus 1.
        stageSpawns = new int[][][]{new int[0][], {{140, 930, 1, 0, 0}}, {{140, 930, 1, 0, 1}}, new int[0][]};
        loadImages[0] = null;
        loadImages[1] = null;
        foodCount = 0;
        attackSprites = null;
        hitSprites = null;
        cardArt[0] = null;
        cardArt[1] = null;
        dialogBackground = null;
        mapImage = null;
        minimapImage = null;
        progressIcons[0] = null;
        progressIcons[1] = null;
        keyImage = null;
        gemImage = null;
        doorKeyImage = null;
        chestImage = null;
        boardBackground = null;
        boardOverlay = null;
        scrollOffset = -200;
        gravity = 20;
        velocityY = 0;
        busy = false;
        coinBag = null;
        bonusIndex = 0;
        curveIndex = 0;
        fadeFlag = false;
        exitDone = false;
        gameOver = false;
        bossY = -200;
        bossState = 0;
        bossTimer2 = 0;
        bonusImage = null;
        bonusActive = false;
        iceImage = null;
        debrisImages = null;
        hidden = false;
        finished = false;
        isFrozen = false;
        // The null checks here and in the three blocks below do not change the result. Each field
        // ends up null either way.
        if (backBuffer != null) {
            backBuffer = null;
        }
        if (backGraphics != null) {
            backGraphics = null;
        }
        if (bulletTypes != null) {
            bulletTypes = null;
        }
        if (bannerImages2 != null) {
            bannerImages2 = null;
        }
        if (hudIcons != null) {
            hudIcons = null;
        }
        backdrop = null;
        backgroundTiles = null;
        overlayImage = null;
        boardBackground = null;
        boardOverlay = null;
        coverShown = false;
        coverImage = null;
        ribbonFrames = null;
        trophyShown = false;
        // The table is rebuilt on every reset, so changes made to it during play never outlive a
        // reset. It holds 36 values and fallCurve holds 10. jumpStep, jumpTimer, fallStep and
        // fallTimer are zeroed right after it so they start from the beginning of the new tables.
        jumpCurve = new int[]{0, 0, 0, -13, -43, -61, -76, -88, -72, -72, -79, -70, -70, 0, 0, 0, -32, -72, -72, -65, 0, 0, 0,
                -32, -62, -71, -60, 0, 0, 0, -32, -17, -8, 0, 0, 0};
        fallCurve = new int[]{0, 0, 0, -42, -44, -32, -11, 0, 0, 0};
        jumpStep = 0;
        jumpTimer = 0;
        fallStep = 0;
        fallTimer = 0;
        landTimer = 0;
        airTime = 0;
        // Minus one in both slots marks the pair as empty. hoverPair uses the same convention.
        selectedPair = new int[]{-1, -1};
        hoverPair = new int[]{-1, -1};
        comboCount = 0;
        comboActive = false;
        hitCount = 0;
        missCount = 0;
        streak = 0;
        streakBroken = false;
        bestStreak = 0;
        charging = false;
        // The countdown restarts at 240 and tickLength at 40, the same starting values used for a
        // new game.
        timeLeft = 240;
        timeTicks = 0;
        tickLength = 40;
        tickCounter = 0;
        score = 0;
        scoreShown = 0;
        highScore = 0;
        coinCount = 0;
        coinShown = 0;
        coinPopup = false;
        coinSound = false;
        smokeX = 0;
        smokeY = 0;
        backgroundTiles = null;
        jumpFrames = null;
        holding = false;
        released = false;
        arrows = null;
        // A fresh array is assigned straight after clearing, so arrows is never null once the
        // method returns. bubbles, sparks and fragments follow the same pattern.
        arrows = new int[10][6];
        arrowImage = null;
        quiverImage = null;
        bubbles = null;
        bubbles = new int[10][8];
        bubbleImage = null;
        foamImage = null;
        starFrames = null;
        sparks = null;
        sparks = new int[10][4];
        smokeFrames = null;
        effectActive = false;
        enemyLevel = 1;
        effectDone = false;
        enemyController = null;
        itemController = null;
        starImage = null;
        planetImage = null;
        effectDuration = 150;
        effectController = null;
        cometImage = null;
        menuController = null;
        doorImage = null;
        doorFrameImage = null;
        doorStep = 0;
        doorOpen = false;
        doorLocked = false;
        doorTimer = 0;
        pairedFrames = null;
        bossFrames = null;
        stageController = null;
        stageTimer = 0;
        stageStep = 0;
        barrelImage = null;
        elevatorMoving = false;
        elevatorFloor = 0;
        // Three stops share the first value 619 and differ only in the second: 445, 925 and 1405,
        // 480 apart. liftEntries below also starts at 619, 1405 and ends with 1405.
        elevatorStops = new int[][]{{619, 445, 0, 5}, {619, 925, 0, 5}, {619, 1405, 0, 5}};
        elevatorTimer = 0;
        windowImage = null;
        tickCounter = 0;
        panelY = -102;
        hookImage = null;
        torchFrames = null;
        warningShown = false;
        warningFrames = null;
        alertFrames = null;
        fragments = null;
        fragments = new int[10][5];
        // The upper positions all use the second value 514 and the lower positions all use 994,
        // the same 480 gap that separates the elevator stops.
        upperPositions = new int[][]{{720, 514, 0, 0}, {2240, 514, 0, 0}};
        lowerPositions = new int[][]{{400, 994, 0, 0}, {1120, 994, 0, 0}, {1600, 994, 0, 0}, {2180, 994, 0, 0}, {2930, 994, 0, 0},
                {3720, 994, 0, 0}};
        crateImage = null;
        boxImage = null;
        stoneImage = null;
        gateImage = null;
        rightFrames = null;
        leftFrames = null;
        glowImage = null;
        shadowImage = null;
        pillarImage = null;
        roofImage = null;
        floorImage = null;
        wallImage = null;
        swingAngle = 0;
        swinging = false;
        landed = false;
        medalIndex = 0;
        shots = new int[10][5];
        shakeActive = false;
        sequenceIndex = 0;
        sequenceDirection = 1;
        sequenceFrame = 0;
        // Two frame sequences. The second repeats its last frame, so it lasts one step longer.
        // sequenceDirection is reset to 1 and sequenceIndex to 0 beside it.
        frameSequences = new int[][]{{0, 1, 2}, {0, 1, 2, 2}};
        grassImage = null;
        riverImage = null;
        bridgeImage = null;
        houseImage = null;
        fenceImage = null;
        rockImage = null;
        bushImage = null;
        treeImage = null;
        hillImage = null;
        cloudImage = null;
        skyImage = null;
        medalImages = null;
        cursorImage = null;
        scoreBonus = 0;
        moonImage = null;
        sunImage = null;
        cursorIndex = 0;
        cursorMoved = false;
        digitImages = null;
        hidden = false;
        trophyImages = null;
        pageNumber = 1;
        pageOffset = 0;
        trapFrames = null;
        trapImage = null;
        liftEntries = new int[][]{{619, 1405, 0, 0, 2, 0, 1405}};
        dialogController = null;
        arrowIndex = 0;
        // Unlike the other image arrays, arrowFrames is reallocated here rather than set to null,
        // so it can still be indexed after a reset. Its slots are empty until images are loaded
        // again.
        arrowFrames = new Image[4];
        staffImage = null;
        spearImage = null;
        axeImage = null;
        bowImage = null;
        swordImage = null;
        shieldImage = null;
        shakeTimer = 0;
        weaponReady = false;
        numberImages = null;
        weaponTimer = 0;
        cheering = false;
        cheerTimer = 0;
        cheerX = 0;
        cheerY = 0;
        cheerFrame = 0;
        cheerCount = 0;
        // Single marker spot. It shares the second value 440 with the first and third itemSpawns
        // rows.
        markerSpots = new int[][]{{590, 440, 0}};
        charging = false;
        cutsceneTimer = 0;
        cutsceneStep = 0;
        cutsceneController = null;
        ropeImage = null;
        flagImage = null;
        paused = false;
        curtainImage = null;
        spriteFrames = null;
        ropeFrames = null;
        lampImage = null;
        signImage = null;
        poleImage = null;
        tileImages = null;
        cutsceneX = 0;
        cutsceneY = 0;
        hintTimer = 0;
        hintShown = false;
        hintIndex = 0;
        cameraX = 0;
        cameraY = 0;
        titleImage = null;
        triggerEntries = new int[][]{{1, 1170, 855, 3, 1, 0}};
        explosionFrames = null;
        // Lives return to 3 and invincibility is cleared, so a restarted run never keeps leftover
        // protection.
        lives = 3;
        invincible = false;
        effectX = 0;
        effectY = 0;
        battleController = null;
        hitCount = 0;
        missCount = 0;
        startX = 0;
        startY = 0;
        targetX = 0;
        targetY = 0;
        bossWarned = false;
        drops = new int[10][6];
        ballImage = null;
        cannonImage = null;
        numberIndex = 0;
        moveX = 0;
        moveY = 0;
        holding = false;
        mapController = null;
        walkFrames = null;
        doorFrames = null;
        waveActive = false;
        waveCount = 2;
        effectTimer = 0;
        // The four marker positions all sit at 480 and are listed from right to left by their
        // first value: 2800, 2180, 1700, 730.
        markerPositions = new int[][]{{2800, 480}, {2180, 480}, {1700, 480}, {730, 480}};
        effectFrame = 0;
        birdFrames = null;
        enemyX = 0;
        enemyY = 0;
        enemySpeedX = 0;
        enemySpeedY = 0;
        enemyFrame = 0;
        enemyTimer = 0;
        enemyHit = false;
        enemyHitTimer = 0;
        // A new array of four trues replaces the old one, so enemies defeated before the reset
        // come back. allEnemiesDown is cleared next so it agrees with the new array.
        enemyAlive = new boolean[]{true, true, true, true};
        allEnemiesDown = false;
        enemyFrames = null;
        enemyDeathFrames = null;
        barImage = null;
        heartImage = null;
        lifeImage = null;
        sceneController = null;
        sceneTimer = 0;
        sceneStep = 0;
        flagImage = null;
        panelImage = null;
        panelTimer = 0;
        frameImage = null;
        dragX = 0;
        dragY = 0;
        buttonImages = null;
        pressX = 0;
        pressY = 0;
        pressTime = 0;
        coinSound = false;
        bossTicks = 0;
        // The boss limit returns to 180 while bossTicks is zeroed both before and after this line.
        // The second zeroing leaves the same value.
        bossLimit = 180;
        cometFrames = null;
        bossTicks = 0;
        // Five reward rows that line up with the five itemSpawns rows, including the same 0, 0, 0,
        // 1, 1 pattern in the last column.
        rewardSpawns = new int[][]{{1242, 367, 1, 0, 0}, {1908, 367, 1, 0, 0}, {2638, 81, 1, 0, 0}, {1882, 1117, 1, 0, 1},
                {2566, 580, 1, 0, 1}};
        rewardCount = 0;
        rewardClaimed = false;
        rewardTimer = 0;
        ghostImage = null;
        itemIndex = 0;
        // Same rows as the field initializer, assigned as a new array so any edits to the old rows
        // during play are discarded.
        itemSpawns = new int[][]{{1200, 440, 0, 1, 0}, {1778, 165, 0, 1, 0}, {2567, 440, 0, 1, 0}, {1580, 1400, 0, 1, 1},
                {2485, 604, 0, 1, 1}};
        chainImage = null;
        boltImage = null;
        cageImage = null;
        lockImage = null;
        gearImage = null;
        itemTaken = false;
        creditsShown = false;
        creditsOffset = 0;
        leftPressed = false;
        rightPressed = false;
        upPressed = false;
        tutorialController = null;
        downPressed = false;
        menuVisible = false;
        firePressed = false;
        tutorialShown = false;
        torchLit = false;
        menuPressed = false;
        backPressed = false;
        titleShown = false;
        okPressed = false;
        bannerTimer = 0;
        bannerY = 0;
        ribbonImage = null;
        bannerImage = null;
        ribbonTimer = 0;
        blinkFrames = null;
        waterFrames = null;
        windFrames = null;
        fireFrames = null;
        spikeImage = null;
        // Ten effect slots of seven ints each. particles below is reset to twenty by seven,
        // matching its field declaration.
        effects = new int[10][7];
        shopController = null;
        bossController = null;
        bossDefeated = false;
        titleTimer = 0;
        subtitleImage = null;
        dialogOpen = false;
        dialogTimer = 0;
        dialogFlag = false;
        battleTimer = 0;
        battleActive = false;
        battleStep = 0;
        dialogLine = 0;
        stripImage = null;
        hintImage = null;
        particles = new int[20][7];
        shopTimer = 0;
        shopIndex = 0;
        shopStep = 0;
        netImage = null;
        fadeLevel = 0;
        // Two corner offsets that mirror each other, minus 240 and minus 320 against plus 240 and
        // plus 320, with the last value 0 or 1.
        cornerOffsets = new int[][]{{-240, -320, 0}, {240, 320, 1}};
        // Four direction steps of two values each. Each value is either 1, 2, minus 1 or minus 2.
        directionSteps = new int[][]{{-1, -1}, {1, 2}, {-1, -2}, {1, 1}};
        scrolling = false;
        scrollStep = 0;
        scrollDone = false;
        // scrollLimit is set to 240 here while scrollOffset was set to minus 200 near the top of
        // this method. Both values must be in place before scrolling restarts.
        scrollLimit = 240;
        rowTimer = 0;
        rowIndex = 0;
        // Six scroller rows that all start at minus 100, with the second value going from 10 to
        // 210 in steps of 40. rowIndex and rowTimer are reset next to them.
        scrollerRows = new int[][]{{-100, 10, 0, 0, 0, 0}, {-100, 50, 0, 0, 0, 0}, {-100, 90, 0, 0, 0, 0},
                {-100, 130, 0, 0, 0, 0}, {-100, 170, 0, 0, 0, 0}, {-100, 210, 0, 0, 0, 0}};
        rowOffset = 0;
    }
}
