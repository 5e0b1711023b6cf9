import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 游戏画面：面板、小兵、爆炸、背景、对话、物品、Boss、敌人、箭以及道具和商店提示框的绘制与更新
public class GameCanvas extends Canvas {
    int mode2 = 0;
    int screenWidth = 240;
    int screenHeight = 320;
    int actionFrame = 0;
    int animState = 0;
    int playerX = 0;
    int playerY = 0;
    Random random = new Random();
    int cameraMode = 0;
    Image[] baoFrames = new Image[5];
    Image[] extraFrames = new Image[9];
    boolean bossMode2 = false;
    boolean bonusStage = false;
    Image[] blinkOn = new Image[2];
    Image[] blinkOff = new Image[2];
    Image creditImage;
    Image panelImage;
    int health = 100;
    boolean gameOver2 = false;
    int stepCount = 0;
    int tickCount = 0;
    Image[] panelIcons = new Image[30];
    Image overlayImage;
    Image[] progressImages = new Image[2];
    Image backgroundFar;
    Image backgroundNear;
    Image[] iconStrip = new Image[3];
    Image[] enemyAttackFrames = new Image[4];
    Image[] idleFrames = new Image[4];
    Image[] daoFrames = new Image[4];
    int[][] levelMap;
    Image bossImage;
    SpriteAnimation animator = null;
    Image cloudImage;
    Image cloudMask;
    Image[] bossFrames2 = new Image[9];
    boolean dying = false;
    boolean confirmOpen = false;
    Image extraImage;
    int[][] inventory = new int[12][2];
    int[][] cardTable = new int[12][3];
    Image dialogBackground;
    boolean attackLocked = false;
    int selectedItem = -1;
    int itemCountB = 0;
    int spareA = 0;
    int itemCountC = 0;
    int itemCountD = 1;
    boolean gameOver = false;
    int frameCounter = 0;
    boolean blocked = false;
    int bulletX = 0;
    int bulletY = 0;
    int[] grabSlots = {-1, -1};
    int byteIndex = 0;
    boolean bulletActive = false;
    int bulletFire = 0;
    int bulletStep = 0;
    boolean bulletFromPlayer = false;
    int cameraX = 0;
    int cameraY = 0;
    int difficulty2 = 0;
    int pendingCount = 0;
    int idleTicks = 0;
    int holdTicks = 0;
    int cardOffset = 0;
    int cursorRow = 0;
    int bossY = -200;
    int bossState = 0;
    int bossTimer2 = 0;
    int delayTicks = 0;
    boolean transitioning = false;
    int facing = 3;
    int fadeAlpha = 150;
    int confirmStep = 0;
    boolean bulletBlocked = false;
    int heroBaseY = -102;
    int fightType = 0;
    int heroCount = 0;
    int[][] bonusTable = new int[10][7];
    int[][] dropQueue = new int[10][4];
    int mapWidth = 240;
    int mapHeight = 0;
    int panelWidth = 40;
    int bookPage = 0;
    int cameraLimitX = 0;
    int cameraLimitY = 0;
    int cameraShake = 0;
    int cameraTimer = 0;
    boolean bookEnd = false;
    boolean cameraFollow = false;
    int portraitY = 180;
    int portraitIndex = 0;
    int enemyX = 0;
    int enemyY = 0;
    int comboCount = 0;
    int cursorIndex = 0;
    int animFrame = 0;
    int attackType = 0;
    int attackTimer = 0;
    boolean facingLeft = false;
    boolean trapHit = false;
    int[][] bossSpawns = {{1, 1170, 855, 3, 1, 0}};
    int[][] bulletTable = new int[10][6];
    int[][] arrows = new int[10][6];
    boolean buyFlag = false;
    boolean forceBuy = false;
    boolean delete = false;
    int phase = 0;

