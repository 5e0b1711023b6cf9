import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Owns the per-frame flow: renderGame first updates state (crowd checks, triggers, scrolling,
 * camera moves), then paints layers in a fixed back-to-front order, so reordering draw calls
 * changes what covers what.
 */
public class GameCanvas extends Canvas
{
  // Centraliza la máquina de estados principal y coordina la actualización y el renderizado general.

  int mode2 = 0;
  int screenHeight = 320;
  Image[] backdropImages = new Image[30];
  Image boardBackground;
  int animState = 0;
  int animState2 = 0;
  int playerX2 = 0;
  int playerY = 0;
  Image cdImage;
  int[][] entities;
  boolean fireHeld = false;
  int flashTimer2 = 0;
  boolean flashing = false;
  int gameOverTimer = 0;
  int comboCount2 = 0;
  int comboTimer = 0;
  boolean bossDefeated = false;
  boolean dyingFlag = false;
  int fireDelay = 0;
  int jumpOffset = 0;
  Image brickTile;
  Image[] decorImages = new Image[7];
  int animTick = 0;
  int cameraMode = 0;
  int pickedIndex = 0;
  int homeX = 0;
  int homeY = 0;
  int cameraDx = 0;
  int cameraDy = 0;
  Image[] baoFrames = new Image[5];
  boolean caseFlag = false;
  int tick = 0;
  boolean active = false;
  Image[] iconImages = new Image[9];
  boolean bossMode = false;
  boolean bonusStage = false;
  int bonusTime = 0;
  boolean isBuying = false;
  int selectedItem2 = 2;
  boolean bossIntro = false;
  int health = 100;
  int hitCount = 0;
  int[][] particles = new int[20][7];
  boolean gameOver2 = false;
  boolean reloading = false;
  int bossPhase = 0;
  int bgFade = 0;
  int[][] delayTable =
  {
    {2000, 2000}, {4000, 4000}, {4000, 4000}, {4000, 4000}
  };
  boolean paused = false;
  boolean[] levelUnlocked = {true, true, true, true};
  boolean hasUnlocked = false;
  Dialog dialog = null;
  Image backdrop2;
  boolean dying = false;
  int chargeLevel = 0;
  int mode = 0;
  boolean confirmOpen = false;
  Image backgroundImage3;
  Image overlayImage2;
  Image[] hudImages = new Image[2];
  boolean buttonPressed = false;
  boolean falling = false;
  boolean dialogOpen = false;
  boolean attackLocked = false;
  boolean gameOver = false;
  boolean busy = false;
  int scrollOffset = -200;
  int gravity = 20;
  int velocityY = 0;
  boolean hasStar = false;
  boolean checkpointHit = false;
  boolean cutscene = false;
  boolean introPlaying = false;
  boolean effectPlaying = false;
  int effectFrame = 0;
  Image[] cloudFrames = new Image[4];
  boolean isEnergyFull = false;
  int[] jumpCurve =
  {
    0, 0, 0, -13, -43, -61, -76, -88, -72, -72, -79, -70, -70, 0, 0, 0, -32, -72, -72, -65, 0, 0, 0, -32, -62, -71, -60, 0, 0, 0, -32, -17, -8, 0, 0, 0
  };
  int[] fallCurve =
  {
    0, 0, 0, -42, -44, -32, -11, 0, 0, 0
  };
  int jumpOffset2 = 0;
  int[][] bouncePads =
  {
    {1242, 367, 1, 0, 0}, {1908, 367, 1, 0, 0}, {2638, 81, 1, 0, 0}, {1882, 1117, 1, 0, 1}, {2566, 580, 1, 0, 1}
  };
  boolean hasArmor = false;
  boolean bounceFlag = false;
  boolean isReleased = false;
  boolean bossFlag = false;
  int animTimer = 0;
  int bulletX = 0;
  int bossTimer = 0;
  int bulletFire = 0;
  int bossHp = 0;
  int[] grabSlots = {-1, -1};
  int[] grabIds = {-1, -1};
  int byteIndex = 0;
  boolean bulletActive2 = false;
  int bulletTimer = 0;
  int captureCount = 0;
  int bulletStep = 0;
  boolean bulletFromPlayer = false;
  int actionTimer = 0;
  boolean charValue = false;
  int[][] dropPoints = { {2800, 480}, {2180, 480}, {1700, 480}, {730, 480}
  };
  int cameraX = 0;
  int cameraY = 0;
  int mode3 = 0;
  int difficulty2 = 0;
  int mode4 = 0;
  int chainIndex = 0;
  boolean gravityDown = false;
  boolean actionDone = false;
  int dropCount = 0;
  boolean transitioning = false;
  int facing = 3;
  int difficulty3 = 1;
  int floorLevel = 0;
  int bonusCount = 0;
  int confirmStep = 0;
  boolean bulletBlocked = false;
  int fightType = 0;
  int lockTimer = 0;
  int comboCount = 0;
  int cursorIndex = 0;
  int attackType = 0;
  boolean attacking = false;
  int attackTimer = 0;
  boolean cursorActive = false;
  boolean bossDefeated2 = false;
  boolean cutsceneActive = false;
  boolean flashMessage = false;
  int messageTimer = 0;
  int bannerType = 0;
  boolean alertOpen = false;
  int difficulty4 = 0;
  boolean finished = false;
  boolean hidden = false;

