import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {


    int screenState = 0x5f;
    int screenWidth = 0xf0;
    int screenHeight = 320;

    Image[] sprites = new Image[40];
    Image[] backdropImages = new Image[30];

    PlayerSprite altCharacter = null;
    RunnerSprite bossRenderer = null;



    Image altBodyImage;
    Image altHeadImage;
    Image bodyImage2;
    Image backdrop2;
    int actionFrame = 0;
    int animState = 0;

    Image backgroundImage2;

    Image cloudImage2;


    int playerX2 = 0;
    int playerY = 0;
    boolean collided = false;
    int jumpOffset = 0;

    Image caoImage;
    Image caoImageFlip;

    TileSprite background = null;


    Image bannerImage;
    Image bannerShadowImage;

    Image dialogImage;
    Image barrelImage;
    Image dustImage;
    int cameraDx = 0;
    int cameraDy = 0;
    int pendingAction = 0;
    Image[] digitImages = new Image[9];
    boolean dying = false;


    Image[] bannerImages2 = new Image[17];

    int mode = 0;
    boolean confirmOpen = false;

    Image[] hudImages = new Image[2];


    boolean attackLocked = false;

    int lives = 2;
    boolean gameOver = false;

    int gravity = 20;
    int fadeHeight = 160;
    boolean endingShown2 = false;
    Image[] attackSprites = new Image[4];
    Image[] hitSprites = new Image[4];
    boolean blocked = false;

    int[][] bushPositions = {
        {0x2d0, 0x202, 0, 0},
        {0x8c0, 0x202, 0, 0}
    };

    int[][] barrelData = {
        {0x190, 0x3e2, 0, 0},
        {0x460, 0x3e2, 0, 0},
        {0x640, 0x3e2, 0, 0},
        {0x884, 0x3e2, 0, 0},
        {0xb72, 0x3e2, 0, 0},
        {0xe88, 0x3e2, 0, 0}
    };
    boolean charValue = false;

    int[][] dropPoints = {
        {0xaf0, 0x1e0},
        {0x884, 0x1e0},
        {0x6a4, 0x1e0},
        {0x2da, 0x1e0}
    };
    int cameraX = 0;
    int cameraY = 0;

    int punchTimer = 0;
    int difficulty2 = 0;
    int bonusCount = 0;
    int pageIndex = 0;
    int cursor = 0;

    int bossY = -200;
    int bossState = 0;
    int bossTimer2 = 0;
    boolean actionDone = false;
    int deathSpriteY = -100;
    int deathTick = 0;
    int deathDelay = 0;

    boolean inFight = false;
    boolean transitioning = false;

    int facing = 3;
    int bonusCount2 = 0;

    int tick = 0;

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
                // A tile is skipped when its fourth column equals difficulty2. This lets the same
                // table show different layouts.
                if (isVisible(platforms[pIdx][0] - cameraX + sprites[26].getWidth(), platforms[pIdx][0] - cameraX, i * 80 + platforms[pIdx][1] - cameraY + sprites[26].getHeight(), i * 80 + platforms[pIdx][1] - cameraY) && difficulty2 != platforms[pIdx][3]) {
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
                graphics.drawImage(backgroundImage2, 0x1cb - cameraX, 0x1e0 - cameraY - backgroundImage2.getHeight(), 0);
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
                playerX2 -= 20;
                if (playerX2 < 20) {
                    playerX2 = 20;
                }
            }
            if (animState == 27) {
                playerX2 += 20;
                if (playerX2 > screenWidth - 20) {
                    playerX2 = screenWidth - 20;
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
        // difficulty2 selects the renderer. 0 uses bossRenderer. Any other value uses
        // altCharacter, plus the effect overlays for states 10 and 11.
        if (difficulty2 == 0) {
            bossRenderer.draw(graphics, bodyImage2, backdrop2, playerX2 - cameraDx, playerY - jumpOffset - cameraDy, animState, actionFrame, 0);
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
                    graphics.drawImage(hitSprites[actionFrame - 3], playerX2 - cameraDx + offsets[actionFrame - 3][0], playerY - jumpOffset - cameraDy + offsets[actionFrame - 3][1], 0);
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
                    graphics.drawImage(attackSprites[actionFrame - 3], playerX2 - cameraDx + offsets[actionFrame - 3][0], playerY - jumpOffset - cameraDy + offsets[actionFrame - 3][1], 0);
                }
            }
            altCharacter.draw(graphics, altBodyImage, altHeadImage, playerX2 - cameraDx, playerY - jumpOffset - cameraDy, animState, actionFrame, 0);
        }
        // States 30 and 31 hold their current frame indefinitely, because the method returns
        // before any frame advance.
        if (animState == 31 || animState == 30) {
            return;
        }
        // State 14 advances only while transitioning. Any state stops advancing while dying or
        // while the confirm dialog is open.
        if ((animState != 14 || transitioning) && !dying && !confirmOpen) {
            actionFrame++;
        }
        // With difficulty2 0, states 6 and 7 jump from frame 5 to frame 0xb when there was no
        // collision.
        if (difficulty2 == 0 && actionFrame == 5 && (animState == 6 || animState == 7) && !collided) {
            actionFrame = 0xb;
        }
        // While blocked, states 8 and 9 are held at frame 2 (renderer 0) or frame 1 (the other
        // renderer). The method returns early, so the end-of-animation logic below never runs.
        if ((animState == 8 || animState == 9) && blocked) {
            if (difficulty2 == 0) {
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
        if (difficulty2 == 0) {
            if (actionFrame <= bossRenderer.frames[animState].length - 1) {
                return;
            }
        } else if (actionFrame <= altCharacter.frames[animState].length - 1) {
            return;
        }
        // States 16 and 17 stay on their last frame. With lives left and mode not 1, the confirm
        // dialog opens once and the death display fields are reset. Otherwise gameOver is set once
        // and the boss fields are reset. Later calls return without changing anything.
        if (animState == 16 || animState == 17) {
            actionFrame = difficulty2 == 0 ? bossRenderer.frames[animState].length - 1 : altCharacter.frames[animState].length - 1;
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
                bossTimer2 = 0;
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
     * Draws the ending sequence page chosen by bonusCount. While endingShown2 is false, it also
     * closes the black bars, which are drawn last so they cover everything.
     */
    public void drawTitle(Graphics graphics) {
        graphics.drawImage(bannerImages2[1], 0, 0, 0);
        graphics.drawImage(bannerImages2[13], 0, screenHeight - 50, 0);
        // bonusCount climbs by one per call once the bars are gone, but this step stops at 12.
        // Only the switch below moves it from 13 to 14.
        if (endingShown2) {
            if (bonusCount < 13) {
                bonusCount++;
                if (bonusCount > 12) {
                    bonusCount = 12;
                }
            }
        }
        switch (bonusCount) {
            case 5: {
                graphics.drawImage(bannerImages2[12], (screenWidth - bannerImages2[12].getWidth()) / 2, -203, 0);
                break;
            }
            case 6: {
                graphics.drawImage(bannerImages2[2], (screenWidth - bannerImages2[2].getWidth()) / 2, 29, 0);
                graphics.drawImage(bannerImages2[12], (screenWidth - bannerImages2[12].getWidth()) / 2, 42, 0);
                graphics.drawImage(bannerImages2[7], (screenWidth - bannerImages2[7].getWidth()) / 2, 42, 0);
                graphics.drawImage(bannerImages2[10], 27, 189, 0);
                graphics.drawImage(bannerImages2[11], 0x77, 189, 0);
                break;
            }
            case 7: {
                graphics.drawImage(bannerImages2[2], (screenWidth - bannerImages2[2].getWidth()) / 2, 27, 0);
                graphics.drawImage(bannerImages2[12], (screenWidth - bannerImages2[12].getWidth()) / 2, 40, 0);
                graphics.drawImage(bannerImages2[8], (screenWidth - bannerImages2[8].getWidth()) / 2, 0x72, 0);
                graphics.drawImage(bannerImages2[10], 27, 189, 0);
                graphics.drawImage(bannerImages2[11], 0x77, 189, 0);
                break;
            }
            case 8: {
                graphics.drawImage(bannerImages2[0], 0x2e, 0x3f, 0);
                graphics.drawImage(bannerImages2[4], (screenWidth - bannerImages2[4].getWidth()) / 2, 4, 0);
                graphics.drawImage(bannerImages2[12], (screenWidth - bannerImages2[12].getWidth()) / 2, 40, 0);
                graphics.drawImage(bannerImages2[3], (screenWidth - bannerImages2[3].getWidth()) / 2, 60, 0);
                graphics.drawImage(bannerImages2[6], (screenWidth - bannerImages2[6].getWidth()) / 2, 80, 0);
                graphics.drawImage(bannerImages2[9], (screenWidth - bannerImages2[9].getWidth()) / 2, 120, 0);
                graphics.drawImage(bannerImages2[10], 27, 189, 0);
                graphics.drawImage(bannerImages2[11], 0x77, 189, 0);
                break;
            }
            case 9: {
                graphics.drawImage(bannerImages2[12], (screenWidth - bannerImages2[12].getWidth()) / 2, 40, 0);
                graphics.drawImage(bannerImages2[0], 0x2e, 0, 0);
                graphics.drawImage(bannerImages2[5], (screenWidth - bannerImages2[5].getWidth()) / 2, 19, 0);
                graphics.drawImage(bannerImages2[14], (screenWidth - bannerImages2[14].getWidth()) / 2, 32, 0);
                graphics.drawImage(bannerImages2[10], 27, 189, 0);
                graphics.drawImage(bannerImages2[11], 0x77, 189, 0);
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                graphics.drawImage(bannerImages2[12], (screenWidth - bannerImages2[12].getWidth()) / 2, 40 - pageIndex, 0);
                graphics.drawImage(bannerImages2[0], 0x2e, 5 - pageIndex, 0);
                graphics.drawImage(bannerImages2[10], 27, 189 - pageIndex, 0);
                graphics.drawImage(bannerImages2[11], 0x77, 189 - pageIndex, 0);
                graphics.drawImage(bannerImages2[16], (screenWidth - bannerImages2[16].getWidth()) / 2, 240 - pageIndex, 0);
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
        // on the eighth call. endingShown2 becomes true on the ninth call, when the value would go
        // negative.
        if (!endingShown2) {
            fadeHeight -= 20;
            if (fadeHeight < 0) {
                fadeHeight = 0;
                endingShown2 = true;
            }
        }
        // The top and bottom bars each cover fadeHeight rows. With fadeHeight 160 they cover the
        // whole screen, and with fadeHeight 0 they draw nothing.
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, fadeHeight);
        graphics.fillRect(0, screenHeight - fadeHeight, screenWidth, fadeHeight);
    }




}