    /**
     * Slides the panel in, then draws it; i picks the icon row and the tip text. heroCount grows
     * by 10 each frame, so heroBaseY moves -102, -92, -72, -42, -2, 48, then 108, which is clamped
     * to 60. Resetting heroCount on arrival lets the slide-out start slowly again.
     */
    public void drawPanel(Graphics g, int i) {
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
        for (int i1 = 0; i1 < heroBaseY / 21 + 1; i1++) {
            // Fills the gap above the panel with 21-pixel strips up to the top of the screen. At
            // heroBaseY 60 this draws 60/21+1 = 3 strips at y 42, 21 and 0.
            g.drawImage(overlayImage, (screenWidth - panelImage.getWidth()) / 2 + 4, heroBaseY - 18 - i1 * 21, 0);
            g.drawImage(overlayImage, (screenWidth - panelImage.getWidth()) / 2 + 184, heroBaseY - 18 - i1 * 21, 0);
        }

        // 绘制框
        g.drawImage(panelImage, (screenWidth - panelImage.getWidth()) / 2, heroBaseY, 0);

        // Row i holds up to eight panelIcons indexes, and -1 leaves that cell empty. No row is
        // longer than 8, so i2/8 is always 0 and the icons stay on one line.
        int[][] iconIndex = {
            {-1, -1, -1, 0, 22, -1, -1, -1},
            {-1, 5, 22, 27, 4, 26, 6, 22},
            {-1, -1, 5, 22, 27, 2, 22},
            {-1, -1, -1, 29, 22, -1, -1, -1}
        };

        // These three icons are drawn in the top row of every panel, whatever i is.
        int[] level = {23, 24, 25};
        for (int i2 = 0; i2 < level.length; i2++) {
            g.drawImage(panelIcons[level[i2]], (screenWidth - panelImage.getWidth()) / 2 + 20 + i2 * 20, heroBaseY + 14, 0);
        }

        for (int i2 = 0; i2 < iconIndex[i].length; i2++) {
            if (iconIndex[i][i2] != -1) {
                g.drawImage(panelIcons[iconIndex[i][i2]], (screenWidth - panelImage.getWidth()) / 2 + 20 + i2 % 8 * 20, heroBaseY + 36 + i2 / 8 * 20, 0);
            }
        }

        // 绘制文本
        g.setColor(255, 255, 255);
        g.drawString(tipTexts[i], (screenWidth - panelImage.getWidth()) / 2 + 20, heroBaseY + 72, 0);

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
                    && !gameOver2 && !dying && !confirmOpen) {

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

        // difficulty2 decides which side each image slides in from. The same mapWidth offset moves
        // the images toward each other from opposite edges.
        if (difficulty2 == 0) {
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
                if (dialogLines[mode2][difficulty2][bookPage].substring(0, 1).equals("0")) {
                    if (difficulty2 == 0) {     //朝左，朝右
                        cameraLimitX = 70;
                        cameraLimitY = 190;
                    } else {
                        cameraLimitX = 30;
                        cameraLimitY = 190;
                    }
                }
                if (dialogLines[mode2][difficulty2][bookPage].substring(0, 1).equals("1")) {
                    if (difficulty2 == 0) {
                        cameraLimitX = 30;
                        cameraLimitY = 90;
                    } else {
                        cameraLimitX = 70;
                        cameraLimitY = 90;
                    }
                }
                g.setColor(255, 255, 255);
                if (dialogLines[mode2][difficulty2][bookPage].substring(0, 1).equals("1")
                    || dialogLines[mode2][difficulty2][bookPage].substring(0, 1).equals("0")) {
                    g.drawString(dialogLines[mode2][difficulty2][bookPage].substring(1, dialogLines[mode2][difficulty2][bookPage].length()), cameraLimitX, cameraLimitY, 0);
                } else {
                    g.drawString(dialogLines[mode2][difficulty2][bookPage], cameraLimitX, cameraLimitY, 0);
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
                        bossMode2 = true;
                    }
                }
            }
        }
    }

    //画对话
    public void drawDialogLine(Graphics g) {
        //识别方向
        if (messageTable[difficulty2][attackType][attackTimer * 2].substring(0, 1).equals("0")) {
            enemyX = playerX - 14;
            enemyY = playerY - 40 + 5;
            // The animation only restarts when the side changes. Further pages on the same side
            // show their text at once.
            if (facingLeft == false) {
                animFrame = 0;
                facingLeft = true;
            }
        }
        if (messageTable[difficulty2][attackType][attackTimer * 2].substring(0, 1).equals("1")) {
            enemyX = comboCount + 14;
            enemyY = cursorIndex + 5;
            if (facingLeft == true) {
                animFrame = 0;
                facingLeft = false;
            }
        }

        int shadowY;
        if (enemyX == playerX - 14) {   //左
            if (difficulty2 == 1 && attackType == 1 && mode2 == 2) {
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
            if (difficulty2 == 1 && attackType == 1 && mode2 == 2) {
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
            for (int i = attackTimer * 2; i < attackTimer * 2 + 2 && i < messageTable[difficulty2][attackType].length; i++) {
                // 检查是否需要在开头删削朝向标志
                if (messageTable[difficulty2][attackType][i].substring(0, 1).equals("0")
                    || messageTable[difficulty2][attackType][i].substring(0, 1).equals("1")) {
                    // 有标志：从第二个字符开始
                    g.drawString(messageTable[difficulty2][attackType][i].substring(1, messageTable[difficulty2][attackType][i].length()),
                        shadowY + 10,
                        5 + enemyY - idleFrames[animFrame].getHeight() + 15 + i % 2 * 18,
                        0);
                } else {
                    // 没有标志：直接输出文本
                    g.drawString(messageTable[difficulty2][attackType][i],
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
        int[] i = {
            0, 1, 2, 3, 1, 2
        };
        for (int j = 0; j < levelMap.length; j++) {
            // levelMap columns: [0] active, [1],[2] world position of the bottom edge, [3] cycle
            // step 0..5, [4] must be 0 for the item to show.
            if (levelMap[j][0] == 1 && levelMap[j][4] == 0) {
                g.drawImage(daoFrames[i[levelMap[j][3]]],
                    levelMap[j][1] - cameraX,
                    levelMap[j][2] - cameraY - daoFrames[i[levelMap[j][3]]].getHeight(),
                    0);

                // 碰撞检测
                if (!blocked && !gameOver2
                    && levelMap[j][1] - cameraX + daoFrames[i[levelMap[j][3]]].getWidth() > playerX - 10
                    && levelMap[j][1] - cameraX < playerX + 10
                    && levelMap[j][2] - cameraY > playerY - 20
                    && levelMap[j][2] - cameraY - 20 < playerY
                    && cameraMode == 0) {

                    // 计入物品栏
                    if (difficulty2 == 1) {
                        inventory[10][0] = 10;
                        inventory[10][1] = inventory[10][1] + 1;
                    } else {
                        inventory[11][0] = 11;
                        inventory[11][1] = inventory[11][1] + 1;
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
                            g.drawImage(bossFrames2[bossSpawns[i][5]],
                                50 + bossSpawns[i][1] - cameraX + k * (bossFrames2[bossSpawns[i][5]].getWidth() * 2 / 3),
                                k % 2
                                * (random.nextInt() % 6)
                                + bossSpawns[i][2] - cameraY
                                + 22 - bossFrames2[bossSpawns[i][5]].getHeight(),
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
                            bossTimer2 = 0;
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
                animator.drawFrame(g, cloudImage, cloudMask, bulletTable[i][1] - cameraX, bulletTable[i][2] - cameraY, bulletTable[i][3], bulletTable[i][4]);

                // 动画帧更新
                bulletTable[i][4]++;

                // 判定动画是否结束
                if (bulletTable[i][4] > animator.frames[bulletTable[i][3]].length - 1) {
                    // Animation 1 holds its last frame. Animation 0 leads into 3. Animations 2 and
                    // 3 deactivate the entry when they end.
                    if (bulletTable[i][3] == 1) {
                        bulletTable[i][4] = animator.frames[bulletTable[i][3]].length - 1;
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
                    if (animState != 19 && animState != 18 && !gameOver2 && !dying && !confirmOpen) {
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
                itemCountB = 20;
                break;
            case 7:
                spareA = 10;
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

}