  public void renderGame(Graphics g)
  {

    // Crowd check runs only once hitCount reaches exactly 30; if more than three live entities
    // (type flag 1) are on screen around the player, the fight panel of type 3 opens and the game
    // pauses, and paused keeps it from firing again.
    if (!paused && hitCount == 30)
    {

      int tempNum = 0;

      for (int i = 0; i < entities.length; i++)
      {
        // The left bound uses -20 and the right +20 here, while the reloading loop below passes
        // them in the opposite order; both pass the same top and bottom value, so the visible band
        // is a single row.
        if (isVisible(entities[i][1] - cameraX + entities[i][7] - 20, entities[i][1] - cameraX + entities[i][7] + 20, entities[i][2] - cameraY - 50,entities[i][2] - cameraY - 50) &&
            entities[i][0] == 1)
        {
          tempNum++;
        }
      }

      if (tempNum > 3)
      {
        bulletBlocked = true;
        attackLocked = false;
        fightType = 3;
        confirmStep = 0;
        transitioning = false;
        if (facing == 3 || facing == 7)
        {
          animState2 = 0;
        }
        if (facing == 2 || facing == 6)
        {
          animState2 = 1;
        }
        animState = 0;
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
                particles[j][2] = entities[i][2] - cameraY + jumpOffset2 + jumpCurve[entities[i][6]];
              }
              else if (entities[i][3] == 3 && (entities[i][5] == 6 || entities[i][5] == 7))
              {
                particles[j][1] = entities[i][1] - cameraX + entities[i][7];
                particles[j][2] = entities[i][2] - cameraY + jumpOffset2 + fallCurve[entities[i][6]];
              }
              else
              {
                particles[j][1] = entities[i][1] - cameraX + entities[i][7];
                particles[j][2] = entities[i][2] - cameraY + jumpOffset2;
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
      isBuying = true;
    }

    // Sacudida de pantalla: desplaza el dibujo durante un par de cuadros
    if (isBuying)
    {
      // Must be paired with the reverse translate further down; any early return between the two
      // would leave the Graphics origin shifted for the next draw.
      g.translate(0, selectedItem2);
    }

    clearScreen(g);

    if (!attackLocked)
    {
      handleTap();
    }

    if (flashing)
    {
      flashTimer2++;
      if (flashTimer2 > 10)
      {
        flashTimer2 = 0;
        flashing = false;
      }
    }

    // fireHeld is recomputed every frame: reset here, then set only if the current animation pair
    // matches a row of the enemy template table for this difficulty.
    fireHeld = false;

    if (!attackLocked)
    {
      for (int i = 0; i < enemyTemplates[difficulty2].length; i++)
      {
        // Match is on the pair (animState2, animState); the first matching row wins and its third
        // column becomes gameOverTimer.
        if (enemyTemplates[difficulty2][i][0] == animState2 && enemyTemplates[difficulty2][i][1] == animState)
        {
          fireHeld = true;
          gameOverTimer = enemyTemplates[difficulty2][i][2];
          break;
        }
      }
    }

    checkHits();

    // Scrolling is frozen while any cutscene, dialog, death, pickup or confirm state is active;
    // the player update below uses an even longer list, so new blocking states must be added to
    // both.
    if (!introPlaying && !cutscene && health != 0 && !cutsceneActive && !dialogOpen && !bossDefeated2 && !hasStar && !checkpointHit && !busy && !hasUnlocked && !confirmOpen && !gameOver)
    {
      updateScroll();
    }

    if (mode2 != 3)
    {
      resolveCollisions();
    }

    if (mode2 != 3)
    {
      checkPlatforms();
    }

    if (!introPlaying && !cutscene && health != 0 && !cutsceneActive && !dialogOpen && !bossDefeated2 && !hasStar && !checkpointHit && !busy
        && !gameOver && !dyingFlag && !bossDefeated && cameraMode == 0 && !active && !gameOver2 && !dying && !confirmOpen
        && mode2 != 3)
    {
      updatePlayer(g);
    }

    bossFlag = false;
    paintStage(g);

    if (mode2 != 3)
    {
      drawObstacles(g);
    }

    if (mode2 != 3)
    {
      drawSwitches(g);
    }

    if (mode == 1)
    {
      updateSpawners(g);
    }

    if (!finished)
    {
      drawEnemies(g);
    }

    if (bgFade == 0)
    {
      paintSprites(g);
    }

    if (mode2 == 0)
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
        g.drawImage(cloudFrames[effectFrame], playerX2 - cloudFrames[effectFrame].getWidth() / 2,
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

    if (mode2 == 1)
    {
      drawBoss(g);
    }

    if (bgFade == 0)
    {
      drawEntities(g);
    }

    drawSoldiers(g);
    drawEffects(g);

    // Vertical camera pan for mode2 0. With bossDefeated the camera moves down 10 per frame until
    // it reaches the last screen of floor difficulty3; e.g. difficulty3 = 2, screenHeight 320
    // gives a limit of 640, and jumpOffset is reduced by any overshoot so both stay in step.
    if (mode2 == 0)
    {
      drawPlatforms(g);
      if (bossDefeated)
      {
        if (cameraY >= 480 * difficulty3 - screenHeight)
        {
          jumpOffset -= (cameraY - 480 * difficulty3 + screenHeight);
          cameraY = 480 * difficulty3 - screenHeight;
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

    if (mode2 == 1)
    {
      drawForeground(g);
    }

    if (mode2 == 2)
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
      drawAttack(g);
    }

    // One-shot story triggers: each requires its levelUnlocked slot to be true and clears it when
    // fired, so each attack sequence (attackType) starts at most once until the flags are reset.
    if (mode2 == 2 && !gameOver2 && !dying && !confirmOpen && difficulty2 == 1 && isVisible(entities[0][1] - cameraX + entities[0][7] - 20,
        entities[0][1] - cameraX + entities[0][7] + 20, entities[0][2] - cameraY, entities[0][2] - cameraY - 50) && levelUnlocked[0] == true)
    {
      // Facing values 3 and 7 map to animation 0 and 2 and 6 map to 1; other facings leave
      // animState2 unchanged.
      transitioning = false;
      if (facing == 3 || facing == 7)
      {
        animState2 = 0;
      }
      if (facing == 2 || facing == 6)
      {
        animState2 = 1;
      }
      animState = 0;
      attacking = true;
      attackTimer = 0;
      attackType = 1;
      levelUnlocked[0] = false;

      // comboCount and cursorIndex hold the screen position of the triggering entity, 40 pixels
      // above its base, for drawing the attack.
      comboCount = entities[0][1] - cameraX + entities[0][7];
      cursorIndex = entities[0][2] - cameraY - 40;
    }

    if (mode2 == 1 && !gameOver2 && !dying && !confirmOpen && difficulty2 == 0)
    {
      if (isVisible(entities[1][1] - cameraX + entities[1][7] + 20, entities[1][1] - cameraX + entities[1][7] + 20, entities[1][2] - cameraY,
          entities[1][2] - cameraY - 50) && levelUnlocked[1] == true && playerY == 290)
      {
        transitioning = false;
        if (facing == 3 || facing == 7)
        {
          animState2 = 0;
        }
        if (facing == 2 || facing == 6)
        {
          animState2 = 1;
        }
        animState = 0;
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
          animState2 = 0;
        }
        if (facing == 2 || facing == 6)
        {
          animState2 = 1;
        }
        animState = 0;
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
      if (playerX2 > 2600 - cameraX && playerX2 < 2750 - cameraX && playerY - 50 > 500 - cameraY && playerY - 50 < 600 - cameraY)
        {
          if (caseFlag == false)
          {
            // bossTimer and bossHp are reused here as the partner's start position: 9 pixels left
            // of the player and 80 above the player's feet.
            bossTimer = playerX2 - 9;
            bossHp = playerY - 50 - 30;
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


    if (mode2 == 0 && !gameOver2 && !dying && !confirmOpen && mode == 0)
    {
      if (difficulty2 == 0)
      {
        if (isVisible(entities[3][1] - cameraX + entities[3][7] + 20, entities[3][1] - cameraX + entities[3][7] + 20, entities[3][2] - cameraY,
                      entities[3][2] - cameraY - 50) && levelUnlocked[3] == true && playerY == 290)
        {
          transitioning = false;
          if (facing == 3 || facing == 7)
          {
            animState2 = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState2 = 1;
          }
          animState = 0;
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
            animState2 = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState2 = 1;
          }
          animState = 0;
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
            animState2 = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState2 = 1;
          }
            // Clearing entity 0's fields [8] and [9] before the attack starts resets its
            // per-sequence counters.
            entities[0][8] = 0;
            entities[0][9] = 0;
          animState = 0;
          attacking = true;
          attackTimer = 0;
          attackType = 1;
          levelUnlocked[1] = false;

          comboCount = entities[0][1] - cameraX + entities[0][7];
          cursorIndex = entities[0][2] - cameraY - 40;
        }
        else if (cameraX == 0 && playerX2 > 80 && playerY == 290 && !attacking && levelUnlocked[0] == true)
        {
          transitioning = false;
          if (facing == 3 || facing == 7)
          {
            animState2 = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState2 = 1;
          }
          animState = 0;
          attacking = true;
          attackType = 0;
          levelUnlocked[0] = false;
          attackTimer = 0;
        }
        // Touch test: the player box overlaps entity 0 within about 40 pixels across and 20 down;
        // the long exclusion list keeps the fight from starting during jumps, falls, other fights
        // or the animations listed.
        if (playerX2 + 40 > entities[0][1] - cameraX + entities[0][7] && playerX2 < entities[0][1] - cameraX + entities[0][7] + 40 &&
            playerY > entities[0][2] - cameraY - 20 && playerY - 20 < entities[0][2] - cameraY && mode2 == 0 && !(health == 0) &&
            entities[0][0] == 1 && !cutscene && !cutsceneActive && !dialogOpen && !bossDefeated2 && !gameOver &&
            !buttonPressed && !gravityDown && !falling && !attacking && !bulletBlocked && !bulletActive2 && !(animState2 == 21) && !(animState2 == 20)
            && !hasArmor && !bounceFlag && !isReleased && !actionDone && !(animState2 == 8) && !(animState2 == 9) && !(animState2 == 24) && !(animState2 == 25))
        {
          bulletBlocked = true;
          attackLocked = false;
          fightType = 0;
          confirmStep = 0;
          transitioning = false;

          // The player is turned to face the entity: facing 2 if the player is right of it,
          // otherwise 3.
          if (playerX2 > entities[0][1] - cameraX + entities[0][7])
          {
            facing = 2;
            animState2 = 1;
            animState = 0;
          }
          else
          {
            facing = 3;
            animState2 = 0;
            animState = 0;
          }
        }
        // Ledge grab zones are one-way: the first needs facing 2 or 6, the second facing 3 or 7,
        // so the player must approach from the matching side.
        if (playerX2 > 2380 - cameraX && playerX2 < 2400 - cameraX && playerY > 279 - cameraY && playerY - 20 < 299 - cameraY &&
            (facing == 2 || facing == 6))
        {
          if (caseFlag == false)
          {
            bossTimer = playerX2 - 9;
            bossHp = playerY - 50 - 30;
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
        if (playerX2 > 2543 - cameraX && playerX2 < 2563 - cameraX && playerY > 149 - cameraY && playerY - 20 < 169 - cameraY &&
            (facing == 3 || facing == 7))
        {
          if (caseFlag == false)
          {
            bossTimer = playerX2 - 9;
            bossHp = playerY - 50 - 30;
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
            animState2 = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState2 = 1;
          }
          animState = 0;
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
            animState2 = 0;
          }
          if (facing == 2 || facing == 6)
          {
            animState2 = 1;
          }
          animState = 0;
          attacking = true;
          attackTimer = 0;
          attackType = 0;
          levelUnlocked[0] = false;

          comboCount = entities[1][1] - cameraX + entities[1][7];
          cursorIndex = entities[1][2] - cameraY - 40;
        }
      }
      // Touching entity 1 (with its [11] flag set) starts the carried-shot sequence; bulletX and
      // bulletFire are stored in world coordinates by adding the camera back.
      if (playerX2 + 40 > entities[1][1] - cameraX + entities[1][7] && playerX2 < entities[1][1] - cameraX + entities[1][7] + 40 &&
          playerY > entities[1][2] - cameraY - 20 && playerY - 20 < entities[1][2] - cameraY && mode2 == 0 && !(health == 0) &&
          entities[1][0] == 1 && !cutscene && !cutsceneActive && !dialogOpen && !gameOver && !bossDefeated2 && !buttonPressed &&
          !gravityDown && !falling && !attacking && !bulletBlocked && !bulletActive2 && !(animState2 == 5) && !(animState2 == 4)
          && !hasArmor && !bounceFlag && !isReleased && !actionDone && !(animState2 == 8) && !(animState2 == 9) && !(animState2 == 24) && !(animState2 == 25)
          && !(entities[1][11] == 0))
      {
        bulletActive2 = true;
        bulletStep = 0;
        bulletFromPlayer = false;
        bulletX = playerX2 - 9 + cameraX;
        bulletFire = playerY - 50 - 30 + cameraY;
        grabSlots[0] = 5;
        byteIndex = 0;
        bulletTimer = 0;
        attackLocked = false;
        transitioning = false;


        if (playerX2 > entities[1][1] - cameraX + entities[1][7])
        {
          facing = 2;
          animState2 = 1;
          animState = 0;
        }
        else
        {
          facing = 3;
          animState2 = 0;
          animState = 0;
        }
      }
      else if (playerX2 + 50 > entities[2][1] - cameraX + entities[2][7] && playerX2 < entities[2][1] - cameraX + entities[2][7] + 50 &&
               playerY > entities[2][2] - cameraY - 20 && playerY - 20 < entities[2][2] - cameraY && mode2 == 0 && !(health == 0) &&
               entities[2][0] == 1 && !cutscene && !cutsceneActive && !dialogOpen && !gameOver && !bossDefeated2 && !buttonPressed &&
               !gravityDown && !falling && !attacking && !bulletBlocked && !bulletActive2 && !(animState2 == 6)
               && !hasArmor && !bounceFlag && !isReleased && !actionDone && !(animState2 == 8) && !(animState2 == 9) && !(animState2 == 24) && !(animState2 == 25)
               && !(entities[2][11] == 0))
      {
        bulletBlocked = true;
        fightType = 1;
        confirmStep = 0;
        attackLocked = false;
        transitioning = false;
        if (playerX2 > entities[2][1] - cameraX + entities[2][7])
        {
          facing = 2;
          grabSlots[1] = 4;
          animState2 = 1;
          animState = 0;
        }
        else
        {
          facing = 3;
          animState2 = 0;
          grabSlots[1] = 6;
          animState = 0;
        }
      }
    }

    if (bulletActive2 || bulletFromPlayer)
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
    if (isBuying)
    {
      g.translate(0, -selectedItem2);
      if (selectedItem2 == 2)
      {
        selectedItem2 = -1;
      }
      else
      {
        selectedItem2 = 2;
        isBuying = false;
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
            cameraDx -= (bouncePads[pickedIndex][0] - cameraX - 50);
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
              cameraDy -= (bouncePads[pickedIndex][1] - cameraY + 100 - screenHeight);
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
        comboCount2 = 0;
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

    if (mode2 == 1)
    {
      // Auto-walk into the bonus area: only when the camera is on the exact screen row named and
      // no bonus or boss state is active. The camera slides 10 per frame to a floor while the
      // player walks until x 200, then bonusStage starts with bonusTime and animTick set for that
      // room.
      if ((difficulty2 == 1) && cameraX > 0 && cameraX < 200 && !bossMode && cameraY > 0 && cameraY == 480 - screenHeight &&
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
          playerX2 += 10;
          if (playerX2 > 200)
          {
            playerX2 = 200;
            animState = 0;
            animState2 = 1;
            bonusStage = true;
            isEnergyFull = false;
            bonusTime = 0;
            animTick = 330;
          }
          else
          {
            if (animState2 != 3)
            {
              animState = 0;
              animState2 = 3;
            }
          }
        }
      }
    }

    if (mode2 == 2)
    {
      // Mirror case walking left: the player moves 8 per frame until x 50 and the camera is capped
      // at 3904.
      if ((difficulty2 == 0) && cameraX > 3800 && cameraX < 3904 && !bossMode && cameraY > 480 - screenHeight && cameraY == 960 - screenHeight &&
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
          playerX2 -= 8;
          if (playerX2 < 50)
          {
            playerX2 = 50;
            animState = 0;
            animState2 = 0;
            bonusStage = true;
            isEnergyFull = false;
            bonusTime = 3848;
          }
          else
          {
            // Checks for animation 3 but sets 2, so the walk animation is reset to frame 0 on
            // every frame of this walk.
            if (animState2 != 3)
            {
              animState = 0;
              animState2 = 2;
            }
          }
        }
      }
    }

    if (mode2 == 0)
    {
      if (difficulty2 == 0)
      {
        if (cameraX > 780 && cameraX < 1070 && !bossMode && cameraY > 480 - screenHeight && cameraY == 960 - screenHeight &&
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
            playerX2 += 8;
            if (playerX2 > 200)
            {
              playerX2 = 200;
              animState = 0;
              animState2 = 1;
              bonusStage = true;
              isEnergyFull = false;
              bonusTime = 900;
              animTick = 1230;
            }
            else
            {
              if (animState2 != 3)
              {
                animState = 0;
                animState2 = 3;
              }
            }
          }
        }
      }
      else
      {
        if (cameraX > 0 && cameraX < 208 && !bossMode && cameraY > 0 && cameraY == 480 - screenHeight && !bonusStage)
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
            playerX2 += 8;
            if (playerX2 > 200)
            {
              playerX2 = 200;
              animState = 0;
              animState2 = 1;
              bonusStage = true;
              isEnergyFull = false;
              bonusTime = 60;
              animTick = 360;
            }
            else
            {
              if (animState2 != 3)
              {
                animState = 0;
                animState2 = 3;
              }
            }
          }
        }
      }
    }

    if (alertOpen)
    {
      drawTitleBanner(g);
    }

    // Death animation plays baoFrames 0 to 3, one per frame, then holds on frame 3 and sets health
    // to 0, which triggers the death pose below.
    if (dying)
    {
      g.drawImage(baoFrames[chargeLevel], playerX2 - (baoFrames[chargeLevel].getWidth() / 2), playerY - (baoFrames[chargeLevel].getHeight()), 0);
      chargeLevel++;
      if (chargeLevel > 3)
      {
        chargeLevel = 3;
        health = 0;
      }
    }

    // Death pose is chosen by facing, 16 or 17, and is not restarted while one of the death
    // animations is already playing.
    if (health == 0 && !(animState2 == 26) && !(animState2 == 27) && !(animState2 == 16) && !(animState2 == 17))
    {
      transitioning = false;
      if (facing == 3 || facing == 7)
      {
        animState2 = 16;
      }
      if (facing == 2 || facing == 6)
      {
        animState2 = 17;
      }
      animState = 0;
    }

    if (confirmOpen)
    {
      drawDialogPlaceholder(g);
    }

  }
}
