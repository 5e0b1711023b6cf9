import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas {
    int gameState = 95;
    int mode2 = 0;
    int screenWidth = 240;
    int screenHeight = 320;
    Image extraImage;
    int frameCounter = 0;
    int[][] spawnPoints = {{1200, 440, 0, 1, 0}, {1778, 165, 0, 1, 0}, {2567, 440, 0, 1, 0}, {1580, 1400, 0, 1, 1},
            {2485, 604, 0, 1, 1}};
    boolean sceneFlag = false;
    Image[] frameImages = new Image[9];
    boolean keyHeld = false;
    boolean jumpFlag = false;
    int[][] objectTable = new int[20][7];
    boolean menuFlag = false;
    int delayCounter = 0;
    int bgFade = 0;
    Image[][] animFrames = new Image[2][5];
    Font smallFont = Font.getFont(0, 0, 8);
    int[][] thresholds = {{2000, 2000}, {4000, 4000}, {4000, 4000}, {4000, 4000}};
    boolean drawFlag = false;
    boolean confirmOpen = false;
    Image[] cursorImage = new Image[2];
    private Image backBuffer = null;
    private Graphics backGraphics = null;
    Image[] hudIcons = new Image[8];
    Image[] iconImages = new Image[5];
    Image[] grenadeTypes = new Image[7];
    Image backgroundImage;
    Image logoImage;
    Image cdImage;
    Image menuImage;
    Image doorKeyImage;
    Image chestImage;
    boolean buttonPressed = false;
    boolean falling = false;
    boolean hasLanded = false;
    boolean isOnLadder = false;
    boolean dialogOpen = false;
    boolean buyPending = false;
    boolean boughtFlag = false;
    boolean confirmBuy = false;
    boolean inventoryOpen = false;
    boolean loadRequested = false;
    boolean isHelpPage = false;
    boolean isRestartShown = false;
    boolean infoOpen = false;
    Image confusedImage;
    Image menuIcon;
    Image arrowImage2;
    boolean bonusActive = false;
    boolean gameOver = false;
    Image bonusImage;
    int bonusTimer = 0;
    boolean activeFlag = false;
    int stepSize = 20;
    boolean hasStar = false;
    boolean checkpointHit = false;
    Image baoImage;
    boolean cutscene = false;
    boolean introPlaying = false;
    Image logoBox;
    Image logoImage2;
    int energyLevel = 0;
    Image energyImage;
    Image energyFrame;
    int curveIndex = 0;
    boolean fadeFlag = false;
    boolean visibleFlag = false;
    int tickCount = 0;
    boolean bulletActive = false;
    boolean actionFlag = false;
    int difficulty2 = 0;
    int[] jumpOffsets = {0, 0, -20, -20, -10, -10, 10, 10, 0, 40, 0};
    boolean introSkip = false;
    boolean creditsFlag = false;
    boolean isAiming = false;
    boolean aimLocked = false;
    // screen-shake offsets, one {dx, dy} pair per frame
    int[][] shakeOffsets = {{-1, -1}, {1, 2}, {-1, -2}, {1, 1}};
    int shakeIndex = 0;
    int dialogIndex = 0;
    int targetX = 0;
    int targetY = 0;
    int speed = 0;
    int bonusCount = 0;
    int selectedIndex = -1;
    int bossY = -200;
    int bossState = 0;
    int bossTimer2 = 0;
    int introX = 320;
    int introVel = 0;
    boolean isPanelClosing = false;
    int scrollBase = 320;
    int scrollTicks = 0;
    boolean backRequested = false;
    Image[] recordImages = new Image[2];
    int cursorFrame = 0;
    int endScrollX = 320;
    int endTimer2 = 0;
    int helpPageIndex = 0;
    boolean isHelpClosing = false;
    boolean isMusicPaused = false;
    int menuIndex = 0;
    int hitCount = 0;
    int confirmStep = 0;
    boolean isFrozen = false;
    int interval = 40;
    int baseValue = 0;
    boolean isEmptyRecords = false;
    boolean endingShown = false;
    boolean bossDefeated2 = false;
    boolean cutsceneActive = false;
    boolean alertOpen = false;
    int gameTick = 0;
    Player midiPlayer;
    boolean isSoundOn = true;
    boolean inputLocked = false;

    protected void paint(Graphics g) {
        g.setFont(this.smallFont);
        // The music guard is skipped in state 96, so the first logo screen neither stops nor
        // restarts the player; in every other state music plays only while in state 100 with no
        // alert and no select menu, otherwise it is stopped and marked paused so the next
        // qualifying frame restarts track 0.
        if (this.gameState != 96) {
            if (this.gameState == 100 && !this.alertOpen && !this.buttonPressed) {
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
        switch (this.gameState) {
            case 95:
                g.drawImage(this.logoBox, 0, 0, 0);
                // Counts paints, not time: with energyLevel starting at 0 the switch happens on
                // the 11th paint.
                this.energyLevel++;
                if (this.energyLevel > 10) {
                    this.energyLevel = 0;
                    this.gameState = 96;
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
                    this.gameState = 97;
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
                // code changes gameState.
                if (this.energyLevel < 11) {
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    g.drawImage(this.logoBox, (this.screenWidth - this.logoBox.getWidth()) / 2, (this.screenHeight - this.logoBox.getHeight()) / 2, 0);
                } else {
                    clearScreen(g);
                    g.drawImage(this.logoImage2, (this.screenWidth - this.logoImage2.getWidth()) / 2, 150, 0);
                    // Each corner draw clips to a small window and offsets the image so only one
                    // region of logoImage2 shows there; the clip is reset after each so later
                    // draws are not cut.
                    g.setClip(0, this.screenHeight - 14, 15, 14);
                    g.drawImage(this.logoImage2, 0, this.screenHeight - 14, 0);
                    g.setClip(0, 0, this.screenWidth, this.screenHeight);
                    g.setClip(this.screenWidth - 13, this.screenHeight - 14, 13, 14);
                    // The image is shifted left by a further 17 pixels so a region further right
                    // in the image lands in the 13-pixel corner window.
                    g.drawImage(this.logoImage2, (this.screenWidth - 13) - 17, this.screenHeight - 14, 0);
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
            case 100:
                drawFrame(g);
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
                        if (this.bossDefeated2 || this.cutsceneActive) {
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
                } else if (this.bossDefeated2) {
                    drawBossDefeatedPanel(g);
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
                // Both branches do the same loading and differ only in mode2: 2 when difficulty2
                // is 0, otherwise 1. Inside the 0 branch the difficulty2 == 1 tests are never
                // true.
                if (this.loadRequested) {
                    if (this.difficulty2 == 0) {
                        prepareLevel();
                        try {
                            this.logoImage = Image.createImage("/LOAD/1.png");
                            this.grenadeTypes = new Image[7];
                            for (int index = 0; index < this.grenadeTypes.length; index++) {
                                if (this.difficulty2 == 1 && index < 4) {
                                    this.grenadeTypes[index] = Image.createImage("/LOAD/tt" + index + ".png");
                                } else {
                                    this.grenadeTypes[index] = Image.createImage("/LOAD/t" + index + ".png");
                                }
                            }
                            if (this.difficulty2 == 0) {
                                this.backgroundImage = Image.createImage("/LOAD/0.png");
                            } else {
                                this.backgroundImage = Image.createImage("/LOAD/00.png");
                            }
                        } catch (Exception e5) {
                        }
                        // bonusTimer 0 makes state 108 call loadAssets and then go to state 100.
                        this.bonusTimer = 0;
                        this.gameState = 108;
                        this.mode2 = 2;
                        break;
                    } else {
                        prepareLevel();
                        try {
                            this.logoImage = Image.createImage("/LOAD/1.png");
                            this.grenadeTypes = new Image[7];
                            for (int index = 0; index < this.grenadeTypes.length; index++) {
                                if (this.difficulty2 == 1 && index < 4) {
                                    this.grenadeTypes[index] = Image.createImage("/LOAD/tt" + index + ".png");
                                } else {
                                    this.grenadeTypes[index] = Image.createImage("/LOAD/t" + index + ".png");
                                }
                            }
                            if (this.difficulty2 == 0) {
                                this.backgroundImage = Image.createImage("/LOAD/0.png");
                            } else {
                                this.backgroundImage = Image.createImage("/LOAD/00.png");
                            }
                        } catch (Exception e6) {
                        }
                        this.bonusTimer = 0;
                        this.gameState = 108;
                        this.mode2 = 1;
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
                        this.gameState = 110;
                        this.confirmStep = 0;
                        this.creditsFlag = false;
                        this.aimLocked = false;
                        break;
                    } else if (this.bonusTimer == 0) {
                        this.gameState = 100;
                        break;
                    } else if (this.bonusTimer == 2) {
                        this.fadeFlag = false;
                        this.introSkip = false;
                        this.gameState = 200;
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
        if (this.gameState == 98 || this.gameState == 110 || this.gameState == 103 || this.gameState == 300 || this.gameState == 200) {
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
        if (this.gameState == 110) {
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
            this.bossTimer2++;
            if (this.bossTimer2 > 5) {
                this.bossTimer2 = 5;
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
        // i is 0 with sound on and 1 with it off; it picks which option shows its highlighted
        // image region and where the cursor sits (x 50 or 140).
        int i = this.isSoundOn ? 0 : 1;
        g.setClip(70, 160 - this.introX, 18, 19);
        g.drawImage(this.arrowImage2, 70 - (38 * i), 160 - this.introX, 0);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setClip(160, 160 - this.introX, 19, 19);
        g.drawImage(this.arrowImage2, 141 - ((1 - i) * 38), 160 - this.introX, 0);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.cursorImage[0], 50 + (i * 90), 160 - this.introX, 0);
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
            this.endTimer2 += 20;
            this.endScrollX -= this.endTimer2;
            if (this.endScrollX < 0) {
                this.endScrollX = 0;
                this.endTimer2 = 0;
            }
        } else {
            this.endTimer2 += 20;
            this.endScrollX += this.endTimer2;
            if (this.endScrollX > 320) {
                this.endScrollX = 320;
                this.endTimer2 = 0;
                this.isHelpPage = false;
                this.isHelpClosing = false;
            }
        }
        drawAnimatedIcon(g, 1);
    }
}
