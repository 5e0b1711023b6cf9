import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that holds the whole game's state as package-private fields. Code elsewhere can read and
 * write every one of them directly.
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
     * Starts at 95, the value of STATE_LOGO, written as a literal. If STATE_LOGO changes, this
     * start value must change with it.
     */
    int gameState = 95;
    int previousState = 0;
    /**
     * The 240x320 screen size is also written as literals in other fields: curtainLeft, wipeX,
     * panelY, subPanelY, footerY, itemInfoY and slideOffsets. Changing the size here does not
     * update those.
     */
    int screenWidth = 240;
    int screenHeight = 320;
    Image[] commonImages = new Image[40];
    Image[] menuImages = new Image[30];
    StageManager stageManager = null;
    EnemyGroup enemyGroup = null;
    HeroSprite heroSprite = null;
    BossUnit bossUnit = null;
    ItemShop itemShop = null;
    DialogBox dialogBox = null;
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
    Image[][] enemyFrames = new Image[6][2];
    /**
     * Two spawn layouts, each with 12 triples. The third value in each triple is always 0, 1 or 2.
     */
    int[][][] spawnLayouts = {{{4, 3, 0}, {4, 7, 0}, {4, 11, 1}, {5, 3, 0}, {5, 7, 0}, {5, 11, 1}, {6, 12, 2}, {7, 12, 2},
            {10, 4, 0}, {11, 4, 0}, {12, 3, 0}, {13, 3, 0}},
            {{4, 3, 0}, {4, 6, 0}, {4, 9, 1}, {5, 3, 0}, {5, 6, 0}, {5, 9, 1}, {6, 6, 2}, {7, 6, 2}, {10, 4, 0},
            {11, 4, 0}, {12, 3, 0}, {13, 3, 0}}};
    int[][] spawnPoints;
    boolean paused = false;
    int pauseIndex = 0;
    boolean soundOn = false;
    int volumeLevel = 0;
    boolean vibrationOn = false;
    Random random = new Random();
    int shakeTimer = 0;
    int shakeOffset = 0;
    /**
     * Rows have different lengths. The first row holds 4 ints and the others hold 2, so not every
     * index is valid in every row.
     */
    int[][] comboState = {{0, 0, 10, 0}, {0, 0}, {0, 0}, {0, 0}};
    Image[] comboImages = new Image[3];
    Image[] arrowImages = new Image[4];
    boolean keyLeftHeld = false;
    boolean keyRightHeld = false;
    boolean keyFireHeld = false;
    int heldTicks = 0;
    int lastKey = 0;
    Image numberImage;
    Image smallNumberImage;
    SoundPlayer soundPlayer = null;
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
    Image[] explosionFrames = new Image[7];
    int explosionFrame = 0;
    Image[] coinFrames = new Image[4];
    Image coinImage;
    /**
     * Five entries of five ints each. The last column is 0 for the first three and 1 for the last
     * two, the same pattern as trapSpots.
     */
    int[][] pickupSpots = {{1200, 440, 0, 1, 0}, {1778, 165, 0, 1, 0}, {2567, 440, 0, 1, 0}, {1580, 1400, 0, 1, 1},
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
    int[] itemSlotCounts = {4, 10};
    EffectLayer effectLayer = null;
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
     * skillUnlocked, skillButtonImages, skillGrayImages, skillEffectImages and skillDescriptions,
     * which all have length 4.
     */
    int[][] skillCooldowns = {{2000, 2000}, {4000, 4000}, {4000, 4000}, {4000, 4000}};
    boolean skillReady = false;
    Image[] skillButtonImages = new Image[4];
    Image[] skillGrayImages = new Image[4];
    boolean[] skillUnlocked = {true, true, true, true};
    Image[] skillEffectImages = new Image[4];
    int[][] skillEffects;
    Image wolfImage;
    Image wolfAttackImage;
    Image wolfHurtImage;
    Image foxImage;
    Image bearImage;
    Image tigerImage;
    boolean bossAppeared = false;
    int bossTimer = 0;
    BossController bossController = null;
    Image bossBulletImage;
    BulletPool bulletPool = null;
    TrapSet trapSet = null;
    ScoreBoard scoreBoard = null;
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
    int[] levelEnemyCounts = {0, 6, 8, 8, 10, 10, 12, 12};
    MapLoader mapLoader = null;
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
    /**
     * Starts at -200, to the left of the 240-pixel-wide screen. bannerX, popupX and tipX start at
     * -200 the same way.
     */
    int introX = -200;
    int introY = 20;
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
    Image[] bannerImages = new Image[4];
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
     * Same 5x5 shape as pickupSpots, with the same 0,0,0,1,1 pattern in the last column.
     */
    int[][] trapSpots = {{1242, 367, 1, 0, 0}, {1908, 367, 1, 0, 0}, {2638, 81, 1, 0, 0}, {1882, 1117, 1, 0, 1},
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
    int[][] waveTypes = {{0, 1, 2}, {0, 1, 2, 2}};
    int waveIndex = 0;
    int[][] bridgePositions = {{720, 514, 0, 0}, {2240, 514, 0, 0}};
    int[][] floorPositions = {{400, 994, 0, 0}, {1120, 994, 0, 0}, {1600, 994, 0, 0}, {2180, 994, 0, 0}, {2930, 994, 0, 0},
            {3720, 994, 0, 0}};
    int[][] ladderPositions = {{590, 440, 0}};
    int[][] elevatorStates = {{619, 1405, 0, 0, 2, 0, 1405}};
    /**
     * Three columns share x 619 and are spaced 480 apart in y: 445, 925, 1405. The last one sits
     * at the elevator's y of 1405.
     */
    int[][] columnPositions = {{619, 445, 0, 5}, {619, 925, 0, 5}, {619, 1405, 0, 5}};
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
     */
    int[][] checkpoints = {{2800, 480}, {2180, 480}, {1700, 480}, {730, 480}};
    int checkpointIndex = 0;
    int checkpointX = 0;
    int respawnX = 0;
    int respawnY = 0;
    int respawnTimer = 0;
    int cameraX = 0;
    int cameraY = 0;
    int cameraTargetX = 0;
    int cameraTargetY = 0;
    int cameraShake = 0;
    int[] kickHeights = {0, 0, -20, -32, -42, -34, -19, 0, 0};
    int[] leapHeights = {0, 0, -20, -32, -40, -41, -37, -36, -36, 0, 0};
    /**
     * Unlike the other height tables, this one has positive values (10, 40), so it dips below the
     * start line before it ends at 0.
     */
    int[] bounceHeights = {0, 0, -20, -20, -10, -10, 10, 10, 0, 40, 0};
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
    int[][] slideOffsets = {{-240, -320, 0}, {240, 320, 1}};
    boolean slideIn = false;
    boolean slideOut = false;
    boolean slideDone = false;
    int[][] shakePattern = {{-1, -1}, {1, 2}, {-1, -2}, {1, 1}};
    int shakeIndex = 0;
    int wipeX = 240;
    int wipeTimer = 0;
    boolean wipeActive = false;
    int wipeStep = 0;
    /**
     * Six menu rows start at x -100, off the screen's left edge. Their y goes from 10 to 210 in
     * steps of 40.
     */
    int[][] menuRows = {{-100, 10, 0, 0, 0, 0}, {-100, 50, 0, 0, 0, 0}, {-100, 90, 0, 0, 0, 0}, {-100, 130, 0, 0, 0, 0},
            {-100, 170, 0, 0, 0, 0}, {-100, 210, 0, 0, 0, 0}};
    boolean menuAnimating = false;
    int menuAnimTimer = 0;
    /**
     * Twelve single-element rows forming a permutation of 0-11. Each index appears exactly once,
     * so it reorders the 12-entry item arrays without dropping any of them.
     */
    int[][] iconOrder = {{6}, {8}, {10}, {9}, {11}, {7}, {0}, {2}, {4}, {3}, {5}, {1}};
    int[][] wheelPoints = {{36, 2}, {53, 12}, {46, 38}, {17, 51}, {5, 30}, {5, 10}, {16, 2}};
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
    int[][] smallIconRects = {{0, 0, 19, 23}, {18, 0, 23, 23}, {41, 0, 19, 24}, {60, 0, 24, 22}, {84, 0, 24, 23}, {108, 0, 21, 23},
            {129, 0, 19, 23}, {0, 25, 21, 21}, {21, 26, 22, 23}, {43, 25, 23, 24}, {66, 24, 22, 23}, {88, 24, 22, 23}};
    int[][] largeIconRects = {{0, 0, 24, 32}, {24, 0, 32, 32}, {56, 0, 25, 32}, {81, 0, 31, 30}, {112, 0, 32, 32}, {145, 0, 29, 32},
            {0, 32, 28, 32}, {28, 33, 29, 29}, {58, 33, 30, 32}, {89, 34, 30, 31}, {120, 34, 29, 32}, {150, 33, 31, 32}};
    /**
     * Each row is {item index, price, third value}. The first column indexes the 12-entry item
     * arrays, so it must stay within 0-11.
     */
    int[][] shopItems = {{10, 170, 1}, {0, 300, 1}, {1, 1200, 1}, {3, 3000, 1}, {8, 2200, 1}, {6, 400, 1}, {4, 2500, 1},
            {7, 450, 1}};
    /**
     * Parallel to itemNames and itemDescriptions: 12 entries, one per item index.
     */
    int[] itemCapacities = {5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 2};
    /**
     * itemNames and itemDescriptions are parallel 12-entry arrays. Adding an item means extending
     * both, plus itemCapacities, the icon rects and itemIcons.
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
    int panelY = 320;
    int panelTimer = 0;
    boolean panelOpen = false;
    int subPanelY = 320;
    int subPanelTimer = 0;
    boolean subPanelOpen = false;
    Image[] panelImages = new Image[2];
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
    String[] skillDescriptions = {"\u529f\u80fd\uff1a\u5403\u8089\u9e21\uff0c20HP",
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
}
