import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
{
    int screenState = 95;
    int mode2 = 0;
    int screenWidth = 240, screenHeight = 320;

    // ─── IMAGES ───────────────────────────────────────────────────────────────
    Image[] sprites        = new Image[40];
    Image[] backdropImages = new Image[30];
    Menu menu = null;
    BossScene bossScene = null;
    BossEffect bossEffect = null;
    Image backgroundImage;
    int actionFrame = 0;
    int playerAnimState = 0;
    Image backgroundImage2;
    int playerX2 = 0;
    int playerY = 0;
    int[][] appleposition;
    Image[][] buttonImages = new Image[6][2];
    int stateCounter = 0;
    boolean scrollingUp = false;
    boolean bossDefeated = false;
    boolean dyingFlag = false;
    int levelWidth = 0;
    int cameraMode = 0;
    boolean boosted = false;
    Image[] panelImages = new Image[9];
    Image[] digitImages = new Image[10];
    Image[] crosshairImages = new Image[2];
    Image arrowImage;
    Image kImage1;
    Image targetImage;
    int[] effectMaxValues = {4, 10};
    boolean bossMode2 = false;
    boolean bonusStage = false;
    int bonusTime = 0;
    Image[] markerImages = new Image[2];
    Image musicIcon;
    Image soundIcon;
    Image aimImage;
    Image explodeImage;
    Image dropImage;
    Image bgOverlay;
    int health = 100;
    int hitCount = 0;
    boolean gameOver2 = false;
    Image[][] frameSprites = new Image[2][5];
    Image[] bar = new Image[2];
    Image backgroundFar;
    Image backgroundNear;
    Image bannerImage2;
    Image bkImage;
    Image boxImage;
    Image[] iconStrip = new Image[3];
    int difficulty = 1;
    int[][] delayTable = {{2000, 2000}, {4000, 4000}, {4000, 4000}, {4000, 4000}};
    boolean paused = false;
    boolean hasUnlocked = false;
    Image hookImage;
    Image chainImage;
    Animator pageAnimation = null;
    Image heroImage;
    Image beamImage;
    int laserTimer = 0;
    boolean dying = false;
    int mode = 0;
    boolean confirmOpen = false;
    Image[] hudImages = new Image[2];
    boolean buttonPressed = false;
    boolean falling = false;
    boolean dialogOpen = false;
    int selectedItem = -1;
    int hitCount2 = 0;
    int itemCountB = 0;
    int itemCountC = 0;
    boolean gameOver = false;
    boolean busy = false;
    boolean hasStar = false;
    boolean checkpointHit = false;
    boolean cutscene = false;
    boolean introPlaying = false;
    int stepCount = 0;
    boolean effectPlaying = false;
    boolean blocked = false;
    boolean isTapped = false;
    int[][] effects2 = new int[10][5];
    boolean bulletActive = false;

    // Camera / scroll state
    int cameraX = 0;
    int cameraY = 0;
    int backgroundScrollX = 0;
    int backgroundScrollY = 0;
    int animState = 0;
    int difficulty2 = 0;
    int baseOffset = 65;
    boolean dialogEnabled = false;
    boolean gravityDown = false;
    int limitY = 320;
    boolean transitioning = false;
    int facing = 3;
    int difficulty3 = 1;
    int floorLevel = 0;
    int chainIndex = 0;
    boolean isNewHigh = false;
    int bestTime = 0;
    boolean gaugeFull = false;
    int fadeAlpha = 150;
    // [0]=active, [1]=type, [2]=value, [3]=display ticks
    int[][] effects = new int[10][5];
    int heroIndex = 0;
    int confirmStep = 0;
    int animIndexA = 0;
    int animIndexB = 0;
    boolean bulletBlocked = false;
    boolean cameraFollow = false;
    int attackType = 0;
    boolean attacking = false;
    boolean hitBoosted = false;
    boolean bossDefeated2 = false;
    boolean cutsceneActive = false;
    int deathTimer2 = 0;
    boolean alertOpen = false;
    int tick = 0;
    
    public void updateScroll()
    {
        // Scrolling up moves the player sprite until it reaches y=180, then moves the camera. When
        // the camera reaches the top of the current floor (floorLevel*480), the sprite moves
        // again, down to y=0.
        if (scrollingUp && !gameOver2 && !dying && !confirmOpen)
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
        // of the area sets floorLevel to the last floor, difficulty3-1.
        if (blocked && !gameOver2 && !dying && !confirmOpen && (actionFrame > 0 || boosted))
        {
            if (playerY < 180 && !isTapped && !boosted)
            {
                playerY += 10;
                if (playerY > 180) playerY = 180;
            }
            else if (playerY > 100)
            {
                cameraY += 10;
                // The lowest camera position is 480*difficulty3 minus the screen height; for
                // example with difficulty3=2 it is 960-320 = 640.
                if (cameraY > 480 * difficulty3 - screenHeight)
                {
                    cameraY = 480 * difficulty3 - screenHeight;
                    if (boosted)
                    {
                        floorLevel = difficulty3 - 1;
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
                    floorLevel = difficulty3 - 1;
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
                        if (cameraY > 480 * difficulty3 - screenHeight)
                        {
                            cameraY = 480 * difficulty3 - screenHeight;
                            playerY += 5;
                            if (playerY > 290) playerY = 290;
                        }
                    }
                    break;

                // LEFT
                case 2:
                    // Parallax layers scroll only while the camera can still move left.
                    // backgroundScrollY wraps at 240 when mode2 is 0 and at 520 otherwise, so its
                    // wrap size depends on the mode.
                    if(cameraX > bonusTime){ 
                        // Decreasing wraps land on 240 itself, while increasing wraps reset to 0
                        // at 240, so the two directions do not use exactly the same range.
                        animState--; if(animState<0) animState = 240;
                        backgroundScrollX -= 2; if(backgroundScrollX<0) backgroundScrollX = 240;  
                        backgroundScrollY -= 3; 
                        if(backgroundScrollY<0){ if(mode2==0) backgroundScrollY = 240; else backgroundScrollY = 520;
                        }
                    } 

                    // Horizontal movement uses the same rule as vertical: the sprite moves toward
                    // x=120, then the camera scrolls between bonusTime and levelWidth-screenWidth.
                    // At either edge the sprite moves toward its side limit.
                    if (playerX2 > 120)
                    {
                        playerX2 -= 8;
                        if (playerX2 < 120) playerX2 = 120;
                    }
                    else
                    {
                        cameraX -= 8;
                        if (cameraX < bonusTime)
                        {
                            cameraX = bonusTime;
                            playerX2 -= 8;
                            // The left limit is 15 here but 20 in the diagonal and fast cases.
                            if (playerX2 < 15) playerX2 = 15;
                        }
                    }
                    break;

                // RIGHT
                case 3:
                    if(cameraX < levelWidth - screenWidth){
                        animState++; if(animState>=240) animState = 0;
                        backgroundScrollX += 2; if(backgroundScrollX>=240) backgroundScrollX = 0;
                        backgroundScrollY += 3; 
                        if(backgroundScrollY>=(mode2==0?240:520)) backgroundScrollY = 0;
                    }

                    if (playerX2 < 120)
                    {
                        playerX2 += 8;
                        if (playerX2 > 120) playerX2 = 120;
                    }
                    else
                    {
                        cameraX += 8;
                        if (cameraX > levelWidth - screenWidth)
                        {
                            cameraX = levelWidth - screenWidth;
                            playerX2 += 8;
                            // The right limit is screenWidth-15 here but screenWidth-40 in the
                            // diagonal and fast cases.
                            if (playerX2 > screenWidth - 15) playerX2 = screenWidth - 15;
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

                    if(cameraX < levelWidth - screenWidth){
                        animState++; if(animState>=240) animState = 0;
                        backgroundScrollX += 2; if(backgroundScrollX>=240) backgroundScrollX = 0;
                        backgroundScrollY += 3; 
                        if(backgroundScrollY>=(mode2==0?240:520)) backgroundScrollY = 0;
                    }

                    if (playerX2 < 120)
                    {
                        // Diagonal moves use half the horizontal step, 4 instead of 8.
                        playerX2 += 4;
                        if (playerX2 > 120) playerX2 = 120;
                    }
                    else
                    {
                        cameraX += 4;
                        if (cameraX > levelWidth - screenWidth)
                        {
                            cameraX = levelWidth - screenWidth;
                            playerX2 += 4;
                            if(playerX2 > screenWidth-40) playerX2 = screenWidth-40;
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
                        if (cameraY > 480 * difficulty3 - screenHeight)
                        {
                            cameraY = 480 * difficulty3 - screenHeight;
                            playerY += 5;
                            if (playerY > 290) playerY = 290;
                        }
                    }

                    if(cameraX > bonusTime){ 
                        animState--; if(animState<0) animState = 240;
                        backgroundScrollX -= 2; if(backgroundScrollX<0) backgroundScrollX = 240;  
                        backgroundScrollY -= 3; 
                        if(backgroundScrollY<0){ if(mode2==0) backgroundScrollY = 240; else backgroundScrollY = 520;
                        }
                    }

                    if (playerX2 > 120)
                    {
                        playerX2 -= 4;
                        if (playerX2 < 120) playerX2 = 120;
                    }
                    else
                    {
                        cameraX -= 4;       
                        if (cameraX < bonusTime)
                        {
                            cameraX = bonusTime;
                            playerX2 -= 4;
                            if (playerX2 < 20) playerX2 = 20;
                        }
                    }
                    break;

                // LEFT (fast)
                case 6:
                    if(cameraX > bonusTime){ 
                        animState -= 2; if(animState<0) animState = 240;
                        backgroundScrollX -= 4; if(backgroundScrollX<0) backgroundScrollX = 240;  
                        backgroundScrollY -= 6; 
                        if(backgroundScrollY<0){ if(mode2==0) backgroundScrollY = 240; else backgroundScrollY = 520;
                        }
                    }

                    if (playerX2 > 120)
                    {
                        playerX2 -= 12;
                        if (playerX2 < 120) playerX2 = 120;
                    }
                    else
                    {
                        cameraX -= 12;
                        if (cameraX < bonusTime)
                        {
                            cameraX = bonusTime;
                            playerX2 -= 12;
                            if (playerX2 < 20) playerX2 = 20;
                        }
                    }
                    break;

                // RIGHT (fast)
                case 7:
                    if(cameraX < levelWidth - screenWidth){
                        animState += 2; if(animState>=240) animState = 0;
                        backgroundScrollX += 4; if(backgroundScrollX>=240) backgroundScrollX = 0;
                        backgroundScrollY += 6; 
                        if(backgroundScrollY>=(mode2==0?240:520)) backgroundScrollY = 0;
                    }

                    if (playerX2 < 120)
                    {
                        playerX2 += 12;
                        if (playerX2 > 120) playerX2 = 120;
                    }
                    else
                    {
                        cameraX += 12;
                        if (cameraX > levelWidth - screenWidth){
                            cameraX = levelWidth - screenWidth;
                            playerX2 += 12;
                            if(playerX2 > screenWidth-40) playerX2 = screenWidth-40;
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
       if (screenState == 100 && !effectPlaying && !introPlaying && !cutscene
            && health != 0 && !bossDefeated && !dyingFlag 
            && !cutsceneActive && !bossDefeated2 && !dialogOpen && !hasStar
            && !checkpointHit && !busy && !gameOver && !buttonPressed
            && !gravityDown && !falling && !attacking && !bulletActive
            && !bulletBlocked && cameraMode == 0 && !gameOver2 && !bonusStage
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
                if (playerAnimState == 3) { playerAnimState = 1; actionFrame = 0; }
                if (playerAnimState == 2) { playerAnimState = 0; actionFrame = 0; }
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
        for (int idx = 0; idx < appleposition.length; idx++)
        {
        	// Check visibility first
            if ((!isVisible(appleposition[idx][1] - cameraX + appleposition[idx][7] + 20,
                         appleposition[idx][1] - cameraX + appleposition[idx][7] - 20,
                         appleposition[idx][2] - cameraY,
                         appleposition[idx][2] - cameraY - 50)
                 &&!(appleposition[idx][3] == 1 && appleposition[idx][9] == 6))
             || appleposition[idx][0] != 1 || appleposition[idx][9] == 10) continue;

            switch (appleposition[idx][3])
            {
                case 0:
                case 1:
                    // The close test allows 15 pixels on each side of the point and is checked
                    // first. The wider 30-pixel test in the else branch gives a different set of
                    // frames.
                    if ( px + 15 > appleposition[idx][1] - cameraX + appleposition[idx][7] - 20
                      && px - 15 < appleposition[idx][1] - cameraX + appleposition[idx][7] + 20
                      && py > appleposition[idx][2] - cameraY - 20
                      && py - 20 < appleposition[idx][2] - cameraY
                      && (appleposition[idx][3] != 1 || appleposition[idx][11] != 0)
                      && (appleposition[idx][3] != 0 || appleposition[idx][11] != 1) )
                    {
                        if (appleposition[idx][3] == 1)
                        {
                            // Column 8 picks one of two frame variants: 20 or 21 for a close hit
                            // on type 1, and 18 or 19 for type 0.
                            if (appleposition[idx][8] == 0) appleposition[idx][5] = 20;
                            else appleposition[idx][5] = 21;
                            appleposition[idx][11] = 0;
                        }
                        else
                        {
                            if (appleposition[idx][8] == 0) appleposition[idx][5] = 18;
                            else appleposition[idx][5] = 19;
                            appleposition[idx][11] = 1;
                        }
                        // Restarts the animation counter and sets state 10, which the visibility
                        // check above uses to skip this object.
                        appleposition[idx][6] = 0;
                        appleposition[idx][9] = 10;
                    }
                    else if ( px + 30 > appleposition[idx][1] - cameraX + appleposition[idx][7] - 20
                           && px - 30 < appleposition[idx][1] - cameraX + appleposition[idx][7] + 20
                           && py > appleposition[idx][2] - cameraY - 20
                           && py - 20 < appleposition[idx][2] - cameraY
                           && (appleposition[idx][3] != 1 || appleposition[idx][11] != 0)
                           && (appleposition[idx][3] != 0 || appleposition[idx][11] != 1) )
                    {
                        if (appleposition[idx][3] == 1)
                        {
                            if (appleposition[idx][8] == 0) appleposition[idx][5] = 16;
                            else appleposition[idx][5] = 17;
                            appleposition[idx][11] = 0;
                        }
                        else
                        {
                            if (appleposition[idx][8] == 0) appleposition[idx][5] = 14;
                            else appleposition[idx][5] = 15;
                            appleposition[idx][11] = 1;
                        }
                        appleposition[idx][6] = 0;
                        appleposition[idx][9] = 10;
                    }
                    break;

                default:
                    break;
            }
        }
    }    

    public void paintHud(Graphics x)
    {
        if (selectedItem != -1)
        { 
            int index = 0;
            switch (selectedItem)
            {
                case 0: index = 1; break;
                case 1: index = 3; break;
                case 2: index = difficulty2 == 0 ? 8 : 9; drawNumber(x, 35, 55, hitCount2, 0); break;
                case 3: index = 4; drawNumber(x, 35, 55, itemCountB, 0); break;
                case 4: index = 0; drawNumber(x, 35, 55, itemCountC, 0); break;
                case 5: index = 2; break;
                default: break;
            }
            // numberFrames rows are source rectangles in hudImages[0] as x, y, width and height.
            // The clip plus the negative offset cut one icon out of the sheet.
            x.setClip(10, 43, numberFrames[index][2], numberFrames[index][3]);
            x.drawImage(hudImages[0], 10 - numberFrames[index][0], 43 - numberFrames[index][1], Graphics.TOP | Graphics.LEFT);
            x.setClip(0, 0, screenWidth, screenHeight);
        }
         if(cameraFollow){
        
          if(!bonusStage){
            x.drawImage(iconStrip[2], (screenWidth - iconStrip[2].getWidth())/2 + 3, 2, Graphics.TOP | Graphics.LEFT);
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
       
        x.drawImage(soundIcon, 30, 12, Graphics.TOP | Graphics.LEFT);
        
        if (attacking && attackType == 0 && mode2==0 && difficulty2==0)
        {
            if (laserTimer == 0) x.drawImage(beamImage, 30, 12, Graphics.TOP | Graphics.LEFT);
            laserTimer = 1 - laserTimer;
        }
        x.drawImage(aimImage, 20, 30, Graphics.TOP | Graphics.LEFT);
        
         // Clamps health at zero before the bar width is worked out, so the clip width is never
         // negative.
         if(health < 0){
             health = 0;
             
         }
        int barWidth = 0;
        
          if(difficulty2==0){
        // Health of 100 fills the bar to 75 pixels; the same formula is used for both difficulty2
        // values.
        barWidth = (health * 75)/100;
        if(barWidth>75) barWidth = 75;
          }else{
            barWidth = (health * 75)/100;
        if(barWidth>75) barWidth = 75;
              
          }
          // Below 25 pixels, which is a third of the bar, the bar is drawn with a different image.
          if(barWidth<25){
           x.setClip(33, 15, barWidth, 6);
        x.drawImage(explodeImage, 33, 15, Graphics.TOP | Graphics.LEFT);
        x.setClip(0, 0, screenWidth, screenHeight);
          }else{
        x.setClip(33, 15, barWidth, 6);
        x.drawImage(dropImage, 33, 15, Graphics.TOP | Graphics.LEFT);
        x.setClip(0, 0, screenWidth, screenHeight);
    
           }
        // Maps the 0 to 30 hit gauge onto 68 pixels; for example a hitCount of 15 gives 15*68/30 =
        // 34.
        barWidth = hitCount * 68/30;
        if(barWidth>68)barWidth = 68;
        x.setClip(23, 33, barWidth, 6);
        x.drawImage(bgOverlay, 23, 33, Graphics.TOP | Graphics.LEFT);
        x.setClip(0, 0, screenWidth, screenHeight);
        x.drawImage(musicIcon, 2, 2, Graphics.TOP | Graphics.LEFT);
        
         if(!bonusStage && !bossMode2 || mode == 1){
           if(isNewHigh){
        chainIndex = 0; isNewHigh = false;
    } 
    paintEffects(x);  
    
         }
         if(cameraFollow){
        
            // Scales the countdown against its starting value from delayTable; for example
            // difficulty 1000 with a limit of 2000 gives 1000*75/2000 = 37 pixels. delayTable has
            // 4 rows of 2 columns, so mode2 must be 0 to 3 and difficulty2 must be 0 or 1.
            barWidth = (difficulty * 75)/delayTable[mode2][difficulty2];
        if(barWidth>75) barWidth = 75;
        
        // fadeAlpha moves this group to the right by that many pixels; the starting value of 150
        // puts it mostly off the right edge.
        x.drawImage(bkImage, screenWidth - 30 - bkImage.getWidth()+fadeAlpha, 13, Graphics.TOP | Graphics.LEFT);
         
        // The clip's left edge moves right by (75 - barWidth), so the bar shrinks toward its right
        // end.
        x.setClip(screenWidth - 28 - bkImage.getWidth()+fadeAlpha + (75 - barWidth), 15, barWidth, 6);
        x.drawImage(boxImage, screenWidth - 28 - bkImage.getWidth()+fadeAlpha, 15, Graphics.TOP | Graphics.LEFT);
        x.setClip(0, 0, screenWidth, screenHeight);
            x.drawImage(bannerImage2, screenWidth-2-bannerImage2.getWidth()+fadeAlpha, 2, Graphics.TOP | Graphics.LEFT);
             
              // counter ran out: free stage images and load the game-over screen
              if(difficulty<=0 && !alertOpen){
            difficulty = 0;
            alertOpen = true;  
        deathTimer2 = 0; tick = 0; 
        
        try{
        if(mode2==1 && difficulty2==1){
         backdropImages[16] = backdropImages[17] = backdropImages[14] = backdropImages[15] = null;
         backdropImages[22] = backdropImages[23] = backdropImages[24] = backdropImages[25] = null;
         backdropImages[26] = backdropImages[27] = backdropImages[28] = backdropImages[29] = null;
        }
         
       
        if(mode2 == 0){
            sprites[0] = null;
            if(difficulty2==0){
        sprites[9] =  null;
        sprites[10] =  null;
        sprites[11] = null;
        sprites[12] =  null;
        sprites[14] =  null;
            sprites[4] =  null;
            backgroundImage2 = null;
        }else{
        sprites[1] = sprites[2] = sprites[3] = null;
        }
        
        sprites[18] = null;
       sprites[19] = null;
        sprites[23] = null;
        buttonImages[0] = buttonImages[1] = null;
        
        menu = null;
        bossScene = null;
        bossEffect = null;
        
        } 
        iconStrip[0] = iconStrip[1] =  null;
       
        backgroundFar = backgroundNear = null;
        
        bar = null;
     
      // The game-over screen is set up after the stage images are dropped. If loading /over.png
      // fails, the exception is ignored and heroImage stays unset.
      pageAnimation = new Animator(screenWidth, screenHeight);

            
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
       if(style==0) x.drawImage(digitImages[val],sx,sy,Graphics.TOP|Graphics.LEFT);   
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
}
