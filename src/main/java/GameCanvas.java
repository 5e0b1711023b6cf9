import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Canvas that holds the whole game's state as package-private fields. Code elsewhere can read and
 * write every one of them directly.
 *
 * Canvas for the whole game. Images, dialogue, save records and state are fields here, and the int
 * field screenState picks the screen.
 *
 * Canvas that holds every image, controller, timer and spawn table of the game. Most fields are
 * restored by resetState(), so a new field with a starting value needs a matching line there.
 *
 * Canvas holding scene state for a 240x320 screen; all positions are world coordinates, turned
 * into screen coordinates by subtracting cameraX and cameraY.
 *
 * Draws one fixed level whose layout is hard-coded as world coordinates. Each element is placed on
 * screen by subtracting cameraX and cameraY. Later draws in drawScene cover earlier ones, so the
 * order of the blocks is the layering order.
 *
 * Draws one map screen in world coordinates. Each object is shifted by the camera and culled
 * before drawing. Later draws paint over earlier ones, so statement order is the layering order.
 *
 * Owns the per-frame flow: renderGame first updates state (crowd checks, triggers, scrolling,
 * camera moves), then paints layers in a fixed back-to-front order, so reordering draw calls
 * changes what covers what.
 *
 * Canvas that holds all game state as fields. keyPressed routes each key by the first open overlay
 * it finds, and only then by screenState. The fields are shared by every screen, so a reset
 * written in one handler changes what other screens show.
 *
 * 游戏画面：面板、小兵、爆炸、背景、对话、物品、Boss、敌人、箭以及道具和商店提示框的绘制与更新
 *
 * Main game canvas. Among other things it draws the confirmation and message dialogs,
 * the flying items and their drops, the banner and the background, and resolves attack hits.
 */
public class GameCanvas extends Canvas {
    int frameCounter = 0;
    MyMidlet midlet;
    Display display;
    // game state codes
    static final int STATE_PLAYING = 100;
    static final int STATE_LOADING = 98;
    static final int STATE_MENU = 99;
    static final int STATE_PAUSED = 103;
    static final int STAGE_FOREST = 200;
    static final int STAGE_CITY = 300;
    static final int STATE_SHOP = 104;
    static final int STATE_HELP = 105;
    static final int STATE_LOGO = 95;
    static final int STATE_INTRO = 96;
    static final int STATE_TITLE = 97;
    static final int STATE_ABOUT = 106;
    static final int STATE_LEVEL_SELECT = 110;
    static final int STATE_DIALOG = 107;
    static final int STATE_GAME_OVER = 108;
    static final int STATE_VICTORY = 109;
    static final int STAGE_DESERT = 500;
    static final int STAGE_FACTORY = 600;
    static final int STAGE_CASTLE = 700;
    /**
     * Starting screen state. 95, 96 and 97 are stepped through in order by the -6 soft key before
     * state 98 is reached.
     */
    int screenState = STATE_LOGO;
    int previousState = 0;
    /**
     * The 240x320 screen size is also written as literals in other fields: curtainLeft, wipeX,
     * panelY, subPanelY, footerY, itemInfoY and lockPoints. Changing the size here does not
     * update those.
     */
    int screenWidth = 240;
    int screenHeight = 320;
    Image[] commonImages = new Image[40];
    Image[] menuImages = new Image[30];
    MainScene stageManager = null;
    PlayerSprite enemyGroup = null;
    LevelData2 heroSprite = null;
    RunnerSprite bossUnit = null;
    PlayerInfo itemShop = null;
    GameProgress dialogBox = null;
    Image logoImage;
    Image titleImage;
    Image menuBackImage;
    Image menuCursorImage;
    Image softKeyImage;
    Image loadingImage;
    int loadingProgress = 0;
    int menuIndex = 0;
    int menuScroll = 0;
    int helpPage = 0;
    int aboutOffset = 0;
    int soundChoice = 0;
    int logoTimer = 0;
    int titleTimer = 0;
    Image mapImage;
    Image mapOverlayImage;
    Image hudImage;
    Image hpBarImage;
    int mapOffsetX = 0;
    int mapOffsetY = 0;
    int mapFrame = 0;
    Image heroImage;
    Image heroShadowImage;
    Image heroHitImage;
    Image heroDeadImage;
    Image heroJumpImage;
    Image[] heroWalkFrames = new Image[6];
    Image[] heroAttackFrames = new Image[6];
    Image weaponImage;
    Image weaponFlashImage;
    int[][] tileMap;
    int[] tileFlags;
    int[][] collisionMap;
    int[][] objectMap;
    /**
     * Two spawn layouts, each with 12 triples. The third value in each triple is always 0, 1 or 2.
     */
    int[][][] enemyTemplates = {{{4, 3, 0}, {4, 7, 0}, {4, 11, 1}, {5, 3, 0}, {5, 7, 0}, {5, 11, 1}, {6, 12, 2}, {7, 12, 2},
            {10, 4, 0}, {11, 4, 0}, {12, 3, 0}, {13, 3, 0}},
            {{4, 3, 0}, {4, 6, 0}, {4, 9, 1}, {5, 3, 0}, {5, 6, 0}, {5, 9, 1}, {6, 6, 2}, {7, 6, 2}, {10, 4, 0},
            {11, 4, 0}, {12, 3, 0}, {13, 3, 0}}};
    boolean paused = false;
    int pauseIndex = 0;
    int volumeLevel = 0;
    boolean vibrationOn = false;
    Random random = new Random();
    int shakeTimer = 0;
    int shakeOffset = 0;
    /**
     * Rows have different lengths. The first row holds 4 ints and the others hold 2, so not every
     * index is valid in every row.
     */
    int[][] upgradeLevels = {{0, 0, 10, 0}, {0, 0}, {0, 0}, {0, 0}};
    Image[] arrowImages = new Image[4];
    boolean keyLeftHeld = false;
    boolean keyRightHeld = false;
    boolean keyFireHeld = false;
    int heldTicks = 0;
    int lastKey = 0;
    Image numberImage;
    Image smallNumberImage;
    BackgroundLayer soundPlayer = null;
    Image bulletImage;
    Image bulletHitImage;
    Image shellImage;
    Image muzzleImage;
    Image explosionImage;
    Image smokeImage;
    Image bloodImage;
    Image sparkImage;
    Image fireImage;
    Image iceImage;
    Image lightningImage;
    Image bombImage;
    Image mineImage;
    Image rocketImage;
    Image laserImage;
    int explosionFrame = 0;
    Image[] coinFrames = new Image[4];
    Image coinImage;
    /**
     * Five entries of five ints each. The last column is 0 for the first three and 1 for the last
     * two, the same pattern as bouncePads.
     *
     * Each row has five ints. The same rows are assigned again in resetState(), so a change here
     * must be made in both places or a second run starts from different spawns.
     */
    int[][] coinData = {{1200, 440, 0, 1, 0}, {1778, 165, 0, 1, 0}, {2567, 440, 0, 1, 0}, {1580, 1400, 0, 1, 1},
            {2485, 604, 0, 1, 1}};
    int pickupTimer = 0;
    int pickupIndex = 0;
    int coinCount = 0;
    int coinDisplay = 0;
    int scoreValue = 0;
    int scoreDisplay = 0;
    Image[] starFrames = new Image[5];
    boolean levelCleared = false;
    int clearTimer = 0;
    boolean gameOver = false;
    boolean continueAsked = false;
    int continueIndex = 0;
    Image[] resultImages = new Image[2];
    boolean newRecord = false;
    boolean recordSaved = false;
    int recordScore = 0;
    Image[] itemIcons = new Image[12];
    Image[] skillIcons = new Image[9];
    Image[] shopImages = new Image[10];
    Image[] shopCursorImages = new Image[2];
    Image shopBackImage;
    Image priceImage;
    Image moneyImage;
    int[] effectMaxValues = {4, 10};
    EndScene effectLayer = null;
    boolean effectActive = false;
    boolean effectLooping = false;
    int effectX = 0;
    int effectY = 0;
    int effectFrame = 0;
    int effectTimer = 0;
    boolean heroInvincible = false;
    int heroLives = 2;
    boolean heroDead = false;
    Image[] lifeIcons = new Image[2];
    Image[] hpIcons = new Image[2];
    Image bossHpImage;
    Image bossNameImage;
    Image[] bossFaceImages = new Image[2];
    Image warningImage;
    Image readyImage;
    Image goImage;
    Image pauseImage;
    Image exitImage;
    Image yesNoImage;
    Image confirmImage;
    int heroHp = 100;
    int heroHpDisplay = 0;
    /**
     * Fixed pool of 20 bullet records with 7 ints each. No more than 20 bullets can be tracked at
     * once.
     */
    int[][] bullets = new int[20][7];
    boolean bulletFired = false;
    boolean reloadPending = false;
    int reloadTimer = 0;
    int ammoCount = 0;
    Image[] grenadeFrames = new Image[3];
    int grenadeX = 0;
    int grenadeY = 0;
    Image[] dogFrames = new Image[2];
    Image[] birdFrames = new Image[2];
    Image[] batFrames = new Image[2];
    Image[] stageImages = new Image[30];
    Image cloudImage;
    Image[][] treeImages = new Image[2][5];
    Image[] bushImages = new Image[2];
    Image houseImage;
    Image fenceImage;
    /**
     * In MIDP these arguments are FACE_SYSTEM (0), STYLE_PLAIN (0) and SIZE_SMALL (8).
     */
    Font smallFont = Font.getFont(0, 0, 8);
    Image dialogFrameImage;
    Image dialogArrowImage;
    Image portraitFrameImage;
    Image[] portraitImages = new Image[3];
    int currentLevel = 1;
    /**
     * Four {value, value} pairs whose two values start out equal. The four rows line up with
     * levelUnlocked, skillButtonImages, skillGrayImages, skillEffectImages and tipTexts,
     * which all have length 4.
     */
    int[][] delayTable = {{2000, 2000}, {4000, 4000}, {4000, 4000}, {4000, 4000}};
    boolean skillReady = false;
    Image[] skillButtonImages = new Image[4];
    Image[] skillGrayImages = new Image[4];
    /**
     * One flag per enemy slot, all starting alive. resetState() assigns a fresh array of four
     * trues rather than editing this one.
     */
    boolean[] levelUnlocked = {true, true, true, true};
    Image[] skillEffectImages = new Image[4];
    int[][] skillEffects;
    Image wolfImage;
    Image wolfAttackImage;
    Image wolfHurtImage;
    Image foxImage;
    Image bearImage;
    Image tigerImage;
    boolean bossAppeared = false;
    int partnerX = 0;
    Chapter bossController = null;
    Image bossBulletImage;
    ChopperRenderer bulletPool = null;
    DefaultRenderer trapSet = null;
    Dialog scoreBoard = null;
    Image trapImage;
    Image spikeImage;
    Image netImage;
    Image cageImage;
    Image ropeImage;
    Image hookImage;
    Image[] carrotFrames = new Image[9];
    Image[] chickenFrames = new Image[2];
    Image meatImage;
    Image healImage;
    /**
     * Index 0 holds 0 and currentLevel starts at 1, so this looks indexed directly by level.
     * Levels 1 to 7 fit, and level 8 or above would run past the end.
     */
    int[] damageTable = {0, 6, 8, 8, 10, 10, 12, 12};
    Animator mapLoader = null;
    Image doorImage;
    Image keyItemImage;
    int doorState = 0;
    boolean doorOpened = false;
    boolean keyCollected = false;
    int doorTimer = 0;
    Image[] flameFrames = new Image[3];
    int flameFrame = 0;
    Image[] sawFrames = new Image[2];
    Image[] specialAttackFrames = new Image[17];
    int specialFrame = 0;
    int specialTimer = 0;
    int specialX = 0;
    int specialY = 0;
    boolean specialActive = false;
    Image[] nukeFrames = new Image[3];
    Image[] stunFrames = new Image[2];
    Image stunImage;
    boolean stunned = false;
    boolean nukeActive = false;
    private Image offscreenImage = null;
    private Graphics offscreenGraphics = null;
    Image[] rabbitFrames = new Image[8];
    Image rabbitImage;
    Image[] wormFrames = new Image[5];
    Image[] snakeFrames = new Image[7];
    Image eggImage;
    Image nestImage;
    Image featherImage;
    Image bonesImage;
    Image skullImage;
    Image[] bossOneFrames = new Image[10];
    Image[] bossTwoFrames = new Image[12];
    Image bossOneImage;
    Image bossTwoImage;
    Image bossThreeImage;
    Image bossFourImage;
    Image bossShadowImage;
    Image bossAuraImage;
    Image[] bossEyeImages = new Image[2];
    Image bossWeaponImage;
    Image bossDeadImage;
    boolean bossAngry = false;
    boolean bossCharging = false;
    int[][] debrisVelocities = new int[12][2];
    int[][] debrisParticles = new int[12][3];
    boolean debrisActive = false;
    boolean screenFlash = false;
    boolean screenShake = false;
    boolean slowMotion = false;
    boolean cutscenePlaying = false;
    Image cutsceneImage;
    Image[] cutsceneFrames = new Image[2];
    boolean cutsceneSkipped = false;
    /**
     * -1 marks that no item is selected. targetEnemies and lockedEnemies use -1 the same way.
     */
    int selectedItem = -1;
    int shopIndex = 0;
    int shopScroll = 0;
    int shopTimer = 0;
    int purchaseQuantity = 1;
    boolean purchaseConfirm = false;
    boolean notEnoughMoney = false;
    boolean purchaseDone = false;
    boolean inventoryOpen = false;
    boolean inventoryChanged = false;
    boolean itemUsed = false;
    Image inventoryImage;
    Image inventoryCursorImage;
    Image inventorySlotImage;
    int inventoryIndex = 0;
    boolean tutorialShown = false;
    int tutorialStep = 2;
    boolean tutorialActive = false;
    Image tutorialImage;
    int tutorialTimer = 0;
    boolean messageVisible = false;
    int messageTimer = 0;
    Image[] messageImages = new Image[5];
    Image messageBoxImage;
    boolean introPlaying = false;
    int introFrame = 0;
    Image[] introFrames = new Image[13];
    int introTimer = 0;
    int introScene = 0;
    boolean introDone = false;
    boolean endingPlaying = false;
    Image endingImage;
    boolean endingDone = false;
    int endingTimer = 0;
    int endingTextY = 160;
    boolean creditsShown = false;
    int creditsOffset = 0;
    int creditsLine = 0;
    int creditsTimer = 0;
    int sceneX = 0;
    int sceneY = 0;
    int scrollX = 0;
    int scrollY = 0;
    int scrollSpeed = 0;
    int scrollTarget = 0;
    boolean scrollLocked = false;
    int bannerX = -200;
    int bannerY = 0;
    int bannerTimer = 0;
    Image[] levelNameImages = new Image[4];
    boolean levelNameShown = false;
    int levelNameTimer = 0;
    boolean helicopterActive = false;
    int helicopterX = 0;
    Image[] helicopterFrames = new Image[4];
    Image parachuteImage;
    Image crateImage;
    int crateX = 0;
    int crateY = 0;
    int crateSpeed = 0;
    int crateState = 0;
    Image balloonImage;
    boolean balloonActive = false;
    Image arrowSignImage;
    /**
     * Per-frame vertical offsets, with negative values moving up because screen y grows downward.
     * The 36 entries form several arcs, and each arc ends back at 0.
     */
    int[] jumpHeights = {0, 0, 0, -13, -43, -61, -76, -88, -72, -72, -79, -70, -70, 0, 0, 0, -32, -72, -72, -65, 0, 0, 0, -32,
            -62, -71, -60, 0, 0, 0, -32, -17, -8, 0, 0, 0};
    /**
     * Shorter 10-entry arc that goes up and comes back to 0.
     */
    int[] hopHeights = {0, 0, 0, -42, -44, -32, -11, 0, 0, 0};
    int jumpFrame = 0;
    boolean jumping = false;
    int jumpStart = 0;
    /**
     * Same 5x5 shape as coinData, with the same 0,0,0,1,1 pattern in the last column.
     *
     * Rows are {x, y, state, animation frame, difficulty}. A row is drawn only when column 4
     * equals hero. State 1 shows a static pair. Any other state plays a 16-step animation
     * that stops on step 15.
     */
    int[][] bouncePads = {{1242, 367, 1, 0, 0}, {1908, 367, 1, 0, 0}, {2638, 81, 1, 0, 0}, {1882, 1117, 1, 0, 1},
            {2566, 580, 1, 0, 1}};
    int[][] platformSpots;
    boolean onPlatform = false;
    boolean climbing = false;
    boolean falling = false;
    boolean landing = false;
    boolean crouching = false;
    boolean attacking = false;
    boolean grabbing = false;
    int grabTimer = 0;
    boolean facingLeft = false;
    boolean running = false;
    /**
     * Fixed table of 10 enemy slots with 5 ints each. Any enemyCount above 10 would not fit.
     */
    int[][] enemySlots = new int[10][5];
    int enemyCount = 0;
    int waveNumber = 1;
    int waveTimer = 0;
    /**
     * Two frame sequences, of lengths 3 and 4. animIndex picks the sequence and animStep walks
     * through it.
     */
    int[][] animFrames = {{0, 1, 2}, {0, 1, 2, 2}};
    int waveIndex = 0;
    /**
     * Each row is { world x, world y, state, vertical offset }. State 0 lowers the roll piece and
     * state 1 raises it. The offset is kept between 0 and 100.
     */
    int[][] bushPositions = {{720, 514, 0, 0}, {2240, 514, 0, 0}};
    int[][] barrelData = {{400, 994, 0, 0}, {1120, 994, 0, 0}, {1600, 994, 0, 0}, {2180, 994, 0, 0}, {2930, 994, 0, 0},
            {3720, 994, 0, 0}};
    int[][] markerSpots = {{590, 440, 0}};
    /**
     * Each row has seven values. Only columns 3 and 4 of row editRow are written in this file,
     * when up or down is pressed while active is set.
     */
    int[][] itemSpawns = {{619, 1405, 0, 0, 2, 0, 1405}};
    /**
     * Three columns share x 619 and are spaced 480 apart in y: 445, 925, 1405. The last one sits
     * at the elevator's y of 1405.
     */
    int[][] chestSpawns = {{619, 445, 0, 5}, {619, 925, 0, 5}, {619, 1405, 0, 5}};
    int elevatorTimer = 0;
    int ladderIndex = 0;
    int floorIndex = 0;
    int bridgeIndex = 0;
    int columnIndex = 0;
    int elevatorIndex = 0;
    int[] targetEnemies = {-1, -1};
    int[] lockedEnemies = {-1, -1};
    int lockCount = 0;
    boolean lockActive = false;
    int lockTimer = 0;
    int aimX = 0;
    int aimY = 0;
    boolean aimVisible = false;
    int aimFrame = 0;
    boolean switchPressed = false;
    /**
     * Checkpoints are listed from right to left, with x going 2800, 2180, 1700, 730.
     *
     * Each entry is a world x and y where a tall composite set of bonusImages and backdrop pieces
     * is drawn.
     */
    int[][] dropPoints = {{2800, 480}, {2180, 480}, {1700, 480}, {730, 480}};
    int checkpointIndex = 0;
    int checkpointX = 0;
    int respawnX = 0;
    int respawnY = 0;
    int respawnTimer = 0;
    // Camera / scroll state
    //镜头偏移量
    int cameraX = 0;
    //镜头偏移量
    int cameraY = 0;
    int cameraTargetX = 0;
    int cameraTargetY = 0;
    int cameraShake = 0;
    int[] bobOffsets = {0, 0, -20, -32, -42, -34, -19, 0, 0};
    int[] leapHeights = {0, 0, -20, -32, -40, -41, -37, -36, -36, 0, 0};
    /**
     * Unlike the other height tables, this one has positive values (10, 40), so it dips below the
     * start line before it ends at 0.
     */
    int[] jumpOffsets = {0, 0, -20, -20, -10, -10, 10, 10, 0, 40, 0};
    int[] slideHeights = {0, 0, -20, -12, -10, 8, 15, 19, 0};
    int kickFrame = 0;
    int leapFrame = 0;
    int bounceFrame = 0;
    int curtainLeft = 240;
    int curtainRight = 0;
    int curtainTimer = 0;
    boolean curtainClosing = false;
    /**
     * Offsets of a full screen width or height (240, 320) in either direction. The third value, 0
     * or 1, tells the two rows apart.
     */
    int[][] lockPoints = {{-240, -320, 0}, {240, 320, 1}};
    boolean slideIn = false;
    boolean slideOut = false;
    boolean slideDone = false;
    // screen-shake offsets, one {dx, dy} pair per frame
    int[][] shakeOffsets = {{-1, -1}, {1, 2}, {-1, -2}, {1, 1}};
    int shakeIndex = 0;
    int wipeX = 240;
    int wipeTimer = 0;
    boolean wipeActive = false;
    int wipeStep = 0;
    /**
     * Six menu rows start at x -100, off the screen's left edge. Their y goes from 10 to 210 in
     * steps of 40.
     *
     * Six menu rows, one per choice on screen 110. Column 5 is non-zero once a row has been
     * chosen, and such a row ignores a further select. Column 0 starts off-screen at -100.
     */
    int[][] buttonRows = {{-100, 10, 0, 0, 0, 0}, {-100, 50, 0, 0, 0, 0}, {-100, 90, 0, 0, 0, 0}, {-100, 130, 0, 0, 0, 0},
            {-100, 170, 0, 0, 0, 0}, {-100, 210, 0, 0, 0, 0}};
    boolean menuAnimating = false;
    int menuAnimTimer = 0;
    /**
     * Twelve single-element rows forming a permutation of 0-11. Each index appears exactly once,
     * so it reorders the 12-entry item arrays without dropping any of them.
     */
    int[][] iconMap = {{6}, {8}, {10}, {9}, {11}, {7}, {0}, {2}, {4}, {3}, {5}, {1}};
    int[][] keyPairs = {{36, 2}, {53, 12}, {46, 38}, {17, 51}, {5, 30}, {5, 10}, {16, 2}};
    int wheelIndex = 0;
    int wheelAngle = 0;
    int wheelSpeed = 0;
    int wheelTimer = 0;
    int wheelRadius = 65;
    int lotteryResult = 0;
    int lotteryTimer = 0;
    boolean lotteryActive = false;
    boolean lotteryDone = false;
    /**
     * Source rectangles {x, y, w, h} for 12 icons, one per item index. Both rect tables must stay
     * in step with itemNames.
     */
    int[][] numberFrames = {{0, 0, 19, 23}, {18, 0, 23, 23}, {41, 0, 19, 24}, {60, 0, 24, 22}, {84, 0, 24, 23}, {108, 0, 21, 23},
            {129, 0, 19, 23}, {0, 25, 21, 21}, {21, 26, 22, 23}, {43, 25, 23, 24}, {66, 24, 22, 23}, {88, 24, 22, 23}};
    int[][] fontFrames = {{0, 0, 24, 32}, {24, 0, 32, 32}, {56, 0, 25, 32}, {81, 0, 31, 30}, {112, 0, 32, 32}, {145, 0, 29, 32},
            {0, 32, 28, 32}, {28, 33, 29, 29}, {58, 33, 30, 32}, {89, 34, 30, 31}, {120, 34, 29, 32}, {150, 33, 31, 32}};
    /**
     * Each row is {item index, price, third value}. The first column indexes the 12-entry item
     * arrays, so it must stay within 0-11.
     *
     * Shop rows of {item id, price, flag}. The cursor picks row levelCol + levelRow. levelCol is
     * clamped to 0..3 and levelRow to 0..4, so the index never goes past 7, the last of these
     * eight rows.
     */
    int[][] itemTable = {{10, 170, 1}, {0, 300, 1}, {1, 1200, 1}, {3, 3000, 1}, {8, 2200, 1}, {6, 400, 1}, {4, 2500, 1},
            {7, 450, 1}};
    /**
     * Parallel to itemNames and itemDescriptions: 12 entries, one per item index.
     *
     * Highest count of each item id that can be owned. A purchase is offered only while
     * slots[id][1] is below this cap.
     */
    int[] itemCounts = {5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 2};
    /**
     * itemNames and itemDescriptions are parallel 12-entry arrays. Adding an item means extending
     * both, plus itemCounts, the icon rects and itemIcons.
     */
    String[] itemNames = {"\u725b\u5fc3\u96f7", "\u7535\u68d2", "\u539f\u5b50\u5f39", "\u7535\u952f", "\u55b7\u706b\u5668",
            "M4-\u5f39\u5939", "AK-\u5f39\u5939", "\u7532\u70f7", "AK-47", "M4-A1", "\u80e1\u841d\u535c",
            "\u9e21\u817f"};
    String[] itemDescriptions = {"\u6740\u4f24-100\uff0c\u88c5\u5907\u96505", "\u6740\u4f24-50\uff0c\u6b21\u6570\u4e0d\u9650",
            "\u6740\u4f24-4500", "\u6740\u4f24-200\uff0c\u6b21\u6570\u4e0d\u9650", "\u6740\u4f24-35",
            "20\u53d1\u5b50\u5f39", "20\u53d1\u5b50\u5f39", "\u55b7\u53d1\u6b21\u657010", "\u6740\u4f24-100",
            "\u6740\u4f24-100", "\u6062\u590dHP+50", "\u6062\u590dHP+50"};
    boolean itemInfoShown = false;
    int itemInfoY = 300;
    int itemInfoTimer = 0;
    boolean rewardShown = false;
    int rewardX = 0;
    int rewardY = 0;
    int rewardTimer = 0;
    int rewardItem = 0;
    int rewardCount = 0;
    int rewardFrame = 0;
    int popupX = -200;
    int popupY = 0;
    int popupTimer = 0;
    int popupType = 0;
    int hintX = 0;
    int hintY = 0;
    int hintTimer = 0;
    int hintType = 0;
    int hintItem = -1;
    int hintFrame = 0;
    boolean hintVisible = false;
    int tipX = -200;
    int tipY = 0;
    int tipTimer = 0;
    int panelTimer = 0;
    boolean panelOpen = false;
    int subPanelY = 320;
    int subPanelTimer = 0;
    boolean subPanelOpen = false;
    int panelIndex = 0;
    int footerY = 320;
    int footerTimer = 0;
    int footerFrame = 0;
    boolean footerVisible = false;
    boolean bossWarning = false;
    boolean bossEntering = false;
    int bossEntryX = -100;
    int bossEntryY = 0;
    int bossEntryTimer = 0;
    int bossEntryFrame = 0;
    boolean bossDefeated = false;
    boolean bossEscaped = false;
    int continueCount = 3;
    int stageNumber = 1;
    int stageTimer = 0;
    int stageFrame = 0;
    int stageScore = 0;
    boolean stageStarted = false;
    int stageIntroTimer = 0;
    boolean stageIntroDone = false;
    int stageIntroY = 150;
    int[][] shells = new int[10][5];
    int[][] sparks = new int[10][4];
    /**
     * Twelve path steps. The third value stays 0 for the first six steps and is nonzero after
     * that.
     */
    int[][] throwPath = {{-7, 7, 0}, {-23, 16, 0}, {-43, 36, 0}, {-61, 50, 0}, {-74, 68, 0}, {-93, 78, 0}, {-106, 93, 94},
            {-122, 97, 94}, {-126, 115, 81}, {-123, 111, 66}, {-120, 108, 41}, {-113, 104, 14}};
    int throwFrame = 0;
    int throwX = 0;
    int throwY = 0;
    int throwTimer = 0;
    boolean throwing = false;
    int skillPanelX = -102;
    int skillPanelTimer = 0;
    int skillIndex = 0;
    /**
     * One description per skill, in the same order as the four skill arrays.
     */
    String[] tipTexts = {"\u529f\u80fd\uff1a\u5403\u8089\u9e21\uff0c20HP",
            "\u529f\u80fd\uff1a\u4e3b\u89d2\u6293\u523a\u653b\u51fb",
            "\u529f\u80fd\uff1a\u4e3b\u89d2\u8df3\u8dc3\u653b\u51fb", "\u529f\u80fd\uff1a\u4e3b\u89d2\u5fc5\u6740"};
    int[][] projectiles = new int[10][7];
    int[][] impacts = new int[10][4];
    int dialogX = 240;
    int dialogY = 0;
    int dialogHeight = 40;
    int dialogLine = 0;
    int dialogPage = 0;
    int dialogSpeaker = 0;
    int dialogCharCount = 0;
    int dialogTimer = 0;
    int dialogIndex = 0;
    boolean dialogActive = false;
    boolean dialogFinished = false;
    // each line starts with the speaker index: '0' or '1'
    String[][][] bossDialogues = {{{"1\u539f\u6765\u662f\u4f60\u5728\u4f5c\u795f\uff01",
            "0\u72fc\u5403\u9e21\u5929\u7ecf\u5730\u4e49\uff01", "1\u4f5c\u4e3a\u4e00\u4e2a\u5988\u5988\uff0c\u4e3a",
            "\u6b7b\u53bb\u7684\u5b69\u5b50\u4eec\u62a5\u4ec7", "\u4e5f\u662f\u5929\u7ecf\u5730\u4e49\u7684\uff01",
            "0\u4f60\u662f\u5973\u7684\uff1f", "1\u522b\u770b\u6211\u4e94\u5927\u4e09\u7c97\uff0c",
            "\u5176\u5b9e\u6211\u5f88\u6e29\u67d4\u7684\uff01", "0\u4e0a\u5e1d\u600e\u4e48\u4f1a\u9020\u51fa",
            "\u4f60\u8fd9\u6837\u7684\u602a\u7269\uff1f", "1\u6211\u90a3\u7099\u70ed\u7684\u808c\u8089\u9700",
            "\u8981\u953b\u70bc\uff01\u4f60\u9a6c\u4e0a\u8dea", "\u5730\u6c42\u9976\u5427\uff01"},
            {"0\u597d\u53d8\u6001\u7684\u602a\u7269\uff01", "1\u6211\u90a3\u4f18\u7f8e\u7684\u821e\u8e48\u554a",
            "\uff01\u4f60\u4e00\u5b9a\u8981\u6df1\u6df1\u7684", "\u4f53\u4f1a\u4e00\u4e0b\uff01",
            "0\u6211\u5df2\u7ecf\u4f53\u4f1a\u5230\u4e86\uff0c", "\u6211\u8fd9\u8f88\u5b50\u90fd\u4e0d\u7528\u5403",
            "\u996d\u4e86\uff01"}},
            {new String[0],
            {"1\u54b3\u2026\u54b3\u2026\u54b3\u2026", "\u4f60\u8eab\u4e0a\u8fd9\u70b9\u8089\uff0c\u585e",
            "\u7259\u7f1d\u90fd\u4e0d\u591f\u3002", "0\u4f60\u4e5f\u592a\u8001\u4e86\u5427\uff1f\u8fd8",
            "\u80fd\u6253\u5417\uff1f\u4f60\u5230\u5e95\u662f", "\u8c01\uff1f", "1\u54b3\u2026\u54b3\u2026\u54b3\u2026",
            "\u6211\u53eb\u65e0\u7259\u5b50\uff0c\u4f60\u5c0f", "\u5b50\u5c31\u662f\u6770\u514b\u5154\uff1f",
            "0\u4f60\u60f3\u548c\u6211\u5355\u6311\uff1f", "1\u6b63\u6709\u6b64\u610f\uff01"}},
            {{"1\u6df7\u8d26\u4e1c\u897f\uff0c\u522b\u6765\u8fd9", "\u91cc\u6492\u91ce\uff01",
            "0\u4f60\u7684\u6bdb\u592a\u957f\uff0c\u5e2e\u4f60", "\u7406\u7406 \uff01",
            "1\u5403\u6211\u540c\u7c7b \uff0c\u6241\u4f60\uff01"}, new String[0]},
            {{"0\u4f60\u5c31\u662f\u5154\u5b50\u6770\u514b\uff1f", "1\u662f\u554a\uff01\u6211\u662f\u6765\u505a\u6389",
            "\u4f60\u7684\uff01", "0\u6211\u5df2\u7ecf\u6740\u4e86\u51e0\u767e\u53ea",
            "\u5c0f\u52a8\u7269\u4e86\uff0c\u600e\u4e48\u4f1a",
            "\u90a3\u4e48\u5bb9\u6613\u88ab\u4f60\u505a\u6389\uff01",
            "1\u5c11\u5e9f\u8bdd\uff0c\u62ff\u51fa\u4f60\u7684", "\u7edd\u6d3b\u6765\uff01"},
            {"0\u6d88\u9664\u7978\u5bb3\uff01", "1\u4e0d\u662f\u6211\u7684\u9519\uff0c\u8c01\u53eb",
            "\u4f60\u4eec\u5904\u5728\u98df\u7269\u94fe\u7684", "\u6700\u5e95\u7aef\uff1f",
            "0\u6740\u5bb3\u5c0f\u52a8\u7269\u7684\u51f6\u624b\uff01",
            "1\u518d\u6740\u4e00\u4e2a\u4e5f\u65e0\u6240\u8c13\uff01"}}};
    /**
     * Starting countdown value of 180. It is kept apart from countdownTimer and countdownFrame.
     */
    int countdownTime = 180;
    int countdownTimer = 0;
    int countdownFrame = 0;
   Image[] digitImages = new Image[9];
   Image[] anKFrames = new Image[30];
   Image[][] frameSprites = new Image[2][5];
   Image[] openingImages = new Image[17];
   Image[] cursorImage = new Image[2];
   Image bigIcon;
   /**
    * Off-screen image and its Graphics. resetState() drops both, so drawing code has to recreate
    * them before use.
    */
   private Image backBuffer = null;
   private Graphics backGraphics = null;
   Image[] hudIcons = new Image[8];
   Image backdrop;
   Image[] bulletTypes = new Image[5];
   Image menuImage;
   Image confusedImage;
   Image menuIcon;
   Image soundOptionImage;
   Image logoBox;
   Image soundPromptImage;
   int lastSelected = -1;
   int enemyX = 0;
   int enemyY = 0;
   int comboCount = 0;
   int cursorIndex = 0;
   int animFrame = 0;
   int attackType = 0;
   int attackTimer = 0;
   /**
    * Dialogue lines, grouped as [level][scene][line]. A leading '0' or '1' on a line starts a new
    * speaker's turn. Lines holding only spaces keep the layout of the lines after them.
    */
   String[][][] messageTable = new String[][][]{
      {
         {"0饿死了，必须", "找到食物的来", "源，这样同伴", "们才不会饿肚", "子。", "前面好像是个", "农场！", "真是太好了！", "那里就是我的", "自助餐厅！"},
         {"0嗯……你看起", "来很美味啊！", "1你别乱来啊，", "我的兄弟上百", "，装备精良，", "个个人高马大", "，能砍能杀，", "你考虑清楚。", "0不用考虑了，", "吃你没商量！"},
         {"1你吃了我的兄", "弟，纳命来！", "0你的兄弟现在", "很寂寞，送你", "去和他团圆！"},
         {"0啊！……", "似乎有肥美的", "羊，我的最爱", "！我的最爱！", "1不要啊，才不", "给你吃呢！", "0狼来了，你们", "没地方躲了。"},
         {"1就你一个也敢", "乱闯？", "0其他的狼一会", "儿就到。", "1先杀了你，然", "后收拾你的同", "胞。", "  ", "0对付你们，一", "人足矣！"},
         {"0呦…呦…呦…", "鸡都变肉弹了", "1你这个屠夫，", "吃了我的同胞", "，我跟你拼了", "！"},
         {"0肚子怎么热乎", "乎，不会刚刚", "吃的是肉弹吧", "！"}
      },
      {
         {"0你在这里做什", "么？", "鬼鬼祟祟的", "……", "1只是想找些东", "西吃吃。", "你想阻止我们", "？", "0对啊，你怕了？", "  ", "1哪有狼怕兔子", "的？", "先吃了你！", "  "},
         {"0这种程度的伪", "装能骗了谁？", "1被你识破了，", "只好杀你灭口", "了。", " ", "0你真会说笑！"},
         {"0呦…呦…呦…", "狼都变肉弹了", "1领导发话，为", "了信仰牺牲！"}
      }
   };
   /**
    * Each row here has one entry per scene of the matching messageTable level, and the values run
    * on from one level into the next. Level 1 starts at 18, and level 0 has seven scenes. Keep the
    * two tables in step when adding a scene.
    */
   int[][] messageIndex = new int[][]{{0, 3, 6, 8, 11, 15, 17}, {18, 22, 25}};
   boolean trapHit = false;
   boolean bossMode = false;
   /**
    * Each row has six columns. Column 4 is the value switches write when they target -1.
    */
   int[][] bossSpawns = new int[][]{{1, 1170, 855, 3, 1, 0}};
   int[][] bulletTable = new int[10][6];
   int[][] arrows = new int[10][6];
   boolean buyFlag = false;
   boolean forceBuy = false;
   int confirmChoice = 0;
   int saveChoice = 0;
   boolean isEmptyRecords = false;
   boolean endingShown = false;
   int buyChoice = 0;
   boolean purchaseSuccessShown = false;
   boolean cutsceneActive = false;
   int[][] bubbles = new int[10][8];
   boolean flashMessage = false;
   int bannerIndex = 0;
   int bannerType = 0;
   int clearFrame = 0;
   boolean alertOpen = false;
   int tick = 0;
   /**
    * One list of event rows per slot. Slots 0 and 3 are empty arrays, not null, so a loop over
    * them just does nothing.
    */
   // per level: x, y, active flag, animation frame, difficulty it belongs to
   int[][][] eventTable = new int[][][]{new int[0][], {{140, 930, 1, 0, 0}}, {{140, 930, 1, 0, 1}}, new int[0][]};
   /**
    * The rows here are not the same length: the first has eight values and the second seven. Code
    * that reads them should not assume a fixed length.
    */
   // per level: x, y, state, timer, facing, spawn counter
   int[][][] spawners = new int[][][]{{{3260, 450, 1, 1, 0, 0, 0, 0}, {3780, 450, 1, 1, 1, 0, 0}}};
   int spawnFrequency = 50;
   int spawnCount = 2;
   int foodcount = 0;
   int monsterCount = 0;
   boolean bossActive = false;
   boolean finished = false;
   boolean hidden = false;
   public static final byte STATE_IDLE = -1;
   public static final byte STATE_WAIT = -2;
   public static final byte STATE_MOVE = -3;
   public static final byte STATE_EAT = -4;
   public static final byte STATE_HIT = -5;
   public static final byte STATE_WIN = -6;
   public static final byte STATE_LOSE = -7;
   Player midiPlayer;
   boolean isSoundOn = true;
   public static RecordStore saverows;
   public static int saveRecordId;
   public static RecordStore saveStore;
   public static int recordId;
   public static RecordStore scoreStore;
   public static int scoreRecordId;
   /**
    * Both save buffers hold 43 ints. Their size has to match whatever layout is written to and
    * read from the record stores.
    */
   int[] loadedValues = new int[43];
   int[] saveData = new int[43];
   int page = 0;
   boolean inputLocked = false;
    // ─── IMAGES ───────────────────────────────────────────────────────────────
    Image[] sprites = new Image[40];
    /**
     * Indexes up to 29 are read in drawScene, so every slot that is used must be loaded before the
     * first frame is drawn.
     */
    Image[] backdropImages = new Image[30];
    MainScene mainScene = null;
    PlayerSprite rabbitSprite = null;
    LevelData2 altEnemySprite = null;
    RunnerSprite wolfSprite = null;
    PlayerInfo preySprite = null;
    GameProgress soldierSprite = null;
    Image rabbitSheet;
    Image rabbitSheetMirror;
    Image flagImage;
    Image hintImage;
    Image stripImage;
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
    Image[][] buttonImages = new Image[6][2];
    boolean dialogOpen = false;
    boolean battleActive = false;
    boolean dialogFlag = false;
    Image[] bossFrames = new Image[3];
    Image[] bodyImages = new Image[4];
    boolean torchLit = false;
    boolean doorOpen = false;
    boolean doorLocked = false;
    int fadeLevel = 0;
    Image doorFrameImage;
    BackgroundLayer background = null;
    Image skyImage;
    Image hillImage;
    Image treeImage;
    Image bushImage;
    Image rockImage;
    Image bridgeImage;
    Image riverImage;
    Image grassImage;
    Image stoneImage;
    Image boxImage;
    Image barrelImage;
    Image[] decorImages = new Image[7];
    int numberIndex = 0;
    Image[] coinImages = new Image[4];
    Image biaoImage;
    int startX = 0;
    int startY = 0;
    int targetX = 0;
    int targetY = 0;
    int moveX = 0;
    int moveY = 0;
    Image[] baoFrames = new Image[5];
    boolean cheering = false;
    int cheerTimer = 0;
    boolean shakeActive = false;
    Image[] ropeFrames = new Image[2];
    boolean swinging = false;
    boolean landed = false;
    int swingAngle = 0;
    Image[] frameImages = new Image[12];
    Image[] bulletIcons = new Image[10];
    Image[] crosshairImages = new Image[2];
    Image lifeImage;
    Image heartImage;
    Image barImage;
    EndScene endScene = null;
    boolean effectDone = false;
    boolean waveActive = false;
    int waveCount = 2;
    boolean bossWarned = false;
    Image[] warningFrames = new Image[2];
    Image[] alertFrames = new Image[2];
    Image[] trapFrames = new Image[2];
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
    Image[] smokeFrames = new Image[3];
    int smokeX = 0;
    int smokeY = 0;
    Image[] fireFrames = new Image[2];
    Image[] waterFrames = new Image[2];
    Image[] windFrames = new Image[2];
    Image[] backgroundTiles = new Image[30];
    Image windowImage;
    Image moonImage;
    Image sunImage;
    Image starImage;
    Image planetImage;
    Image cometImage;
    Image[] cometFrames = new Image[3];
    int bossHealth = 1;
    Image[] enemyAttackFrames = new Image[4];
    Image[] idleFrames = new Image[4];
    Image[] daoFrames = new Image[4];
    Image shieldImage;
    Image swordImage;
    Image bowImage;
    Image axeImage;
    Image spearImage;
    Image staffImage;
    boolean weaponReady = false;
    int weaponTimer = 0;
    Chapter chapter = null;
    Image ghostImage;
    ChopperRenderer chopperRenderer = null;
    DefaultRenderer defaultRenderer = null;
    Dialog dialog = null;
    Image cannonImage;
    Image ballImage;
    Image arrowImage;
    Image quiverImage;
    Image bubbleImage;
    Image foamImage;
    Image[] trapBeamFrames = new Image[9];
    Image[] blinkFrames = new Image[2];
    Image bannerImage;
    Image ribbonImage;
    Animator clearAnimation = null;
    Image subtitleImage;
    boolean titleShown = false;
    Image[] medalImages = new Image[3];
    int medalIndex = 0;
    Image[] enemyFrames = new Image[2];
    boolean trophyShown = false;
    Image[] ribbonFrames = new Image[3];
    Image overlayImage;
    Image coverImage;
    Image[] debrisImages = new Image[10];
    Image boardBackground;
    Image boardOverlay;
    Image gemImage;
    Image keyImage;
    Image doorKeyImage;
    Image chestImage;
    Image[] hudImages = new Image[2];
    Image minimapImage;
    boolean coverShown = false;
    Image dialogBackground;
    static final int dialogLimit = 96;
    // Centraliza la máquina de estados principal y coordina la actualización y el renderizado general.
    int stage = 0;
    Image wolfSheet;
    Image wolfSheetMirror;
    Image groundEndFlip;
    Image effectImage;
    Image badgeImage;
    Image cloudImage2;
    Image bodyImage;
    Image flameImage;
    Image overlayImage2;
    Image brickImage;
    Image[] diamondFrames = new Image[6];
    Image[] altFrameImages = new Image[6];
    Image switchImage;
    Image switchImageFlip;
    Image caoImage;
    Image caoImageFlip;
    Image fcImage2;
    Image bannerShadowImage;
    Image fcImage4;
    Image doorTile;
    Image brickTile;
    Image fcImage7;
    Image fcImage10;
    Image fcImage11;
    Image dialogImage;
    Image fcImage13;
    Image barrelLabel;
    Image barrelRoll;
    Image dustImage;
    int animTick = 0;
    Image[] map2Frames = new Image[2];
    Image kImage1;
    Image targetImage;
    Image[] blinkOn = new Image[2];
    Image[] blinkOff = new Image[2];
    Image creditImage;
    Image gameLogo;
    Image[] extraImages = new Image[2];
    Image panelImage;
    Image heroPortrait;
    Image soundIcon;
    Image aimImage;
    Image explodeImage;
    Image dropImage;
    Image bgOverlay;
    boolean specialAttacking = false;
    //背景图块
    Image[] tileImages = new Image[3];
    Image[] cornerFrames = new Image[2];
    Image[] cornerFramesFlip = new Image[2];
    Image[] comboImages = new Image[2];
    Image[] progressImages = new Image[2];
    Image backgroundFar;
    Image backgroundNear;
    Image bossPortrait;
    Image bkImage;
    Image[] iconStrip = new Image[3];
    Image alertImage;
    Image jiaImage;
    Image jiaImageFlip;
    Image bossImage;
    Image pImageB;
    Image crossImage;
    Image sImage;
    Image bubbleLeft;
    Image bubbleRight;
    Image bombSheet;
    Image bombSheetFlip;
    Image[] bannerImages = new Image[2];
    Image beamImage;
    Image[] cannonImages = new Image[3];
    int mode = 0;
    Image[] pbFrames = new Image[3];
    Image cdImage;
    Image[] dustFrames = new Image[12];
    Image[] cardArt = new Image[2];
    int gunAmmo = 0;
    Image bonusImage;
    Image[] bonusImages = new Image[5];
    Image coinBag;
    int gravity = 20;
    int velocityY = 0;
    Image[] effectImages = new Image[13];
    int activeA = 0;
    int activeB = 0;
    Image baoImage;
    Image[] attackSprites = new Image[4];
    Image[] hitSprites = new Image[4];
    Image[] cloudFrames = new Image[4];
    boolean collectedFlag = false;
    int hero = 0;
    int floorLevel = 0;
    int bonusCount2 = 0;
    //动作帧下标
    int actionFrame = 0;
    int animState = 0;
    //玩家的屏幕位置
    int playerX = 0;
    //玩家的屏幕位置
    int playerY = 0;
    int[][] objects;
    //所有动态实体
    int[][] entities;
    int[][] itemPoints;
    int gameOverTimer = 0;
    boolean bonusStage = false;
    int bonusTime = 0;
    int health = 100;
    int currentItem = 0;
    int savedY = 0;
    int armorLevel = 0;
    int bgFade = 0;
    int[][] levelMap;
    int levelA = 0;
    int bestScore = 0;
    int displayLevel = 0;
    Image grenadeTypes[] = new Image[7];
    Image backgroundImage;
    boolean bonusActive = false;
    int bonusTimer = 0;
    boolean exitDone = false;
    boolean busy = false;
    int scrollOffset = -200;
    int stepCounter = 0;
    int curveIndex = 0;
    boolean fadeFlag = false;
    /**
     * Row i is read alongside bouncePads row i, and row 95 is read directly further down, so this
     * needs at least 96 rows with at least 6 columns each.
     */
    int bounceData[][];
    int backgroundScrollX = 0;
    int backgroundScrollY = 0;
    int backgroundScrollZ = 0;
    int horizonY = 300;
    int facing = 3;
    int floorCount = 1;
  
  boolean fireHeld = false;
  
  boolean flashing = false;
  
  boolean collided = false;
  
  int waveKillCount = 0;
  
  int comboTimer = 0;
  
  boolean hasLaser = false;
  
  int chargeLevel = 0;
  
  boolean confirmOpen = false;
  
  boolean buttonPressed = false;
  
  boolean hasStar = false;
  
  boolean checkpointHit = false;
  
  boolean cutscene = false;
  
  boolean bulletActive = false;
  
  boolean gravityDown = false;
  
  boolean transitioning = false;
  
  int checkpoint = 0;
  
  boolean hasBest = false;
  
  boolean bulletBlocked = false;
  
  int[][] bonusTable = new int[10][7];
  
  int[][] dropQueue = new int[10][4];
  
  int cameraMode = 0;
  
  int dropCount = 0;
  
  Image[] iconImages = new Image[9];
  
  boolean bossFightStarted = false;
  
  int coinStreakHit = 0;
  
  int coinStreakMiss = 0;
  
  int bossHittable = 0;
  
  boolean bossIntro = false;
  
  int hitCount = 0;
  
  
  boolean attackLocked = false;
  
  int killCount = 0;
  
  boolean effectPlaying = false;
  
  int bobOffset = 0;
  
  boolean invincible = false;
  
  boolean dying = false;

    boolean hasBoss = false;
    boolean caseFlag = false;
    boolean boosted = false;
    boolean isDead = false;

    int cannonIndex = 0;
    int offscreenOffset = -200;
    boolean hasArmor = false;
    boolean bounceFlag = false;
    boolean armorChanged = false;
    boolean isReleased = false;
    boolean blocked = false;
    boolean isTapped = false;

    int hitX = 0;

    boolean switchTouched = false;
    boolean switchToggleRequested = false;
    int[][] effects2 = new int[10][5];
    int animTimer = 0;

    int partnerY = 0;

    int[] grabIds = {-1, -1};
    int captureCount = 0;
    int actionTimer = 0;
    boolean charValue = false;
    boolean statusFlag = false;
    int stageValue = 0;
    int frameValue = 0;
	boolean active=false;
	int jumpOffset = 0; //角色的xyz坐标,z坐标用于实现蹦出的动画
	int cameraDx = 0;
	int cameraDy = 0;
	Image[] miscImages = new Image[9];
	boolean hasUnlocked = false;
	int nightTimer = 0;
	boolean stageFlag = false;
	int animStep = 0;
	int animIndex = 1;
	int cycleCount = 0;
	int comboIndex = 0;

	int bossY = -200, bossState = 0, gameOverHoldFrames = 0;
    int pickedIndex = 0;
    int homeX = 0;
    int homeY = 0;
    int heroDust = 0;
    int bulletX = 0;
    int bulletY = 0;
    /**
     * Key prompts waiting to be answered. -1 means empty. When slot 0 is answered with key 5, slot
     * 1 moves up into slot 0, so two prompts can be chained.
     */
    int[] grabSlots = {-1, -1};
    int bulletFire = 0;
    int bulletStep = 0;
    boolean bulletFromPlayer = false;
    int chainIndex = 0;
    int pendingAction = 0;

    int lives = 2;
    int fadeHeight = 160;
    boolean titleBarsOpened = false;

    int punchTimer = 0;
    int bonusCount = 0;
    int pageIndex = 0;
    int cursor = 0;
    boolean actionDone = false;
    int deathSpriteY = -100;
    int deathTick = 0;
    int deathDelay = 0;

    boolean inFight = false;
    Image[] screenTexts = new Image[9];

    /**
     * List of owned items built from slots. Column 0 is the item id, column 1 the count, and
     * column 2 is 1 when the row is in use. Rows are filled from the top, so menuTargetY rows are
     * in use.
     */
    int[][] cardTable = new int[12][3];

    boolean isHelpPage = false;
    boolean isRestartShown = false;
    boolean infoOpen = false;

    int menuSource = 0;
    int stageListX = 240;
    int stageListSpeed = 0;
    int cursorCol = 0;
    boolean introSkip = false;
    boolean creditsFlag = false;
    boolean isAiming = false;
    boolean aimLocked = false;
    int buttonIndex = 0;
    boolean buttonsDone = false;
    int buttonsPlaced = 0;

    int boardY = 65;
    int boardVel = 0;
    int blinkCount = 0;
    boolean boardFallen = false;
    boolean boardRising = false;
    int cardOffset = 0;
    int cursorRow = 0;
    int flashToggle = 0;

    /**
     * menuY starts at -200 so the pause menu slides in from above. Menu keys are accepted only
     * once menuY reaches 50.
     */
    int menuY = -200;
    int menuVel = 0;
    int menuSelect = 0;
    int iconFrame = 0;
    int animPhase = 0;
    int iconAnimStep = 0;
    int selectAux = 0;
    int bounceY = 0;
    int barWidth = 0;

    /**
     * Starts at -200, to the left of the 240-pixel-wide screen. bannerX, popupX and tipX start at
     * -200 the same way.
     */
    int introX = 320;
    int introVel = 0;
    int endScrollX = 320;
    int endScrollSpeed = 0;
    int helpPageIndex = 0;
    int bestTime = 0;
    int heroIndex = 0;
    int confirmStep = 0;
    Image extraImage;
    boolean sceneFlag = false;
    boolean keyHeld = false;
    boolean jumpFlag = false;
    int[][] objectTable = new int[20][7];
    boolean menuFlag = false;
    int delayCounter = 0;
    boolean drawFlag = false;
    boolean hasLanded = false;
    boolean isOnLadder = false;
    boolean buyPending = false;
    boolean boughtFlag = false;
    boolean confirmBuy = false;
    boolean loadRequested = false;
    boolean activeFlag = false;
    int stepSize = 20;
    int energyLevel = 0;
    Image energyImage;
    Image energyFrame;
    boolean visibleFlag = false;
    int tickCount = 0;
    boolean actionFlag = false;
    int speed = 0;
    int selectedIndex = -1;
    boolean isPanelClosing = false;
    int scrollBase = 320;
    int scrollTicks = 0;
    boolean backRequested = false;
    Image[] recordImages = new Image[2];
    int cursorFrame = 0;
    boolean isHelpClosing = false;
    boolean isMusicPaused = false;
    boolean isFrozen = false;
    int interval = 40;
    int baseValue = 0;
    int gameTick = 0;
  int hurtTimer = 0;
  boolean dyingFlag = false;
  int fireDelay = 0;
  boolean screenShaking = false;
  int shakeY = 2;
  boolean reloading = false;
  int bossPhase = 0;
  boolean isEnergyFull = false;
  int[] jumpCurve =
  {
    0, 0, 0, -13, -43, -61, -76, -88, -72, -72, -79, -70, -70, 0, 0, 0, -32, -72, -72, -65, 0, 0, 0, -32, -62, -71, -60, 0, 0, 0, -32, -17, -8, 0, 0, 0
  };
  int[] fallCurve =
  {
    0, 0, 0, -42, -44, -32, -11, 0, 0, 0
  };
  int byteIndex = 0;
  int mode3 = 0;
  int mode4 = 0;
  int fightType = 0;
  boolean cursorActive = false;
	boolean editMode=false;
	int editRow=0;
	/**
	 * One row per item id, 0..11. Column 0 holds the id and column 1 the owned count. An item
	 * counts as owned only while column 1 is non-zero.
	 */
	int[][] slots=new int[12][2];
	int itemCountB=0, itemCountC=0, itemCountD=1;
	int blinkTimer=0,creditStep=0,creditSub=0,creditPhase=0,creditNext=0;
	int endY=240;
	boolean endSkip=false;
	boolean exitRequested=false;
	int levelCol=0, levelRow=0, menuTargetY=0;
	int menuChoice=0;
	int mapWidth=240,bookPage=0;
	boolean bookEnd=false;
    int stateCounter = 0;
    Image[] panelImages = new Image[9];
    Image[] markerImages = new Image[2];
    int laserTimer = 0;
    int stepCount = 0;
    int baseOffset = 65;
    boolean dialogEnabled = false;
    int limitY = 320;
    boolean isNewHigh = false;
    boolean gaugeFull = false;
    int fadeAlpha = 150;
    // [0]=active, [1]=type, [2]=value, [3]=display ticks
    int[][] effects = new int[10][5];
    int animIndexA = 0;
    int animIndexB = 0;
    boolean cameraFollow = false;
    boolean hitBoosted = false;
    Image[] extraFrames = new Image[9];
    int pendingCount = 0;
    int idleTicks = 0;
    int holdTicks = 0;
    int delayTicks = 0;
    int heroBaseY = -102;
    int heroCount = 0;
    int mapHeight = 0;
    int panelWidth = 40;
    int cameraLimitX = 0;
    int cameraLimitY = 0;
    int cameraTimer = 0;
    int portraitY = 180;
    int portraitIndex = 0;
    boolean delete = false;
    int phase = 0;
	boolean stateFlag = false;
	int[][] slotTable = new int[12][3];
	int auxCounter = 0;
	int auxIndex = 0;
	boolean auxFlag = false;
	int[] savedMapStates;
	Image[] grass = new Image[7];
	Image[] deathFrames = new Image[9];
	int transFrame = 0;
	Image bgImage;
	int score = 0;
	int extraSaveData[];

    // Reset by resetState() only.
    int airTime;
    boolean allEnemiesDown;
    int arrowIndex;
    boolean backPressed;
    int bestStreak;
    int bonusIndex;
    boolean charging;
    int cheerCount;
    int cheerFrame;
    int cheerX;
    int cheerY;
    boolean coinPopup;
    int coinShown;
    boolean coinSound;
    boolean comboActive;
    boolean cursorMoved;
    int cutsceneX;
    int cutsceneY;
    int doorStep;
    boolean downPressed;
    int dragX;
    int dragY;
    int elevatorFloor;
    boolean elevatorMoving;
    int enemyFrame;
    boolean enemyHit;
    int enemyHitTimer;
    int enemySpeedX;
    int enemySpeedY;
    int enemyTimer;
    int fallStep;
    int fallTimer;
    boolean firePressed;
    int highScore;
    int hintIndex;
    boolean hintShown;
    boolean holding;
    int itemIndex;
    boolean itemTaken;
    int jumpStep;
    int jumpTimer;
    int landTimer;
    boolean leftPressed;
    boolean menuPressed;
    int missCount;
    boolean okPressed;
    int pageNumber;
    int pageOffset;
    int pressTime;
    int pressX;
    int pressY;
    boolean released;
    boolean rewardClaimed;
    int ribbonTimer;
    boolean rightPressed;
    int rowOffset;
    int scoreShown;
    boolean scrolling;
    int scrollStep;
    Image[] splashFrames;
    int splashIndex;
    boolean splashShown;
    int streak;
    boolean streakBroken;
    boolean upPressed;
    boolean warningShown;

   public GameCanvas(MyMidlet midlet) {
      this.midlet = midlet;
      this.display = Display.getDisplay(this.midlet);
      this.setFullScreenMode(true);
      this.loadMusic("/Sound/0");

      try {
         this.logoBox = Image.createImage("/logo/M_BOX.png");
         this.soundPromptImage = Image.createImage("/logo/0.png");
         this.cursorImage[0] = Image.createImage("/P_B/h0.png");
         this.cursorImage[1] = Image.createImage("/P_B/h1.png");
         this.menuImage = Image.createImage("/M/1.png");
         this.confusedImage = Image.createImage("/MM/bg.png");
         this.soundOptionImage = Image.createImage("/MM/2.png");
         this.menuIcon = Image.createImage("/MM/0.png");
         // The back buffer is sized to the canvas after setFullScreenMode(true), so it covers the
         // whole screen.
         this.backBuffer = Image.createImage(this.getWidth(), this.getHeight());
         this.backGraphics = this.backBuffer.getGraphics();

         for(int i = 0; i < this.bulletTypes.length; ++i) {
            this.bulletTypes[i] = Image.createImage("/XS1/" + i + ".png");
         }

         for(int i = 0; i < this.openingImages.length; ++i) {
            this.openingImages[i] = Image.createImage("/open/" + i + ".png");
         }

         for(int i = 0; i < this.hudIcons.length; ++i) {
            this.hudIcons[i] = Image.createImage("/XS/" + i + ".png");
         }

         // backdrop is hudIcons[0] passed through cropImage twice, first with mode 2 and then with
         // mode 1. It depends on hudIcons being loaded first.
         Image cropped = this.cropImage(this.hudIcons[0], this.hudIcons[0].getWidth(), this.hudIcons[0].getHeight(), 2);
         this.backdrop = this.cropImage(cropped, cropped.getWidth(), cropped.getHeight(), 1);

         for(int i = 0; i < this.anKFrames.length; ++i) {
            this.anKFrames[i] = Image.createImage("/an_k/" + i + ".png");
         }

         this.bigIcon = Image.createImage("/mu/0.png");

         for(int row = 0; row < this.frameSprites.length; ++row) {
            for(int col = 0; col < this.frameSprites[row].length; ++col) {
               this.frameSprites[row][col] = Image.createImage("/KEY/" + row + "_" + col + ".png");
            }
         }
         // Saved data is read only after every image above has loaded. If any image load throws,
         // the catch below is reached first, so these calls are skipped.
         this.loadGame();
         this.openSave();
         this.loadProgress();
      } catch (Exception e) {
      }

   }

   /**
    * Moves state 100 to 105 when the canvas leaves the screen, for example on an incoming call.
    * Other states stay as they are.
    */
   protected void hideNotify() {
      if (this.screenState == STATE_PLAYING) {
         this.screenState = 105;
      }

   }

   // Reloads one group of images, selected by the current loading step.
   public void loadImages() {
      try {
         // dialogIndex chooses which image group to rebuild. Only case 0 frees images first, so
         // the steps are meant to run in order from 0. Values above 3 load nothing.
         switch(this.dialogIndex) {
         case 0:
            this.resetState();
            this.backBuffer = Image.createImage(this.getWidth(), this.getHeight());
            this.backGraphics = this.backBuffer.getGraphics();
            this.bulletTypes = new Image[5];

            for(int i = 0; i < this.bulletTypes.length; ++i) {
               this.bulletTypes[i] = Image.createImage("/XS1/" + i + ".png");
            }
            break;
         case 1:
            // The array gets 16 slots here against 17 in the constructor. Only slots 1 and 13 are
            // filled, so drawing code must use only those two after this step.
            this.openingImages = new Image[16];
            this.openingImages[1] = Image.createImage("/open/1.png");
            this.openingImages[13] = Image.createImage("/open/13.png");
            break;
         case 2:
            this.hudIcons = new Image[8];

            for(int i = 0; i < this.hudIcons.length; ++i) {
               this.hudIcons[i] = Image.createImage("/XS/" + i + ".png");
            }

            Image cropped = this.cropImage(this.hudIcons[0], this.hudIcons[0].getWidth(), this.hudIcons[0].getHeight(), 2);
            this.backdrop = this.cropImage(cropped, cropped.getWidth(), cropped.getHeight(), 1);
            break;
         case 3:
            this.anKFrames = new Image[30];

            for(int i = 0; i < this.anKFrames.length; ++i) {
               this.anKFrames[i] = Image.createImage("/an_k/" + i + ".png");
            }

            this.bigIcon = Image.createImage("/mu/0.png");
         }
      } catch (Exception e) {
      }

   }

    // Releases loaded images and controllers and puts every game field back to its starting value.
    public void resetState() {
        splashFrames = null;
        splashIndex = 0;
        splashShown = false;
        // Four stage entries. The first and last have no spawns, and the two middle entries differ
        // only in the last column, 0 versus 1.
        eventTable = new int[][][]{new int[0][], {{140, 930, 1, 0, 0}}, {{140, 930, 1, 0, 1}}, new int[0][]};
        recordImages[0] = null;
        recordImages[1] = null;
        foodcount = 0;
        attackSprites = null;
        hitSprites = null;
        cardArt[0] = null;
        cardArt[1] = null;
        dialogBackground = null;
        mapImage = null;
        minimapImage = null;
        hudImages[0] = null;
        hudImages[1] = null;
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
        gameOverHoldFrames = 0;
        bonusImage = null;
        bonusActive = false;
        iceImage = null;
        debrisImages = null;
        hidden = false;
        finished = false;
        loadRequested = false;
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
        if (openingImages != null) {
            openingImages = null;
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
        // Minus one in both slots marks the pair as empty. grabIds uses the same convention.
        grabSlots = new int[]{-1, -1};
        grabIds = new int[]{-1, -1};
        comboCount = 0;
        comboActive = false;
        hitCount = 0;
        missCount = 0;
        streak = 0;
        streakBroken = false;
        bestStreak = 0;
        charging = false;
        // The countdown restarts at 240 and panelWidth at 40, the same starting values used for a
        // new game.
        mapWidth = 240;
        mapHeight = 0;
        panelWidth = 40;
        cameraTimer = 0;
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
        digitImages = null;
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
        baoFrames = null;
        dropQueue = null;
        dropQueue = new int[10][4];
        smokeFrames = null;
        effectActive = false;
        bossHealth = 1;
        effectDone = false;
        chopperRenderer = null;
        defaultRenderer = null;
        starImage = null;
        planetImage = null;
        fadeAlpha = 150;
        endScene = null;
        cometImage = null;
        clearAnimation = null;
        doorImage = null;
        doorFrameImage = null;
        doorStep = 0;
        doorOpen = false;
        doorLocked = false;
        doorTimer = 0;
        buttonImages = null;
        daoFrames = null;
        mainScene = null;
        stageTimer = 0;
        stageStep = 0;
        barrelImage = null;
        elevatorMoving = false;
        elevatorFloor = 0;
        // Three stops share the first value 619 and differ only in the second: 445, 925 and 1405,
        // 480 apart. itemSpawns below also starts at 619, 1405 and ends with 1405.
        chestSpawns = new int[][]{{619, 445, 0, 5}, {619, 925, 0, 5}, {619, 1405, 0, 5}};
        elevatorTimer = 0;
        windowImage = null;
        cameraTimer = 0;
        heroBaseY = -102;
        hookImage = null;
        bodyImages = null;
        warningShown = false;
        warningFrames = null;
        alertFrames = null;
        effects = null;
        effects = new int[10][5];
        // The upper positions all use the second value 514 and the lower positions all use 994,
        // the same 480 gap that separates the elevator stops.
        bushPositions = new int[][]{{720, 514, 0, 0}, {2240, 514, 0, 0}};
        barrelData = new int[][]{{400, 994, 0, 0}, {1120, 994, 0, 0}, {1600, 994, 0, 0}, {2180, 994, 0, 0}, {2930, 994, 0, 0},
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
        effects2 = new int[10][5];
        shakeActive = false;
        animStep = 0;
        animIndex = 1;
        cycleCount = 0;
        // Two frame sequences. The second repeats its last frame, so it lasts one step longer.
        // animIndex is reset to 1 and animStep to 0 beside it.
        animFrames = new int[][]{{0, 1, 2}, {0, 1, 2, 2}};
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
        biaoImage = null;
        scoreBonus = 0;
        moonImage = null;
        sunImage = null;
        cursorIndex = 0;
        cursorMoved = false;
        bulletIcons = null;
        hidden = false;
        enemyFrames = null;
        pageNumber = 1;
        pageOffset = 0;
        trapFrames = null;
        trapImage = null;
        itemSpawns = new int[][]{{619, 1405, 0, 0, 2, 0, 1405}};
        background = null;
        arrowIndex = 0;
        // Unlike the other image arrays, coinImages is reallocated here rather than set to null,
        // so it can still be indexed after a reset. Its slots are empty until images are loaded
        // again.
        coinImages = new Image[4];
        staffImage = null;
        spearImage = null;
        axeImage = null;
        bowImage = null;
        swordImage = null;
        shieldImage = null;
        shakeTimer = 0;
        weaponReady = false;
        decorImages = null;
        weaponTimer = 0;
        cheering = false;
        cheerTimer = 0;
        cheerX = 0;
        cheerY = 0;
        cheerFrame = 0;
        cheerCount = 0;
        // Single marker spot. It shares the second value 440 with the first and third coinData
        // rows.
        markerSpots = new int[][]{{590, 440, 0}};
        charging = false;
        cutsceneTimer = 0;
        cutsceneStep = 0;
        altEnemySprite = null;
        ropeImage = null;
        flagImage = null;
        paused = false;
        curtainImage = null;
        backdropImages = null;
        ropeFrames = null;
        lampImage = null;
        signImage = null;
        poleImage = null;
        sprites = null;
        cutsceneX = 0;
        cutsceneY = 0;
        hintTimer = 0;
        hintShown = false;
        hintIndex = 0;
        cameraX = 0;
        cameraY = 0;
        titleImage = null;
        bossSpawns = new int[][]{{1, 1170, 855, 3, 1, 0}};
        trapBeamFrames = null;
        // Lives return to 3 and invincibility is cleared, so a restarted run never keeps leftover
        // protection.
        lives = 3;
        invincible = false;
        // A stage left from the death pose (game over, or quit at the continue banner) must not
        // start the next one in it: the pose's last frame would reopen the continue banner.
        confirmOpen = false;
        animState = 0;
        actionFrame = 0;
        // Nor may a stage left after a boss fight start the next one with the fight's state: the
        // cleared alert would block every key and the boss trigger and dialogue would not run.
        alertOpen = false;
        bossFightStarted = false;
        cameraFollow = false;
        bookEnd = false;
        bookPage = 0;
        cameraShake = 0;
        effectX = 0;
        effectY = 0;
        preySprite = null;
        hitCount = 0;
        missCount = 0;
        startX = 0;
        startY = 0;
        targetX = 0;
        targetY = 0;
        bossWarned = false;
        bulletTable = new int[10][6];
        ballImage = null;
        cannonImage = null;
        numberIndex = 0;
        moveX = 0;
        moveY = 0;
        holding = false;
        dialog = null;
        frameImages = null;
        bossFrames = null;
        waveActive = false;
        waveCount = 2;
        effectTimer = 0;
        // The four marker positions all sit at 480 and are listed from right to left by their
        // first value: 2800, 2180, 1700, 730.
        dropPoints = new int[][]{{2800, 480}, {2180, 480}, {1700, 480}, {730, 480}};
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
        levelUnlocked = new boolean[]{true, true, true, true};
        allEnemiesDown = false;
        enemyAttackFrames = null;
        idleFrames = null;
        barImage = null;
        heartImage = null;
        lifeImage = null;
        rabbitSprite = null;
        sceneTimer = 0;
        sceneStep = 0;
        flagImage = null;
        rabbitSheet = null;
        panelTimer = 0;
        rabbitSheetMirror = null;
        dragX = 0;
        dragY = 0;
        crosshairImages = null;
        pressX = 0;
        pressY = 0;
        pressTime = 0;
        coinSound = false;
        portraitIndex = 0;
        // The boss limit returns to 180 while portraitIndex is zeroed both before and after this line.
        // The second zeroing leaves the same value.
        portraitY = 180;
        cometFrames = null;
        portraitIndex = 0;
        // Five reward rows that line up with the five coinData rows, including the same 0, 0, 0,
        // 1, 1 pattern in the last column.
        bouncePads = new int[][]{{1242, 367, 1, 0, 0}, {1908, 367, 1, 0, 0}, {2638, 81, 1, 0, 0}, {1882, 1117, 1, 0, 1},
                {2566, 580, 1, 0, 1}};
        rewardCount = 0;
        rewardClaimed = false;
        rewardTimer = 0;
        ghostImage = null;
        itemIndex = 0;
        // Same rows as the field initializer, assigned as a new array so any edits to the old rows
        // during play are discarded.
        coinData = new int[][]{{1200, 440, 0, 1, 0}, {1778, 165, 0, 1, 0}, {2567, 440, 0, 1, 0}, {1580, 1400, 0, 1, 1},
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
        wolfSprite = null;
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
        bonusTable = new int[10][7];
        soldierSprite = null;
        chapter = null;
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
        lockPoints = new int[][]{{-240, -320, 0}, {240, 320, 1}};
        // Four direction steps of two values each. Each value is either 1, 2, minus 1 or minus 2.
        shakeOffsets = new int[][]{{-1, -1}, {1, 2}, {-1, -2}, {1, 1}};
        scrolling = false;
        scrollStep = 0;
        endSkip = false;
        // endY is set to 240 here while scrollOffset was set to minus 200 near the top of
        // this method. Both values must be in place before scrolling restarts.
        endY = 240;
        buttonsPlaced = 0;
        buttonIndex = 0;
        // Six scroller rows that all start at minus 100, with the second value going from 10 to
        // 210 in steps of 40. buttonIndex and buttonsPlaced are reset next to them.
        buttonRows = new int[][]{{-100, 10, 0, 0, 0, 0}, {-100, 50, 0, 0, 0, 0}, {-100, 90, 0, 0, 0, 0},
                {-100, 130, 0, 0, 0, 0}, {-100, 170, 0, 0, 0, 0}, {-100, 210, 0, 0, 0, 0}};
        rowOffset = 0;
    }

    /**
     * Clears the running stage before the next one is loaded. stage is set by the caller after
     * this, and the save slots stay unapplied so that loadAssets loads the new stage as it is.
     */
    void prepareLevel() {
        resetState();
        activeA = 0;
        activeB = 0;
    }

    /**
     * Reloads the saved stage from the pause menu: clears the running stage and closes the pause
     * menu, so that it does not reopen over the reloaded game.
     */
    void resetLevel() {
        resetState();
        buttonPressed = false;
        menuY = -200;
        menuVel = 0;
        menuSelect = 0;
        iconFrame = 0;
        animPhase = 0;
        iconAnimStep = 0;
        selectAux = 0;
        bounceY = 0;
        lastSelected = -1;
        barWidth = 0;
    }

    // Runs one loading step, selected by dialogIndex.
    public void loadAssets() {
        // The whole step runs in one try block, so any failing load skips the rest of the current
        // case and only prints a message; fields assigned earlier in that case keep their new
        // values, and later ones keep whatever they held before.
        try {
            // Each value of dialogIndex selects a separate batch of loads, so a caller can spread
            // loading across several calls; values outside 0 to 6 fall through the switch and load
            // nothing.
            switch (dialogIndex) {
                case 0:
                    // The level is loaded before the intro flag and save data are applied, so that
                    // saved values overwrite the level defaults rather than the other way round.
                    loadLevel();
                    if (mode == 1) {
                        introPlaying = true;
                    } else {
                        introPlaying = false;
                    }

                    // activeA is checked first, so when both activeA and activeB are 1 only
                    // applyLoadedGame runs.
                    if (activeA == 1) {
                        applyLoadedGame();
                    } else if (activeB == 1) {
                        applySave();
                    }
                    break;
                case 1:
                    baoImage = Image.createImage("/bao.png");
                    for (int i = 0; i < effectImages.length; i++) {
                        effectImages[i] = Image.createImage("/xue/" + i + ".png");
                    }
                    bonusImage = Image.createImage("/gameover.png");
                    bombSheet = Image.createImage("/D_R/z.png");
                    // The mirrored or transformed copies made by cropImage take the full width and
                    // height of their source, so the source must load first; if it fails, the
                    // exception ends this case.
                    bombSheetFlip = cropImage(bombSheet, bombSheet.getWidth(), bombSheet.getHeight(), 2);
                    cardArt[0] = Image.createImage("/DM/g0.png");
                    cardArt[1] = Image.createImage("/DM/g1.png");
                    dialogBackground = Image.createImage("/DM/8.png");
                    mapImage = Image.createImage("/DM/3.png");
                    minimapImage = Image.createImage("/DM/4.png");
                    hudImages[0] = Image.createImage("/DM/5.png");
                    hudImages[1] = Image.createImage("/DM/6.png");
                    keyImage = Image.createImage("/DM/1.png");
                    gemImage = cropImage(keyImage, keyImage.getWidth(), keyImage.getHeight(), 2);
                    doorKeyImage = Image.createImage("/DM/7.png");
                    chestImage = cropImage(doorKeyImage, doorKeyImage.getWidth(), doorKeyImage.getHeight(), 1);
                    boardBackground = Image.createImage("/DM/0.png");
                    boardOverlay = cropImage(boardBackground, boardBackground.getWidth(), boardBackground.getHeight(), 2);
                    iceImage = Image.createImage("/M/0.png");
                    // These arrays are reallocated on every pass through this case, so frames from
                    // an earlier load are dropped, not reused.
                    debrisImages = new Image[10];
                    dustFrames = new Image[12];
                    for (int i = 0; i < debrisImages.length; i++) {
                        debrisImages[i] = Image.createImage("/M/n" + i + ".png");
                    }
                    for (int i = 0; i < dustFrames.length; i++) {
                        dustFrames[i] = Image.createImage("/M/x" + i + ".png");
                    }
                    cdImage = Image.createImage("/cd.png");
                    pbFrames = new Image[3];
                    for (int i = 0; i < pbFrames.length; i++) {
                        pbFrames[i] = Image.createImage("/P_B/" + i + ".png");
                    }
                    cannonImages = new Image[3];
                    for (int i = 0; i < cannonImages.length; i++) {
                        cannonImages[i] = Image.createImage("/F/f" + i + ".png");
                    }
                    beamImage = Image.createImage("/TX/ZKK.png");
                    hookImage = Image.createImage("/zan/z0.png");
                    chainImage = Image.createImage("/zan/z1.png");
                    bannerImages = new Image[2];
                    bannerImages[0] = Image.createImage("/zan/1.png");
                    bannerImages[1] = Image.createImage("/zan/0.png");
                    // The cross image loads only outside stage 0 with mode 0; the enemy frames
                    // inside are skipped for the two pairs stage 2 with hero 0 and stage 1
                    // with hero 1.
                    if (stage > 0 || mode == 1) {
                        crossImage = Image.createImage("/X.png");
                        if ((stage != 2 || hero != 0) && (stage != 1 || hero != 1)) {
                            // When the enemy frames are skipped, enemyFrames keeps its previous
                            // array, which may hold images from an earlier load or nulls.
                            enemyFrames = new Image[2];
                            enemyFrames[0] = Image.createImage("/gu0.png");
                            enemyFrames[1] = Image.createImage("/gu1.png");
                        }
                    }
                    enemyAttackFrames = new Image[4];
                    idleFrames = new Image[4];
                    for (int i = 0; i < enemyAttackFrames.length; i++) {
                        enemyAttackFrames[i] = Image.createImage("/TD/" + i + ".png");
                        // Each idle frame is derived from the attack frame of the same index, so
                        // both arrays must keep the same length.
                        idleFrames[i] = cropImage(enemyAttackFrames[i],
                                enemyAttackFrames[i].getWidth(),
                                enemyAttackFrames[i].getHeight(),
                                2
                        );
                    }
                    break;
                case 2:
                    iconStrip = new Image[3];
                    for (int i = 0; i < iconStrip.length; i++) {
                        iconStrip[i] = Image.createImage("/T1/V" + i + ".png");
                    }
                    backgroundFar = Image.createImage("/g1.png");
                    backgroundNear = cropImage(backgroundFar, backgroundFar.getWidth(), backgroundFar.getHeight(), 2);
                    progressImages = new Image[2];
                    // daoFrames is reallocated before the branch below, so every slot is filled
                    // from one of the two folders picked by hero.
                    daoFrames = new Image[4];
                    if (hero == 0) {
                        progressImages[0] = Image.createImage("/T1/0.png");
                        for (int i = 0; i < daoFrames.length; i++) {
                            daoFrames[i] = Image.createImage("/Dao/j/" + i + ".png");
                        }
                        // With hero 0 and stage 1, progressImages[1] stays null; with
                        // hero 1 and stage 2, it stays null as well, so drawing code must
                        // handle those gaps.
                        if (stage == 0) {
                            progressImages[1] = Image.createImage("/T1/2.png");
                        }

                        if (stage == 2) {
                            progressImages[1] = Image.createImage("/T1/4.png");
                        }
                        if (stage == 3) {
                            progressImages[1] = Image.createImage("/T1/3.png");
                        }
                    } else {
                        progressImages[0] = Image.createImage("/T1/3.png");
                        for (int i = 0; i < daoFrames.length; i++) {
                            daoFrames[i] = Image.createImage("/Dao/l/" + i + ".png");
                        }
                        if (stage == 0) {
                            progressImages[1] = Image.createImage("/T1/1.png");
                        }
                        if (stage == 1) {
                            progressImages[1] = Image.createImage("/T1/5.png");
                        }
                        if (stage == 3) {
                            progressImages[1] = Image.createImage("/T1/0.png");
                        }
                    }
                    // This path is loaded again as brickImage in case 5, so two fields end up
                    // holding separately created copies of the same resource.
                    overlayImage = Image.createImage("/D/p1.png");
                    anKFrames = new Image[30];
                    for (int i = 0; i < anKFrames.length; i++) {
                        anKFrames[i] = Image.createImage("/an_k/" + i + ".png");
                    }
                    break;
                case 3:

                    cornerFrames = new Image[2];
                    cornerFramesFlip = new Image[2];
                    comboImages = new Image[2];
                    // Both difficulty branches derive the flipped frame the same way; only the
                    // file prefix differs.
                    for (int i = 0; i < cornerFrames.length; i++) {
                        if (hero == 0) {
                            cornerFrames[i] = Image.createImage("/c" + i + ".png");
                            cornerFramesFlip[i] = cropImage(cornerFrames[i],
                                    cornerFrames[i].getWidth(), cornerFrames[i].getHeight(), 2);
                        } else {
                            cornerFrames[i] = Image.createImage("/tc" + i + ".png");
                            cornerFramesFlip[i] = cropImage(cornerFrames[i],
                                    cornerFrames[i].getWidth(), cornerFrames[i].getHeight(), 2);
                        }
                    }

                    // comboImages is reallocated above, so with hero 0 both slots stay
                    // null.
                    if (hero == 1) {
                        comboImages[0] = Image.createImage("/tc2.png");
                        comboImages[1] = Image.createImage("/tc3.png");

                    }
                    tileImages = new Image[3];


                    tileImages[0] = Image.createImage("/bg0.png");
                    tileImages[1] = Image.createImage("/bg1.png");
                    tileImages[2] = Image.createImage("/bg2.png");
                    panelImage = Image.createImage("/dh.png");
                    gameLogo = Image.createImage("/D_R/hg.png");
                    extraImages = new Image[2];
                    extraImages[0] = Image.createImage("/D_R/hg1.png");
                    extraImages[1] = Image.createImage("/D_R/hg2.png");
                    creditImage = Image.createImage("/ds.png");
                    blinkOn = new Image[2];
                    blinkOff = new Image[2];
                    blinkOn[0] = Image.createImage("/D_R/d0.png");
                    blinkOn[1] = Image.createImage("/D_R/d1.png");
                    blinkOff[0] = cropImage(blinkOn[0], blinkOn[0].getWidth(), blinkOn[0].getHeight(), 2);
                    blinkOff[1] = cropImage(blinkOn[1], blinkOn[1].getWidth(), blinkOn[1].getHeight(), 2);
                    break;
                case 4:
                    // crosshairImages is reallocated first, so slot 0 stays null when hero
                    // is not 0, and both slots stay null for a stage value outside 0 to 3.
                    crosshairImages = new Image[2];
                    if (hero == 0) {
                        if (stage == 0) {
                            bossPortrait = Image.createImage("/TX/B0_0.png");
                        }
                        if (stage == 2) {
                            bossPortrait = Image.createImage("/TX/B2_0.png");
                        }

                        // For stage 3 the portrait is a derived copy of a loaded image rather than a
                        // plain load; with hero 0 and stage 1 no portrait is assigned, so
                        // bossPortrait keeps its previous value.
                        if (stage == 3) {
                            Image image = Image.createImage("/TX/Z1.png");
                            bossPortrait = cropImage(image, image.getWidth(), image.getHeight(), 2);
                        }
                        heroPortrait = Image.createImage("/TX/Z0.png");

                        if (stage == 0) {
                            crosshairImages[0] = Image.createImage("/TX/0.png");
                            crosshairImages[1] = Image.createImage("/TX/1.png");
                        } else if (stage == 1 || stage == 2) {
                            crosshairImages[0] = Image.createImage("/TX/3.png");
                            crosshairImages[1] = Image.createImage("/TX/2.png");
                        } else if (stage == 3) {
                            crosshairImages[0] = Image.createImage("/TX/4.png");
                            // Both crosshair slots use the same file in this mode, so any code
                            // that alternates between them shows no visible change.
                            crosshairImages[1] = Image.createImage("/TX/4.png");
                        }

                    } else {
                        if (stage == 1) {
                            bossPortrait = Image.createImage("/TX/B3_0.png");
                        }
                        if (stage == 0) {
                            bossPortrait = Image.createImage("/TX/B1_0.png");
                        }

                        if (stage == 3) {
                            Image image = Image.createImage("/TX/Z0.png");
                            bossPortrait = cropImage(image, image.getWidth(), image.getHeight(), 2);
                        }

                        heroPortrait = Image.createImage("/TX/Z1.png");
                        // Under nonzero hero only slot 1 is filled.
                        crosshairImages[1] = Image.createImage("/TX/1_0.png");
                    }
                    bkImage = Image.createImage("/TX/BK.png");
                    boxImage = Image.createImage("/TX/BX.png");
                    soundIcon = Image.createImage("/TX/ZK.png");
                    aimImage = Image.createImage("/TX/ZK1.png");
                    explodeImage = Image.createImage("/TX/ZX.png");
                    dropImage = Image.createImage("/TX/ZX1.png");
                    bgOverlay = Image.createImage("/TX/ZM.png");
                    kImage1 = Image.createImage("/TX/k1.png");
                    arrowImage = Image.createImage("/TX/k.png");
                    targetImage = Image.createImage("/TX/x.png");
                    bulletIcons = new Image[10];
                    for (int i = 0; i < bulletIcons.length; i++) {
                        bulletIcons[i] = Image.createImage("/GP_S/" + i + ".png");
                    }
                    baoFrames = new Image[5];
                    for (int i = 0; i < baoFrames.length; i++) {
                        baoFrames[i] = Image.createImage("/bao/" + i + ".png");
                    }
                    frameImages = new Image[12];
                    for (int i = 0; i < frameImages.length; i++) {
                        frameImages[i] = Image.createImage("/S/" + i + ".png");
                    }
                    digitImages = new Image[9];
                    for (int i = 0; i < digitImages.length; i++) {
                        digitImages[i] = Image.createImage("/an/" + i + ".png");
                    }
                    break;
                case 5:
                    coinImages = new Image[4];
                    coinImages[0] = Image.createImage("/i1.png");
                    coinImages[1] = Image.createImage("/i2.png");
                    coinImages[2] = Image.createImage("/i3.png");
                    coinImages[3] = Image.createImage("/i4.png");
                    biaoImage = Image.createImage("/biao.png");
                    // stage 3 takes priority over hero, so in that mode both the alternate
                    // character and the runner renderer are created and the tg frames are not
                    // loaded.
                    if (stage == 3) {
                        rabbitSprite = new PlayerSprite(screenWidth, screenHeight);
                        rabbitSheet = Image.createImage("/4.png");
                        rabbitSheetMirror = Image.createImage("/44.png");
                        wolfSprite = new RunnerSprite(screenWidth, screenHeight);
                        wolfSheet = Image.createImage("/3.png");
                        wolfSheetMirror = cropImage(wolfSheet, wolfSheet.getWidth(), wolfSheet.getHeight(), 2);
                    } else if (hero == 1) {
                        rabbitSprite = new PlayerSprite(screenWidth, screenHeight);
                        rabbitSheet = Image.createImage("/4.png");
                        rabbitSheetMirror = Image.createImage("/44.png");
                        attackSprites = new Image[4];
                        hitSprites = new Image[4];
                        for (int i = 0; i < attackSprites.length; i++) {
                            attackSprites[i] = Image.createImage("/tg/" + i + ".png");
                            hitSprites[i] = cropImage(attackSprites[i], attackSprites[i].getWidth(), attackSprites[i].getHeight(), 2);
                        }
                    } else {
                        wolfSprite = new RunnerSprite(screenWidth, screenHeight);
                        wolfSheet = Image.createImage("/3.png");
                        wolfSheetMirror = cropImage(wolfSheet, wolfSheet.getWidth(), wolfSheet.getHeight(), 2);
                    }
                    switchImage = Image.createImage("/D/k.png");
                    switchImageFlip = cropImage(switchImage, switchImage.getWidth(), switchImage.getHeight(), 2);
                    overlayImage2 = Image.createImage("/D/p0.png");
                    brickImage = Image.createImage("/D/p1.png");
                    diamondFrames = new Image[6];
                    altFrameImages = new Image[6];
                    // Each alternate frame uses transform value 1, while most other derived images
                    // here use 2.
                    for (int i = 0; i < this.diamondFrames.length; ++i) {
                        diamondFrames[i] = Image.createImage("/D/" + i + ".png");
                        altFrameImages[i] = cropImage(diamondFrames[i], diamondFrames[i].getWidth(), diamondFrames[i].getHeight(), 1);
                    }
                    bodyImage = Image.createImage("/D/w.png");
                    coverImage = Image.createImage("/D/w1.png");
                    flameImage = Image.createImage("/D/y.png");
                    break;
                case 6:
                    // buttonImages is reallocated on every pass, so only the slots filled below
                    // are non-null; the others are left null for the drawing code to skip.
                    buttonImages = new Image[6][2];
                    switch (stage) {
                        case 0:
                            bodyImages = new Image[4];
                            for (int i = 0; i < bodyImages.length; i++) {
                                bodyImages[i] = Image.createImage("/MAP/Door/" + i + ".png");
                            }
                            bossFrames = new Image[3];
                            for (int i = 0; i < bossFrames.length; i++) {
                                bossFrames[i] = Image.createImage("/MAP/S/" + i + ".png");
                            }
                            badgeImage = Image.createImage("/MAP/39_0.png");
                            cloudImage2 = Image.createImage("/MAP/39_1.png");
                            sprites = new Image[40];
                            for (int i = 0; i < sprites.length; i++) {
                                // The indices listed here are never loaded, and their slots in the
                                // fresh sprites array stay null.
                                if (i != 6 && i != 7 && i != 8 && i != 16 && i != 10 && i != 22 && i != 21
                                        && i != 17 && i != 20 && i != 18 && i != 19 && i != 13) {
                                    sprites[i] = Image.createImage("/MAP/" + i + ".png");
                                }
                            }
                            // Indices 14 and 34 must stay out of the skip list above; otherwise
                            // cropImage would receive a null source and the exception would end
                            // this case.
                            groundEndFlip = cropImage(sprites[14], sprites[14].getWidth(), sprites[14].getHeight(), 2);
                            effectImage = cropImage(sprites[34], sprites[34].getWidth(), sprites[34].getHeight(), 2);
                            if (mode == 1) {
                                // In mode 1 these slots are cleared after the derived copy of slot
                                // 14 has been made, so groundEndFlip keeps its image while slot
                                // 14 becomes null.
                                sprites[14] = sprites[15] = sprites[16] = sprites[18] = sprites[19] = sprites[23] = null;
                                coinBag = Image.createImage("/sl.png");
                            }
                            // With hero 0, this block ends case 0 of the inner switch, so
                            // the menu, renderer and main scene below are created only for other
                            // difficulties.
                            if (hero == 0) {
                                preySprite = new PlayerInfo(screenWidth, screenHeight);
                                soldierSprite = new GameProgress(screenWidth, screenHeight);
                                for (int i = 0; i < 3; i++) {
                                    buttonImages[i][0] = Image.createImage("/D_R/" + i + ".png");
                                    buttonImages[i][1] = cropImage(buttonImages[i][0], buttonImages[i][0].getWidth(), buttonImages[i][0].getHeight(), 2);
                                }
                                endScene = new EndScene(screenWidth, screenHeight);
                                break;
                            }
                            altEnemySprite = new LevelData2(screenWidth, screenHeight);
                            // In mode 1 the main scene is never built; the break leaves the inner
                            // switch.
                            if (mode == 1) {
                                defaultRenderer = new DefaultRenderer(screenWidth, screenHeight);
                                buttonImages[1][0] = Image.createImage("/D_R/1_0.png");
                                buttonImages[1][1] = Image.createImage("/D_R/1_00.png");
                                buttonImages[5][0] = Image.createImage("/D_R/5.png");
                                buttonImages[5][1] = cropImage(buttonImages[5][0], buttonImages[5][0].getWidth(), buttonImages[5][0].getHeight(), 2);
                                bubbleLeft = Image.createImage("/D_R/t.png");
                                bubbleRight = cropImage(bubbleLeft, bubbleLeft.getWidth(), bubbleLeft.getHeight(), 2);
                                break;
                            }
                            mainScene = new MainScene(screenWidth, screenHeight);
                            for (int i = 0; i < 4; i++) {
                                // Only indices 1 and 3 are loaded. Index 1 gets a separate pressed
                                // image, while index 3 gets a derived copy.
                                if (i != 0 && i != 2) {
                                    buttonImages[i][0] = Image.createImage("/D_R/" + i + "_0.png");
                                    if (i == 1) {
                                        buttonImages[1][1] = Image.createImage("/D_R/1_00.png");
                                    } else {
                                        buttonImages[i][1] = cropImage(buttonImages[i][0], buttonImages[i][0].getWidth(), buttonImages[i][0].getHeight(), 2);
                                    }
                                }
                            }
                            break;
                        case 1:
                        case 2:
                            backdropImages = new Image[30];
                            for (int i = 0; i < backdropImages.length; i++) {
                                // Indices 2, 3, 4, 5, 7, 8, 13, 19 and 21 are skipped in both
                                // modes. stage 2 also skips 11, 14 through 17 and 22 through 29.
                                // Skipped slots stay null.
                                if (i != 13 && i != 2 && i != 3 && i != 8 && i != 4 && (stage == 2 && i != 11
                                        && i != 14 && i != 15 && i != 16 && i != 17 && i != 22 && i != 23
                                        && i != 24 && i != 25 && i != 26 && i != 27 && i != 28 && i != 29
                                        || stage == 1) && i != 5 && i != 7 && i != 21 && i != 19) {
                                    backdropImages[i] = Image.createImage("/MAP1/" + i + ".png");
                                }
                            }
                            if (stage == 1) {
                                trapBeamFrames = new Image[9];
                                for (int i = 0; i < trapBeamFrames.length; i++) {
                                    trapBeamFrames[i] = Image.createImage("/P/h" + i + ".png");
                                }
                                bossImage = Image.createImage("/P/0.png");
                                pImageB = Image.createImage("/P/1.png");
                                jiaImage = Image.createImage("/jia/1.png");
                                jiaImageFlip = Image.createImage("/jia/1_0.png");
                                crateImage = Image.createImage("/jia/0.png");
                                alertImage = Image.createImage("/jia/0_0.png");
                                if (hero == 1) {
                                    defaultRenderer = new DefaultRenderer(screenWidth, screenHeight);
                                    buttonImages[5][0] = Image.createImage("/D_R/5.png");
                                    buttonImages[5][1] = cropImage(buttonImages[5][0], buttonImages[5][0].getWidth(), buttonImages[5][0].getHeight(), 2);
                                    bubbleLeft = Image.createImage("/D_R/t.png");
                                    bubbleRight = cropImage(bubbleLeft, bubbleLeft.getWidth(), bubbleLeft.getHeight(), 2);
                                }
                            }
                            if (stage == 2 && hero == 0) {
                                chopperRenderer = new ChopperRenderer(screenWidth, screenHeight);
                                buttonImages[4][0] = Image.createImage("/D_R/4.png");
                                buttonImages[4][1] = cropImage(buttonImages[4][0], buttonImages[4][0].getWidth(), buttonImages[4][0].getHeight(), 2);
                                dialog = new Dialog(screenWidth, screenHeight);
                                sImage = Image.createImage("/D_R/s.png");
                                cloudImage = cropImage(sImage, sImage.getWidth(), sImage.getHeight(), 2);
                            }
                            // Under hero 0, slot 1 holds the chapter button pair; under any
                            // other difficulty it holds the same pair that stage 0 uses with its
                            // level menu.
                            if (hero == 0) {
                                chapter = new Chapter(screenWidth, screenHeight);
                                buttonImages[1][0] = Image.createImage("/D_R/3.png");
                                buttonImages[1][1] = Image.createImage("/D_R/33.png");
                            } else {
                                altEnemySprite = new LevelData2(screenWidth, screenHeight);
                                buttonImages[1][0] = Image.createImage("/D_R/1_0.png");
                                buttonImages[1][1] = Image.createImage("/D_R/1_00.png");
                            }
                            decorImages = new Image[7];
                            for (int i = 0; i < decorImages.length; i++) {
                                decorImages[i] = Image.createImage("/MAP1/J/" + i + ".png");
                            }
                            dustImage = Image.createImage("/MAP/28.png");
                            barrelImage = Image.createImage("/Door/0.png");
                            barrelLabel = Image.createImage("/Door/1.png");
                            barrelRoll = Image.createImage("/MAP/Door/0.png");
                            if (stage == 1) {
                                // bonusImages is not reallocated here, so it keeps its declared
                                // length of 5 unless other code has replaced the array.
                                for (int i = 0; i < bonusImages.length; i++) {
                                    bonusImages[i] = Image.createImage("/MAP1/M13/" + i + ".png");
                                }
                            }
                            background = new BackgroundLayer(screenWidth, screenHeight);
                            caoImage = Image.createImage("/Cao/0.png");
                            caoImageFlip = cropImage(caoImage, caoImage.getWidth(), caoImage.getHeight(), 2);
                            // The FC images 1 to 7 load only for stage 2, while 10 to 13 load for
                            // both stage 1 and stage 2.
                            if (stage == 2) {
                                bannerImage = Image.createImage("/FC/1.png");
                                fcImage2 = Image.createImage("/FC/2.png");
                                bannerShadowImage = Image.createImage("/FC/3.png");
                                fcImage4 = Image.createImage("/FC/4.png");
                                doorTile = Image.createImage("/FC/5.png");
                                brickTile = Image.createImage("/FC/6.png");
                                fcImage7 = Image.createImage("/FC/7.png");
                            }
                            fcImage10 = Image.createImage("/FC/10.png");
                            fcImage11 = Image.createImage("/FC/11.png");
                            dialogImage = Image.createImage("/FC/12.png");
                            fcImage13 = Image.createImage("/FC/13.png");
                            break;
                        case 3:
                            cloudFrames = new Image[4];
                            if (hero == 0) {
                                for (int i = 0; i < cloudFrames.length; i++) {
                                    cloudFrames[i] = Image.createImage("/tc" + i + ".png");
                                }
                            } else {
                                // Slots 2 and 3 are derived from slots 0 and 1, so the loop must
                                // fill the lower slots first; ascending order guarantees that.
                                for (int i = 0; i < cloudFrames.length; i++) {
                                    if (i > 1) {
                                        cloudFrames[i] = cropImage(cloudFrames[i - 2], cloudFrames[i - 2].getWidth(), cloudFrames[i - 2].getHeight(), 2);
                                    } else {
                                        cloudFrames[i] = Image.createImage("/c" + i + ".png");
                                    }
                                }
                            }
                            map2Frames = new Image[2];
                            for (int i = 0; i < map2Frames.length; i++) {
                                map2Frames[i] = Image.createImage("/MAP2/" + i + ".png");
                            }
                            break;
                        // Other stage values load nothing in this step, but the button array has
                        // already been reset.
                        default:
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            System.out.println("kkkkkkkkkkkk");
        }

    }

    /**
     * Draws a marker over each live slot, then consumes pending slots when the attack frame is
     * reached. Only runs while specialAttacking is set; that flag is cleared once the trigger frame
     * passes, so the consume step fires once per attack.
     */
    public void drawEntities(Graphics graphics) {
        if (specialAttacking) {
            for (int index = 0; index < particles.length; index++) {
                // Slot columns as used here: [0] live flag, [1]/[2] x/y, [3] index into entities,
                // [4] pending flag, [5] frame counter, [6] image variant. Only frame counters 1
                // and 2 draw, picking image index 0 or 1.
                if (particles[index][0] == 1 && (particles[index][5] == 1 || particles[index][5] == 2)) {
                    if (particles[index][6] == 2) {
                        // Images are centred on the slot point and lifted 25 pixels above it.
                        // Variant 2 uses comboImages, variant 1 the flipped corner frame, anything
                        // else the plain one.
                        graphics.drawImage(comboImages[particles[index][5] - 1], particles[index][1] - comboImages[particles[index][5] - 1].getWidth() / 2, particles[index][2] - 25 - comboImages[particles[index][5] - 1].getHeight() / 2, 0);
                    } else if (particles[index][6] == 1) {
                        graphics.drawImage(cornerFramesFlip[particles[index][5] - 1], particles[index][1] - cornerFramesFlip[particles[index][5] - 1].getWidth() / 2, particles[index][2] - 25 - cornerFramesFlip[particles[index][5] - 1].getHeight() / 2, 0);
                    } else {
                        graphics.drawImage(cornerFrames[particles[index][5] - 1], particles[index][1] - cornerFrames[particles[index][5] - 1].getWidth() / 2, particles[index][2] - 25 - cornerFrames[particles[index][5] - 1].getHeight() / 2, 0);
                    }
                    // The counter advances each draw and parks at 3, so each marker is shown for
                    // exactly two frames and then stays hidden while the slot is still live.
                    particles[index][5]++;
                    if (particles[index][5] > 2) {
                        particles[index][5] = 3;
                    }
                }
                // The frame that applies the hit depends on hero: frame 13 when it is 0,
                // frame 9 otherwise.
                int condition;
                if (hero == 0) {
                    condition = 13;
                } else {
                    condition = 9;
                }
                if ((animState == 32 || animState == 33) && actionFrame == condition) {
                    // Every live slot is cleared and its entity is hit in the same pass, so one
                    // attack affects all marked targets at once.
                    if (particles[index][0] == 1) {
                        particles[index][0] = 0;
                        // Entity types 2 to 5 lose 200 from column 11, clamped at 0 so it never
                        // goes negative. For example 150 becomes 0, not -50.
                        if (entities[particles[index][3]][3] == 2 || entities[particles[index][3]][3] == 3 || entities[particles[index][3]][3] == 4 || entities[particles[index][3]][3] == 5) {
                            entities[particles[index][3]][11] = entities[particles[index][3]][11] - 200;
                            if (entities[particles[index][3]][11] < 0) {
                                entities[particles[index][3]][11] = 0;
                            }
                            entities[particles[index][3]][6] = 0;
                            entities[particles[index][3]][9] = 5;
                            // Type 2 picks states 14/15 and types 3 to 5 pick 13/12, chosen by
                            // column 4 (value 1 versus anything else).
                            if (entities[particles[index][3]][3] == 2) {
                                if (entities[particles[index][3]][4] == 1) {
                                    entities[particles[index][3]][5] = 14;
                                } else {
                                    entities[particles[index][3]][5] = 15;
                                }
                            } else if (entities[particles[index][3]][4] == 1) {
                                entities[particles[index][3]][5] = 13;
                            } else {
                                entities[particles[index][3]][5] = 12;
                            }
                        } else {
                            // Type 1 zeroes column 11 outright, while type 0 sets it to 1. Any
                            // other type outside 0 to 5 only gets columns 6 and 9 changed.
                            if (entities[particles[index][3]][3] == 1) {
                                if (hero == 0) {
                                    if (entities[particles[index][3]][8] == 0) {
                                        entities[particles[index][3]][5] = 20;
                                    } else {
                                        entities[particles[index][3]][5] = 21;
                                    }
                                } else {
                                    if (entities[particles[index][3]][4] == 1) {
                                        entities[particles[index][3]][5] = 8;
                                    } else {
                                        entities[particles[index][3]][5] = 9;
                                    }
                                    entities[particles[index][3]][17] = 0;
                                }
                                entities[particles[index][3]][11] = 0;
                            } else if (entities[particles[index][3]][3] == 0) {
                                if (entities[particles[index][3]][8] == 0) {
                                    entities[particles[index][3]][5] = 18;
                                } else {
                                    entities[particles[index][3]][5] = 19;
                                }
                                entities[particles[index][3]][11] = 1;
                            }
                            entities[particles[index][3]][6] = 0;
                            if (hero == 0) {
                                entities[particles[index][3]][9] = 10;
                            } else {
                                entities[particles[index][3]][9] = 3;
                                // When hero is non-zero, a hit on a type 0, type 1 or other
                                // non-2..5 entity also sets gameOverTimer to 2.
                                gameOverTimer = 2;
                            }
                        }
                    }
                    // Cleared inside the slot loop, but the animState and actionFrame test gives
                    // the same result for every slot, so all slots are still handled in this pass.
                    specialAttacking = false;
                }
            }
        }
    }

    /**
     * Only acts during states 30 or 31. It jumps the player to the first pending slot, or ends the
     * chain when none are left.
     */
    public void handleTap() {
        if (animState == 31 || animState == 30) {
            boolean noPendingSlot = true;
            int index = 0;
            while (index < particles.length) {
                // Only the first live slot with the pending flag is handled per tap, because of
                // the break below.
                if (particles[index][0] == 1 && particles[index][4] == 1) {
                    noPendingSlot = false;
                    // Position and facing are set only on the slot's first tap (counter 0). State
                    // 31 is used when the slot lies left of the player and 30 otherwise, and the
                    // slot's variant records that side.
                    if (particles[index][5] == 0) {
                        if (playerX > particles[index][1]) {
                            // When hero is 1 and the slot is on the player's own row,
                            // variant 2 is chosen instead of a side-specific frame.
                            if (hero == 1 && playerY == particles[index][2]) {
                                particles[index][6] = 2;
                            } else {
                                particles[index][6] = 0;
                            }
                            playerX = particles[index][1];
                            playerY = particles[index][2];
                            animState = 31;
                        } else {
                            if (hero == 1 && playerY == particles[index][2]) {
                                particles[index][6] = 2;
                            } else {
                                particles[index][6] = 1;
                            }
                            playerX = particles[index][1];
                            playerY = particles[index][2];
                            animState = 30;
                        }
                    }
                    actionFrame = 0;
                    particles[index][5]++;
                    // A second tap on the same slot clears its pending flag and resets its
                    // counter, so the next tap moves on to the next pending slot.
                    if (particles[index][5] > 1) {
                        particles[index][4] = 0;
                        particles[index][5] = 0;
                    }
                    break;
                }
                index++;
            }
            // With no pending slot left, the player returns to the position held in
            // currentItem/energy, the tiled background fades back (bgFade 2), and the finishing
            // attack state is chosen from facing.
            if (noPendingSlot) {
                bgFade = 2;
                playerX = currentItem;
                playerY = savedY;
                // A facing outside these listed values leaves animState unchanged, so the tap
                // state stays as it was.
                if (facing == 0 || facing == 1 || facing == 2 || facing == 6) {
                    animState = 33;
                }
                if (facing == 3 || facing == 7) {
                    animState = 32;
                }
                actionFrame = 0;
            }
        }
    }

    /**
     * Step 1 loads the seven grenade images; when hero is 1, the first four come from the
     * "tt" set. Step 2 loads the logo and a background chosen by hero. Other steps load
     * nothing.
     */
    public void loadImages(int step) {
        try {
            switch (step) {
                case 1:
                    grenadeTypes = new Image[7];
                    for (int i = 0; i < grenadeTypes.length; i++) {
                        if (hero == 1 && i < 4) {
                            grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                        } else {
                            grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                        }
                    }
                    break;
                case 2:
                    logoImage = Image.createImage("/LOAD/1.png");
                    if (hero == 0) {
                        backgroundImage = Image.createImage("/LOAD/0.png");
                    } else {
                        backgroundImage = Image.createImage("/LOAD/00.png");
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each call grows black bars from the top and bottom by 40 pixels, and runs the loading step
     * named by curveIndex before advancing it. At 4 steps the bars cover 160 pixels each, which
     * fills a 320-pixel screen.
     */
    public void drawGuide(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, curveIndex * 40);
        graphics.fillRect(0, screenHeight - curveIndex * 40, screenWidth, curveIndex * 40);
        loadImages(curveIndex);
        curveIndex++;
        // curveIndex stays pinned at 4, so this block runs on every later call until screenState
        // changes.
        if (curveIndex > 4) {
            curveIndex = 4;
            if (!bonusActive) {
                if (hero == 0) {
                    // Progress counters are capped at 2, for example 2 stays 2 after another
                    // clear. The counter used depends on hero.
                    levelA++;
                    if (levelA > 2) {
                        levelA = 2;
                    }
                    displayLevel = levelA;
                } else {
                    bestScore++;
                    if (bestScore > 2) {
                        bestScore = 2;
                    }
                    displayLevel = bestScore;
                }
                saveProgress();
                bonusTimer = 2;
                screenState = 108;
                fadeFlag = false;
            } else if (!gameOver && !exitDone) {
                bonusTimer = 2;
                screenState = 108;
                fadeFlag = false;
            } else {
                // A quit from the pause menu closes it here, or it would reopen in the next game
                // with the quit still chosen.
                buttonPressed = false;
                bonusTimer = 1;
                screenState = 108;
                fadeFlag = false;
            }
        }
    }

    /**
     * Tiles cover the screen with one extra row and column, so 240x320 draws 8x11 tiles of 32
     * pixels.
     */
    public void drawBackground4(Graphics graphics) {
        for (int row = 0; row < screenHeight / 32 + 1; row++) {
            for (int col = 0; col < screenWidth / 32 + 1; col++) {
                graphics.drawImage(tileImages[armorLevel], col * 32, row * 32, 0);
            }
        }
        // bgFade 1 steps the tile index up to 2 and holds there. bgFade 2 steps it down and resets
        // the fade at 0, so armorLevel stays within 0 to 2 for tileImages.
        if (bgFade == 1) {
            armorLevel++;
            if (armorLevel > 2) {
                armorLevel = 2;
            }
        }
        if (bgFade == 2) {
            armorLevel--;
            if (armorLevel < 0) {
                armorLevel = 0;
                bgFade = 0;
            }
        }
    }

    /**
     * Loads the data for the current stage and sets the start position, camera and counters. mode 1
     * selects the bonus layout regardless of stage.
     */
    public void loadLevel() {
        LevelData levels = new LevelData();
        bounceData = levels.bouncePoints[stage];
        if (mode == 0) {
            itemPoints = levels.itemPoints[stage];
        } else {
            itemPoints = levels.bonusItemPoints[stage];
        }
        levelMap = levels.levelMaps[stage];
        collisionMap = levels.collisionMaps[stage];
        objects = levels.objectMaps[stage];
        Object dataSource = null;
        // The itemTable rows 0, 4 and 5 are rewritten per hero, because earlier loads may
        // have changed them. Rows not listed here keep their values.
        if (hero == 0) {
            itemTable[0][0] = 11;
            itemTable[0][1] = 200;
            itemTable[4][0] = 8;
            itemTable[4][1] = 2200;
            itemTable[5][0] = 6;
            itemTable[5][1] = 400;
            if (mode == 1) {
                dataSource = new BonusStageEnemies();
                entities = ((BonusStageEnemies) (dataSource)).enemies;
                dataSource = null;
            } else {
                if (stage == 3) {
                    dataSource = new BossEnemies();
                    entities = ((BossEnemies) (dataSource)).enemies;
                    dataSource = null;
                } else {
                    dataSource = new StageEnemies();
                    entities = ((StageEnemies) (dataSource)).enemies[stage];
                    dataSource = null;
                }
            }
        } else {
            itemTable[0][0] = 10;
            itemTable[0][1] = 170;
            itemTable[4][0] = 9;
            itemTable[4][1] = 2200;
            itemTable[5][0] = 5;
            itemTable[5][1] = 400;
            if (mode == 1) {
                dataSource = new BonusStageEnemies();
                entities = ((BonusStageEnemies) (dataSource)).enemies;
                dataSource = null;
            } else {
                if (stage == 3) {
                    dataSource = new BossEnemiesAlt();
                    entities = ((BossEnemiesAlt) (dataSource)).enemies;
                    dataSource = null;
                } else {
                    dataSource = new StageEnemiesAlt();
                    entities = ((StageEnemiesAlt) (dataSource)).enemies[stage];
                    dataSource = null;
                }
            }
        }
        if (mode == 1) {
            playerX = 120;
            playerY = 290;
            // Offsets derived from the screen height. For a 320 height they give 96, 128 and 64.
            backgroundScrollZ = ((480 - screenHeight) - 64);
            backgroundScrollY = ((480 - screenHeight) - 32);
            backgroundScrollX = ((480 - screenHeight) - 96);
            bonusTime = 3240;
            animTick = 3800;
            cameraX = 3400;
            cameraY = (480 - screenHeight);
            floorLevel = 0;
            floorCount = 1;
            health = 100;
        } else {
            switch (stage) {
                case 0:
                    playerX = 120;
                    playerY = 290;
                    backgroundScrollZ = ((480 - screenHeight) - 64);
                    backgroundScrollY = ((480 - screenHeight) - 32);
                    backgroundScrollX = ((480 - screenHeight) - 96);
                    bonusTime = 0;
                    animTick = 4500;
                    if (hero == 0) {
                        playerX = 60;
                        cameraX = 0;
                        cameraY = (480 - screenHeight);
                        floorLevel = 0;
                        floorCount = 1;
                        health = 20;
                    } else {
                        cameraX = 850;
                        // 960 minus the screen height starts the camera so the bottom edge sits at
                        // y 960, which gives 640 for a 320 height.
                        cameraY = (960 - screenHeight);
                        floorLevel = 1;
                        floorCount = 2;
                        health = 100;
                    }
                    break;
                case 1:
                    backgroundScrollZ = ((480 - screenHeight) - 64);
                    backgroundScrollY = ((480 - screenHeight) - 32);
                    backgroundScrollX = ((480 - screenHeight) - 96);
                    if (hero == 0) {
                        playerX = 120;
                        playerY = 290;
                        cameraX = 0;
                        cameraY = (480 - screenHeight);
                        bonusTime = 0;
                        animTick = 3000;
                        floorLevel = 0;
                        floorCount = 1;
                        health = 100;
                    } else {
                        playerX = 180;
                        playerY = 290;
                        cameraX = 0;
                        cameraY = (960 - screenHeight);
                        bonusTime = 0;
                        animTick = 3000;
                        floorLevel = 1;
                        floorCount = 2;
                    }
                    break;
                case 2:
                    backgroundScrollZ = ((480 - screenHeight) - 64);
                    backgroundScrollY = ((480 - screenHeight) - 32);
                    backgroundScrollX = ((480 - screenHeight) - 96);
                    // This branch leaves health unchanged, unlike the hero 1 case.
                    if (hero == 0) {
                        playerX = 120;
                        playerY = 277;
                        cameraX = 0;
                        cameraY = 90;
                        bonusTime = 0;
                        animTick = 4200;
                        floorLevel = 0;
                        floorCount = 2;
                    } else {
                        playerX = 120;
                        playerY = 290;
                        // Starts the camera at the right end, with 4200 as the far edge, giving
                        // 3960 for a 240 width.
                        cameraX = 4200 - screenWidth;
                        cameraY = (960 - screenHeight);
                        bonusTime = 0;
                        animTick = 4200;
                        floorLevel = 0;
                        floorCount = 2;
                        health = 100;
                    }
                    break;
                case 3:
                    playerX = 60;
                    playerY = 260;
                    // Stage 3 sets bonusStage, and nothing in this method clears it when another
                    // stage is loaded.
                    bonusStage = true;
                    cameraX = 0;
                    cameraY = 0;
                    bonusTime = 0;
                    animTick = 240;
                    floorLevel = 0;
                    floorCount = 1;
                    health = 100;
                    break;
            }
        }
    }

  
  /**
   * Draws every active entity and, unless the game is paused by an overlay flag, advances its
   * animation and AI in the same pass. Each row of entities is one entity: [0] is the active flag,
   * [1] and [7] add up to the world x, [2] is the world y, [3] is the type, [4] is the facing
   * toward the player, [5] is the animation, [6] is the frame, [9] is the state, [10] is a tick
   * counter and [11] is health or a done flag. Screen x is always [1] - cameraX + [7].
   */
  public void paintSprites(Graphics g)
  {
    for (int i = 0; i < entities.length; i++)
    {
      // The box is 20 px either side of the entity and 50 px above its feet. Some entities are
      // processed even when off screen: a type 1 entity in state 6 keeps falling from y = -50,
      // boss types keep acting in boss mode, and every entity is processed while mode is 1.
      if ((isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50)) || ((entities[i][3] == 1) && (entities[i][9] == 6)) || ((bossFightStarted) && (entities[i][3] > 1)) || (mode == 1)) {
        if (entities[i][0] == 1)
        {
          // The type in [3] picks both the renderer and the behaviour. It also indexes
          // buttonImages, which has 6 rows, and damageTable, which has 8 entries.
          switch (entities[i][3])
          {
          case 0: 
            if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50))
            {
              // The renderer chosen here must match the one used to find lastFrame below.
              // Otherwise [6] is checked against a different frame table.
              if (stage == 0) {
                if (hero == 0) {
                  preySprite.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                } else {
                  altEnemySprite.draw(g, buttonImages[1][0], buttonImages[1][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                }
              }
              if ((stage == 1) || (stage == 2)) {
                if (hero == 0) {
                  chapter.draw(g, buttonImages[1][0], buttonImages[1][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6], 0);
                } else {
                  altEnemySprite.draw(g, buttonImages[1][0], buttonImages[1][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                }
              }
              // Effect overlays for the hit animations use effectImages 5..8 for [6] from 1 to 4.
              // Animation 18 is drawn at the entity x; the others are drawn 30 px to the left.
              if ((entities[i][6] > 0) && (entities[i][6] < 5) && ((entities[i][5] == 18) || (entities[i][5] == 8) || (entities[i][5] == 10) || (entities[i][5] == 12))) {
                if (entities[i][5] == 18) {
                  g.drawImage(effectImages[(entities[i][6] + 4)], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset - 60, 0);
                } else {
                  g.drawImage(effectImages[(entities[i][6] + 4)], entities[i][1] - cameraX + entities[i][7] - 30, entities[i][2] - cameraY + bobOffset - 60, 0);
                }
              }
              // The mirrored set uses effectImages 9..12. The non-18/19 variants are drawn 30 px
              // to the right.
              if ((entities[i][6] > 0) && (entities[i][6] < 5) && ((entities[i][5] == 19) || (entities[i][5] == 9) || (entities[i][5] == 11) || (entities[i][5] == 13))) {
                if (entities[i][5] == 19) {
                  g.drawImage(effectImages[(entities[i][6] + 8)], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset - 60, 0);
                } else {
                  g.drawImage(effectImages[(entities[i][6] + 8)], entities[i][1] - cameraX + entities[i][7] + 30, entities[i][2] - cameraY + bobOffset - 60, 0);
                }
              }
              // Frames 2..6 map to effectImages 0..4 and to rows 0..4 of the offset tables. Any
              // frame outside 2..6 would go out of range, which is why the guard is strict.
              if ((entities[i][6] > 1) && (entities[i][6] < 7) && (((hero == 0) && ((entities[i][5] == 7) || (entities[i][5] == 6))) || ((hero == 1) && ((entities[i][5] == 9) || (entities[i][5] == 8)))))
              {
                int[][] evenOffsets = { { 0, -104 }, { -5, -105 }, { -8, -106 }, { -18, -14 }, { -18, -14 } };
                int[][] oddOffsets = { { -14, -104 }, { -15, -105 }, { -33, -106 }, { -69, -14 }, { -59, -14 } };
                if ((entities[i][5] == 7) || (entities[i][5] == 9)) {
                  g.drawImage(effectImages[(entities[i][6] - 2)], entities[i][1] - cameraX + entities[i][7] + oddOffsets[(entities[i][6] - 2)][0], entities[i][2] - cameraY + bobOffset + oddOffsets[(entities[i][6] - 2)][1], 0);
                }
                if ((entities[i][5] == 6) || (entities[i][5] == 8)) {
                  g.drawImage(effectImages[(entities[i][6] - 2)], entities[i][1] - cameraX + entities[i][7] + evenOffsets[(entities[i][6] - 2)][0], entities[i][2] - cameraY + bobOffset + evenOffsets[(entities[i][6] - 2)][1], 0);
                }
              }
            }
            // When [13] is 1 the entity carries a pickup. [8] picks which blink strip is shown,
            // and [14] selects the frame in that strip.
            if (entities[i][13] == 1)
            {
              if (entities[i][8] == 1)
              {
                if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50)) {
                  g.drawImage(blinkOn[entities[i][14]], entities[i][1] - cameraX + entities[i][7] - 10, entities[i][2] - cameraY + bobOffset - 35, 0);
                }
                // The blink phase flips even when the entity is off screen. This keeps its rhythm
                // steady when it scrolls back into view.
                entities[i][14] = (1 - entities[i][14]);
              }
              else
              {
                if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50)) {
                  g.drawImage(blinkOff[entities[i][14]], entities[i][1] - cameraX + entities[i][7] - 8, entities[i][2] - cameraY + bobOffset - 35, 0);
                }
                entities[i][14] = (1 - entities[i][14]);
              }
              // The player picks the item up on contact. The two clauses on animState and
              // actionFrame skip contact during the middle frames of the two move pairs, that is
              // frames 2..5 for 10/11 and frames 3..6 for 24/25.
              if ((!specialAttacking) && (playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 10) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 10) && (playerY > entities[i][2] - cameraY + bobOffset - 20) && (playerY - 20 < entities[i][2] - cameraY + bobOffset) && ((animState != 10) && (animState != 11) || (actionFrame <= 1) || (actionFrame >= 6)) && ((animState != 24) && (animState != 25) || (actionFrame <= 2) || (actionFrame >= 7)))
              {
                if (hero == 0) {
                  if (entities[i][8] == 0) {
                    entities[i][5] = 18;
                  } else {
                    entities[i][5] = 19;
                  }
                } else if (entities[i][8] == 0) {
                  entities[i][5] = 20;
                } else {
                  entities[i][5] = 21;
                }
                // [11] = 1 makes the entity deactivate once the current animation ends. [9] = 10
                // takes it out of the patrol states.
                entities[i][6] = 0;
                entities[i][11] = 1;
                entities[i][9] = 10;
                entities[i][13] = 0;
                // One pickup per contact is queued into the first free slot. If all 10 slots are
                // taken the drop is silently skipped.
                for (int slot = 0; slot < dropQueue.length; slot++) {
                  if (dropQueue[slot][0] == 0)
                  {
                    dropQueue[slot][0] = 1;
                    dropQueue[slot][1] = (entities[i][1] + entities[i][7]);
                    dropQueue[slot][2] = (entities[i][2] + bobOffset);
                    dropQueue[slot][3] = 0;
                    break;
                  }
                }
              }
            }
            // Every flag here pauses the world. Animation, AI and damage run only when none of
            // them is set, so a new overlay flag must be added to all four copies of this guard.
            if ((!introPlaying) && (!cutscene) && (health != 0) && (!cutsceneActive) && (!dialogOpen) && (!purchaseSuccessShown) && (!hasStar) && (!checkpointHit) && (!busy) && (!gameOver) && (!buttonPressed) && (!gravityDown) && (!falling) && (!attacking) && (!bulletActive) && (!bulletBlocked) && (cameraMode == 0) && (!specialAttacking) && (!dying) && (!confirmOpen))
            {
              entities[i][6] += 1;
              int lastFrame = 0;
              if (stage == 0) {
                if (hero == 0) {
                  lastFrame = preySprite.frames[entities[i][5]].length - 1;
                } else {
                  lastFrame = altEnemySprite.frames[entities[i][5]].length - 1;
                }
              }
              if ((stage == 1) || (stage == 2)) {
                if (hero == 0) {
                  lastFrame = chapter.frames[entities[i][5]].length - 1;
                } else {
                  lastFrame = altEnemySprite.frames[entities[i][5]].length - 1;
                }
              }
              // At the end of the animation the frame wraps to 0. An entity marked with [11] = 1
              // is then removed, and if it carried a pickup, that pickup is placed into
              // bonusTable.
              if (entities[i][6] > lastFrame)
              {
                entities[i][6] = 0;
                if (entities[i][11] == 1)
                {
                  if (mode == 1) {
                    killCount += 1;
                  }
                  entities[i][0] = 0;
                  if (entities[i][13] == 1) {
                    for (int slot = 0; slot < bonusTable.length; slot++) {
                      if (bonusTable[slot][0] == 0)
                      {
                        bonusTable[slot][0] = 1;
                        bonusTable[slot][1] = (entities[i][1] + entities[i][7]);
                        bonusTable[slot][2] = entities[i][2];
                        bonusTable[slot][3] = entities[i][8];
                        bonusTable[slot][4] = 0;
                        bonusTable[slot][5] = 0;
                        bonusTable[slot][6] = 0;
                        break;
                      }
                    }
                  }
                }
              }
              if (playerX > entities[i][1] - cameraX + entities[i][7]) {
                entities[i][4] = 1;
              } else {
                entities[i][4] = 0;
              }
              // The grab moves 20/21 take effect only on action frame 4, and only when the player
              // faces the entity. Without a pickup, the grab heals 20, capped at 100. The first
              // pickup grants the laser; a second one while the laser is held sets dying.
              if (((animState == 21) || (animState == 20)) && (playerX + 50 > entities[i][1] - cameraX + entities[i][7]) && (playerX < entities[i][1] - cameraX + entities[i][7] + 50) && (playerY > entities[i][2] - cameraY - 20) && (playerY - 20 < entities[i][2] - cameraY))
              {
                if ((animState == 20) && (playerX < entities[i][1] - cameraX + entities[i][7]) && (actionFrame == 4))
                {
                  entities[i][0] = 0;
                  if (entities[i][13] != 1)
                  {
                    health += 20;
                    if (health > 100) {
                      health = 100;
                    }
                  }
                  else if (!hasLaser)
                  {
                    transitioning = false;
                    if ((facing == 3) || (facing == 7)) {
                      animState = 0;
                    }
                    if ((facing == 2) || (facing == 6)) {
                      animState = 1;
                    }
                    actionFrame = 0;
                    attacking = true;
                    attackTimer = 0;
                    attackType = 6;
                    hasLaser = true;
                  }
                  else
                  {
                    dying = true;
                    chargeLevel = 0;
                  }
                }
                if ((animState == 21) && (playerX > entities[i][1] - cameraX + entities[i][7]) && (actionFrame == 4))
                {
                  entities[i][0] = 0;
                  if (entities[i][13] != 1)
                  {
                    health += 20;
                    if (health > 100) {
                      health = 100;
                    }
                  }
                  else if (!hasLaser)
                  {
                    transitioning = false;
                    if ((facing == 3) || (facing == 7)) {
                      animState = 0;
                    }
                    if ((facing == 2) || (facing == 6)) {
                      animState = 1;
                    }
                    actionFrame = 0;
                    attacking = true;
                    attackTimer = 0;
                    attackType = 6;
                    hasLaser = true;
                  }
                  else
                  {
                    dying = true;
                    chargeLevel = 0;
                  }
                }
              }
              // Frame 4 of move 6/7 reaches 55 px to the side of the player. The first entity
              // inside a 40 px window is snapped to that point. The collided flag lets only one
              // entity be caught per use.
              if ((!attackLocked) && (actionFrame == 4) && ((animState == 6) || (animState == 7)))
              {
                int reach = 0;
                if (animState == 6) {
                  reach = 55;
                }
                if (animState == 7) {
                  reach = -55;
                }
                if ((hero == 0) && (entities[i][9] != 2) && (stage == 0) && (entities[i][1] - cameraX + entities[i][7] + 10 > playerX + reach - 20) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX + reach + 20) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (!collided))
                {
                  collided = true;
                  entities[i][1] = (playerX + reach + cameraX - entities[i][7]);
                  if (entities[i][12] == 0)
                  {
                    // Lifts the caught entity 10 px once. [12] records the lift so that it is
                    // undone exactly once on release.
                    entities[i][2] -= 10;
                    entities[i][12] = 1;
                  }
                  entities[i][9] = 3;
                  if (entities[i][4] == 1) {
                    entities[i][5] = 20;
                  } else {
                    entities[i][5] = 21;
                  }
                  entities[i][6] = 0;
                }
              }
              // The frame on which the ranged strike lands depends on hero: frame 12 when
              // it is 0, frame 6 otherwise.
              int strikeFrame;
              if (hero == 0) {
                strikeFrame = 12;
              } else {
                strikeFrame = 6;
              }
              if ((fireHeld) && (actionFrame == strikeFrame) && ((animState == 6) || (animState == 7)))
              {
                int minX = 0;
                int maxX = 0;
                if (animState == 6)
                {
                  minX = 35;
                  maxX = 148;
                }
                if (animState == 7)
                {
                  minX = -148;
                  maxX = -35;
                }
                // The strike hits anything 35..148 px in front of the player, plus a 10 px
                // half-width for the entity, and within 20 px vertically.
                if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX + minX) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX + maxX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                {
                  hitCount += 1;
                  hasBest = false;
                  flashMessage = true;
                  bannerType += 1;
                  bannerIndex = 0;
                  messageTimer = 0;
                  if (entities[i][12] == 1)
                  {
                    entities[i][2] += 10;
                    entities[i][12] = 0;
                  }
                  entities[i][9] = 2;
                }
              }
              else
              {
                // Close range while facing left is a 30 px window behind playerX. The check [9]
                // != 2 keeps a single press from counting the same entity again.
                if (((facing == 2) || (facing == 6)) && (entities[i][1] - cameraX + entities[i][7] > playerX - 30) && (entities[i][1] - cameraX + entities[i][7] < playerX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 2))
                {
                  entities[i][9] = 2;
                  hitCount += 1;
                  hasBest = false;
                }
                if (((facing == 3) || (facing == 7)) && (entities[i][1] - cameraX + entities[i][7] > playerX) && (entities[i][1] - cameraX + entities[i][7] < playerX + 30) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 2))
                {
                  entities[i][9] = 2;
                  hitCount += 1;
                  hasBest = false;
                }
              }
              if (entities[i][9] == 3) {
                // bobOffset is one shared field, not a per-entity value. Toggling it between 0 and
                // 2 makes a held entity shake, and every entity drawn after this one in the same
                // frame uses the same value.
                bobOffset = 2 - bobOffset;
              } else {
                bobOffset = 0;
              }
              // A hit entity picks its knockdown animation from gameOverTimer: 6/7 for 2, 12/13
              // for 1, 8/9 otherwise. Difficulty 1 uses the next pair up. The break ends this
              // entity's update for the frame.
              if ((entities[i][9] == 2) && (entities[i][11] == 0))
              {
                if (gameOverTimer == 2)
                {
                  if (hero == 0) {
                    if (entities[i][4] == 1) {
                      entities[i][5] = 6;
                    } else {
                      entities[i][5] = 7;
                    }
                  } else if (entities[i][4] == 1) {
                    entities[i][5] = 8;
                  } else {
                    entities[i][5] = 9;
                  }
                  entities[i][6] = 0;
                  entities[i][11] = 1;
                  break;
                }
                if (gameOverTimer == 1)
                {
                  if (hero == 0) {
                    if (entities[i][4] == 1) {
                      entities[i][5] = 12;
                    } else {
                      entities[i][5] = 13;
                    }
                  } else if (entities[i][4] == 1) {
                    entities[i][5] = 14;
                  } else {
                    entities[i][5] = 15;
                  }
                  entities[i][6] = 0;
                  entities[i][11] = 1;
                  break;
                }
                if (hero == 0) {
                  if (entities[i][4] == 1) {
                    entities[i][5] = 8;
                  } else {
                    entities[i][5] = 9;
                  }
                } else if (entities[i][4] == 1) {
                  entities[i][5] = 10;
                } else {
                  entities[i][5] = 11;
                }
                entities[i][6] = 0;
                entities[i][11] = 1;
                break;
              }
              if (entities[i][9] == 0)
              {
                if (entities[i][8] == 0) {
                  if (entities[i][13] == 1)
                  {
                    // The patrol offset [7] runs from 0 to limit. Moving at 6 px a frame, an
                    // offset starting at 0 reaches 200 after 34 frames (204, clamped to 200). It
                    // then rests in state 1.
                    int limit;
                    if (mode == 1) {
                      limit = 410;
                    } else {
                      limit = 200;
                    }
                    if (stage == 2) {
                      limit = 160;
                    }
                    entities[i][7] += 6;
                    if (entities[i][7] > limit)
                    {
                      entities[i][7] = limit;
                      entities[i][9] = 1;
                      entities[i][6] = 0;
                      entities[i][5] = 0;
                    }
                  }
                  else
                  {
                    entities[i][7] += 4;
                    if (entities[i][7] > 100)
                    {
                      entities[i][7] = 100;
                      entities[i][9] = 1;
                      entities[i][6] = 0;
                      entities[i][5] = 0;
                    }
                  }
                }
                if (entities[i][8] == 1)
                {
                  if (entities[i][13] == 1) {
                    entities[i][7] -= 6;
                  } else {
                    entities[i][7] -= 4;
                  }
                  if (entities[i][7] < 0)
                  {
                    entities[i][7] = 0;
                    entities[i][9] = 1;
                    entities[i][6] = 0;
                    entities[i][5] = 1;
                  }
                }
                // A patrolling entity skips the rest of the update for this frame.
                break;
              }
              if (entities[i][9] == 1)
              {
                entities[i][10] += 1;
                // The entity rests 11 ticks at each end, since the test is > 10. It then reverses
                // [8] and starts the walk animation for the new direction.
                if (entities[i][10] > 10)
                {
                  entities[i][10] = 0;
                  entities[i][9] = 0;
                  entities[i][8] = (1 - entities[i][8]);
                  if (entities[i][8] == 0) {
                    entities[i][5] = 2;
                  } else {
                    entities[i][5] = 3;
                  }
                  entities[i][6] = 0;
                }
              }
            }
            break;
          case 1: 
          {
            // altAnim is filled in only when the entity is drawn in the alternate variant.
            // Otherwise it keeps 0, and that is the value the frame count below reads when [17] is
            // 2.
            int altAnim = 0;
            if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50))
            {
              if (stage == 0) {
                if (hero == 0) {
                  soldierSprite.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                } else {
                  altEnemySprite.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                }
              }
              if ((stage == 1) || (stage == 2))
              {
                if (entities[i][17] == 3)
                {
                  int auraOffset;
                  // Even animations face one way and odd animations the other. The aura is shifted
                  // to suit, and its frame cycles through 0..5.
                  if (entities[i][5] % 2 == 0) {
                    auraOffset = -26;
                  } else {
                    auraOffset = -9;
                  }
                  drawParts(g, entities[i][1] - cameraX + entities[i][7] + auraOffset, entities[i][2] - cameraY + bobOffset - 20, entities[i][6] % 6);
                }
                if (hero == 0)
                {
                  chapter.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6], 1);
                }
                else if (entities[i][17] == 2)
                {
                  altAnim = entities[i][5];
                  // In variant [17] == 2 the base animations 0..7, 12 and 13 are redrawn with
                  // their alternate set 22..31. Any other animation is drawn unchanged.
                  switch (entities[i][5])
                  {
                  case 0: 
                    altAnim = 22;
                    break;
                  case 1: 
                    altAnim = 23;
                    break;
                  case 2: 
                    altAnim = 24;
                    break;
                  case 3: 
                    altAnim = 25;
                    break;
                  case 4: 
                    altAnim = 26;
                    break;
                  case 5: 
                    altAnim = 27;
                    break;
                  case 6: 
                    altAnim = 28;
                    break;
                  case 7: 
                    altAnim = 29;
                    break;
                  case 12: 
                    altAnim = 30;
                    break;
                  case 13: 
                    altAnim = 31;
                    break;
                  default: 
                    break;
                  }
                  altEnemySprite.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, altAnim, entities[i][6]);
                }
                else
                {
                  altEnemySprite.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                }
              }
            }
            if ((entities[i][6] > 0) && (entities[i][6] < 5) && ((entities[i][5] == 20) || (entities[i][5] == 10) || (entities[i][5] == 12) || (entities[i][5] == 14))) {
              if (entities[i][5] == 20) {
                g.drawImage(effectImages[(entities[i][6] + 4)], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset - 60, 0);
              } else {
                g.drawImage(effectImages[(entities[i][6] + 4)], entities[i][1] - cameraX + entities[i][7] - 30, entities[i][2] - cameraY + bobOffset - 60, 0);
              }
            }
            if ((entities[i][6] > 0) && (entities[i][6] < 5) && ((entities[i][5] == 21) || (entities[i][5] == 15) || (entities[i][5] == 11) || (entities[i][5] == 13))) {
              if (entities[i][5] == 21) {
                g.drawImage(effectImages[(entities[i][6] + 8)], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset - 60, 0);
              } else {
                g.drawImage(effectImages[(entities[i][6] + 8)], entities[i][1] - cameraX + entities[i][7] + 30, entities[i][2] - cameraY + bobOffset - 60, 0);
              }
            }
            if ((entities[i][6] > 1) && (entities[i][6] < 7) && ((entities[i][5] == 9) || (entities[i][5] == 8)))
            {
              int[][] evenOffsets = { { 0, -104 }, { -5, -105 }, { -8, -106 }, { -18, -14 }, { -18, -14 } };
              int[][] oddOffsets = { { -14, -104 }, { -15, -105 }, { -33, -106 }, { -69, -14 }, { -59, -14 } };
              if (entities[i][5] == 9) {
                g.drawImage(effectImages[(entities[i][6] - 2)], entities[i][1] - cameraX + entities[i][7] + oddOffsets[(entities[i][6] - 2)][0], entities[i][2] - cameraY + bobOffset + oddOffsets[(entities[i][6] - 2)][1], 0);
              }
              if (entities[i][5] == 8) {
                g.drawImage(effectImages[(entities[i][6] - 2)], entities[i][1] - cameraX + entities[i][7] + evenOffsets[(entities[i][6] - 2)][0], entities[i][2] - cameraY + bobOffset + evenOffsets[(entities[i][6] - 2)][1], 0);
              }
            }
            if (entities[i][17] == 1)
            {
              int iconOffset;
              if (entities[i][4] == 1) {
                iconOffset = 9;
              } else {
                iconOffset = 12;
              }
              // Values 0 and 1 in [18] blink the icon. This is a 23x18 clip over the gameLogo
              // strip, with [18] * 23 selecting the cell. Values 2..4 show extraImages while the
              // entity is in states above 2.
              if (entities[i][18] < 2)
              {
                if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50)) {
                  g.setClip(entities[i][1] - cameraX + entities[i][7] - iconOffset, entities[i][18] + entities[i][2] - cameraY + bobOffset - 60, 23, 18);
                  g.drawImage(gameLogo, entities[i][1] - cameraX + entities[i][7] - iconOffset - entities[i][18] * 23, entities[i][18] + entities[i][2] - cameraY + bobOffset - 60, 0);
                  
                  // Restores the full-screen clip so that later drawing is not cut to the icon
                  // box.
                  g.setClip(0, 0, screenWidth, screenHeight);
                }
                entities[i][18] = (1 - entities[i][18]);
                if (entities[i][9] > 2) {
                  entities[i][18] = 2;
                }
              }
              else
              {
                if ((entities[i][18] < 4) && (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50))) {
                  g.drawImage(extraImages[(entities[i][18] - 2)], entities[i][1] - cameraX + entities[i][7] - iconOffset, entities[i][2] - cameraY + bobOffset - 60, 0);
                }
                // The counter steps toward 4 while the entity is in a state above 2 and falls back
                // to 0 afterwards. Only 2 and 3 have an image, because extraImages has 2 entries.
                if (entities[i][9] < 3)
                {
                  entities[i][18] -= 1;
                  if (entities[i][18] < 2) {
                    entities[i][18] = 0;
                  }
                }
                else
                {
                  entities[i][18] += 1;
                  if (entities[i][18] > 3) {
                    entities[i][18] = 4;
                  }
                }
              }
            }
            if ((!introPlaying) && (!cutscene) && (health != 0) && (!cutsceneActive) && (!dialogOpen) && (!purchaseSuccessShown) && (!hasStar) && (!checkpointHit) && (!busy) && (!gameOver) && (!buttonPressed) && (!gravityDown) && (!falling) && (!attacking) && (!bulletActive) && (!bulletBlocked) && (cameraMode == 0) && (!specialAttacking) && (!dying) && (!confirmOpen))
            {
              entities[i][6] += 1;
              // While falling in (state 6), frames 3..5 loop until the entity lands.
              if ((entities[i][9] == 6) && (entities[i][6] > 5)) {
                entities[i][6] = 3;
              }
              int lastFrame = 0;
              if (stage == 0) {
                if (hero == 0) {
                  lastFrame = soldierSprite.frames[entities[i][5]].length - 1;
                } else {
                  lastFrame = altEnemySprite.frames[entities[i][5]].length - 1;
                }
              }
              if ((stage == 1) || (stage == 2)) {
                if (hero == 0) {
                  lastFrame = chapter.altFrames[entities[i][5]].length - 1;
                } else if (entities[i][17] == 2) {
                  lastFrame = altEnemySprite.frames[altAnim].length - 1;
                } else {
                  lastFrame = altEnemySprite.frames[entities[i][5]].length - 1;
                }
              }
              if (entities[i][6] > lastFrame)
              {
                entities[i][6] = 0;
                // Finishing a hit, recover or attack animation returns the entity to state 0 with
                // its tick counter reset. Animations 32/33 lead into the chase, and 34/35 lead
                // back to idle.
                if ((entities[i][5] == 4) || (entities[i][5] == 5) || (entities[i][5] == 10) || (entities[i][5] == 11) || (entities[i][5] == 12) || (entities[i][5] == 13) || (entities[i][5] == 18) || (entities[i][5] == 19))
                {
                  entities[i][9] = 0;
                  entities[i][10] = 0;
                }
                if ((entities[i][5] == 32) || (entities[i][5] == 33)) {
                  entities[i][9] = 1;
                }
                if ((entities[i][5] == 34) || (entities[i][5] == 35)) {
                  entities[i][9] = 0;
                }
                if ((entities[i][5] == 30) || (entities[i][5] == 31)) {
                  entities[i][17] = 0;
                }
                // [11] == 0 means the entity has run out of health. It respawns until waveKillCount
                // reaches upgradeLevels[stage][comboTimer]. stage must be 0..3, and comboTimer
                // must fit its row: 4 columns in row 0, 2 in the others.
                if (entities[i][11] == 0)
                {
                  waveKillCount += 1;
                  if (waveKillCount < upgradeLevels[stage][comboTimer])
                  {
                    // respawn the defeated enemy falling in at a random spot of its platform
                    entities[i][11] = 10;
                    entities[i][5] = (Math.abs(random.nextInt() % 2) + 6);
                    entities[i][6] = 3;
                    entities[i][9] = 6;
                    // The new x is uniform in [left + 20, right - 20) of platform [15]. The
                    // platform must be wider than 40 px, or the remainder divides by zero.
                    entities[i][1] = (Math.abs(random.nextInt() % (itemPoints[entities[i][15]][1] - 20 - (itemPoints[entities[i][15]][0] + 20))) + (itemPoints[entities[i][15]][0] + 20));
                    entities[i][2] = -50;
                    entities[i][7] = 0;
                    entities[i][8] = 0;
                    entities[i][10] = 0;
                    entities[i][12] = 0;
                    entities[i][13] = 0;
                    entities[i][14] = 0;
                    entities[i][16] = 0;
                    entities[i][17] = 0;
                    entities[i][18] = 0;
                    entities[i][3] = 1;
                    entities[i][4] = 0;
                  }
                  else
                  {
                    if (mode == 1) {
                      killCount += 1;
                    }
                    entities[i][0] = 0;
                    // When the entity stays dead, one in two deaths adds a drop. dropCount never
                    // goes past 3.
                    if ((Math.abs(random.nextInt() % 2) != 0) && (dropCount != 3)) {
                      dropCount += 1;
                    }
                  }
                }
              }
              if (entities[i][9] == 8)
              {
                if (entities[i][5] == 2) {
                  entities[i][7] += 4;
                }
                if (entities[i][5] == 3) {
                  entities[i][7] -= 4;
                }
                // A wandering entity is kept inside its platform's x range and turned around at
                // either edge.
                if (itemPoints[entities[i][15]][0] > entities[i][1] + entities[i][7])
                {
                  entities[i][1] = (itemPoints[entities[i][15]][0] - entities[i][7]);
                  entities[i][5] = 2;
                }
                if (itemPoints[entities[i][15]][1] < entities[i][1] + entities[i][7])
                {
                  entities[i][1] = (itemPoints[entities[i][15]][1] - entities[i][7]);
                  entities[i][5] = 3;
                }
                // If the player stands on the same platform and level, the entity stops wandering
                // and becomes idle.
                if ((entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (itemPoints[entities[i][15]][0] - cameraX < playerX + 20) && (itemPoints[entities[i][15]][1] - cameraX > playerX - 20))
                {
                  entities[i][9] = 0;
                  entities[i][6] = 0;
                }
                break;
              }
              // State 7 waits 21 ticks before returning to idle.
              if (entities[i][9] == 7)
              {
                entities[i][10] += 1;
                if (entities[i][10] > 20)
                {
                  entities[i][10] = 0;
                  entities[i][9] = 0;
                }
                break;
              }
              if (entities[i][9] == 6)
              {
                entities[i][2] += 20;
                // The entity falls 20 px a frame until it reaches the platform's ground y in
                // itemPoints[..][2].
                if (entities[i][2] > itemPoints[entities[i][15]][2])
                {
                  entities[i][2] = itemPoints[entities[i][15]][2];
                  entities[i][6] = 0;
                  entities[i][9] = 0;
                  entities[i][5] = 1;
                }
                break;
              }
              if (entities[i][9] != 10)
              {
                if (playerX > entities[i][1] - cameraX + entities[i][7]) {
                  entities[i][4] = 1;
                } else {
                  entities[i][4] = 0;
                }
                if ((!attackLocked) && (actionFrame == 4) && ((animState == 6) || (animState == 7)))
                {
                  int reach = 0;
                  if (animState == 6) {
                    reach = 55;
                  }
                  if (animState == 7) {
                    reach = -55;
                  }
                  // A caught entity is lifted 10 px, with [13] marking the lift. Every hit path
                  // below lowers it again if it was still held in state 4.
                  if ((entities[i][9] != 3) && (hero == 0) && (stage == 0) && (entities[i][1] - cameraX + entities[i][7] + 10 > playerX + reach - 20) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX + reach + 20) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (!collided))
                  {
                    collided = true;
                    entities[i][1] = (playerX + reach + cameraX - entities[i][7]);
                    if (entities[i][13] == 0)
                    {
                      entities[i][2] -= 10;
                      entities[i][13] = 1;
                    }
                    if (entities[i][4] == 1) {
                      entities[i][5] = 22;
                    } else {
                      entities[i][5] = 23;
                    }
                    entities[i][6] = 0;
                    entities[i][9] = 4;
                  }
                }
                // A ranged strike is the only path that takes 100 health. Close hits take 35. In
                // both cases health is clamped at 0 before the damage stage is recomputed.
                if ((fireHeld) && (gameOverTimer == 2))
                {
                  int minX = 0;
                  int maxX = 0;
                  if (hero == 0)
                  {
                    if (animState == 6)
                    {
                      minX = 35;
                      maxX = 148;
                    }
                    if (animState == 7)
                    {
                      minX = -148;
                      maxX = -35;
                    }
                  }
                  else
                  {
                    if (animState == 6)
                    {
                      minX = 10;
                      maxX = 71;
                    }
                    if (animState == 7)
                    {
                      minX = -71;
                      maxX = -10;
                    }
                  }
                  if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX + minX) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX + maxX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (entities[i][9] != 3))
                  {
                    flashMessage = true;
                    bannerType += 1;
                    bannerIndex = 0;
                    messageTimer = 0;
                    if ((entities[i][9] == 4) && (entities[i][13] == 1))
                    {
                      entities[i][2] += 10;
                      entities[i][13] = 0;
                    }
                    entities[i][9] = 3;
                    entities[i][11] -= 100;
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][16] = addEffect(entities[i][3], entities[i][11], entities[i][16]);
                  }
                }
                else
                {
                  if (((facing == 2) || (facing == 6)) && (entities[i][1] - cameraX + entities[i][7] > playerX - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld))
                  {
                    if ((entities[i][9] == 4) && (entities[i][13] == 1))
                    {
                      entities[i][2] += 10;
                      entities[i][13] = 0;
                    }
                    entities[i][9] = 3;
                    entities[i][11] -= 35;
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][16] = addEffect(entities[i][3], entities[i][11], entities[i][16]);
                  }
                  if (((facing == 3) || (facing == 7)) && (entities[i][1] - cameraX + entities[i][7] > playerX) && (entities[i][1] - cameraX + entities[i][7] < playerX + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld))
                  {
                    if ((entities[i][9] == 4) && (entities[i][13] == 1))
                    {
                      entities[i][2] += 10;
                      entities[i][13] = 0;
                    }
                    entities[i][9] = 3;
                    entities[i][11] -= 35;
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][16] = addEffect(entities[i][3], entities[i][11], entities[i][16]);
                  }
                }
                // States 2..4 and anything from 32 up are busy, so the approach logic runs only
                // for idle, chase and wander states.
                if ((entities[i][9] != 2) && (entities[i][9] != 3) && (entities[i][9] != 4) && (entities[i][9] < 32))
                {
                  int range = 40;
                  if ((entities[i][1] - cameraX + entities[i][7] > playerX - range) && (entities[i][1] - cameraX + entities[i][7] < playerX + range) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                  {
                    if (entities[i][9] != 0) {
                      if (entities[i][17] == 2) {
                        entities[i][9] = 14;
                      } else {
                        entities[i][9] = 0;
                      }
                    }
                  }
                  else if ((entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                  {
                    // [10] == 5 is the moment to start a chase. Variant 3 never starts one here.
                    if (entities[i][10] == 5)
                    {
                      if ((entities[i][9] != 1) && (entities[i][17] != 3)) {
                        if (entities[i][17] == 2) {
                          entities[i][9] = 15;
                        } else {
                          entities[i][9] = 1;
                        }
                      }
                    }
                    else if (entities[i][17] == 3)
                    {
                      entities[i][9] = 0;
                      entities[i][2] -= 10;
                      // Variant 3 climbs 10 px a frame but never goes higher than 50 px below the
                      // top of the screen.
                      if (entities[i][2] - cameraY - 50 < 0) {
                        entities[i][2] = (cameraY + 50);
                      }
                    }
                  }
                  else if (entities[i][17] == 3)
                  {
                    // Variant 3 swoops down once it is more than 180 px above the player, or once
                    // it is pinned at that top limit.
                    if ((entities[i][10] == 5) && ((entities[i][2] - cameraY < playerY - 180) || (entities[i][2] == cameraY + 50)))
                    {
                      entities[i][9] = 1;
                    }
                    else if (entities[i][9] != 1)
                    {
                      entities[i][2] -= 10;
                      if (entities[i][2] - cameraY - 50 < 0) {
                        entities[i][2] = (cameraY + 50);
                      }
                    }
                  }
                  else
                  {
                    // Otherwise the entity wanders (state 8), using walk animation 2 or 3 chosen
                    // by the parity of the current animation.
                    entities[i][9] = 8;
                    if (entities[i][5] % 2 == 0)
                    {
                      if (entities[i][5] != 2) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 2;
                    }
                    else
                    {
                      if (entities[i][5] != 3) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 3;
                    }
                  }
                }
                // For each state, the frame restarts only when the animation actually changes.
                // This stops a looping animation from being reset every frame.
                if (entities[i][9] == 14)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 34) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 34;
                  }
                  else
                  {
                    if (entities[i][5] != 35) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 35;
                  }
                }
                else if (entities[i][9] == 15)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 32) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 32;
                  }
                  else
                  {
                    if (entities[i][5] != 33) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 33;
                  }
                }
                else if (entities[i][9] == 0)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 0) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 0;
                  }
                  else
                  {
                    if (entities[i][5] != 1) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 1;
                  }
                }
                else if (entities[i][9] == 1)
                {
                  if (entities[i][17] == 3)
                  {
                    // Variant 3 drops 8 px a frame but stops 10 px above the player.
                    entities[i][2] += 8;
                    if (entities[i][2] - cameraY > playerY - 10) {
                      entities[i][2] = (playerY - 10 + cameraY);
                    }
                  }
                  // The chase stops within 40 px of the player. The speed is 2..4 px a frame at
                  // random, or a fixed 6 for variant 1.
                  if ((entities[i][1] - cameraX + entities[i][7] <= playerX - 40) || (entities[i][1] - cameraX + entities[i][7] >= playerX + 40))
                  {
                    int speed = Math.abs(random.nextInt() % 3) + 2;
                    if (entities[i][17] == 1) {
                      speed = 6;
                    }
                    if (entities[i][4] == 1)
                    {
                      if (entities[i][5] != 2) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 2;
                      entities[i][7] += speed;
                    }
                    else
                    {
                      if (entities[i][5] != 3) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 3;
                      entities[i][7] -= speed;
                    }
                  }
                }
                else if (entities[i][9] == 2)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 4) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 4;
                  }
                  else
                  {
                    if (entities[i][5] != 5) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 5;
                  }
                }
                if (entities[i][9] != 4)
                {
                  entities[i][10] += 1;
                  // After 9 idle ticks an entity attacks. Variant 3 attacks only while the player
                  // is within 40 px and on the same level.
                  if (entities[i][10] > 8)
                  {
                    entities[i][10] = 0;
                    if (entities[i][9] == 0) {
                      if (entities[i][17] == 3)
                      {
                        if ((entities[i][1] - cameraX + entities[i][7] > playerX - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20)) {
                          entities[i][9] = 2;
                        }
                      }
                      else
                      {
                        entities[i][9] = 2;
                      }
                    }
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][5] != 14) && (entities[i][5] != 15))
                {
                  // The knockdown animation follows gameOverTimer: 8/9 for 2, the launch 14/15 for
                  // 1. A variant-2 entity also drops back to the base variant here.
                  if ((entities[i][11] == 0) && (gameOverTimer != 0))
                  {
                    if (gameOverTimer == 2)
                    {
                      if (entities[i][4] == 1)
                      {
                        if (entities[i][5] != 8) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 8;
                      }
                      else
                      {
                        if (entities[i][5] != 9) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 9;
                      }
                      if (entities[i][17] == 2) {
                        entities[i][17] = 0;
                      }
                    }
                    if (gameOverTimer == 1)
                    {
                      if (entities[i][4] == 1)
                      {
                        if (entities[i][5] != 14) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 14;
                        entities[i][12] = 0;
                        entities[i][13] = 0;
                        entities[i][14] = 0;
                      }
                      else
                      {
                        if (entities[i][5] != 15) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 15;
                        entities[i][12] = 0;
                        entities[i][13] = 0;
                        entities[i][14] = 0;
                      }
                      if (entities[i][17] == 2) {
                        entities[i][17] = 0;
                      }
                    }
                  }
                  else if (entities[i][11] == 0)
                  {
                    if (entities[i][4] == 1)
                    {
                      if (entities[i][5] != 10) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 10;
                    }
                    else
                    {
                      if (entities[i][5] != 11) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 11;
                    }
                    if (entities[i][17] == 2) {
                      entities[i][17] = 0;
                    }
                  }
                  else if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 12) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 12;
                  }
                  else
                  {
                    if (entities[i][5] != 13) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 13;
                  }
                }
                // Attack animations 4/5 deal damage only on this one frame, so each swing hits at
                // most once.
                int hitFrame;
                if ((stage == 3) && (hero == 0)) {
                  hitFrame = 10;
                } else {
                  hitFrame = 2;
                }
                if (((entities[i][5] == 5) || (entities[i][5] == 4)) && (entities[i][6] == hitFrame) && (!flashing) && (!collided) && (!invincible) && (entities[i][1] - cameraX + entities[i][7] > playerX - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                {
                  flashing = true;
                  // The player can be hit again only when not already in hit pose 18/19. The pose
                  // is then chosen from facing, and the damage comes from damageTable by entity
                  // type.
                  if ((animState != 19) && (animState != 18))
                  {
                    if ((facing == 2) || (facing == 6)) {
                      animState = 19;
                    }
                    if ((facing == 3) || (facing == 7)) {
                      animState = 18;
                    }
                    health -= damageTable[entities[i][3]];
                    attackLocked = false;
                    actionFrame = 0;
                    transitioning = false;
                  }
                }
                // The launch arc uses [12] as a vertical speed. It goes up 5, 10, 15, 20 over
                // frames 0..3, pauses on frame 4, then comes down 20, 15, 10, 5 over frames 5..8.
                // That is 50 px up and 50 back, and [12] ends at 0. Meanwhile x slides 5 px a
                // frame.
                if (((entities[i][5] == 14) || (entities[i][5] == 15)) && (entities[i][6] < 9))
                {
                  if (entities[i][5] == 14) {
                    entities[i][1] -= 5;
                  } else {
                    entities[i][1] += 5;
                  }
                  if (entities[i][6] < 4)
                  {
                    entities[i][12] += 5;
                    entities[i][2] -= entities[i][12];
                  }
                  else if ((entities[i][6] > 4) && (entities[i][6] < 9))
                  {
                    entities[i][2] += entities[i][12];
                    entities[i][12] -= 5;
                  }
                }
                if (entities[i][9] == 4) {
                  bobOffset = 2 - bobOffset;
                } else {
                  bobOffset = 0;
                }
                // The platform edge margin is 20 px, widened to 40 during the launch so that the
                // sliding body stays on the platform.
                int margin;
                if ((entities[i][5] != 14) && (entities[i][5] != 15)) {
                  margin = 20;
                } else {
                  margin = 40;
                }
                if (itemPoints[entities[i][15]][0] > entities[i][1] + entities[i][7] - margin)
                {
                  entities[i][1] = (itemPoints[entities[i][15]][0] - entities[i][7] + margin);
                  // A chasing entity stopped by an edge switches to wandering, except variant 3.
                  if ((entities[i][9] == 1) && (entities[i][17] != 3))
                  {
                    entities[i][9] = 8;
                    entities[i][6] = 0;
                  }
                }
                if (itemPoints[entities[i][15]][1] < entities[i][1] + entities[i][7] + margin)
                {
                  entities[i][1] = (itemPoints[entities[i][15]][1] - entities[i][7] - margin);
                  if ((entities[i][9] == 1) && (entities[i][17] != 3))
                  {
                    entities[i][9] = 8;
                    entities[i][6] = 0;
                  }
                }
              }
            }
            break;
          }
          case 2: 
          case 3: 
          // These boss types share one state machine. The type decides the renderer, the hit
          // frames and the special moves below.
          case 5: 
          case 6: 
          case 7: 
            if (entities[i][3] == 7)
            {
              wolfSprite.draw(g, wolfSheet, wolfSheetMirror, entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6], 1);
            }
            else if (entities[i][3] == 6)
            {
              rabbitSprite.draw(g, rabbitSheet, rabbitSheetMirror, entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6], 1);
            }
            else if (entities[i][3] == 2)
            {
              endScene.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
            }
            else if (entities[i][3] == 3)
            {
              mainScene.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
            }
            else
            {
              defaultRenderer.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
            }
            if ((!introPlaying) && (!cutscene) && (health != 0) && (!dialogOpen) && (!purchaseSuccessShown) && (!hasStar) && (!checkpointHit) && (!busy) && (bossFightStarted) && (!specialAttacking) && (!dying) && (!confirmOpen) && (!cutsceneActive) && (!gameOver) && (!buttonPressed) && (!gravityDown) && (!falling) && (!attacking) && (!bulletActive) && (!bulletBlocked) && (cameraMode == 0))
            {
              // bossHealth mirrors the boss's health each frame for the HP bar in paintHud.
              bossHealth = entities[i][11];
              
              entities[i][6] += 1;
              int lastFrame;
              if (entities[i][3] == 7) {
                lastFrame = wolfSprite.frames[entities[i][5]].length - 1;
              } else if (entities[i][3] == 6) {
                lastFrame = rabbitSprite.frames[entities[i][5]].length - 1;
              } else if (entities[i][3] == 2) {
                lastFrame = endScene.frames[entities[i][5]].length - 1;
              } else if (entities[i][3] == 3) {
                lastFrame = mainScene.frames[entities[i][5]].length - 1;
              } else {
                lastFrame = defaultRenderer.frames[entities[i][5]].length - 1;
              }
              if (entities[i][6] > lastFrame)
              {
                // The death state holds on its last frame. In mode 1 the boss is then removed and
                // checkpoint grows by 400.
                if (entities[i][9] == 6)
                {
                  entities[i][6] = lastFrame;
                  if (mode == 1)
                  {
                    checkpoint += 400;
                    entities[i][0] = 0;
                  }
                }
                else
                {
                  entities[i][6] = 0;
                  // At the end of any other animation, states above 1 fall back to idle.
                  if (entities[i][9] > 1) {
                    entities[i][9] = 0;
                  }
                }
              }
              if (entities[i][9] != 6)
              {
                if (playerX > entities[i][1] - cameraX + entities[i][7]) {
                  entities[i][4] = 1;
                } else {
                  entities[i][4] = 0;
                }
                if (entities[i][9] < 2) {
                  if ((entities[i][1] - cameraX + entities[i][7] > playerX - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                  {
                    entities[i][9] = 0;
                  }
                  else if ((entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                  {
                    // [10] runs from 0 to 100, so a boss begins a chase only on ticks 0, 50 and
                    // 100.
                    if (entities[i][10] % 50 == 0) {
                      entities[i][9] = 1;
                    }
                  }
                }
                if (entities[i][9] == 0)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 1) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 1;
                  }
                  else
                  {
                    if (entities[i][5] != 0) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 0;
                  }
                }
                else if (entities[i][9] == 1)
                {
                  int step = 6;
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 3) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 3;
                    entities[i][7] += step;
                  }
                  else
                  {
                    if (entities[i][5] != 2) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 2;
                    entities[i][7] -= step;
                  }
                }
                // The basic attack starts only on ticks divisible by 25, with the player within 50
                // px and on the same level.
                if ((entities[i][10] % 25 == 0) && (entities[i][9] < 2) && (entities[i][1] - cameraX + entities[i][7] > playerX - 50) && (entities[i][1] - cameraX + entities[i][7] < playerX + 50) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                {
                  entities[i][9] = 2;
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 7) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 7;
                  }
                  else
                  {
                    if (entities[i][5] != 6) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 6;
                  }
                }
                // Every 30 ticks [12] cycles 0, 1, 2. Two close attacks (state 3) are followed by
                // a special (state 4), and [13] stores the special's direction.
                if (entities[i][10] % 30 == 0) {
                  if ((entities[i][9] == 0) || (entities[i][9] == 1))
                  {
                    if (entities[i][12] < 2)
                    {
                      if ((entities[i][1] - cameraX + entities[i][7] > playerX - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                      {
                        entities[i][9] = 3;
                        if (entities[i][4] == 1)
                        {
                          if (entities[i][5] != 9) {
                            entities[i][6] = 0;
                          }
                          entities[i][5] = 9;
                        }
                        else
                        {
                          if (entities[i][5] != 8) {
                            entities[i][6] = 0;
                          }
                          entities[i][5] = 8;
                        }
                      }
                    }
                    else if (entities[i][12] == 2)
                    {
                      entities[i][9] = 4;
                      if (entities[i][4] == 1)
                      {
                        if (entities[i][5] != 5) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 5;
                        entities[i][13] = 1;
                      }
                      else
                      {
                        if (entities[i][5] != 4) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 4;
                        entities[i][13] = 0;
                      }
                    }
                    entities[i][12] += 1;
                    if (entities[i][12] > 2) {
                      entities[i][12] = 0;
                    }
                  }
                }
                if (entities[i][9] == 2)
                {
                  int hitFrame;
                  if (entities[i][3] == 2) {
                    hitFrame = 7;
                  } else if (entities[i][3] == 3) {
                    hitFrame = 3;
                  } else {
                    hitFrame = 7;
                  }
                  // The basic attack lands on one frame per type: 7, or 3 for type 3. Types 6 and
                  // 7 instead hit on frames 3, 7 and 12.
                  if ((entities[i][6] == hitFrame) || (((entities[i][3] == 6) || (entities[i][3] == 7)) && ((entities[i][6] == 3) || (entities[i][6] == 7) || (entities[i][6] == 12))))
                  {
                    if (entities[i][5] == 6)
                    {
                      // The hit box reaches 71 px on the side the attack faces, plus 10 px for the
                      // player.
                      if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 71) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7]) && (animState != 19) && (animState != 18))
                      {
                        if ((facing == 2) || (facing == 6)) {
                          animState = 19;
                        }
                        if ((facing == 3) || (facing == 7)) {
                          animState = 18;
                        }
                        health -= damageTable[entities[i][3]];
                        actionFrame = 0;
                        transitioning = false;
                        attackLocked = false;
                      }
                    }
                    else
                    {
                      if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7]) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 71) && (animState != 19) && (animState != 18))
                      {
                        if ((facing == 2) || (facing == 6)) {
                          animState = 19;
                        }
                        if ((facing == 3) || (facing == 7)) {
                          animState = 18;
                        }
                        health -= damageTable[entities[i][3]];
                        actionFrame = 0;
                        transitioning = false;
                        attackLocked = false;
                      }
                    }
                  }
                }
                // On frame 9 of the type 5 special, a projectile spawns 65 px up and 60 px to the
                // left when facing left. It stores the player's world position as its target.
                if ((entities[i][9] == 4) && (entities[i][3] == 5) && (entities[i][6] == 9)) {
                  for (int slot = 0; slot < bubbles.length; slot++) {
                    if (bubbles[slot][0] == 0)
                    {
                      bubbles[slot][0] = 1;
                      if (entities[i][4] == 0) {
                        bubbles[slot][1] = (entities[i][1] + entities[i][7] - 60);
                      } else {
                        bubbles[slot][1] = (entities[i][1] + entities[i][7]);
                      }
                      bubbles[slot][2] = (entities[i][2] - 65);
                      bubbles[slot][3] = 0;
                      bubbles[slot][4] = entities[i][4];
                      
                      bubbles[slot][5] = (playerX + cameraX);
                      bubbles[slot][6] = (playerY + cameraY);
                      bubbles[slot][7] = 0;
                      
                      break;
                    }
                  }
                }
                // The type 5 close attack on frame 6 fires an arrow from the same origin. It is
                // skipped if all 10 slots are in use.
                if ((entities[i][9] == 3) && (entities[i][3] == 5) && (entities[i][6] == 6)) {
                  for (int slot = 0; slot < arrows.length; slot++) {
                    if (arrows[slot][0] == 0)
                    {
                      arrows[slot][0] = 1;
                      if (entities[i][4] == 0) {
                        arrows[slot][1] = (entities[i][1] + entities[i][7] - 60);
                      } else {
                        arrows[slot][1] = (entities[i][1] + entities[i][7]);
                      }
                      arrows[slot][2] = (entities[i][2] - 65);
                      arrows[slot][3] = 0;
                      arrows[slot][4] = entities[i][4];
                      
                      arrows[slot][5] = 0;
                      
                      break;
                    }
                  }
                }
                // The type 3 special sweeps 8 px a frame from frame 3 onward. It bounces between
                // animTick and the left edge of the screen.
                if ((entities[i][9] == 4) && (entities[i][3] == 3) && (entities[i][6] > 2))
                {
                  if (entities[i][13] == 1)
                  {
                    entities[i][7] += 8;
                    if (entities[i][1] + entities[i][7] > animTick)
                    {
                      entities[i][7] = (animTick - entities[i][1]);
                      entities[i][13] = 0;
                    }
                  }
                  else
                  {
                    entities[i][7] -= 8;
                    if (entities[i][1] - cameraX + entities[i][7] < 0)
                    {
                      entities[i][7] = (0 - entities[i][1] + cameraX);
                      entities[i][13] = 1;
                    }
                  }
                  // Contact does double damage. The player is spared during frames 2..8 of moves
                  // 10/11 and 24/25, and while already in knockback pose 26/27.
                  if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 10) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 10) && ((actionFrame <= 1) || (actionFrame >= 9) || ((animState != 24) && (animState != 25) && (animState != 10) && (animState != 11))) && (animState != 27) && (animState != 26))
                  {
                    if (entities[i][4] == 1) {
                      animState = 27;
                    } else {
                      animState = 26;
                    }
                    health -= damageTable[entities[i][3]] * 2;
                    actionFrame = 0;
                    transitioning = false;
                    attackLocked = false;
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][3] == 7) && (entities[i][6] == 12)) {
                  if (entities[i][5] == 8)
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 100) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] - 10) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                  else
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] + 10) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 100) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][3] == 6) && (entities[i][6] == 6)) {
                  if (entities[i][5] == 8)
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 90) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] - 10) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                  else
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] + 10) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 90) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                }
                // The type 7 and type 6 specials hit from frame 10 on, reaching 54 and 30 px
                // respectively. A hit also sets effectPlaying.
                if ((entities[i][9] == 4) && (entities[i][3] == 7) && (entities[i][6] > 9)) {
                  if (entities[i][5] == 4)
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 54) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7]) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                      effectPlaying = true;
                    }
                  }
                  else
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7]) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 54) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                      effectPlaying = true;
                    }
                  }
                }
                if ((entities[i][9] == 4) && (entities[i][3] == 6) && (entities[i][6] > 9)) {
                  if (entities[i][5] == 4)
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 30) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7]) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                      effectPlaying = true;
                    }
                  }
                  else
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7]) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 30) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                      effectPlaying = true;
                    }
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][3] == 3) && (entities[i][6] == 6)) {
                  if (entities[i][5] == 8)
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 100) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] - 10) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                  else
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] + 10) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 100) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][3] == 2) && (entities[i][6] == 13)) {
                  if (entities[i][5] == 8)
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 62) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] - 15) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                  else
                  {
                    if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] + 15) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 62) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                }
                if ((entities[i][9] == 4) && (entities[i][3] == 2))
                {
                  // For the first 10 frames of the type 2 special, the boss closes 15 px a frame
                  // on the player and snaps onto the player's x instead of overshooting.
                  if (entities[i][6] < 10) {
                    if (playerX > entities[i][1] - cameraX + entities[i][7])
                    {
                      entities[i][1] += 15;
                      if (playerX < entities[i][1] - cameraX + entities[i][7]) {
                        entities[i][1] = (playerX + cameraX - entities[i][7]);
                      }
                    }
                  }
                  if (entities[i][6] < 10) {
                    if (playerX < entities[i][1] - cameraX + entities[i][7])
                    {
                      entities[i][1] -= 15;
                      if (playerX > entities[i][1] - cameraX + entities[i][7]) {
                        entities[i][1] = (playerX + cameraX - entities[i][7]);
                      }
                    }
                  }
                  // Frames 13, 20 and 27 are the three hits of that special. Each does double
                  // damage within 21 px on the facing side.
                  if ((entities[i][6] == 13) || (entities[i][6] == 20) || (entities[i][6] == 27))
                  {
                    bossIntro = true;
                    if (entities[i][5] == 4)
                    {
                      if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7] - 21) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7]) && (animState != 27) && (animState != 26))
                      {
                        if ((facing == 2) || (facing == 6)) {
                          animState = 27;
                        }
                        if ((facing == 3) || (facing == 7)) {
                          animState = 26;
                        }
                        health -= damageTable[entities[i][3]] * 2;
                        actionFrame = 0;
                        transitioning = false;
                        attackLocked = false;
                      }
                    }
                    else
                    {
                      if ((playerX + 10 > entities[i][1] - cameraX + entities[i][7]) && (playerX - 10 < entities[i][1] - cameraX + entities[i][7] + 21) && (animState != 27) && (animState != 26))
                      {
                        if ((facing == 2) || (facing == 6)) {
                          animState = 27;
                        }
                        if ((facing == 3) || (facing == 7)) {
                          animState = 26;
                        }
                        health -= damageTable[entities[i][3]] * 2;
                        actionFrame = 0;
                        transitioning = false;
                        attackLocked = false;
                      }
                    }
                  }
                }
                if (((entities[i][9] == 2) || (entities[i][9] == 3)) && (entities[i][6] == 0))
                {
                  // pick whether this attack can be interrupted, never the same result three times in a row
                  bossHittable = (Math.abs(random.nextInt()) % 2);
                  if (bossHittable == 0)
                  {
                    coinStreakMiss = 0;
                    coinStreakHit += 1;
                    if (coinStreakHit > 1)
                    {
                      bossHittable = 1;
                      coinStreakHit = 0;
                    }
                  }
                  else
                  {
                    coinStreakHit = 0;
                    coinStreakMiss += 1;
                    if (coinStreakMiss > 1)
                    {
                      bossHittable = 0;
                      coinStreakMiss = 0;
                    }
                  }
                }
                else if ((entities[i][9] != 2) && (entities[i][9] != 3)) {
                  // Outside an attack, bossHittable is 1, so the boss can always be hit while idle
                  // or moving.
                  bossHittable = 1;
                }
                // Only moves 10/11 can interrupt the type 2 special. They stagger the boss with 35
                // damage.
                if ((fireHeld) && ((animState == 10) || (animState == 11)) && (entities[i][9] == 4) && (entities[i][3] == 2))
                {
                  if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX - 10) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX + 10) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                  {
                    entities[i][9] = 5;
                    
                    entities[i][11] -= 35;
                    
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][6] = 0;
                    if (entities[i][4] == 1) {
                      entities[i][5] = 14;
                    } else {
                      entities[i][5] = 15;
                    }
                  }
                }
                // Stagger animations 14/15 push the boss back 20 px a frame for the first 3
                // frames.
                if (entities[i][6] < 3)
                {
                  if (entities[i][5] == 14) {
                    entities[i][1] -= 20;
                  }
                  if (entities[i][5] == 15) {
                    entities[i][1] += 20;
                  }
                }
                // During an attack the boss is hittable only when the coin above gave 1. State 5
                // marks it as already staggered, so a single hit is not applied twice.
                if ((entities[i][9] != 4) && (bossHittable == 1)) {
                  if ((fireHeld) && (gameOverTimer == 2))
                  {
                    int minX = 0;
                    int maxX = 0;
                    if (hero == 0)
                    {
                      if (animState == 6)
                      {
                        minX = 35;
                        maxX = 148;
                      }
                      if (animState == 7)
                      {
                        minX = -148;
                        maxX = -35;
                      }
                    }
                    else
                    {
                      if (animState == 6)
                      {
                        minX = 10;
                        maxX = 71;
                      }
                      if (animState == 7)
                      {
                        minX = -71;
                        maxX = -10;
                      }
                    }
                    if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX + minX) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX + maxX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (entities[i][9] != 5))
                    {
                      flashMessage = true;
                      bannerType += 1;
                      bannerIndex = 0;
                      messageTimer = 0;
                      
                      entities[i][9] = 5;
                      
                      entities[i][11] -= 100;
                      
                      hitCount += 1;
                      hasBest = false;
                      if (entities[i][11] < 0) {
                        entities[i][11] = 0;
                      }
                      entities[i][6] = 0;
                      if (entities[i][4] == 1) {
                        entities[i][5] = 13;
                      } else {
                        entities[i][5] = 12;
                      }
                    }
                  }
                  else
                  {
                    if (((facing == 2) || (facing == 6)) && (entities[i][1] - cameraX + entities[i][7] > playerX - 50) && (entities[i][1] - cameraX + entities[i][7] < playerX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                    {
                      entities[i][9] = 5;
                      
                      entities[i][11] -= 35;
                      
                      hitCount += 1;
                      hasBest = false;
                      if (entities[i][11] < 0) {
                        entities[i][11] = 0;
                      }
                      entities[i][6] = 0;
                      if (entities[i][4] == 1) {
                        entities[i][5] = 13;
                      } else {
                        entities[i][5] = 12;
                      }
                    }
                    if (((facing == 3) || (facing == 7)) && (entities[i][1] - cameraX + entities[i][7] > playerX) && (entities[i][1] - cameraX + entities[i][7] < playerX + 50) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                    {
                      entities[i][9] = 5;
                      
                      entities[i][11] -= 35;
                      
                      hitCount += 1;
                      hasBest = false;
                      if (entities[i][11] < 0) {
                        entities[i][11] = 0;
                      }
                      entities[i][6] = 0;
                      if (entities[i][4] == 1) {
                        entities[i][5] = 13;
                      } else {
                        entities[i][5] = 12;
                      }
                    }
                  }
                }
                // The tick counter wraps after 100, which gives the 25, 30 and 50 tick rhythms
                // above a fixed cycle.
                entities[i][10] += 1;
                if (entities[i][10] > 100) {
                  entities[i][10] = 0;
                }
                // At 0 health the boss enters state 6 and plays death animation 10/11, which the
                // code above holds on its last frame.
                if (entities[i][11] == 0)
                {
                  entities[i][9] = 6;
                  entities[i][6] = 0;
                  if (entities[i][4] == 1) {
                    entities[i][5] = 11;
                  } else {
                    entities[i][5] = 10;
                  }
                }
              }
            }
            break;
          case 4: 
            chopperRenderer.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
            
            // The flying boss always draws but acts only under the same pause guard as the other
            // bosses. Its frame advances only outside state 0.
            if ((!introPlaying) && (!cutscene) && (health != 0) && (!dialogOpen) && (!purchaseSuccessShown) && (!hasStar) && (!checkpointHit) && (!busy) && (bossFightStarted) && (!specialAttacking) && (!dying) && (!confirmOpen) && (!cutsceneActive) && (!gameOver) && (!buttonPressed) && (!gravityDown) && (!falling) && (!attacking) && (!bulletActive) && (!bulletBlocked) && (cameraMode == 0))
            {
              bossHealth = entities[i][11];
              if (entities[i][9] != 1)
              {
                if (playerX > entities[i][1] - cameraX + entities[i][7]) {
                  entities[i][4] = 1;
                } else {
                  entities[i][4] = 0;
                }
              }
              if (entities[i][9] != 0) {
                entities[i][6] += 1;
              }
              if (entities[i][6] > (chopperRenderer.frames[entities[i][5]].length - 1)) {
                // Death animations 8/9 hold on their last frame instead of looping.
                if ((entities[i][5] == 8) || (entities[i][5] == 9))
                {
                  entities[i][6] = (chopperRenderer.frames[entities[i][5]].length - 1);
                }
                else
                {
                  entities[i][6] = 0;
                  if (entities[i][9] == 5) {
                    entities[i][9] = 0;
                  }
                  if ((entities[i][9] == 2) || (entities[i][5] == 4) || (entities[i][5] == 5)) {
                    entities[i][9] = 0;
                  }
                  // The dash plays as a chain, turning 6/7 into 2/3 and then 4/5.
                  if (entities[i][9] == 3) {
                    if (entities[i][5] == 6) {
                      entities[i][5] = 2;
                    } else if (entities[i][5] == 7) {
                      entities[i][5] = 3;
                    } else if (entities[i][5] == 2) {
                      entities[i][5] = 4;
                    } else if (entities[i][5] == 3) {
                      entities[i][5] = 5;
                    }
                  }
                }
              }
              if (entities[i][9] == 0)
              {
                if (entities[i][4] == 1)
                {
                  if (entities[i][5] != 1) {
                    entities[i][6] = 0;
                  }
                  entities[i][5] = 1;
                }
                else
                {
                  if (entities[i][5] != 0) {
                    entities[i][6] = 0;
                  }
                  entities[i][5] = 0;
                }
                // In state 0 the boss starts moving when [10] reaches 30. It then moves 6 px a
                // frame until it reaches a screen edge.
                if (entities[i][10] == 30) {
                  entities[i][9] = 1;
                }
              }
              else if (entities[i][9] == 1)
              {
                if (entities[i][4] == 0)
                {
                  entities[i][7] -= 6;
                  if (entities[i][1] - cameraX + entities[i][7] < 0)
                  {
                    entities[i][7] = (cameraX - entities[i][1]);
                    entities[i][9] = 0;
                  }
                }
                else
                {
                  entities[i][7] += 6;
                  if (entities[i][1] - cameraX + entities[i][7] > screenWidth)
                  {
                    entities[i][7] = (screenWidth - entities[i][1] + cameraX);
                    entities[i][9] = 0;
                  }
                }
              }
              else if (entities[i][9] == 2)
              {
                if (entities[i][4] == 1)
                {
                  if (entities[i][5] != 7) {
                    entities[i][6] = 0;
                  }
                  entities[i][5] = 7;
                }
                else
                {
                  if (entities[i][5] != 6) {
                    entities[i][6] = 0;
                  }
                  entities[i][5] = 6;
                }
                // Frame 3 drops a marker at the player's current position. Frame 18 arms every
                // active marker by setting [5] to 1.
                if (entities[i][6] == 3) {
                  for (int slot = 0; slot < bulletTable.length; slot++) {
                    if (bulletTable[slot][0] == 0)
                    {
                      bulletTable[slot][0] = 1;
                      bulletTable[slot][1] = (playerX + cameraX - 15);
                      bulletTable[slot][2] = (playerY + cameraY);
                      
                      bulletTable[slot][3] = 0;
                      bulletTable[slot][4] = 0;
                      bulletTable[slot][5] = 0;
                      
                      break;
                    }
                  }
                }
                if (entities[i][6] == 18) {
                  for (int slot = 0; slot < bulletTable.length; slot++) {
                    if (bulletTable[slot][0] == 1) {
                      bulletTable[slot][5] = 1;
                    }
                  }
                }
              }
              else if (entities[i][9] == 3)
              {
                if ((entities[i][5] == 6) || (entities[i][5] == 7))
                {
                  if (entities[i][6] == 3) {
                    for (int slot = 0; slot < bulletTable.length; slot++) {
                      if (bulletTable[slot][0] == 0)
                      {
                        bulletTable[slot][0] = 1;
                        bulletTable[slot][1] = (playerX + cameraX - 15);
                        bulletTable[slot][2] = (playerY + cameraY);
                        
                        // Markers from the dash windup are tagged with 1 in [3], so the dash
                        // itself can find them.
                        bulletTable[slot][3] = 1;
                        bulletTable[slot][4] = 0;
                        bulletTable[slot][5] = 0;
                        
                        break;
                      }
                    }
                  }
                  if (entities[i][6] == 18) {
                    for (int slot = 0; slot < bulletTable.length; slot++) {
                      if (bulletTable[slot][0] == 1) {
                        bulletTable[slot][5] = 1;
                      }
                    }
                  }
                }
                if (entities[i][5] == 4)
                {
                  // The dash moves 30 px a frame and is clamped to the visible screen.
                  entities[i][7] -= 30;
                  if (entities[i][1] - cameraX + entities[i][7] < 0) {
                    entities[i][7] = (cameraX - entities[i][1]);
                  }
                }
                else if (entities[i][5] == 5)
                {
                  entities[i][7] += 30;
                  if (entities[i][1] - cameraX + entities[i][7] > screenWidth) {
                    entities[i][7] = (screenWidth - entities[i][1] + cameraX);
                  }
                }
                if ((entities[i][5] == 5) || (entities[i][5] == 4))
                {
                  if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX - 10) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX + 10) && (animState != 27) && (animState != 26))
                  {
                    if ((facing == 2) || (facing == 6)) {
                      animState = 27;
                    }
                    if ((facing == 3) || (facing == 7)) {
                      animState = 26;
                    }
                    health -= damageTable[entities[i][3]] * 2;
                    attackLocked = false;
                    actionFrame = 0;
                    transitioning = false;
                  }
                  // The dash turns each tagged marker it passes, within a 40 px band, into [3] = 2
                  // and restarts its timer.
                  for (int slot = 0; slot < bulletTable.length; slot++) {
                    if ((bulletTable[slot][0] == 1) && (bulletTable[slot][3] == 1)) {
                      if ((entities[i][1] - cameraX + entities[i][7] > bulletTable[slot][1] - cameraX) && (entities[i][1] - cameraX + entities[i][7] < bulletTable[slot][1] - cameraX + 40))
                      {
                        bulletTable[slot][3] = 2;
                        bulletTable[slot][4] = 0;
                      }
                    }
                  }
                }
              }
              // At tick 60 the boss fires twice, then dashes on the third turn. [10] wraps after
              // 80, so tick 60 comes round once every 81 frames.
              if ((entities[i][10] == 60) && (entities[i][9] != 3)) {
                if (entities[i][12] < 2)
                {
                  entities[i][9] = 2;
                  entities[i][12] += 1;
                }
                else
                {
                  entities[i][12] = 0;
                  entities[i][9] = 3;
                  if (playerX > entities[i][1] - cameraX + entities[i][7])
                  {
                    if (entities[i][5] != 7) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 7;
                  }
                  else
                  {
                    if (entities[i][5] != 6) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 6;
                  }
                }
              }
              entities[i][10] += 1;
              if (entities[i][10] > 80) {
                entities[i][10] = 0;
              }
              // The flying boss can be hit only in states 0 and 1, not while firing or dashing.
              if (entities[i][9] < 2) {
                if ((fireHeld) && (gameOverTimer == 2))
                {
                  int minX = 0;
                  int maxX = 0;
                  if (hero == 0)
                  {
                    if (animState == 6)
                    {
                      minX = 35;
                      maxX = 148;
                    }
                    if (animState == 7)
                    {
                      minX = -148;
                      maxX = -35;
                    }
                  }
                  else
                  {
                    if (animState == 6)
                    {
                      minX = 10;
                      maxX = 71;
                    }
                    if (animState == 7)
                    {
                      minX = -71;
                      maxX = -10;
                    }
                  }
                  if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX + minX) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX + maxX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (entities[i][9] != 5))
                  {
                    flashMessage = true;
                    bannerType += 1;
                    bannerIndex = 0;
                    messageTimer = 0;
                    
                    entities[i][9] = 5;
                    
                    entities[i][11] -= 100;
                    
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][6] = 0;
                    if (entities[i][4] == 1) {
                      entities[i][5] = 13;
                    } else {
                      entities[i][5] = 12;
                    }
                  }
                }
                else
                {
                  if (((facing == 2) || (facing == 6)) && (entities[i][1] - cameraX + entities[i][7] > playerX - 50) && (entities[i][1] - cameraX + entities[i][7] < playerX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                  {
                    entities[i][9] = 5;
                    
                    entities[i][11] -= 35;
                    
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][6] = 0;
                    if (entities[i][4] == 1) {
                      entities[i][5] = 13;
                    } else {
                      entities[i][5] = 12;
                    }
                  }
                  if (((facing == 3) || (facing == 7)) && (entities[i][1] - cameraX + entities[i][7] > playerX) && (entities[i][1] - cameraX + entities[i][7] < playerX + 50) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                  {
                    entities[i][9] = 5;
                    
                    entities[i][11] -= 35;
                    
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][6] = 0;
                    if (entities[i][4] == 1) {
                      entities[i][5] = 13;
                    } else {
                      entities[i][5] = 12;
                    }
                  }
                }
              }
              // At 0 health the boss enters state 4 with death animation 8/9. The animation check
              // keeps it from restarting every frame.
              if ((entities[i][11] == 0) && (entities[i][5] != 8) && (entities[i][5] != 9))
              {
                entities[i][9] = 4;
                entities[i][6] = 0;
                if (entities[i][4] == 1) {
                  entities[i][5] = 9;
                } else {
                  entities[i][5] = 8;
                }
              }
            }
            break;
          default: 
            break;
          }
        }
      }
    }
  }


    public void resolveCollisions() {
        // order the visible entities of a row by their x position
        for (int a = 0; a < entities.length - 1; a++) {
            // An entity counts as visible when its box is on screen, or when its column 3 is 1 and
            // column 9 is 6, even if it is off screen.
            boolean visibleA = (isVisible(entities[a][1] - cameraX + entities[a][7] + 20, entities[a][1] - cameraX + entities[a][7] - 20, entities[a][2] - cameraY, entities[a][2] - cameraY - 50) || (entities[a][3] == 1 && entities[a][9] == 6));
            // Only entities with column 0 equal to 1 and column 3 equal to 1 take part, and never
            // those whose column 9 is 3, 4 or 6.
            if (visibleA && entities[a][0] == 1 && entities[a][9] != 6 && entities[a][9] != 4 && entities[a][9] != 3 && entities[a][3] == 1) {
                for (int b = a + 1; b < entities.length; b++) {
                    boolean visibleB = (isVisible(entities[b][1] - cameraX + entities[b][7] + 20, entities[b][1] - cameraX + entities[b][7] - 20, entities[b][2] - cameraY, entities[b][2] - cameraY - 50) || (entities[b][3] == 1 && entities[b][9] == 6));
                    // Swap only when both rows share the same y in column 2 and the earlier one
                    // has the larger x in column 1. This is an in-place exchange sort, so after
                    // the pass, qualifying entities on one y are in ascending x order.
                    if (visibleB && entities[b][3] == 1 && entities[a][2] == entities[b][2] && entities[a][1] > entities[b][1] && entities[b][9] != 6 && entities[b][9] != 4 && entities[b][9] != 3) {
                        int temp0 = 0;
                        int temp1 = 0;
                        int temp2 = 0;
                        int temp3 = 0;
                        int temp4 = 0;
                        int temp5 = 0;
                        int temp6 = 0;
                        int temp7 = 0;
                        int temp8 = 0;
                        int temp9 = 0;
                        int temp10 = 0;
                        int temp11 = 0;
                        int temp12 = 0;
                        int temp13 = 0;
                        int temp14 = 0;
                        int temp15 = 0;

                        // Each entity row is assumed to have at least 16 columns; a shorter row
                        // throws ArrayIndexOutOfBoundsException during the swap.
                        temp0 = entities[a][0];
                        temp1 = entities[a][1];
                        temp2 = entities[a][2];
                        temp3 = entities[a][3];
                        temp4 = entities[a][4];
                        temp5 = entities[a][5];
                        temp6 = entities[a][6];
                        temp7 = entities[a][7];
                        temp8 = entities[a][8];
                        temp9 = entities[a][9];
                        temp10 = entities[a][10];
                        temp11 = entities[a][11];
                        temp12 = entities[a][12];
                        temp13 = entities[a][13];
                        temp14 = entities[a][14];
                        temp15 = entities[a][15];
                        // All 16 columns are swapped, not just the position, so every field moves
                        // with its entity and the rows stay whole.
                        entities[a][0] = entities[b][0];

                        entities[a][1] = entities[b][1];
                        entities[a][2] = entities[b][2];
                        entities[a][3] = entities[b][3];
                        entities[a][4] = entities[b][4];
                        entities[a][5] = entities[b][5];
                        entities[a][6] = entities[b][6];
                        entities[a][7] = entities[b][7];

                        entities[a][8] = entities[b][8];
                        entities[a][9] = entities[b][9];
                        entities[a][10] = entities[b][10];
                        entities[a][11] = entities[b][11];
                        entities[a][12] = entities[b][12];
                        entities[a][13] = entities[b][13];
                        entities[a][14] = entities[b][14];
                        entities[a][15] = entities[b][15];
                        entities[b][0] = temp0;
                        entities[b][1] = temp1;

                        entities[b][2] = temp2;
                        entities[b][3] = temp3;
                        entities[b][4] = temp4;
                        entities[b][5] = temp5;
                        entities[b][6] = temp6;
                        entities[b][7] = temp7;
                        entities[b][8] = temp8;
                        entities[b][9] = temp9;

                        entities[b][10] = temp10;
                        entities[b][11] = temp11;
                        entities[b][12] = temp12;
                        entities[b][13] = temp13;
                        entities[b][14] = temp14;
                        entities[b][15] = temp15;

                    }
                }
            }
        }

        // push overlapping entities of a row apart
        for (int a = 0; a < entities.length - 1; a++) {
            // This pass checks the first entity's on-screen box only, without the column 3 and
            // column 9 override used for the second entity.
            boolean visibleA2 = isVisible(entities[a][1] - cameraX + entities[a][7] + 20, entities[a][1] - cameraX + entities[a][7] - 20, entities[a][2] - cameraY, entities[a][2] - cameraY - 50);
            // Entities whose column 5 is 14 or 15 never push others.
            if (visibleA2 && entities[a][9] != 6 && entities[a][9] != 4 && entities[a][9] != 3 && entities[a][0] == 1 && entities[a][3] == 1 && entities[a][5] != 14 && entities[a][5] != 15) {
                for (int b = a + 1; b < entities.length; b++) {
                    boolean visibleB2 = (isVisible(entities[b][1] - cameraX + entities[b][7] + 20, entities[b][1] - cameraX + entities[b][7] - 20, entities[b][2] - cameraY, entities[b][2] - cameraY - 50) || (entities[b][3] == 1 && entities[b][9] == 6));
                    // Overlap means the second entity's x (column 1 plus the offset in column 7)
                    // lies in the 20-pixel span to the right of the first. For example, with a at
                    // 100 and b at 110, the two overlap. This depends on the first pass having
                    // sorted the row by x.
                    if (visibleB2 && entities[b][9] != 3 && entities[b][9] != 4 && entities[b][9] != 6 && entities[a][2] == entities[b][2] && entities[a][1] - cameraX + entities[a][7] + 20 > entities[b][1] - cameraX + entities[b][7] && entities[a][1] - cameraX + entities[a][7] < entities[b][1] - cameraX + entities[b][7] && entities[b][9] != 6 && entities[b][3] == 1) {
                        if (entities[a][9] == 2) {
                            // When the first entity's column 9 is 2, the second is moved to
                            // exactly 20 pixels past it. For example, a at 100 with offset 0 and b
                            // with offset 5 puts b's column 1 at 115.
                            entities[b][1] = entities[a][1] + entities[a][7] + 20 - entities[b][7];
                        }
                        // A pushed entity whose column 9 is 1 switches to state 7, and its counter
                        // in column 10 restarts.
                        if (entities[b][9] == 1) {
                            entities[b][9] = 7;
                            entities[b][10] = 0;
                            // Column 5 is set from column 4, as 0 when column 4 is 1 and as 1
                            // otherwise. Column 6 is cleared only if column 5 actually changes, so
                            // a frame counter already running for that value is kept.
                            if (entities[b][4] == 1) {
                                if (entities[b][5] != 0) {
                                    entities[b][6] = 0;
                                }
                                entities[b][5] = 0;
                            } else {
                                if (entities[b][5] != 1) {
                                    entities[b][6] = 0;
                                }
                                entities[b][5] = 1;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Runs collision against every bounceData row once per frame. The per-frame flags are cleared
     * first, so each one reflects only this frame's contacts.
     */
    public void updatePlayer(Graphics g) {
        isReleased = false;
        int overlapFound = 0;
        isTapped = false;
        isDead = false;
        for (int i = 0; i < bounceData.length; i++) {
            switch (bounceData[i][0]) {
                case 0:
                    // Solid 76x174 block. The player's box is 20 wide and 50 tall with its bottom
                    // at playerY. Depending on which half the player is in, the camera, not the
                    // player, is shifted so the player sits 10 pixels outside the nearer edge.
                    if (bounceData[i][1] - cameraX + 76 > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + 174 > playerY - 50 && bounceData[i][2] - cameraY < playerY) {
                        if (bounceData[i][1] - cameraX + 38 < playerX) {
                            cameraX = bounceData[i][1] + 76 + 10 - playerX;
                        } else {
                            cameraX = bounceData[i][1] - 10 - playerX;
                        }
                    }
                    break;
                case 1:
                    // Contact with this type counts only when playerY is exactly 290.
                    if (bounceData[i][1] - cameraX + 30 > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + 34 > playerY - 20 && bounceData[i][2] - cameraY < playerY + 20 && playerY == 290) {
                        // When facing is 3 or 7, a grab starts once, guarded by caseFlag. The grab
                        // sits 9 pixels left and 80 pixels above the player's feet.
                        if ((facing == 3 || facing == 7) && !caseFlag) {
                            partnerX = playerX - 9;
                            partnerY = playerY - 50 - 30;
                            caseFlag = true;
                            actionTimer = 0;
                            grabIds[0] = 2;
                            captureCount = 0;
                            animTimer = 0;

                        }
                        hasArmor = true;
                        collectedFlag = true;
                    } else if (grabIds[0] == 2) {
                        caseFlag = false;
                        if (charValue != true) {
                            grabIds[0] = -1;
                        }
                    }
                    break;
                case 2:
                    if (bounceData[i][1] - cameraX + 182 > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + 200 > playerY - 20 && bounceData[i][2] - cameraY < playerY) {
                        // This lands the player back on the lower floor. cameraY is clamped to 480
                        // - screenHeight, 160 on a 320 screen, and the player to y 290.
                        if (bounceFlag && (cameraY >= 480 - screenHeight) && playerY >= 290) {
                            bounceFlag = false;
                            cameraY = 480 - screenHeight;
                            playerY = 290;
                            if (facing == 5) {
                                animState = 1;
                                facing = 2;
                                actionFrame = 0;
                                transitioning = false;
                            }
                        }
                        // This keeps the player from rising above world y 259 while armored, and
                        // turns facing 4 into 3.
                        if (hasArmor && playerY <= 259 - cameraY) {
                            hasArmor = false;
                            playerY = 259 - cameraY;
                            if (facing == 4) {
                                animState = 0;
                                facing = 3;
                                actionFrame = 0;
                                transitioning = false;
                            }
                        }
                    }
                    break;
                case 3:
                    // Here the grab is started by facing 2 or 6 and uses id 8, the mirror of case
                    // 1.
                    if (bounceData[i][1] - cameraX + 49 > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + 41 > playerY - 50 && bounceData[i][2] - cameraY < playerY && playerY <= 259 - cameraY) {

                        if ((facing == 2 || facing == 6) && !caseFlag) {
                            partnerX = playerX - 9;
                            partnerY = playerY - 50 - 30;
                            caseFlag = true;
                            grabIds[0] = 8;
                            captureCount = 0;
                            animTimer = 0;
                            actionTimer = 0;
                        }
                        bounceFlag = true;
                        armorChanged = true;
                    } else {
                        if (grabIds[0] == 8) {
                            caseFlag = false;
                            if (charValue != true) {
                                grabIds[0] = -1;
                            }
                        }
                        // bounceFlag is dropped only when hasArmor is also clear, so case 2 can
                        // still finish the descent.
                        if (!hasArmor) {
                            bounceFlag = false;
                        }
                    }
                    break;
                case 4:
                    if (bounceData[i][1] - cameraX + 23 > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + 43 > playerY - 50 && bounceData[i][2] - cameraY < playerY) {
                        if (bounceData[i][1] - cameraX + 12 < playerX) {
                            cameraX = bounceData[i][1] + 23 + 10 - playerX;
                        } else {
                            cameraX = bounceData[i][1] - 10 - playerX;
                        }
                    }
                    break;
                case 5:
                    // Contact needs column 5 to differ from hero and mode to be 0. Column 3
                    // gives the height, and the test is inclusive at both ends.
                    if (bounceData[i][1] - cameraX + 34 > playerX - 5 && bounceData[i][1] - cameraX < playerX + 5 && bounceData[i][2] - cameraY + bounceData[i][3] >= playerY && bounceData[i][2] - cameraY <= playerY && (hero != bounceData[i][5]) && mode == 0) {
                        hitX = bounceData[i][1] - cameraX + 17;
                        isReleased = true;
                        bounceData[i][4] = 1;
                        isTapped = true;
                        if (boosted) {
                            // cannonIndex stores the world y of the first contact, and later
                            // frames pin the player to it. A value of 0 means nothing is stored,
                            // so a first contact at world y 0 would be recorded again on the next
                            // frame.
                            if (cannonIndex == 0) {
                                cannonIndex = playerY + cameraY;
                            } else {
                                playerY = cannonIndex - cameraY;
                            }
                            if (facing == 3 || facing == 7) {
                                animState = 0;
                            }
                            if (facing == 2 || facing == 6) {
                                animState = 1;
                            }
                            actionFrame = 0;
                        }
                    } else if (bounceData[i][4] == 1) {
                        cannonIndex = 0;
                        if (bounceData[i][2] - cameraY >= playerY) {
                            playerY = bounceData[i][2] - cameraY;
                        }
                        if (bounceData[i][2] - cameraY + bounceData[i][3] <= playerY) {
                            playerY = bounceData[i][2] - cameraY + bounceData[i][3];
                        }
                        bounceData[i][4] = 0;
                        if (animState == 14) {
                            transitioning = false;
                            animState = 1;
                            actionFrame = 0;
                        }
                    }
                    break;
                case 6:
                    if (bounceData[i][1] - cameraX + bounceData[i][4] > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + bounceData[i][3] > playerY - 50 && bounceData[i][2] - cameraY < playerY && hero != bounceData[i][5]) {
                        // This case shifts the player, not the camera, out to the nearer side,
                        // using column 4 as the width.
                        if (bounceData[i][1] - cameraX + bounceData[i][4] / 2 < playerX) {
                            playerX = bounceData[i][1] - cameraX + bounceData[i][4] + 10;
                        } else {
                            playerX = bounceData[i][1] - cameraX - 10;
                        }
                    }
                    break;
                case 7:
                    if (bounceData[i][1] - cameraX + 62 > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + 21 > playerY - 50 && bounceData[i][2] - cameraY < playerY) {
                        overlapFound = 1;
                        // overlapFound records any overlap this frame. The active counter of the current
                        // layer decides whether the overlap marks hasStar or counts as a
                        // transition.
                        if ((hero == 0 && activeA == 0) || (hero == 1 && activeB == 0)) {

                            if (blocked || hasBoss) {
                                hasStar = true;
                            }
                        } else {

                            isDead = true;
                            // The rows at world y 444 (3 * 148), 924 and 1404 each set a
                            // destination level. With hasBoss set, the player drops 40 pixels
                            // while the camera moves up 40, so the view does not jump.
                            if (bounceData[i][2] == 3 * 148) {
                                if (blocked && !hasBoss) {
                                    floorCount = 2;
                                    boosted = true;
                                    playerX = bounceData[i][1] - cameraX + 31;
                                }
                                if (hasBoss) {
                                    floorCount = 1;
                                    floorLevel = 0;
                                    playerY += 40;
                                    cameraY -= 40;
                                }
                            }
                            if (bounceData[i][2] == 924) {
                                if (blocked && !hasBoss) {
                                    // At y 924, only the row with x 2221 leads to level 4; every
                                    // other row at that height leads to 3.
                                    if (bounceData[i][1] == 2221) {
                                        floorCount = 4;
                                    } else {
                                        floorCount = 3;
                                    }
                                    boosted = true;
                                    playerX = bounceData[i][1] - cameraX + 31;
                                }
                                if (hasBoss) {
                                    floorCount = 2;
                                    floorLevel = 1;
                                    playerY += 40;
                                    cameraY -= 40;
                                }
                            }
                            if (bounceData[i][2] == 1404) {
                                if (blocked && !hasBoss) {
                                    floorCount = 4;
                                    boosted = true;
                                    playerX = bounceData[i][1] - cameraX + 31;
                                }
                                if (hasBoss) {
                                    floorCount = 3;
                                    floorLevel = 2;
                                    playerY += 40;
                                    cameraY -= 40;
                                }
                            }
                        }
                    }
                    break;
                case 8:
                    // Landing on top is skipped while armored, bouncing or already held by a case
                    // 5 element. Case 5 rows earlier in the array set isReleased first, so array
                    // order matters here.
                    if (bounceData[i][1] - cameraX + bounceData[i][3] > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + bounceData[i][4] >= playerY && bounceData[i][2] - cameraY <= playerY && !hasArmor && !bounceFlag && !isReleased && (hero != bounceData[i][5])) {
                        isTapped = true;
                        playerY = bounceData[i][2] - cameraY;
                        if (boosted) {
                            if (facing == 3 || facing == 7) {
                                animState = 0;
                            }
                            if (facing == 2 || facing == 6) {
                                animState = 1;
                            }
                            actionFrame = 0;
                        }
                    }
                    break;
                case 9:
                    if (bounceData[i][1] - cameraX + bounceData[i][4] > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + bounceData[i][3] > playerY - 50 && bounceData[i][2] - cameraY < playerY && bounceData[i][5] == 1 && (hero != bounceData[i][6])) {
                        if (facing == 2 || facing == 6) {
                            cameraX = bounceData[i][1] + bounceData[i][4] + 10 - playerX;
                        }
                        if (facing == 3 || facing == 7) {
                            cameraX = bounceData[i][1] - 10 - playerX;
                        }
                    }
                    break;
                case 10:
                    // This landing applies only on layer 0 and only when column 5 is 1.
                    if (bounceData[i][5] == 1 && bounceData[i][1] - cameraX + bounceData[i][3] > playerX - 10 && bounceData[i][1] - cameraX < playerX + 10 && bounceData[i][2] - cameraY + bounceData[i][4] >= playerY && bounceData[i][2] - cameraY <= playerY && !hasArmor && !bounceFlag && !isReleased && hero == 0) {
                        isTapped = true;
                        playerY = bounceData[i][2] - cameraY;
                    }
                    break;
            }

        }
        // When nothing of type 7 was touched, the current layer's active counter resets.
        if (overlapFound == 0) {
            if (hero == 0) {
                activeA = 0;
            }
            if (hero == 1) {
                activeB = 0;
            }
        }
        if (hasArmor || bounceFlag || isReleased) {
            isTapped = true;
        }
        // With no support and not boosted, the player starts a fall, choosing animation 9 or 8 by
        // facing. Animations 24 and 25 may be cut only after frame 8 on layer 0 or frame 10 on
        // layer 1, and the fall starts only once, guarded by blocked.
        if (isTapped && !boosted) {
            blocked = false;
        } else {
            int minCutFrame;
            if (hero == 0) {
                minCutFrame = 8;
            } else {
                minCutFrame = 10;
            }

            if (!attackLocked) {
                if (!blocked && ((animState != 24 && animState != 25) || (actionFrame >= minCutFrame)) && !hasBoss && animState != 26 && animState != 27) {
                    blocked = true;
                    if (facing == 2 || facing == 6) {
                        animState = 9;
                    }
                    if (facing == 3 || facing == 7) {
                        animState = 8;
                    }
                    actionFrame = 0;
                }
            }
        }
    }

    /**
     * Switches on the current layer are drawn and also write their state into the objects they
     * control, so this draw call has side effects on game logic.
     */
    public void drawSwitches(Graphics g) {
        for (int i = 0; i < collisionMap.length; i++) {
            if (hero == collisionMap[i][5]) {
                // While either active counter is 1, every switch on this layer is processed even
                // off screen, so its target state stays current.
                if (isVisible(collisionMap[i][0] - cameraX + 14, collisionMap[i][0] - cameraX, collisionMap[i][1] - cameraY + 21, collisionMap[i][1] - cameraY) || activeA == 1 || activeB == 1) {
                    if (collisionMap[i][4] == 0) {
                        // The clip is 14x21, and the image is shifted by 14 times the state, so
                        // one frame of a strip shows. The full-screen clip is restored afterwards.
                        g.setClip(collisionMap[i][0] - cameraX, collisionMap[i][1] - cameraY, 14, 21);
                        g.drawImage(switchImage, collisionMap[i][0] - cameraX - collisionMap[i][2] * 14, collisionMap[i][1] - cameraY, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    } else {
                        g.setClip(collisionMap[i][0] - cameraX, collisionMap[i][1] - cameraY, 14, 21);
                        g.drawImage(switchImageFlip, collisionMap[i][0] - cameraX - (1 - collisionMap[i][2]) * 14, collisionMap[i][1] - cameraY, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }
                    if (collisionMap[i][2] == 0) {
                        // A target of -1 means the single boss spawn; any other value indexes
                        // objects and effects2.
                        if (collisionMap[i][3] == -1) {
                            bossSpawns[0][4] = 0;
                        } else {
                            objects[collisionMap[i][3]][5] = 0;
                            if (effects2[collisionMap[i][3]][0] == 1) {
                                effects2[collisionMap[i][3]][0] = 0;
                            }
                        }
                    } else {
                        if (collisionMap[i][3] == -1) {
                            bossSpawns[0][4] = 1;
                        } else {
                            objects[collisionMap[i][3]][5] = 1;
                        }
                    }
                    if (collisionMap[i][0] - cameraX + 14 > playerX - 10 && collisionMap[i][0] - cameraX < playerX + 10 && collisionMap[i][1] - cameraY + 21 > playerY - 50 && (collisionMap[i][1] - cameraY) < playerY && animState < 2) {
                        // A toggle consumes switchToggleRequested, so one touch flips the switch only once.
                        // The touch needs animState below 2.
                        if (switchToggleRequested) {
                            switchToggleRequested = false;
                            collisionMap[i][2] = 1 - collisionMap[i][2];
                        }
                        switchTouched = true;
                    }
                }
            }
        }
    }

    /**
     * Decides whether the player is supported by a platform in objects. hasBoss here means
     * standing on one.
     */
    public void checkPlatforms() {
        boolean standingFound = false;
        for (int i = 0; i < objects.length; i++) {

            // Objects that are active (column 5 is 1) or of kind 0 (column 2 is 0) are tested even
            // when off screen.
            if (isVisible(objects[i][0] - cameraX + 95, objects[i][0] - cameraX - 15, objects[i][1] - cameraY + 70, objects[i][1] - cameraY - 70) || objects[i][5] == 1 || objects[i][2] == 0) {
                if (objects[i][2] == 0) {
                    // 60 / 3 and 60 / 2 are integer divisions, giving 20 and 30.
                    if (objects[i][0] - cameraX + 60 > playerX - 10 && objects[i][0] - cameraX + 60 / 3 < playerX + 10 && objects[i][1] - cameraY + 60 / 3 > playerY - 50 && objects[i][1] - cameraY - 400 < playerY - 50 && !specialAttacking && !dying && !confirmOpen) {
                        standingFound = true;
                    }
                } else {
                    if (objects[i][5] == 1) {
                        // The vertical reach grows by 480 per floorCount step. For example, level
                        // 1 gives 60 + 480 + 357 = 897 pixels below the top.
                        if (objects[i][0] - cameraX + 60 > playerX - 10 && objects[i][0] - cameraX + 60 / 3 < playerX + 10 && objects[i][1] - cameraY + 60 + 480 * floorCount + 357 > playerY - 50 && objects[i][1] - cameraY + 60 / 2 < playerY - 50 && !specialAttacking && !dying && !confirmOpen) {
                            if (objects[i][1] - cameraY + 70 >= playerY - 50) {
                                // The camera is moved so the player's head stays at the platform's
                                // lower edge, 70 pixels below its y.
                                cameraY = objects[i][1] + 70 - playerY + 50;
                            }

                            standingFound = true;
                        }
                    }
                }
            }
        }
        if (standingFound != false) {
            // The idle animation is reset only when support first begins, not on every supported
            // frame.
            if (hasBoss == false) {
                if (facing == 2 || facing == 6) {
                    animState = 1;
                }
                if (facing == 3 || facing == 7) {
                    animState = 0;
                }
                actionFrame = 0;
            }
            hasBoss = true;
            blocked = false;
        } else {
            hasBoss = false;
        }
    }

	public void drawObstacles(Graphics graphics){
		final int[][] diamondOffsets={{7,5},{2,6},{0,5},{-1,6},{-1,6},{3,6}};
		final int[] frameOrder={0,1,2,3,4,5};
		final int[] reverseOrder={0,2,4};
		for(int i=0;i<objects.length;i++){
			// Objects with column 5 equal to 1, or column 2 equal to 0, are drawn even when off
			// screen. Their frame counters advance only on frames where they are drawn.
			if(isVisible(objects[i][0]-cameraX+95,objects[i][0]-cameraX-15,objects[i][1]-cameraY+70,objects[i][1]-cameraY-70)||objects[i][5]==1||objects[i][2]==0){
				if(objects[i][2]==0){
					graphics.drawImage(bodyImage,objects[i][0]-cameraX,objects[i][1]-cameraY,0);
					graphics.drawImage(flameImage,objects[i][0]-cameraX-19,objects[i][1]-cameraY+41,0);
					// after three full cycles of all frames, only every other frame is shown
					if(objects[i][4]<3){
						// Column 3 is the frame step and column 4 counts completed six-step
						// cycles. Column 3 resets to 0 when column 4 reaches 3, so reverseOrder
						// indexing below starts in range.
						graphics.drawImage(diamondFrames[frameOrder[objects[i][3]]],objects[i][0]-cameraX+diamondOffsets[frameOrder[objects[i][3]]][0],objects[i][1]-cameraY+diamondOffsets[frameOrder[objects[i][3]]][1],0);
						objects[i][3]++;
						if(objects[i][3]>5){
							objects[i][3]=0;
							objects[i][4]++;
						}
					}else {
						graphics.drawImage(diamondFrames[reverseOrder[objects[i][3]]],objects[i][0]-cameraX+diamondOffsets[reverseOrder[objects[i][3]]][0],objects[i][1]-cameraY+diamondOffsets[reverseOrder[objects[i][3]]][1],0);
						objects[i][3]++;
						if(objects[i][3]>2){
							objects[i][3]=0;
						}
					}
					// start the effect for this object once
					if(effects2[i][0]==0){
						effects2[i][0]=1;
						effects2[i][1]=objects[i][0]+40;
						effects2[i][2]=objects[i][1]+20;
						effects2[i][3]=0;
						// This rounds the y down to a multiple of 480, for example 1000 becomes
						// 960. The effect spans from there to y+20.
						effects2[i][4]=480*(objects[i][1]/480);
					}
				}else{
					for(int j=0;j<3;j++){
						graphics.drawImage(brickImage,objects[i][0]-cameraX+8,objects[i][1]-cameraY-63+j*21,0);
						graphics.drawImage(brickImage,objects[i][0]-cameraX+22,objects[i][1]-cameraY-63+j*21,0);
						graphics.drawImage(brickImage,objects[i][0]-cameraX+59,objects[i][1]-cameraY-63+j*21,0);
					}
					graphics.drawImage(overlayImage2,objects[i][0]-cameraX+2,objects[i][1]-cameraY+2,0);
					graphics.drawImage(overlayImage2,objects[i][0]-cameraX+16,objects[i][1]-cameraY-10,0);
					graphics.drawImage(overlayImage2,objects[i][0]-cameraX+53,objects[i][1]-cameraY-9,0);
					graphics.drawImage(coverImage,objects[i][0]-cameraX,objects[i][1]-cameraY,0);
					if(objects[i][4]<3){

						// Frames are bottom-aligned: subtracting the image height puts each
						// frame's lower edge at y+55, less the offset.
						graphics.drawImage(altFrameImages[frameOrder[objects[i][3]]],objects[i][0]-cameraX+diamondOffsets[frameOrder[objects[i][3]]][0],objects[i][1]-cameraY+55-altFrameImages[frameOrder[objects[i][3]]].getHeight()-diamondOffsets[frameOrder[objects[i][3]]][1],0);
						// The frame stays put until column 5 becomes 1.
						if(objects[i][5]==1){
							objects[i][3]++;
							if(objects[i][3]>5){
								objects[i][3]=0;
								objects[i][4]++;
							}
						}

					}else {
						graphics.drawImage(altFrameImages[reverseOrder[objects[i][3]]],objects[i][0]-cameraX+diamondOffsets[reverseOrder[objects[i][3]]][0],objects[i][1]-cameraY+55-altFrameImages[reverseOrder[objects[i][3]]].getHeight()-diamondOffsets[reverseOrder[objects[i][3]]][1],0);
						if(objects[i][5]==1) {
							objects[i][3]++;
							if(objects[i][3]>2){
								objects[i][3]=0;
							}
						}
					}
					if(objects[i][5]==1&&effects2[i][0]==0){
						effects2[i][0]=1;
						effects2[i][1]=objects[i][0]+40;
						// The lower end comes from floorCount. For example, 1 gives 450, and the
						// upper end is y+60.
						effects2[i][2]=480*floorCount-30;
						effects2[i][3]=0;
						effects2[i][4]=objects[i][1]+60;
					}
				}

			}
		}
	}

	public void drawEffects(Graphics graphics){
		for(int i=0;i<effects2.length;i++){
			if(effects2[i][0]==1){
				// This is the distance between the two ends. If it is under 40, no repeated tiles
				// are drawn, only the end image.
				int tmpSize=(effects2[i][2]-effects2[i][4]);
				// repeat the image every 40 pixels upward from the lower end
				for(int j=0;j<tmpSize/40;j++){
					if(isVisible(effects2[i][1]-cameraX+cannonImages[effects2[i][3]].getWidth()/2,effects2[i][1]-cameraX-cannonImages[effects2[i][3]].getWidth()/2,effects2[i][2]-cameraY-j*40,effects2[i][2]-cameraY-cannonImages[effects2[i][3]].getHeight()-j*40)){
						graphics.drawImage(cannonImages[effects2[i][3]],effects2[i][1]-cameraX-cannonImages[effects2[i][3]].getWidth()/2,effects2[i][2]-cameraY-cannonImages[effects2[i][3]].getHeight()-j*40,0);
					}
				}
				if(isVisible(effects2[i][1]-cameraX+cannonImages[effects2[i][3]].getWidth()/2,effects2[i][1]-cameraX-cannonImages[effects2[i][3]].getWidth()/2,effects2[i][4]-cameraY+cannonImages[effects2[i][3]].getHeight(),effects2[i][4]-cameraY)){
					graphics.drawImage(cannonImages[effects2[i][3]],effects2[i][1]-cameraX-cannonImages[effects2[i][3]].getWidth()/2,effects2[i][4]-cameraY,0);
				}
				// All effects share the three-image cycle 0, 1, 2, advancing once per call.
				effects2[i][3]++;
				if(effects2[i][3]>2){
					effects2[i][3]=0;
				}
			}
		}
	}

	public void paintStage(Graphics graphics){
		// Any stage value other than 0 to 3 draws nothing.
		switch(stage){
			case 0:
				drawScene2(graphics);
				break;
			case 1:
				drawScene(graphics);
				break;
			case 2:
				drawBackground(graphics);
				break;
			case 3:
				drawTitle3(graphics);
				break;
		}
	}

	/**
	 * Runs once per frame. Besides drawing, it advances the animation counters, the bush rolls,
	 * the unlock sequence and the player push-out, so calling it twice in one frame advances the
	 * game twice. Each isVisible call passes the right edge, left edge, bottom edge and top edge
	 * of a sprite in screen coordinates.
	 */
	public void drawScene(Graphics g2d) {
		// 绘制背景

		g2d.drawImage(backdropImages[0], 0, 0, 0);

		// backgroundScrollY is used as a horizontal offset here. The two copies sit 240 apart, so
		// a scroll of 100 puts them at -100 and 140.
		for (int bgIdx = 0; bgIdx < 2; bgIdx++) {
			if (isVisible(bgIdx * 240 - backgroundScrollY + backdropImages[1].getWidth(),
					bgIdx * 240 - backgroundScrollY, 340 - cameraY + backdropImages[1].getHeight(), 340 - cameraY)) {
				g2d.drawImage(backdropImages[1], bgIdx * 240 - backgroundScrollY, 340 - cameraY, 0);
			}
		}

		// Cycles through 0 to 8, which is nine values, and wraps back to 0 after 8.
		comboIndex++;
		if (comboIndex > 8) {
			comboIndex = 0;
		}

		animStep++;
		// Wraps at the length of the current sequence. After 11 wraps (cycleCount passes 10),
		// animIndex flips between 0 and 1.
		if (animStep > animFrames[animIndex].length - 1) {
			animStep = 0;
			cycleCount++;
			if (cycleCount > 10) {
				cycleCount = 0;
				if (animIndex == 1) {
					animIndex = 0;
				} else {
					animIndex = 1;
				}
			}
		}
		// 绘制树木
		for (int treeCounter = 0; treeCounter < 20; treeCounter++) {
			// Trees are spaced 220 apart. With cameraX at 500, tree 3 lands at screen x 160.
			if (isVisible(220 * treeCounter - cameraX + backdropImages[9].getWidth(), 220 * treeCounter - cameraX,
					480 - cameraY - 95 + backdropImages[9].getHeight(), 480 - cameraY - 95)) {
				g2d.drawImage(backdropImages[9], 220 * treeCounter - cameraX, 480 - cameraY - 95, 0);
			}
		}

		for (int platformCounter = 0; platformCounter < 11; platformCounter++) {
			if (isVisible(730 + platformCounter * 190 - cameraX + 200, 730 + platformCounter * 190 - cameraX,
					451 - cameraY - backdropImages[18].getHeight() + 160,
					451 - cameraY - backdropImages[18].getHeight())) {
				g2d.drawImage(backdropImages[18], 730 + platformCounter * 190 - cameraX,
						451 - cameraY - backdropImages[18].getHeight(), 0);
			}
		}

		for (int terrainCounter = 0; terrainCounter < 11; terrainCounter++) {
			if (isVisible(730 + terrainCounter * 190 - cameraX + 170 + 51,
					730 + terrainCounter * 190 - cameraX + 170,
					480 - cameraY - backdropImages[20].getHeight() + 293,
					480 - cameraY - backdropImages[20].getHeight()) && terrainCounter != 7) {
				g2d.drawImage(backdropImages[20], 730 + terrainCounter * 190 - cameraX + 170,
						480 - cameraY - backdropImages[20].getHeight(), 0);
			}
		}

		int[][] ghostPosition = { { 915, 250 }, { 1295, 350 }, { 1482, 250 }, { 1872, 350 }, { 2440, 220 },
				{ 2440, 320 }, { 2620, 220 }, { 2540, 320 }, { 2820, 290 } };
		for (int i = 0; i < ghostPosition.length; i++) {
			if (isVisible(ghostPosition[i][0] - cameraX + 33, ghostPosition[i][0] - cameraX, ghostPosition[i][1] - cameraY + 25,
					ghostPosition[i][1] - cameraY)) {
				g2d.drawImage(decorImages[3], ghostPosition[i][0] - cameraX, ghostPosition[i][1] - cameraY, 0);
			}
		}
		int[][] ghostPosition2 = { { 880, 240 }, { 1250, 340 }, { 2400, 210 }, { 2420, 310 }, { 2800, 280 } };
		for (int i = 0; i < ghostPosition2.length; i++) {
			if (isVisible(ghostPosition2[i][0] - cameraX + 67, ghostPosition2[i][0] - cameraX, ghostPosition2[i][1] - cameraY + 19,
					ghostPosition2[i][1] - cameraY)) {
				g2d.drawImage(decorImages[0], ghostPosition2[i][0] - cameraX, ghostPosition2[i][1] - cameraY, 0);
			}
		}
		int[][] ghostPosition3 = { { 2467, 211, 4 }, { 2867, 281, 4 }, { 2487, 311, 2 }, { 947, 241, 14 },
				{ 1317, 341, 14 } };
		for (int i = 0; i < ghostPosition3.length; i++) {
			for (int j = 0; j < ghostPosition3[i][2]; j++) {
				if (isVisible(ghostPosition3[i][0] - cameraX + j * 40 + 40, ghostPosition3[i][0] - cameraX + j * 40,
						ghostPosition3[i][1] - cameraY + 17, ghostPosition3[i][1] - cameraY)) {
					g2d.drawImage(decorImages[1], ghostPosition3[i][0] - cameraX + j * 40,
							ghostPosition3[i][1] - cameraY - 1, 0);
				}
			}
		}

		int[][] ghostPosition4 = { { 2627, 212 }, { 2567, 312 }, { 1507, 242 }, { 1877, 342 } };
		for (int i = 0; i < ghostPosition4.length; i++) {
			if (isVisible(ghostPosition4[i][0] - cameraX + 27, ghostPosition4[i][0] - cameraX, ghostPosition4[i][1] - cameraY + 16,
					ghostPosition4[i][1] - cameraY)) {
				g2d.drawImage(decorImages[2], ghostPosition4[i][0] - cameraX, ghostPosition4[i][1] - cameraY - 2, 0);
			}
		}

		int[][] ghostPosition5 = { { 1020, 243 }, { 2440, 313 }, { 2520, 213 } };
		for (int i = 0; i < ghostPosition5.length; i++) {
			if (isVisible(ghostPosition5[i][0] - cameraX + 38, ghostPosition5[i][0] - cameraX, ghostPosition5[i][1] - cameraY + 17,
					ghostPosition5[i][1] - cameraY)) {
				g2d.drawImage(decorImages[4], ghostPosition5[i][0] - cameraX, ghostPosition5[i][1] - cameraY, 0);
			}
		}

		int[][] ghostPosition6 = { { 1022, 418 }, { 2440, 408 }, { 2522, 293 } };
		for (int i = 0; i < ghostPosition6.length; i++) {
			if (isVisible(ghostPosition6[i][0] - cameraX + 38, ghostPosition6[i][0] - cameraX, ghostPosition6[i][1] - cameraY + 23,
					ghostPosition6[i][1] - cameraY)) {
				g2d.drawImage(decorImages[6], ghostPosition6[i][0] - cameraX, ghostPosition6[i][1] - cameraY, 0);
			}
		}

		int[][] ghostPosition7 = { { 2445, 330, 2 }, { 2525, 223, 2 }, { 1025, 260, 4 } };
		for (int i = 0; i < ghostPosition7.length; i++) {
			for (int j = 0; j < ghostPosition7[i][2]; j++) {
				if (isVisible(ghostPosition7[i][0] - cameraX + 37, ghostPosition7[i][0] - cameraX,
						j * 40 + ghostPosition7[i][1] - cameraY + 40, j * 40 + ghostPosition7[i][1] - cameraY)) {
					g2d.drawImage(decorImages[5], ghostPosition7[i][0] - cameraX,
							j * 40 + ghostPosition7[i][1] - cameraY, 0);
				}
			}
		}

		for (int barrelCounter = 0; barrelCounter < bushPositions.length; barrelCounter++) {
			if (isVisible(bushPositions[barrelCounter][0] - cameraX + 37,
					bushPositions[barrelCounter][0] - cameraX,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight() + 261,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight())) {
				g2d.drawImage(barrelImage, bushPositions[barrelCounter][0] - cameraX,
						bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight(), 0);
			}
			if (isVisible(bushPositions[barrelCounter][0] - cameraX + 20 + 59,
					bushPositions[barrelCounter][0] - cameraX + 20,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight() - 12 + 54,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight() - 12)) {
				g2d.drawImage(barrelLabel, bushPositions[barrelCounter][0] - cameraX + 20,
						bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight() - 12, 0);
			}
		}

		for (int grassCounter = 0; grassCounter < 35; grassCounter++) {
			// Each step of 142 draws the grass image twice, 71 apart. The visibility test only
			// checks the first copy's span of 142.
			if (isVisible(grassCounter * 142 - cameraX + 142, grassCounter * 142 - cameraX, 480 - cameraY,
					480 - cameraY - 49)) {
				g2d.drawImage(backdropImages[6], grassCounter * 142 - cameraX, 480 - cameraY - 49, 0);
				g2d.drawImage(backdropImages[6], grassCounter * 142 + 71 - cameraX, 480 - cameraY - 49, 0);
			}
		}
		if (isVisible(2650 - cameraX + 75, 2650 - cameraX, 441 - cameraY + 19, 441 - cameraY)) {
			g2d.drawImage(backdropImages[10], 2650 - cameraX, 441 - cameraY, 0);
		}

		for (int barrelCounter = 0; barrelCounter < bushPositions.length; barrelCounter++) {
			if (isVisible(bushPositions[barrelCounter][0] - cameraX + 24 + 51,
					bushPositions[barrelCounter][0] - cameraX + 24,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight()
							+ bushPositions[barrelCounter][3] + 99,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight()
							+ bushPositions[barrelCounter][3])) {
				// The roll piece moves, and its state is updated, only while it is visible. A roll
				// off screen stays frozen at its last offset.
				g2d.drawImage(barrelRoll, bushPositions[barrelCounter][0] - cameraX + 24,
						bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight()
								+ bushPositions[barrelCounter][3],
						0);
				// Only a 0 to 1 transition exists here, so once a roll switches to rising it stays
				// in state 1.
				if (bushPositions[barrelCounter][2] == 0) {
					bushPositions[barrelCounter][3] = bushPositions[barrelCounter][3] - 20;
					// Falls 20 per frame, so it takes at most five frames from 100 to 0. Reaching
					// 0 records 0 in bounceData column 5. bounceData therefore needs at least as
					// many rows as bushPositions, each with at least six columns.
					if (bushPositions[barrelCounter][3] < 0) {
						bushPositions[barrelCounter][3] = 0;
						bounceData[barrelCounter][5] = 0;
					}
					// With hero at 0, the roll starts rising once its right edge (x + 24 +
					// 51) is more than 30 left of the player. At other difficulties it starts once
					// its left edge minus 30 is right of the player's right side (playerX + 20),
					// and only while cameraY is at most 160.
					if (hero == 0) {
						if (bushPositions[barrelCounter][0] - cameraX + 24 + 51 < playerX - 30) {
							bushPositions[barrelCounter][2] = 1;
						}
					} else if (bushPositions[barrelCounter][0] - cameraX - 30 > playerX + 20 && cameraY <= 160) {
						bushPositions[barrelCounter][2] = 1;

					}
				} else {
					bushPositions[barrelCounter][3] = bushPositions[barrelCounter][3] + 20;
					// Rises 20 per frame and clamps at 100, then records 1 in bounceData column 5.
					if (bushPositions[barrelCounter][3] > 100) {
						bushPositions[barrelCounter][3] = 100;
						bounceData[barrelCounter][5] = 1;
					}
				}
			}
		}

		// This is a 38 by 7 grid of 80 pixel ground tiles, covering world x 0 to 3040 and world y
		// 480 to 1040.
		for (int groundCounter = 0; groundCounter < 38; groundCounter++) {
			for (int groundLayer = 0; groundLayer < 7; groundLayer++) {
				if (isVisible(groundCounter * 80 - cameraX + 80, groundCounter * 80 - cameraX,
						480 + groundLayer * 80 - cameraY + 80, 480 + groundLayer * 80 - cameraY)) {
					g2d.drawImage(backdropImages[11], groundCounter * 80 - cameraX,
							480 + groundLayer * 80 - cameraY, 0);
				}
			}
		}

		int[][] squarePos = { { 330, 650, 2 }, { 1600, 838, 2 }, { 1230, 838, 2 }, { 2850, 700, 5 }, { 490, 740, 5 },
				{ 1080, 600, 8 } };
		for (int i = 0; i < squarePos.length; i++) {
			for (int j = 0; j < squarePos[i][2]; j++) {
				if (isVisible(squarePos[i][0] - cameraX + 34, squarePos[i][0] - cameraX,
						squarePos[i][1] - cameraY + j * 47 + 47, squarePos[i][1] - cameraY + j * 47)) {
					g2d.drawImage(backdropImages[29], squarePos[i][0] - cameraX,
							squarePos[i][1] - cameraY + j * 47, 0);
				}
			}
		}

		int[][] bigFence1 = { { 2750, 680 }, { 2170, 720 }, { 1270, 600 }, { 1200, 700 }, { 660, 620 } };
		int[][] bigFence2 = { { 2821, 678 }, { 2241, 718 }, { 1950, 620 }, { 1341, 598 }, { 1421, 598 },
				{ 1501, 598 }, { 1581, 598 }, { 1661, 598 }, { 1741, 598 }, { 980, 598 }, { 731, 618 } };
		int[][] bigFence3 = { { 2901, 678 }, { 2321, 718 }, { 2030, 620 }, { 1821, 598 }, { 1060, 598 }, { 811, 618 } };
		int[][] bigFence4 = { { 2090, 620 }, { 1120, 598 }, { 1271, 700 } };

		// These extra fence pieces exist only when hero is 1.
		if (hero == 1) {
			if (isVisible(2420 - cameraX + 80, 2420 - cameraX, 678 - cameraY + 36, 678 - cameraY)) {
				g2d.drawImage(backdropImages[23], 2420 - cameraX, 678 - cameraY, 0);
			}
			if (isVisible(2420 - cameraX + 160, 2420 - cameraX, 678 - cameraY + 36, 678 - cameraY)) {
				g2d.drawImage(backdropImages[23], 2500 - cameraX, 678 - cameraY, 0);
			}
			if (isVisible(2420 - cameraX + 240, 2420 - cameraX, 678 - cameraY + 36, 678 - cameraY)) {
				g2d.drawImage(backdropImages[25], 2580 - cameraX, 678 - cameraY, 0);
			}

		}

		for (int i = 0; i < bigFence1.length; i++) {
			if (isVisible(bigFence1[i][0] - cameraX + 71, bigFence1[i][0] - cameraX, bigFence1[i][1] - cameraY + 31,
					bigFence1[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[22], bigFence1[i][0] - cameraX, bigFence1[i][1] - cameraY, 0);
			}
		}

		for (int i = 0; i < bigFence2.length; i++) {
			if (isVisible(bigFence2[i][0] - cameraX + 80, bigFence2[i][0] - cameraX, bigFence2[i][1] - cameraY + 36,
					bigFence2[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[23], bigFence2[i][0] - cameraX, bigFence2[i][1] - cameraY, 0);
			}
		}

		for (int i = 0; i < bigFence3.length; i++) {
			if (isVisible(bigFence3[i][0] - cameraX + 60, bigFence3[i][0] - cameraX, bigFence3[i][1] - cameraY + 32,
					bigFence3[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[24], bigFence3[i][0] - cameraX, bigFence3[i][1] - cameraY, 0);
			}
		}
		for (int i = 0; i < bigFence4.length; i++) {
			if (isVisible(bigFence4[i][0] - cameraX + 81, bigFence4[i][0] - cameraX, bigFence4[i][1] - cameraY + 29,
					bigFence4[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[25], bigFence4[i][0] - cameraX, bigFence4[i][1] - cameraY, 0);
			}
		}

		// Draws the player with a different renderer for each difficulty. It sits before the crate
		// and alert images, so those images cover the player.
		if (hasUnlocked) {
			if (hero == 0) {
				wolfSprite.draw(g2d, wolfSheet, wolfSheetMirror, playerX - cameraDx, playerY - jumpOffset - cameraDy,
						animState, actionFrame, 0);

			} else {
				rabbitSprite.draw(g2d, rabbitSheet, rabbitSheetMirror, playerX - cameraDx, playerY - jumpOffset - cameraDy,
						animState, actionFrame, 0);
			}
		}

		// The trigger zone is world x 2592 to 2794 (2550 + 42, width 202) and the band 48 to 200
		// below world y 700. The player is treated as 40 wide (±20) around playerX. Nothing in
		// drawScene clears hasUnlocked again, so once set it stays set.
		if (2550 - cameraX + 42 < playerX + 20 && 2550 - cameraX + 42 + 202 > playerX - 20
				&& 700 - cameraY + 48 < playerY && 700 - cameraY + 200 > playerY) {
			if (!hasUnlocked) {
				hasUnlocked = true;
			}
		}

		if (hasUnlocked) {
			// Grows 10 per frame and clamps at 55 on the sixth frame, after 10, 20, 30, 40 and 50.
			// At that frame gameOver is set once and the boss fields are reset.
			nightTimer += 10;
			if (nightTimer > 55) {
				nightTimer = 55;
				if (!gameOver) {
					gameOver = true;
					bossY = -200;
					bossState = 0;
					gameOverHoldFrames = 0;
				}
			}

			// While the timer runs, the player slides 10 per frame toward the zone centre at 2550
			// - cameraX + 143, which is 42 + 101, half of 202. It clamps at the centre so it never
			// overshoots.
			if (nightTimer != 55) {
				if (playerX < 2550 - cameraX + 42 + 101) {
					playerX += 10;
					if (playerX > 2550 - cameraX + 42 + 101) {
						playerX = 2550 - cameraX + 42 + 101;
					}
				}
				if (playerX > 2550 - cameraX + 42 + 101) {
					playerX -= 10;
					if (playerX < 2550 - cameraX + 42 + 101) {
						playerX = 2550 - cameraX + 42 + 101;
					}
				}

			}

			// Scrolls the camera down 10 per frame until playerY equals the landing height of 150
			// below the zone top. Raising cameraY moves that height up the screen, and the player
			// snaps to it once it falls inside the band.
			if (playerY != 700 - cameraY + 150) {
				cameraY += 10;
				if (2550 - cameraX + 42 < playerX + 20 && 2550 - cameraX + 42 + 202 > playerX - 20
						&& 700 - cameraY + 150 < playerY && 700 - cameraY + 200 > playerY) {
					playerY = 700 - cameraY + 150;

				}
			}
		}

		// Pushes the player out of the 42 wide block at world x 2550, to the side nearer its
		// midpoint (+21). The ±20 margins match the player width used in the trigger test.
		if (2550 - cameraX < playerX + 20 && 2550 - cameraX + 42 > playerX - 20 && 700 - cameraY < playerY
				&& 700 - cameraY + 200 > playerY) {
			if (2550 - cameraX + 21 > playerX) {
				playerX = 2550 - cameraX - 20;

			} else {
				playerX = 2550 - cameraX + 42 + 20;

			}

		}

		// Does the same for the block spanning 2801 to 2843 at world x 2700, with its midpoint at
		// +122.
		if (2700 - cameraX + 101 < playerX + 20 && 2700 - cameraX + 143 > playerX - 20 && 725 - cameraY < playerY
				&& 725 - cameraY + 175 > playerY) {
			if (2700 - cameraX + 122 > playerX) {
				playerX = 2700 - cameraX + 101 - 20;

			} else {
				playerX = 2700 - cameraX + 143 + 20;

			}

		}

		// nightTimer shifts these sprites sideways, up to 55 pixels, as the unlock plays. The
		// alert and the left fence piece move left and the crate and the right piece move right,
		// so the pair opens apart.
		if (isVisible(2700 - cameraX - nightTimer + 143, 2700 - cameraX - nightTimer, 725 - cameraY + 221,
				725 - cameraY)) {
			g2d.drawImage(alertImage, 2700 - cameraX - nightTimer, 725 - cameraY, 0);
		}

		if (isVisible(2550 - cameraX + nightTimer + 143, 2550 - cameraX + nightTimer, 700 - cameraY + 221,
				700 - cameraY)) {
			g2d.drawImage(crateImage, 2550 - cameraX + nightTimer, 700 - cameraY, 0);
		}

		for (int i = 0; i < dropPoints.length; i++) {
			if (isVisible(dropPoints[i][0] - cameraX + 407, dropPoints[i][0] - cameraX, dropPoints[i][1] - cameraY + 480,
					dropPoints[i][1] - cameraY)) {
				// Fills a black 150 by 177 backing rectangle before the bonus pieces are drawn
				// over it.
				g2d.setColor(0);
				g2d.fillRect(dropPoints[i][0] - cameraX + 137, dropPoints[i][1] - cameraY, 150, 177);
				g2d.drawImage(bonusImages[0], dropPoints[i][0] - cameraX + 85, dropPoints[i][1] - cameraY, 0);
				g2d.drawImage(bonusImages[1], dropPoints[i][0] - cameraX + 276, dropPoints[i][1] - cameraY, 0);
				g2d.drawImage(bonusImages[2], dropPoints[i][0] - cameraX + 121, dropPoints[i][1] - cameraY + 177, 0);
				g2d.drawImage(bonusImages[3], dropPoints[i][0] - cameraX + 66, dropPoints[i][1] - cameraY + 397, 0);
				g2d.drawImage(bonusImages[4], dropPoints[i][0] - cameraX + 291, dropPoints[i][1] - cameraY + 434, 0);

			}

			if (isVisible(dropPoints[i][0] - cameraX - 30 + 165, dropPoints[i][0] - cameraX - 30,
					dropPoints[i][1] - cameraY + 139, dropPoints[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[17], dropPoints[i][0] - cameraX - 30, dropPoints[i][1] - cameraY, 0);
			}

			if (isVisible(dropPoints[i][0] - cameraX + 104 + 115, dropPoints[i][0] - cameraX + 104,
					dropPoints[i][1] - cameraY + 320 + 148, dropPoints[i][1] - cameraY + 320)) {
				g2d.drawImage(backdropImages[16], dropPoints[i][0] - cameraX + 104, dropPoints[i][1] - cameraY + 320, 0);
			}
		}

		// This is a 50 tile strip of 60 pixel leaves at world y 906, reaching x 3000.
		for (int leafRow = 0; leafRow < 50; leafRow++) {
			if (isVisible(leafRow * 60 - cameraX + 60, leafRow * 60 - cameraX, 906 - cameraY + 54, 906 - cameraY)) {
				g2d.drawImage(backdropImages[12], leafRow * 60 - cameraX, 906 - cameraY, 0);
			}
		}

		if (isVisible(2530 - cameraX + nightTimer + 97, 2530 - cameraX + nightTimer, 867 - cameraY + 66,
				867 - cameraY)) {
			g2d.drawImage(jiaImage, 2530 - cameraX + nightTimer, 867 - cameraY, 0);
		}

		if (isVisible(2767 - cameraX - nightTimer + 97, 2767 - cameraX - nightTimer, 867 - cameraY + 66,
				867 - cameraY)) {
			g2d.drawImage(jiaImageFlip, 2767 - cameraX - nightTimer, 867 - cameraY, 0);
		}

		// These six fence segments, 80 apart, start at world x 0, so the left end of the level is
		// fenced.
		int[][] squarePos2 = { { 0, 720 }, { 80, 720 }, { 160, 720 }, { 240, 720 }, { 320, 720 }, { 400, 720 } };

		for (int i = 0; i < squarePos2.length; i++) {
			if (isVisible(squarePos2[i][0] - cameraX + 80, squarePos2[i][0] - cameraX, squarePos2[i][1] - cameraY + 36,
					squarePos2[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[23], squarePos2[i][0] - cameraX, squarePos2[i][1] - cameraY, 0);
			}
		}

		if (isVisible(480 - cameraX + 60, 480 - cameraX, 720 - cameraY + 32, 720 - cameraY)) {
			g2d.drawImage(backdropImages[24], 480 - cameraX, 720 - cameraY, 0);
		}

		if (isVisible(510 - cameraX + 81, 510 - cameraX, 720 - cameraY + 29, 720 - cameraY)) {
			g2d.drawImage(backdropImages[25], 510 - cameraX, 720 - cameraY, 0);
		}

		if (isVisible(510 - cameraX + 54, 510 - cameraX, 630 - cameraY + 97, 630 - cameraY)) {
			g2d.drawImage(backdropImages[28], 510 - cameraX, 630 - cameraY, 0);
		}

		if (isVisible(1150 - cameraX + 50, 1150 - cameraX, 835 - cameraY + 97, 835 - cameraY)) {
			g2d.drawImage(backdropImages[27], 1150 - cameraX, 835 - cameraY, 0);
		}

		if (isVisible(1520 - cameraX + 54, 1520 - cameraX, 835 - cameraY + 97, 835 - cameraY)) {
			g2d.drawImage(backdropImages[28], 1520 - cameraX, 835 - cameraY, 0);
		}

		if (isVisible(1130 - cameraX + 71, 1130 - cameraX, 815 - cameraY + 31, 815 - cameraY)) {
			g2d.drawImage(backdropImages[22], 1130 - cameraX, 815 - cameraY, 0);
		}

		if (isVisible(1130 - cameraX + 71 + 80, 1130 - cameraX + 71, 813 - cameraY + 36, 813 - cameraY)) {
			g2d.drawImage(backdropImages[23], 1130 - cameraX + 71, 815 - cameraY - 2, 0);
		}

		if (isVisible(1130 - cameraX + 71 + 80 + 60, 1130 - cameraX + 71 + 80, 815 - cameraY - 2 + 32,
				815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[24], 1130 - cameraX + 71 + 80, 815 - cameraY - 2, 0);
		}

		if (isVisible(1130 - cameraX + 71 + 80 + 30 + 81, 1130 - cameraX + 71 + 80 + 30, 815 - cameraY - 2 + 29,
				815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[25], 1130 - cameraX + 71 + 80 + 30, 815 - cameraY - 2, 0);
		}

		if (isVisible(1460 - cameraX + 71, 1460 - cameraX, 815 - cameraY - 2 + 31, 815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[22], 1460 - cameraX, 815 - cameraY - 2, 0);
		}

		if (isVisible(1460 - cameraX + 71 + 60, 1460 - cameraX + 71, 815 - cameraY - 2 + 32, 815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[24], 1460 - cameraX + 71, 815 - cameraY - 2, 0);
		}

		if (isVisible(1460 - cameraX + 71 + 30 + 81, 1460 - cameraX + 71 + 30, 815 - cameraY - 2 + 29,
				815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[25], 1460 - cameraX + 71 + 30, 815 - cameraY - 2, 0);
		}

		if (isVisible(0 - cameraX + 80, 0 - cameraX, 620 - cameraY + 36, 620 - cameraY)) {
			g2d.drawImage(backdropImages[23], 0 - cameraX, 620 - cameraY, 0);
		}

		if (isVisible(0 - cameraX + 80 + 60, 0 - cameraX + 80, 620 - cameraY + 32, 620 - cameraY)) {
			g2d.drawImage(backdropImages[24], 0 - cameraX + 80, 620 - cameraY, 0);
		}

		if (isVisible(0 - cameraX + 80 + 60 + 81, 0 - cameraX + 80 + 60, 620 - cameraY + 29, 620 - cameraY)) {
			g2d.drawImage(backdropImages[25], 0 - cameraX + 80 + 60, 620 - cameraY, 0);
		}

		if (isVisible(320 - cameraX + 71, 320 - cameraX, 620 - cameraY + 31, 620 - cameraY)) {
			g2d.drawImage(backdropImages[22], 320 - cameraX, 620 - cameraY, 0);
		}

		if (isVisible(320 - cameraX + 71 + 80, 320 - cameraX + 71, 620 - cameraY + 36, 620 - cameraY)) {
			g2d.drawImage(backdropImages[23], 320 - cameraX + 71, 620 - cameraY, 0);
		}

		if (isVisible(320 - cameraX + 71 + 80 + 60, 320 - cameraX + 71 + 80, 620 - cameraY + 32, 620 - cameraY)) {
			g2d.drawImage(backdropImages[24], 320 - cameraX + 71 + 80, 620 - cameraY, 0);
		}

		if (isVisible(320 - cameraX + 71 + 80 + 30 + 81, 320 - cameraX + 71 + 80 + 30, 620 - cameraY + 29,
				620 - cameraY)) {
			g2d.drawImage(backdropImages[25], 320 - cameraX + 71 + 80 + 30, 620 - cameraY, 0);
		}
	}

    public void drawBackground(Graphics graphics) {
        // The draw order below is the layering order: the backdrop first, then the parallax strip,
        // the side towers, the ground rows, the barrels and the decor, with the barrel lids last
        // so they sit on top.
        graphics.drawImage(backdropImages[0], 0, 0, 0);
        for (int i = 0; i < 2; i++) {
            // The isVisible calls here and below pass the right edge, left edge, bottom and top of
            // the box. This strip scrolls by backgroundScrollY instead of cameraX, so it moves at
            // its own rate. Two copies 240 apart cover a 240-wide screen.
            if (isVisible(i * 240 - backgroundScrollY + backdropImages[1].getWidth(), i * 240 - backgroundScrollY, 640 - cameraY + 340 + backdropImages[1].getHeight(), 640 - cameraY + 340)) {
                graphics.drawImage(backdropImages[1], i * 240 - backgroundScrollY, 640 - cameraY + 340, 0);
            }
        }
        // comboIndex cycles 0..8, one step per frame, which matches the nine entries of
        // bobOffsets.
        comboIndex++;
        if (comboIndex > 8) {
            comboIndex = 0;
        }
        // animStep walks the current row of animFrames and wraps at that row's length. After 11
        // full wraps (cycleCount > 10) the row swaps between 0 and 1. Row 1 has 4 entries, so it
        // lasts 4 * 11 = 44 calls; row 0 lasts 3 * 11 = 33.
        animStep++;
        if (animStep > animFrames[animIndex].length - 1) {
            animStep = 0;
            cycleCount++;
            if (cycleCount > 10) {
                cycleCount = 0;
                if (animIndex == 1) {
                    animIndex = 0;
                } else {
                    animIndex = 1;
                }
            }
        }
        // Each entry is the world x and y of a side tower. The third column is not read here.
        int[][] sides = {{-120, -40, 0}, {260, -40, 0}};
        for (int i = 0; i < sides.length; i++) {
            // The visibility box is wider than the tower image so that its parts drawn to the
            // right (up to about +400) do not pop in late.
            if (isVisible(sides[i][0] - cameraX + 400, sides[i][0] - cameraX - 300, 960, 0)) {
                graphics.drawImage(fcImage2, sides[i][0] - cameraX + (bannerImage.getWidth() - fcImage2.getWidth()) / 2,
                        sides[i][1] - cameraY + bannerImage.getHeight() - 5, 0);
                for (int j = 0; j < 12; j++) {
                    graphics.drawImage(fcImage4, sides[i][0] - cameraX + (bannerImage.getWidth() - fcImage4.getWidth()) / 2,
                            sides[i][1] - cameraY + bannerImage.getHeight() + 15 + 60 * j, 0);
                }
                graphics.drawImage(doorTile, sides[i][0] - cameraX + (bannerImage.getWidth() - doorTile.getWidth()) / 2,
                        sides[i][1] - cameraY + bannerImage.getHeight() - 5, 0);
                for (int j = 0; j < 5; j++) {
                    graphics.drawImage(bannerShadowImage, sides[i][0] - cameraX + (bannerImage.getWidth() - bannerShadowImage.getWidth()) / 2,
                            sides[i][1] - cameraY + bannerImage.getHeight() + 15 + j * 120, 0);
                    graphics.drawImage(brickTile, sides[i][0] - cameraX + (bannerImage.getWidth() - brickTile.getWidth()) / 2,
                            sides[i][1] - cameraY + bannerImage.getHeight() - 15 + j * 120, 0);
                    graphics.drawImage(doorTile, 30 + sides[i][0] - cameraX + (bannerImage.getWidth() - brickTile.getWidth()) / 2,
                            sides[i][1] - cameraY + bannerImage.getHeight() + 45 + j * 120, 0);
                    graphics.drawImage(fcImage13, 40 + sides[i][0] - cameraX + (bannerImage.getWidth() - brickTile.getWidth()) / 2,
                            sides[i][1] - cameraY + bannerImage.getHeight() + 85 + j * 120, 0);
                }
                // Only the left tower gets the window grid: 5 rows of 6 cells, 32 apart
                // horizontally and 120 apart vertically.
                if (i == 0) {
                    for (int j = 0; j < 5; j++) {
                        for (int k = 0; k < 6; k++) {
                            // Rows 1 and 3 leave out columns 0 and 1, and rows 2 and 4 leave out
                            // columns 4 and 5, which gives a staggered pattern. Row 0 is always
                            // full.
                            if ((j != 1 || k != 1 && k != 0) && (j != 2 || k != 4 && k != 5)
                                    && (j != 3 || k != 1 && k != 0) && (j != 4 || k != 4 && k != 5)) {
                                // Column 0 uses fcImage11 as its end piece, and every other column
                                // uses fcImage10.
                                if (k == 0) {
                                    graphics.drawImage(fcImage11,
                                            -10 + k * 32 + sides[i][0] - cameraX + (bannerImage.getWidth() - bannerShadowImage.getWidth()) / 2 + 207,
                                            sides[i][1] - cameraY + bannerImage.getHeight() + 22 + j * 120, 0);
                                } else {
                                    graphics.drawImage(fcImage10,
                                            -10 + k * 32 + sides[i][0] - cameraX + (bannerImage.getWidth() - bannerShadowImage.getWidth()) / 2 + 207,
                                            sides[i][1] - cameraY + bannerImage.getHeight() + 22 + j * 120, 0);
                                }
                            }
                        }
                    }
                }
                // The banner and fcImage7 are drawn after the tower parts so they cover their
                // tops.
                graphics.drawImage(bannerImage, sides[i][0] - cameraX, sides[i][1] - cameraY, 0);
                graphics.drawImage(fcImage7, sides[i][0] - cameraX + 23, sides[i][1] - cameraY + 80, 0);
            }
        }
        for (int i = 0; i < 20; i++) {
            if (isVisible(220 * i - cameraX + backdropImages[9].getWidth(), 220 * i - cameraX, 960 - cameraY - 95 + backdropImages[9].getHeight(), 960 - cameraY - 95)) {
                graphics.drawImage(backdropImages[9], 220 * i - cameraX, 960 - cameraY - 95, 0);
            }
        }
        for (int i = 0; i < 18; i++) {
            if (isVisible(410 + i * 190 - cameraX + 200, 410 + i * 190 - cameraX, 931 - cameraY, 931 - cameraY - 160)) {
                graphics.drawImage(backdropImages[18], 410 + i * 190 - cameraX, 931 - cameraY - backdropImages[18].getHeight(), 0);
            }
        }
        for (int i = 0; i < 17; i++) {
            if (isVisible(410 + i * 190 - cameraX + 170 + 51, 410 + i * 190 - cameraX + 170, 960 - cameraY, 960 - cameraY - 293)) {
                graphics.drawImage(backdropImages[20], 410 + i * 190 - cameraX + 170, 960 - cameraY - backdropImages[20].getHeight(), 0);
            }
        }
        for (int i = 0; i < barrelData.length; i++) {
            if (isVisible(barrelData[i][0] - cameraX + 37, barrelData[i][0] - cameraX, barrelData[i][1] - cameraY - barrelImage.getHeight() + 261,
                    barrelData[i][1] - cameraY - barrelImage.getHeight())) {
                graphics.drawImage(barrelImage, barrelData[i][0] - cameraX, barrelData[i][1] - cameraY - barrelImage.getHeight(), 0);
            }
            if (isVisible(barrelData[i][0] - cameraX + 20 + 59, barrelData[i][0] - cameraX + 20, barrelData[i][1] - cameraY - barrelImage.getHeight() - 12 + 54,
                    barrelData[i][1] - cameraY - barrelImage.getHeight() - 12)) {
                graphics.drawImage(barrelLabel, barrelData[i][0] - cameraX + 20, barrelData[i][1] - cameraY - barrelImage.getHeight() - 12, 0);
            }
        }
        // Each 142-wide slot draws backdropImages[6] twice, 71 apart, so the image is expected to
        // be at most 71 wide to avoid overlap.
        for (int i = 0; i < 35; i++) {
            if (isVisible(i * 142 - cameraX + 142, i * 142 - cameraX, 960 - cameraY, 960 - cameraY - 49)) {
                graphics.drawImage(backdropImages[6], i * 142 - cameraX, 960 - cameraY - 49, 0);
                graphics.drawImage(backdropImages[6], i * 142 + 71 - cameraX, 960 - cameraY - 49, 0);
            }
        }
        int[][] tiles1 = {{600, 730}, {800, 830}, {1730, 830}, {1930, 730}, {2300, 730}, {2690, 730}, {2310, 830},
                {2690, 830}, {3060, 730}, {3070, 830}, {3450, 830}, {782, 730}, {977, 830}, {1927, 830}, {2112, 730},
                {2492, 730}, {2882, 730}, {2492, 830}, {2882, 830}, {3257, 830}, {3632, 830}, {3447, 730}};
        for (int i = 0; i < tiles1.length; i++) {
            if (isVisible(tiles1[i][0] - cameraX + 33, tiles1[i][0] - cameraX, tiles1[i][1] - cameraY + 25, tiles1[i][1] - cameraY)) {
                graphics.drawImage(decorImages[3], tiles1[i][0] - cameraX, tiles1[i][1] - cameraY, 0);
            }
        }
        int[][] tiles2 = {{580, 720}, {780, 820}, {1710, 820}, {1910, 720}, {2280, 720}, {2670, 720}, {2280, 820},
                {2670, 820}, {3030, 720}, {3030, 820}, {3430, 820}};
        for (int i = 0; i < tiles2.length; i++) {
            if (isVisible(tiles2[i][0] - cameraX + 67, tiles2[i][0] - cameraX, tiles2[i][1] - cameraY + 19, tiles2[i][1] - cameraY)) {
                graphics.drawImage(decorImages[0], tiles2[i][0] - cameraX, tiles2[i][1] - cameraY, 0);
            }
        }
        for (int i = 0; i < 9; i++) {
            if (isVisible(3097 - cameraX + i * 40 + 40, 3097 - cameraX + i * 40, 720 - cameraY + 1 + 17, 720 - cameraY + 1)) {
                graphics.drawImage(decorImages[1], 3097 - cameraX + i * 40, 720 - cameraY + 1, 0);
            }
        }
        // Each anchor is followed by a run of 4 tiles, 40 apart, which covers 160 pixels.
        int[][] tiles3 = {{647, 721}, {847, 821}, {1777, 821}, {1977, 721}, {2347, 721}, {2737, 721}, {2347, 821},
                {2737, 821}, {3097, 821}, {3497, 821}};
        for (int i = 0; i < tiles3.length; i++) {
            for (int j = 0; j < 4; j++) {
                if (isVisible(tiles3[i][0] - cameraX + j * 40 + 40, tiles3[i][0] - cameraX + j * 40, tiles3[i][1] - cameraY + 17, tiles3[i][1] - cameraY)) {
                    graphics.drawImage(decorImages[1], tiles3[i][0] - cameraX + j * 40, tiles3[i][1] - cameraY, 0);
                }
            }
        }
        int[][] tiles4 = {{807, 722}, {1007, 822}, {1937, 822}, {2137, 722}, {2507, 722}, {2897, 722}, {2507, 822},
                {2897, 822}, {3257, 822}, {3657, 822}, {3457, 722}};
        for (int i = 0; i < tiles4.length; i++) {
            if (isVisible(tiles4[i][0] - cameraX + 27, tiles4[i][0] - cameraX, tiles4[i][1] - cameraY + 16, tiles4[i][1] - cameraY)) {
                graphics.drawImage(decorImages[2], tiles4[i][0] - cameraX, tiles4[i][1] - cameraY, 0);
            }
        }
        if (isVisible(620 - cameraX + 38, 620 - cameraX, 723 - cameraY + 17, 723 - cameraY)) {
            graphics.drawImage(decorImages[4], 620 - cameraX, 723 - cameraY, 0);
        }
        if (isVisible(622 - cameraX + 38, 622 - cameraX, 883 - cameraY + 15 + 23, 883 - cameraY + 15)) {
            graphics.drawImage(decorImages[6], 622 - cameraX, 883 - cameraY + 15, 0);
        }
        for (int i = 0; i < 4; i++) {
            if (isVisible(625 - cameraX + 37, 625 - cameraX, 480 + i * 40 + 243 - cameraY + 17 + 40, 480 + i * 40 + 243 - cameraY + 17)) {
                graphics.drawImage(decorImages[5], 625 - cameraX, 480 + i * 40 + 243 - cameraY + 17, 0);
            }
        }
        // Barrel columns: [0] world x, [1] world y of the base, [2] direction (0 moves the lid up
        // toward offset 0, 1 moves it down), [3] lid offset, clamped to 0..100 in steps of 20.
        for (int i = 0; i < barrelData.length; i++) {
            if (isVisible(barrelData[i][0] - cameraX + 24 + 27, barrelData[i][0] - cameraX + 24, barrelData[i][1] - cameraY - barrelImage.getHeight() + barrelData[i][3] + 16,
                    barrelData[i][1] - cameraY - barrelImage.getHeight() + barrelData[i][3])) {
                graphics.drawImage(barrelRoll, barrelData[i][0] - cameraX + 24, barrelData[i][1] - cameraY - barrelImage.getHeight() + barrelData[i][3], 0);
                // The lid only moves while its box is visible, so barrels off screen keep their
                // state until they come back into view.
                if (barrelData[i][2] == 0) {
                    barrelData[i][3] = barrelData[i][3] - 20;
                    if (barrelData[i][3] < 0) {
                        barrelData[i][3] = 0;
                        // bounceData must have at least as many rows as barrelData and at least 6
                        // columns. Column 5 records which limit was hit last: 0 at the top, 1 at
                        // the bottom.
                        bounceData[i][5] = 0;
                    }
                    // When hero is 0, the lid starts dropping once the barrel's right side
                    // (x + 24 + 51) passes 30 left of the player. Otherwise it starts dropping
                    // once the barrel's left side minus 30 is more than 20 right of the player.
                    // Both comparisons use screen coordinates.
                    if (hero == 0) {
                        if (barrelData[i][0] - cameraX + 24 + 51 < playerX - 30) {
                            barrelData[i][2] = 1;
                        }
                    } else if (barrelData[i][0] - cameraX - 30 > playerX + 20) {
                        barrelData[i][2] = 1;
                    }
                } else {
                    barrelData[i][3] = barrelData[i][3] + 20;
                    if (barrelData[i][3] > 100) {
                        barrelData[i][3] = 100;
                        bounceData[i][5] = 1;
                    }
                }
            }
        }
    }

    public void drawTitle3(Graphics graphics) {
        graphics.drawImage(map2Frames[0], 0, 0, 0);
    }

    /**
     * Hit test against each chest. The box is 90 wide from the chest x, and vertically it runs
     * from 12 below the chest y down to 200 above the probe point, in screen space. switchDir == 0 only
     * turns state 0 into 1, and any other switchDir only turns 1 into 0. Column 3 is reset to 0 on every
     * hit, even when the state does not change.
     */
    public void toggleSwitch(int probeX, int probeY, int switchDir) {
        for (int chestIdx = 0; chestIdx < chestSpawns.length; chestIdx++) {
            if (chestSpawns[chestIdx][0] - cameraX + 90 > probeX && chestSpawns[chestIdx][0] - cameraX < probeX && chestSpawns[chestIdx][1] - cameraY + 12 > probeY - 10
                    && chestSpawns[chestIdx][1] - cameraY < probeY + 200) {
                if (switchDir == 0) {
                    if (chestSpawns[chestIdx][2] == 0) {
                        chestSpawns[chestIdx][2] = 1;
                    }
                } else if (chestSpawns[chestIdx][2] == 1) {
                    chestSpawns[chestIdx][2] = 0;
                }
                chestSpawns[chestIdx][3] = 0;
            }
        }
    }

    public void drawFrame(Graphics graphics, int frameX, int frameY, int frameIdx) {
        graphics.drawImage(frameImages[frameIdx], frameX, frameY, 0);
    }

    public void drawHero(Graphics graphics) {
        int carrierY = 0;
        // These are per-frame y offsets added to the top of digitImages[n] to place attached
        // frames. Entry n belongs to digitImages[n], so there must be one entry for each of the 9
        // frames.
        int[] frameYOffsets = {1, 3, 3, 10, 14, 19, 1, 1, 1};
        if (!bulletFromPlayer) {
            // bulletFire counts 0, 1, 2 and then stays at 2. The first two calls show frames 8 and
            // then 7. After that the biao strip plays and frames 0 and 1 alternate.
            if (bulletFire == 2) {
                // biaoImage is a horizontal strip of 19x23 cells. The clip shows one cell, and
                // heroDust picks cells 0..4. The clip must be reset to the full screen afterwards,
                // or later drawing would be cut.
                graphics.setClip(bulletX - cameraX, bulletY - cameraY, 19, 23);
                graphics.drawImage(biaoImage, bulletX - cameraX - heroDust * 19, bulletY - cameraY, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                heroDust++;
                if (heroDust > 4) {
                    heroDust = 0;
                }
            }
            if (bulletFire < 2) {
                int[] startFrames = {8, 7};
                graphics.drawImage(digitImages[startFrames[bulletFire]], bulletX - cameraX - (digitImages[startFrames[bulletFire]].getWidth() - 19) / 2,
                        bulletY - cameraY - digitImages[startFrames[bulletFire]].getHeight(), 0);
                carrierY = bulletY - cameraY - digitImages[startFrames[bulletFire]].getHeight() + frameYOffsets[startFrames[bulletFire]];
            } else {
                // bulletStep runs 0..3, so bulletStep / 2 gives 0, 0, 1, 1. Each of frames 0 and 1
                // is held for two calls.
                graphics.drawImage(digitImages[bulletStep / 2], bulletX - cameraX - (digitImages[bulletStep / 2].getWidth() - 19) / 2,
                        bulletY - cameraY - digitImages[bulletStep / 2].getHeight(), 0);
                carrierY = bulletY - cameraY - digitImages[bulletStep / 2].getHeight() + frameYOffsets[bulletStep / 2];
                bulletStep++;
                if (bulletStep / 2 > 1) {
                    bulletStep = 0;
                }
            }
        } else {
            // In this branch bulletStep plays frames 0..8 once, then stays on 8, leaves this
            // branch and empties grabSlots[0].
            graphics.drawImage(digitImages[bulletStep], bulletX - cameraX - (digitImages[bulletStep].getWidth() - 19) / 2, bulletY - cameraY - digitImages[bulletStep].getHeight(), 0);
            carrierY = bulletY - cameraY - digitImages[bulletStep].getHeight() + frameYOffsets[bulletStep];
            bulletStep++;
            if (bulletStep > 8) {
                bulletStep = 8;
                bulletFromPlayer = false;
                grabSlots[0] = -1;
            }
        }
        // -1 marks an empty slot. Any other value is an index into frameImages. Slot 1 is drawn 32
        // to the right with its own digitImages[1] carrier, and that carrier's y is used for it.
        for (int slotIdx = 0; slotIdx < grabSlots.length; slotIdx++) {
            if (grabSlots[slotIdx] != -1) {
                if (slotIdx == 1) {
                    graphics.drawImage(digitImages[1], bulletX - cameraX - (digitImages[1].getWidth() - 19) / 2 + slotIdx * 32, bulletY - cameraY - digitImages[1].getHeight(),
                            0);
                    carrierY = bulletY - cameraY - digitImages[1].getHeight() + frameYOffsets[1];
                }
                drawFrame(graphics, bulletX - cameraX + (19 - frameImages[grabSlots[slotIdx]].getWidth()) / 2 + slotIdx * 32, carrierY, grabSlots[slotIdx]);
            }
        }
        bulletFire++;
        if (bulletFire > 2) {
            bulletFire = 2;
        }
    }

    /**
     * This mirrors drawHero with separate counters. Without charValue, partnerX and partnerY are
     * used as screen coordinates with no camera offset. With charValue they are world coordinates.
     * Slots are spaced 13 apart instead of 32.
     */
    public void drawPartner(Graphics graphics) {
        int[] startFrames = {8, 7};
        int carrierY = 0;
        int[] frameYOffsets = {1, 3, 3, 10, 14, 19, 1, 1, 1};
        if (!charValue) {
            if (captureCount == 2) {
                graphics.setClip(partnerX, partnerY, 19, 23);
                graphics.drawImage(biaoImage, partnerX - animTimer * 19, partnerY, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                animTimer++;
                if (animTimer > 4) {
                    animTimer = 0;
                }
            }
            if (captureCount < 2) {
                graphics.drawImage(digitImages[startFrames[captureCount]], partnerX - (digitImages[startFrames[captureCount]].getWidth() - 19) / 2, partnerY - digitImages[startFrames[captureCount]].getHeight(), 0);
                carrierY = partnerY - digitImages[startFrames[captureCount]].getHeight() + frameYOffsets[startFrames[captureCount]];
            } else {
                graphics.drawImage(digitImages[actionTimer / 2], partnerX - (digitImages[actionTimer / 2].getWidth() - 19) / 2, partnerY - digitImages[actionTimer / 2].getHeight(), 0);
                carrierY = partnerY - digitImages[actionTimer / 2].getHeight() + frameYOffsets[actionTimer / 2];
                actionTimer++;
                if (actionTimer / 2 > 1) {
                    actionTimer = 0;
                }
            }
        } else {
            graphics.drawImage(digitImages[actionTimer], partnerX - cameraX - (digitImages[actionTimer].getWidth() - 19) / 2, partnerY - cameraY - digitImages[actionTimer].getHeight(), 0);
            carrierY = partnerY - cameraY - digitImages[actionTimer].getHeight() + frameYOffsets[actionTimer];
            actionTimer++;
            // The sequence ends on frame 8 and also clears caseFlag.
            if (actionTimer > 8) {
                actionTimer = 8;
                charValue = false;
                caseFlag = false;
            }
        }
        for (int grabIdx = 0; grabIdx < grabIds.length; grabIdx++) {
            if (grabIds[grabIdx] != -1) {
                if (charValue) {
                    drawFrame(graphics, partnerX - cameraX + (19 - frameImages[grabIds[grabIdx]].getWidth()) / 2 + grabIdx * 13, carrierY, grabIds[grabIdx]);
                } else {
                    drawFrame(graphics, partnerX + (19 - frameImages[grabIds[grabIdx]].getWidth()) / 2 + grabIdx * 13, carrierY, grabIds[grabIdx]);
                }
            }
        }
        captureCount++;
        if (captureCount > 2) {
            captureCount = 2;
        }
    }

    /**
     * coinData columns: [0] and [1] are the world centre, [2] is the animation frame 0..3, [3] is
     * 1 while the coin is still present, and [4] is the hero value in which the coin
     * appears.
     */
    public void collectCoins(Graphics graphics) {
        for (int i = 0; i < coinData.length; i++) {
            if (isVisible(coinData[i][0] - cameraX + coinImages[coinData[i][2]].getWidth() / 2, coinData[i][0] - cameraX - coinImages[coinData[i][2]].getWidth() / 2,
                    coinData[i][1] - cameraY + coinImages[coinData[i][2]].getHeight() / 2, coinData[i][1] - cameraY - coinImages[coinData[i][2]].getHeight() / 2)
                    && coinData[i][3] == 1 && hero == coinData[i][4]) {
                graphics.drawImage(coinImages[coinData[i][2]], coinData[i][0] - cameraX - coinImages[coinData[i][2]].getWidth() / 2,
                        coinData[i][1] - cameraY - coinImages[coinData[i][2]].getHeight() / 2, 0);
                // The frame advances before the hit test, so the pickup box uses the size of the
                // next frame. This only matters if the coin images differ in size.
                coinData[i][2]++;
                if (coinData[i][2] > 3) {
                    coinData[i][2] = 0;
                }
                // The player box is x ± 10 and from playerY - 20 down to playerY, in screen space.
                // No pickup happens while dying, after game over, with the confirm dialog open, or
                // in animStates 8, 9, 24 and 25.
                if (playerX + 10 > coinData[i][0] - cameraX - coinImages[coinData[i][2]].getWidth() / 2
                        && playerX - 10 < coinData[i][0] - cameraX + coinImages[coinData[i][2]].getWidth() / 2
                        && playerY > coinData[i][1] - cameraY - coinImages[coinData[i][2]].getHeight() / 2
                        && playerY - 20 < coinData[i][1] - cameraY + coinImages[coinData[i][2]].getHeight() / 2 && !dying && !specialAttacking && !confirmOpen && animState != 8
                        && animState != 9 && animState != 24 && animState != 25) {
                    // The camera position is saved in homeX and homeY before cameraMode 1 takes
                    // over, so it can be restored later. Setting [3] to 0 stops the coin from
                    // being drawn or picked up again.
                    cameraMode = 1;
                    coinData[i][3] = 0;
                    pickedIndex = i;
                    homeX = cameraX;
                    homeY = cameraY;
                    if (blocked) {
                        blocked = false;
                    }
                    transitioning = false;
                    // Modes 3 and 7 reset to animState 0, and modes 2 and 6 reset to animState 1.
                    // Other modes keep their animState.
                    if (facing == 3 || facing == 7) {
                        animState = 0;
                    }
                    if (facing == 2 || facing == 6) {
                        animState = 1;
                    }
                    actionFrame = 0;
                }
            }
        }
    }

	/**
	 * Calls to isVisible pass the object's right edge, left edge, bottom edge and top edge in
	 * screen coordinates, in that order.
	 */
	public void drawScene2(Graphics g) {
		int i, j;
		
		if (isVisible(250,0,480 - cameraY, 0 - cameraY)) {
			g.drawImage(sprites[9], 0, 0, 0);
		}


		// These two copies sit 240 apart and both shift by backgroundScrollY, so this strip scrolls
		// separately from the camera. Its top is placed so the image bottom rests 38 above world y
		// 480.
		if (isVisible(0 - backgroundScrollY + 240, 0 - backgroundScrollY, 374 - cameraY + 68,
				374 - cameraY)) {
			g.drawImage(sprites[11], 0 - backgroundScrollY, 480
					- sprites[11].getHeight() - 38 - cameraY, 0);
		}
		if (isVisible(240 - backgroundScrollY + 240, 240 - backgroundScrollY, 374 - cameraY + 68,
				374 - cameraY)) {
			g.drawImage(sprites[11], 240 - backgroundScrollY, 480
					- sprites[11].getHeight() - 38 - cameraY, 0);
		}

		if (mode == 0) {
		}

		// Five tiles, each 120 wide, cover world x 0 to 600. Each bottom edge sits on world y 480.
		for (i = 0; i < 5; i++) {
			if (isVisible(i * 120 - this.cameraX + 120, i * 120
					- this.cameraX, 480 - this.cameraY, 480
					- this.cameraY - 59)) {
				g.drawImage(sprites[12], i * 120 - this.cameraX, 480
						- this.cameraY - sprites[12].getHeight(), 0);
			}
		}

		for (i = 0; i < 35; i++) {
			if (isVisible(520 - this.cameraX + i * 228 + 228, 520  - this.cameraX + i * 228, 0  - this.cameraY + 266, 0 - this.cameraY)) {
				g.drawImage(sprites[0], 520  - this.cameraX + i * 228, 0 - this.cameraY, 0); //Địa hình nền 0
			}
		}
		for (i = 0; i < 17; i++) {
			if (isVisible(540 - this.cameraX + i * 265 + 265, 540 - this.cameraX + i * 265, 114 - this.cameraY + 270, 114 - this.cameraY)) {
				g.drawImage(sprites[1], 540 - this.cameraX + i * 265, 114- this.cameraY, 0); //Địa hình nền 1
			}
		}

		// Four rows at y 480, 540, 600 and 660 are stacked 60 apart, but each test assumes a
		// height of 120, so neighbouring rows overlap.
		for (i = 0; i < 50; i++) {
			if (isVisible(740 - this.cameraX + i * 80 + 80, 740 - this.cameraX + i* 80, (480 - this.cameraY +120), 480 - this.cameraY)) {
				g.drawImage(sprites[2], 740- this.cameraX + i * 80, 480 - this.cameraY, 0); //Địa hình nền 2
			}
			if (isVisible(740 - this.cameraX + i * 80 + 80, 740 - this.cameraX + i* 80, (540 - this.cameraY +120), 540 - this.cameraY)) {
				g.drawImage(sprites[2], 740- this.cameraX + i * 80, 540 - this.cameraY, 0); //Địa hình nền 2
			}
			if (isVisible(740 - this.cameraX + i * 80 + 80, 740 - this.cameraX + i* 80, (600 - this.cameraY +120), 600 - this.cameraY)) {
				g.drawImage(sprites[2], 740- this.cameraX + i * 80, 600 - this.cameraY, 0); //Địa hình nền 2
			}
			if (isVisible(740 - this.cameraX + i * 80 + 80, 740 - this.cameraX + i* 80, (660 - this.cameraY +120), 660 - this.cameraY)) {
				g.drawImage(sprites[2], 740- this.cameraX + i * 80, 660 - this.cameraY, 0); //Địa hình nền 2
			}
			
		}
		
		for (i = 0; i < 17; i++) {
			if (isVisible(740 - this.cameraX + i * 265 + 265, 740 - this.cameraX + i * 265, 594 - this.cameraY + 270, 594 - this.cameraY)) {
				g.drawImage(sprites[1], 740 - this.cameraX + i * 265, 594- this.cameraY, 0); //Địa hình nền 1
			}
		}
		
		for (i = 0; i < 5; i++) {
			if (isVisible(1297 - this.cameraX + i * 265 + 265, 1297 - this.cameraX + i * 265, 1074 - this.cameraY + 270, 1074 - this.cameraY)) {
				g.drawImage(sprites[1], 1297 - this.cameraX + i * 265, 1074- this.cameraY, 0); //Địa hình nền 1
			}
		}
		for (i = 0; i < 25; i++) {
			if (isVisible(740 - this.cameraX + i * 160 + 160, 740 - this.cameraX + i* 160, 960 - this.cameraY, 840 - this.cameraY)) {
				g.drawImage(sprites[3], 740- this.cameraX + i * 160, 
						960 - sprites[3].getHeight() - this.cameraY, 0); //Địa hình nền 3
			}
		}
		for (i = 0; i < 10; i++) {
			if (isVisible(1297 - this.cameraX + i * 160 + 160, 1297 - this.cameraX + i* 160, 1440 - this.cameraY, 1320 - this.cameraY)) {
				g.drawImage(sprites[3], 1297- this.cameraX + i * 160, 
						1440 - sprites[3].getHeight() - this.cameraY, 0); //Địa hình nền 3
			}
		}
		
		// This is a 19 x 5 grid starting at (1297, 960), with cells 80 apart across and 60 apart
		// down.
		for (i = 0; i < 19; i++) {
			for(j = 0; j < 5; j++) {
				if (isVisible(1297 - this.cameraX + i * 80 + 80, 1297 - this.cameraX + i* 80, (60   * j + 960  ) - this.cameraY + 120, (60   * j + 960  )- this.cameraY)) {
					g.drawImage(sprites[2], 1297- this.cameraX + i * 80, (60   * j  + 960 ) - this.cameraY, 0); //Địa hình nền 2
				}
		
			}
			
		}
		for (i = 0; i < 25; i++) {
			if (isVisible(555  - this.cameraX + i * 160 + 160, 555  - this.cameraX + i* 160, 480 - this.cameraY, 360 - this.cameraY)) {
				g.drawImage(sprites[3], 555 - this.cameraX + i * 160, 
						480 - sprites[3].getHeight() - this.cameraY, 0); //Địa hình nền 3
			}
		}
		/** Bắt đầu vẽ danh sách các vật thể trên bản đồ */
		if (mode == 0) {
			// The test covers both copies: the width plus the 25 px gap to the second copy at 551.
			if (isVisible(526 - this.cameraX + sprites[33].getWidth() + 25, 526 - this.cameraX, 372 - this.cameraY + sprites[33].getHeight(), 372 - this.cameraY)) {
				g.drawImage(sprites[33], 551 - this.cameraX, 372 - this.cameraY, 0);
				g.drawImage(sprites[33], 526 - this.cameraX, 372 - this.cameraY, 0);
			
			}
			// This test uses sprites[33] bounds at y 303, but it draws sprites[29] at y 272. The
			// culling box and the drawn image differ.
			if (isVisible(526 - this.cameraX + sprites[33].getWidth() + 25, 526 - this.cameraX, 303 - this.cameraY + sprites[33].getHeight(), 303 - this.cameraY)) {
				g.drawImage(sprites[29], 552 - this.cameraX, 272 - this.cameraY, 0);
				g.drawImage(sprites[29], 527 - this.cameraX, 272 - this.cameraY, 0);
			}
			if (isVisible(488 - this.cameraX + 206, 488 - this.cameraX, 28 - this.cameraY + 274, 28 - this.cameraY)) {
				g.drawImage(sprites[23], 488 - this.cameraX, 28 - this.cameraY, 0);
			}
			
			if (isVisible(367 - this.cameraX + 167, 367 - this.cameraX, 280 - this.cameraY + 173, 280 - this.cameraY)) {
				g.drawImage(sprites[4], 367 - this.cameraX, 279- this.cameraY, 0);
			}
		}

		if (isVisible(560 - this.cameraX + sprites[25].getWidth(), 560 - this.cameraX, 247 - this.cameraY + sprites[25].getHeight(), 247 - this.cameraY)) {
			g.drawImage(sprites[25], 560 - this.cameraX, 247 - this.cameraY, 0);
		}

		int mumap_1[][] = { { 710, 225 }, { 2804, 141 },
				{ 2810, 628 }, { 2134, 1166 }, { 1498, 658 }};
		
		for (i = 0; i < 5; i++) {
			if (isVisible(mumap_1[i][0] - this.cameraX
					+ sprites[27].getWidth(), mumap_1[i][0]
					- this.cameraX, mumap_1[i][1] - this.cameraY
					+ sprites[27].getHeight(), mumap_1[i][1]
					- this.cameraY)) {
				g.drawImage(sprites[27], mumap_1[i][0] - this.cameraX,
						mumap_1[i][1] - this.cameraY, 0);
			}
		}

		// Rows are {x, y, count, hidden difficulty}. Each row draws "count" copies spaced 100
		// apart going down. For example, {2638, -50, 5, 2} draws at y -50, 50, 150, 250 and 350,
		// unless hero is 2.
		int mumap_2[][] = { { 2638, -50, 5, 2 }, { 2566, 480, 4, 2 },
				{ 1928, 480, 4, 2 }, { 1268, 480, 4, 2 },{ 2635, 960, 4, 2 },
				{ 1886, 960, 4, 2 }, { 1290, 960, 4, 2 },{ 1234, 0, 3, 2 },
				{ 1902, 0, 3, 1 }, { 1902, 0, 4, 0 } };
		for (i = 0; i < mumap_2.length; i++) {
			for (j = 0; j < mumap_2[i][2]; j++) {
				if (isVisible(mumap_2[i][0] - this.cameraX
						+ sprites[29].getWidth(), mumap_2[i][0]
						- this.cameraX, mumap_2[i][1] + (j * 100)
						- this.cameraY + sprites[29].getHeight(),
						mumap_2[i][1] + (j * 100) - this.cameraY)) {
					// In this table and the ones below, the last column names the difficulty that
					// hides the object. In bouncePads it names the only difficulty that shows it.
					if (hero != mumap_2[i][3]) {
						g.drawImage(sprites[29], mumap_2[i][0] - this.cameraX,
								mumap_2[i][1] + (j * 100) - this.cameraY, 0);
					}
				}
			}
		}
		
		if (isVisible(1234 - this.cameraX + 56,
				1234 - this.cameraX, 300 - this.cameraY + 60,
				300 - this.cameraY)) {
			// The clip limits the image to its top-left 56 x 60 area. It must be reset to the full
			// screen afterwards, or every later draw would be cut to this box.
			g.setClip(1234 - this.cameraX, 300 - this.cameraY, 56, 60);
			g.drawImage(sprites[29], 1234 - this.cameraX, 300
					- this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}

		if (isVisible(1902 - this.cameraX + 56,
				1902 - this.cameraX, 300 - this.cameraY + 60,
				300 - this.cameraY)) {
			g.setClip(1902 - this.cameraX, 300 - this.cameraY, 56, 60);
			g.drawImage(sprites[29], 1902 - this.cameraX, 300
					- this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}
		int mumap_3[][] = { 
				{ 2634, 369, 2 }
				, { 2566, 850, 2 },
				{ 1928, 850, 2 }, { 1268, 850, 2 },{ 2635, 1330, 2 },
				{ 1886, 1330, 2 }, { 1290, 1330, 2 }, {1902, 369, 0} };
		for (i = 0; i < mumap_3.length; i++) {
			if (isVisible(mumap_3[i][0] - this.cameraX
					+ sprites[33].getWidth(), mumap_3[i][0]
					- this.cameraX, mumap_3[i][1] - this.cameraY
					+ sprites[33].getHeight(), mumap_3[i][1]
					- this.cameraY)) {
				if (hero != mumap_3[i][2]) {
					g.drawImage(sprites[33], mumap_3[i][0] - this.cameraX,
							mumap_3[i][1] - this.cameraY, 0);
				}
			}
			
		}

		//{x, y, difficulty}
		int mumap_4[][] = { { 1242, 348, 2}, { 1910, 348, 1 }, { 1910, 73, 0 }, 
							{ 2648, 73, 2}, { 1274, 597, 2 },{ 1886, 1121, 2},
							{ 2573, 572, 2 } };
		for (i = 0; i < mumap_4.length; i++) {
			if (isVisible(mumap_4[i][0] - this.cameraX
					+ sprites[30].getWidth(), mumap_4[i][0]
					- this.cameraX, mumap_4[i][1] - this.cameraY
					+ sprites[30].getHeight(), mumap_4[i][1]
					- this.cameraY)) {
				if (hero != mumap_4[i][2]) {
					g.drawImage(sprites[30], mumap_4[i][0] - this.cameraX,
							mumap_4[i][1] - this.cameraY, 0);
				}
			}

		}
		
		// This shows only image columns 57 to 126 of sprites[30]. The image is drawn 57 px left of
		// the clip window, which starts 147 px right of the anchor and is 70 px wide.
		if (isVisible(1274 - this.cameraX + 147 + 70,
				1274 - this.cameraX + 147, 597 - this.cameraY + 91,
				597 - this.cameraY)) {
			g.setClip(1274 - this.cameraX + 147, 597 - this.cameraY, 70, 91);
			g.drawImage(sprites[30], 1274 - this.cameraX + 147 - 57,
					597 - this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}

		// Same slice technique as above, but with a 90 px window, so image columns 57 to 146 show.
		if (isVisible(1886 - this.cameraX + 147 + 90,
				1886 - this.cameraX + 147, 1121 - this.cameraY + 91,
				1121 - this.cameraY)) {
			g.setClip(1886 - this.cameraX + 147, 1121 - this.cameraY, 90, 91);
			g.drawImage(sprites[30], 1886 - this.cameraX + 147 - 57,
					1121 - this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}
		if (isVisible(2573 - this.cameraX + 147 + 90,
				2573 - this.cameraX + 147, 572 - this.cameraY + 91,
				572 - this.cameraY)) {
			g.setClip(2573 - this.cameraX + 147, 572 - this.cameraY, 90, 91);
			g.drawImage(sprites[30], 2573 - this.cameraX + 147 - 57,
					572 - this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}

		// The first 145 px of sprites[31] and a second 104 px slice are joined into one longer
		// bar. The slice is drawn 74 px left of its window, so image columns 74 to 177 continue
		// the bar from x + 145.
		if (hero == 1) {

			if (isVisible(1880 - this.cameraX + 145,
					1880 - this.cameraX, 162 - this.cameraY + 20,
					162 - this.cameraY)) {
				g.setClip(1880 - this.cameraX, 162 - this.cameraY, 145, 20);
				g.drawImage(sprites[31], 1880 - this.cameraX, 162
						- this.cameraY, 0);
				g.setClip(0, 0, screenWidth, screenHeight);

			}

			if (isVisible(1880 - this.cameraX + 145 + 104,
					1880 - this.cameraX + 145, 162 - this.cameraY + 20,
					162 - this.cameraY)) {
				g.setClip(1880 - this.cameraX + 145, 162 - this.cameraY, 104, 20);
				g.drawImage(sprites[31], 1880 - this.cameraX + 145 - 74,
						162 - this.cameraY, 0);
				g.setClip(0, 0, screenWidth, screenHeight);

			}
		}

		if (isVisible(2618 - this.cameraX + sprites[31].getWidth(),
				2618 - this.cameraX, 162 - this.cameraY
				+ sprites[31].getHeight(), 162 - this.cameraY)) {
			g.drawImage(sprites[31], 2618 - this.cameraX, 162
					- this.cameraY, 0);

		}

		if (isVisible(2536 - this.cameraX + 145,
				2536 - this.cameraX, 658 - this.cameraY + 20,
				658 - this.cameraY)) {
			g.setClip(2536 - this.cameraX, 658 - this.cameraY, 145, 20);
			g.drawImage(sprites[31], 2536 - this.cameraX, 658
					- this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}

		if (isVisible(2536 - this.cameraX + 145 + 104,
				2536 - this.cameraX + 145, 658 - this.cameraY + 20,
				658 - this.cameraY)) {
			g.setClip(2536 - this.cameraX + 145, 658 - this.cameraY, 104, 20);
			g.drawImage(sprites[31], 2536 - this.cameraX + 145 - 74,
					658 - this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}

		if (isVisible(1847 - this.cameraX + sprites[31].getWidth(), 1847 - this.cameraX, 1199 - this.cameraY + sprites[31].getHeight(), 1199 - this.cameraY)) {
			g.drawImage(sprites[31], 1847 - this.cameraX,
					1199 - this.cameraY, 0);

		}

		if (isVisible(1238 - this.cameraX + sprites[31].getWidth(), 1238 - this.cameraX,
				681 - this.cameraY + sprites[31].getHeight(), 681
				- this.cameraY)) {
			g.drawImage(sprites[31], 1238 - this.cameraX,
					681 - this.cameraY, 0);
		}

		// animation frames: {image index, x offset, y offset}
		int mumap_5[][] = { { 0, 0, 0 }, { 1, 5, 1 }, { 2, -2, -2 },
				{ 0, 0, 0 }, { 0, 0, 8 }, { 0, -1, 30 }, { 0, -1, 28 },
				{ 0, -1, 29 }};
		// Rows are used for steps 8 to 15, indexed as step - 8. They draw a bodyImages frame
		// relative to the pad's own origin, with no +18/+42 anchor.
		int frame[][] = { { 0, 0, 0 }, { 1, -10, 7 }, { 2, -23, 20 },
				{ 3, 0, -18 }, { 1, -10, -93 }, { 0, 0, -59 },
				{ 0, 0, -76 }, { 0, 0, -85 }, };
		for (i = 0; i < bouncePads.length; i++) {
			if (isVisible(bouncePads[i][0] - this.cameraX
					+ sprites[32].getWidth(), bouncePads[i][0]
					- this.cameraX, bouncePads[i][1] - this.cameraY
					+ sprites[32].getHeight(), bouncePads[i][1]
					- this.cameraY)) {
				// Only rows whose column 4 equals hero are drawn, and the animation
				// advances only while the pad is visible on screen.
				if (bouncePads[i][4] == hero) {
					if (bouncePads[i][2] == 1) {
						g.drawImage(sprites[32],
								bouncePads[i][0] - this.cameraX,
								bouncePads[i][1] - this.cameraY, 0);
						g.drawImage(sprites[35],
								bouncePads[i][0] - this.cameraX + 18,
								bouncePads[i][1] - this.cameraY + 42, 0);
					} else  {
						if (bouncePads[i][3] == 0) {
						}
						if (bouncePads[i][3] < 8) {
							g.drawImage(sprites[32],
									bouncePads[i][0] - this.cameraX,
									bouncePads[i][1] - this.cameraY, 0);
							g.drawImage(bossFrames[mumap_5[bouncePads[i][3]][0]],
									bouncePads[i][0] - this.cameraX + 18
									+ mumap_5[bouncePads[i][3]][1],
									bouncePads[i][1] - this.cameraY + 42
									+ mumap_5[bouncePads[i][3]][2], 0);
						} else {
							g.drawImage(bodyImages[frame[bouncePads[i][3] - 8][0]],
									bouncePads[i][0] - this.cameraX
									+ frame[bouncePads[i][3] - 8][1],
									bouncePads[i][1] - this.cameraY
									+ frame[bouncePads[i][3] - 8][2], 0);
						}
						// The step advances once per drawn frame. After passing 15 it is clamped
						// back to 15, so the last frame stays on screen.
						bouncePads[i][3]++;
						
						if (bouncePads[i][3] > 15) {
							bouncePads[i][3] = 15;
							// This is a one-shot flag. The first time a pad finishes, cameraMode
							// moves from 1 to 2, and only if it was 1. Clearing the flag stops
							// this from firing again.
							if (bounceData[i][5] == 1) {		
								if (cameraMode == 1) {
									cameraMode = 2;
								}
								bounceData[i][5] = 0;
							}
						}
					}	
				}
			}
		}

		int dongxu[][] = { { 960, 80 }, { 1660, 80 },
				{ 2208, 80 }, { 2420, 80 },
				{ 3050, 80 }, { 3560, 80 },
				{ 4450, 90},
				{ 4440, 560 }, { 3899, 560 }, { 3521, 560 },
				{ 3047, 560 }, { 2437, 560 }, { 2203, 560 },
				{ 1725, 560 }, { 2433, 1040 } };
		for (i = 0; i < dongxu.length; i++) {
			if (isVisible(dongxu[i][0] - this.cameraX
					+ sprites[38].getWidth(), dongxu[i][0]
					- this.cameraX, dongxu[i][1] - this.cameraY
					+ sprites[38].getHeight(), dongxu[i][1]
					- this.cameraY)) {
				g.drawImage(sprites[38], dongxu[i][0] - this.cameraX,
						dongxu[i][1] - this.cameraY, 0);
			}

		}

		if (isVisible(3434 - this.cameraX + sprites[24].getWidth(), 3434 - this.cameraX, 50 - this.cameraY + sprites[24].getHeight(), 50 - this.cameraY)) {
			g.drawImage(sprites[24], 3434 - this.cameraX, 50 - this.cameraY, 0);
		}
		if (isVisible(3735 - this.cameraX + sprites[24].getWidth(), 3735 - this.cameraX, 50 - this.cameraY + sprites[24].getHeight(), 50 - this.cameraY)) {
			g.drawImage(sprites[24], 3735 - this.cameraX, 50 - this.cameraY, 0);
		}
		
		// Two 60 px tall bands lie below each sprites[24], at y 120 and 180. Each shows a 26 px
		// wide strip of the image, shifted up 10 px.
		for (i = 0; i < 2; i++) {
			if (isVisible(
					3434
							- this.cameraX
							+ 26,
					3434
							- this.cameraX, 120
							+ i * 60
							- this.cameraY + 60, 120
							+ i
							* 60
							- this.cameraY)) {
				g.setClip(3434 - this.cameraX, 120
						+ i * 60 - this.cameraY, 26,
						60);
				g.drawImage(sprites[24], 3434 - this.cameraX, 120
						+ i * 60 - this.cameraY - 10,
						0);
				g.setClip(0, 0, screenWidth, screenHeight);

			}

			if (isVisible(3735
					- this.cameraX
					+ 26,
					3735
							- this.cameraX, 120
							+ i
							* 60
							- this.cameraY + 60, 120
							+ i
							* 60
							- this.cameraY)) {
				g.setClip(3735 - this.cameraX, 120
						+ i * 60 - this.cameraY, 26,
						60);
				g.drawImage(sprites[24], 3735 - this.cameraX, 120
						+ i * 60 - this.cameraY - 10,
						0);
				g.setClip(0, 0, screenWidth, screenHeight);

			}
		}

		// {x, y, image x offset, image y offset, clip width, clip height, image kind, hidden difficulty}
		int lightball[][] = { {1547, 299, 7, 0, 53, 20, 0, 1}, { 1600, 299, 0, 21,	60, 19, 0, 1}, { 1660, 299, 0, 0, 53, 20, 1, 1},
				{1633, 172, 7, 0, 53, 20, 0, 1}, { 1686, 172, 0, 21,60, 19, 0, 1}, { 1746, 172, 0, 0, 53, 20, 1, 1},
				{1547, 299, 7, 0, 53, 20, 0 ,0}, { 1600, 299, 0, 21,	60, 19, 0 ,0}, { 1653, 299, 0, 21, 60, 19, 0 ,0}, 
				{ 1706, 299, 0, 21,	60, 19, 0 ,0}, { 1766, 299, 0, 0, 53, 20, 1, 0},
				{ 2179, 299, 7, 0, 53, 20, 0, 2}, { 2232, 299, 0, 21, 60, 19, 0, 2}, { 2292, 299, 0, 0, 53, 20, 1, 2},
				{2380, 299, 7, 0, 53, 20, 0, 2}, { 2433, 299, 0, 21, 60, 19, 0, 2}, { 2493, 299, 0, 0, 53, 20, 1, 2},
				{2988, 136, 7, 0, 53, 20, 0, 2}, { 3041, 136, 0, 21, 60, 19, 0, 2}, { 3101, 136, 0, 0, 53, 20, 1, 2},
				{3008, 235, 7, 0, 53, 20, 0, 2}, { 3061, 236, 0, 21, 60, 19, 0, 2}, { 3114, 236, 0, 21, 60, 19, 0, 2}, 
				{3174, 235, 0, 0, 53, 20, 1, 2},
				{3385, 145, 7, 0, 53, 20, 0, 2}, { 3438, 145, 0, 21, 60, 19, 0, 2}, { 3498, 145, 0, 0, 53, 20, 1, 2},
				{3626, 145, 7, 0, 53, 20, 0, 2}, { 3679, 145, 0, 21, 60, 19, 0, 2}, { 3732, 145, 0, 21, 60, 19, 0, 2},{3792, 145, 0, 0, 53, 20, 1, 2},
				{3393, 240, 7, 0, 53, 20, 0, 2}, { 3446, 240, 0, 21, 60, 19, 0, 2},  {3499, 240, 0, 21, 60, 19, 0, 2}, { 3552, 240, 0, 21, 60, 19, 0, 2}, { 3605, 240, 0, 21, 60, 19, 0, 2}, { 3658, 240, 0, 21, 60, 19, 0, 2}, { 3711, 240, 0, 21, 60, 19, 0, 2}, {3771, 240, 0, 0, 53, 20, 1, 2},
				{4380, 299, 7, 0, 53, 20, 0, 2}, { 4433, 299, 0, 21, 60, 19, 0, 2},  {4486, 299, 0, 21, 60, 19, 0, 2},{4546, 299, 0, 0, 53, 20, 1, 2},
				{2250, 1259, 7, 0, 53, 20, 0, 1}, { 2303, 1259, 0, 21, 60, 19, 0, 1},  {2356, 1259, 0, 21, 60, 19, 0, 1}, { 2409, 1259, 0, 21, 60, 19, 0, 1}, { 2462, 1259, 0, 21, 60, 19, 0, 1},{ 2522, 1259, 0, 0, 53, 20, 1, 1},
				{2350, 1259, 7, 0, 53, 20, 0, 0}, { 2403, 1259, 0, 21, 60, 19, 0, 0},  {2463, 1259, 0, 0, 53, 20, 1, 0},
				{2436, 1132, 7, 0, 53, 20, 0, 0}, { 2489, 1132, 0, 21, 60, 19, 0, 0},  {2549, 1132, 0, 0, 53, 20, 1, 0},
				{2185, 169, 7, 0, 53, 20, 0, 2}, { 2238, 169, 0, 21, 60, 19, 0, 2},  {2291, 169, 0, 21, 60, 19, 0, 2}, { 2344, 169, 0, 21, 60, 19, 0, 2}, { 2397, 169, 0, 21, 60, 19, 0, 2}, { 2450, 169, 0, 21, 60, 19, 0, 2}, { 2510, 169, 0, 0, 53, 20, 1, 2},
				{4375, 715, 7, 0, 53, 20, 0, 2}, { 4428, 715, 0, 21, 60, 19, 0, 2},  {4481, 715, 0, 21, 60, 19, 0, 2},{ 4534, 715, 0, 21, 60, 19, 0, 2},{ 4587, 715, 0, 21, 60, 19, 0, 2},{4640, 715, 0, 21, 60, 19, 0, 2},
				{4693, 715, 0, 21, 60, 19, 0, 2},{4746, 715, 0, 21, 60, 19, 0, 2}, {4764, 715, 0, 0, 53, 20, 1, 2},
				{3483, 610, 7, 0, 53, 20, 0, 2}, { 3536, 610, 0, 21, 60, 19, 0, 2},  { 3589, 610, 0, 21, 60, 19, 0, 2},{ 3642, 610, 0, 21, 60, 19, 0, 2},{ 3695, 610, 0, 21, 60, 19, 0, 2},
				{3748, 610, 0, 21, 60, 19, 0, 2},{3801, 610, 0, 21, 60, 19, 0, 2},{3854, 610, 0, 21, 60, 19, 0, 2},{3907, 610, 0, 21, 60, 19, 0, 2},
				{3960, 610, 0, 21, 60, 19, 0, 2},{4013, 610, 0, 21, 60, 19, 0, 2},{4025, 610, 0, 0, 53, 20, 1, 2},
				{3384, 715, 7, 0, 53, 20, 0, 2}, { 3437, 715, 0, 21, 60, 19, 0, 2},  { 3490, 715, 0, 21, 60, 19, 0, 2},{3510, 715, 0, 0, 53, 20, 1, 2},
				{3643, 715, 7, 0, 53, 20, 0, 2}, { 3696, 715, 0, 21, 60, 19, 0, 2}, { 3749, 715, 0, 21, 60, 19, 0, 2}, { 3802, 715, 0, 21, 60, 19, 0, 2},  {3855, 715, 0, 21, 60, 19, 0, 2},{3908, 715, 0, 0, 53, 20, 1, 2},
				{2979, 610, 7, 0, 53, 20, 0, 2}, { 3032, 610, 0, 21, 60, 19, 0, 2},  { 3085, 610, 0, 21, 60, 19, 0, 2}, { 3105, 610, 0, 0, 53, 20, 1, 2},
				{2979, 715, 7, 0, 53, 20, 0, 2}, { 3032, 715, 0, 21, 60, 19, 0, 2},  { 3085, 715, 0, 21, 60, 19, 0, 2}, { 3105, 715, 0, 0, 53, 20, 1, 2},
				{2137, 610, 7, 0, 53, 20, 0, 2}, { 2190, 610, 0, 21, 60, 19, 0, 2},  { 2243, 610, 0, 0, 53, 20, 1, 2},
				{2137, 715, 7, 0, 53, 20, 0, 2}, { 2190, 715, 0, 21, 60, 19, 0, 2},  { 2243, 715, 0, 0, 53, 20, 1, 2},
				{2366, 610, 7, 0, 53, 20, 0, 2}, { 2419, 610, 0, 21, 60, 19, 0, 2},  { 2472, 610, 0, 0, 53, 20, 1, 2},
				{2366, 715, 7, 0, 53, 20, 0, 2}, { 2419, 715, 0, 21, 60, 19, 0, 2},  { 2472, 715, 0, 0, 53, 20, 1, 2},
				{1622, 610, 7, 0, 53, 20, 0, 2}, { 1675, 610, 0, 21, 60, 19, 0, 2},  { 1728, 610, 0, 21, 60, 19, 0, 2}, { 1748, 610, 0, 0, 53, 20, 1, 2}, 
				{1622, 715, 7, 0, 53, 20, 0, 2}, { 1675, 715, 0, 21, 60, 19, 0, 2},  { 1728, 715, 0, 21, 60, 19, 0, 2}, { 1781, 715, 0, 21, 60, 19, 0, 2},  {1834, 715, 0, 21, 60, 19, 0, 2},{ 1845, 715, 0, 0, 53, 20, 1, 2}};
		
		for (i = 0; i < lightball.length; i++) {
			if (isVisible(lightball[i][0] - cameraX  + lightball[i][4],lightball[i][0]- cameraX
					, lightball[i][1] - cameraY + lightball[i][5], lightball[i][1] - cameraY)) {
				// A segment is skipped when hero matches its last column. The clip is
				// restored after every draw, so later objects are not cut off.
				if(hero != lightball[i][7]) {
					if(lightball[i][6] == 0) {
						g.setClip(lightball[i][0]- cameraX, lightball[i][1] - cameraY, lightball[i][4], lightball[i][5]);
						g.drawImage(effectImage, lightball[i][0]- cameraX - lightball[i][2], lightball[i][1] - cameraY - lightball[i][3], 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else {
						g.setClip(lightball[i][0]- cameraX, lightball[i][1] - cameraY, lightball[i][4], lightball[i][5]);
						g.drawImage(sprites[34], lightball[i][0]- cameraX - lightball[i][2], lightball[i][1] - cameraY - lightball[i][3], 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					}
				}
			}

		}
		
		// Rows are {x, y, clip width, clip height, image dx, image dy, hidden difficulty}. A tall
		// column is split into pieces of up to 132 px drawn at stacked y values. For example, 246
		// + 132 = 378 starts the second piece.
		int cage_medium[][] = { { 710, 246, 34, 132, 0, 0, 2}, { 710, 378, 34, 70, 0, 0, 2},
					{ 1552, 316, 34, 132, 0, 0, 1}, { 1644, 172, 34, 132, 0, 0, 1}, { 2194, 175, 34, 132, 0, 0, 2},
					{ 2400, 311, 34, 132, 0, 0, 2}, {4450, 311, 34, 132, 0, 0, 2},
					{ 2805, 171, 34, 132, 0, 0, 2},{ 2805, 303, 34, 132, 0, 0, 2},{ 1847, 1196, 34, 132, 0, 0, 2},{ 1847, 1328, 34, 70, 0, 0, 2}
					,{ 2134, 1196, 34, 132, 0, 0, 2},{ 2134, 1328, 34, 70, 0, 0, 2},{ 3021, 141, 34, 107, 0, 0, 2}
					,{ 3723, 152, 34, 97, 0, 0, 2},{ 3121, 245, 34, 132, 0, 0, 2},{ 3121, 377, 34, 55, 0, 0, 2},{ 3417, 245, 34, 132, 0, 0, 2},{ 3417, 377, 34, 55, 0, 0, 2}
					,{ 2812, 660, 34, 132, 0, 0, 2},{ 2812, 792, 34, 132, 0, 0, 2}
					,{ 2540, 660, 34, 132, 0, 0, 2},{ 2540, 792, 34, 132, 0, 0, 2},{ 1498, 678, 34, 132, 0, 0, 2},{ 1498, 810, 34, 120, 0, 0, 2},{ 1239, 678, 34, 132, 0, 0, 2},{ 1239, 810, 34, 120, 0, 0, 2}
					,{ 4400, 720, 34, 132, 0, 0, 2},{ 4400, 852, 34, 70, 0, 0, 2},{ 4000, 620, 34, 132, 0, 0, 2},{ 4000, 752, 34, 132, 0, 0, 2},{ 4000, 884, 34, 45, 0, 0, 2}
					,{ 3700, 620, 34, 95, 0, 0, 2},{ 3000, 620, 34, 95, 0, 0, 2}
					,{ 3100, 720, 34, 132, 0, 0, 2},{ 3100, 852, 34, 70, 0, 0, 2}};
		// These columns are drawn only in mode 0, after the segments, so they layer over them.
		if (mode == 0) {
			for (i = 0; i < cage_medium.length; i++) {
				if (isVisible(cage_medium[i][0] - cameraX
						+ cage_medium[i][2], cage_medium[i][0]
						- cameraX, cage_medium[i][1] - cameraY
						+ cage_medium[i][3], cage_medium[i][1]
						- cameraY)) {
					if (hero != cage_medium[i][6]) {
						g.setClip(cage_medium[i][0] - cameraX,
								cage_medium[i][1] - cameraY,
								cage_medium[i][2],
								cage_medium[i][3]);
						g.drawImage(sprites[5],
								cage_medium[i][0] - cameraX
								- cage_medium[i][4],
								cage_medium[i][1] - cameraY
								- cage_medium[i][5], 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					}
				}
			}	
		}	


		if (isVisible(962 - cameraX + sprites[28].getWidth(), 962 - cameraX, 280 - cameraY + sprites[28].getHeight(), 280 - cameraY)) {
			g.drawImage(sprites[28], 962 - cameraX, 280 - cameraY, 0);
		}

		if (isVisible(1666 - cameraX + sprites[28].getWidth(), 1666 - cameraX, 210 - cameraY + sprites[28].getHeight(), 210 - cameraY)) {
			g.drawImage(sprites[28], 1666 - cameraX - 34 + 34, 210 - cameraY, 0);
		}

		if (isVisible(4278 - cameraX + sprites[39].getWidth(), 4278 - cameraX, 438 - cameraY + sprites[39].getHeight(), 438 - cameraY)) {
			g.drawImage(sprites[39], 4278 - cameraX, 438 - cameraY, 0);
			// The badge is drawn on the sprites[39] at (4278, 438) only in difficulty 0 and while
			// bounceData[95][5] is 1. It sits 8, 6 inside that sprite.
			if ((hero == 0) && (bounceData[95][5] == 1))	{
				g.drawImage(badgeImage, 4278 - cameraX + 8, 438 - cameraY + 6, 0);
			}
		}
		
		if (isVisible(2275 - cameraX + sprites[39].getWidth(), 2275 - cameraX, 918 - cameraY + sprites[39].getHeight(), 918 - cameraY)) {
			g.drawImage(sprites[39], 2275 - cameraX, 918 - cameraY, 0);
		}
		if (isVisible(1692 - cameraX + sprites[39].getWidth(), 1692 - cameraX, 918 - cameraY + sprites[39].getHeight(), 918 - cameraY)) {
			g.drawImage(sprites[39], 1692 - cameraX, 918 - cameraY, 0);
		}

	}

    // Arguments are the right, left, bottom and top edges of a rectangle in screen coordinates.
    public boolean isVisible(int right, int left, int bottom, int top) {
        if (right > 0 && left < screenWidth && bottom > 0 && top < screenHeight) {
            return true;
        }
        return false;
    }

    /**
     * Draws the rear scenery in world coordinates shifted by the camera. Each item is tested with
     * isVisible before drawing. Each call also advances the shared punchTimer animation.
     */
    public void drawBackground3(Graphics graphics) {
        int[][] offsets = {
            {-120, -40, 0},
            {260, -40, 0}
        };

        // Only the first offset group is drawn. It holds a column of five images spaced 120 px
        // apart vertically.
        for (int groupIdx = 0; groupIdx < offsets.length; groupIdx++) {
            if (groupIdx == 0) {
                for (int i = 0; i < 5; i++) {
                    if (isVisible(-25 + offsets[groupIdx][0] - cameraX + (bannerImage.getWidth() - bannerShadowImage.getWidth()) / 2 + 207 + 227, -25 + offsets[groupIdx][0] - cameraX + (bannerImage.getWidth() - bannerShadowImage.getWidth()) / 2 + 207, -45 + offsets[groupIdx][1] - cameraY + bannerImage.getHeight() + 27 + i * 120 + 0x3a, -45 + offsets[groupIdx][1] - cameraY + bannerImage.getHeight() + 27 + i * 120)) {
                        graphics.drawImage(dialogImage, -25 + offsets[groupIdx][0] - cameraX + (bannerImage.getWidth() - bannerShadowImage.getWidth()) / 2 + 207, -45 + offsets[groupIdx][1] - cameraY + bannerImage.getHeight() + 27 + i * 120, 0);
                    }
                }

            }
        }

        // The left edge is the barrel x plus 0x35. The bottom of the image sits 0x22 above the
        // stored y.
        for (int i = 0; i < barrelData.length; i++) {
            if (isVisible(barrelData[i][0] - cameraX + 0x35 + 0x25, barrelData[i][0] - cameraX + 0x35, barrelData[i][1] - 0x22 - cameraY - barrelImage.getHeight() + 0x105, barrelData[i][1] - 0x22 - cameraY - barrelImage.getHeight())) {
                graphics.drawImage(barrelImage, barrelData[i][0] - cameraX + 0x35, barrelData[i][1] - 0x22 - cameraY - barrelImage.getHeight(), 0);
            }
        }

        // Twenty animated pieces are placed 250 px apart, starting at x = 50. All of them share
        // one frame index, punchTimer.
        for (int i = 0; i < 20; i++) {
            if (isVisible(50 + i * 250 - cameraX + 100, 50 + i * 250 - cameraX - 160, 0x3c0 - cameraY, 0x3c0 - cameraY - 0x31)) {
                background.draw(graphics, caoImage, caoImageFlip, 50 + i * 250 - cameraX, 0x3c0 - cameraY, 0, punchTimer);
            }
        }

        // The frame index wraps to 0 after the last frame of background.frames[0]. drawForeground
        // advances the same counter, so a frame that calls both methods steps the animation twice.
        punchTimer++;
        if (punchTimer > background.frames[0].length - 1) {
            punchTimer = 0;
        }
    }

    /**
     * Draws the front scenery layer with the same camera offset and visibility tests as
     * drawBackground3.
     */
    public void drawForeground(Graphics graphics) {
        for (int i = 0; i < bushPositions.length; i++) {
            if (isVisible(bushPositions[i][0] - cameraX + 0x35 + 0x33, bushPositions[i][0] - cameraX + 0x35, bushPositions[i][1] - 0x22 - cameraY - barrelImage.getHeight() + 99, bushPositions[i][1] - 0x22 - cameraY - barrelImage.getHeight())) {
                graphics.drawImage(barrelImage, bushPositions[i][0] - cameraX + 0x35, bushPositions[i][1] - 0x22 - cameraY - barrelImage.getHeight(), 0);
            }
        }

        // This is the same row of animated pieces as in drawBackground3, but at world y 0x1e0
        // instead of 0x3c0.
        for (int i = 0; i < 20; i++) {
            if (isVisible(50 + i * 250 - cameraX + 100, 50 + i * 250 - cameraX - 160, 0x1e0 - cameraY, 0x1e0 - cameraY - 0x31)) {
                background.draw(graphics, caoImage, caoImageFlip, 50 + i * 250 - cameraX, 0x1e0 - cameraY, 0, punchTimer);
            }
        }

        // This is the second advance of punchTimer. It wraps the same way as in drawBackground3.
        punchTimer++;
        if (punchTimer > background.frames[0].length - 1) {
            punchTimer = 0;
        }

        // Three images are drawn at every drop point, each at a fixed offset from the point. They
        // are drawn in this order, so the later ones appear on top.
        for (int i = 0; i < dropPoints.length; i++) {
            if (isVisible(dropPoints[i][0] - cameraX + 0x90 + 0xdd, dropPoints[i][0] - cameraX + 0x90, dropPoints[i][1] - cameraY + 0x159 + 0x8a, dropPoints[i][1] - cameraY + 0x159)) {
                graphics.drawImage(backdropImages[14], dropPoints[i][0] - cameraX + 0x90, dropPoints[i][1] - cameraY + 0x159, 0);
            }
            if (isVisible(dropPoints[i][0] - cameraX + 0x90 + 4 + 0x34, dropPoints[i][0] - cameraX + 0x90 + 4, dropPoints[i][1] - cameraY + 0x159 + 0x17 + 0x4d, dropPoints[i][1] - cameraY + 0x159 + 0x17)) {
                graphics.drawImage(backdropImages[15], dropPoints[i][0] - cameraX + 0x90 + 4, dropPoints[i][1] - cameraY + 0x159 + 0x17, 0);
            }
            if (isVisible(dropPoints[i][0] - cameraX + 0x6c + 0x1c, dropPoints[i][0] - cameraX + 0x6c, dropPoints[i][1] - cameraY + 0x140 + 0x3e, dropPoints[i][1] - cameraY + 0x140)) {
                graphics.drawImage(dustImage, dropPoints[i][0] - cameraX + 0x6c, dropPoints[i][1] - cameraY + 0x140, 0);
            }
        }

        if (isVisible(0xaf0 - cameraX + 0x7a + 0x55, 0xaf0 - cameraX + 0x7a, 0x1e0 - cameraY + 0x146 + 0x9b, 0x1e0 - cameraY + 0x146)) {
            graphics.drawImage(backdropImages[26], 0xaf0 - cameraX + 0x7a, 0x1e0 - cameraY + 0x146, 0);
        }
    }

    /**
     * Draws the static level geometry. Every draw is paired with an isVisible test that uses the
     * same coordinates.
     */
    public void drawPlatforms(Graphics graphics) {
        // Each row is x, y, tile count and a hide value. The tiles stack downward 80 px apart. For
        // example, {0x264, 0x112, 3, 2} draws tiles at y 0x112, 0x162 and 0x1b2.
        int[][] platforms = {
            {0x264, 0x112, 3, 2},
            {0x522, 0, 4, 2},
            {0x522, 0x122, 1, 2},
            {0x7ae, 0, 4, 1},
            {0x7ae, 0x122, 1, 1},
            {0x7ae, 0, 1, 0},
            {0x7ae, 0x14, 1, 0},
            {0x7ae, 0xaf, 4, 0},
            {2710, 0, 1, 2},
            {2710, 20, 1, 2},
            {2710, 180, 4, 2},
            {1994, 0x1e0, 6, 2},
            {0x52c, 0x1e0, 1, 2},
            {0x52c, 0x21c, 1, 2},
            {0x52c, 0x2bc, 3, 2},
            {1404, 0x1e0, 1, 2},
            {1404, 0x21c, 1, 2},
            {1404, 0x2bc, 3, 2},
            {2701, 0x3c0, 6, 2},
            {1335, 0x3c0, 6, 2},
            {0x79f, 0x3c0, 1, 2},
            {0x79f, 0x410, 1, 2},
            {0x79f, 1070, 1, 2},
            {0x79f, 0x4bb, 3, 2},
            {0x7ef, 0x3c0, 1, 2},
            {0x7ef, 0x410, 1, 2},
            {0x7ef, 1070, 1, 2},
            {0x7ef, 0x4bb, 3, 2},
            {0xa42, 0x1e0, 1, 2},
            {0xa42, 515, 1, 2},
            {0xa42, 0x29e, 4, 2},
            {2706, 0x1e0, 1, 2},
            {2706, 515, 1, 2},
            {2706, 0x29e, 4, 2},
            {0x320, 0x1e0, 6, 2}
        };

        for (int pIdx = 0; pIdx < platforms.length; pIdx++) {
            for (int i = 0; i < platforms[pIdx][2]; i++) {
                // A tile is skipped when its fourth column equals hero. This lets the same
                // table show different layouts.
                if (isVisible(platforms[pIdx][0] - cameraX + sprites[26].getWidth(), platforms[pIdx][0] - cameraX, i * 80 + platforms[pIdx][1] - cameraY + sprites[26].getHeight(), i * 80 + platforms[pIdx][1] - cameraY) && hero != platforms[pIdx][3]) {
                    graphics.drawImage(sprites[26], platforms[pIdx][0] - cameraX, i * 80 + platforms[pIdx][1] - cameraY, 0);
                }
            }
        }

        for (int i = 0; i < 6; i++) {
            // The clip shows only a 20 px wide strip, taken from x = 60 of the sprite, because the
            // image is drawn 60 px left of the clip. The clip is reset to the full screen straight
            // after, so later draws are not cut off.
            if (isVisible(0xa42 - cameraX + 0xa0 + 20, 0xa42 - cameraX + 0xa0, 0x1e0 + i * 80 - cameraY + 80, 0x1e0 + i * 80 - cameraY)) {
                graphics.setClip(0xa42 - cameraX + 0xa0, 0x1e0 + i * 80 - cameraY, 20, 80);
                graphics.drawImage(sprites[26], 0xa42 - cameraX + 0xa0 - 60, 0x1e0 + i * 80 - cameraY, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        }

        if (isVisible(0x5c - cameraX + sprites[36].getWidth(), 0x5c - cameraX, 0x1a9 - cameraY + sprites[36].getHeight(), 0x1a9 - cameraY)) {
            graphics.drawImage(sprites[36], 0x5c - cameraX, 0x1a9 - cameraY, 0);
        }

        // These ground pieces are drawn only when mode is 0.
        if (mode == 0) {
            if (isVisible(0 - cameraX + 0x8d, 0 - cameraX, 0x1e0 - cameraY, 0x1e0 - cameraY - 0x52)) {
                graphics.drawImage(sprites[14], 0 - cameraX, 0x1e0 - cameraY - sprites[14].getHeight(), 0);
            }
            if (isVisible(0x1cb - cameraX + 0x8d, 0x1cb - cameraX, 0x1e0 - cameraY, 0x1e0 - cameraY - 0x52)) {
                graphics.drawImage(groundEndFlip, 0x1cb - cameraX, 0x1e0 - cameraY - groundEndFlip.getHeight(), 0);
            }
            // Six copies are placed 71 px apart, with their bottoms resting on world y 0x1e0.
            for (int i = 0; i < 6; i++) {
                if (isVisible(i * 71 + 0x8d - cameraX + sprites[15].getWidth(), i * 71 + 0x8d - cameraX, 0x1e0 - cameraY, 0x1e0 - cameraY - sprites[15].getHeight())) {
                    graphics.drawImage(sprites[15], i * 71 + 0x8d - cameraX, 0x1e0 - cameraY - sprites[15].getHeight(), 0);
                }
            }
        }

        if (isVisible(0xc1 - cameraX + sprites[37].getWidth(), 0xc1 - cameraX, 0x1c8 - cameraY + sprites[37].getHeight(), 0x1c8 - cameraY)) {
            graphics.drawImage(sprites[37], 0xc1 - cameraX, 0x1c8 - cameraY, 0);
        }
        if (isVisible(0x10b6 - cameraX + cloudImage2.getWidth(), 0x10b6 - cameraX, 0x1cc - cameraY + cloudImage2.getHeight(), 0x1cc - cameraY)) {
            graphics.drawImage(cloudImage2, 0x10b6 - cameraX, 0x1cc - cameraY, 0);
        }
        if (isVisible(2275 - cameraX + cloudImage2.getWidth(), 2275 - cameraX, 0x3ac - cameraY + cloudImage2.getHeight(), 0x3ac - cameraY)) {
            graphics.drawImage(cloudImage2, 2275 - cameraX, 0x3ac - cameraY, 0);
        }
        if (isVisible(0x69c - cameraX + cloudImage2.getWidth(), 0x69c - cameraX, 0x3ac - cameraY + cloudImage2.getHeight(), 0x3ac - cameraY)) {
            graphics.drawImage(cloudImage2, 0x69c - cameraX, 0x3ac - cameraY, 0);
        }

        if (isVisible(0x250 - cameraX + sprites[24].getWidth(), 0x250 - cameraX, 0x80 - cameraY + sprites[24].getHeight(), 0x80 - cameraY)) {
            graphics.drawImage(sprites[24], 0x250 - cameraX, 0x80 - cameraY, 0);
        }
        if (isVisible(0x2aa - cameraX + sprites[24].getWidth(), 0x2aa - cameraX, 0x80 - cameraY + sprites[24].getHeight(), 0x80 - cameraY)) {
            graphics.drawImage(sprites[24], 0x2aa - cameraX, 0x80 - cameraY, 0);
        }

        int[][] ledges = {
            {0x50a, 0},
            {0x56e, 0},
            {0x79e, 0},
            {2054, 0},
            {0xa80, 0},
            {2780, 0},
            {0xa2c, 0x1e0},
            {2788, 480},
            {1969, 480},
            {2074, 480},
            {1309, 480},
            {1472, 480},
            {2676, 0x3c0},
            {2781, 0x3c0},
            {1927, 0x3c0},
            {1331, 0x3c0},
            {1411, 0x3c0},
            {2108, 960},
            {0x316, 0x1e0},
            {870, 0x1e0}
        };

        // Each ledge draws its cap sprite. It then draws seven 60 px segments below it, each
        // clipped to 26 px wide. Each segment uses the sprite shifted up 10 px, so it shows the
        // sprite from row 10 down.
        for (int lIdx = 0; lIdx < ledges.length; lIdx++) {
            if (isVisible(ledges[lIdx][0] - cameraX + sprites[24].getWidth(), ledges[lIdx][0] - cameraX, ledges[lIdx][1] - cameraY + sprites[24].getHeight(), ledges[lIdx][1] - cameraY)) {
                graphics.drawImage(sprites[24], ledges[lIdx][0] - cameraX, ledges[lIdx][1] - cameraY, 0);
            }
            for (int j = 0; j < 7; j++) {
                if (isVisible(ledges[lIdx][0] - cameraX + 0x1a, ledges[lIdx][0] - cameraX, ledges[lIdx][1] + 60 + j * 60 - cameraY + 60, ledges[lIdx][1] + 60 + j * 60 - cameraY)) {
                    graphics.setClip(ledges[lIdx][0] - cameraX, ledges[lIdx][1] + 60 + j * 60 - cameraY, 26, 60);
                    graphics.drawImage(sprites[24], ledges[lIdx][0] - cameraX, ledges[lIdx][1] + 60 + j * 60 - cameraY - 10, 0);
                    // The clip must be restored after every segment. Otherwise every later draw in
                    // the frame would be confined to this small rectangle.
                    graphics.setClip(0, 0, screenWidth, screenHeight);
                }
            }
        }

        // Five 60 px segments hang under each of the two fixed caps at 0x250 and 0x2aa. They are
        // drawn the same way as the ledge segments.
        for (int i = 0; i < 5; i++) {
            if (isVisible(0x250 - cameraX + 0x1a, 0x250 - cameraX, 198 + i * 60 - cameraY + 60, 198 + i * 60 - cameraY)) {
                graphics.setClip(0x250 - cameraX, 198 + i * 60 - cameraY, 26, 60);
                graphics.drawImage(sprites[24], 0x250 - cameraX, 198 + i * 60 - cameraY - 10, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
            if (isVisible(0x2aa - cameraX + 0x1a, 0x2aa - cameraX, 198 + i * 60 - cameraY + 60, 198 + i * 60 - cameraY)) {
                graphics.setClip(0x2aa - cameraX, 198 + i * 60 - cameraY, 26, 60);
                graphics.drawImage(sprites[24], 0x2aa - cameraX, 198 + i * 60 - cameraY - 10, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
            }
        }

    }

    /**
     * Draws the player, then advances its animation one frame. When the animation ends, it decides
     * the next state. The order matters: movement happens before drawing, and the state changes
     * happen only after the last frame.
     */
    public void drawCharacter(Graphics graphics) {


        // While attackLocked is set, the character is neither drawn nor animated.
        if (attackLocked) {
            return;
        }
        // In states 26 and 27 the player moves 20 px sideways per frame for frames 0–2. x is
        // clamped to [20, screenWidth - 20]. y goes -20, -20, then +40, so after three frames it
        // is back where it started.
        if (!confirmOpen && actionFrame < 3) {
            if (animState == 26) {
                playerX -= 20;
                if (playerX < 20) {
                    playerX = 20;
                }
            }
            if (animState == 27) {
                playerX += 20;
                if (playerX > screenWidth - 20) {
                    playerX = screenWidth - 20;
                }
            }
            if (animState == 26 || animState == 27) {
                if (actionFrame < 2) {
                    playerY -= 20;
                } else {
                    playerY += 40;
                }
            }
        }
        // hero selects the renderer. 0 uses wolfSprite. Any other value uses
        // rabbitSprite, plus the effect overlays for states 10 and 11.
        if (hero == 0) {
            wolfSprite.draw(graphics, wolfSheet, wolfSheetMirror, playerX - cameraDx, playerY - jumpOffset - cameraDy, animState, actionFrame, 0);
        } else {
            if (animState == 10) {
                int[][] offsets = {
                    {-39, 100},
                    {-40, 120},
                    {-13, -116},
                    {-24, -93}
                };
                // Overlays exist only for frames 3–6. actionFrame - 3 indexes both the four-entry
                // sprite array and the four-entry offset table.
                if (actionFrame > 2 && actionFrame < 7) {
                    graphics.drawImage(hitSprites[actionFrame - 3], playerX - cameraDx + offsets[actionFrame - 3][0], playerY - jumpOffset - cameraDy + offsets[actionFrame - 3][1], 0);
                }
            }
            if (animState == 11) {
                int[][] offsets = {
                    {-3, 100},
                    {-13, 120},
                    {-31, -116},
                    {-26, -93}
                };
                if (actionFrame > 2 && actionFrame < 7) {
                    graphics.drawImage(attackSprites[actionFrame - 3], playerX - cameraDx + offsets[actionFrame - 3][0], playerY - jumpOffset - cameraDy + offsets[actionFrame - 3][1], 0);
                }
            }
            rabbitSprite.draw(graphics, rabbitSheet, rabbitSheetMirror, playerX - cameraDx, playerY - jumpOffset - cameraDy, animState, actionFrame, 0);
        }
        // States 30 and 31 hold their current frame indefinitely, because the method returns
        // before any frame advance.
        if (animState == 31 || animState == 30) {
            return;
        }
        // State 14 advances only while transitioning. Any state stops advancing while the explosion
        // of dying plays or while the confirm dialog is open.
        if ((animState != 14 || transitioning) && !dying && !confirmOpen) {
            actionFrame++;
        }
        // With hero 0, states 6 and 7 jump from frame 5 to frame 0xb when there was no
        // collision.
        if (hero == 0 && actionFrame == 5 && (animState == 6 || animState == 7) && !collided) {
            actionFrame = 0xb;
        }
        // While blocked, states 8 and 9 are held at frame 2 (renderer 0) or frame 1 (the other
        // renderer). The method returns early, so the end-of-animation logic below never runs.
        if ((animState == 8 || animState == 9) && blocked) {
            if (hero == 0) {
                if (actionFrame > 2) {
                    actionFrame = 2;
                }
            } else if (actionFrame > 1) {
                actionFrame = 1;
            }
            return;
        }
        if ((animState == 24 || animState == 25) && actionFrame > 7) {
            transitioning = false;
        }
        if ((animState == 8 || animState == 9) && actionFrame > 2) {
            transitioning = false;
        }
        // The method returns while frames remain in the current animation. Everything below runs
        // only once, after the last frame has passed.
        if (hero == 0) {
            if (actionFrame <= wolfSprite.frames[animState].length - 1) {
                return;
            }
        } else if (actionFrame <= rabbitSprite.frames[animState].length - 1) {
            return;
        }
        // States 16 and 17 stay on their last frame. With lives left and mode not 1, the confirm
        // dialog opens once and the death display fields are reset. Otherwise gameOver is set once
        // and the boss fields are reset. Later calls return without changing anything.
        if (animState == 16 || animState == 17) {
            actionFrame = hero == 0 ? wolfSprite.frames[animState].length - 1 : rabbitSprite.frames[animState].length - 1;
            if (lives > 0 && mode != 1) {
                if (!confirmOpen) {
                    confirmOpen = true;
                    deathSpriteY = -100;
                    deathTick = 0;
                    deathDelay = 0;
                    return;
                }
                return;
            }
            if (!gameOver) {
                gameOver = true;
                bossY = -200;
                bossState = 0;
                gameOverHoldFrames = 0;
                return;
            }
            return;
        }
        if (actionDone) {
            actionDone = false;
        }
        if (collided) {
            collided = false;
        }
        // Finished one-shot states return to idle: these to state 0 facing 3, and the next group
        // to state 1 facing 2.
        if (animState == 4 || animState == 8 || animState == 24 || animState == 20 || animState == 18 || animState == 26 || animState == 32) {
            facing = 3;
            animState = 0;
            transitioning = false;
        }
        if (animState == 5 || animState == 9 || animState == 25 || animState == 21 || animState == 19 || animState == 27 || animState == 33) {
            facing = 2;
            animState = 1;
            transitioning = false;
        }
        // After a fight, the idle state is chosen from facing. Facing 3 or 7 gives state 0, and
        // facing 2 or 6 gives state 1.
        if (inFight) {
            if (facing == 3 || facing == 7) {
                animState = 0;
            }
            if (facing == 2 || facing == 6) {
                animState = 1;
            }
            inFight = false;
        }
        // The frame is reset before 29 and 28 are mapped to 31 and 30. The mapped states therefore
        // start at frame 0 and stay frozen there.
        actionFrame = 0;
        if (animState == 29) {
            animState = 31;
        }
        if (animState == 28) {
            animState = 30;
        }
    }

    public void clearScreen(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws the opening sequence page chosen by bonusCount. While titleBarsOpened is false, it also
     * opens the black bars, which are drawn last so they cover everything.
     */
    public void drawTitle(Graphics graphics) {
        graphics.drawImage(openingImages[1], 0, 0, 0);
        graphics.drawImage(openingImages[13], 0, screenHeight - 50, 0);
        // bonusCount climbs by one per call once the bars are gone, but this step stops at 12.
        // Only the switch below moves it from 13 to 14.
        if (titleBarsOpened) {
            if (bonusCount < 13) {
                bonusCount++;
                if (bonusCount > 12) {
                    bonusCount = 12;
                }
            }
        }
        switch (bonusCount) {
            case 5: {
                graphics.drawImage(openingImages[12], (screenWidth - openingImages[12].getWidth()) / 2, -203, 0);
                break;
            }
            case 6: {
                graphics.drawImage(openingImages[2], (screenWidth - openingImages[2].getWidth()) / 2, 29, 0);
                graphics.drawImage(openingImages[12], (screenWidth - openingImages[12].getWidth()) / 2, 42, 0);
                graphics.drawImage(openingImages[7], (screenWidth - openingImages[7].getWidth()) / 2, 42, 0);
                graphics.drawImage(openingImages[10], 27, 189, 0);
                graphics.drawImage(openingImages[11], 0x77, 189, 0);
                break;
            }
            case 7: {
                graphics.drawImage(openingImages[2], (screenWidth - openingImages[2].getWidth()) / 2, 27, 0);
                graphics.drawImage(openingImages[12], (screenWidth - openingImages[12].getWidth()) / 2, 40, 0);
                graphics.drawImage(openingImages[8], (screenWidth - openingImages[8].getWidth()) / 2, 0x72, 0);
                graphics.drawImage(openingImages[10], 27, 189, 0);
                graphics.drawImage(openingImages[11], 0x77, 189, 0);
                break;
            }
            case 8: {
                graphics.drawImage(openingImages[0], 0x2e, 0x3f, 0);
                graphics.drawImage(openingImages[4], (screenWidth - openingImages[4].getWidth()) / 2, 4, 0);
                graphics.drawImage(openingImages[12], (screenWidth - openingImages[12].getWidth()) / 2, 40, 0);
                graphics.drawImage(openingImages[3], (screenWidth - openingImages[3].getWidth()) / 2, 60, 0);
                graphics.drawImage(openingImages[6], (screenWidth - openingImages[6].getWidth()) / 2, 80, 0);
                graphics.drawImage(openingImages[9], (screenWidth - openingImages[9].getWidth()) / 2, 120, 0);
                graphics.drawImage(openingImages[10], 27, 189, 0);
                graphics.drawImage(openingImages[11], 0x77, 189, 0);
                break;
            }
            case 9: {
                graphics.drawImage(openingImages[12], (screenWidth - openingImages[12].getWidth()) / 2, 40, 0);
                graphics.drawImage(openingImages[0], 0x2e, 0, 0);
                graphics.drawImage(openingImages[5], (screenWidth - openingImages[5].getWidth()) / 2, 19, 0);
                graphics.drawImage(openingImages[14], (screenWidth - openingImages[14].getWidth()) / 2, 32, 0);
                graphics.drawImage(openingImages[10], 27, 189, 0);
                graphics.drawImage(openingImages[11], 0x77, 189, 0);
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                graphics.drawImage(openingImages[12], (screenWidth - openingImages[12].getWidth()) / 2, 40 - pageIndex, 0);
                graphics.drawImage(openingImages[0], 0x2e, 5 - pageIndex, 0);
                graphics.drawImage(openingImages[10], 27, 189 - pageIndex, 0);
                graphics.drawImage(openingImages[11], 0x77, 189 - pageIndex, 0);
                graphics.drawImage(openingImages[16], (screenWidth - openingImages[16].getWidth()) / 2, 240 - pageIndex, 0);
                // At 14 the page scrolls up with growing speed. With cursor starting at 0, cursor
                // goes 20, 40, 60… and pageIndex goes 20, 60, 120, 200, 300, then 420. That last
                // value is clamped to 320, and screenState becomes 0x6e on the sixth call.
                if (bonusCount == 14) {
                    cursor += 20;
                    pageIndex += cursor;
                    if (pageIndex > 320) {
                        pageIndex = 320;
                        screenState = 0x6e;
                    }
                    break;
                } else if (bonusCount == 13) {
                    bonusCount = 14;
                    break;
                } else if (bonusCount == 12 || bonusCount == 11) {
                }
                break;
            }
        }
        if (bonusCount == 12) {
            drawAnimatedIcon(graphics, 0);
        }
        // fadeHeight starts at 160, half the screen height, and shrinks 20 per call. It reaches 0
        // on the eighth call. titleBarsOpened becomes true on the ninth call, when the value would go
        // negative.
        if (!titleBarsOpened) {
            fadeHeight -= 20;
            if (fadeHeight < 0) {
                fadeHeight = 0;
                titleBarsOpened = true;
            }
        }
        // The top and bottom bars each cover fadeHeight rows. With fadeHeight 160 they cover the
        // whole screen, and with fadeHeight 0 they draw nothing.
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, fadeHeight);
        graphics.fillRect(0, screenHeight - fadeHeight, screenWidth, fadeHeight);
    }


    /**
     * drawMainMenu — draws the three-entry menu that slides in from the right;
     * the selected entry shows an animated icon.
     */
    public void drawMainMenu(Graphics g) {
        if (introSkip) {
            drawSlidingPanels(g);
            // While exiting, the panel slides back right with a speed rising by 20 per frame; once
            // it passes 240 (fully off screen) the state moves to 103 and the two-option selector
            // is drawn under it.
            stageListSpeed = stageListSpeed + 20;
            stageListX = stageListX + stageListSpeed;
            if (stageListX > 240) {
                stageListX = 240;
                stageListSpeed = 0;
                confirmStep = 0;
                screenState = 103;
            }
        }
        // Rect array: {x, y, w, h} for clipping icon segments
        int[][] rects = {{0, 57, 22, 25}, {24, 58, 20, 24}, {0, 108, 12, 23}, {13, 108, 10, 23}, {80, 3, 49, 49}, {131, 2, 49, 49}, {45, 58, 49, 49}, {97, 57, 49, 51}, {149, 55, 49, 51}, {0, 82, 23, 26}, {23, 82, 21, 25}};
        // Per entry: {rect when selected, rect when not selected}
        int[][] pairs = {{2, 3}, {9, 10}, {0, 1}};
        // Frame rect indices cycled by cursorCol (0-3) for the selected entry's animated icon.
        int[] order = {4, 5, 7, 8};
        g.drawImage(hudIcons[0], -1 + stageListX, -3, 0);
        g.drawImage(backdrop, 2 + stageListX, 0, 0);
        
        for (int i = 0; i < 3; i++) {
            g.drawImage(bulletTypes[i + 1], 120 + stageListX, 10 + i * 100, 0);

            if (i != displayLevel) {
                // Not selected: draw static frame and overlay (pairs[i][1] display)
                g.drawImage(bulletTypes[4], 120 + stageListX, 10 + i * 100, 0);
                g.setClip(40 + stageListX, 35 + i * 100, rects[6][2], rects[6][3]);
                g.drawImage(bulletTypes[0], 40 + stageListX - rects[6][0], 35 + i * 100 - rects[6][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                // The small overlay is centred in the 49-pixel-wide icon slot: for rect 3 (width
                // 10) the offset is (49-10)/2 = 19.
                g.setClip(40 + stageListX + (49 - rects[pairs[i][1]][2]) / 2, 35 + i * 100 + 13, rects[pairs[i][1]][2], rects[pairs[i][1]][3]);
                g.drawImage(bulletTypes[0], 40 + stageListX + (49 - rects[pairs[i][1]][2]) / 2 - rects[pairs[i][1]][0], 35 + i * 100 + 13 - rects[pairs[i][1]][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
            } else {
                // Selected: cycle through order[] for animated display
                g.setClip(40 + stageListX, 35 + i * 100, rects[order[cursorCol]][2], rects[order[cursorCol]][3]);
                g.drawImage(bulletTypes[0], 40 + stageListX - rects[order[cursorCol]][0], 35 + i * 100 - rects[order[cursorCol]][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setClip(40 + stageListX + (49 - rects[pairs[i][0]][2]) / 2, 35 + i * 100 + 13, rects[pairs[i][0]][2], rects[pairs[i][0]][3]);
                g.drawImage(bulletTypes[0], 40 + stageListX + (49 - rects[pairs[i][0]][2]) / 2 - rects[pairs[i][0]][0], 35 + i * 100 + 13 - rects[pairs[i][0]][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                
                // The icon animation only advances while the menu is settling or idle, not while
                // it slides out.
                if (!introSkip) {
                    cursorCol++;
                    if (cursorCol > 3) cursorCol = 0;
                }
            }
        }
        
        if (!introSkip) {
            stageListSpeed = stageListSpeed + 20;
            // Slide-in from x=240 toward 0 with accelerating speed: 240-20-40-60-80 passes 0 on
            // the fourth frame and clamps there.
            stageListX = stageListX - stageListSpeed;
            if (stageListX < 0) {
                stageListX = 0;
                stageListSpeed = 0;
            }
            drawAnimatedIcon(g, 0);
            drawAnimatedIcon(g, 1);
        }
    }

    /** drawSlidingPanels — renders two panels sliding in diagonally (two-option selector). */
    public void drawSlidingPanels(Graphics g) {
        
        if (creditsFlag) {
            drawSlidingButtons(g);
            
            // Exit runs the two panels apart diagonally by (60, 80) per frame; four steps take
            // panel 1 from 0 to 240, which ends the exit. Panel 0 moves in step, so it reaches
            // -240 at the same time.
            if (lockPoints[0][0] != -240) {
                lockPoints[0][0] = lockPoints[0][0] - 60;
                lockPoints[0][1] = lockPoints[0][1] - 80;
            }
            
            if (lockPoints[1][0] != 240) {
                lockPoints[1][0] = lockPoints[1][0] + 60;
                lockPoints[1][1] = lockPoints[1][1] + 80;
            } else {
                // Once panel 1 has left, control passes to state 110 and the entry flags are reset
                // so a later visit slides in again.
                screenState = 110;
                confirmStep = 0;
                creditsFlag = false;
                aimLocked = false;
            }
        }
        
        g.drawImage(hudIcons[0], lockPoints[0][0] - 1, lockPoints[0][1] - 3, 0);
        g.drawImage(backdrop, lockPoints[1][0] + 2, lockPoints[1][1], 0);
        
        g.setClip(lockPoints[0][0] - 1 + 84, lockPoints[0][1] - 3 + 11, 144, 65);
        g.drawImage(hudIcons[3], lockPoints[0][0] - 1 + 84, lockPoints[0][1] - 3 + 11, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
        
        g.setClip(lockPoints[1][0] + 2 + 30, lockPoints[1][1] + 256, 144, 65);
        g.drawImage(hudIcons[3], lockPoints[1][0] + 2 + 30, lockPoints[1][1] + 256 - 65, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
        
        g.drawImage(hudIcons[1], lockPoints[0][0] - 1 + 32, lockPoints[0][1] - 3 + 9, 0);
        if (hero == 1) {
            g.drawImage(hudIcons[6], lockPoints[0][0] - 1 + 32, lockPoints[0][1] - 3 + 9, 0);
        }
        
        g.drawImage(hudIcons[2], lockPoints[1][0] - 1 + 97, lockPoints[1][1] - 3 + 160, 0);
        if (hero == 0) {
            g.drawImage(hudIcons[5], lockPoints[1][0] - 1 + 97, lockPoints[1][1] - 3 + 160, 0);
        }
        
        g.setClip(lockPoints[0][0] - 1 + 84 + 27, lockPoints[0][1] - 3 + 11 + 13, 76, 28);
        // hudIcons[4] holds two 76-pixel labels side by side; shifting by hero*76 picks the
        // label for panel 0, and the lower panel shows the other one.
        g.drawImage(hudIcons[4], lockPoints[0][0] - 1 + 84 + 27 - hero * 76, lockPoints[0][1] - 3 + 11 + 13, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
        
        g.setClip(lockPoints[1][0] + 2 + 30 + 30, lockPoints[1][1] + 256 + 13, 76, 28);
        g.drawImage(hudIcons[4], lockPoints[1][0] + 2 + 30 + 30 - (1 - hero) * 76, lockPoints[1][1] + 256 + 13 - 28, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
        
        if (!aimLocked) {
            // Entry moves the panels toward the origin by (60, 80) per frame, from (-240,-320) and
            // (240,320), so both land on 0 after four frames. Only panel 1 is tested to finish.
            if (lockPoints[0][0] != 0) {
                lockPoints[0][0] = lockPoints[0][0] + 60;
                lockPoints[0][1] = lockPoints[0][1] + 80;
            }
            
            if (lockPoints[1][0] != 0) {
                lockPoints[1][0] = lockPoints[1][0] - 60;
                lockPoints[1][1] = lockPoints[1][1] - 80;
            } else {
                aimLocked = true;
                isAiming = true;
                shakeIndex = 0;
            }
        }
        
        if (aimLocked && !creditsFlag) {
            drawAnimatedIcon(g, 0);
            drawAnimatedIcon(g, 1);
        }
    }

    /** drawSlidingButtons — renders animated button sprites sliding in/out. */
    public void drawSlidingButtons(Graphics g) {
        g.drawImage(openingImages[1], 0, 0, 0);
        g.drawImage(openingImages[13], 0, screenHeight - 50, 0);
        // Target X positions for each button in resting state
        int[] endX = {61, 78, 55, 73, 45, 79};
        // Sprite source rects: {x, y, w, h} for the buttons
        int[][] sprites = {{92, 50, 99, 41}, {85, 97, 91, 48}, {108, 1, 85, 46}, {2, 146, 99, 41}};
        // Sub-animation frames: which sprite index each sub-frame uses
        int[] flips = {3, 0, 3, 0, 2};
        
        for (int i = 0; i < buttonRows.length; i++) {
            // State 2 means the button is leaving: it accelerates right, and once it is past the
            // screen edge the whole selector is reset and the state goes to 103.
            if (buttonRows[i][5] == 2) {
                buttonRows[i][2] = buttonRows[i][2] + 20;
                buttonRows[i][0] = buttonRows[i][0] + buttonRows[i][2];
                g.setClip(buttonRows[i][0], buttonRows[i][1], sprites[buttonRows[i][4]][2], sprites[buttonRows[i][4]][3]);
                g.drawImage(bigIcon, buttonRows[i][0] - sprites[buttonRows[i][4]][0], buttonRows[i][1] - sprites[buttonRows[i][4]][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                
                if (buttonRows[i][0] > screenWidth) {
                    buttonRows[i][0] = screenWidth;
                    buttonRows[i][2] = 0;
                    screenState = 103;
                    heroIndex = 0;
                    confirmStep = 0;
                    // A fresh array restores the panels' start positions, so the diagonal slide-in
                    // runs again next time.
                    lockPoints = new int[][]{{-240, -320, 0}, {240, 320, 1}};
                    creditsFlag = false;
                    isAiming = false;
                    aimLocked = false;
                }
            }
            
            if (buttonRows[i][5] == 1) {
                // Column 5 is the button state: 0 sliding in or resting, 1 playing the press flip,
                // 2 flying out. During the flip, column 4 indexes flips[], and the frame using
                // sprite 2 nudges the button left by one pixel.
                if (flips[buttonRows[i][4]] == 2) {
                    buttonRows[i][0] = buttonRows[i][0] - 1;
                }
                g.setClip(buttonRows[i][0], buttonRows[i][1], sprites[flips[buttonRows[i][4]]][2], sprites[flips[buttonRows[i][4]]][3]);
                g.drawImage(bigIcon, buttonRows[i][0] - sprites[flips[buttonRows[i][4]]][0], buttonRows[i][1] - sprites[flips[buttonRows[i][4]]][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                buttonRows[i][4]++;
                
                // After the five flip frames the button switches to the fly-out state with zero
                // speed.
                if (buttonRows[i][4] > 4) {
                    buttonRows[i][4] = 0;
                    buttonRows[i][5] = 2;
                    buttonRows[i][2] = 0;
                }
            } else if (buttonRows[i][5] == 0) {
                g.setClip(buttonRows[i][0], buttonRows[i][1], sprites[buttonRows[i][4]][2], sprites[buttonRows[i][4]][3]);
                g.drawImage(bigIcon, buttonRows[i][0] - sprites[buttonRows[i][4]][0], buttonRows[i][1] - sprites[buttonRows[i][4]][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                
                // Buttons start one per frame: buttonIndex counts up to 6, and column 3 latches
                // once a button has started moving.
                if (buttonIndex == i && buttonRows[i][3] == 0) {
                    buttonRows[i][3] = 1;
                }
                
                if (endX[i] != buttonRows[i][0] && buttonRows[i][3] == 1) {
                    buttonRows[i][2] = buttonRows[i][2] + 20;
                    buttonRows[i][0] = buttonRows[i][0] + buttonRows[i][2];
                    // Overshoot is clamped to the resting x. Sprite 1 is shown for a single frame
                    // as a landing pose, then reset to 0 below.
                    if (buttonRows[i][0] >= endX[i]) {
                        buttonRows[i][4] = 1;
                        buttonRows[i][0] = endX[i];
                        buttonsPlaced++;
                    }
                } else if (buttonRows[i][4] == 1) {
                    buttonRows[i][4] = 0;
                }
            }
        }
        
        // All six buttons must have landed before the soft-key icon is shown.
        if (buttonsPlaced == 6) {
            buttonsDone = true;
        }
        
        for (int i = 0; i < buttonRows.length; i++) {
            if (i == menuIndex) {
                drawIcon(g, buttonRows[i][0] + 46 - 1, buttonRows[i][1] + 19 - 1, i);
            } else {
                drawIcon(g, buttonRows[i][0] + 46, buttonRows[i][1] + 19, i + 6);
            }
        }
        
        if (buttonsDone) {
            drawAnimatedIcon(g, 0);
        }
        
        if (buttonIndex < 6) {
            buttonIndex++;
        }
    }

    /** drawIcon — draws a composite icon by looking up iconMap data. */
    public void drawIcon(Graphics g, int x, int y, int index) {
        // iconMap maps a button slot to a composite layout: slots 0-5 are the highlighted look,
        // 6-11 the plain look, so index must stay within 0-11.
        drawComposite(g, x, y, iconMap[index][0]);
    }

    /** drawComposite — composite icon drawing from parts[][] offsets. */
    public void drawComposite(Graphics g, int x, int y, int iconIndex) {
        // Source rects for composite parts: {x, y, w, h}
        int[][] rects = {{40, 0, 38, 20}, {2, 1, 37, 19}, {0, 21, 40, 18}, {41, 21, 39, 18}, {0, 40, 42, 19}, {42, 41, 42, 18}, {0, 60, 40, 18}, {41, 60, 39, 18}, {0, 79, 38, 19}, {39, 79, 38, 19}, {0, 99, 41, 18}, {42, 99, 39, 18}, {0, 119, 42, 18}, {42, 119, 42, 18}, {2, 146, 99, 41}, {107, 0, 86, 47}, {91, 50, 100, 41}, {85, 97, 91, 48}, {106, 148, 76, 19}, {106, 168, 76, 19}};
        // Per-icon part layout: each element is {partIndex, dx, dy} offsets
        int[][][] parts = {{{1, -37, -10}, {0, 1, -11}}, {{0, 1, -11}, {2, -40, -9}}, {{0, 1, -11}, {6, -40, -9}}, {{4, -19, -10}}, {{5, -19, -9}}, {{3, -16, -9}}, {{8, -38, -10}, {9, 1, -10}}, {{10, -41, -9}, {9, 1, -10}}, {{9, 1, -10}, {7, -39, -9}}, {{12, -19, -9}}, {{13, -19, -9}}, {{11, -16, -9}}, {{19, -41, -9}}, {{18, -41, -9}}, {{16, -48, -19}}, {{14, -47, -19}}, {{17, -39, -19}}, {{15, -49, -21}}};
        
        // Each part is clipped to its source rect and the sheet is shifted by the rect origin, so
        // only that region of bigIcon shows; the clip is reset after every part so later draws are
        // not cut off.
        for (int p = 0; p < parts[iconIndex].length; p++) {
            g.setClip(x + parts[iconIndex][p][1], y + parts[iconIndex][p][2], rects[parts[iconIndex][p][0]][2], rects[parts[iconIndex][p][0]][3]);
            g.drawImage(bigIcon, x + parts[iconIndex][p][1] - rects[parts[iconIndex][p][0]][0], y + parts[iconIndex][p][2] - rects[parts[iconIndex][p][0]][1], 0);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
    }

    /** drawTitle2 — draws the loading screen with up to seven of its pieces. */
    public void drawTitle2(Graphics g) {
        int count = dialogIndex;
        // Only seven pieces and positions exist (grenadeTypes and keyPairs), so dialogIndex is
        // capped at 7.
        if (count > 7) count = 7;
        
        // The logo is drawn before the centred background, so any overlap hides the logo.
        g.drawImage(logoImage, (screenWidth - logoImage.getWidth()) / 2, screenHeight - 30, 0);
        g.drawImage(backgroundImage, (screenWidth - backgroundImage.getWidth()) / 2, (screenHeight - backgroundImage.getHeight()) / 2, 0);
        
        for (int i = 0; i < count; i++) {
            g.drawImage(grenadeTypes[i], (screenWidth - backgroundImage.getWidth()) / 2 + keyPairs[i][0], (screenHeight - backgroundImage.getHeight()) / 2 + keyPairs[i][1], 0);
        }
    }

    /** drawCardRow — draws card row selection UI with animated slide-up/down. */
    public void drawCardRow(Graphics g) {
        g.drawImage(boardBackground, 0, screenHeight - 65 + boardY, 0);
        g.drawImage(boardOverlay, 120, screenHeight - 65 + boardY, 0);
        
        for (int i = 0; i < 5; i++) {
            if (cardTable[i][2] == 1 && cardTable[i][1] > 0) {
                if (cursorRow == i) {
                    // The highlighted tile reads its frame from cardTable[i + cardOffset], but the
                    // visibility test above reads cardTable[i], so the two rows can differ
                    // whenever cardOffset is non-zero.
                    g.setClip(35 + i * 36, screenHeight - 45 + boardY, fontFrames[cardTable[i + cardOffset][0]][2], fontFrames[cardTable[i + cardOffset][0]][3]);
                    g.drawImage(hudImages[1], 35 + i * 36 - fontFrames[cardTable[i + cardOffset][0]][0], screenHeight - 45 + boardY - fontFrames[cardTable[i + cardOffset][0]][1], 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.drawImage(cardArt[flashToggle], 30 + i * 36, screenHeight - 50 + boardY, 0);
                } else {
                    g.setClip(35 + i * 36, screenHeight - 45 + boardY, numberFrames[cardTable[i + cardOffset][0]][2], numberFrames[cardTable[i + cardOffset][0]][3]);
                    g.drawImage(hudImages[0], 35 + i * 36 - numberFrames[cardTable[i + cardOffset][0]][0], screenHeight - 45 + boardY - numberFrames[cardTable[i + cardOffset][0]][1], 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                
                if (cardTable[i + cardOffset][1] > 1) {
                    drawNumber(g, 35 + i * 36, screenHeight - 9 + boardY, cardTable[i + cardOffset][1], 0);
                }
            }
        }
        // Flipping between 0 and 1 every frame alternates cardArt for the highlighted card, giving
        // a blink at frame rate.
        flashToggle = 1 - flashToggle;
        
        if (!boardRising) {
            if (!boardFallen) {
                // The board rises with a velocity that grows by 20 each frame: 20, then 40, so
                // from 65 it passes below 0 on the third frame (65-20-40-60).
                boardVel = boardVel + 20;
                boardY = boardY - boardVel;
                if (boardY < 0) {
                    // Snapping to -1, not 0, starts the blink: the next three frames swap boardY
                    // between -1 and 0 before it settles at 0.
                    boardY = -1;
                    boardFallen = true;
                    boardVel = 0;
                }
            } else if (blinkCount < 3) {
                blinkCount++;
                if (boardY == -1) {
                    boardY = 0;
                } else {
                    boardY = -1;
                }
            } else {
                blinkCount = 3;
                boardY = 0;
            }
            
            // The gem, key and soft-key icons only appear once the board has settled.
            if (blinkCount == 3) {
                g.drawImage(gemImage, 10, screenHeight - 40, 0);
                g.drawImage(keyImage, screenWidth - 22, screenHeight - 40, 0);
                drawAnimatedIcon(g, 0);
                drawAnimatedIcon(g, 1);
            }
        } else {
            // Drop back down with the same accelerating step; past 65 the board is fully off
            // screen and the falling state is cleared.
            boardVel = boardVel + 20;
            boardY = boardY + boardVel;
            if (boardY > 65) {
                boardY = 65;
                falling = false;
                boardRising = false;
            }
        }
    }

    /**
     * drawSelectMenu — draws the five-entry menu with its animated cursor sprite;
     * once the sprite has run off the right edge, the selected entry is acted on.
     */
    public void drawSelectMenu(Graphics g) {
        g.drawImage(pbFrames[1], (screenWidth - iceImage.getWidth()) / 2 + 22, menuY + 20 - pbFrames[1].getHeight(), 0);
        g.drawImage(pbFrames[1], (screenWidth - iceImage.getWidth()) / 2 + 120, menuY + 20 - pbFrames[1].getHeight(), 0);
        g.drawImage(iceImage, (screenWidth - iceImage.getWidth()) / 2, menuY, 0);
        
        for (int i = 0; i < 5; i++) {
            if (menuSelect == i) {
                g.setClip(42 + (screenWidth - iceImage.getWidth()) / 2, 45 + menuY + i * 25, 76, 19);
                g.drawImage(menuImage, 42 + (screenWidth - iceImage.getWidth()) / 2, 45 + menuY + i * 25 - i * 19, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
            } else {
                g.setClip(42 + (screenWidth - iceImage.getWidth()) / 2, 45 + menuY + i * 25, 76, 19);
                g.drawImage(menuImage, 42 + (screenWidth - iceImage.getWidth()) / 2 - 76, 45 + menuY + i * 25 - i * 19, 0);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }
        
        // lastSelected is the dust-puff frame (0-11) drawn under the chosen entry; -1 means no
        // puff.
        if (lastSelected != -1) {
            int[][] frames = {{26, 45}, {26, 39}, {26, 42}, {26, 36}, {26, 26}, {26, 24}, {26, 28}, {26, 21}, {37, 27}, {37, 28}, {49, 43}, {61, 57}};
            g.drawImage(dustFrames[lastSelected], (screenWidth - iceImage.getWidth()) / 2 + frames[lastSelected][0], menuSelect * 25 + menuY + frames[lastSelected][1], 0);
        }
        
        g.drawImage(debrisImages[iconFrame], 22 + (screenWidth - iceImage.getWidth()) / 2 + selectAux, 42 + menuY + menuSelect * 25 + bounceY, 0);
        
        // During puff frames 4-9 a highlight bar grows by 13 pixels per frame (13, 26, ... 78),
        // capped at the 76-pixel entry width.
        if (lastSelected > 3 && lastSelected < 10) {
            barWidth = 13 * (lastSelected - 3);
            if (barWidth > 76) {
                barWidth = 76;
            }
        }
        
        g.setClip(42 + (screenWidth - iceImage.getWidth()) / 2, 45 + menuY + menuSelect * 25, barWidth, 19);
        // The third column of menuImage, offset 152, is the highlighted entry style, revealed only
        // as wide as barWidth.
        g.drawImage(menuImage, 42 + (screenWidth - iceImage.getWidth()) / 2 - 152, 45 + menuY + menuSelect * 25 - menuSelect * 19, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
        
        if (animPhase == 0) {
            iconFrame = 0;
        }
        
        if (animPhase == 1) {
            // Phase 1 is an idle wiggle of eight frames; phase 2 is the four-frame wind-up, whose
            // last frame lifts the sprite and starts the puff.
            iconFrame = (new int[]{0, 1, 0, 1, 0, 2, 3, 2})[iconAnimStep];
            iconAnimStep++;
            if (iconAnimStep > 7) {
                animPhase = 0;
                iconAnimStep = 0;
                iconFrame = 0;
            }
        }
        
        if (animPhase == 2) {
            iconFrame = (new int[]{4, 5, 6, 7})[iconAnimStep];
            if (iconFrame == 7) {
                bounceY = -10;
            }
            iconAnimStep++;
            if (iconAnimStep > 3) {
                animPhase = 3;
                iconAnimStep = 0;
                iconFrame = 8;
                lastSelected = 0;
            }
        }
        
        // Phase 3 alternates frames 8 and 9 with two heights, moving 15 or 8 pixels right per
        // frame. The chosen entry is acted on only once the sprite's x passes screenWidth.
        if (animPhase == 3) {
            if (iconFrame == 8) {
                iconFrame = 9;
                bounceY = -25;
            } else {
                iconFrame = 8;
                bounceY = -21;
            }
            
            if (lastSelected != -1) {
                lastSelected++;
                if (lastSelected > 11) {
                    lastSelected = -1;
                }
            }
            
            if (22 + (screenWidth - iceImage.getWidth()) / 2 + selectAux > screenWidth) {
                switch (menuSelect) {
                    case 0:
                        buttonPressed = false;
                        break;
                    case 1:
                        if (hero == 0) {
                            loadGame();
                            activeA = loadedValues[0];
                            stage = loadedValues[1];
                        } else {
                            openSave();
                            activeB = saveData[0];
                            stage = saveData[1];
                        }
                        
                        // A saved game counts only when the flag read for the current difficulty
                        // equals 1.
                        if ((activeA == 1 && hero == 0) || (activeB == 1 && hero == 1)) {
                            // Saved game exists: load the loading-screen images and go to state 108
                            isRestartShown = false;
                            resetLevel();
                            try {
                                logoImage = Image.createImage("/LOAD/1.png");
                                grenadeTypes = new Image[7];
                                for (int i = 0; i < grenadeTypes.length; i++) {
                                    // With difficulty 1 the first four pieces use the "tt" prefix, all others "t"
                                    if (hero == 1 && i < 4) {
                                        grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                    } else {
                                        grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                    }
                                }
                                if (hero == 0) {
                                    backgroundImage = Image.createImage("/LOAD/0.png");
                                } else {
                                    backgroundImage = Image.createImage("/LOAD/00.png");
                                }
                            } catch (Exception e) {}
                            screenState = 108;
                            bonusTimer = 0;
                        } else {
                            // No saved game
                            endingShown = true;
                        }
                        break;
                    case 2:
                        menuSource = 1;
                        infoOpen = true;
                        introX = 320;
                        introVel = 0;
                        break;
                    case 3:
                        helpPageIndex = 0;
                        menuSource = 1;
                        isHelpPage = true;
                        endScrollX = 320;
                        endScrollSpeed = 0;
                        break;
                    case 4:
                        // fadeFlag guards the exit, since this branch runs every frame while the
                        // sprite stays off screen.
                        if (!fadeFlag) {
                            fadeFlag = true;
                            exitDone = true;
                            bonusActive = true;
                            curveIndex = 0;
                        }
                        break;
                }
            } else if (iconFrame == 9) {
                selectAux += 15;
            } else {
                selectAux += 8;
            }
        }
        
        // The menu drops from -200 with speed rising by 20: -180, -140, -80, 0, 100, and clamps at
        // 50 on the fifth frame. The soft keys show only after it has settled.
        menuVel = menuVel + 20;
        menuY += menuVel;
        if (menuY > 50) {
            menuY = 50;
            menuVel = 0;
        }
        
        if (menuY == 50) {
            drawAnimatedIcon(g, 0);
            drawAnimatedIcon(g, 1);
        }
    }

    protected void paint(Graphics g) {
        g.setFont(this.smallFont);
        // The music guard is skipped in state 96, so the first logo screen neither stops nor
        // restarts the player; in every other state music plays only while in state 100 with no
        // alert and no select menu, otherwise it is stopped and marked paused so the next
        // qualifying frame restarts track 0.
        if (this.screenState != 96) {
            if (this.screenState == STATE_PLAYING && !this.alertOpen && !this.buttonPressed) {
                if (this.isMusicPaused) {
                    playMusic(0);
                    this.isMusicPaused = false;
                }
            } else {
                // Stop can throw if the player is closed or was never created; the exception is
                // swallowed, and isMusicPaused is then left as it was.
                try {
                    this.midiPlayer.stop();
                    this.isMusicPaused = true;
                } catch (Exception e) {
                }
            }
        }
        // energyLevel doubles as the frame counter for the logo sequence: states 95 and 96 each
        // last 11 paints before advancing, and state 97 holds at 11 once reached.
        switch (this.screenState) {
            case STATE_LOGO:
                g.drawImage(this.logoBox, 0, 0, 0);
                // Counts paints, not time: with energyLevel starting at 0 the switch happens on
                // the 11th paint.
                this.energyLevel++;
                if (this.energyLevel > 10) {
                    this.energyLevel = 0;
                    this.screenState = 96;
                    try {
                        // The next logo is loaded into the same field, so logoBox always holds the
                        // image for the state just entered; if loading fails, the old image stays
                        // and is drawn again.
                        this.logoBox = Image.createImage("/logo/sp.png");
                        break;
                    } catch (Exception e2) {
                    }
                }
                break;
            case 96:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                g.drawImage(this.logoBox, (this.screenWidth - this.logoBox.getWidth()) / 2, (this.screenHeight - this.logoBox.getHeight()) / 2, 0);
                this.energyLevel++;
                if (this.energyLevel > 10) {
                    this.energyLevel = 0;
                    this.screenState = 97;
                    try {
                        this.logoBox = Image.createImage("/logo/cp.png");
                        break;
                    } catch (Exception e3) {
                    }
                }
                break;
            case 97:
                // The first 11 paints of state 97 show the second logo; after that energyLevel is
                // pinned at 11 and this branch draws the strip instead, forever, until some other
                // code changes screenState.
                if (this.energyLevel < 11) {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    g.drawImage(this.logoBox, (this.screenWidth - this.logoBox.getWidth()) / 2, (this.screenHeight - this.logoBox.getHeight()) / 2, 0);
                } else {
                    clearScreen(g);
                    g.drawImage(this.soundPromptImage, (this.screenWidth - this.soundPromptImage.getWidth()) / 2, 150, 0);
                    // Each corner draw clips to a small window and offsets the image so only one
                    // region of soundPromptImage shows there; the clip is reset after each so later
                    // draws are not cut.
                    g.setClip(0, this.screenHeight - 14, 15, 14);
                    g.drawImage(this.soundPromptImage, 0, this.screenHeight - 14, 0);
                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                    g.setClip(this.screenWidth - 13, this.screenHeight - 14, 13, 14);
                    // The image is shifted left by a further 17 pixels so a region further right
                    // in the image lands in the 13-pixel corner window.
                    g.drawImage(this.soundPromptImage, (this.screenWidth - 13) - 17, this.screenHeight - 14, 0);
                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                }
                this.energyLevel++;
                if (this.energyLevel > 10) {
                    this.energyLevel = 11;
                    break;
                }
                break;
            case 98:
                // These states draw into the off-screen buffer; the buffer is copied to the screen
                // by the shared block after the switch.
                drawTitle(this.backGraphics);
                break;
            case 99:
                // Loaded lazily on the first paint of this state and kept; if loading fails the
                // field stays null and the draw below throws.
                if (this.energyImage == null) {
                    try {
                        this.energyImage = Image.createImage("/logo/exit.png");
                    } catch (Exception e4) {
                    }
                }
                clearScreen(g);
                g.drawImage(this.energyImage, (this.screenWidth - this.energyImage.getWidth()) / 2, (this.screenHeight - this.energyImage.getHeight()) / 2, 0);
                drawAnimatedIcon(g, 0);
                drawAnimatedIcon(g, 1);
                break;
            case STATE_PLAYING:
                renderGame(g);
                // Only the first matching overlay in this chain is drawn each frame, so the order
                // sets which panel wins when several flags are set.
                if (this.gameOver) {
                    drawIntro(g);
                } else if (this.falling) {
                    drawCardRow(g);
                } else if (this.infoOpen) {
                    drawContinuePanel(g);
                } else if (this.endingShown) {
                    paintNoSaveRecord(g);
                } else if (this.isHelpPage) {
                    drawHelpPage(g);
                } else if (this.buttonPressed) {
                    drawSelectMenu(g);
                } else if (!this.introPlaying && !this.isFrozen && !this.bulletActive && !this.alertOpen && !this.gameOver) {
                    g.drawImage(this.cdImage, this.screenWidth - this.cdImage.getWidth(), this.screenHeight - this.cdImage.getHeight(), 0);
                    if (!this.dialogOpen && !this.confirmOpen) {
                        // Shifting the image 25 pixels left inside the 25-pixel clip shows its
                        // second half, so the icon changes while either of these panels is open.
                        if (this.purchaseSuccessShown || this.cutsceneActive) {
                            g.setClip(0, this.screenHeight - 32, 25, 32);
                            g.drawImage(this.baoImage, -25, this.screenHeight - 32, 0);
                            g.setClip(0, 0, this.screenWidth, this.screenHeight);
                        } else {
                            g.setClip(0, this.screenHeight - 32, 25, 32);
                            g.drawImage(this.baoImage, 0, this.screenHeight - 32, 0);
                            g.setClip(0, 0, this.screenWidth, this.screenHeight);
                        }
                    }
                }
                // The scene layers are drawn only while bgFade is non-zero, after the overlay
                // panel chain, so they cover it.
                if (this.bgFade != 0) {
                    drawBackground4(g);
                    paintSprites(g);
                    drawCharacter(g);
                    drawEntities(g);
                }
                // As above, at most one of these message panels is shown per frame; the later
                // confirm, use, save and guide panels are independent and stack on top.
                if (this.boughtFlag) {
                    paintPutIntoBag(g);
                } else if (this.buyPending) {
                    paintBuyConfirm(g);
                } else if (this.dialogOpen) {
                    drawNoDevice(g);
                } else if (this.isOnLadder) {
                    paintOverweight(g);
                } else if (this.purchaseSuccessShown) {
                    drawPurchaseSuccess(g);
                } else if (this.cutscene) {
                    drawShopPrompt(g);
                } else if (this.cutsceneActive) {
                    paintSkillUse(g);
                } else if (this.hasLanded) {
                    paintNotEnoughMoney(g);
                }
                if (this.confirmBuy) {
                    paintUseConfirm(g);
                }
                if (this.inventoryOpen) {
                    drawUseItem(g);
                }
                if (this.checkpointHit) {
                    paintSaveSuccess(g);
                }
                if (this.hasStar) {
                    paintSaveConfirm(g);
                }
                if (this.fadeFlag) {
                    drawGuide(g);
                }
                // Both branches do the same loading and differ only in stage: 2 when hero
                // is 0, otherwise 1. Inside the 0 branch the hero == 1 tests are never
                // true.
                if (this.loadRequested) {
                    if (this.hero == 0) {
                        prepareLevel();
                        try {
                            this.logoImage = Image.createImage("/LOAD/1.png");
                            this.grenadeTypes = new Image[7];
                            for (int index = 0; index < this.grenadeTypes.length; index++) {
                                if (this.hero == 1 && index < 4) {
                                    this.grenadeTypes[index] = Image.createImage("/LOAD/tt" + index + ".png");
                                } else {
                                    this.grenadeTypes[index] = Image.createImage("/LOAD/t" + index + ".png");
                                }
                            }
                            if (this.hero == 0) {
                                this.backgroundImage = Image.createImage("/LOAD/0.png");
                            } else {
                                this.backgroundImage = Image.createImage("/LOAD/00.png");
                            }
                        } catch (Exception e5) {
                        }
                        // bonusTimer 0 makes state 108 call loadAssets and then go to state 100.
                        this.bonusTimer = 0;
                        this.screenState = 108;
                        this.stage = 2;
                        break;
                    } else {
                        prepareLevel();
                        try {
                            this.logoImage = Image.createImage("/LOAD/1.png");
                            this.grenadeTypes = new Image[7];
                            for (int index = 0; index < this.grenadeTypes.length; index++) {
                                if (this.hero == 1 && index < 4) {
                                    this.grenadeTypes[index] = Image.createImage("/LOAD/tt" + index + ".png");
                                } else {
                                    this.grenadeTypes[index] = Image.createImage("/LOAD/t" + index + ".png");
                                }
                            }
                            if (this.hero == 0) {
                                this.backgroundImage = Image.createImage("/LOAD/0.png");
                            } else {
                                this.backgroundImage = Image.createImage("/LOAD/00.png");
                            }
                        } catch (Exception e6) {
                        }
                        this.bonusTimer = 0;
                        this.screenState = 108;
                        this.stage = 1;
                        break;
                    }
                }
                break;
            case 103:
                drawSlidingPanels(this.backGraphics);
                break;
            case 105:
                clearScreen(g);
                g.setColor(255, 255, 255);
                g.drawString("\u6682\u505c", (this.screenWidth / 2) - 16, (this.screenHeight / 2) - 10, 0);
                drawAnimatedIcon(g, 1);
                break;
            // State 108 is a loading screen shown for 9 paints; bonusTimer picks what to load and
            // which state follows (0 to 100, 1 to 110, 2 to 200).
            case 108:
                clearScreen(g);
                drawTitle2(g);
                if (this.bonusTimer == 1) {
                    // The loader runs on every one of the 9 paints, not once.
                    loadImages();
                } else if (this.bonusTimer == 0) {
                    loadAssets();
                } else if (this.bonusTimer == 2) {
                    loadImages();
                }
                this.dialogIndex++;
                if (this.dialogIndex > 8) {
                    this.dialogIndex = 0;
                    // The loading-screen images are dropped once loading finishes so they can be
                    // reclaimed.
                    this.grenadeTypes = null;
                    this.backgroundImage = null;
                    this.logoImage = null;
                    if (this.bonusTimer == 1) {
                        this.screenState = 110;
                        this.confirmStep = 0;
                        this.creditsFlag = false;
                        this.aimLocked = false;
                        break;
                    } else if (this.bonusTimer == 0) {
                        this.screenState = STATE_PLAYING;
                        break;
                    } else if (this.bonusTimer == 2) {
                        this.fadeFlag = false;
                        this.introSkip = false;
                        this.screenState = 200;
                        break;
                    }
                }
                break;
            case 110:
                drawSlidingButtons(this.backGraphics);
                break;
            case 200:
                drawMainMenu(this.backGraphics);
                break;
            case 700:
                clearScreen(g);
                if (this.energyFrame == null) {
                    try {
                        // Loaded lazily and kept; a failed load leaves it null and the draw below
                        // throws.
                        this.energyFrame = Image.createImage("/exit.png");
                    } catch (Exception e7) {
                    }
                }
                g.drawImage(this.energyFrame, (this.screenWidth - this.energyFrame.getWidth()) / 2, (this.screenHeight - this.energyFrame.getHeight()) / 2, 0);
                g.setClip(0, this.screenHeight - 13, 13, 13);
                g.drawImage(this.energyFrame, 0, this.screenHeight - 13, 0);
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                g.setClip(this.screenWidth - 13, this.screenHeight - 13, 13, 13);
                g.drawImage(this.energyFrame, (this.screenWidth - 13) - 14, this.screenHeight - 13, 0);
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
                break;
            default:
                break;
        }
        // Only these states rendered into backBuffer above; 300 is listed here though no case in
        // this switch draws it.
        if (this.screenState == 98 || this.screenState == 110 || this.screenState == 103 || this.screenState == 300 || this.screenState == 200) {
            // While isAiming is set the buffer is drawn shifted by one shakeOffsets pair per
            // frame, and the translation is undone right after so later drawing is not offset.
            if (this.isAiming) {
                g.translate(this.shakeOffsets[this.shakeIndex][0], this.shakeOffsets[this.shakeIndex][1]);
            }
            g.drawImage(this.backBuffer, 0, 0, 0);
            if (this.isAiming) {
                g.translate(-this.shakeOffsets[this.shakeIndex][0], -this.shakeOffsets[this.shakeIndex][1]);
                this.shakeIndex++;
                // After the four offsets the shake ends by itself, so a shake lasts exactly four
                // frames.
                if (this.shakeIndex > 3) {
                    this.shakeIndex = 0;
                    this.isAiming = false;
                }
            }
        }
        // These panels draw straight to the screen after the buffer copy, so they sit on top of
        // the sliding-button screen.
        if (this.screenState == 110) {
            if (this.infoOpen) {
                drawContinuePanel(g);
            } else if (this.isHelpPage) {
                drawHelpPage(g);
            } else if (this.isRestartShown) {
                drawSubtitlePanel(g);
            } else if (this.inputLocked) {
                drawAbout(g);
            }
        }
    }

    /**
     * Drops the image in from bossY (starts at -200) with speed growing by 20 each frame: -180,
     * -140, -80, 0. Once landed, 6 more paints pass before the guide is started, and only once
     * because of fadeFlag.
     */
    public void drawIntro(Graphics g) {
        g.drawImage(this.bonusImage, (this.screenWidth - this.bonusImage.getWidth()) / 2, ((this.screenHeight - this.bonusImage.getHeight()) / 2) + this.bossY, 0);
        this.bossState += 20;
        this.bossY += this.bossState;
        if (this.bossY > 0) {
            this.bossY = 0;
            this.bossState = 0;
            this.gameOverHoldFrames++;
            if (this.gameOverHoldFrames > 5) {
                this.gameOverHoldFrames = 5;
                if (!this.fadeFlag) {
                    this.bonusActive = true;
                    this.fadeFlag = true;
                    this.curveIndex = 0;
                }
            }
        }
    }

    /**
     * introX is the panel's upward offset: it slides from 320 to 0 with speed rising by 20 per
     * frame (300, 240, 160, 60, 0). When closing it slides back, and crossing 320 clears infoOpen
     * so the panel stops being drawn.
     */
    public void drawContinuePanel(Graphics g) {
        g.drawImage(this.confusedImage, (this.screenWidth - this.confusedImage.getWidth()) / 2, ((this.screenHeight - this.confusedImage.getHeight()) / 2) - this.introX, 0);
        g.setClip((this.screenWidth - 76) / 2, 80 - this.introX, 76, 19);
        g.drawImage(this.menuImage, (this.screenWidth - 76) / 2, (80 - this.introX) - 38, 0);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        // soundOffIndex is 0 with sound on and 1 with it off; it picks which option shows its highlighted
        // image region and where the cursor sits (x 50 or 140).
        int soundOffIndex = this.isSoundOn ? 0 : 1;
        g.setClip(70, 160 - this.introX, 18, 19);
        g.drawImage(this.soundOptionImage, 70 - (38 * soundOffIndex), 160 - this.introX, 0);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setClip(160, 160 - this.introX, 19, 19);
        g.drawImage(this.soundOptionImage, 141 - ((1 - soundOffIndex) * 38), 160 - this.introX, 0);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.cursorImage[0], 50 + (soundOffIndex * 90), 160 - this.introX, 0);
        if (!this.isPanelClosing) {
            this.introVel += 20;
            this.introX -= this.introVel;
            if (this.introX < 0) {
                this.introX = 0;
                this.introVel = 0;
            }
        } else {
            this.introVel += 20;
            this.introX += this.introVel;
            if (this.introX > 320) {
                this.introX = 320;
                this.introVel = 0;
                this.infoOpen = false;
                this.isPanelClosing = false;
            }
        }
        drawAnimatedIcon(g, 1);
    }

    /**
     * Uses the same slide-in and slide-out pattern as the continue panel, driven by scrollBase and
     * scrollTicks.
     */
    public void drawSubtitlePanel(Graphics g) {
        g.drawImage(this.confusedImage, (this.screenWidth - this.confusedImage.getWidth()) / 2, ((this.screenHeight - this.confusedImage.getHeight()) / 2) - this.scrollBase, 0);
        g.drawImage(this.recordImages[0], 40, 120 - this.scrollBase, 0);
        g.drawImage(this.recordImages[1], 150, 115 - this.scrollBase, 0);
        g.setClip(30, 170 - this.scrollBase, 76, 28);
        // cursorFrame (0 or 1) shifts each button image by 76 pixels inside its clip, so the two
        // buttons always show opposite highlight states.
        g.drawImage(this.hudIcons[4], 30 - (76 * this.cursorFrame), 170 - this.scrollBase, 0);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setClip(140, 170 - this.scrollBase, 76, 28);
        g.drawImage(this.hudIcons[4], 140 - ((1 - this.cursorFrame) * 76), (170 - this.scrollBase) - 28, 0);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        if (!this.backRequested) {
            this.scrollTicks += 20;
            this.scrollBase -= this.scrollTicks;
            if (this.scrollBase < 0) {
                this.scrollBase = 0;
                this.scrollTicks = 0;
            }
        } else {
            this.scrollTicks += 20;
            this.scrollBase += this.scrollTicks;
            if (this.scrollBase > 320) {
                this.scrollBase = 320;
                this.scrollTicks = 0;
                this.isRestartShown = false;
                this.backRequested = false;
                // The record images are released when the panel closes, so they must be loaded
                // again before the panel is next opened.
                this.recordImages[0] = null;
                this.recordImages[1] = null;
            }
        }
        if (this.isEmptyRecords) {
            g.setColor(255, 255, 255);
            g.drawString("\u65e0\u4fdd\u5b58\u8bb0\u5f55", (this.screenWidth / 2) - 20, ((this.screenHeight / 2) + 65) - this.scrollBase, 0);
        }
        drawAnimatedIcon(g, 1);
    }

    public void drawHelpPage(Graphics g) {
        // Loaded once; chestImage is derived from the same image, so both stay null if the load
        // fails and the draws below throw.
        if (this.doorKeyImage == null) {
            try {
                this.doorKeyImage = Image.createImage("/DM/7.png");
                this.chestImage = cropImage(this.doorKeyImage, this.doorKeyImage.getWidth(), this.doorKeyImage.getHeight(), 1);
            } catch (Exception e) {
            }
        }
        g.drawImage(this.confusedImage, (this.screenWidth - this.confusedImage.getWidth()) / 2, ((this.screenHeight - this.confusedImage.getHeight()) / 2) - this.endScrollX, 0);
        g.drawImage(this.menuIcon, (this.screenWidth - this.menuIcon.getWidth()) / 2, (((this.screenHeight - this.confusedImage.getHeight()) / 2) - this.endScrollX) + 30, 0);
        g.drawImage(this.doorKeyImage, (this.screenWidth - 16) / 2, (((this.screenHeight - this.confusedImage.getHeight()) / 2) - this.endScrollX) + (this.confusedImage.getHeight() - 50), 0);
        g.drawImage(this.chestImage, (this.screenWidth - 16) / 2, (((this.screenHeight - this.confusedImage.getHeight()) / 2) - this.endScrollX) + (this.confusedImage.getHeight() - 16), 0);
        // 17 entries give three pages of seven lines; the two empty strings pad the last page.
        String[] info = {"\u4e3b\u89d2\u653b\u51fb\uff1a", "5\u952e\u666e\u901a\u653b\u51fb\u3002", "5\u952e+4\u62166\u952e\u6293\u523a\u653b\u51fb\u3002", "5\u952e+2\u952e\u8df3\u8dc3\u653b\u51fb\u3002", "#\u952e\u5fc5\u6740\u653b\u51fb", "\u4e3b\u89d2\u79fb\u52a8\uff1a", "2\uff0c4\uff0c6\uff0c8\u6216", "\u4e0a\uff0c\u4e0b\uff0c\u5de6\uff0c\u53f3", "\u952e\u4e3b\u89d2\u79fb\u52a8\u3002", "1,3\u952e\u5de6\u53f3\u8df3\u8dc3\u3002", "\u5176\u4ed6\uff1a", "0\u952e\u4e3b\u89d2\u72fc\u5403\u8089\u9e21\uff0c", "\u8089\u7f8a\uff0c\u8089\u5154\u3002", "\u5de6\u8f6f\u952e\uff0c\u6e38\u620f\u4e2d", "\u5f39\u51fa\u4e3b\u89d2\u88c5\u5907\u5305\u3002", "", ""};
        g.setColor(255, 255, 255);
        // seven lines per help page
        for (int i = this.helpPageIndex * 7; i < (this.helpPageIndex * 7) + 7 && i < info.length; i++) {
            g.drawString(info[i], ((this.screenWidth - this.confusedImage.getWidth()) / 2) + 30, ((((this.screenHeight - this.confusedImage.getHeight()) / 2) - this.endScrollX) + 80) + ((i % 7) * 24), 0);
        }
        // The page count is fixed at 3 to match the length of info.
        g.drawString((this.helpPageIndex + 1) + "/3", (this.screenWidth - 16) / 2, (((this.screenHeight - this.confusedImage.getHeight()) / 2) - this.endScrollX) + (this.confusedImage.getHeight() - 36), 0);
        // Same slide-in and slide-out pattern as the other panels; reaching 320 when closing
        // clears isHelpPage.
        if (!this.isHelpClosing) {
            this.endScrollSpeed += 20;
            this.endScrollX -= this.endScrollSpeed;
            if (this.endScrollX < 0) {
                this.endScrollX = 0;
                this.endScrollSpeed = 0;
            }
        } else {
            this.endScrollSpeed += 20;
            this.endScrollX += this.endScrollSpeed;
            if (this.endScrollX > 320) {
                this.endScrollX = 320;
                this.endScrollSpeed = 0;
                this.isHelpPage = false;
                this.isHelpClosing = false;
            }
        }
        drawAnimatedIcon(g, 1);
    }

  public void renderGame(Graphics g)
  {

    // Crowd check runs only once hitCount reaches exactly 30; if more than three live entities
    // (type flag 1) are on screen around the player, the fight panel of type 3 opens and the game
    // pauses, and paused keeps it from firing again.
    if (!paused && hitCount == 30)
    {

      int crowdCount = 0;

      for (int i = 0; i < entities.length; i++)
      {
        // The left bound uses -20 and the right +20 here, while the reloading loop below passes
        // them in the opposite order; both pass the same top and bottom value, so the visible band
        // is a single row.
        if (isVisible(entities[i][1] - cameraX + entities[i][7] - 20, entities[i][1] - cameraX + entities[i][7] + 20, entities[i][2] - cameraY - 50,entities[i][2] - cameraY - 50) &&
            entities[i][0] == 1)
        {
          crowdCount++;
        }
      }

      if (crowdCount > 3)
      {
        bulletBlocked = true;
        attackLocked = false;
        fightType = 3;
        confirmStep = 0;
        transitioning = false;
        if (facing == 3 || facing == 7)
        {
          animState = 0;
        }
        if (facing == 2 || facing == 6)
        {
          animState = 1;
        }
        actionFrame = 0;
        paused = true;
      }
    }

    // Spawns one particle per qualifying visible entity into the first free slot (slot [0] == 0);
    // if all 20 slots are taken the entity simply gets none. reloading is cleared afterwards so
    // this runs for one frame only.
    if (reloading)
    {
      for (int i = 0; i < entities.length; i++)
      {
        if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY - 50,entities[i][2] - cameraY - 50) &&
            entities[i][0] == 1)
        {
          for (int j = 0; j < particles.length; j++)
          {
            if (particles[j][0] == 0)
            {
              particles[j][0] = 1;
              // The particle starts at the entity's drawn height: entities in state 2 with
              // sub-state 4 or 5 add their jumpCurve offset, state 3 with 6 or 7 add fallCurve,
              // matching how those entities are drawn mid-animation. Index [6] must stay within
              // the curve length (36 or 10).
              if (entities[i][3] == 2 && (entities[i][5] == 4 || entities[i][5] == 5))
              {
                particles[j][1] = entities[i][1] - cameraX + entities[i][7];
                particles[j][2] = entities[i][2] - cameraY + bobOffset + jumpCurve[entities[i][6]];
              }
              else if (entities[i][3] == 3 && (entities[i][5] == 6 || entities[i][5] == 7))
              {
                particles[j][1] = entities[i][1] - cameraX + entities[i][7];
                particles[j][2] = entities[i][2] - cameraY + bobOffset + fallCurve[entities[i][6]];
              }
              else
              {
                particles[j][1] = entities[i][1] - cameraX + entities[i][7];
                particles[j][2] = entities[i][2] - cameraY + bobOffset;
              }
              // Slot layout: [3] keeps the source entity index, [4] starts at 1 and [5], [6] at 0
              // as the particle's counters.
              particles[j][3] = i;
              particles[j][4] = 1;
              particles[j][5] = 0;
              particles[j][6] = 0;
              break;
            }
          }
        }
      }
      reloading = false;
    }

    // bossIntro is a one-shot request: it is cleared here and turned into the two-frame shake, so
    // setting it again restarts the shake.
    if (bossIntro)
    {
      bossIntro = false;
      screenShaking = true;
    }

    // Sacudida de pantalla: desplaza el dibujo durante un par de cuadros
    if (screenShaking)
    {
      // Must be paired with the reverse translate further down; any early return between the two
      // would leave the Graphics origin shifted for the next draw.
      g.translate(0, shakeY);
    }

    clearScreen(g);

    if (!attackLocked)
    {
      handleTap();
    }

    if (flashing)
    {
      hurtTimer++;
      if (hurtTimer > 10)
      {
        hurtTimer = 0;
        flashing = false;
      }
    }

    // fireHeld is recomputed every frame: reset here, then set only if the current animation pair
    // matches a row of the enemy template table for this difficulty.
    fireHeld = false;

    if (!attackLocked)
    {
      for (int i = 0; i < enemyTemplates[hero].length; i++)
      {
        // Match is on the pair (animState, actionFrame); the first matching row wins and its third
        // column becomes gameOverTimer.
        if (enemyTemplates[hero][i][0] == animState && enemyTemplates[hero][i][1] == actionFrame)
        {
          fireHeld = true;
          gameOverTimer = enemyTemplates[hero][i][2];
          break;
        }
      }
    }

    checkHits();

    // Scrolling is frozen while any cutscene, dialog, death, pickup or confirm state is active;
    // the player update below uses an even longer list, so new blocking states must be added to
    // both.
    if (!introPlaying && !cutscene && health != 0 && !cutsceneActive && !dialogOpen && !purchaseSuccessShown && !hasStar && !checkpointHit && !busy && !hasUnlocked && !confirmOpen && !gameOver)
    {
      updateScroll();
    }

    if (stage != 3)
    {
      resolveCollisions();
    }

    if (stage != 3)
    {
      checkPlatforms();
    }

    if (!introPlaying && !cutscene && health != 0 && !cutsceneActive && !dialogOpen && !purchaseSuccessShown && !hasStar && !checkpointHit && !busy
        && !gameOver && !dyingFlag && !bossDefeated && cameraMode == 0 && !active && !specialAttacking && !dying && !confirmOpen
        && stage != 3)
    {
      updatePlayer(g);
    }

    switchTouched = false;
    paintStage(g);

    if (stage != 3)
    {
      drawObstacles(g);
    }

    if (stage != 3)
    {
      drawSwitches(g);
    }

    if (mode == 1)
    {
      updateSpawners(g);
    }

    if (!finished)
    {
      drawMonsters(g);
    }

    if (bgFade == 0)
    {
      paintSprites(g);
    }

    if (stage == 0)
    {
      collectCoins(g);
    }

    if (mode == 0)
    {
      drawTraps(g);
    }

    drawEnemies2(g);
    drawExplosions(g);

    if (!active && !hasUnlocked && !hidden && bgFade == 0)
    {
      drawCharacter(g);
      if (effectPlaying)
      {
        g.drawImage(cloudFrames[effectFrame], playerX - cloudFrames[effectFrame].getWidth() / 2,
            playerY - cloudFrames[effectFrame].getHeight() / 2, 0);
        effectFrame++;
        if (effectFrame > 3)
        {
          effectFrame = 0;
          effectPlaying = false;
        }
      }
    }

    drawArrows(g);
    paintBubbles(g);

    if (stage == 1)
    {
      drawBoss(g);
    }

    if (bgFade == 0)
    {
      drawEntities(g);
    }

    drawSoldiers(g);
    drawEffects(g);

    // Vertical camera pan for stage 0. With bossDefeated the camera moves down 10 per frame until
    // it reaches the last screen of floor floorCount; e.g. floorCount = 2, screenHeight 320
    // gives a limit of 640, and jumpOffset is reduced by any overshoot so both stay in step.
    if (stage == 0)
    {
      drawPlatforms(g);
      if (bossDefeated)
      {
        if (cameraY >= 480 * floorCount - screenHeight)
        {
          jumpOffset -= (cameraY - 480 * floorCount + screenHeight);
          cameraY = 480 * floorCount - screenHeight;
        }
        else
        {
          cameraY += 10;
          jumpOffset += 10;
        }
      }
      // The reverse pan climbs 10 per frame back to fireDelay, then clears fireDelay, jumpOffset
      // and dyingFlag together; the loop ends only when cameraY reaches or passes fireDelay.
      if (dyingFlag)
      {
        if (cameraY <= fireDelay)
        {
          cameraY = fireDelay;
          fireDelay = 0;
          jumpOffset = 0;
          dyingFlag = false;
        }
        else
        {
          cameraY -= 10;
          jumpOffset -= 10;
        }
      }
    }

    if (stage == 1)
    {
      drawForeground(g);
    }

    if (stage == 2)
    {
      drawBackground3(g);
    }

    if (bonusStage)
    {
      drawBackground2(g);
    }

    if (flashMessage)
    {
      paintBanner(g);
      messageTimer++;
      if (messageTimer > 50)
      {
        messageTimer = 0;
        flashMessage = false;
        bannerType = 0;
      }
    }

    paintHud(g);

    if (bulletBlocked)
    {
      drawPanel(g, fightType);
    }

    if (attacking)
    {
      drawDialogLine(g);
    }

    // One-shot story triggers: each requires its levelUnlocked slot to be true and clears it when
    // fired, so each attack sequence (attackType) starts at most once until the flags are reset.
    if (stage == 2 && !specialAttacking && !dying && !confirmOpen && hero == 1 && isVisible(entities[0][1] - cameraX + entities[0][7] - 20,
        entities[0][1] - cameraX + entities[0][7] + 20, entities[0][2] - cameraY, entities[0][2] - cameraY - 50) && levelUnlocked[0] == true)
    {
      // Facing values 3 and 7 map to animation 0 and 2 and 6 map to 1; other facings leave
      // animState unchanged.
      transitioning = false;
      if (facing == 3 || facing == 7)
      {
        animState = 0;
      }
      if (facing == 2 || facing == 6)
      {
        animState = 1;
      }
      actionFrame = 0;
      attacking = true;
      attackTimer = 0;
      attackType = 1;
      levelUnlocked[0] = false;

      // comboCount and cursorIndex hold the screen position of the triggering entity, 40 pixels
      // above its base, for drawing the attack.
      comboCount = entities[0][1] - cameraX + entities[0][7];
      cursorIndex = entities[0][2] - cameraY - 40;
    }

    if (stage == 1 && !specialAttacking && !dying && !confirmOpen && hero == 0)
    {
      if (isVisible(entities[1][1] - cameraX + entities[1][7] + 20, entities[1][1] - cameraX + entities[1][7] + 20, entities[1][2] - cameraY,
          entities[1][2] - cameraY - 50) && levelUnlocked[1] == true && playerY == 290)
      {
        transitioning = false;
        if (facing == 3 || facing == 7)
        {
          animState = 0;
        }
        if (facing == 2 || facing == 6)
        {
          animState = 1;
        }
        actionFrame = 0;
        attacking = true;
        attackTimer = 0;
        attackType = 4;
        levelUnlocked[1] = false;

        comboCount = entities[1][1] - cameraX + entities[1][7];
        cursorIndex = entities[1][2] - cameraY - 40;
      }
      else if (isVisible(entities[0][1] - cameraX + entities[0][7] + 20, entities[0][1] - cameraX + entities[0][7] + 20, entities[0][2] - cameraY,
                         entities[0][2] - cameraY - 50) && levelUnlocked[0] == true)
      {
        transitioning = false;
        if (facing == 3 || facing == 7)
        {
          animState = 0;
        }
        if (facing == 2 || facing == 6)
        {
          animState = 1;
        }
        actionFrame = 0;
        attacking = true;
        attackTimer = 0;
        attackType = 3;
        levelUnlocked[0] = false;

        comboCount = entities[0][1] - cameraX + entities[0][7];
        cursorIndex = entities[0][2] - cameraY - 40;
      }
      // Zone check in world coordinates converted to screen space by subtracting the camera.
      // Entering sets the partner grab with id 6 once (caseFlag guards repeats); leaving clears
      // caseFlag, and frees the slot unless charValue is holding it.
      if (playerX > 2600 - cameraX && playerX < 2750 - cameraX && playerY - 50 > 500 - cameraY && playerY - 50 < 600 - cameraY)
        {
          if (caseFlag == false)
          {
            // partnerX and partnerY are reused here as the partner's start position: 9 pixels left
            // of the player and 80 above the player's feet.
            partnerX = playerX - 9;
            partnerY = playerY - 50 - 30;
            caseFlag = true;
            actionTimer = 0;
            grabIds[0] = 6;
            captureCount = 0;
            animTimer = 0;
          }
        }
        else
        {
              if (grabIds[0] == 6)
              {
                caseFlag = false;
                if (charValue == false)
                {
                    grabIds[0] = -1;
                }
              }
        }
    }


    if (stage == 0 && !specialAttacking && !dying && !confirmOpen && mode == 0)
    {
      if (hero == 0)
      {
        if (isVisible(entities[3][1] - cameraX + entities[3][7] + 20, entities[3][1] - cameraX + entities[3][7] + 20, entities[3][2] - cameraY,
                      entities[3][2] - cameraY - 50) && levelUnlocked[3] == true && playerY == 290)
        {
          transitioning = false;
          if (facing == 3 || facing == 7)
          {
            animState = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState = 1;
          }
          actionFrame = 0;
          attacking = true;
          attackTimer = 0;
          attackType = 5;
          levelUnlocked[3] = false;

          comboCount = entities[3][1] - cameraX + entities[3][7];
          cursorIndex = entities[3][2] - cameraY - 40;
        }
        if (isVisible(entities[1][1] - cameraX + entities[1][7] + 20, entities[1][1] - cameraX + entities[1][7] + 20, entities[1][2] - cameraY,
                      entities[1][2] - cameraY - 50) && levelUnlocked[2] == true && playerY == 290)
        {
          transitioning = false;
          if (facing == 3 || facing == 7)
          {
            animState = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState = 1;
          }
          actionFrame = 0;
          attacking = true;
          attackTimer = 0;
          attackType = 2;
          levelUnlocked[2] = false;

          comboCount = entities[1][1] - cameraX + entities[1][7];
          cursorIndex = entities[1][2] - cameraY - 40;
        }
        else if (isVisible(entities[0][1] - cameraX + entities[0][7] + 20, entities[0][1] - cameraX + entities[0][7] + 20, entities[0][2] - cameraY,
                           entities[0][2] - cameraY - 50) && entities[0][11] != 1 && levelUnlocked[1] == true)
        {
          transitioning = false;
          if (facing == 3 || facing == 7)
          {
            animState = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState = 1;
          }
            // Clearing entity 0's fields [8] and [9] before the attack starts resets its
            // per-sequence counters.
            entities[0][8] = 0;
            entities[0][9] = 0;
          actionFrame = 0;
          attacking = true;
          attackTimer = 0;
          attackType = 1;
          levelUnlocked[1] = false;

          comboCount = entities[0][1] - cameraX + entities[0][7];
          cursorIndex = entities[0][2] - cameraY - 40;
        }
        else if (cameraX == 0 && playerX > 80 && playerY == 290 && !attacking && levelUnlocked[0] == true)
        {
          transitioning = false;
          if (facing == 3 || facing == 7)
          {
            animState = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState = 1;
          }
          actionFrame = 0;
          attacking = true;
          attackType = 0;
          levelUnlocked[0] = false;
          attackTimer = 0;
        }
        // Touch test: the player box overlaps entity 0 within about 40 pixels across and 20 down;
        // the long exclusion list keeps the fight from starting during jumps, falls, other fights
        // or the animations listed.
        if (playerX + 40 > entities[0][1] - cameraX + entities[0][7] && playerX < entities[0][1] - cameraX + entities[0][7] + 40 &&
            playerY > entities[0][2] - cameraY - 20 && playerY - 20 < entities[0][2] - cameraY && stage == 0 && !(health == 0) &&
            entities[0][0] == 1 && !cutscene && !cutsceneActive && !dialogOpen && !purchaseSuccessShown && !gameOver &&
            !buttonPressed && !gravityDown && !falling && !attacking && !bulletBlocked && !bulletActive && !(animState == 21) && !(animState == 20)
            && !hasArmor && !bounceFlag && !isReleased && !actionDone && !(animState == 8) && !(animState == 9) && !(animState == 24) && !(animState == 25))
        {
          bulletBlocked = true;
          attackLocked = false;
          fightType = 0;
          confirmStep = 0;
          transitioning = false;

          // The player is turned to face the entity: facing 2 if the player is right of it,
          // otherwise 3.
          if (playerX > entities[0][1] - cameraX + entities[0][7])
          {
            facing = 2;
            animState = 1;
            actionFrame = 0;
          }
          else
          {
            facing = 3;
            animState = 0;
            actionFrame = 0;
          }
        }
        // Ledge grab zones are one-way: the first needs facing 2 or 6, the second facing 3 or 7,
        // so the player must approach from the matching side.
        if (playerX > 2380 - cameraX && playerX < 2400 - cameraX && playerY > 279 - cameraY && playerY - 20 < 299 - cameraY &&
            (facing == 2 || facing == 6))
        {
          if (caseFlag == false)
          {
            partnerX = playerX - 9;
            partnerY = playerY - 50 - 30;
            caseFlag = true;
            actionTimer = 0;
            grabIds[0] = 1;
            captureCount = 0;
            animTimer = 0;
          }
        }
        else
        {
          if (grabIds[0] == 1)
          {
            caseFlag = false;
            if (charValue == false)
            {
              grabIds[0] = -1;
            }
          }
        }
        if (playerX > 2543 - cameraX && playerX < 2563 - cameraX && playerY > 149 - cameraY && playerY - 20 < 169 - cameraY &&
            (facing == 3 || facing == 7))
        {
          if (caseFlag == false)
          {
            partnerX = playerX - 9;
            partnerY = playerY - 50 - 30;
            caseFlag = true;
            actionTimer = 0;
            grabIds[0] = 3;
            captureCount = 0;
            animTimer = 0;
          }
        }
        else
        {
          if (grabIds[0] == 3)
          {
            caseFlag = false;
            if (charValue == false)
            {
              grabIds[0] = -1;
            }
          }
        }
      }
      else
      {
        if (isVisible(entities[3][1] - cameraX + entities[3][7] + 20, entities[3][1] - cameraX + entities[3][7] + 20, entities[3][2] - cameraY,
                      entities[3][2] - cameraY - 50) && levelUnlocked[3] == true && playerY == 290)
        {
          transitioning = false;
          if (facing == 3 || facing == 7)
          {
            animState = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState = 1;
          }
          actionFrame = 0;
          attacking = true;
          attackTimer = 0;
          attackType = 2;
          levelUnlocked[3] = false;

          comboCount = entities[3][1] - cameraX + entities[3][7];
          cursorIndex = entities[3][2] - cameraY - 40;
        }
        if (isVisible(entities[1][1] - cameraX + entities[1][7] + 20, entities[1][1] - cameraX + entities[1][7] + 20, entities[1][2] - cameraY,
                      entities[1][2] - cameraY - 50) && levelUnlocked[0] == true)
        {
          transitioning = false;
          if (facing == 3 || facing == 7)
          {
            animState = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState = 1;
          }
          actionFrame = 0;
          attacking = true;
          attackTimer = 0;
          attackType = 0;
          levelUnlocked[0] = false;

          comboCount = entities[1][1] - cameraX + entities[1][7];
          cursorIndex = entities[1][2] - cameraY - 40;
        }
      }
      // Touching entity 1 (with its [11] flag set) starts the carried-shot sequence; bulletX and
      // bulletY are stored in world coordinates by adding the camera back.
      if (playerX + 40 > entities[1][1] - cameraX + entities[1][7] && playerX < entities[1][1] - cameraX + entities[1][7] + 40 &&
          playerY > entities[1][2] - cameraY - 20 && playerY - 20 < entities[1][2] - cameraY && stage == 0 && !(health == 0) &&
          entities[1][0] == 1 && !cutscene && !cutsceneActive && !dialogOpen && !gameOver && !purchaseSuccessShown && !buttonPressed &&
          !gravityDown && !falling && !attacking && !bulletBlocked && !bulletActive && !(animState == 5) && !(animState == 4)
          && !hasArmor && !bounceFlag && !isReleased && !actionDone && !(animState == 8) && !(animState == 9) && !(animState == 24) && !(animState == 25)
          && !(entities[1][11] == 0))
      {
        bulletActive = true;
        bulletStep = 0;
        bulletFromPlayer = false;
        bulletX = playerX - 9 + cameraX;
        bulletY = playerY - 50 - 30 + cameraY;
        grabSlots[0] = 5;
        byteIndex = 0;
        bulletFire = 0;
        attackLocked = false;
        transitioning = false;


        if (playerX > entities[1][1] - cameraX + entities[1][7])
        {
          facing = 2;
          animState = 1;
          actionFrame = 0;
        }
        else
        {
          facing = 3;
          animState = 0;
          actionFrame = 0;
        }
      }
      else if (playerX + 50 > entities[2][1] - cameraX + entities[2][7] && playerX < entities[2][1] - cameraX + entities[2][7] + 50 &&
               playerY > entities[2][2] - cameraY - 20 && playerY - 20 < entities[2][2] - cameraY && stage == 0 && !(health == 0) &&
               entities[2][0] == 1 && !cutscene && !cutsceneActive && !dialogOpen && !gameOver && !purchaseSuccessShown && !buttonPressed &&
               !gravityDown && !falling && !attacking && !bulletBlocked && !bulletActive && !(animState == 6)
               && !hasArmor && !bounceFlag && !isReleased && !actionDone && !(animState == 8) && !(animState == 9) && !(animState == 24) && !(animState == 25)
               && !(entities[2][11] == 0))
      {
        bulletBlocked = true;
        fightType = 1;
        confirmStep = 0;
        attackLocked = false;
        transitioning = false;
        if (playerX > entities[2][1] - cameraX + entities[2][7])
        {
          facing = 2;
          grabSlots[1] = 4;
          animState = 1;
          actionFrame = 0;
        }
        else
        {
          facing = 3;
          animState = 0;
          grabSlots[1] = 6;
          actionFrame = 0;
        }
      }
    }

    if (bulletActive || bulletFromPlayer)
    {
      drawHero(g);
    }

    if (caseFlag || charValue)
    {
      drawPartner(g);
    }

    // Undoes the earlier translate so the HUD-free layers after this point are not shaken; offset
    // alternates 2 then -1 across two frames, and the shake ends only after the -1 frame, so the
    // shake always lasts exactly two frames.
    if (screenShaking)
    {
      g.translate(0, -shakeY);
      if (shakeY == 2)
      {
        shakeY = -1;
      }
      else
      {
        shakeY = 2;
        screenShaking = false;
      }
    }

    // Desplaza la cámara hacia el punto seleccionado
    if (cameraMode == 1)
    {
      if (cameraX != bouncePads[pickedIndex][0] - 50)
      {
        if (bouncePads[pickedIndex][0] - cameraX - 50 < 0)
        {
          cameraX -= 10;
          cameraDx -= 10;
          if (bouncePads[pickedIndex][0] - cameraX - 50 > 0)
          {
            cameraDx += (bouncePads[pickedIndex][0] - cameraX - 50);
            cameraX = bouncePads[pickedIndex][0] - 50;
          }
        }
        else if (bouncePads[pickedIndex][0] - cameraX - 50 > 0)
        {
          cameraX += 10;
          cameraDx += 10;
          if (bouncePads[pickedIndex][0] - cameraX - 50 < 0)
          {
            cameraDx += (bouncePads[pickedIndex][0] - cameraX - 50);
            cameraX = bouncePads[pickedIndex][0] - 50;
          }
        }
      }
      if (cameraY != bouncePads[pickedIndex][1] + 100 - screenHeight)
      {
        if (bouncePads[pickedIndex][1] - cameraY + 100 < screenHeight)
        {
          cameraY -= 10;
          cameraDy -= 10;
          // The camera never goes above the top of the current floor (480 * floorLevel); if the
          // pad sits higher, the pan stops there, which the arrival test below also accepts.
          if (cameraY < 480 * floorLevel)
          {
            cameraDy += (480 * floorLevel - cameraY);
            cameraY = 480 * floorLevel;
          }
          if (cameraY != 480 * floorLevel)
          {
            if (bouncePads[pickedIndex][1] - cameraY + 100 > screenHeight)
            {
              cameraDy += (bouncePads[pickedIndex][1] - cameraY + 100 - screenHeight);
              cameraY = bouncePads[pickedIndex][1] + 100 - screenHeight;
            }
          }
        }
        else if (bouncePads[pickedIndex][1] - cameraY + 100 > screenHeight)
        {
          cameraY += 10;
          cameraDy += 10;
          if (bouncePads[pickedIndex][1] - cameraY + 100 < screenHeight)
          {
            cameraDy += (bouncePads[pickedIndex][1] - cameraY + 100 - screenHeight);
            cameraY = bouncePads[pickedIndex][1] + 100 - screenHeight;
          }
        }
      }
      // On arrival the pad is switched off ([2] = 0) and the combo timer starts; this repeats
      // every frame while cameraMode stays 1.
      if (cameraX == bouncePads[pickedIndex][0] - 50 && (cameraY == bouncePads[pickedIndex][1] + 100 - screenHeight || cameraY == 480 * floorLevel))
      {
        bouncePads[pickedIndex][2] = 0;
        comboTimer = 1;
        waveKillCount = 0;
      }
    }
    // Devuelve la cámara a su posición original
    if (cameraMode == 2)
    {
      if (cameraX > homeX)
      {
        cameraX -= 10;
        cameraDx -= 10;
        if (cameraX < homeX)
        {
          cameraX = homeX;
          cameraDx = 0;
        }
      }
      else if (cameraX < homeX)
      {
        cameraX += 10;
        cameraDx += 10;
        if (cameraX > homeX)
        {
          cameraX = homeX;
          cameraDx = 0;
        }
      }
      if (cameraY > homeY)
      {
        cameraY -= 10;
        cameraDy -= 10;
        if (cameraY < homeY)
        {
          cameraY = homeY;
          cameraDy = 0;
        }
      }
      else if (cameraY < homeY)
      {
        cameraY += 10;
        cameraDy += 10;
        if (cameraY > homeY)
        {
          cameraY = homeY;
          cameraDy = 0;
        }
      }
      if (cameraX == homeX && cameraY == homeY)
      {
        cameraMode = 0;
      }
    }

    if (stage == 1)
    {
      // Auto-walk into the bonus area: only when the camera is on the exact screen row named and
      // no bonus or boss state is active. The camera slides 10 per frame to a floor while the
      // player walks until x 200, then bonusStage starts with bonusTime and animTick set for that
      // room.
      if ((hero == 1) && cameraX > 0 && cameraX < 200 && !bossFightStarted && cameraY > 0 && cameraY == 480 - screenHeight &&
          !bonusStage)
      {
        isEnergyFull = true;
        transitioning = false;
        if (cameraY == 480 - screenHeight && playerY == 290)
        {
          cameraX -= 10;
          if (cameraX < 88)
          {
            cameraX = 88;
          }
          playerX += 10;
          if (playerX > 200)
          {
            playerX = 200;
            actionFrame = 0;
            animState = 1;
            bonusStage = true;
            isEnergyFull = false;
            bonusTime = 0;
            animTick = 330;
          }
          else
          {
            if (animState != 3)
            {
              actionFrame = 0;
              animState = 3;
            }
          }
        }
      }
    }

    if (stage == 2)
    {
      // Mirror case walking left: the player moves 8 per frame until x 50 and the camera is capped
      // at 3904.
      if ((hero == 0) && cameraX > 3800 && cameraX < 3904 && !bossFightStarted && cameraY > 480 - screenHeight && cameraY == 960 - screenHeight &&
          !bonusStage)
      {
        isEnergyFull = true;
        transitioning = false;
        if (cameraY == 960 - screenHeight && playerY == 290)
        {
          cameraX += 10;
          if (cameraX > 3904)
          {
            cameraX = 3904;
          }
          playerX -= 8;
          if (playerX < 50)
          {
            playerX = 50;
            actionFrame = 0;
            animState = 0;
            bonusStage = true;
            isEnergyFull = false;
            bonusTime = 3848;
          }
          else
          {
            if (animState != 2)
            {
              actionFrame = 0;
              animState = 2;
            }
          }
        }
      }
    }

    if (stage == 0)
    {
      if (hero == 0)
      {
        if (cameraX > 780 && cameraX < 1070 && !bossFightStarted && cameraY > 480 - screenHeight && cameraY == 960 - screenHeight &&
            !bonusStage)
        {
          isEnergyFull = true;
          transitioning = false;
          if (cameraY == 960 - screenHeight && playerY == 290)
          {
            cameraX -= 10;
            if (cameraX < 960)
            {
              cameraX = 960;
            }
            playerX += 8;
            if (playerX > 200)
            {
              playerX = 200;
              actionFrame = 0;
              animState = 1;
              bonusStage = true;
              isEnergyFull = false;
              bonusTime = 900;
              animTick = 1230;
            }
            else
            {
              if (animState != 3)
              {
                actionFrame = 0;
                animState = 3;
              }
            }
          }
        }
      }
      else
      {
        if (cameraX > 0 && cameraX < 208 && !bossFightStarted && cameraY > 0 && cameraY == 480 - screenHeight && !bonusStage)
        {
          isEnergyFull = true;
          transitioning = false;
          if (cameraY == 480 - screenHeight && playerY == 290)
          {
            cameraX -= 10;
            if (cameraX < 96)
            {
              cameraX = 96;
            }
            playerX += 8;
            if (playerX > 200)
            {
              playerX = 200;
              actionFrame = 0;
              animState = 1;
              bonusStage = true;
              isEnergyFull = false;
              bonusTime = 60;
              animTick = 360;
            }
            else
            {
              if (animState != 3)
              {
                actionFrame = 0;
                animState = 3;
              }
            }
          }
        }
      }
    }

    if (alertOpen)
    {
      paintBackground(g);
    }

    // Death animation plays baoFrames 0 to 3, one per frame, then ends on frame 3: it sets health
    // to 0, which triggers the death pose below, and clears dying so that the pose plays out.
    if (dying)
    {
      g.drawImage(baoFrames[chargeLevel], playerX - (baoFrames[chargeLevel].getWidth() / 2), playerY - (baoFrames[chargeLevel].getHeight()), 0);
      chargeLevel++;
      if (chargeLevel > 3)
      {
        chargeLevel = 3;
        health = 0;
        dying = false;
      }
    }

    // Death pose is chosen by facing, 16 or 17, and is not restarted while one of the death
    // animations is already playing.
    if (health == 0 && !(animState == 26) && !(animState == 27) && !(animState == 16) && !(animState == 17))
    {
      transitioning = false;
      if (facing == 3 || facing == 7)
      {
        animState = 16;
      }
      if (facing == 2 || facing == 6)
      {
        animState = 17;
      }
      actionFrame = 0;
    }

    if (confirmOpen)
    {
      drawTitleBanner(g);
    }

  }

	/**
	 * Draws the game-over banner dropping in with growing speed, then its two-choice cursor.
	 * deathTick gains 10 each frame, so from -100 the Y runs -90, -70, -40, 0, 50, 110, and 110 is
	 * clamped to 55. Confirm keys wait for deathSpriteY == 55, so that clamp value must stay in
	 * step with the check in keyPressed.
	 */
	public void drawTitleBanner(Graphics g) {
		// Every piece is placed from the same left edge, which centres the width of
		// pbFrames[0]. Nudging one offset moves only that piece.
		g.drawImage(pbFrames[1], (screenWidth - pbFrames[0].getWidth()) / 2 + 14, deathSpriteY + 20 - pbFrames[1].getHeight(), 0);
		g.drawImage(pbFrames[1], (screenWidth - pbFrames[0].getWidth()) / 2 + 112, deathSpriteY + 20 - pbFrames[1].getHeight(), 0);
		g.drawImage(pbFrames[0], (screenWidth - pbFrames[0].getWidth()) / 2, deathSpriteY, 0);
		// The clip shows one 78x18 slice of the strip image. Drawing the strip 18 px higher picks
		// its second band. The clip is reset right after, or later drawing would be cut off.
		g.setClip((screenWidth - pbFrames[0].getWidth()) / 2 + 31, deathSpriteY + 31, 78, 18);
		g.drawImage(pbFrames[2], (screenWidth - pbFrames[0].getWidth()) / 2 + 31, deathSpriteY + 31 - 18, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		// Second slice of the same strip. Drawing it 36 px higher picks its third band.
		g.setClip((screenWidth - pbFrames[0].getWidth()) / 2 + 32, deathSpriteY + 64, 78, 18);
		g.drawImage(pbFrames[2], (screenWidth - pbFrames[0].getWidth()) / 2 + 32, deathSpriteY + 64 - 36, 0);
		g.setClip(0, 0, screenWidth, screenHeight);
		// deathDelay runs 0..3, so deathDelay / 2 is 0 or 1 and stays inside cursorImage, which
		// has two frames. Each cursor frame is shown for two ticks. Each choice moves the cursor
		// 44 px right.
		g.drawImage(cursorImage[deathDelay / 2], menuChoice * 44 + (screenWidth - pbFrames[0].getWidth()) / 2 + 18, deathSpriteY + 64 - 4, 0);
		deathTick += 10;
		deathSpriteY += deathTick;
		// Clamping to exactly 55 matters. Both the blink here and the confirm input test for
		// equality with 55.
		if (deathSpriteY > 55) {
			deathSpriteY = 55;
		}
		if (deathSpriteY == 55) {
			deathDelay++;
		// The wrap keeps the index deathDelay / 2 at no more than 1.
		if (deathDelay / 2 > 1) {
			deathDelay = 0;
			}
		}
	}

	/**
	 * Key handling. -6 and -7 are the soft keys. -1..-4 are up, down, left and right. 48..57 are
	 * the digit keys '0'..'9' and 35 is '#'. Overlays are checked in a fixed order and the first
	 * one that is open takes the key. Moving a check up or down changes which dialog wins.
	 */
	protected void keyPressed(int keyCode)
    {
        // While the intro plays, only the left soft key counts, and it ends the intro.
        if (introPlaying)
        {
            if (keyCode == -6)
            {
                introPlaying = false;
            }
        }
        else if (endingShown)
        {
            if (keyCode == -7)
            {
                // The reset below is the same set of pause-menu fields zeroed elsewhere. Keep all
                // copies identical, or the menu reopens mid-animation.
                endingShown = false;
                menuVel = 0;
                menuSelect = 0;
                iconFrame = 0;
                animPhase = 0;
                iconAnimStep = 0;
                selectAux = 0;
                bounceY = 0;
                lastSelected = -1;
                barWidth = 0;
            }
        }
        else if (infoOpen)
        {
            switch (keyCode)
            {
                // Closing the panel resets the state of the screen it was opened from. menuSource
                // 1 is the pause menu; anything else is the main menu.
                case -7:
                    isPanelClosing = true;

                    if (menuSource == 1)
                    {
                        menuVel = 0;
                        menuSelect = 0;
                        iconFrame = 0;
                        animPhase = 0;
                        iconAnimStep = 0;
                        selectAux = 0;
                        bounceY = 0;
                        lastSelected = -1;
                        barWidth = 0;
                    }
                    else
                    {
                        confirmStep = 0;
                        creditsFlag = false;
                        aimLocked = false;
                    }

                    break;
                // Left and right, as arrows or the digit keys 4 and 6, switch isSoundOn off and on
                // while this panel is open.
                case -4:
                case 54:
                    isSoundOn = false;
                    break;
                case -3:
                case 52:
                    isSoundOn = true;
                    break;
                default:
                    break;
            }
        }
        else if (isRestartShown)
        {
            switch (keyCode)
            {
                case -7:
                    backRequested = true;
                    confirmStep = 0;
                    creditsFlag = false;
                    aimLocked = false;
                    break;
                // Load one of two save slots. cursorFrame 0 reads loadedValues and sets hero to
                // 0. cursorFrame 1 reads saveData and sets hero to 1. Element 0 must be 1
                // for a saved game to exist, and element 1 is the stage.
                case -6:

                    if (cursorFrame == 0)
                    {
                        loadGame();
                        activeA = loadedValues[0];
                        stage = loadedValues[1];
                        // hero is set before the image loop below, because the loop uses it
                        // to pick the "tt" or "t" sprite set.
                        hero = 0;

                        if (activeA == 1)
                        {
                            isRestartShown = false;
                            // Sets up the level and its images before screenState 108 is entered.
                            // A missing image is ignored, leaving that entry null, and the state
                            // change still happens.
                            loadAssets();

                            try
                            {
                                logoImage = Image.createImage("/LOAD/1.png");
                                // For hero 1, the first four grenade images come from the
                                // "tt" set and the other three from the "t" set. With hero
                                // 0, all seven come from "t".
                                grenadeTypes = new Image[7];

                                for (int i = 0; i < grenadeTypes.length; i++)
                                {
                                    if (hero == 1 && i < 4)
                                    {
                                        grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                    }
                                    else
                                    {
                                        grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                    }
                                }

                                if (hero == 0)
                                {
                                    backgroundImage = Image.createImage("/LOAD/0.png");
                                }
                                else
                                {
                                    backgroundImage = Image.createImage("/LOAD/00.png");
                                }
                            }
                            catch (Exception ex)
                            {
                            }

                            screenState = 108;
                            bonusTimer = 0;
                        }
                        else
                        {
                            // The chosen slot has nothing saved. The flag stays set until the
                            // cursor is moved.
                            isEmptyRecords = true;
                        }
                    }
                    else if (cursorFrame == 1)
                    {
                        openSave();
                        activeB = saveData[0];
                        stage = saveData[1];
                        hero = 1;

                        if (activeB == 1)
                        {
                            isRestartShown = false;
                            loadAssets();

                            try
                            {
                                logoImage = Image.createImage("/LOAD/1.png");
                                grenadeTypes = new Image[7];

                                for (int i = 0; i < grenadeTypes.length; i++)
                                {
                                    if (hero == 1 && i < 4)
                                    {
                                        grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                    }
                                    else
                                    {
                                        grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                    }
                                }

                                if (hero == 0)
                                {
                                    backgroundImage = Image.createImage("/LOAD/0.png");
                                }
                                else
                                {
                                    backgroundImage = Image.createImage("/LOAD/00.png");
                                }
                            }
                            catch (Exception ex)
                            {
                            }

                            screenState = 108;
                            bonusTimer = 0;
                        }
                        else
                        {
                            isEmptyRecords = true;
                        }
                    }

                    break;
                case -4:
                case 54:
                    // Moving the cursor also clears the empty-slot message.
                    cursorFrame = 1;
                    isEmptyRecords = false;
                    break;
                case -3:
                case 52:
                    cursorFrame = 0;
                    isEmptyRecords = false;
                    break;
            }
        }
        else if (inputLocked)
        {
            switch (keyCode)
            {
                case -7:
                    inputLocked = false;
                    break;
                case -2:
                case 56:
                    // Two pages, 0 and 1. Paging clamps at each end, with no wrap.
                    page++;

                    if (page > 1)
                    {
                        page = 1;
                    }

                    break;
                case -1:
                case 50:
                    page--;

                    if (page < 0)
                    {
                        page = 0;
                    }

                    break;
            }
        }
        else if (isHelpPage)
        {
            switch (keyCode)
            {
                case -7:
                    isHelpClosing = true;

                    if (menuSource == 1)
                    {
                        menuVel = 0;
                        menuSelect = 0;
                        iconFrame = 0;
                        animPhase = 0;
                        iconAnimStep = 0;
                        selectAux = 0;
                        bounceY = 0;
                        lastSelected = -1;
                        barWidth = 0;
                    }
                    else
                    {
                        confirmStep = 0;
                        creditsFlag = false;
                        aimLocked = false;
                    }

                    break;
                case -2:
                case 56:
                    // Three help pages, 0..2, clamped at each end.
                    helpPageIndex++;

                    if (helpPageIndex > 2)
                    {
                        helpPageIndex = 2;
                    }

                    break;
                case -1:
                case 50:
                    helpPageIndex--;

                    if (helpPageIndex < 0)
                    {
                        helpPageIndex = 0;
                    }

                    break;
            }
        }
        else
        {
            switch (screenState)
            {
                case STATE_LOGO:

                    // First splash step. Each select loads the next logo image. A failed load
                    // leaves the old logoBox in place but still moves on.
                    if (keyCode == -6)
                    {
                        energyLevel = 0;
                        screenState = 96;

                        try
                        {
                            logoBox = Image.createImage("/logo/sp.png");

                        }
                        catch (Exception ex)
                        {
                        }
                    }

                    break;
                case 96:

                    if (keyCode == -6)
                    {
                        energyLevel = 0;
                        screenState = 97;

                        try
                        {
                            logoBox = Image.createImage("/logo/cp.png");

                        }
                        catch (Exception ex)
                        {
                        }
                    }

                    break;
                case 97:

                    // The first select fast-forwards the logo animation to its last step, 11. Only
                    // then do the soft keys pick sound on (-6) or off (-7). Both release the logo
                    // images before state 98.
                    if (energyLevel == 11)
                    {
                        if (keyCode == -6)
                        {
                            isSoundOn = true;
                            energyLevel = 0;
                            logoBox = null;
                            soundPromptImage = null;
                            screenState = 98;
                        }

                        if (keyCode == -7)
                        {
                            isSoundOn = false;
                            energyLevel = 0;
                            logoBox = null;
                            soundPromptImage = null;
                            screenState = 98;
                        }
                    }
                    else if (keyCode == -6)
                    {
                        energyLevel = 11;
                    }

                    break;
                case 98:

                    if (keyCode == -6)
                    {
                        // Select in state 98 sets bonusCount to 14.
                        bonusCount = 14;
                    }

                    break;
                case 99:

                    if (keyCode == -6)
                    {
                        // Exit. destroyApp runs on its own thread, so a slow cleanup does not hold
                        // up the key event. notifyDestroyed follows at once either way.
                        new Thread()
                        {
                            public void run()
                            {
                                try
                                {
                                    midlet.destroyApp(true);
                                }
                                catch (Exception ex)
                                {
                                }
                            }
                        }.start();
                        midlet.notifyDestroyed();
                    }

                    if (keyCode == -7)
                    {
                        midlet.notifyDestroyed();
                    }

                    break;
                case STATE_PLAYING:

                    // In-game dialogs. Each open dialog takes the key and ends with break, so only
                    // the first one in this order answers. The purchase prompt comes first, so
                    // nothing else can act while a buy is pending.
                    if (buyPending)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                    // buyChoice 0 means yes. The item under the shop cursor is
                                    // added to slots, one owned, and its price from column 1 is
                                    // taken from checkpoint. The affordability check happened when
                                    // the prompt was opened, not here.
                                    if (buyChoice == 0)
                                    {
                                        buyPending = false;
                                        boughtFlag = true;
                                        // Column 0 is the item id and also the slots row it goes
                                        // into. For example, shop row 2 is {1, 1200, 1}, so
                                        // slots[1] gains one and 1200 is taken.
                                        slots[itemTable[levelCol + levelRow][0]][0] = itemTable[levelCol + levelRow][0];
                                        slots[itemTable[levelCol + levelRow][0]][1] = slots[itemTable[levelCol + levelRow][0]][1] + 1;
                                        checkpoint = checkpoint - itemTable[levelCol + levelRow][1];
                                    }
                                    else
                                    {
                                        buyPending = false;
                                    }
                                break;
                            case -4:
                            case 54:
                                buyChoice = 1;
                                break;
                            case -3:
                            case 52:
                                buyChoice = 0;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (boughtFlag)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                boughtFlag = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (dialogOpen)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                dialogOpen = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (cutscene)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                cutscene = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (cutsceneActive)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                cutsceneActive = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (purchaseSuccessShown)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                purchaseSuccessShown = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (isOnLadder)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                isOnLadder = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (hasLanded)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                hasLanded = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    // Shop screen. -7 asks to leave. Select opens the buy prompt only if the item
                    // is affordable and below its cap in itemCounts. A full item shows isOnLadder,
                    // and an unaffordable one shows falling.
                    if (gravityDown)
                    {
                        switch (keyCode)
                        {
                            case -7:
                                exitRequested = true;
                                break;
                            case -6:

                                if (checkpoint >= itemTable[levelCol + levelRow][1])
                                {
                                    if (slots[itemTable[levelCol + levelRow][0]][1] < itemCounts[itemTable[levelCol + levelRow][0]])
                                    {
                                        buyPending = true;
                                        break;
                                    }
                                    isOnLadder = true;
                                }
                                else
                                {
                                    hasLanded = true;
                                }

                                break;
                            case -2:
                            case 56:
                                // The cursor goes across four columns, then continues onto the
                                // next row. levelCol + levelRow is the shop index. Example: col 3,
                                // row 2 gives 5, the row {6, 400, 1}.
                                levelCol++;

                                if (levelCol > 3)
                                {
                                    levelCol = 3;
                                    levelRow++;

                                    if (levelRow > 4)
                                    {
                                        levelRow = 4;
                                    }
                                }

                                break;
                            case -1:
                            case 50:
                                levelCol--;

                                if (levelCol < 0)
                                {
                                    levelCol = 0;
                                    levelRow--;

                                    if (levelRow < 0)
                                    {
                                        levelRow = 0;
                                    }
                                }

                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (inventoryOpen)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                // In buy mode only item id 2 can be picked, and any other choice
                                // just closes the list. Otherwise only ids 2, 5, 6, 7, 10 and 11
                                // are used from here.
                                if (forceBuy && cardTable[cursorRow + cardOffset][0] != 2)
                                {
                                    inventoryOpen = false;
                                    break;
                                }

                                switch (cardTable[cursorRow + cardOffset][0])
                                {
                                    case 2:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 10:
                                    case 11:
                                        // Uses up one of the chosen item. When its count reaches
                                        // 0, the owned list is rebuilt so the empty row
                                        // disappears.
                                        slots[cardTable[cursorRow + cardOffset][0]][1] = slots[cardTable[cursorRow + cardOffset][0]][1] - 1;

                                        if (slots[cardTable[cursorRow + cardOffset][0]][1] == 0)
                                        {
                                            boolean itemsLeft = false;
                                            cardTable = null;
                                            cardTable = new int[12][3];
                                            menuTargetY = 0;

                                            // Rebuild the list of owned items
                                            for (int i = 0; i < slots.length; i++)
                                            {
                                                if (slots[i][1] != 0)
                                                {
                                                    for (int j = 0; j < cardTable.length; j++)
                                                    {
                                                        if (cardTable[j][2] == 0)
                                                        {
                                                            cardTable[j][0] = slots[i][0];
                                                            cardTable[j][1] = slots[i][1];
                                                            cardTable[j][2] = 1;
                                                            menuTargetY++;
                                                            break;
                                                        }
                                                    }

                                                    itemsLeft = true;
                                                }
                                            }

                                            // Nothing left at all. The item list closes, the "no
                                            // items" notice (dialogOpen) shows, and the player
                                            // returns to the idle pose for its facing.
                                            if (itemsLeft == false)
                                            {
                                                falling = false;
                                                dialogOpen = true;
                                                transitioning = false;

                                                if (facing == 3 || facing == 7)
                                                {
                                                    animState = 0;
                                                }

                                                if (facing == 2 || facing == 6)
                                                {
                                                    animState = 1;
                                                }

                                                actionFrame = 0;
                                                inventoryOpen = false;
                                            }
                                            else {
                                                inventoryOpen = false;
                                            }
                                        }
                                        else {
                                            inventoryOpen = false;
                                        }

                                        break;
                                    default:
                                        break;
                                }

                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (checkpointHit)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                checkpointHit = false;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (hasStar)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:

                                    // Save prompt. saveChoice 0 writes the slot that matches
                                    // hero and then shows a confirmation. Declining still
                                    // marks that slot as active, without writing it.
                                    if (saveChoice == 0)
                                    {
                                        if (hero == 0)
                                        {
                                            activeA = 1;
                                            saveGame();
                                            hasStar = false;
                                        }
                                        else
                                        {
                                            activeB = 1;
                                            saveGame2();
                                            hasStar = false;
                                        }

                                        checkpointHit = true;
                                    }
                                    else
                                    {
                                        hasStar = false;

                                        if (hero == 0)
                                        {
                                            activeA = 1;
                                        }
                                        else
                                        {
                                            activeB = 1;
                                        }
                                    }

                                break;
                            case -4:
                            case 54:
                                saveChoice = 1;
                                break;
                            case -3:
                            case 52:
                                saveChoice = 0;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (confirmBuy)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                // confirmChoice 0 opens the item list in a mode where anything can
                                // be used, since forceBuy is cleared. Any other choice just closes
                                // the prompt.
                                if (confirmChoice == 0)
                                {
                                    inventoryOpen = true;
                                    buyFlag = true;
                                    forceBuy = false;
                                    confirmBuy = false;
                                    break;
                                }

                                confirmBuy = false;
                                break;
                            case -4:
                            case 54:
                                confirmChoice = 1;
                                break;
                            case -3:
                            case 52:
                                confirmChoice = 0;
                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (bonusStage)
                    {
                        switch (keyCode)
                        {
                            case -6:
                            case 53:
                                // Story text advances only after the box has slid fully in
                                // (mapWidth 0). Past the last line of
                                // bossDialogues[stage][hero], the index stays on that line
                                // and the dialog is marked done.
                                if (mapWidth == 0 && bookEnd == false)
                                {
                                    bookPage++;

                                    if (bookPage > bossDialogues[stage][hero].length - 1)
                                    {
                                        bookPage = bossDialogues[stage][hero].length - 1;
                                        bookEnd = true;
                                    }
                                }

                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (falling)
                    {
                        switch (keyCode)
                        {
                            case -7:
                                boardRising = true;
                                break;
                            case -6:
                                confirmBuy = true;
                                break;
                            case -4:
                            case 54:

                                // The list shows five rows. With more than five items, the cursor
                                // stops at row 4 and the window scrolls instead. cardOffset
                                // reaches at most menuTargetY - 5, so with 8 items the offset tops
                                // out at 3.
                                if (menuTargetY > 5)
                                {
                                    cursorRow++;

                                    if (cursorRow > 4)
                                    {
                                        cursorRow = 4;

                                        cardOffset++;

                                        if (cardOffset > menuTargetY - 5)
                                        {
                                            cardOffset = menuTargetY - 5;
                                        }
                                    }
                                }
                                else
                                {
                                    cursorRow++;

                                    // With five or fewer items, the cursor is bounded by the last
                                    // filled row. With 0 items this gives -1, but the list is
                                    // never opened empty.
                                    if (cursorRow > menuTargetY - 1)
                                    {
                                        cursorRow = menuTargetY - 1;
                                    }
                                }

                                break;
                            case -3:
                            case 52:
                                // Moving up at the top row scrolls the window back first. Both the
                                // cursor and the offset stop at 0.
                                cursorRow--;

                                if (cursorRow < 0)
                                {
                                    cursorRow = 0;

                                    cardOffset--;

                                    if (cardOffset < 0)
                                    {
                                        cardOffset = 0;
                                    }
                                }

                                break;
                            default:
                                break;
                        }

                        break;
                    }

                    if (buttonPressed)
                    {
                        // Pause menu keys count only once the menu has slid to 50 and no selection
                        // animation (animPhase 2) is running. Five entries, 0..4. A move sets
                        // animPhase 1 only when the cursor actually moved.
                        if (menuY == 50 && animPhase < 2)
                        {
                            switch (keyCode)
                            {
                                case -7:
                                    buttonPressed = false;
                                    break;
                                case -6:
                                    animPhase = 2;
                                    iconAnimStep = 0;
                                    selectAux = 0;
                                    bounceY = 0;
                                    break;
                                case -2:
                                case 56:
                                    menuSelect++;

                                    if (menuSelect > 4)
                                    {
                                        menuSelect = 4;
                                    }
                                    else
                                    {
                                        animPhase = 1;
                                        iconAnimStep = 0;
                                    }

                                    break;
                                case -1:
                                case 50:
                                    menuSelect--;

                                    if (menuSelect < 0)
                                    {
                                        menuSelect = 0;
                                    }
                                    else
                                    {
                                        animPhase = 1;
                                        iconAnimStep = 0;
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }

                        break;
                    }

                    // Game-over choice, accepted only after the banner has landed at 55. Choice 0
                    // spends a life (never below 0), refills health to 100 and resumes. Choice 1
                    // starts the quit sequence.
                    if (confirmOpen && deathSpriteY == 55)
                    {
                        switch (keyCode)
                        {
                            case -6:

                                switch (menuChoice)
                                {
                                    case 0:
                                        lives--;

                                        if (lives < 0)
                                        {
                                            lives = 0;
                                        }

                                        if (hero == 0)
                                        {
                                            health = 100;
                                        }
                                        else
                                        {
                                            health = 100;
                                        }

                                        confirmOpen = false;
                                        transitioning = false;

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 0;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 1;
                                        }

                                        actionFrame = 0;
                                        break;
                                    case 1:
                                        bonusActive = true;
                                        fadeFlag = true;
                                        curveIndex = 0;
                                    default:
                                        break;
                                }

                                break;
                            case -4:
                            case 54:
                                menuChoice = 1;
                                break;
                            case -3:
                            case 52:
                                menuChoice = 0;
                            default:
                                break;
                        }

                        break;
                    }

                    if (attacking)
                    {
                        if (keyCode == 53)
                        {
                            // Key 5 steps through messageTable two lines at a time. Example: with 6
                            // lines, attackTimer runs 0, 1, 2, and the next press ends the text.
                            // attackType 6 then starts the dying sequence.
                            if (attackTimer * 2 + 2 < messageTable[hero][attackType].length)
                            {
                                attackTimer++;
                            }
                            else
                            {
                                attacking = false;

                                if (attackType == 6)
                                {
                                    dying = true;
                                    chargeLevel = 0;
                                }
                            }

                            break;
                        }

                        break;
                    }

                    if (bulletBlocked)
                    {
                        // While bullets are blocked, only the first press of -7 does anything: it
                        // moves confirmStep from 0 to 1.
                        if (keyCode == -7 && confirmStep == 0)
                        {
                            confirmStep = 1;
                        }

                        break;
                    }

                    // Any of these states blocks normal play input. Keys reaching the code below
                    // can assume none of these overlays or animations is running.
                    if (isEnergyFull || effectPlaying || introPlaying || cutscene || health == 0 || dyingFlag || bossDefeated || cutsceneActive || dialogOpen || purchaseSuccessShown || hasStar || checkpointHit || exitDone || busy || gameOver || specialAttacking || bonusStage || hasUnlocked || alertOpen || dying || confirmOpen)
                    {
                        break;
                    }

                    if (bulletActive || fireDelay != 0 || actionDone || attackLocked)
                    {
                        // On-screen key prompt: only the key it asks for is accepted
                        if (bulletFire == 2)
                        {
                            // grabSlots holds a prompt code, not a key code. 0 waits for key '0',
                            // 2 for '2', 4 for '4', 5 for '5', 6 for '6' and 10 for '#'. Any other
                            // key is ignored until the prompt ends.
                            switch (grabSlots[byteIndex])
                            {
                                case 0:
                                    if (keyCode == 48)
                                    {
                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 21;
                                        }

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 20;
                                        }

                                        actionFrame = 0;
                                        bulletActive = false;
                                        bulletFromPlayer = true;
                                        bulletStep = 0;
                                        actionDone = true;
                                    }

                                    break;
                                case 2:
                                    if (keyCode == 50)
                                    {
                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 10;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 11;
                                        }

                                        actionFrame = 0;
                                        bulletActive = false;
                                        bulletFromPlayer = true;
                                        bulletStep = 0;
                                        inFight = true;
                                        actionDone = true;
                                    }

                                    break;
                                case 4:
                                    if (keyCode == 52)
                                    {
                                        animState = 7;
                                        actionFrame = 0;
                                        bulletFromPlayer = true;
                                        bulletStep = 0;
                                        bulletActive = false;
                                        inFight = true;
                                        actionDone = true;
                                    }

                                    break;
                                case 5:
                                    if (keyCode == 53)
                                    {
                                        // A second queued prompt moves into slot 0 and the first
                                        // is cleared. The attack plays only when the last prompt
                                        // is answered.
                                        if (grabSlots[1] != -1)
                                        {
                                            grabSlots[0] = grabSlots[1];
                                            grabSlots[1] = -1;
                                        }
                                        else
                                        {
                                            inFight = true;

                                            if (facing == 2 || facing == 6)
                                            {
                                                animState = 5;
                                            }

                                            if (facing == 3 || facing == 7)
                                            {
                                                animState = 4;
                                            }

                                            actionFrame = 0;
                                            bulletActive = false;
                                            bulletFromPlayer = true;
                                            bulletStep = 0;
                                        }

                                        actionDone = true;
                                    }

                                    break;
                                case 6:
                                    if (keyCode == 54)
                                    {
                                        animState = 6;
                                        actionFrame = 0;
                                        bulletActive = false;
                                        inFight = true;
                                        actionDone = true;
                                        bulletFromPlayer = true;
                                        bulletStep = 0;
                                    }

                                    break;
                                case 10:
                                    if (keyCode == 35)
                                    {
                                        transitioning = false;
                                        actionFrame = 0;
                                        hitCount = 0;
                                        specialAttacking = true;
                                        reloading = true;
                                        armorLevel = 0;
                                        bgFade = 1;

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 29;
                                        }

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 28;
                                        }

                                        currentItem = playerX;
                                        savedY = playerY;
                                        bulletActive = false;
                                        bulletFromPlayer = true;
                                        bulletStep = 0;
                                        actionDone = true;
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }

                        break;
                    }

                    // Poses that block input. Only animStates 8 and 9 accept left and right, to
                    // turn, and not once isDead is set.
                    if (blocked || animState == 8 || animState == 9 || animState == 18 || animState == 19 || animState == 27 || animState == 26 || animState == 7 || animState == 6)
                    {
                        if (animState == 8 || animState == 9)
                        {
                            if (isDead)
                            {
                                break;
                            }

                            switch (keyCode)
                            {
                                case -4:
                                case 54:
                                    animState = 8;
                                    facing = 7;
                                    transitioning = true;
                                    break;
                                case -3:
                                case 52:
                                    animState = 9;
                                    facing = 6;
                                    transitioning = true;
                                    break;
                            }

                            break;
                        }

                        break;
                    }

                    // Grab prompt. Only the digit matching grabIds[0] (1, 2, 3 or 8) starts it,
                    // and the camera offset is added to the scroll position. This block does not
                    // end with break, so the key then also reaches the movement switch below.
                    if (caseFlag)
                    {
                        switch (keyCode)
                        {
                            case 49:
                                if (grabIds[0] == 1)
                                {
                                    actionTimer = 0;
                                    charValue = true;
                                    partnerX = partnerX + cameraX;
                                    partnerY = partnerY + cameraY;
                                }

                                break;
                            case 50:
                                if (grabIds[0] == 2)
                                {
                                    actionTimer = 0;
                                    charValue = true;
                                    partnerX = partnerX + cameraX;
                                    partnerY = partnerY + cameraY;
                                }

                                break;
                            case 51:
                                if (grabIds[0] == 3)
                                {
                                    actionTimer = 0;
                                    charValue = true;
                                    partnerX = partnerX + cameraX;
                                    partnerY = partnerY + cameraY;
                                }

                                break;
                            case 56:
                                if (grabIds[0] == 8)
                                {
                                    actionTimer = 0;
                                    charValue = true;
                                    partnerX = partnerX + cameraX;
                                    partnerY = partnerY + cameraY;
                                }

                                break;
                        }
                    }

                    // Free play. The facing pairs are used everywhere to pick a pose: 3 or 7
                    // selects the even pose (0, 2, 4...) and 2 or 6 the odd one.
                    switch (keyCode)
                    {
                        // Opening the pause menu first drops the player to the idle pose, and
                        // menuY -200 restarts its slide-in.
                        case -7:
                            transitioning = false;

                            if (facing == 3 || facing == 7)
                            {
                                animState = 0;
                            }

                            if (facing == 2 || facing == 6)
                            {
                                animState = 1;
                            }

                            actionFrame = 0;
                            buttonPressed = true;
                            menuY = -200;
                            menuVel = 0;
                            menuSelect = 0;
                            iconFrame = 0;
                            animPhase = 0;
                            iconAnimStep = 0;
                            selectAux = 0;
                            bounceY = 0;
                            lastSelected = -1;
                            barWidth = 0;
                            break;

                        // Builds the owned-items list. With nothing owned, the "no items" notice
                        // shows instead of an empty list.
                        case -6:
                            menuTargetY = 0;
                            boolean anyOwned = false;
                            cardTable = null;
                            cardTable = new int[12][3];

                            // Build the list of owned items
                            for (int i = 0; i < slots.length; i++)
                            {
                                if (slots[i][1] != 0)
                                {
                                    for (int j = 0; j < cardTable.length; j++)
                                    {
                                        if (cardTable[j][2] == 0)
                                        {
                                            cardTable[j][0] = slots[i][0];
                                            cardTable[j][1] = slots[i][1];
                                            cardTable[j][2] = 1;
                                            menuTargetY++;
                                            break;
                                        }
                                    }

                                    anyOwned = true;
                                }
                            }

                            if (anyOwned == true)
                            {
                                falling = true;
                                transitioning = false;

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 0;
                                }

                                if (facing == 2 || facing == 6)
                                {
                                    animState = 1;
                                }

                                actionFrame = 0;
                            }
                            else {
                                dialogOpen = true;
                                transitioning = false;

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 0;
                                }

                                if (facing == 2 || facing == 6)
                                {
                                    animState = 1;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case -5:
                        case 53:

                            if (bounceFlag && hasArmor)
                            {
                                break;
                            }

                            if (switchTouched)
                            {
                                switchToggleRequested = true;
                                break;
                            }

                            if (inFight == false)
                            {
                                inFight = true;

                                if (facing == 2 || facing == 6)
                                {
                                    animState = 5;
                                }

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 4;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case -4:
                        case 54:

                            if (bounceFlag && hasArmor)
                            {
                                break;
                            }

                            // Turning right is refused late in a jump pose (24 or 25) past frame
                            // 7. Walking is started only outside a fight. Inside a fight, the pose
                            // changes to 6 unless it is already 6 or 7.
                            if (animState != 24 && animState != 25 || actionFrame <= 7)
                            {
                                if ((bounceFlag && hasArmor) == false)
                                {
                                    if (inFight == false)
                                    {
                                        transitioning = true;
                                    }
                                }

                                facing = 3;
                            }

                            if (animState != 24 && animState != 25)
                            {
                                if (inFight)
                                {
                                    if (animState != 6 && animState != 7)
                                    {
                                        animState = 6;
                                    }
                                }
                                else
                                {
                                    animState = 2;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case -3:
                        case 52:

                            if (bounceFlag && hasArmor)
                            {
                                break;
                            }

                            if (animState != 24 && animState != 25 || actionFrame <= 7)
                            {
                                if ((bounceFlag && hasArmor) == false)
                                {
                                    if (inFight == false)
                                    {
                                        transitioning = true;
                                    }
                                }

                                facing = 2;
                            }

                            if (animState != 24 && animState != 25)
                            {
                                if (inFight)
                                {
                                    if (animState != 6 && animState != 7)
                                    {
                                        animState = 7;
                                    }
                                }
                                else
                                {
                                    animState = 3;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case -2:
                        case 56:
                            // In edit mode, down raises floorCount up to 3 and marks the current
                            // itemSpawns row. Otherwise it climbs a ladder when one is next to the
                            // player, snapping X to hitX, or crouches in a fight. Every branch
                            // ends with break.
                            if (active)
                            {
                                if (floorCount < 3)
                                {
                                    itemSpawns[editRow][4] = 0;
                                    itemSpawns[editRow][3] = 0;
                                    editMode = true;
                                    floorCount++;
                                }

                                break;
                            }
                            else
                            {
                                if (bounceFlag)
                                {
                                    transitioning = true;
                                    facing = 5;
                                    animState = 3;

                                    if (armorChanged)
                                    {
                                        // Switching between the two layers sets cameraX to a fixed
                                        // value: 414 here and 270 for the other way. The armor
                                        // flags trade places so the switch fires once.
                                        cameraX = 414;
                                        armorChanged = false;
                                        hasArmor = true;
                                    }

                                    break;
                                }

                                if (isReleased)
                                {
                                    facing = 1;
                                    transitioning = true;
                                    animState = 14;
                                    playerX = hitX;
                                    actionFrame = 0;
                                    break;
                                }
                                else
                                {
                                    if (inFight)
                                    {
                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 12;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 13;
                                        }

                                        actionFrame = 0;
                                    }

                                    break;
                                }
                            }
                        case -1:
                        case 50:
                            // Mirror of the down key. In edit mode, floorLevel can go down to 0.
                            if (active)
                            {
                                if (floorLevel > 0)
                                {
                                    itemSpawns[editRow][4] = 1;
                                    itemSpawns[editRow][3] = 0;
                                    editMode = true;
                                    floorLevel--;
                                }

                                break;
                            }
                            else
                            {
                                if (hasArmor)
                                {
                                    transitioning = true;
                                    facing = 4;
                                    animState = 2;

                                    if (collectedFlag)
                                    {
                                        cameraX = 270;
                                        collectedFlag = false;
                                        bounceFlag = true;
                                    }

                                    break;
                                }

                                if (isReleased)
                                {
                                    facing = 0;
                                    transitioning = true;
                                    animState = 14;
                                    playerX = hitX;
                                    actionFrame = 0;
                                    break;
                                }
                                else
                                {
                                    // Up when not in a fight starts a jump pose, 24 or 25.
                                    // Pressing it again during a jump is ignored.
                                    if (animState != 25 && animState != 24)
                                    {
                                        if (inFight)
                                        {
                                            if (facing == 3 || facing == 7)
                                            {
                                                animState = 10;
                                            }

                                            if (facing == 2 || facing == 6)
                                            {
                                                animState = 11;
                                            }

                                            actionFrame = 0;
                                        }
                                        else
                                        {
                                            if (facing == 2 || facing == 6)
                                            {
                                                animState = 25;
                                            }

                                            if (facing == 3 || facing == 7)
                                            {
                                                animState = 24;
                                            }

                                            actionFrame = 0;
                                        }
                                    }

                                    break;
                                }
                            }
                        case 35:
                            // The special attack needs energy at exactly 30. It empties energy and
                            // stores the player position in currentItem and savedY before the
                            // special pose starts.
                            if (hitCount == 30)
                            {
                                inFight = false;
                                attackLocked = false;
                                transitioning = false;
                                actionFrame = 0;
                                hitCount = 0;
                                specialAttacking = true;
                                reloading = true;
                                armorLevel = 0;
                                bgFade = 1;

                                if (facing == 0 || facing == 1 || facing == 2 || facing == 6)
                                {
                                    animState = 29;
                                }

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 28;
                                }

                                currentItem = playerX;
                                savedY = playerY;
                            }

                            break;
                        case 48:
                            if (hero == 0)
                            {
                                if (facing == 2 || facing == 6)
                                {
                                    animState = 21;
                                }

                                if (facing == 3 || facing == 7)
                                {
                                    animState = 20;
                                }

                                actionFrame = 0;
                            }

                            break;
                        case 49:
                            if ((bounceFlag && hasArmor) || animState == 25 || blocked)
                            {
                                break;
                            }

                            facing = 6;
                            animState = 25;
                            transitioning = true;
                            actionFrame = 0;
                            break;
                        case 51:
                            if ((bounceFlag && hasArmor) || animState == 24 || blocked)
                            {
                                break;
                            }

                            facing = 7;
                            animState = 24;
                            transitioning = true;
                            actionFrame = 0;
                            break;
                        case 55:
                            // Using the selected item needs the player free: not facing 0, not
                            // fighting, not blocked and not mid-item. Adding 24 * hero
                            // picks the second set of poses when hero is 1.
                            if (facing == 0 || inFight || blocked || bounceFlag && hasArmor || hasBoss || attackLocked || selectedItem == -1)
                            {
                                break;
                            }

                            switch (selectedItem)
                            {
                                case 0:
                                    attackLocked = true;
                                    transitioning = false;

                                    if (facing == 3 || facing == 7)
                                    {
                                        animState = 6 + 24 * hero;
                                    }

                                    if (facing == 2 || facing == 6)
                                    {
                                        animState = 7 + 24 * hero;
                                    }

                                    actionFrame = 0;
                                    break;
                                case 1:
                                    attackLocked = true;
                                    transitioning = false;

                                    if (facing == 3 || facing == 7)
                                    {
                                        animState = 2 + 24 * hero;
                                    }

                                    if (facing == 2 || facing == 6)
                                    {
                                        animState = 3 + 24 * hero;
                                    }

                                    actionFrame = 0;
                                    break;
                                case 2:
                                    if (gunAmmo > 0)
                                    {
                                        // Item 2 costs 4 of gunAmmo, down to no less than 0.
                                        // With none left, the cutscene notice shows instead.
                                        gunAmmo = gunAmmo - 4;

                                        if (gunAmmo < 0)
                                        {
                                            gunAmmo = 0;
                                        }

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 18 + 24 * hero;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 19 + 24 * hero;
                                        }

                                        actionFrame = 0;
                                        attackLocked = true;
                                        transitioning = false;
                                    }
                                    else {
                                        cutscene = true;
                                    }

                                    break;
                                case 3:
                                    if (itemCountB > 0)
                                    {
                                        itemCountB--;

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 14 + 24 * hero;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 15 + 24 * hero;
                                        }

                                        actionFrame = 0;
                                        attackLocked = true;
                                        transitioning = false;
                                    }
                                    else {
                                        cutscene = true;
                                    }

                                    break;
                                case 4:
                                    if (itemCountC > 0)
                                    {
                                        // Item 4 also lowers slots[0], and it clears the selection
                                        // when the last one is used.
                                        itemCountC--;
                                        slots[0][1] = slots[0][1] - 1;
                                        if(itemCountC==0){
                                            selectedItem=-1;
                                        }

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 10 + 24 * hero;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 11 + 24 * hero;
                                        }

                                        actionFrame = 0;
                                        attackLocked = true;
                                        transitioning = false;
                                    }

                                    break;
                                case 5:
                                    if (itemCountD > 0)
                                    {
                                        itemCountD--;

                                        if (facing == 3 || facing == 7)
                                        {
                                            animState = 22 + 24 * hero;
                                        }

                                        if (facing == 2 || facing == 6)
                                        {
                                            animState = 23 + 24 * hero;
                                        }

                                        actionFrame = 0;
                                        attackLocked = true;
                                        transitioning = false;
                                    }

                                    break;
                                default:
                                    break;
                            }

                            break;
                    }

                    break;
                case 103:

                    // Mode select takes input only after aimLocked is set and before creditsFlag.
                    // -7 backs out and restarts the button-row animation. -6 moves to the stage
                    // list in state 200.
                    if (aimLocked == false || creditsFlag)
                    {
                        break;
                    }

                    switch (keyCode)
                    {
                        case -7:
                            creditsFlag = true;
                            hero = 0;
                            buttonRows[0][5] = 0;
                            buttonRows[0][0] = 61;
                            break;
                        case -6:
                            screenState = 200;
                            heroIndex = 0;
                            stageListX = 240;
                            stageListSpeed = 0;
                            cursorCol = 0;
                            introSkip = false;
                            break;
                        case -4:
                        case 54:
                            hero = 1;
                            break;
                        case -3:
                        case 52:
                            hero = 0;
                            break;
                        default:
                            break;
                    }

                    break;
                case 105:

                    if (keyCode == -7)
                    {
                        screenState = STATE_PLAYING;
                    }

                    break;
                case 110:

                    if (buttonsDone == false)
                    {
                        break;
                    }

                    switch (keyCode)
                    {
                        case -6:

                            // A row already chosen (column 5 non-zero) ignores repeat presses.
                            // Entry 1 loads its images before showing the load screen. Entry 5
                            // goes to the exit confirmation, state 700.
                            if (buttonRows[menuIndex][5] != 0)
                            {
                                break;
                            }

                            switch (menuIndex)
                            {
                                case 0:
                                    buttonRows[menuIndex][5] = 1;
                                    heroIndex = 1;
                                    break;
                                case 1:
                                    try
                                    {
                                        recordImages[0] = Image.createImage("/T1/0.png");
                                        recordImages[1] = Image.createImage("/T1/3.png");
                                    }
                                    catch (Exception ex)
                                    {
                                    }

                                    isRestartShown = true;
                                    isEmptyRecords = false;
                                    scrollBase = 320;
                                    scrollTicks = 0;
                                    break;
                                case 2:
                                    helpPageIndex = 0;
                                    menuSource = 0;
                                    isHelpPage = true;
                                    endScrollX = 320;
                                    endScrollSpeed = 0;
                                    break;
                                case 3:
                                    menuSource = 0;
                                    infoOpen = true;
                                    introX = 320;
                                    introVel = 0;
                                    break;
                                case 4:
                                    page = 0;
                                    inputLocked = true;
                                    break;
                                case 5:
                                    screenState = 700;
                                    break;
                                default:
                                    break;
                            }

                            break;
                        case -2:
                        case 56:
                            menuIndex++;

                            if (menuIndex > 5)
                            {
                                menuIndex = 5;
                            }

                            break;
                        case -1:
                        case 50:
                            menuIndex--;

                            if (menuIndex < 0)
                            {
                                menuIndex = 0;
                            }

                            break;
                    }

                    break;
                case 200:

                    // The stage list accepts keys only once it has slid to 0 and no skip is in
                    // progress.
                    if (stageListX != 0 || introSkip)
                    {

                    }
                    else
                    {
                        switch (keyCode)
                        {
                            case -7:
                                introSkip = true;
                                break;
                            case -6:
                                // displayLevel picks the stage. Stage 1 maps to stage 1 or 2
                                // depending on hero. Every branch then loads the level
                                // images and enters state 108.
                                switch (displayLevel)
                                {
                                    case 0:
                                        stage = 0;
                                        loadAssets();

                                        try
                                        {
                                            logoImage = Image.createImage("/LOAD/1.png");
                                            grenadeTypes = new Image[7];

                                            for (int i = 0; i < grenadeTypes.length; i++)
                                            {
                                                if (hero == 1 && i < 4)
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                                }
                                                else
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                                }
                                            }

                                            if (hero == 0)
                                            {
                                                backgroundImage = Image.createImage("/LOAD/0.png");
                                            }
                                            else
                                            {
                                                backgroundImage = Image.createImage("/LOAD/00.png");
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                        }

                                        screenState = 108;
                                        bonusTimer = 0;
                                        break;
                                    case 1:
                                        loadAssets();

                                        if (hero == 0)
                                        {
                                            stage = 1;
                                        }
                                        else
                                        {
                                            stage = 2;
                                        }

                                        try
                                        {
                                            logoImage = Image.createImage("/LOAD/1.png");
                                            grenadeTypes = new Image[7];

                                            for (int i = 0; i < grenadeTypes.length; i++)
                                            {
                                                if (hero == 1 && i < 4)
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                                }
                                                else
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                                }
                                            }

                                            if (hero == 0)
                                            {
                                                backgroundImage = Image.createImage("/LOAD/0.png");
                                            }
                                            else
                                            {
                                                backgroundImage = Image.createImage("/LOAD/00.png");
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                        }

                                        screenState = 108;
                                        bonusTimer = 0;
                                        break;
                                    case 2:
                                        stage = 3;
                                        loadAssets();

                                        try
                                        {
                                            logoImage = Image.createImage("/LOAD/1.png");
                                            grenadeTypes = new Image[7];

                                            for (int i = 0; i < grenadeTypes.length; i++)
                                            {
                                                if (hero == 1 && i < 4)
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                                }
                                                else
                                                {
                                                    grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                                }
                                            }

                                            if (hero == 0)
                                            {
                                                backgroundImage = Image.createImage("/LOAD/0.png");
                                            }
                                            else
                                            {
                                                backgroundImage = Image.createImage("/LOAD/00.png");
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                        }

                                        screenState = 108;
                                        bonusTimer = 0;
                                        break;
                                    default:
                                        break;
                                }

                                break;
                            case -2:
                            case 56:
                                displayLevel++;

                                // The unlocked limit is levelA for hero 0 and bestScore
                                // otherwise.
                                if (hero == 0)
                                {
                                    if (displayLevel > levelA)
                                    {
                                        displayLevel = levelA;
                                    }

                                    break;
                                }

                                if (displayLevel > bestScore)
                                {
                                    displayLevel = bestScore;
                                }

                                break;
                            case -1:
                            case 50:
                                displayLevel--;

                                if (displayLevel < 0)
                                {
                                    displayLevel = 0;
                                }

                                break;
                            default:
                                break;
                        }
                    }

                    break;
                case 300:

                    // End screen. mode 1 restarts at stage 0, and mode 0 goes back to the stage
                    // list.
                    if (endY != 0 || endSkip)
                    {

                    }
                    else
                    {
                        switch (keyCode)
                        {
                            case -7:
                                endSkip = true;
                                break;
                            case -6:
                                if (mode == 1)
                                {
                                    stage = 0;
                                    loadAssets();

                                    try
                                    {
                                        logoImage = Image.createImage("/LOAD/1.png");
                                        grenadeTypes = new Image[7];

                                        for (int i = 0; i < grenadeTypes.length; i++)
                                        {
                                            if (hero == 1 && i < 4)
                                            {
                                                grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                            }
                                            else
                                            {
                                                grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                            }
                                        }

                                        if (hero == 0)
                                        {
                                            backgroundImage = Image.createImage("/LOAD/0.png");
                                        }
                                        else
                                        {
                                            backgroundImage = Image.createImage("/LOAD/00.png");
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                    }

                                    screenState = 108;
                                    bonusTimer = 0;
                                }
                                else
                                {
                                    screenState = 200;
                                    heroIndex = 0;
                                    stageListX = 240;
                                    stageListSpeed = 0;
                                    cursorCol = 0;
                                    introSkip = false;
                                }

                                break;
                            case -2:
                            case 56:
                                mode = 1;
                                break;
                            case -1:
                            case 50:
                                mode = 0;
                            default:
                                break;
                        }
                    }

                    break;
                case 500:

                    // Credits advance on '5' or select. creditStep stops at 7 and then switches
                    // creditPhase to 1 for state 600. The blink timer restarts on steps 3..7.
                    if ((keyCode == 53 || keyCode == -6) && creditPhase == 0)
                    {
                        if (creditStep == 7)
                        {
                            creditPhase = 1;
                            creditSub = 0;
                            creditNext = 2;
                        }
                        else
                        {
                            creditStep++;

                            if (creditStep == 3 || creditStep == 4 || creditStep == 5 || creditStep == 6 || creditStep == 7)
                            {
                                blinkTimer = 0;
                            }

                            if (creditStep > 7)
                            {
                                creditStep = 7;
                            }
                        }
                    }

                    break;
                case 600:

                    // Second part of the credits, steps 8..10. Pressing past 10 marks the ending
                    // as shown.
                    if ((keyCode == 53 || keyCode == -6) && creditPhase == 1)
                    {
                        if (creditStep == 10)
                        {
                            titleBarsOpened = true;
                        }
                        else
                        {
                            creditStep++;

                            if (creditStep == 8 || creditStep == 9 || creditStep == 10)
                            {
                                blinkTimer = 0;
                            }

                            if (creditStep > 10)
                            {
                                creditStep = 10;
                            }
                        }
                    }

                    break;
                case 700:
					// Exit confirmation. Select quits, and any other key returns to the main menu,
					// state 110.
					if (keyCode == -6) {
						midlet.notifyDestroyed();
					} else {
						screenState = 110;
					}
					break;
                default:
                    break;
            }

        }
    }

    
    public void updateScroll()
    {
        // Scrolling up moves the player sprite until it reaches y=180, then moves the camera. When
        // the camera reaches the top of the current floor (floorLevel*480), the sprite moves
        // again, down to y=0.
        if (hasBoss && !specialAttacking && !dying && !confirmOpen)
        {
            if (playerY > 180)
            {
                playerY -= 20;
                if (playerY < 180) playerY = 180;
            }
            else
            {
                cameraY -= 20;
                // Each floor is 480 pixels tall, so the camera cannot go above the start of floor
                // floorLevel.
                if (cameraY < floorLevel * 480)
                {
                    cameraY = floorLevel * 480;
                    playerY -= 20;
                    if (playerY < 0) playerY = 0;
                }
            }
        }
        // Moves down while a hold is active or a boost is running. A boost that reaches the bottom
        // of the area sets floorLevel to the last floor, floorCount-1.
        if (blocked && !specialAttacking && !dying && !confirmOpen && (actionFrame > 0 || boosted))
        {
            if (playerY < 180 && !isTapped && !boosted)
            {
                playerY += 10;
                if (playerY > 180) playerY = 180;
            }
            else if (playerY > 100)
            {
                cameraY += 10;
                // The lowest camera position is 480*floorCount minus the screen height; for
                // example with floorCount=2 it is 960-320 = 640.
                if (cameraY > 480 * floorCount - screenHeight)
                {
                    cameraY = 480 * floorCount - screenHeight;
                    if (boosted)
                    {
                        floorLevel = floorCount - 1;
                        boosted = false;
                    }
                    else
                    {
                        playerY += 10;
                        // Keeps the sprite at y=290 or above at the bottom edge of the world.
                        if (playerY > 290) playerY = 290;
                    }
                }
            }
            else
            {
                if (boosted)
                {
                    floorLevel = floorCount - 1;
                    boosted = false;
                }
            }
        }

        // ── direction moves ───────────────────────────────────────────────
        if (transitioning)
        {
            switch (facing)
            {

                // UP
                case 0:
                    if (playerY > 180)
                    {
                        playerY -= 5;
                        if (playerY < 180) playerY = 180;
                    }
                    else
                    {
                        cameraY -= 5;
                        if (cameraY < floorLevel * 480)
                        {
                            cameraY = floorLevel * 480;
                            playerY -= 5;
                            if (playerY < 0) playerY = 0;
                        }
                    }
                    break;

                // DOWN
                case 1:
                    if (playerY < 180)
                    {
                        playerY += 5;
                        if (playerY > 180) playerY = 180;
                    }
                    else
                    {
                        cameraY += 5;
                        if (cameraY > 480 * floorCount - screenHeight)
                        {
                            cameraY = 480 * floorCount - screenHeight;
                            playerY += 5;
                            if (playerY > 290) playerY = 290;
                        }
                    }
                    break;

                // LEFT
                case 2:
                    // Parallax layers scroll only while the camera can still move left.
                    // backgroundScrollY wraps at 240 when stage is 0 and at 520 otherwise, so its
                    // wrap size depends on the mode.
                    if(cameraX > bonusTime){ 
                        // Decreasing wraps land on 240 itself, while increasing wraps reset to 0
                        // at 240, so the two directions do not use exactly the same range.
                        backgroundScrollZ--; if(backgroundScrollZ<0) backgroundScrollZ = 240;
                        backgroundScrollX -= 2; if(backgroundScrollX<0) backgroundScrollX = 240;  
                        backgroundScrollY -= 3; 
                        if(backgroundScrollY<0){ if(stage==0) backgroundScrollY = 240; else backgroundScrollY = 520;
                        }
                    } 

                    // Horizontal movement uses the same rule as vertical: the sprite moves toward
                    // x=120, then the camera scrolls between bonusTime and animTick-screenWidth.
                    // At either edge the sprite moves toward its side limit.
                    if (playerX > 120)
                    {
                        playerX -= 8;
                        if (playerX < 120) playerX = 120;
                    }
                    else
                    {
                        cameraX -= 8;
                        if (cameraX < bonusTime)
                        {
                            cameraX = bonusTime;
                            playerX -= 8;
                            // The left limit is 15 here but 20 in the diagonal and fast cases.
                            if (playerX < 15) playerX = 15;
                        }
                    }
                    break;

                // RIGHT
                case 3:
                    if(cameraX < animTick - screenWidth){
                        backgroundScrollZ++; if(backgroundScrollZ>=240) backgroundScrollZ = 0;
                        backgroundScrollX += 2; if(backgroundScrollX>=240) backgroundScrollX = 0;
                        backgroundScrollY += 3; 
                        if(backgroundScrollY>=(stage==0?240:520)) backgroundScrollY = 0;
                    }

                    if (playerX < 120)
                    {
                        playerX += 8;
                        if (playerX > 120) playerX = 120;
                    }
                    else
                    {
                        cameraX += 8;
                        if (cameraX > animTick - screenWidth)
                        {
                            cameraX = animTick - screenWidth;
                            playerX += 8;
                            // The right limit is screenWidth-15 here but screenWidth-40 in the
                            // diagonal and fast cases.
                            if (playerX > screenWidth - 15) playerX = screenWidth - 15;
                        }
                    }
                    break;

                // UP + RIGHT
                case 4:
                    if (playerY > 180)
                    {
                        playerY -= 5;
                        if (playerY < 180) playerY = 180;
                    }
                    else
                    {
                        cameraY -= 5;
                        if (cameraY < floorLevel * 480)
                        {
                            cameraY = floorLevel * 480;
                            playerY -= 5;
                            if (playerY < 0) playerY = 0;
                        }
                    }

                    if(cameraX < animTick - screenWidth){
                        backgroundScrollZ++; if(backgroundScrollZ>=240) backgroundScrollZ = 0;
                        backgroundScrollX += 2; if(backgroundScrollX>=240) backgroundScrollX = 0;
                        backgroundScrollY += 3; 
                        if(backgroundScrollY>=(stage==0?240:520)) backgroundScrollY = 0;
                    }

                    if (playerX < 120)
                    {
                        // Diagonal moves use half the horizontal step, 4 instead of 8.
                        playerX += 4;
                        if (playerX > 120) playerX = 120;
                    }
                    else
                    {
                        cameraX += 4;
                        if (cameraX > animTick - screenWidth)
                        {
                            cameraX = animTick - screenWidth;
                            playerX += 4;
                            if(playerX > screenWidth-40) playerX = screenWidth-40;
                        }
                    }
                    break;

                // DOWN + LEFT
                case 5:
                    if (playerY < 180)
                    {
                        playerY += 5;
                        if (playerY > 180) playerY = 180;
                    }
                    else
                    {
                        cameraY += 5;
                        if (cameraY > 480 * floorCount - screenHeight)
                        {
                            cameraY = 480 * floorCount - screenHeight;
                            playerY += 5;
                            if (playerY > 290) playerY = 290;
                        }
                    }

                    if(cameraX > bonusTime){ 
                        backgroundScrollZ--; if(backgroundScrollZ<0) backgroundScrollZ = 240;
                        backgroundScrollX -= 2; if(backgroundScrollX<0) backgroundScrollX = 240;  
                        backgroundScrollY -= 3; 
                        if(backgroundScrollY<0){ if(stage==0) backgroundScrollY = 240; else backgroundScrollY = 520;
                        }
                    }

                    if (playerX > 120)
                    {
                        playerX -= 4;
                        if (playerX < 120) playerX = 120;
                    }
                    else
                    {
                        cameraX -= 4;       
                        if (cameraX < bonusTime)
                        {
                            cameraX = bonusTime;
                            playerX -= 4;
                            if (playerX < 20) playerX = 20;
                        }
                    }
                    break;

                // LEFT (fast)
                case 6:
                    if(cameraX > bonusTime){ 
                        backgroundScrollZ -= 2; if(backgroundScrollZ<0) backgroundScrollZ = 240;
                        backgroundScrollX -= 4; if(backgroundScrollX<0) backgroundScrollX = 240;  
                        backgroundScrollY -= 6; 
                        if(backgroundScrollY<0){ if(stage==0) backgroundScrollY = 240; else backgroundScrollY = 520;
                        }
                    }

                    if (playerX > 120)
                    {
                        playerX -= 12;
                        if (playerX < 120) playerX = 120;
                    }
                    else
                    {
                        cameraX -= 12;
                        if (cameraX < bonusTime)
                        {
                            cameraX = bonusTime;
                            playerX -= 12;
                            if (playerX < 20) playerX = 20;
                        }
                    }
                    break;

                // RIGHT (fast)
                case 7:
                    if(cameraX < animTick - screenWidth){
                        backgroundScrollZ += 2; if(backgroundScrollZ>=240) backgroundScrollZ = 0;
                        backgroundScrollX += 4; if(backgroundScrollX>=240) backgroundScrollX = 0;
                        backgroundScrollY += 6; 
                        if(backgroundScrollY>=(stage==0?240:520)) backgroundScrollY = 0;
                    }

                    if (playerX < 120)
                    {
                        playerX += 12;
                        if (playerX > 120) playerX = 120;
                    }
                    else
                    {
                        cameraX += 12;
                        if (cameraX > animTick - screenWidth){
                            cameraX = animTick - screenWidth;
                            playerX += 12;
                            if(playerX > screenWidth-40) playerX = screenWidth-40;
                    }
                }
                    break;

                default: break;
            }
        }
    }

    // ==========  KEY RELEASED  =======================================
    protected void keyReleased(int keyCode)
    {
       // Key releases are handled only in screen state 100 and when no effect, dialog, cutscene,
       // death, fall or alert is active. Otherwise a release is ignored and transitioning stays
       // set.
       if (screenState == STATE_PLAYING && !effectPlaying && !introPlaying && !cutscene
            && health != 0 && !bossDefeated && !dyingFlag 
            && !cutsceneActive && !purchaseSuccessShown && !dialogOpen && !hasStar
            && !checkpointHit && !busy && !gameOver && !buttonPressed
            && !gravityDown && !falling && !attacking && !bulletActive
            && !bulletBlocked && cameraMode == 0 && !specialAttacking && !bonusStage
            && !hasUnlocked && !alertOpen
            && !dying && !confirmOpen)
    {
        switch (keyCode)
        {
            // arrow keys and number keys 2, 4, 6, 8
            case -4:
            case -3:
            case -2:
            case -1:
            case 50:
            case 52:
            case 54:
            case 56:
                // Stops movement and turns moving animation states 2 and 3 back to their idle
                // states 0 and 1, restarting the frame count. The check for 3 comes first, so the
                // new value 1 is never checked again by the test for 2.
                transitioning = false;
                if (animState == 3) { animState = 1; actionFrame = 0; }
                if (animState == 2) { animState = 0; actionFrame = 0; }
                break;

            default: break;
        }
    }
    }

    // ==========  HANDLE HITS  ========================================
    /**
     * Marks visible objects near the given screen point as hit,
     * choosing a close or a wide hit frame depending on the distance.
     */
    public void handleHits(int px, int py)
    {
        // Each row needs at least 12 columns: columns 0 to 3, 5 to 9 and 11 are read or written.
        for (int idx = 0; idx < entities.length; idx++)
        {
        	// Check visibility first
            if ((!isVisible(entities[idx][1] - cameraX + entities[idx][7] + 20,
                         entities[idx][1] - cameraX + entities[idx][7] - 20,
                         entities[idx][2] - cameraY,
                         entities[idx][2] - cameraY - 50)
                 &&!(entities[idx][3] == 1 && entities[idx][9] == 6))
             || entities[idx][0] != 1 || entities[idx][9] == 10) continue;

            switch (entities[idx][3])
            {
                case 0:
                case 1:
                    // The close test allows 15 pixels on each side of the point and is checked
                    // first. The wider 30-pixel test in the else branch gives a different set of
                    // frames.
                    if ( px + 15 > entities[idx][1] - cameraX + entities[idx][7] - 20
                      && px - 15 < entities[idx][1] - cameraX + entities[idx][7] + 20
                      && py > entities[idx][2] - cameraY - 20
                      && py - 20 < entities[idx][2] - cameraY
                      && (entities[idx][3] != 1 || entities[idx][11] != 0)
                      && (entities[idx][3] != 0 || entities[idx][11] != 1) )
                    {
                        if (entities[idx][3] == 1)
                        {
                            // Column 8 picks one of two frame variants: 20 or 21 for a close hit
                            // on type 1, and 18 or 19 for type 0.
                            if (entities[idx][8] == 0) entities[idx][5] = 20;
                            else entities[idx][5] = 21;
                            entities[idx][11] = 0;
                        }
                        else
                        {
                            if (entities[idx][8] == 0) entities[idx][5] = 18;
                            else entities[idx][5] = 19;
                            entities[idx][11] = 1;
                        }
                        // Restarts the animation counter and sets state 10, which the visibility
                        // check above uses to skip this object.
                        entities[idx][6] = 0;
                        entities[idx][9] = 10;
                    }
                    else if ( px + 30 > entities[idx][1] - cameraX + entities[idx][7] - 20
                           && px - 30 < entities[idx][1] - cameraX + entities[idx][7] + 20
                           && py > entities[idx][2] - cameraY - 20
                           && py - 20 < entities[idx][2] - cameraY
                           && (entities[idx][3] != 1 || entities[idx][11] != 0)
                           && (entities[idx][3] != 0 || entities[idx][11] != 1) )
                    {
                        if (entities[idx][3] == 1)
                        {
                            if (entities[idx][8] == 0) entities[idx][5] = 16;
                            else entities[idx][5] = 17;
                            entities[idx][11] = 0;
                        }
                        else
                        {
                            if (entities[idx][8] == 0) entities[idx][5] = 14;
                            else entities[idx][5] = 15;
                            entities[idx][11] = 1;
                        }
                        entities[idx][6] = 0;
                        entities[idx][9] = 10;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    

    public void paintHud(Graphics hudGraphics)
    {
        if (selectedItem != -1)
        { 
            int index = 0;
            switch (selectedItem)
            {
                case 0: index = 1; break;
                case 1: index = 3; break;
                case 2: index = hero == 0 ? 8 : 9; drawNumber(hudGraphics, 35, 55, gunAmmo, 0); break;
                case 3: index = 4; drawNumber(hudGraphics, 35, 55, itemCountB, 0); break;
                case 4: index = 0; drawNumber(hudGraphics, 35, 55, itemCountC, 0); break;
                case 5: index = 2; break;
                default: break;
            }
            // numberFrames rows are source rectangles in hudImages[0] as x, y, width and height.
            // The clip plus the negative offset cut one icon out of the sheet.
            hudGraphics.setClip(10, 43, numberFrames[index][2], numberFrames[index][3]);
            hudGraphics.drawImage(hudImages[0], 10 - numberFrames[index][0], 43 - numberFrames[index][1], Graphics.TOP | Graphics.LEFT);
            hudGraphics.setClip(0, 0, screenWidth, screenHeight);
        }
         if(cameraFollow){
        
          if(!bonusStage){
            hudGraphics.drawImage(iconStrip[2], (screenWidth - iconStrip[2].getWidth())/2 + 3, 2, Graphics.TOP | Graphics.LEFT);
          }
            
            }
        
        //DRAW HUD
        if (hitCount > 30)
        {
            hitCount = 30;
            gaugeFull = true;
        }
        if (gaugeFull)
        {
            if (paused)
            {
                bestTime++;
                if (bestTime > 200)
                {
                   bestTime = 0;
                   hitCount-=10;
                    if (hitCount < 0) hitCount = 0;
                }
            }
        }
        else bestTime = 0;
       
        hudGraphics.drawImage(soundIcon, 30, 12, Graphics.TOP | Graphics.LEFT);
        
        if (attacking && attackType == 0 && stage==0 && hero==0)
        {
            if (laserTimer == 0) hudGraphics.drawImage(beamImage, 30, 12, Graphics.TOP | Graphics.LEFT);
            laserTimer = 1 - laserTimer;
        }
        hudGraphics.drawImage(aimImage, 20, 30, Graphics.TOP | Graphics.LEFT);
        
         // Clamps health at zero before the bar width is worked out, so the clip width is never
         // negative.
         if(health < 0){
             health = 0;
             
         }
        int barWidth = 0;
        
          if(hero==0){
        // Health of 100 fills the bar to 75 pixels; the same formula is used for both hero
        // values.
        barWidth = (health * 75)/100;
        if(barWidth>75) barWidth = 75;
          }else{
            barWidth = (health * 75)/100;
        if(barWidth>75) barWidth = 75;
              
          }
          // Below 25 pixels, which is a third of the bar, the bar is drawn with a different image.
          if(barWidth<25){
           hudGraphics.setClip(33, 15, barWidth, 6);
        hudGraphics.drawImage(explodeImage, 33, 15, Graphics.TOP | Graphics.LEFT);
        hudGraphics.setClip(0, 0, screenWidth, screenHeight);
          }else{
        hudGraphics.setClip(33, 15, barWidth, 6);
        hudGraphics.drawImage(dropImage, 33, 15, Graphics.TOP | Graphics.LEFT);
        hudGraphics.setClip(0, 0, screenWidth, screenHeight);
    
           }
        // Maps the 0 to 30 hit gauge onto 68 pixels; for example a hitCount of 15 gives 15*68/30 =
        // 34.
        barWidth = hitCount * 68/30;
        if(barWidth>68)barWidth = 68;
        hudGraphics.setClip(23, 33, barWidth, 6);
        hudGraphics.drawImage(bgOverlay, 23, 33, Graphics.TOP | Graphics.LEFT);
        hudGraphics.setClip(0, 0, screenWidth, screenHeight);
        hudGraphics.drawImage(heroPortrait, 2, 2, Graphics.TOP | Graphics.LEFT);
        
         if(!bonusStage && !bossFightStarted || mode == 1){
           if(isNewHigh){
        chainIndex = 0; isNewHigh = false;
    } 
    paintEffects(hudGraphics);  
    
         }
         if(cameraFollow){
        
            // Scales the countdown against its starting value from delayTable; for example
            // difficulty 1000 with a limit of 2000 gives 1000*75/2000 = 37 pixels. delayTable has
            // 4 rows of 2 columns, so stage must be 0 to 3 and hero must be 0 or 1.
            barWidth = (bossHealth * 75)/delayTable[stage][hero];
        if(barWidth>75) barWidth = 75;
        
        // fadeAlpha moves this group to the right by that many pixels; the starting value of 150
        // puts it mostly off the right edge.
        hudGraphics.drawImage(bkImage, screenWidth - 30 - bkImage.getWidth()+fadeAlpha, 13, Graphics.TOP | Graphics.LEFT);
         
        // The clip's left edge moves right by (75 - barWidth), so the bar shrinks toward its right
        // end.
        hudGraphics.setClip(screenWidth - 28 - bkImage.getWidth()+fadeAlpha + (75 - barWidth), 15, barWidth, 6);
        hudGraphics.drawImage(boxImage, screenWidth - 28 - bkImage.getWidth()+fadeAlpha, 15, Graphics.TOP | Graphics.LEFT);
        hudGraphics.setClip(0, 0, screenWidth, screenHeight);
            hudGraphics.drawImage(bossPortrait, screenWidth-2-bossPortrait.getWidth()+fadeAlpha, 2, Graphics.TOP | Graphics.LEFT);
             
              // counter ran out: free stage images and load the game-over screen
              if(bossHealth<=0 && !alertOpen){
            bossHealth = 0;
            alertOpen = true;  
        clearFrame = 0; tick = 0; 
        
        try{
        if(stage==1 && hero==1){
         backdropImages[16] = backdropImages[17] = backdropImages[14] = backdropImages[15] = null;
         backdropImages[22] = backdropImages[23] = backdropImages[24] = backdropImages[25] = null;
         backdropImages[26] = backdropImages[27] = backdropImages[28] = backdropImages[29] = null;
        }
         
       
        if(stage == 0){
            sprites[0] = null;
            if(hero==0){
        sprites[9] =  null;
        sprites[10] =  null;
        sprites[11] = null;
        sprites[12] =  null;
        sprites[14] =  null;
            sprites[4] =  null;
            groundEndFlip = null;
        }else{
        sprites[1] = sprites[2] = sprites[3] = null;
        }
        
        sprites[18] = null;
       sprites[19] = null;
        sprites[23] = null;
        buttonImages[0] = buttonImages[1] = null;
        
        altEnemySprite = null;
        preySprite = null;
        soldierSprite = null;
        
        } 
        iconStrip[0] = iconStrip[1] =  null;
       
        backgroundFar = backgroundNear = null;
        
        progressImages = null;
     
      // The game-over screen is set up after the stage images are dropped. If loading /over.png
      // fails, the exception is ignored and heroImage stays unset.
      clearAnimation = new Animator(screenWidth, screenHeight);

            
        heroImage = Image.createImage("/over.png"); 
        
        }catch(Exception e){}
        }
            
        }
    }


    // ═══════════════════════════════════════════════════════════════
    //  DRAW NUMBER - right-aligned digits starting at dx;
    //  style 0: digit images, style 2: small strip, style 1: large strip
    // ═══════════════════════════════════════════════════════════════
   public void drawNumber(Graphics x, int dx, int dy, int value, int style)
    {
       int orig = value;
        int d = 0;
        int fs = 0;
        if(style==0)fs = 8;
               
          if(style==2)fs = 13;
         if(style==1)fs = 16;
        
        // Counts the digits of the value; a value of zero gives d=0, which the next line raises to
        // one so a single "0" is still drawn.
        while (orig > 0) { orig /= 10; d++; }
        if(d<1) d = 1;
        // Starts at the rightmost digit cell; for example 345 in style 0 gives d=3 and sx=dx+16,
        // and each later digit is drawn 8 pixels further left.
        int sx = dx+(d-1)*fs;
        // Draws from the last digit to the first; the loop stops when one digit is left, and the
        // line after it draws that digit.
        while (value / 10 > 0) 
        {
           drawDigit(x, sx,dy,value %10,style);
            value /= 10;
           sx-=fs;
        }
        // Only positive or zero values reach this line with a single digit left; a negative value
        // would index the digit image with a negative number.
        if(value<10) drawDigit(x, sx,dy,value,style);
    }

     public void drawDigit(Graphics x, int sx, int sy, int val, int style)
    {
       if(style==0) x.drawImage(bulletIcons[val],sx,sy,Graphics.TOP|Graphics.LEFT);   
        if(style==2){
          // The small strip holds digits side by side, 12 pixels each; the clip shows one cell and
          // the image is shifted left by 12*val to bring that digit into it.
          x.setClip(sx,sy,12,21);
          x.drawImage(hookImage,sx-12*val,sy,Graphics.TOP|Graphics.LEFT);
          x.setClip(0,0,screenWidth,screenHeight);
    
        }
      
                       if(style==1){
          // Same as the small strip but with 15-pixel cells; for example digit 4 draws the strip
          // at sx-60.
          x.setClip(sx,sy,15,26);
          x.drawImage(chainImage,sx-15*val,sy,Graphics.TOP|Graphics.LEFT);
          // Clears the clip back to the full screen so later drawing is not cut to one digit's
          // cell.
          x.setClip(0,0,screenWidth,screenHeight);
        }
        
    }

    /**
     * Puts an effect into the first free slot; when the slot at index len-1
     * is reached first, that slot is reused.
     * @param type Effect type
     * @param val  Effect value
     * @param len  Number of slots to search
     * @return index of the used slot plus one
     */
    public int addEffect(int type, int val, int len) {
        int added = 0;
        // A free slot ahead of len-1 is always taken first; the slot at len-1 is overwritten only
        // when every slot before it is in use.
        for(int i=0; i<effects.length; i++) {
            if (effects[i][0] == 0) { 
                effects[i][0] = 1; 
                effects[i][1] = type;
                effects[i][2] = val;
                effects[i][3] = 0; // reset display ticks
                added = i; 
                break; 
            }
            // Reuses this slot but keeps its old type, so a reused slot shows the new value under
            // the earlier icon. With len of 0 or above the array length no slot is reused, and the
            // method returns 1 even though nothing was stored.
            if (i == len-1) 
            { 
                effects[i][2] = val; 
                effects[i][3] = 0; // reset display ticks
                added = i; 
                break; 
            }
        }
        // Returns 1 more than the slot index, so slot 0 is reported as 1.
        return added + 1;
    }

 
   
    
    public void paintEffects(Graphics x)
    {
        for(int i=0; i<effects.length; i++) {
        	// Active slot
            if (effects[i][0] == 1) {
                int type = effects[i][1];
               x.drawImage(crosshairImages[type], screenWidth - 30, 40 + i * 40, Graphics.TOP | Graphics.LEFT);
                    // Draw Level Indicator
                              x.drawImage(arrowImage, screenWidth - 30 - 24, 40 + i * 40 + 23, Graphics.TOP | Graphics.LEFT);
                         
                              x.drawImage(kImage1, screenWidth - 30 - 24 + 1,40 + i * 40 + 23+1, Graphics.TOP | Graphics.LEFT);
                              // Uses integer division, so the step per point is 12 for type 0
                              // (48/4) and 4 for type 1 (48/10); for example a value of 3 of type
                              // 1 gives a 12-pixel bar.
                              int barw = effects[i][2] * (48/effectMaxValues[type]);
                              if(barw>48) barw = 48;
                              // The clip grows from the right edge of the 48-pixel track, so a
                              // shorter bar stays right-aligned.
                              x.setClip(screenWidth - 30 - 24 + 1+(48-barw), 40 + i * 40 + 23+1, barw, 3);
                             
                            x.drawImage(targetImage, screenWidth - 30 - 24 + 1,40 + i * 40 + 23+1, Graphics.TOP | Graphics.LEFT);
                              x.setClip(0, 0, screenWidth, screenHeight);
                                    
                // A slot whose value is zero is freed when its tick counter reaches 5; any other
                // slot is freed once the counter goes past 20, so it stays on screen for about 21
                // paints.
                if (effects[i][2] == 0 && effects[i][3]==5) { effects[i][3] = 0; effects[i][0] = 0; }
                else { effects[i][3]++; if(effects[i][3]>20) { effects[i][3] = 0; effects[i][0] = 0; }}
            }
        }
    }

    public void drawAnimatedIcon(Graphics x, int side)
    {

        int bx = 0, by = 0;
        int dx = 0, dy = 0;

        // Side 0 draws at the bottom left and side 1 at the bottom right, with room for a
        // 20-pixel-wide icon; side must be 0 or 1 to index frameSprites.
        if (side == 0)
        {
            bx = 2;
            by = screenHeight - 22;
        }
        else
        {
            bx = screenWidth - 2 - 20;
            by = screenHeight - 22;
        }
       

        if (side == 0)
        {
            if (heroIndex == 0)
            {
                // Sequence 2,3,4,3 loops the idle animation one frame per paint. Any nonzero
                // heroIndex or confirmStep is used directly as the frame index, so it must be
                // below 5.
                int[] seq =
                {
                    2,3,4,3
                };
                x.drawImage(frameSprites[side][seq[animIndexA]], bx, by, Graphics.TOP | Graphics.LEFT);

                animIndexA++;
                if (animIndexA > 3) animIndexA = 0;
            }
            else
            {
                x.drawImage(frameSprites[side][heroIndex], bx, by, Graphics.TOP | Graphics.LEFT);
            }
        }

        else
        {
            if (confirmStep == 0)
            {
                int[] seq =
                {
                    2,3,4,3
                };


                x.drawImage(frameSprites[side][seq[animIndexB]], bx, by, Graphics.TOP | Graphics.LEFT);

                animIndexB++;
                if (animIndexB > 3) animIndexB = 0;
            }

            else
            {
                x.drawImage(frameSprites[side][confirmStep], bx, by, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Slides the panel in, then draws it; panelKind picks the icon row and the tip text. heroCount grows
     * by 10 each frame, so heroBaseY moves -102, -92, -72, -42, -2, 48, then 108, which is clamped
     * to 60. Resetting heroCount on arrival lets the slide-out start slowly again.
     */
    public void drawPanel(Graphics g, int panelKind) {
        if (confirmStep == 0) {
            if (heroBaseY != 60) {
                heroCount += 10;
                heroBaseY += heroCount;
                if (heroBaseY > 60) {   //控制对话上下高度
                    heroBaseY = 60;
                    heroCount = 0;
                }
            }
        }

        // 底部细长条
        for (int stripIndex = 0; stripIndex < heroBaseY / 21 + 1; stripIndex++) {
            // Fills the gap above the panel with 21-pixel strips up to the top of the screen. At
            // heroBaseY 60 this draws 60/21+1 = 3 strips at y 42, 21 and 0.
            g.drawImage(overlayImage, (screenWidth - panelImage.getWidth()) / 2 + 4, heroBaseY - 18 - stripIndex * 21, 0);
            g.drawImage(overlayImage, (screenWidth - panelImage.getWidth()) / 2 + 184, heroBaseY - 18 - stripIndex * 21, 0);
        }

        // 绘制框
        g.drawImage(panelImage, (screenWidth - panelImage.getWidth()) / 2, heroBaseY, 0);

        // Row panelKind holds up to eight anKFrames indexes, and -1 leaves that cell empty. No row is
        // longer than 8, so cellIndex/8 is always 0 and the icons stay on one line.
        int[][] iconIndex = {
            {-1, -1, -1, 0, 22, -1, -1, -1},
            {-1, 5, 22, 27, 4, 26, 6, 22},
            {-1, -1, 5, 22, 27, 2, 22},
            {-1, -1, -1, 29, 22, -1, -1, -1}
        };

        // These three icons are drawn in the top row of every panel, whatever panelKind is.
        int[] level = {23, 24, 25};
        for (int cellIndex = 0; cellIndex < level.length; cellIndex++) {
            g.drawImage(anKFrames[level[cellIndex]], (screenWidth - panelImage.getWidth()) / 2 + 20 + cellIndex * 20, heroBaseY + 14, 0);
        }

        for (int cellIndex = 0; cellIndex < iconIndex[panelKind].length; cellIndex++) {
            if (iconIndex[panelKind][cellIndex] != -1) {
                g.drawImage(anKFrames[iconIndex[panelKind][cellIndex]], (screenWidth - panelImage.getWidth()) / 2 + 20 + cellIndex % 8 * 20, heroBaseY + 36 + cellIndex / 8 * 20, 0);
            }
        }

        // 绘制文本
        g.setColor(255, 255, 255);
        g.drawString(tipTexts[panelKind], (screenWidth - panelImage.getWidth()) / 2 + 20, heroBaseY + 72, 0);

        drawAnimatedIcon(g, 1);

        // The slide-out accelerates the same way as the slide-in. The shot is only set up once
        // heroBaseY is back at -102, so it starts after the panel has left the screen.
        if (confirmStep == 1) {
            heroCount += 10;
            heroBaseY -= heroCount;
            if (heroBaseY < -102) {
                heroBaseY = -102;
                heroCount = 0;

                // 面板收起后按 fightType 初始化子弹
                switch (fightType) {
                // Every fightType places the shot 9 pixels left of and 80 pixels above the player,
                // in world coordinates. The types differ only in the grabSlots values.
                case 0:
                    bulletActive = true;
                    bulletStep = 0;
                    bulletFromPlayer = false;
                    bulletX = playerX - 9 + cameraX;
                    bulletY = playerY - 50 - 30 + cameraY;
                    grabSlots[0] = 0;
                    bulletFire = 0;
                    byteIndex = 0;
                    bulletBlocked = false;
                    break;
                case 1:
                    bulletActive = true;
                    bulletStep = 0;
                    bulletFromPlayer = false;
                    bulletX = playerX - 9 + cameraX;
                    bulletY = playerY - 50 - 30 + cameraY;
                    grabSlots[0] = 5;
                    byteIndex = 0;
                    bulletFire = 0;
                    bulletBlocked = false;
                    break;
                case 2:
                    bulletActive = true;
                    bulletStep = 0;
                    bulletFromPlayer = false;
                    bulletX = playerX - 9 + cameraX;
                    bulletY = playerY - 50 - 30 + cameraY;
                    // Only this case writes grabSlots[1]. The other cases leave it as it was.
                    grabSlots[0] = 5;
                    grabSlots[1] = 2;
                    byteIndex = 0;
                    bulletFire = 0;
                    bulletBlocked = false;
                    break;
                case 3:
                    bulletActive = true;
                    bulletStep = 0;
                    bulletFromPlayer = false;
                    bulletX = playerX - 9 + cameraX;
                    bulletY = playerY - 50 - 30 + cameraY;
                    grabSlots[0] = 10;
                    bulletFire = 0;
                    byteIndex = 0;
                    bulletBlocked = false;
                    break;
                }
            }
        }
    }

    /**
     * bonusTable columns: [0] active, [1],[2] world position of the bottom edge, [3] which sprite
     * set to use, [4] 0/1 blink frame, [5] countdown step 0..4, [6] ticks within the step.
     */
    public void drawSoldiers(Graphics g) {
        for (int i = 0; i < bonusTable.length; i++) {
            if (bonusTable[i][0] == 1) {
                if (bonusTable[i][3] == 1) {
                    g.drawImage(blinkOn[bonusTable[i][4]],
                        bonusTable[i][1] - cameraX,
                        bonusTable[i][2] - cameraY - blinkOn[bonusTable[i][4]].getHeight(),
                        0);
                    // The frame is flipped after drawing, so the clip below uses the other frame's
                    // height. The two frames therefore need equal heights for the countdown to
                    // stay still.
                    bonusTable[i][4] = 1 - bonusTable[i][4]; // 切换动画
                } else {
                    g.drawImage(blinkOff[bonusTable[i][4]],
                        bonusTable[i][1] - cameraX,
                        bonusTable[i][2] - cameraY - blinkOff[bonusTable[i][4]].getHeight(),
                        0);
                    bonusTable[i][4] = 1 - bonusTable[i][4]; // 切换动画
                }

                // The 8x13 clip shows one 9-pixel cell of creditImage. Shifting the image by
                // 9*(4-[5]) shows cell 4 first and steps down to cell 0 as [5] rises.
                g.setClip(bonusTable[i][1] - cameraX + 4,
                    bonusTable[i][2] - cameraY - blinkOn[bonusTable[i][4]].getHeight() - 15,
                    8, 13);

                g.drawImage(creditImage,
                    bonusTable[i][1] - cameraX + 4 - 9 * (4 - bonusTable[i][5]),
                    bonusTable[i][2] - cameraY - blinkOn[bonusTable[i][4]].getHeight() - 15,
                    0);

                // Restores the full-screen clip so later drawing is not cut off.
                g.setClip(0, 0, screenWidth, screenHeight);

                bonusTable[i][6]++;
                // [5] advances once every 5 frames, so the countdown takes 25 frames before the
                // soldier goes away.
                if (bonusTable[i][6] > 4) {
                    bonusTable[i][6] = 0;
                    bonusTable[i][5]++;
                }
                if (bonusTable[i][5] > 4) {
                    bonusTable[i][0] = 0;
                    // The explosion goes into the first free dropQueue slot, 15 pixels right of
                    // the soldier. If all 10 slots are busy, no explosion is made.
                    for (int j = 0; j < dropQueue.length; j++) {
                        if (dropQueue[j][0] == 0) {
                            dropQueue[j][0] = 1;
                            dropQueue[j][1] = bonusTable[i][1] + 15;
                            dropQueue[j][2] = bonusTable[i][2];
                            dropQueue[j][3] = 0;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * dropQueue columns: [0] active, [1],[2] world position of the bottom center, [3] frame 0..4.
     */
    public void drawExplosions(Graphics g) {
        for (int i = 0; i < dropQueue.length; i++) {
            if (dropQueue[i][0] == 1) {
                g.drawImage(baoFrames[dropQueue[i][3]],
                    dropQueue[i][1] - cameraX - baoFrames[dropQueue[i][3]].getWidth() / 2,
                    dropQueue[i][2] - cameraY - baoFrames[dropQueue[i][3]].getHeight(), 0);

                dropQueue[i][3]++;

                // The frame is clamped back to 4 so the baoFrames lookups in the hit test below
                // stay inside the 5-element array on the last frame.
                if (dropQueue[i][3] > 4) {
                    dropQueue[i][0] = 0;
                    dropQueue[i][3] = 4;
                }

                // 碰撞检测
                if (dropQueue[i][1] - cameraX + baoFrames[dropQueue[i][3]].getWidth() / 2 > playerX - 10
                    && dropQueue[i][1] - cameraX - baoFrames[dropQueue[i][3]].getWidth() / 2 < playerX + 10

                    && dropQueue[i][2] - cameraY > playerY - 20
                    && dropQueue[i][2] - cameraY - 20 < playerY

                    && dropQueue[i][3] < 3
                    && animState != 27 && animState != 26
                    && !specialAttacking && !dying && !confirmOpen) {

                    // 被炸
                    if (facing == 2 || facing == 6) {
                        animState = 27;
                    }
                    if (facing == 3 || facing == 7) {
                        animState = 26;
                    }
                    health -= 8;
                    actionFrame = 0;
                    transitioning = false;
                    attackLocked = false;
                }

                // The same early frames also go to handleHits, at screen coordinates.
                if (dropQueue[i][3] < 3) {
                    handleHits(dropQueue[i][1] - cameraX, dropQueue[i][2] - cameraY);
                }
            }
        }
    }

    //画背景
    public void drawBackground2(Graphics g) {

        // hero decides which side each image slides in from. The same mapWidth offset moves
        // the images toward each other from opposite edges.
        if (hero == 0) {
            g.drawImage(backgroundNear, mapWidth + cameraTimer, 60 + cameraShake, 0);
            g.drawImage(backgroundFar, -mapWidth - cameraTimer, 160 - cameraShake, 0);
            g.drawImage(progressImages[0], -mapWidth - cameraTimer, 160 - cameraShake, 0);
            g.drawImage(progressImages[1], mapWidth + cameraTimer + 240 - progressImages[1].getWidth() - 4, 60 + cameraShake, 0);
        } else {
            g.drawImage(backgroundFar, -mapWidth + cameraTimer, 60 + cameraShake, 0);
            g.drawImage(backgroundNear, mapWidth - cameraTimer, 160 - cameraShake, 0);
            g.drawImage(progressImages[0], mapWidth - cameraTimer + 240 - progressImages[0].getWidth() - 4, 160 - cameraShake, 0);
            g.drawImage(progressImages[1], -mapWidth + cameraTimer, 60 + cameraShake, 0);
        }

        // The slide speeds up by 20 each frame: mapWidth goes 240, 220, 180, 120, 40, then 0. The
        // text is only drawn once it reaches 0.
        if (mapWidth != 0) {
            mapHeight += 20;
            mapWidth -= mapHeight;
            if (mapWidth < 0) {
                mapWidth = 0;
            }
        }

        if (mapWidth == 0) {
            if (!bookEnd) {
                // 首字符 "0"/"1" 决定文本位置
                if (bossDialogues[stage][hero][bookPage].substring(0, 1).equals("0")) {
                    if (hero == 0) {     //朝左，朝右
                        cameraLimitX = 70;
                        cameraLimitY = 190;
                    } else {
                        cameraLimitX = 30;
                        cameraLimitY = 190;
                    }
                }
                if (bossDialogues[stage][hero][bookPage].substring(0, 1).equals("1")) {
                    if (hero == 0) {
                        cameraLimitX = 30;
                        cameraLimitY = 90;
                    } else {
                        cameraLimitX = 70;
                        cameraLimitY = 90;
                    }
                }
                g.setColor(255, 255, 255);
                if (bossDialogues[stage][hero][bookPage].substring(0, 1).equals("1")
                    || bossDialogues[stage][hero][bookPage].substring(0, 1).equals("0")) {
                    g.drawString(bossDialogues[stage][hero][bookPage].substring(1, bossDialogues[stage][hero][bookPage].length()), cameraLimitX, cameraLimitY, 0);
                } else {
                    g.drawString(bossDialogues[stage][hero][bookPage], cameraLimitX, cameraLimitY, 0);
                }
            } else {
                // Closing sequence: first cameraShake rises 20, 40, then 50, which moves both
                // image rows apart. Only after that does the portrait phase begin.
                if (!cameraFollow) {
                    if (cameraShake != 50) {
                        cameraShake += 20;
                        if (cameraShake > 50) {
                            cameraShake = 50;
                        }
                    } else {
                        cameraFollow = true;
                    }
                } else {
                    // 上移出现
                    g.drawImage(iconStrip[portraitIndex], (screenWidth - iconStrip[portraitIndex].getWidth()) / 2 + 3, portraitY, 0);
                    // The portrait index goes 0 to 2 while it rises 180, 90, then -0, which is
                    // clamped to 2. The last image then stays shown.
                    if (portraitIndex != 2) {
                        portraitIndex++;
                        portraitY -= 90;
                        if (portraitIndex > 2) {
                            portraitIndex = 2;
                        }
                        if (portraitY < 2) {
                            portraitY = 2;
                        }
                    }

                    panelWidth += 30;
                    cameraTimer += 120;
                    fadeAlpha -= 50;

                    if (panelWidth > 60) {
                        panelWidth = 60;
                    }
                    if (cameraTimer > 240) {
                        cameraTimer = 240;
                    }

                    // fadeAlpha goes 150, 100, 50, 0 over three frames. Reaching 0 ends the bonus
                    // stage and switches to boss mode.
                    if (fadeAlpha < 0) {
                        fadeAlpha = 0;
                        bonusStage = false;
                        bossFightStarted = true;
                    }
                }
            }
        }
    }

    //画对话
    public void drawDialogLine(Graphics g) {
        //识别方向
        if (messageTable[hero][attackType][attackTimer * 2].substring(0, 1).equals("0")) {
            enemyX = playerX - 14;
            enemyY = playerY - 40 + 5;
            // The animation only restarts when the side changes. Further pages on the same side
            // show their text at once.
            if (facingLeft == false) {
                animFrame = 0;
                facingLeft = true;
            }
        }
        if (messageTable[hero][attackType][attackTimer * 2].substring(0, 1).equals("1")) {
            enemyX = comboCount + 14;
            enemyY = cursorIndex + 5;
            if (facingLeft == true) {
                animFrame = 0;
                facingLeft = false;
            }
        }

        int shadowY;
        if (enemyX == playerX - 14) {   //左
            if (hero == 1 && attackType == 1 && stage == 2) {
                // In this one case the left speaker uses the other frame set, shifted 100 pixels
                // left.
                g.drawImage(enemyAttackFrames[animFrame], enemyX - 100, enemyY - idleFrames[animFrame].getHeight(), 0);
                // The name is shadowY, but it holds the X where the frame was drawn. The text is
                // placed 10 pixels right of it.
                shadowY = enemyX - 100;
            } else {
                g.drawImage(idleFrames[animFrame], enemyX, enemyY - idleFrames[animFrame].getHeight(), 0);
                shadowY = enemyX;
            }
        } else {
            if (hero == 1 && attackType == 1 && stage == 2) {
                g.drawImage(idleFrames[animFrame], enemyX - enemyAttackFrames[animFrame].getWidth() + 130, enemyY - enemyAttackFrames[animFrame].getHeight(), 0);
                shadowY = enemyX - enemyAttackFrames[animFrame].getWidth() + 130;
            } else {
                g.drawImage(enemyAttackFrames[animFrame], enemyX - enemyAttackFrames[animFrame].getWidth(), enemyY - enemyAttackFrames[animFrame].getHeight(), 0);
                shadowY = enemyX - enemyAttackFrames[animFrame].getWidth();
            }
        }

        // Text only appears once the 4-frame open animation has reached its last frame.
        if (animFrame == 3) {
            // 每次绘制两行文本
            g.setColor(0);
            // The loop stops early when a page has only one line. i%2 puts the second line 18
            // pixels lower.
            for (int i = attackTimer * 2; i < attackTimer * 2 + 2 && i < messageTable[hero][attackType].length; i++) {
                // 检查是否需要在开头删削朝向标志
                if (messageTable[hero][attackType][i].substring(0, 1).equals("0")
                    || messageTable[hero][attackType][i].substring(0, 1).equals("1")) {
                    // 有标志：从第二个字符开始
                    g.drawString(messageTable[hero][attackType][i].substring(1, messageTable[hero][attackType][i].length()),
                        shadowY + 10,
                        5 + enemyY - idleFrames[animFrame].getHeight() + 15 + i % 2 * 18,
                        0);
                } else {
                    // 没有标志：直接输出文本
                    g.drawString(messageTable[hero][attackType][i],
                        shadowY + 10,
                        5 + enemyY - idleFrames[animFrame].getHeight() + 15 + i % 2 * 18,
                        0);
                }
            }
        }

        // Stays at 3 after the opening, so the frame and text remain until the side changes.
        animFrame++;
        if (animFrame > 3) {
            animFrame = 3;
        }
    }

    public void drawTraps(Graphics g) {
        // Maps the 6-step cycle in levelMap[j][3] to daoFrames 0,1,2,3,1,2, a back-and-forth loop
        // over 4 images.
        int[] daoCycle = {
            0, 1, 2, 3, 1, 2
        };
        for (int j = 0; j < levelMap.length; j++) {
            // levelMap columns: [0] active, [1],[2] world position of the bottom edge, [3] cycle
            // step 0..5, [4] must be 0 for the item to show.
            if (levelMap[j][0] == 1 && levelMap[j][4] == 0) {
                g.drawImage(daoFrames[daoCycle[levelMap[j][3]]],
                    levelMap[j][1] - cameraX,
                    levelMap[j][2] - cameraY - daoFrames[daoCycle[levelMap[j][3]]].getHeight(),
                    0);

                // 碰撞检测
                if (!blocked && !specialAttacking
                    && levelMap[j][1] - cameraX + daoFrames[daoCycle[levelMap[j][3]]].getWidth() > playerX - 10
                    && levelMap[j][1] - cameraX < playerX + 10
                    && levelMap[j][2] - cameraY > playerY - 20
                    && levelMap[j][2] - cameraY - 20 < playerY
                    && cameraMode == 0) {

                    // 计入物品栏
                    if (hero == 1) {
                        slots[10][0] = 10;
                        slots[10][1] = slots[10][1] + 1;
                    } else {
                        slots[11][0] = 11;
                        slots[11][1] = slots[11][1] + 1;
                    }

                    // trapHit makes the pose reset and the delete flag happen only on the first
                    // pickup. Later pickups only add to the count.
                    if (!trapHit) {
                        delete = true;      // 刀碰撞后
                        trapHit = true;
                        transitioning = false;
                        if (facing == 3 || facing == 7) {
                            animState = 0;
                        }
                        if (facing == 2 || facing == 6) {
                            animState = 1;
                        }
                        actionFrame = 0;
                    }

                    // 移除该物品
                    levelMap[j][0] = 0;
                }

                // 动画帧更新
                levelMap[j][3]++;
                if (levelMap[j][3] > 5) {
                    levelMap[j][3] = 0;
                }
            }
        }
    }

    //画Boss
    public void drawBoss(Graphics g) {
        // bossSpawns columns: [0] active, [1],[2] world position, [3] kind (only 3 is drawn), [4]
        // effect on, [5] effect frame 0..8.
        for (int i = 0; i < bossSpawns.length; i++) {
            if (bossSpawns[i][0] == 1) {
                switch (bossSpawns[i][3]) {
                case 3:
                    g.drawImage(bossImage, bossSpawns[i][1] - cameraX, bossSpawns[i][2] - cameraY, 0);

                    if (bossSpawns[i][4] == 1) {
                        // The number of segments grows with the frame, from 3 up to 11, each
                        // overlapping the last by a third of its width. Odd segments jitter by
                        // random.nextInt()%6, which is between -5 and 5.
                        for (int k = 0; k < bossSpawns[i][5] + 3; k++) {
                            g.drawImage(trapBeamFrames[bossSpawns[i][5]],
                                50 + bossSpawns[i][1] - cameraX + k * (trapBeamFrames[bossSpawns[i][5]].getWidth() * 2 / 3),
                                k % 2
                                * (random.nextInt() % 6)
                                + bossSpawns[i][2] - cameraY
                                + 22 - trapBeamFrames[bossSpawns[i][5]].getHeight(),
                                0);
                        }

                        // 碰撞检测
                        if (playerX + 10 > 50 + bossSpawns[i][1] - cameraX
                            && playerX - 10 < 350 + bossSpawns[i][1] - cameraX
                            && playerY - 15 > bossSpawns[i][2] - cameraY
                            && playerY - 35 < bossSpawns[i][2] - cameraY + 18
                            && !gameOver) {

                            gameOver = true;
                            bossY = -200;
                            bossState = 0;
                            gameOverHoldFrames = 0;
                        }

                        bossSpawns[i][5]++;
                        if (bossSpawns[i][5] > 8) {
                            bossSpawns[i][5] = 0;
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

    public void drawEnemies2(Graphics g) {
        // bulletTable columns: [0] active, [1],[2] world position, [3] animation index into
        // animator.frames, [4] frame, [5] must be 1 to draw.
        for (int i = 0; i < bulletTable.length; i++) {
            if (bulletTable[i][0] == 1 && bulletTable[i][5] == 1) {
                dialog.drawFrame(g, cloudImage, sImage, bulletTable[i][1] - cameraX, bulletTable[i][2] - cameraY, bulletTable[i][3], bulletTable[i][4]);

                // 动画帧更新
                bulletTable[i][4]++;

                // 判定动画是否结束
                if (bulletTable[i][4] > dialog.frames[bulletTable[i][3]].length - 1) {
                    // Animation 1 holds its last frame. Animation 0 leads into 3. Animations 2 and
                    // 3 deactivate the entry when they end.
                    if (bulletTable[i][3] == 1) {
                        bulletTable[i][4] = dialog.frames[bulletTable[i][3]].length - 1;
                    } else {
                        bulletTable[i][4] = 0;

                        if (bulletTable[i][3] == 0) {
                            bulletTable[i][3] = 3;
                        } else {
                            if (bulletTable[i][3] == 3 || bulletTable[i][3] == 2) {
                                // 停止更新
                                bulletTable[i][0] = 0;
                            }
                        }
                    }
                }

                // 碰撞检测
                if (bulletTable[i][4] == 2 && bulletTable[i][3] < 2
                    && bulletTable[i][1] - cameraX + 37 > playerX - 10
                    && bulletTable[i][1] - cameraX < playerX + 10
                    && bulletTable[i][2] - cameraY > playerY - 20
                    && bulletTable[i][2] - cameraY - 63 < playerY
                    && animState != 27 && animState != 26) {

                    if (facing == 2 || facing == 6) {
                        animState = 27;
                    }
                    if (facing == 3 || facing == 7) {
                        animState = 26;
                    }

                    health -= 6;
                    actionFrame = 0;
                    transitioning = false;
                    attackLocked = false;
                }

            }
        }
    }

    // 画箭
    public void drawArrows(Graphics g) {
        // arrows columns: [0] active, [1],[2] world position of the top-left, [3] 0/1 frame, [4]
        // direction (0 is left), [5] speed. The hit box is 81x13.
        for (int i = 0; i < arrows.length; i++) {
            if (arrows[i][0] == 1) {
                drawBubble(g, arrows[i][1] - cameraX, arrows[i][2] - cameraY, arrows[i][3], arrows[i][4]);

                if (arrows[i][1] - cameraX + 81 > playerX - 10
                    && arrows[i][1] - cameraX < playerX + 10

                    && arrows[i][2] - cameraY + 13 > playerY - 20
                    && arrows[i][2] - cameraY < playerY) {
                    // A hit always removes the arrow. Damage is only dealt if the player is not
                    // already in hurt pose 18/19 and not in an end or confirm state.
                    if (animState != 19 && animState != 18 && !specialAttacking && !dying && !confirmOpen) {
                        //受伤
                        if (facing == 2 || facing == 6) {
                            animState = 19;
                        }
                        if (facing == 3 || facing == 7) {
                            animState = 18;
                        }
                        health -= 8;
                        actionFrame = 0;
                        transitioning = false;
                        attackLocked = false;
                    }
                    arrows[i][0] = 0;
                }

                // 切换箭的动画帧
                arrows[i][3] = 1 - arrows[i][3];

                // 按方向水平加速移动并下落
                if (arrows[i][4] == 0) {
                    // The speed grows by 5 each frame, so x moves 5, 15, 30, 50 from the start.
                    // The arrow also falls 10 pixels per frame.
                    arrows[i][5] = arrows[i][5] + 5;
                    arrows[i][1] = arrows[i][1] - arrows[i][5];
                } else {
                    arrows[i][5] = arrows[i][5] + 5;
                    arrows[i][1] = arrows[i][1] + arrows[i][5];
                }
                arrows[i][2] = arrows[i][2] + 10;

                // An arrow that falls below the player's line is taken away there, so arrows never
                // pass under the player.
                if (arrows[i][2] - cameraY > playerY) {
                    arrows[i][2] = playerY + cameraY;
                    arrows[i][0] = 0;
                }
                if (arrows[i][1] - cameraX > screenWidth
                    || arrows[i][1] - cameraX + 81 < 0) {
                    arrows[i][0] = 0;
                }
            }
        }
    }

    public void drawNoDevice(Graphics g) {
        g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2, (screenHeight - dialogBackground.getHeight()) / 2, 0);
        g.setColor(255, 255, 255);
        g.drawString("无装备", (screenWidth - dialogBackground.getWidth()) / 2 + 18, (screenHeight - dialogBackground.getHeight()) / 2 + 18, 0);
        drawAnimatedIcon(g, 0);
    }

    public void drawPurchaseSuccess(Graphics g) {
        g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2, (screenHeight - dialogBackground.getHeight()) / 2, 0);
        g.setColor(255, 255, 255);
        g.drawString("购买成功", (screenWidth - dialogBackground.getWidth()) / 2 + 37, (screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
    }

    /**
     * buyFlag makes the chosen card's effect apply once. The box itself is drawn on every call.
     */
    public void drawUseItem(Graphics g) {
        if (buyFlag) {
            // Only card kinds 0 to 11 have an effect. Other values change nothing and show the
            // plain completion text.
            switch (cardTable[cursorRow + cardOffset][0]) {
            case 0:
                selectedItem = 4;
                itemCountC = cardTable[cursorRow + cardOffset][1];
                break;
            case 1:
                selectedItem = 0;
                break;
            case 2:
                selectedItem = 5;
                itemCountD = 1;
                break;
            case 3:
                selectedItem = 1;
                break;
            case 4:
                selectedItem = 3;
                break;
            case 5:
            case 6:
                gunAmmo = 20;
                break;
            case 7:
                itemCountB = 10;
                break;
            case 8:
            case 9:
                selectedItem = 2;
                break;
            case 10:
                // Healing is capped at 100. For example, 80 + 40 gives 100, not 120.
                health += 40;
                if (health > 100) {
                    health = 100;
                }
                break;
            case 11:
                health += 55;
                if (health > 100) {
                    health = 100;
                }
                break;
            }
            // Equipment kinds set forceBuy, so the box shows the current weapon name instead of
            // the completion text. This method never sets forceBuy back to false.
            switch (cardTable[cursorRow + cardOffset][0]) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 9:
                forceBuy = true;
                break;
            }
            buyFlag = false;
        }
        g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2, (screenHeight - dialogBackground.getHeight()) / 2, 0);
        g.setColor(255, 255, 255);
        if (forceBuy) {
            g.drawString("当前武器：" + itemNames[cardTable[cursorRow + cardOffset][0]], (screenWidth - dialogBackground.getWidth()) / 2 + 8, (screenHeight - dialogBackground.getHeight()) / 2 + 23, 0);
        } else {
            g.drawString("使用完成", (screenWidth - dialogBackground.getWidth()) / 2 + 37, (screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
        }
    }

    /**
     * The message is split over two lines, 25 pixels apart, to fit inside the dialog box.
     */
    public void drawShopPrompt(Graphics g) {
        g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2, (screenHeight - dialogBackground.getHeight()) / 2, 0);
        g.setColor(255, 255, 255);
        g.drawString("弹药用完进", (screenWidth - dialogBackground.getWidth()) / 2 + 23, (screenHeight - dialogBackground.getHeight()) / 2 + 13, 0);
        g.drawString("入商店购买", (screenWidth - dialogBackground.getWidth()) / 2 + 23, (screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
    }

	/**
	 * All dialogs are centred on dialogBackground. The cursor moves 40 pixels per choice, so
	 * choice 0 points at the first option and choice 1 at the second.
	 */
	public void paintUseConfirm(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("是否使用？", (screenWidth - dialogBackground.getWidth()) / 2 + 20 + 18,
				(screenHeight - dialogBackground.getHeight()) / 2 + 13, 0);
		g.drawString("是      否", (screenWidth - dialogBackground.getWidth()) / 2 + 15 + 33,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
		g.drawImage(cursorImage[0],
				(screenWidth - dialogBackground.getWidth()) / 2 + 3 + confirmChoice * 40 + 33, (screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
	}

	public void paintSaveConfirm(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("保存记录？", (screenWidth - dialogBackground.getWidth()) / 2 + 20 + 18,
				(screenHeight - dialogBackground.getHeight()) / 2 + 13, 0);
		g.drawString("是      否", (screenWidth - dialogBackground.getWidth()) / 2 + 15 + 33,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
		g.drawImage(cursorImage[0],
				(screenWidth - dialogBackground.getWidth()) / 2 + 3 + saveChoice * 40 + 33, (screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
	}

	public void paintNoSaveRecord(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("无保存记录", (screenWidth - dialogBackground.getWidth()) / 2 + 32,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintSaveSuccess(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("保存成功", (screenWidth - dialogBackground.getWidth()) / 2 + 37,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintBuyConfirm(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("是否购买？", (screenWidth - dialogBackground.getWidth()) / 2 + 20 + 18,
				(screenHeight - dialogBackground.getHeight()) / 2 + 13, 0);
		g.drawString("是      否", (screenWidth - dialogBackground.getWidth()) / 2 + 15 + 33,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
		g.drawImage(cursorImage[0],
				(screenWidth - dialogBackground.getWidth()) / 2 + 3 + buyChoice * 40 + 33, (screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
	}

	public void paintNotEnoughMoney(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("金钱不足", (screenWidth - dialogBackground.getWidth()) / 2 + 37,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintOverweight(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("装备携带超限", (screenWidth - dialogBackground.getWidth()) / 2 + 23,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintPutIntoBag(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("放入装备包", (screenWidth - dialogBackground.getWidth()) / 2 + 23,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintSkillUse(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("<技>键使用", (screenWidth - dialogBackground.getWidth()) / 2 + 23,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	/**
	 * Clips an 81x13 strip. dir selects which 13-pixel row of the bubble sheet is shown.
	 */
	public void drawBubble(Graphics g, int x, int y, int dir, int type) {
		if (type == 0) {
			g.setClip(x, y, 81, 13);
			g.drawImage(bubbleLeft, x, y - dir * 13, 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		} else {
			g.setClip(x, y, 81, 13);
			g.drawImage(bubbleRight, x, y - dir * 13, 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	// Moves each flying item along its arc; when it lands on an entity or platform it is
	// turned into an entry of the drop queue.
	public void paintBubbles(Graphics g) {
		for (int i = 0; i < bubbles.length; i++) {
			if (bubbles[i][0] == 1) {
				drawDirectionalIcon(g, bubbles[i][1] - cameraX - bubbles[i][7], bubbles[i][2] - cameraY, bubbles[i][3],
						bubbles[i][4]);
				bubbles[i][3] = 1 - bubbles[i][3];
				if (bubbles[i][4] == 0) {
					bubbles[i][7] = bubbles[i][7] + 10;
					// The item rises 10 pixels per frame until it has covered half of ([1] - [5]),
					// then falls 10 pixels per frame. Because [7] grows by 10 per frame, a gap of
					// 100 gives 5 frames up, then descent.
					if ((bubbles[i][1] - bubbles[i][5]) / 2 > bubbles[i][7]) {
						bubbles[i][2] = bubbles[i][2] - 10;
					} else {
						bubbles[i][2] = bubbles[i][2] + 10;
					}
				} else {
					bubbles[i][7] = bubbles[i][7] - 10;
					if ((bubbles[i][1] - bubbles[i][5]) / 2 < bubbles[i][7]) {
						bubbles[i][2] = bubbles[i][2] - 10;
					} else {
						bubbles[i][2] = bubbles[i][2] + 10;
					}
				}
				boolean landedOnEntity = false;
				if (!landedOnEntity) {
					// This checks for a landing on an entity first. Once a landing is found, landedOnEntity
					// skips the platform scan, so an item settles only once.
					for (int j = 0; j < entities.length; j++) {
						if (isVisible(entities[j][1] - cameraX + entities[j][7] + 20,
								entities[j][1] - cameraX + entities[j][7] - 20, entities[j][2] - cameraY, entities[j][2] - cameraY - 50)) {
							if (entities[j][1] + entities[j][7] + 10 > bubbles[i][1] - bubbles[i][7]
									&& entities[j][1] + entities[j][7] - 10 < bubbles[i][1] - bubbles[i][7]) {
								if (entities[j][2] + bobOffset >= bubbles[i][2]
										&& entities[j][2] + bobOffset - 50 <= bubbles[i][2]) {
									bubbles[i][0] = 0;
									bubbles[i][2] = entities[j][2];
									landedOnEntity = true;
									break;
								}
							}
						}
					}
				}
				if (!landedOnEntity) {
					for (int m = 0; m < bounceData.length; m++) {
						// Platform kind 8 stores its width in [3] and its height in [4]; kind 6
						// stores them the other way round.
						if (bounceData[m][0] == 8) {
							if (bounceData[m][1] + bounceData[m][3] > bubbles[i][1] - bubbles[i][7]
									&& bounceData[m][1] < bubbles[i][1] - bubbles[i][7]) {
								if (bounceData[m][2] + bounceData[m][4] >= bubbles[i][2]
										&& bounceData[m][2] <= bubbles[i][2]) {
									bubbles[i][0] = 0;
									bubbles[i][2] = bounceData[m][2];
									break;
								}
							}

						} else if (bounceData[m][0] == 6) {
							if (bounceData[m][1] + bounceData[m][4] > bubbles[i][1] - bubbles[i][7]
									&& bounceData[m][1] < bubbles[i][1] - bubbles[i][7]) {
								if (bounceData[m][2] + bounceData[m][3] >= bubbles[i][2]
										&& bounceData[m][2] <= bubbles[i][2]) {
									bubbles[i][0] = 0;
									bubbles[i][2] = bounceData[m][2];
									break;
								}
							}

						}
					}
				}
				// A landed item takes the first free drop slot. If all 10 slots are in use, the
				// drop is silently lost.
				if (bubbles[i][0] == 0) {
					for (int n = 0; n < dropQueue.length; n++) {
						if (dropQueue[n][0] == 0) {
							dropQueue[n][0] = 1;
							dropQueue[n][1] = bubbles[i][1] - bubbles[i][7];
							dropQueue[n][2] = bubbles[i][2];
							dropQueue[n][3] = 0;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * frameRects[dir] gives {source x, source y, width, height} inside the sheet. The clip cuts one frame
	 * out, and it is then reset to the full screen.
	 */
	public void drawDirectionalIcon(Graphics g, int x, int y, int dir, int type) {
		if (type == 0) {
			int[][] frameRects = { { 0, 0, 24, 32 }, { 24, 0, 18, 23 } };
			g.setClip(x, y, frameRects[dir][2], frameRects[dir][3]);
			g.drawImage(bombSheet, x - frameRects[dir][0], y - frameRects[dir][1], 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		} else {
			int[][] frameRects = { { 0, 0, 18, 23 }, { 18, 0, 24, 32 } };
			g.setClip(x, y, frameRects[dir][2], frameRects[dir][3]);
			g.drawImage(bombSheetFlip, x - frameRects[dir][0], y - frameRects[dir][1], 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * Each row of partLayouts lists {piece index into pieceRects, x offset, y offset} for one partType, so
	 * partType must be in 0..5. Each piece is clipped out of crossImage.
	 */
	public void drawParts(Graphics g, int x, int y, int partType) {
		int[][] pieceRects = { { 0, 1, 17, 16 }, { 17, 0, 72, 19 }, { 89, 1, 17, 70 }, { 111, 1, 24, 70 },
				{ 17, 23, 72, 16 }, { 8, 41, 78, 18 }, { 13, 60, 75, 17 }, { 7, 79, 75, 20 }, { 68, 95, 78, 19 } };
		int[][][] partLayouts = { { { 2, 9, -69 }, { 1, -16, -76 }, { 7, -21, -75 }, { 0, 8, -84 } },
				{ { 2, 9, -68 }, { 4, -22, -74 }, { 6, -24, -75 }, { 0, 8, -83 } },
				{ { 2, 9, -67 }, { 5, -24, -73 }, { 0, 8, -82 }, { 8, -26, -74 } },
				{ { 2, 9, -68 }, { 1, -16, -75 }, { 7, -21, -74 }, { 0, 8, -83 } },
				{ { 2, 9, -68 }, { 4, -22, -74 }, { 6, -24, -75 }, { 0, 8, -83 } },
				{ { 2, 9, -69 }, { 5, -24, -75 }, { 0, 8, -84 }, { 8, -26, -76 } } };
		for (int i = 0; i < partLayouts[partType].length; i++) {
			g.setClip(x + partLayouts[partType][i][1], y + partLayouts[partType][i][2], pieceRects[partLayouts[partType][i][0]][2],
					pieceRects[partLayouts[partType][i][0]][3]);
			g.drawImage(crossImage, x + partLayouts[partType][i][1] - pieceRects[partLayouts[partType][i][0]][0],
					y + partLayouts[partType][i][2] - pieceRects[partLayouts[partType][i][0]][1], 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * Applies the current attack to every enemy it reaches. Nothing happens unless attackLocked is
	 * set and an item is selected. Each item only deals damage on its active frames: items 0 and 1
	 * on frame 2, item 2 on frames 1 and 3, item 3 on frames 2 to 7.
	 */
	public void checkHits() {
		if (attackLocked && this.selectedItem != -1) {
			for (int i = 0; i < entities.length; i++) {
				// An entity is tested if it is on screen, or if its type is 1 and its state is 6,
				// even when off screen. State 10 is skipped below, so an entity in that state is
				// never hit again.
				if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20,
						entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY,
						entities[i][2] - cameraY - 50)
						|| (entities[i][3] == 1 && entities[i][9] == 6)) {
					if (entities[i][0] == 1 && entities[i][9] != 10) {
						int deltaXLeft = 0;
						int deltaXRight = 0;
						boolean shouldExecute = false;
						switch (selectedItem) {
						case 0:
							if (actionFrame == 2) {
								// Facings 2 and 6 swing to the left and facings 3 and 7 to the
								// right. Any other facing leaves both deltas at 0, so the hit box
								// shrinks to the player's own x.
								if (facing == 2 || facing == 6) {
									deltaXLeft = -85;
									deltaXRight = 5;
								}
								if (facing == 3 || facing == 7) {
									deltaXLeft = -7;
									deltaXRight = 83;
								}
								shouldExecute = true;
							}
							break;
						case 1:
							if (actionFrame == 2) {
								if (facing == 2 || facing == 6) {
									deltaXLeft = -70;
									deltaXRight = 34;
								}
								if (facing == 3 || facing == 7) {
									deltaXLeft = -34;
									deltaXRight = 70;
								}
								shouldExecute = true;
							}
							break;
						case 2:
							if (actionFrame == 1 || actionFrame == 3) {
								if (facing == 2 || facing == 6) {
									// Facing left, this item reaches from the left screen edge
									// (playerX - playerX = 0) to 53 pixels left of the player.
									// Facing right, it reaches from 23 pixels right of the player
									// to the right edge.
									deltaXLeft = -playerX;
									deltaXRight = -53;
								}
								if (facing == 3 || facing == 7) {
									deltaXLeft = 23;
									deltaXRight = screenWidth - playerX;
								}
								shouldExecute = true;
							}
							break;
						case 3:
							// Frames 2..7 map to rows 0..5, so the reach grows with the frame. For
							// example, facing left on frame 4 uses row 2, which covers 130 to 23
							// pixels to the left of the player.
							if (actionFrame > 1 && actionFrame < 8) {
								int[][] scheduleArray = { { -65, -23, 23, 65 }, { -87, -23, 23, 87 },
										{ -130, -23, 23, 130 }, { -164, -23, 23, 164 }, { -164, -23, 23, 164 },
										{ -164, -23, 23, 164 } };
								if (facing == 2 || facing == 6) {
									deltaXLeft = scheduleArray[actionFrame - 2][0];
									deltaXRight = scheduleArray[actionFrame - 2][1];
								}
								if (facing == 3 || facing == 7) {
									deltaXLeft = scheduleArray[actionFrame - 2][2];
									deltaXRight = scheduleArray[actionFrame - 2][3];
								}
								shouldExecute = true;
							}
							break;
						}
						if (shouldExecute) {
							// The attack span [playerX+deltaXLeft, playerX+deltaXRight] must
							// overlap the entity's 40-pixel body, centred on its screen x. The
							// player must also be within 20 pixels vertically.
							if (playerX + deltaXRight > entities[i][1] - cameraX + entities[i][7] - 20
									&& playerX + deltaXLeft < entities[i][1] - cameraX + entities[i][7] + 20) {
								if (playerY > entities[i][2] - cameraY - 20
										&& playerY - 20 < entities[i][2] - cameraY) {
									// Skips a type 1 entity whose field 11 is 0, and a type 0
									// entity whose field 11 is 1.
									if ((entities[i][3] != 1 || entities[i][11] != 0)
											&& (entities[i][3] != 0 || entities[i][11] != 1)) {
										if (selectedItem == 0) {
											if (entities[i][3] == 2 || entities[i][3] == 3 || entities[i][3] == 4
													|| entities[i][3] == 5) {
												// Field 11 is clamped at 0 so repeated hits never
												// drive it negative. Types 2 to 5 get state 5 here;
												// the state 10 set after this branch then replaces
												// it.
												entities[i][11] = entities[i][11] - 50;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
												entities[i][6] = 0;
												entities[i][9] = 5;
												if (entities[i][3] == 2) {
													if (entities[i][4] == 1) {
														entities[i][5] = 14;
													} else {
														entities[i][5] = 15;
													}
												} else {
													if (entities[i][4] == 1) {
														entities[i][5] = 13;
													} else {
														entities[i][5] = 12;
													}
												}
											} else if (entities[i][3] == 1) {
												if (entities[i][8] == 0) {
													entities[i][5] = 18;
												} else {
													entities[i][5] = 19;
												}
												entities[i][11] = entities[i][11] - 50;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
											} else {
												if (entities[i][8] == 0) {
													entities[i][5] = 16;
												} else {
													entities[i][5] = 17;
												}
												entities[i][11] = 1;
											}
											entities[i][6] = 0;
											entities[i][9] = 10;
										}
										if (selectedItem == 1) {
											if (entities[i][3] == 2 || entities[i][3] == 3 || entities[i][3] == 4
													|| entities[i][3] == 5) {
												entities[i][11] = entities[i][11] - 200;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
												entities[i][6] = 0;
												entities[i][9] = 5;
												if (entities[i][3] == 2) {
													if (entities[i][4] == 1) {
														entities[i][5] = 14;
													} else {
														entities[i][5] = 15;
													}
												} else {
													if (entities[i][4] == 1) {
														entities[i][5] = 13;
													} else {
														entities[i][5] = 12;
													}
												}
											} else if (entities[i][3] == 1) {
												if (entities[i][8] == 0) {
													entities[i][5] = 8;
												} else {
													entities[i][5] = 9;
												}
												entities[i][11] = entities[i][11] - 200;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
											} else {
												if (entities[i][8] == 0) {
													entities[i][5] = 6;
												} else {
													entities[i][5] = 7;
												}
												entities[i][11] = 1;
											}
											entities[i][6] = 0;
											entities[i][9] = 10;
										}
										if (selectedItem == 3) {
											if (entities[i][3] == 2 || entities[i][3] == 3 || entities[i][3] == 4
													|| entities[i][3] == 5) {
												entities[i][11] = entities[i][11] - 35;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
												entities[i][6] = 0;
												entities[i][9] = 5;
												if (entities[i][3] == 2) {
													if (entities[i][4] == 1) {
														entities[i][5] = 14;
													} else {
														entities[i][5] = 15;
													}
												} else {
													if (entities[i][4] == 1) {
														entities[i][5] = 13;
													} else {
														entities[i][5] = 12;
													}
												}
											} else if (entities[i][3] == 1) {
												// For item 3, a type 1 entity only switches to state
												// 10 when field 11 runs out. Otherwise it keeps its
												// state, and only the frame counter in field 6 is
												// reset.
												entities[i][11] = entities[i][11] - 35;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
													if (entities[i][8] == 0) {
														entities[i][5] = 16;
													} else {
														entities[i][5] = 17;
													}
													entities[i][9] = 10;
												}
											} else {
												if (entities[i][8] == 0) {
													entities[i][5] = 14;
												} else {
													entities[i][5] = 15;
												}
												entities[i][11] = 1;
												entities[i][9] = 10;
											}

											entities[i][6] = 0;
										}
										// Item 2 leaves field 5 untouched for types 2 to 5, and
										// leaves them in state 5 rather than 10.
										if (selectedItem == 2) {
											if (entities[i][3] == 2 || entities[i][3] == 3 || entities[i][3] == 4
													|| entities[i][3] == 5) {
												entities[i][11] = entities[i][11] - 50;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
												entities[i][6] = 0;
												entities[i][9] = 5;
											} else {
												if (entities[i][3] == 1) {
													if (entities[i][8] == 0) {
														entities[i][5] = 12;
													} else {
														entities[i][5] = 13;
													}
													entities[i][11] = entities[i][11] - 50;
													// When field 11 goes negative, the frame chosen just
													// above is overwritten before field 11 is clamped to
													// 0.
													if (entities[i][11] < 0) {
														if (entities[i][8] == 0) {
															entities[i][5] = 14;
														} else {
															entities[i][5] = 15;
														}
														entities[i][11] = 0;
													}
												} else {
													if (entities[i][8] == 0) {
														entities[i][5] = 12;
													} else {
														entities[i][5] = 13;
													}
													entities[i][11] = 1;
												}
												entities[i][6] = 0;
												entities[i][9] = 10;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * bannerIndex advances once and then stays at 1, so the first image is shown for a single
	 * frame only.
	 */
	public void paintBanner(Graphics g) {
		g.drawImage(bannerImages[bannerIndex], 10, 70, 0);
		drawNumber(g, 10 + 2 + bannerImages[bannerIndex].getWidth(), 75, bannerType, bannerIndex + 1);
		bannerIndex++;
		if (bannerIndex > 1) {
			bannerIndex = 1;
		}
	}

	public void paintBackground(Graphics g) {
		// The extra row and column cover the remainder when the screen size is not a multiple of
		// 32.
		for (int i = 0; i < screenHeight / 32 + 1; i++) {
			for (int j = 0; j < screenWidth / 32 + 1; j++) {
				g.drawImage(tileImages[tick], j * 32, i * 32, 0);
			}
		}

		// tick stops at 2, which holds the last tile image; the animation below only starts after
		// that.
		tick++;
		if (tick > 2) {
			tick = 2;
		}
		int spriteOffsetRow = 0;
		if (stage == 1 || stage == 2) {
			spriteOffsetRow = 1;
		}
		if (stage == 3) {
			spriteOffsetRow = 2;
		}
		if (tick == 2) {
			clearAnimation.drawFrame(g, heroImage, screenWidth / 2 - 7, screenHeight / 2, 0, clearFrame,
					spriteOffsetRow * 2 + hero);
			clearFrame++;
			// The frame index stops at the last column of cardTable[0]. The one-time reset inside
			// runs only once, guarded by fadeFlag.
			if (clearFrame > clearAnimation.cardTable[0].length - 1) {
				clearFrame = clearAnimation.cardTable[0].length - 1;
				if (!fadeFlag) {
					buttonImages[1] = null;
					fadeFlag = true;
					curveIndex = 0;
					bonusActive = false;
				}
			}
		}
	}

	/**
	 * Runs once per tick. Spawner si owns the enemy slots si*spawnCount up to but not including
	 * (si+1)*spawnCount, so with spawnCount 3 spawner 1 uses slots 3, 4 and 5. entities must
	 * therefore hold at least spawners*spawnCount rows.
	 */
	public void updateSpawners(Graphics g) {

		boolean bossFound = false;
		// A live enemy (column 0 == 1) of type 2 or 5 counts as the boss. Only one boss is placed
		// while one is alive.
		for (int i = 0; i < entities.length; i++) {
			if (entities[i][0] == 1 && (entities[i][3] == 2 || entities[i][3] == 5)) {
				bossFound = true;
			}
		}

		if (bossFound)
			bossActive = true;
		else
			bossActive = false;

		for (int si = 0; si < spawners[stage].length; si++) {

			// A spawn happens only when the spawner is in state 3 and its timer has just reached
			// 12. The timer is incremented further down each tick and restarts at 0 when the
			// spawner (re-)enters state 3.
			if (spawners[stage][si][2] == 3 && spawners[stage][si][3] == 12) {
				for (int slotIndex = si * spawnCount; slotIndex < si * spawnCount + spawnCount; slotIndex++) {

					if (entities[slotIndex][0] != 1) {

						// The boss type depends on difficulty: type 2 at difficulty 0, type 5
						// otherwise.
						if (monsterCount > 1 && !bossActive) {
							if (hero == 0) {
								entities[slotIndex] = new int[] { 1, 800, 930, 2, 0, 1, 0, 0, 0, 0, 0, 800, 0, 0, 0, 30, 0, 0,
										0, 0 };
							} else {
								entities[slotIndex] = new int[] { 1, 800, 930, 5, 0, 1, 0, 0, 0, 0, 0, 800, 0, 0, 0, 30, 0, 0,
										0, 0 };
							}
							// Set at once so a second spawner in the same tick does not add
							// another boss.
							bossActive = true;
						} else if (monsterCount > 0 && random.nextInt() % 3 > 0) {
							if (spawners[stage][si][0] == 3260) {
								entities[slotIndex] = new int[] { 1, 3315, 450, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0 };
							} else {
								entities[slotIndex] = new int[] { 1, 3315, 450, 0, 0, 1, 0, 410, 1, 1, 0, 0, 0, 1, 0 };
							}
						} else {
							entities[slotIndex] = new int[] { 1, 1764, 450, 1, 0, 1, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0,
									0 };
						}

						// place the new enemy beside its spawner, on the side it faces
						if (entities[slotIndex][3] != 0) {
							if (spawners[stage][si][4] == 0) {

								entities[slotIndex][1] = spawners[stage][si][0] + 55;
								entities[slotIndex][2] = spawners[stage][si][1];
							} else {

								entities[slotIndex][1] = spawners[stage][si][0] - 55;
								entities[slotIndex][2] = spawners[stage][si][1];
							}
						}

						if (spawnCount == 3 && entities[slotIndex][3] == 1) {

							// The remainder is -1, 0 or 1, so abs gives 0 or 1. About half of type
							// 1 enemies get column 11 set to 200 instead of 100.
							entities[slotIndex][17] = Math.abs(random.nextInt() % 2);
							if (entities[slotIndex][17] == 1) {

								entities[slotIndex][11] = 200;
							}
						}

						if (entities[slotIndex][3] != 0 && entities[slotIndex][2] == 240) {
							entities[slotIndex][15] = 1;
						}
						// At most one enemy is placed per spawner per tick, in the first free slot
						// of its range.
						break;
					}

				}
			}

			spawners[stage][si][3]++;
			spawners[stage][si][5]++;

			// Every spawnFrequency ticks (50 by default) the counter resets. If any of the
			// spawner's slots is empty (column 0 == 0), the spawner re-enters state 3.
			if (spawners[stage][si][5] % spawnFrequency == 0) {

				spawners[stage][si][5] = 0;

				for (int slotIndex = si * spawnCount; slotIndex < si * spawnCount + spawnCount; slotIndex++) {

					if (entities[slotIndex][0] == 0) {

						spawners[stage][si][2] = 3;
						spawners[stage][si][3] = 0;

						break;
					}
				}

			}

			// Keeps the counter bounded.
			if (spawners[stage][si][5] > 600) {

				spawners[stage][si][5] = 0;
			}

		}

		// foodcount drives the escalation. At tick 300 each spawner gets 3 slots, and at 600
		// monsterCount makes the random branch possible. At 1800 and 2400 the slot count drops
		// again and bossFightStarted is set. Because spawnCount changes the slot ranges, enemies that
		// already exist may fall into another spawner's range.
		foodcount++;

		if (foodcount == 300) {
			spawnCount = 3;
		}

		if (foodcount == 600) {
			monsterCount = 1;
			spawnCount = 3;
		} else if (foodcount == 1800) {
			spawnCount = 1;
			bossFightStarted = true;
			monsterCount = 2;
		} else if (foodcount == 2400) {
			spawnCount = 2;
			bossFightStarted = true;
		}

	}

	/**
	 * Draws each event of the current level that matches hero. While an active one overlaps
	 * the player, the fight and transition state is reset and the stage's next half is requested
	 * (loadRequested, which paint acts on).
	 */
	public void drawMonsters(Graphics g) {

		for (int eventIndex = 0; eventIndex < eventTable[stage].length; eventIndex++) {

			if (hero == eventTable[stage][eventIndex][4]) {

				if (!finished) {
					// The frame in column 3 runs 0..3, so the image alternates between enemy[0]
					// and enemy[1].
					g.drawImage(enemyFrames[eventTable[stage][eventIndex][3] % 2], eventTable[stage][eventIndex][0] - cameraX + 33,
							eventTable[stage][eventIndex][1] - cameraY - 20, 0);
				}
				if (eventTable[stage][eventIndex][2] == 1) {

					// Horizontal overlap: the player x lies strictly between screen x + 15 and
					// screen x + 62. With event x 140 and cameraX 0, that is 155 < playerX < 202.
					if (eventTable[stage][eventIndex][0] - cameraX + 15 + 47 > playerX
							&& eventTable[stage][eventIndex][0] - cameraX + 15 < playerX) {
						// Vertical overlap: the player y lies strictly between screen y - 15 and
						// screen y + 15.
						if (eventTable[stage][eventIndex][1] - cameraY - 20 + 35 > playerY
								&& eventTable[stage][eventIndex][1] - cameraY - 20 + 5 < playerY) {
							loadRequested = true;

							// Character types 3 and 7 reset to anim state 0, types 2 and 6 to anim
							// state 1. Other types keep their current state.
							if (facing == 3 || facing == 7) {
								animState = 0;
							}

							if (facing == 2 || facing == 6) {
								animState = 1;
							}
							actionFrame = 0;
							inFight = false;
							transitioning = false;

						}
					}
				}

				eventTable[stage][eventIndex][3]++;
				if (eventTable[stage][eventIndex][3] > 3) {
					eventTable[stage][eventIndex][3] = 0;
				}

			}
		}
	}

	/**
	 * Loads name + ".mid" from the jar and prefetches it. On failure the trace is printed and
	 * midiPlayer is left as it was.
	 */
	public void loadMusic(String name) {
		try {
			midiPlayer = Manager.createPlayer(getClass().getResourceAsStream(name + ".mid"), "audio/midi");
			midiPlayer.realize();
			midiPlayer.prefetch();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An argument of 0 makes the music loop without end (loop count -1). Any other value plays it
	 * once. Errors, including a null player, are ignored.
	 */
	public void playMusic(int generally) {

		if (isSoundOn) {
			try {

				if (generally == 0) {

					midiPlayer.setLoopCount(-1);

				}

				midiPlayer.start();

			} catch (Exception error) {
			}
		}

	}

	/**
	 * Takes an x by y region from the top-left corner of the image, applying the given transform.
	 */
	public Image cropImage(Image originalimage, int x, int y, int transformedimage) {
		return Image.createImage(originalimage, 0, 0, x, y, transformedimage);
	}

	/**
	 * The record holds two ints in order: levelA, then bestScore. An empty store is seeded with
	 * the current values. If the store cannot be opened, the fields stay unchanged.
	 */
	public void loadProgress() {
		try {
			scoreStore = RecordStore.openRecordStore("BattleSave2", true);
		} catch (RecordStoreException e) {
		}

		if (scoreStore == null) {
			return;
		}

		try {
			if (scoreStore.getNumRecords() == 0) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				try {
					dos.writeInt(levelA);
					dos.writeInt(bestScore);
				} catch (Exception e) {
				}
				byte[] recordBytes = baos.toByteArray();

				scoreRecordId = scoreStore.addRecord(recordBytes, 0, recordBytes.length);

			} else {

				// Takes the most recently added record as next ID minus one. This relies on
				// records never being deleted.
				scoreRecordId = scoreStore.getNextRecordID();

				if (scoreRecordId > 0) {
					scoreRecordId--;
				}

				byte[] record = scoreStore.getRecord(scoreRecordId);

				if (record != null) {
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));

					// A record shorter than 8 bytes makes readInt throw. The exception is
					// swallowed, which can leave levelA updated while bestScore keeps its old
					// value.
					levelA = dis.readInt();
					bestScore = dis.readInt();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * scoreRecordId must already have been set by loadProgress. The store is closed and nulled so
	 * that the next load reopens it.
	 */
	public void saveProgress() {

		if (scoreStore == null) {
			try {

				scoreStore = RecordStore.openRecordStore("BattleSave2", true);

			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(levelA);
			dos.writeInt(bestScore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] recordBytes = baos.toByteArray();

		try {
			scoreStore.setRecord(scoreRecordId, recordBytes, 0, recordBytes.length);
		} catch (RecordStoreException e4) {
			e4.printStackTrace();
		}

		try {
			scoreStore.closeRecordStore();
		} catch (Exception e) {
		}

		scoreStore = null;
	}

	/**
	 * Layout: 42 ints, then the count of map entries, then column 2 of each collisionMap row.
	 * loadGame reads and applyLoadedGame assigns by the same positions, so any change here must be
	 * made in all three places, and in saveGame2.
	 */
	public void saveGame() {

		if (saverows == null) {
			try {

				saverows = RecordStore.openRecordStore("BattleSave", true);

			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(activeA);
			dos.writeInt(stage);
			dos.writeInt(playerX);
			dos.writeInt(playerY);
			dos.writeInt(cameraX);
			dos.writeInt(cameraY);
			dos.writeInt(health);
			dos.writeInt(checkpoint);
			dos.writeInt(hero);
			dos.writeInt(selectedItem);
			dos.writeInt(gunAmmo);
			dos.writeInt(itemCountB);
			dos.writeInt(itemCountC);
			dos.writeInt(itemCountD);

			dos.writeInt(slots[0][0]);
			dos.writeInt(slots[0][1]);
			dos.writeInt(slots[1][0]);
			dos.writeInt(slots[1][1]);
			dos.writeInt(slots[2][0]);
			dos.writeInt(slots[2][1]);
			dos.writeInt(slots[3][0]);
			dos.writeInt(slots[3][1]);
			dos.writeInt(slots[4][0]);
			dos.writeInt(slots[4][1]);
			dos.writeInt(slots[5][0]);
			dos.writeInt(slots[5][1]);
			dos.writeInt(slots[6][0]);
			dos.writeInt(slots[6][1]);
			dos.writeInt(slots[7][0]);
			dos.writeInt(slots[7][1]);
			dos.writeInt(slots[8][0]);
			dos.writeInt(slots[8][1]);
			dos.writeInt(slots[9][0]);
			dos.writeInt(slots[9][1]);
			dos.writeInt(slots[10][0]);
			dos.writeInt(slots[10][1]);
			dos.writeInt(slots[11][0]);
			dos.writeInt(slots[11][1]);
			dos.writeInt(bonusTime);
			dos.writeInt(animTick);
			dos.writeInt(floorLevel);
			dos.writeInt(floorCount);

			dos.writeInt(collisionMap.length);
			for (int mapRow = 0; mapRow < collisionMap.length; mapRow++) {

				dos.writeInt(collisionMap[mapRow][2]);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] recordBytes = baos.toByteArray();

		try {
			// saveRecordId must have been set by loadGame.
			saverows.setRecord(saveRecordId, recordBytes, 0, recordBytes.length);
		} catch (RecordStoreException e4) {
			e4.printStackTrace();
		}

		try {
			saverows.closeRecordStore();

		} catch (Exception e) {
		}

		saverows = null;

	}

	/**
	 * Reads the save into loadedValues and savedMapStates without touching game state.
	 * applyLoadedGame performs the assignment. An empty store is seeded with the current state,
	 * and loadedValues is zeroed.
	 */
	public void loadGame() {

		try {
			saverows = RecordStore.openRecordStore("BattleSave", true);
		} catch (RecordStoreException e) {

		}

		if (saverows == null) {
			clearLoadedGame();
			return;
		}

		try {
			if (saverows.getNumRecords() == 0) {
				clearLoadedGame();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				try {
					dos.writeInt(activeA);
					dos.writeInt(stage);
					dos.writeInt(playerX);
					dos.writeInt(playerY);
					dos.writeInt(cameraX);
					dos.writeInt(cameraY);
					dos.writeInt(health);
					dos.writeInt(checkpoint);
					dos.writeInt(hero);
					dos.writeInt(selectedItem);
					dos.writeInt(gunAmmo);
					dos.writeInt(itemCountB);
					dos.writeInt(itemCountC);
					dos.writeInt(itemCountD);

					dos.writeInt(slots[0][0]);
					dos.writeInt(slots[0][1]);
					dos.writeInt(slots[1][0]);
					dos.writeInt(slots[1][1]);
					dos.writeInt(slots[2][0]);
					dos.writeInt(slots[2][1]);
					dos.writeInt(slots[3][0]);
					dos.writeInt(slots[3][1]);
					dos.writeInt(slots[4][0]);
					dos.writeInt(slots[4][1]);
					dos.writeInt(slots[5][0]);
					dos.writeInt(slots[5][1]);
					dos.writeInt(slots[6][0]);
					dos.writeInt(slots[6][1]);
					dos.writeInt(slots[7][0]);
					dos.writeInt(slots[7][1]);
					dos.writeInt(slots[8][0]);
					dos.writeInt(slots[8][1]);
					dos.writeInt(slots[9][0]);
					dos.writeInt(slots[9][1]);
					dos.writeInt(slots[10][0]);
					dos.writeInt(slots[10][1]);
					dos.writeInt(slots[11][0]);
					dos.writeInt(slots[11][1]);
					dos.writeInt(bonusTime);
					dos.writeInt(animTick);
					dos.writeInt(floorLevel);
					dos.writeInt(floorCount);

					dos.writeInt(collisionMap.length);
					for (int mapRow = 0; mapRow < collisionMap.length; mapRow++) {

						dos.writeInt(collisionMap[mapRow][2]);

					}

				} catch (Exception e) {
				}
				byte[] recordBytes = baos.toByteArray();

				saveRecordId = saverows.addRecord(recordBytes, 0, recordBytes.length);

			} else {

				// Uses the newest record, the same way loadProgress does.
				saveRecordId = saverows.getNextRecordID();

				if (saveRecordId > 0) {
					saveRecordId--;
				}

				byte[] record = saverows.getRecord(saveRecordId);

				if (record != null) {
					DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));

					loadedValues[0] = dis.readInt();
					loadedValues[1] = dis.readInt();
					loadedValues[2] = dis.readInt();
					loadedValues[3] = dis.readInt();
					loadedValues[4] = dis.readInt();
					loadedValues[5] = dis.readInt();
					loadedValues[6] = dis.readInt();
					loadedValues[7] = dis.readInt();
					loadedValues[8] = dis.readInt();
					loadedValues[9] = dis.readInt();
					loadedValues[10] = dis.readInt();
					loadedValues[11] = dis.readInt();
					loadedValues[12] = dis.readInt();
					loadedValues[13] = dis.readInt();
					loadedValues[14] = dis.readInt();
					loadedValues[15] = dis.readInt();
					loadedValues[16] = dis.readInt();
					loadedValues[17] = dis.readInt();
					loadedValues[18] = dis.readInt();
					loadedValues[19] = dis.readInt();
					loadedValues[20] = dis.readInt();
					loadedValues[21] = dis.readInt();
					loadedValues[22] = dis.readInt();
					loadedValues[23] = dis.readInt();
					loadedValues[24] = dis.readInt();
					loadedValues[25] = dis.readInt();
					loadedValues[26] = dis.readInt();
					loadedValues[27] = dis.readInt();
					loadedValues[28] = dis.readInt();
					loadedValues[29] = dis.readInt();
					loadedValues[30] = dis.readInt();
					loadedValues[31] = dis.readInt();
					loadedValues[32] = dis.readInt();
					loadedValues[33] = dis.readInt();
					loadedValues[34] = dis.readInt();
					loadedValues[35] = dis.readInt();
					loadedValues[36] = dis.readInt();
					loadedValues[37] = dis.readInt();
					loadedValues[38] = dis.readInt();
					loadedValues[39] = dis.readInt();
					loadedValues[40] = dis.readInt();
					loadedValues[41] = dis.readInt();
					// count of saved map states that follow
					loadedValues[42] = dis.readInt();

					// A negative count makes the array allocation throw. The exception is
					// swallowed, leaving savedMapStates as it was before.
					savedMapStates = new int[loadedValues[42]];
					for (int mapRow = 0; mapRow < savedMapStates.length; mapRow++) {
						savedMapStates[mapRow] = dis.readInt();
					}

				} else {
					clearLoadedGame();
				}
			}
		} catch (Exception e2) {
		}

	}

	/**
	 * Copies the buffered save into the live fields. savedMapStates must have at least
	 * collisionMap.length entries, otherwise the map copy throws.
	 */
	public void applyLoadedGame() {
		activeA = loadedValues[0];
		stage = loadedValues[1];
		playerX = loadedValues[2];
		playerY = loadedValues[3];
		cameraX = loadedValues[4];
		cameraY = loadedValues[5];
		health = loadedValues[6];
		checkpoint = loadedValues[7];
		hero = loadedValues[8];
		selectedItem = loadedValues[9];
		gunAmmo = loadedValues[10];
		itemCountB = loadedValues[11];
		itemCountC = loadedValues[12];
		itemCountD = loadedValues[13];
		slots[0][0] = loadedValues[14];
		slots[0][1] = loadedValues[15];
		slots[1][0] = loadedValues[16];
		slots[1][1] = loadedValues[17];
		slots[2][0] = loadedValues[18];
		slots[2][1] = loadedValues[19];
		slots[3][0] = loadedValues[20];
		slots[3][1] = loadedValues[21];
		slots[4][0] = loadedValues[22];
		slots[4][1] = loadedValues[23];
		slots[5][0] = loadedValues[24];
		slots[5][1] = loadedValues[25];
		slots[6][0] = loadedValues[26];
		slots[6][1] = loadedValues[27];
		slots[7][0] = loadedValues[28];
		slots[7][1] = loadedValues[29];
		slots[8][0] = loadedValues[30];
		slots[8][1] = loadedValues[31];
		slots[9][0] = loadedValues[32];
		slots[9][1] = loadedValues[33];
		slots[10][0] = loadedValues[34];
		slots[10][1] = loadedValues[35];
		slots[11][0] = loadedValues[36];
		slots[11][1] = loadedValues[37];
		bonusTime = loadedValues[38];
		animTick = loadedValues[39];
		floorLevel = loadedValues[40];
		floorCount = loadedValues[41];

		for (int mapRow = 0; mapRow < collisionMap.length; mapRow++) {
			collisionMap[mapRow][2] = savedMapStates[mapRow];
		}

		// On level 0, cell [95][5] of the level map is cleared after every load.
		if (stage == 0) {
			bounceData[95][5] = 0;
		}
	}

	/**
	 * Zeroes only loadedValues. savedMapStates is kept as it was.
	 */
	public void clearLoadedGame() {
		loadedValues[0] = 0;
		loadedValues[1] = 0;
		loadedValues[2] = 0;
		loadedValues[3] = 0;
		loadedValues[4] = 0;
		loadedValues[5] = 0;
		loadedValues[6] = 0;
		loadedValues[7] = 0;
		loadedValues[8] = 0;
		loadedValues[9] = 0;
		loadedValues[10] = 0;
		loadedValues[11] = 0;
		loadedValues[12] = 0;
		loadedValues[13] = 0;
		loadedValues[14] = 0;
		loadedValues[15] = 0;
		loadedValues[16] = 0;
		loadedValues[17] = 0;
		loadedValues[18] = 0;
		loadedValues[19] = 0;
		loadedValues[20] = 0;
		loadedValues[21] = 0;
		loadedValues[22] = 0;
		loadedValues[23] = 0;
		loadedValues[24] = 0;
		loadedValues[25] = 0;
		loadedValues[26] = 0;
		loadedValues[27] = 0;
		loadedValues[28] = 0;
		loadedValues[29] = 0;
		loadedValues[30] = 0;
		loadedValues[31] = 0;
		loadedValues[32] = 0;
		loadedValues[33] = 0;
		loadedValues[34] = 0;
		loadedValues[35] = 0;
		loadedValues[36] = 0;
		loadedValues[37] = 0;
		loadedValues[38] = 0;
		loadedValues[39] = 0;
		loadedValues[40] = 0;
		loadedValues[41] = 0;
		loadedValues[42] = 0;
	}

	/**
	 * Same layout as saveGame, except that the first int is activeB rather than activeA. It is
	 * written to the separate "BattleSave1" store under recordId.
	 */
	public void saveGame2() {

		if (saveStore == null) {
			try {

				saveStore = RecordStore.openRecordStore("BattleSave1", true);

			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(activeB);
			dos.writeInt(stage);
			dos.writeInt(playerX);
			dos.writeInt(playerY);
			dos.writeInt(cameraX);
			dos.writeInt(cameraY);
			dos.writeInt(health);
			dos.writeInt(checkpoint);
			dos.writeInt(hero);
			dos.writeInt(selectedItem);
			dos.writeInt(gunAmmo);
			dos.writeInt(itemCountB);
			dos.writeInt(itemCountC);
			dos.writeInt(itemCountD);

			dos.writeInt(slots[0][0]);
			dos.writeInt(slots[0][1]);
			dos.writeInt(slots[1][0]);
			dos.writeInt(slots[1][1]);
			dos.writeInt(slots[2][0]);
			dos.writeInt(slots[2][1]);
			dos.writeInt(slots[3][0]);
			dos.writeInt(slots[3][1]);
			dos.writeInt(slots[4][0]);
			dos.writeInt(slots[4][1]);
			dos.writeInt(slots[5][0]);
			dos.writeInt(slots[5][1]);
			dos.writeInt(slots[6][0]);
			dos.writeInt(slots[6][1]);
			dos.writeInt(slots[7][0]);
			dos.writeInt(slots[7][1]);
			dos.writeInt(slots[8][0]);
			dos.writeInt(slots[8][1]);
			dos.writeInt(slots[9][0]);
			dos.writeInt(slots[9][1]);
			dos.writeInt(slots[10][0]);
			dos.writeInt(slots[10][1]);
			dos.writeInt(slots[11][0]);
			dos.writeInt(slots[11][1]);
			dos.writeInt(bonusTime);
			dos.writeInt(animTick);
			dos.writeInt(floorLevel);
			dos.writeInt(floorCount);

			dos.writeInt(collisionMap.length);
			for (int mapRow = 0; mapRow < collisionMap.length; mapRow++) {

				dos.writeInt(collisionMap[mapRow][2]);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] recordBytes = baos.toByteArray();

		try {
			saveStore.setRecord(recordId, recordBytes, 0, recordBytes.length);
		} catch (RecordStoreException e4) {
			e4.printStackTrace();
		}

		try {
			saveStore.closeRecordStore();
		} catch (Exception e) {
		}

		saveStore = null;

	}

	public void openSave() {
		try {
			saveStore = RecordStore.openRecordStore("BattleSave1", true);
		} catch (RecordStoreException e) {
		}
		Object obj = null;
		// Opening can fail silently above. With no store, the in-memory save is zeroed and nothing
		// is persisted.
		if (saveStore == null) {
			clearSaveData();
			return;
		}
		try {
			if (saveStore.getNumRecords() == 0) {
				// 指定保存记录
				clearSaveData();
				ByteArrayOutputStream obuffer = new ByteArrayOutputStream();
				DataOutputStream output = new DataOutputStream(obuffer);
				try {
					output.writeInt(activeB);
					output.writeInt(stage);
					output.writeInt(playerX);
					output.writeInt(playerY);
					output.writeInt(cameraX);
					output.writeInt(cameraY);
					// The record layout is fixed by write order: 42 ints at indices 0..41 (activeB
					// through floorCount), then a count, then that many ints. The read in the
					// else branch and applySave must keep the same order.
					output.writeInt(health);
					output.writeInt(checkpoint);
					output.writeInt(hero);
					output.writeInt(selectedItem);
					output.writeInt(gunAmmo);
					output.writeInt(itemCountB);
					output.writeInt(itemCountC);
					output.writeInt(itemCountD);
					output.writeInt(slots[0][0]);
					output.writeInt(slots[0][1]);
					output.writeInt(slots[1][0]);
					output.writeInt(slots[1][1]);
					output.writeInt(slots[2][0]);
					output.writeInt(slots[2][1]);
					output.writeInt(slots[3][0]);
					output.writeInt(slots[3][1]);
					output.writeInt(slots[4][0]);
					output.writeInt(slots[4][1]);
					output.writeInt(slots[5][0]);
					output.writeInt(slots[5][1]);
					output.writeInt(slots[6][0]);
					output.writeInt(slots[6][1]);
					output.writeInt(slots[7][0]);
					output.writeInt(slots[7][1]);
					output.writeInt(slots[8][0]);
					output.writeInt(slots[8][1]);
					output.writeInt(slots[9][0]);
					output.writeInt(slots[9][1]);
					output.writeInt(slots[10][0]);
					output.writeInt(slots[10][1]);
					output.writeInt(slots[11][0]);
					output.writeInt(slots[11][1]);
					output.writeInt(bonusTime);
					output.writeInt(animTick);
					output.writeInt(floorLevel);
					output.writeInt(floorCount);
					// Index 42 holds collisionMap.length; on load it sizes extraSaveData, so 12
					// collision rows make a 43 + 12 = 55 int record.
					output.writeInt(collisionMap.length);
					for (int i = 0; i < collisionMap.length; i++) {
						// Only column 2 of each collisionMap row is persisted; the other columns
						// are not written.
						output.writeInt(collisionMap[i][2]);
					}
				} catch (Exception ex2) {
				}

				byte[] recordBytes = obuffer.toByteArray();
				recordId = saveStore.addRecord(recordBytes, 0, recordBytes.length);
			} else {
				// 读取最后一条记录
				recordId = saveStore.getNextRecordID();
				if (recordId > 0) {
					recordId--;
				}
				// getRecord returns null for a record stored with zero length; that case falls
				// back to cleared data.
				byte[] recordBytes = saveStore.getRecord(recordId);
				if (recordBytes != null) {
					DataInputStream input = new DataInputStream(new ByteArrayInputStream(recordBytes));
					saveData[0] = input.readInt();
					saveData[1] = input.readInt();
					saveData[2] = input.readInt();
					saveData[3] = input.readInt();
					saveData[4] = input.readInt();
					saveData[5] = input.readInt();
					saveData[6] = input.readInt();
					saveData[7] = input.readInt();
					saveData[8] = input.readInt();
					saveData[9] = input.readInt();
					saveData[10] = input.readInt();
					saveData[11] = input.readInt();
					saveData[12] = input.readInt();
					saveData[13] = input.readInt();
					saveData[14] = input.readInt();
					saveData[15] = input.readInt();
					saveData[16] = input.readInt();
					saveData[17] = input.readInt();
					saveData[18] = input.readInt();
					saveData[19] = input.readInt();
					saveData[20] = input.readInt();
					saveData[21] = input.readInt();
					saveData[22] = input.readInt();
					saveData[23] = input.readInt();
					saveData[24] = input.readInt();
					saveData[25] = input.readInt();
					saveData[26] = input.readInt();
					saveData[27] = input.readInt();
					saveData[28] = input.readInt();
					saveData[29] = input.readInt();
					saveData[30] = input.readInt();
					saveData[31] = input.readInt();
					saveData[32] = input.readInt();
					saveData[33] = input.readInt();
					saveData[34] = input.readInt();
					saveData[35] = input.readInt();
					saveData[36] = input.readInt();
					saveData[37] = input.readInt();
					saveData[38] = input.readInt();
					saveData[39] = input.readInt();
					saveData[40] = input.readInt();
					saveData[41] = input.readInt();
					saveData[42] = input.readInt();
					// A negative stored count throws here, and a truncated record throws in
					// readInt. In both cases the catch below swallows the error, so saveData may
					// be only partly filled.
					extraSaveData = new int[saveData[42]];
					for (int i = 0; i < extraSaveData.length; i++) {
						extraSaveData[i] = input.readInt();
					}
				} else {
					clearSaveData();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Copies a loaded save into the live fields, in the same index order as the record layout.
	 * extraSaveData must hold at least collisionMap.length entries. After a cleared or fresh save
	 * it is null, and the loop throws unless collisionMap is empty.
	 */
	public void applySave() {
		activeB = saveData[0];
		stage = saveData[1];
		playerX = saveData[2];
		playerY = saveData[3];
		cameraX = saveData[4];
		cameraY = saveData[5];
		health = saveData[6];
		checkpoint = saveData[7];
		hero = saveData[8];
		selectedItem = saveData[9];
		gunAmmo = saveData[10];
		itemCountB = saveData[11];
		itemCountC = saveData[12];
		itemCountD = saveData[13];
		slots[0][0] = saveData[14];
		slots[0][1] = saveData[15];
		slots[1][0] = saveData[16];
		slots[1][1] = saveData[17];
		slots[2][0] = saveData[18];
		slots[2][1] = saveData[19];
		slots[3][0] = saveData[20];
		slots[3][1] = saveData[21];
		slots[4][0] = saveData[22];
		slots[4][1] = saveData[23];
		slots[5][0] = saveData[24];
		slots[5][1] = saveData[25];
		slots[6][0] = saveData[26];
		slots[6][1] = saveData[27];
		slots[7][0] = saveData[28];
		slots[7][1] = saveData[29];
		slots[8][0] = saveData[30];
		slots[8][1] = saveData[31];
		slots[9][0] = saveData[32];
		slots[9][1] = saveData[33];
		slots[10][0] = saveData[34];
		slots[10][1] = saveData[35];
		slots[11][0] = saveData[36];
		slots[11][1] = saveData[37];
		bonusTime = saveData[38];
		animTick = saveData[39];
		floorLevel = saveData[40];
		floorCount = saveData[41];
		for (int i = 0; i < collisionMap.length; i++) {
			collisionMap[i][2] = extraSaveData[i];
		}
	}

	/**
	 * Zeroes all 43 header slots, including the count at 42. extraSaveData is left untouched.
	 */
	public void clearSaveData() {
		saveData[0] = 0;
		saveData[1] = 0;
		saveData[2] = 0;
		saveData[3] = 0;
		saveData[4] = 0;
		saveData[5] = 0;
		saveData[6] = 0;
		saveData[7] = 0;

		saveData[8] = 0;
		saveData[9] = 0;
		saveData[10] = 0;
		saveData[11] = 0;
		saveData[12] = 0;
		saveData[13] = 0;
		saveData[14] = 0;
		saveData[15] = 0;
		saveData[16] = 0;
		saveData[17] = 0;
		saveData[18] = 0;
		saveData[19] = 0;
		saveData[20] = 0;
		saveData[21] = 0;
		saveData[22] = 0;
		saveData[23] = 0;
		saveData[24] = 0;
		saveData[25] = 0;
		saveData[26] = 0;
		saveData[27] = 0;
		saveData[28] = 0;
		saveData[29] = 0;
		saveData[30] = 0;
		saveData[31] = 0;
		saveData[32] = 0;
		saveData[33] = 0;
		saveData[34] = 0;
		saveData[35] = 0;
		saveData[36] = 0;
		saveData[37] = 0;
		saveData[38] = 0;
		saveData[39] = 0;
		saveData[40] = 0;
		saveData[41] = 0;
		saveData[42] = 0;
	}

	public void drawAbout(Graphics g) {
		clearScreen(g);
		g.setColor(255, 255, 255);
		g.drawString("关于", 60, 5, 0);
		String aboutLines[] = new String[10];
		aboutLines[0] = "开发商：";
		aboutLines[1] = "示例开发";
		aboutLines[2] = "工作室";
		aboutLines[3] = "运营商：";
		aboutLines[4] = "示例发行";
		aboutLines[5] = "工作室";
		aboutLines[6] = "客服电话：";
		aboutLines[7] = "000-00000000";
		aboutLines[8] = "客服邮件：";
		aboutLines[9] = "support@publisher.example";
		g.setColor(255, 255, 255);
		// Shows six lines per page: page 0 covers entries 0..5, page 1 covers entries 6..9. Each
		// row is 24 px apart, starting at y = 30.
		for (int i = page * 6; i < 6 + page * 6 && i < aboutLines.length; i++) {
			g.drawString(aboutLines[i], 30, 30 + (i % 6) * 24, 0);
		}
		// The "/2" total assumes the 10 entries fit in two pages of six.
		g.drawString((page + 1) + "/2", (screenWidth - 16) / 2, screenHeight
				- 20, 0);
		drawAnimatedIcon(g, 1);
	}
}
