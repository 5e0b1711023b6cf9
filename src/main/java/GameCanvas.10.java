import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
    int screenWidth = 240;
    int screenHeight = 320;
    Image[] backdropImages = new Image[30];
    int actionFrame = 0;
    int animState = 0;
    int playerX2 = 0;
    int playerY = 0;
    Image bannerImage;
    Image fcImage2;
    Image bannerShadowImage;
    Image fcImage4;
    Image doorTile;
    Image brickTile;
    Image fcImage7;
    Image fcImage10;
    Image fcImage11;
    Image fcImage13;
    Image barrelImage;
    Image barrelLabel;
    Image barrelRoll;
    Image[] decorImages = new Image[7];
    Image[] coinImages = new Image[4];
    Image biaoImage;
    int[][] coinData = {{1200, 440, 0, 1, 0}, {1778, 165, 0, 1, 0}, {2567, 440, 0, 1, 0}, {1580, 1400, 0, 1, 1},
            {2485, 604, 0, 1, 1}};
    int cameraMode = 0;
    int pickedIndex = 0;
    int homeX = 0;
    int homeY = 0;
    boolean caseFlag = false;
    Image[] map2Frames = new Image[2];
    boolean active = false;
    Image[] frameImages = new Image[12];
    Image[] digitImages = new Image[9];
    boolean gameOver2 = false;
    Dialog dialog = null;
    boolean dying = false;
    boolean confirmOpen = false;
    int hitCount2 = 0;
    int[][] bounceData;
    boolean blocked = false;
    int animStep = 0;
    int animIndex = 1;
    int cycleCount = 0;
    int[][] animFrames = {{0, 1, 2}, {0, 1, 2, 2}};
    int comboIndex = 0;
    int[][] barrelData = {{400, 994, 0, 0}, {1120, 994, 0, 0}, {1600, 994, 0, 0}, {2180, 994, 0, 0}, {2930, 994, 0, 0},
            {3720, 994, 0, 0}};
    int[][] chestSpawns = {{619, 445, 0, 5}, {619, 925, 0, 5}, {619, 1405, 0, 5}};
    int heroDust = 0;
    int animTimer = 0;
    int bulletX = 0;
    int bossTimer = 0;
    int bossPhase = 0;
    int bossHp = 0;
    int[] grabSlots = {-1, -1};
    int[] grabIds = {-1, -1};
    int bulletFire = 0;
    int captureCount = 0;
    int bulletStep = 0;
    boolean bulletFromPlayer = false;
    int actionTimer = 0;
    boolean charValue = false;
    int cameraX = 0;
    int cameraY = 0;
    int backgroundScrollY = 0;
    int difficulty2 = 0;
    int[] bobOffsets = {0, 0, -20, -32, -42, -34, -19, 0, 0};
    int lockTimer = 0;
    boolean transitioning = false;
    int mode = 3;
    int chainIndex = 0;
    int tick = 0;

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
                    // When difficulty2 is 0, the lid starts dropping once the barrel's right side
                    // (x + 24 + 51) passes 30 left of the player. Otherwise it starts dropping
                    // once the barrel's left side minus 30 is more than 20 right of the player.
                    // Both comparisons use screen coordinates.
                    if (difficulty2 == 0) {
                        if (barrelData[i][0] - cameraX + 24 + 51 < playerX2 - 30) {
                            barrelData[i][2] = 1;
                        }
                    } else if (barrelData[i][0] - cameraX - 30 > playerX2 + 20) {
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
     * from 12 below the chest y down to 200 above the probe point, in screen space. i3 == 0 only
     * turns state 0 into 1, and any other i3 only turns 1 into 0. Column 3 is reset to 0 on every
     * hit, even when the state does not change.
     */
    public void toggleSwitch(int i, int i2, int i3) {
        for (int i4 = 0; i4 < chestSpawns.length; i4++) {
            if (chestSpawns[i4][0] - cameraX + 90 > i && chestSpawns[i4][0] - cameraX < i && chestSpawns[i4][1] - cameraY + 12 > i2 - 10
                    && chestSpawns[i4][1] - cameraY < i2 + 200) {
                if (i3 == 0) {
                    if (chestSpawns[i4][2] == 0) {
                        chestSpawns[i4][2] = 1;
                    }
                } else if (chestSpawns[i4][2] == 1) {
                    chestSpawns[i4][2] = 0;
                }
                chestSpawns[i4][3] = 0;
            }
        }
    }

    public void drawFrame(Graphics graphics, int i, int i2, int i3) {
        graphics.drawImage(frameImages[i3], i, i2, 0);
    }

    public void drawHero(Graphics graphics) {
        int i = 0;
        // These are per-frame y offsets added to the top of digitImages[n] to place attached
        // frames. Entry n belongs to digitImages[n], so there must be one entry for each of the 9
        // frames.
        int[] iArr = {1, 3, 3, 10, 14, 19, 1, 1, 1};
        if (!bulletFromPlayer) {
            // bulletFire counts 0, 1, 2 and then stays at 2. The first two calls show frames 8 and
            // then 7. After that the biao strip plays and frames 0 and 1 alternate.
            if (bulletFire == 2) {
                // biaoImage is a horizontal strip of 19x23 cells. The clip shows one cell, and
                // heroDust picks cells 0..4. The clip must be reset to the full screen afterwards,
                // or later drawing would be cut.
                graphics.setClip(bulletX - cameraX, bossPhase - cameraY, 19, 23);
                graphics.drawImage(biaoImage, bulletX - cameraX - heroDust * 19, bossPhase - cameraY, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                heroDust++;
                if (heroDust > 4) {
                    heroDust = 0;
                }
            }
            if (bulletFire < 2) {
                int[] iArr2 = {8, 7};
                graphics.drawImage(digitImages[iArr2[bulletFire]], bulletX - cameraX - (digitImages[iArr2[bulletFire]].getWidth() - 19) / 2,
                        bossPhase - cameraY - digitImages[iArr2[bulletFire]].getHeight(), 0);
                i = bossPhase - cameraY - digitImages[iArr2[bulletFire]].getHeight() + iArr[iArr2[bulletFire]];
            } else {
                // bulletStep runs 0..3, so bulletStep / 2 gives 0, 0, 1, 1. Each of frames 0 and 1
                // is held for two calls.
                graphics.drawImage(digitImages[bulletStep / 2], bulletX - cameraX - (digitImages[bulletStep / 2].getWidth() - 19) / 2,
                        bossPhase - cameraY - digitImages[bulletStep / 2].getHeight(), 0);
                i = bossPhase - cameraY - digitImages[bulletStep / 2].getHeight() + iArr[bulletStep / 2];
                bulletStep++;
                if (bulletStep / 2 > 1) {
                    bulletStep = 0;
                }
            }
        } else {
            // In this branch bulletStep plays frames 0..8 once, then stays on 8, leaves this
            // branch and empties grabSlots[0].
            graphics.drawImage(digitImages[bulletStep], bulletX - cameraX - (digitImages[bulletStep].getWidth() - 19) / 2, bossPhase - cameraY - digitImages[bulletStep].getHeight(), 0);
            i = bossPhase - cameraY - digitImages[bulletStep].getHeight() + iArr[bulletStep];
            bulletStep++;
            if (bulletStep > 8) {
                bulletStep = 8;
                bulletFromPlayer = false;
                grabSlots[0] = -1;
            }
        }
        // -1 marks an empty slot. Any other value is an index into frameImages. Slot 1 is drawn 32
        // to the right with its own digitImages[1] carrier, and that carrier's y is used for it.
        for (int i2 = 0; i2 < grabSlots.length; i2++) {
            if (grabSlots[i2] != -1) {
                if (i2 == 1) {
                    graphics.drawImage(digitImages[1], bulletX - cameraX - (digitImages[1].getWidth() - 19) / 2 + i2 * 32, bossPhase - cameraY - digitImages[1].getHeight(),
                            0);
                    i = bossPhase - cameraY - digitImages[1].getHeight() + iArr[1];
                }
                drawFrame(graphics, bulletX - cameraX + (19 - frameImages[grabSlots[i2]].getWidth()) / 2 + i2 * 32, i, grabSlots[i2]);
            }
        }
        bulletFire++;
        if (bulletFire > 2) {
            bulletFire = 2;
        }
    }

    /**
     * This mirrors drawHero with separate counters. Without charValue, bossTimer and bossHp are
     * used as screen coordinates with no camera offset. With charValue they are world coordinates.
     * Slots are spaced 13 apart instead of 32.
     */
    public void drawPartner(Graphics graphics) {
        int[] iArr = {8, 7};
        int i = 0;
        int[] iArr2 = {1, 3, 3, 10, 14, 19, 1, 1, 1};
        if (!charValue) {
            if (captureCount == 2) {
                graphics.setClip(bossTimer, bossHp, 19, 23);
                graphics.drawImage(biaoImage, bossTimer - animTimer * 19, bossHp, 0);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                animTimer++;
                if (animTimer > 4) {
                    animTimer = 0;
                }
            }
            if (captureCount < 2) {
                graphics.drawImage(digitImages[iArr[captureCount]], bossTimer - (digitImages[iArr[captureCount]].getWidth() - 19) / 2, bossHp - digitImages[iArr[captureCount]].getHeight(), 0);
                i = bossHp - digitImages[iArr[captureCount]].getHeight() + iArr2[iArr[captureCount]];
            } else {
                graphics.drawImage(digitImages[actionTimer / 2], bossTimer - (digitImages[actionTimer / 2].getWidth() - 19) / 2, bossHp - digitImages[actionTimer / 2].getHeight(), 0);
                i = bossHp - digitImages[actionTimer / 2].getHeight() + iArr2[actionTimer / 2];
                actionTimer++;
                if (actionTimer / 2 > 1) {
                    actionTimer = 0;
                }
            }
        } else {
            graphics.drawImage(digitImages[actionTimer], bossTimer - cameraX - (digitImages[actionTimer].getWidth() - 19) / 2, bossHp - cameraY - digitImages[actionTimer].getHeight(), 0);
            i = bossHp - cameraY - digitImages[actionTimer].getHeight() + iArr2[actionTimer];
            actionTimer++;
            // The sequence ends on frame 8 and also clears caseFlag.
            if (actionTimer > 8) {
                actionTimer = 8;
                charValue = false;
                caseFlag = false;
            }
        }
        for (int i2 = 0; i2 < grabIds.length; i2++) {
            if (grabIds[i2] != -1) {
                if (charValue) {
                    drawFrame(graphics, bossTimer - cameraX + (19 - frameImages[grabIds[i2]].getWidth()) / 2 + i2 * 13, i, grabIds[i2]);
                } else {
                    drawFrame(graphics, bossTimer + (19 - frameImages[grabIds[i2]].getWidth()) / 2 + i2 * 13, i, grabIds[i2]);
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
     * 1 while the coin is still present, and [4] is the difficulty2 value in which the coin
     * appears.
     */
    public void collectCoins(Graphics graphics) {
        for (int i = 0; i < coinData.length; i++) {
            if (isVisible(coinData[i][0] - cameraX + coinImages[coinData[i][2]].getWidth() / 2, coinData[i][0] - cameraX - coinImages[coinData[i][2]].getWidth() / 2,
                    coinData[i][1] - cameraY + coinImages[coinData[i][2]].getHeight() / 2, coinData[i][1] - cameraY - coinImages[coinData[i][2]].getHeight() / 2)
                    && coinData[i][3] == 1 && difficulty2 == coinData[i][4]) {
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
                if (playerX2 + 10 > coinData[i][0] - cameraX - coinImages[coinData[i][2]].getWidth() / 2
                        && playerX2 - 10 < coinData[i][0] - cameraX + coinImages[coinData[i][2]].getWidth() / 2
                        && playerY > coinData[i][1] - cameraY - coinImages[coinData[i][2]].getHeight() / 2
                        && playerY - 20 < coinData[i][1] - cameraY + coinImages[coinData[i][2]].getHeight() / 2 && !dying && !gameOver2 && !confirmOpen && animState != 8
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
                    if (mode == 3 || mode == 7) {
                        animState = 0;
                    }
                    if (mode == 2 || mode == 6) {
                        animState = 1;
                    }
                    actionFrame = 0;
                }
            }
        }
    }
}
