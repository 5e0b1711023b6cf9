import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {

    int screenState = 95;
    int mode2 = 0;
    int screenWidth = 240;
    int screenHeight = 320;
    Image[] backdropImages = new Image[30];
    int actionFrame = 0;
    int animState = 0;
    int playerX2 = 0;
    int playerY = 0;
    int[][] collisionMap;
    int[][] objects;
    int[][] entities;
    int[][] itemPoints;
    int gameOverTimer = 0;
    int animTick = 0;
    Image[] digitImages = new Image[9];
    boolean bonusStage = false;
    int bonusTime = 0;
    int health = 100;
    int[][] slots = new int[20][7];
    boolean gameOver2 = false;
    int currentItem = 0;
    int energy = 0;
    Image[] tileImages = new Image[3];
    int armorLevel = 0;
    int bgFade = 0;
    Image[] cornerFrames = new Image[2];
    Image[] cornerFramesFlip = new Image[2];
    Image[] comboImages = new Image[2];
    Image[][] frameSprites = new Image[2][5];
    int[][] delayTable = {
        { 2000, 2000 },
        { 4000, 4000 },
        { 4000, 4000 },
        { 4000, 4000 }
    };
    Image[] enemyAttackFrames = new Image[4];
    int[][] levelMap;
    int levelA = 0;
    int bestScore = 0;
    int displayLevel = 0;
    int mode = 0;
    Image grenadeTypes[] = new Image[7];
    Image backgroundImage;
    Image logoImage;
    boolean bonusActive = false;
    boolean gameOver = false;
    int bonusTimer = 0;
    boolean exitDone = false;
    boolean busy = false;
    int scrollOffset = -200;
    int stepCounter = 0;
    int curveIndex = 0;
    boolean fadeFlag = false;
    int bounceData[][];
    int cameraX = 0;
    int cameraY = 0;
    int minX = 0;
    int kickTimer = 0;
    int dropCount = 0;
    int difficulty2 = 0;
    int dialogIndex = 0;

    int itemTable[][] = {
        {
            10, 170, 1
        },
        {
            0, 300, 1
        },
        {
            1, 1200, 1
        },
        {
            3, 3000, 1
        },
        {
            8, 2200, 1
        },
        {
            6, 400, 1
        },
        {
            4, 2500, 1
        },
        {
            7, 450, 1
        }
    };
    int horizonY = 300;
    int facing = 3;
    int difficulty3 = 1;
    int floorLevel = 0;
    int tick = 0;

    /**
     * Draws a marker over each live slot, then consumes pending slots when the attack frame is
     * reached. Only runs while gameOver2 is set; that flag is cleared once the trigger frame
     * passes, so the consume step fires once per attack.
     */
    public void drawEntities(Graphics graphics) {
        if (gameOver2) {
            for (int index = 0; index < slots.length; index++) {
                // Slot columns as used here: [0] live flag, [1]/[2] x/y, [3] index into entities,
                // [4] pending flag, [5] frame counter, [6] image variant. Only frame counters 1
                // and 2 draw, picking image index 0 or 1.
                if (slots[index][0] == 1 && (slots[index][5] == 1 || slots[index][5] == 2)) {
                    if (slots[index][6] == 2) {
                        // Images are centred on the slot point and lifted 25 pixels above it.
                        // Variant 2 uses comboImages, variant 1 the flipped corner frame, anything
                        // else the plain one.
                        graphics.drawImage(comboImages[slots[index][5] - 1], slots[index][1] - comboImages[slots[index][5] - 1].getWidth() / 2, slots[index][2] - 25 - comboImages[slots[index][5] - 1].getHeight() / 2, 0);
                    } else if (slots[index][6] == 1) {
                        graphics.drawImage(cornerFramesFlip[slots[index][5] - 1], slots[index][1] - cornerFramesFlip[slots[index][5] - 1].getWidth() / 2, slots[index][2] - 25 - cornerFramesFlip[slots[index][5] - 1].getHeight() / 2, 0);
                    } else {
                        graphics.drawImage(cornerFrames[slots[index][5] - 1], slots[index][1] - cornerFrames[slots[index][5] - 1].getWidth() / 2, slots[index][2] - 25 - cornerFrames[slots[index][5] - 1].getHeight() / 2, 0);
                    }
                    // The counter advances each draw and parks at 3, so each marker is shown for
                    // exactly two frames and then stays hidden while the slot is still live.
                    slots[index][5]++;
                    if (slots[index][5] > 2) {
                        slots[index][5] = 3;
                    }
                }
                // The frame that applies the hit depends on difficulty2: frame 13 when it is 0,
                // frame 9 otherwise.
                int condition;
                if (difficulty2 == 0) {
                    condition = 13;
                } else {
                    condition = 9;
                }
                if ((animState == 32 || animState == 33) && actionFrame == condition) {
                    // Every live slot is cleared and its entity is hit in the same pass, so one
                    // attack affects all marked targets at once.
                    if (slots[index][0] == 1) {
                        slots[index][0] = 0;
                        // Entity types 2 to 5 lose 200 from column 11, clamped at 0 so it never
                        // goes negative. For example 150 becomes 0, not -50.
                        if (entities[slots[index][3]][3] == 2 || entities[slots[index][3]][3] == 3 || entities[slots[index][3]][3] == 4 || entities[slots[index][3]][3] == 5) {
                            entities[slots[index][3]][11] = entities[slots[index][3]][11] - 200;
                            if (entities[slots[index][3]][11] < 0) {
                                entities[slots[index][3]][11] = 0;
                            }
                            entities[slots[index][3]][6] = 0;
                            entities[slots[index][3]][9] = 5;
                            // Type 2 picks states 14/15 and types 3 to 5 pick 13/12, chosen by
                            // column 4 (value 1 versus anything else).
                            if (entities[slots[index][3]][3] == 2) {
                                if (entities[slots[index][3]][4] == 1) {
                                    entities[slots[index][3]][5] = 14;
                                } else {
                                    entities[slots[index][3]][5] = 15;
                                }
                            } else if (entities[slots[index][3]][4] == 1) {
                                entities[slots[index][3]][5] = 13;
                            } else {
                                entities[slots[index][3]][5] = 12;
                            }
                        } else {
                            // Type 1 zeroes column 11 outright, while type 0 sets it to 1. Any
                            // other type outside 0 to 5 only gets columns 6 and 9 changed.
                            if (entities[slots[index][3]][3] == 1) {
                                if (difficulty2 == 0) {
                                    if (entities[slots[index][3]][8] == 0) {
                                        entities[slots[index][3]][5] = 20;
                                    } else {
                                        entities[slots[index][3]][5] = 21;
                                    }
                                } else {
                                    if (entities[slots[index][3]][4] == 1) {
                                        entities[slots[index][3]][5] = 8;
                                    } else {
                                        entities[slots[index][3]][5] = 9;
                                    }
                                    entities[slots[index][3]][17] = 0;
                                }
                                entities[slots[index][3]][11] = 0;
                            } else if (entities[slots[index][3]][3] == 0) {
                                if (entities[slots[index][3]][8] == 0) {
                                    entities[slots[index][3]][5] = 18;
                                } else {
                                    entities[slots[index][3]][5] = 19;
                                }
                                entities[slots[index][3]][11] = 1;
                            }
                            entities[slots[index][3]][6] = 0;
                            if (difficulty2 == 0) {
                                entities[slots[index][3]][9] = 10;
                            } else {
                                entities[slots[index][3]][9] = 3;
                                // When difficulty2 is non-zero, a hit on a type 0, type 1 or other
                                // non-2..5 entity also sets gameOverTimer to 2.
                                gameOverTimer = 2;
                            }
                        }
                    }
                    // Cleared inside the slot loop, but the animState and actionFrame test gives
                    // the same result for every slot, so all slots are still handled in this pass.
                    gameOver2 = false;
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
            while (index < slots.length) {
                // Only the first live slot with the pending flag is handled per tap, because of
                // the break below.
                if (slots[index][0] == 1 && slots[index][4] == 1) {
                    noPendingSlot = false;
                    // Position and facing are set only on the slot's first tap (counter 0). State
                    // 31 is used when the slot lies left of the player and 30 otherwise, and the
                    // slot's variant records that side.
                    if (slots[index][5] == 0) {
                        if (playerX2 > slots[index][1]) {
                            // When difficulty2 is 1 and the slot is on the player's own row,
                            // variant 2 is chosen instead of a side-specific frame.
                            if (difficulty2 == 1 && playerY == slots[index][2]) {
                                slots[index][6] = 2;
                            } else {
                                slots[index][6] = 0;
                            }
                            playerX2 = slots[index][1];
                            playerY = slots[index][2];
                            animState = 31;
                        } else {
                            if (difficulty2 == 1 && playerY == slots[index][2]) {
                                slots[index][6] = 2;
                            } else {
                                slots[index][6] = 1;
                            }
                            playerX2 = slots[index][1];
                            playerY = slots[index][2];
                            animState = 30;
                        }
                    }
                    actionFrame = 0;
                    slots[index][5]++;
                    // A second tap on the same slot clears its pending flag and resets its
                    // counter, so the next tap moves on to the next pending slot.
                    if (slots[index][5] > 1) {
                        slots[index][4] = 0;
                        slots[index][5] = 0;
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
                playerX2 = currentItem;
                playerY = energy;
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
     * Step 1 loads the seven grenade images; when difficulty2 is 1, the first four come from the
     * "tt" set. Step 2 loads the logo and a background chosen by difficulty2. Other steps load
     * nothing.
     */
    public void loadImages(int step) {
        try {
            switch (step) {
                case 1:
                    grenadeTypes = new Image[7];
                    for (int i = 0; i < grenadeTypes.length; i++) {
                        if (difficulty2 == 1 && i < 4) {
                            grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                        } else {
                            grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                        }
                    }
                    break;
                case 2:
                    logoImage = Image.createImage("/LOAD/1.png");
                    if (difficulty2 == 0) {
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
    public void drawIntro(Graphics graphics) {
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
                if (difficulty2 == 0) {
                    // Progress counters are capped at 2, for example 2 stays 2 after another
                    // clear. The counter used depends on difficulty2.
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
                saveScores();
                bonusTimer = 2;
                screenState = 108;
                fadeFlag = false;
            } else if (!gameOver && !exitDone) {
                bonusTimer = 2;
                screenState = 108;
                fadeFlag = false;
            } else {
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
     * Loads the data for stage mode2 and sets the start position, camera and counters. mode 1
     * selects the bonus layout regardless of mode2.
     */
    public void loadLevel() {
        LevelData levels = new LevelData();
        bounceData = levels.bouncePoints[mode2];
        if (mode == 0) {
            itemPoints = levels.itemPoints[mode2];
        } else {
            itemPoints = levels.bonusItemPoints[mode2];
        }
        levelMap = levels.levelMaps[mode2];
        collisionMap = levels.collisionMaps[mode2];
        objects = levels.objectMaps[mode2];
        Object dataSource = null;
        // The itemTable rows 0, 4 and 5 are rewritten per difficulty2, because earlier loads may
        // have changed them. Rows not listed here keep their values.
        if (difficulty2 == 0) {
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
                if (mode2 == 3) {
                    dataSource = new BossEnemies();
                    entities = ((BossEnemies) (dataSource)).enemies;
                    dataSource = null;
                } else {
                    dataSource = new StageEnemies();
                    entities = ((StageEnemies) (dataSource)).enemies[mode2];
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
                if (mode2 == 3) {
                    dataSource = new BossEnemiesAlt();
                    entities = ((BossEnemiesAlt) (dataSource)).enemies;
                    dataSource = null;
                } else {
                    dataSource = new StageEnemiesAlt();
                    entities = ((StageEnemiesAlt) (dataSource)).enemies[mode2];
                    dataSource = null;
                }
            }
        }
        if (mode == 1) {
            playerX2 = 120;
            playerY = 290;
            // Offsets derived from the screen height. For a 320 height they give 96, 128 and 64.
            dropCount = ((480 - screenHeight) - 64);
            kickTimer = ((480 - screenHeight) - 32);
            minX = ((480 - screenHeight) - 96);
            bonusTime = 3240;
            animTick = 3800;
            cameraX = 3400;
            cameraY = (480 - screenHeight);
            floorLevel = 0;
            difficulty3 = 1;
            health = 100;
        } else {
            switch (mode2) {
                case 0:
                    playerX2 = 120;
                    playerY = 290;
                    dropCount = ((480 - screenHeight) - 64);
                    kickTimer = ((480 - screenHeight) - 32);
                    minX = ((480 - screenHeight) - 96);
                    bonusTime = 0;
                    animTick = 4500;
                    if (difficulty2 == 0) {
                        playerX2 = 60;
                        cameraX = 0;
                        cameraY = (480 - screenHeight);
                        floorLevel = 0;
                        difficulty3 = 1;
                        health = 20;
                    } else {
                        cameraX = 850;
                        // 960 minus the screen height starts the camera so the bottom edge sits at
                        // y 960, which gives 640 for a 320 height.
                        cameraY = (960 - screenHeight);
                        floorLevel = 1;
                        difficulty3 = 2;
                        health = 100;
                    }
                    break;
                case 1:
                    dropCount = ((480 - screenHeight) - 64);
                    kickTimer = ((480 - screenHeight) - 32);
                    minX = ((480 - screenHeight) - 96);
                    if (difficulty2 == 0) {
                        playerX2 = 120;
                        playerY = 290;
                        cameraX = 0;
                        cameraY = (480 - screenHeight);
                        bonusTime = 0;
                        animTick = 3000;
                        floorLevel = 0;
                        difficulty3 = 1;
                        health = 100;
                    } else {
                        playerX2 = 180;
                        playerY = 290;
                        cameraX = 0;
                        cameraY = (960 - screenHeight);
                        bonusTime = 0;
                        animTick = 3000;
                        floorLevel = 1;
                        difficulty3 = 2;
                    }
                    break;
                case 2:
                    dropCount = ((480 - screenHeight) - 64);
                    kickTimer = ((480 - screenHeight) - 32);
                    minX = ((480 - screenHeight) - 96);
                    // This branch leaves health unchanged, unlike the difficulty2 1 case.
                    if (difficulty2 == 0) {
                        playerX2 = 120;
                        playerY = 277;
                        cameraX = 0;
                        cameraY = 90;
                        bonusTime = 0;
                        animTick = 4200;
                        floorLevel = 0;
                        difficulty3 = 2;
                    } else {
                        playerX2 = 120;
                        playerY = 290;
                        // Starts the camera at the right end, with 4200 as the far edge, giving
                        // 3960 for a 240 width.
                        cameraX = 4200 - screenWidth;
                        cameraY = (960 - screenHeight);
                        bonusTime = 0;
                        animTick = 4200;
                        floorLevel = 0;
                        difficulty3 = 2;
                        health = 100;
                    }
                    break;
                case 3:
                    playerX2 = 60;
                    playerY = 260;
                    // Stage 3 sets bonusStage, and nothing in this method clears it when another
                    // stage is loaded.
                    bonusStage = true;
                    cameraX = 0;
                    cameraY = 0;
                    bonusTime = 0;
                    animTick = 240;
                    floorLevel = 0;
                    difficulty3 = 1;
                    health = 100;
                    break;
            }
        }
    }

}
