import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
    int screenState = 95;
    int mode2 = 0;
    int screenWidth = 240;
    int screenHeight = 320;
    int[][] coinData = {
            {1200, 440, 0, 1, 0},
            {1778, 165, 0, 1, 0},
            {2567, 440, 0, 1, 0},
            {1580, 1400, 0, 1, 1},
            {2485, 604, 0, 1, 1}
    };
    boolean caseFlag = false;
    Image[] screenTexts = new Image[9];
    boolean gameOver = false;
    Image[] bannerImages2 = new Image[17];
    int displayLevel = 0;
    Image[] pbFrames = new Image[3];
    Image bigIcon;
    Image[] hudIcons = new Image[8];
    Image backdrop;
    Image[] bulletTypes = new Image[5];
    Image[] grenadeTypes = new Image[7];
    Image backgroundImage;
    Image logoImage;
    Image iceImage;
    Image menuImage;
    Image[] debrisImages = new Image[10];
    Image[] dustFrames = new Image[12];
    Image boardBackground;
    Image boardOverlay;
    Image gemImage;
    Image keyImage;
    Image[] tileImages = new Image[2];

    boolean buttonPressed = false;
    boolean falling = false;

    int[][] cardTable = new int[12][3];
    Image[] cardArt = new Image[2];

    boolean isHelpPage = false;
    boolean isRestartShown = false;
    boolean infoOpen = false;

    int bonusPoints = 0;
    boolean bonusActive = false;
    int loadTicks = 0;
    boolean exitDone = false;
    int activeA = 0;
    int activeB = 0;
    int curveIndex = 0;
    boolean fadeFlag = false;
    boolean collectedFlag = false;
    int difficulty2 = 0;
    int introY = 240;
    int introVel2 = 0;
    int cursorCol = 0;
    boolean introSkip = false;

    int[][] lockPoints = {{-240, -320, 0}, {240, 320, 1}};
    boolean creditsFlag = false;
    boolean isAiming = false;
    boolean aimLocked = false;

    int shakeIndex = 0;
    int buttonIndex = 0;
    int[][] buttonRows = {{-100, 10, 0, 0, 0, 0}, {-100, 50, 0, 0, 0, 0}, {-100, 90, 0, 0, 0, 0}, {-100, 130, 0, 0, 0, 0},
            {-100, 170, 0, 0, 0, 0}, {-100, 210, 0, 0, 0, 0}};
    boolean buttonsDone = false;
    int buttonsPlaced = 0;

    int[][] iconMap = {{6}, {8}, {10}, {9}, {11}, {7}, {0}, {2}, {4}, {3}, {5}, {1}};
    int[][] keyPairs = {{36, 2}, {53, 12}, {46, 38}, {17, 51}, {5, 30}, {5, 10}, {16, 2}};
    int loadProgress = 0;

    int menuIndex = 0;

    int boardY = 65;
    int boardVel = 0;
    int blinkCount = 0;
    boolean boardFallen = false;
    boolean boardRising = false;
    int cardOffset = 0;
    int cursorRow = 0;
    int flashToggle = 0;

    int menuY = -200;
    int menuVel = 0;
    int menuSelect = 0;
    int iconFrame = 0;
    int animPhase = 0;
    int animStep2 = 0;
    int selectAux = 0;
    int bounceY = 0;
    int lastSelected = -1;
    int barWidth = 0;

    int introX = 320;
    int introVel = 0;
    int endScrollX = 320;
    int endTimer2 = 0;
    int helpPageIndex = 0;
    int bestTime = 0;
    int heroIndex = 0;
    int confirmStep = 0;
    boolean endingShown = false;

    int tick = 0;

    int[] saveData = new int[43];
    int[] saveData2 = new int[43];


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
            introVel2 = (int)(introVel2 + 20);
            introY = introY + introVel2;
            if (introY > 240) {
                introY = 240;
                introVel2 = 0;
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
        g.drawImage(hudIcons[0], -1 + introY, -3, 0);
        g.drawImage(backdrop, 2 + introY, 0, 0);
        
        for (int i = 0; i < 3; i++) {
            g.drawImage(bulletTypes[i + 1], 120 + introY, 10 + i * 100, 0);

            if (i != displayLevel) {
                // Not selected: draw static frame and overlay (pairs[i][1] display)
                g.drawImage(bulletTypes[4], 120 + introY, 10 + i * 100, 0);
                g.setClip(40 + introY, 35 + i * 100, rects[6][2], rects[6][3]);
                g.drawImage(bulletTypes[0], 40 + introY - rects[6][0], 35 + i * 100 - rects[6][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                // The small overlay is centred in the 49-pixel-wide icon slot: for rect 3 (width
                // 10) the offset is (49-10)/2 = 19.
                g.setClip(40 + introY + (49 - rects[pairs[i][1]][2]) / 2, 35 + i * 100 + 13, rects[pairs[i][1]][2], rects[pairs[i][1]][3]);
                g.drawImage(bulletTypes[0], 40 + introY + (49 - rects[pairs[i][1]][2]) / 2 - rects[pairs[i][1]][0], 35 + i * 100 + 13 - rects[pairs[i][1]][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
            } else {
                // Selected: cycle through order[] for animated display
                g.setClip(40 + introY, 35 + i * 100, rects[order[cursorCol]][2], rects[order[cursorCol]][3]);
                g.drawImage(bulletTypes[0], 40 + introY - rects[order[cursorCol]][0], 35 + i * 100 - rects[order[cursorCol]][1], 0);
                g.setClip(0, 0, screenWidth, screenHeight);
                g.setClip(40 + introY + (49 - rects[pairs[i][0]][2]) / 2, 35 + i * 100 + 13, rects[pairs[i][0]][2], rects[pairs[i][0]][3]);
                g.drawImage(bulletTypes[0], 40 + introY + (49 - rects[pairs[i][0]][2]) / 2 - rects[pairs[i][0]][0], 35 + i * 100 + 13 - rects[pairs[i][0]][1], 0);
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
            introVel2 = (int)(introVel2 + 20);
            // Slide-in from x=240 toward 0 with accelerating speed: 240-20-40-60-80 passes 0 on
            // the fourth frame and clamps there.
            introY = introY - introVel2;
            if (introY < 0) {
                introY = 0;
                introVel2 = 0;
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
            if (lockPoints[0][0] != 240) {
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
        if (difficulty2 == 1) {
            g.drawImage(hudIcons[6], lockPoints[0][0] - 1 + 32, lockPoints[0][1] - 3 + 9, 0);
        }
        
        g.drawImage(hudIcons[2], lockPoints[1][0] - 1 + 97, lockPoints[1][1] - 3 + 160, 0);
        if (difficulty2 == 0) {
            g.drawImage(hudIcons[5], lockPoints[1][0] - 1 + 97, lockPoints[1][1] - 3 + 160, 0);
        }
        
        g.setClip(lockPoints[0][0] - 1 + 84 + 27, lockPoints[0][1] - 3 + 11 + 13, 76, 28);
        // hudIcons[4] holds two 76-pixel labels side by side; shifting by difficulty2*76 picks the
        // label for panel 0, and the lower panel shows the other one.
        g.drawImage(hudIcons[4], lockPoints[0][0] - 1 + 84 + 27 - difficulty2 * 76, lockPoints[0][1] - 3 + 11 + 13, 0);
        g.setClip(0, 0, screenWidth, screenHeight);
        
        g.setClip(lockPoints[1][0] + 2 + 30 + 30, lockPoints[1][1] + 256 + 13, 76, 28);
        g.drawImage(hudIcons[4], lockPoints[1][0] + 2 + 30 + 30 - (1 - difficulty2) * 76, lockPoints[1][1] + 256 + 13 - 28, 0);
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
        g.drawImage(bannerImages2[1], 0, 0, 0);
        g.drawImage(bannerImages2[13], 0, screenHeight - 50, 0);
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
        int count = loadProgress;
        // Only seven pieces and positions exist (grenadeTypes and keyPairs), so loadProgress is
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
                    g.drawImage(tileImages[1], 35 + i * 36 - fontFrames[cardTable[i + cardOffset][0]][0], screenHeight - 45 + boardY - fontFrames[cardTable[i + cardOffset][0]][1], 0);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    g.drawImage(cardArt[flashToggle], 30 + i * 36, screenHeight - 50 + boardY, 0);
                } else {
                    g.setClip(35 + i * 36, screenHeight - 45 + boardY, numberFrames[cardTable[i + cardOffset][0]][2], numberFrames[cardTable[i + cardOffset][0]][3]);
                    g.drawImage(tileImages[0], 35 + i * 36 - numberFrames[cardTable[i + cardOffset][0]][0], screenHeight - 45 + boardY - numberFrames[cardTable[i + cardOffset][0]][1], 0);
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
                boardVel = (int) (boardVel + 20);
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
            boardVel = (int) (boardVel + 20);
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
            iconFrame = (new int[]{0, 1, 0, 1, 0, 2, 3, 2})[animStep2];
            animStep2++;
            if (animStep2 > 7) {
                animPhase = 0;
                animStep2 = 0;
                iconFrame = 0;
            }
        }
        
        if (animPhase == 2) {
            iconFrame = (new int[]{4, 5, 6, 7})[animStep2];
            if (iconFrame == 7) {
                bounceY = -10;
            }
            animStep2++;
            if (animStep2 > 3) {
                animPhase = 3;
                animStep2 = 0;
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
                        if (difficulty2 == 0) {
                            loadGame();
                            activeA = saveData[0];
                            mode2 = saveData[1];
                        } else {
                            openSave();
                            activeB = saveData2[0];
                            mode2 = saveData2[1];
                        }
                        
                        // A saved game counts only when the flag read for the current difficulty
                        // equals 1.
                        if ((activeA == 1 && difficulty2 == 0) || (activeB == 1 && difficulty2 == 1)) {
                            // Saved game exists: load the loading-screen images and go to state 108
                            isRestartShown = false;
                            resetLevel();
                            try {
                                logoImage = Image.createImage("/LOAD/1.png");
                                grenadeTypes = new Image[7];
                                for (int i = 0; i < grenadeTypes.length; i++) {
                                    // With difficulty 1 the first four pieces use the "tt" prefix, all others "t"
                                    if (difficulty2 == 1 && i < 4) {
                                        grenadeTypes[i] = Image.createImage("/LOAD/tt" + i + ".png");
                                    } else {
                                        grenadeTypes[i] = Image.createImage("/LOAD/t" + i + ".png");
                                    }
                                }
                                if (difficulty2 == 0) {
                                    backgroundImage = Image.createImage("/LOAD/0.png");
                                } else {
                                    backgroundImage = Image.createImage("/LOAD/00.png");
                                }
                            } catch (Exception e) {}
                            screenState = 108;
                            loadTicks = 0;
                        } else {
                            // No saved game
                            endingShown = true;
                        }
                        break;
                    case 2:
                        bonusPoints = 1;
                        infoOpen = true;
                        introX = 320;
                        introVel = 0;
                        break;
                    case 3:
                        helpPageIndex = 0;
                        bonusPoints = 1;
                        isHelpPage = true;
                        endScrollX = 320;
                        endTimer2 = 0;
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
        menuVel = (int) (menuVel + 20);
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

}
