import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
    static final int dialogLimit = 96;
    int mode2 = 0;
    int screenWidth = 240;
    int screenHeight = 320;
    Image[] sprites = new Image[40];
    Image[] backdropImages = new Image[30];

    MainScene mainScene = null;
    PlayerSprite altCharacter = null;
    LevelData2 menu = null;
    RunnerSprite bossRenderer = null;
    PlayerInfo bossScene = null;
    GameProgress bossEffect = null;
    Image altBodyImage;
    Image altHeadImage;
    Image bodyImage2;
    Image backdrop2;
    Image backgroundImage2;
    Image effectImage;
    Image badgeImage;
    Image cloudImage2;
    Image bodyImage;
    Image flameImage;
    Image coverImage;
    Image overlayImage2;
    Image brickImage;
    Image[] diamondFrames = new Image[6];
    Image[] altFrameImages = new Image[6];
    Image helpImage;
    Image coverImage2;
    Image[][] buttonImages = new Image[6][2];
    Image[] bossFrames = new Image[3];
    Image[] bodyImages = new Image[4];
    Image caoImage;
    Image caoImageFlip;
    BackgroundLayer background = null;
    Image bannerImage;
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
    Image barrelImage;
    Image barrelLabel;
    Image barrelRoll;
    Image dustImage;
    Image[] decorImages = new Image[7];
    int animTick = 0;
    Image[] coinImages = new Image[4];
    Image biaoImage;
    Image[] baoFrames = new Image[5];
    Image[] map2Frames = new Image[2];
    Image[] frameImages = new Image[12];
    Image[] digitImages = new Image[9];
    Image[] bulletIcons = new Image[10];
    Image[] crosshairImages = new Image[2];
    Image arrowImage;
    Image kImage1;
    Image targetImage;
    EndScene endScene = null;
    Image[] blinkOn = new Image[2];
    Image[] blinkOff = new Image[2];
    Image creditImage;
    Image gameLogo;
    Image[] extraImages = new Image[2];
    Image dhImage;
    Image musicIcon;
    Image soundIcon;
    Image aimImage;
    Image explodeImage;
    Image dropImage;
    Image bgOverlay;
    boolean gameOver2 = false;
    Image[] tileImages = new Image[3];
    Image[] cornerFrames = new Image[2];
    Image[] cornerFramesFlip = new Image[2];
    Image[] comboImages = new Image[2];
    Image[] anKFrames = new Image[30];
    Image overlayImage;
    Image[] progressImages = new Image[2];
    Image backgroundFar;
    Image backgroundNear;
    Image bannerImage2;
    Image bkImage;
    Image boxImage;
    Image[] iconStrip = new Image[3];
    int[][] delayTable = {{2000, 2000}, {4000, 4000}, {4000, 4000}, {4000, 4000}};
    boolean paused = false;
    Image[] enemyAttackFrames = new Image[4];
    Image[] idleFrames = new Image[4];
    Image[] daoFrames = new Image[4];
    Image crateImage;
    Image alertImage;
    Image jiaImage;
    Image jiaImageFlip;
    Image bossImage;
    Image pImageB;
    Chapter chapter = null;
    Image crossImage;
    ChopperRenderer chopperRenderer = null;
    DefaultRenderer defaultRenderer = null;
    Dialog dialog = null;
    Image sImage;
    Image cloudImage;
    Image bubbleLeft;
    Image bubbleRight;
    Image iconLeft;
    Image backgroundImage3;
    Image[] bossFrames2 = new Image[9];
    Image[] bannerImages = new Image[2];
    Image hookImage;
    Image chainImage;
    Image beamImage;
    Image[] cannonImages = new Image[3];
    Image[] enemyFrames = new Image[2];
    int mode = 0;
    Image[] pbFrames = new Image[3];
    Image cdImage;
    Image iceImage;
    Image[] debrisImages = new Image[10];
    Image[] dustFrames = new Image[12];
    Image boardBackground;
    Image boardOverlay;
    Image gemImage;
    Image keyImage;
    Image doorKeyImage;
    Image chestImage;
    Image[] hudImages = new Image[2];
    Image mapImage;
    Image minimapImage;
    Image dialogBackground;
    Image[] cardArt = new Image[2];
    int hitCount2 = 0;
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
    boolean introPlaying = false;
    Image[] cloudFrames = new Image[4];
    boolean collectedFlag = false;
    int difficulty2 = 0;
    int lockTimer = 0;
    int dialogIndex = 0;
    int floorLevel = 0;
    int bonusCount2 = 0;
    int tick = 0;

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
                    // applySaveData runs.
                    if (activeA == 1) {
                        applySaveData();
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
                    iconLeft = Image.createImage("/D_R/z.png");
                    // The mirrored or transformed copies made by cropImage take the full width and
                    // height of their source, so the source must load first; if it fails, the
                    // exception ends this case.
                    backgroundImage3 = cropImage(iconLeft, iconLeft.getWidth(), iconLeft.getHeight(), 2);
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
                    // The cross image loads only outside mode2 0 with mode 0; the enemy frames
                    // inside are skipped for the two pairs mode2 2 with difficulty2 0 and mode2 1
                    // with difficulty2 1.
                    if (mode2 > 0 || mode == 1) {
                        crossImage = Image.createImage("/X.png");
                        if ((mode2 != 2 || difficulty2 != 0) && (mode2 != 1 || difficulty2 != 1)) {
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
                    // from one of the two folders picked by difficulty2.
                    daoFrames = new Image[4];
                    if (difficulty2 == 0) {
                        progressImages[0] = Image.createImage("/T1/0.png");
                        for (int i = 0; i < daoFrames.length; i++) {
                            daoFrames[i] = Image.createImage("/Dao/j/" + i + ".png");
                        }
                        // With difficulty2 0 and mode2 1, progressImages[1] stays null; with
                        // difficulty2 1 and mode2 2, it stays null as well, so drawing code must
                        // handle those gaps.
                        if (mode2 == 0) {
                            progressImages[1] = Image.createImage("/T1/2.png");
                        }

                        if (mode2 == 2) {
                            progressImages[1] = Image.createImage("/T1/4.png");
                        }
                        if (mode2 == 3) {
                            progressImages[1] = Image.createImage("/T1/3.png");
                        }
                    } else {
                        progressImages[0] = Image.createImage("/T1/3.png");
                        for (int i = 0; i < daoFrames.length; i++) {
                            daoFrames[i] = Image.createImage("/Dao/l/" + i + ".png");
                        }
                        if (mode2 == 0) {
                            progressImages[1] = Image.createImage("/T1/1.png");
                        }
                        if (mode2 == 1) {
                            progressImages[1] = Image.createImage("/T1/5.png");
                        }
                        if (mode2 == 3) {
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
                        if (difficulty2 == 0) {
                            cornerFrames[i] = Image.createImage("/c" + i + ".png");
                            cornerFramesFlip[i] = cropImage(cornerFrames[i],
                                    cornerFrames[i].getWidth(), cornerFrames[i].getHeight(), 2);
                        } else {
                            cornerFrames[i] = Image.createImage("/tc" + i + ".png");
                            cornerFramesFlip[i] = cropImage(cornerFrames[i],
                                    cornerFrames[i].getWidth(), cornerFrames[i].getHeight(), 2);
                        }
                    }

                    // comboImages is reallocated above, so with difficulty2 0 both slots stay
                    // null.
                    if (difficulty2 == 1) {
                        comboImages[0] = Image.createImage("/tc2.png");
                        comboImages[1] = Image.createImage("/tc3.png");

                    }
                    tileImages = new Image[3];


                    tileImages[0] = Image.createImage("/bg0.png");
                    tileImages[1] = Image.createImage("/bg1.png");
                    tileImages[2] = Image.createImage("/bg2.png");
                    dhImage = Image.createImage("/dh.png");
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
                    // crosshairImages is reallocated first, so slot 0 stays null when difficulty2
                    // is not 0, and both slots stay null for a mode2 value outside 0 to 3.
                    crosshairImages = new Image[2];
                    if (difficulty2 == 0) {
                        if (mode2 == 0) {
                            bannerImage2 = Image.createImage("/TX/B0_0.png");
                        }
                        if (mode2 == 2) {
                            bannerImage2 = Image.createImage("/TX/B2_0.png");
                        }

                        // For mode2 3 the banner is a derived copy of a loaded image rather than a
                        // plain load; with difficulty2 0 and mode2 1 no banner is assigned, so
                        // bannerImage2 keeps its previous value.
                        if (mode2 == 3) {
                            Image image = Image.createImage("/TX/Z1.png");
                            bannerImage2 = cropImage(image, image.getWidth(), image.getHeight(), 2);
                        }
                        musicIcon = Image.createImage("/TX/Z0.png");

                        if (mode2 == 0) {
                            crosshairImages[0] = Image.createImage("/TX/0.png");
                            crosshairImages[1] = Image.createImage("/TX/1.png");
                        } else if (mode2 == 1 || mode2 == 2) {
                            crosshairImages[0] = Image.createImage("/TX/3.png");
                            crosshairImages[1] = Image.createImage("/TX/2.png");
                        } else if (mode2 == 3) {
                            crosshairImages[0] = Image.createImage("/TX/4.png");
                            // Both crosshair slots use the same file in this mode, so any code
                            // that alternates between them shows no visible change.
                            crosshairImages[1] = Image.createImage("/TX/4.png");
                        }

                    } else {
                        if (mode2 == 1) {
                            bannerImage2 = Image.createImage("/TX/B3_0.png");
                        }
                        if (mode2 == 0) {
                            bannerImage2 = Image.createImage("/TX/B1_0.png");
                        }

                        if (mode2 == 3) {
                            Image image = Image.createImage("/TX/Z0.png");
                            bannerImage2 = cropImage(image, image.getWidth(), image.getHeight(), 2);
                        }

                        musicIcon = Image.createImage("/TX/Z1.png");
                        // Under nonzero difficulty2 only slot 1 is filled.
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
                    // mode2 3 takes priority over difficulty2, so in that mode both the alternate
                    // character and the runner renderer are created and the tg frames are not
                    // loaded.
                    if (mode2 == 3) {
                        altCharacter = new PlayerSprite(screenWidth, screenHeight);
                        altBodyImage = Image.createImage("/4.png");
                        altHeadImage = Image.createImage("/44.png");
                        bossRenderer = new RunnerSprite(screenWidth, screenHeight);
                        bodyImage2 = Image.createImage("/3.png");
                        backdrop2 = cropImage(bodyImage2, bodyImage2.getWidth(), bodyImage2.getHeight(), 2);
                    } else if (difficulty2 == 1) {
                        altCharacter = new PlayerSprite(screenWidth, screenHeight);
                        altBodyImage = Image.createImage("/4.png");
                        altHeadImage = Image.createImage("/44.png");
                        attackSprites = new Image[4];
                        hitSprites = new Image[4];
                        for (int i = 0; i < attackSprites.length; i++) {
                            attackSprites[i] = Image.createImage("/tg/" + i + ".png");
                            hitSprites[i] = cropImage(attackSprites[i], attackSprites[i].getWidth(), attackSprites[i].getHeight(), 2);
                        }
                    } else {
                        bossRenderer = new RunnerSprite(screenWidth, screenHeight);
                        bodyImage2 = Image.createImage("/3.png");
                        backdrop2 = cropImage(bodyImage2, bodyImage2.getWidth(), bodyImage2.getHeight(), 2);
                    }
                    helpImage = Image.createImage("/D/k.png");
                    coverImage2 = cropImage(helpImage, helpImage.getWidth(), helpImage.getHeight(), 2);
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
                    switch (mode2) {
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
                            backgroundImage2 = cropImage(sprites[14], sprites[14].getWidth(), sprites[14].getHeight(), 2);
                            effectImage = cropImage(sprites[34], sprites[34].getWidth(), sprites[34].getHeight(), 2);
                            if (mode == 1) {
                                // In mode 1 these slots are cleared after the derived copy of slot
                                // 14 has been made, so backgroundImage2 keeps its image while slot
                                // 14 becomes null.
                                sprites[14] = sprites[15] = sprites[16] = sprites[18] = sprites[19] = sprites[23] = null;
                                coinBag = Image.createImage("/sl.png");
                            }
                            // With difficulty2 0, this block ends case 0 of the inner switch, so
                            // the menu, renderer and main scene below are created only for other
                            // difficulties.
                            if (difficulty2 == 0) {
                                bossScene = new PlayerInfo(screenWidth, screenHeight);
                                bossEffect = new GameProgress(screenWidth, screenHeight);
                                for (int i = 0; i < 3; i++) {
                                    buttonImages[i][0] = Image.createImage("/D_R/" + i + ".png");
                                    buttonImages[i][1] = cropImage(buttonImages[i][0], buttonImages[i][0].getWidth(), buttonImages[i][0].getHeight(), 2);
                                }
                                endScene = new EndScene(screenWidth, screenHeight);
                                break;
                            }
                            menu = new LevelData2(screenWidth, screenHeight);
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
                                // modes. mode2 2 also skips 11, 14 through 17 and 22 through 29.
                                // Skipped slots stay null.
                                if (i != 13 && i != 2 && i != 3 && i != 8 && i != 4 && (mode2 == 2 && i != 11
                                        && i != 14 && i != 15 && i != 16 && i != 17 && i != 22 && i != 23
                                        && i != 24 && i != 25 && i != 26 && i != 27 && i != 28 && i != 29
                                        || mode2 == 1) && i != 5 && i != 7 && i != 21 && i != 19) {
                                    backdropImages[i] = Image.createImage("/MAP1/" + i + ".png");
                                }
                            }
                            if (mode2 == 1) {
                                bossFrames2 = new Image[9];
                                for (int i = 0; i < bossFrames2.length; i++) {
                                    bossFrames2[i] = Image.createImage("/P/h" + i + ".png");
                                }
                                bossImage = Image.createImage("/P/0.png");
                                pImageB = Image.createImage("/P/1.png");
                                jiaImage = Image.createImage("/jia/1.png");
                                jiaImageFlip = Image.createImage("/jia/1_0.png");
                                crateImage = Image.createImage("/jia/0.png");
                                alertImage = Image.createImage("/jia/0_0.png");
                                if (difficulty2 == 1) {
                                    defaultRenderer = new DefaultRenderer(screenWidth, screenHeight);
                                    buttonImages[5][0] = Image.createImage("/D_R/5.png");
                                    buttonImages[5][1] = cropImage(buttonImages[5][0], buttonImages[5][0].getWidth(), buttonImages[5][0].getHeight(), 2);
                                    bubbleLeft = Image.createImage("/D_R/t.png");
                                    bubbleRight = cropImage(bubbleLeft, bubbleLeft.getWidth(), bubbleLeft.getHeight(), 2);
                                }
                            }
                            if (mode2 == 2 && difficulty2 == 0) {
                                chopperRenderer = new ChopperRenderer(screenWidth, screenHeight);
                                buttonImages[4][0] = Image.createImage("/D_R/4.png");
                                buttonImages[4][1] = cropImage(buttonImages[4][0], buttonImages[4][0].getWidth(), buttonImages[4][0].getHeight(), 2);
                                dialog = new Dialog(screenWidth, screenHeight);
                                sImage = Image.createImage("/D_R/s.png");
                                cloudImage = cropImage(sImage, sImage.getWidth(), sImage.getHeight(), 2);
                            }
                            // Under difficulty2 0, slot 1 holds the chapter button pair; under any
                            // other difficulty it holds the same pair that mode2 0 uses with its
                            // level menu.
                            if (difficulty2 == 0) {
                                chapter = new Chapter(screenWidth, screenHeight);
                                buttonImages[1][0] = Image.createImage("/D_R/3.png");
                                buttonImages[1][1] = Image.createImage("/D_R/33.png");
                            } else {
                                menu = new LevelData2(screenWidth, screenHeight);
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
                            if (mode2 == 1) {
                                // bonusImages is not reallocated here, so it keeps its declared
                                // length of 5 unless other code has replaced the array.
                                for (int i = 0; i < bonusImages.length; i++) {
                                    bonusImages[i] = Image.createImage("/MAP1/M13/" + i + ".png");
                                }
                            }
                            background = new BackgroundLayer(screenWidth, screenHeight);
                            caoImage = Image.createImage("/Cao/0.png");
                            caoImageFlip = cropImage(caoImage, caoImage.getWidth(), caoImage.getHeight(), 2);
                            // The FC images 1 to 7 load only for mode2 2, while 10 to 13 load for
                            // both mode2 1 and mode2 2.
                            if (mode2 == 2) {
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
                            if (difficulty2 == 0) {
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
                        // Other mode2 values load nothing in this step, but the button array has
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

}
