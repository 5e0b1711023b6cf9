import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas
  extends Canvas
{
  int mode2 = 0;
  
  int screenWidth = 240;
  
  int screenHeight = 320;
  
  int[][] entities;
  
  Image[][] buttonImages = new Image[6][2];
  
  int[][] itemPoints;
  
  boolean fireHeld = false;
  
  boolean flashing = false;
  
  int gameOverTimer = 0;
  
  boolean collided = false;
  
  Random random = new Random();
  
  int comboCount2 = 0;
  
  int comboTimer = 0;
  
  int[][] upgradeLevels = { { 0, 0, 10, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 } };
  
  boolean hasLaser = false;
  
  int chargeLevel = 0;
  
  int mode = 0;
  
  boolean confirmOpen = false;
  
  boolean buttonPressed = false;
  
  boolean dialogOpen = false;
  
  boolean gameOver = false;
  
  boolean busy = false;
  
  boolean hasStar = false;
  
  boolean checkpointHit = false;
  
  boolean cutscene = false;
  
  boolean introPlaying = false;
  
  boolean bulletActive = false;
  
  int cameraX = 0;
  
  int cameraY = 0;
  
  int difficulty2 = 0;
  
  boolean gravityDown = false;
  
  boolean transitioning = false;
  
  int facing = 3;
  
  int checkpoint = 0;
  
  boolean hasBest = false;
  
  boolean bulletBlocked = false;
  
  int[][] bonusTable = new int[10][7];
  
  int[][] dropQueue = new int[10][4];
  
  int attackType = 0;
  
  boolean attacking = false;
  
  int attackTimer = 0;
  
  int[][] bulletTable = new int[10][6];
  
  int[][] arrows = new int[10][6];
  
  boolean bossDefeated2 = false;
  
  boolean cutsceneActive = false;
  
  GameProgress gameProgress = null;
  
  PlayerSprite playerSprite = null;
  
  LevelData2 levelData2 = null;
  
  StageRenderer stageRenderer = null;
  
  DefaultRenderer defaultRenderer = null;
  
  int[] damageTable = { 0, 6, 8, 8, 10, 10, 12, 12 };
  
  int[][] bubbles = new int[10][8];
  
  ChopperRenderer chopperRenderer = null;
  
  RunnerSprite runnerSprite = null;
  
  MainScene mainScene = null;
  
  EndScene endScene = null;
  
  PlayerInfo playerInfo = null;
  
  Image bodyImage;
  
  Image backdrop;
  
  Image bodyImage2;
  
  Image backdrop2;
  
  int actionFrame = 0;
  
  int animState = 0;
  
  int playerX2 = 0;
  
  int playerY = 0;
  
  Image backgroundImage;
  
  int levelWidth = 0;
  
  int cameraMode = 0;
  
  int dropCount = 0;
  
  Image[] iconImages = new Image[9];
  
  boolean bossMode2 = false;
  
  int coinStreakHit = 0;
  
  int coinStreakMiss = 0;
  
  int flashTimer = 0;
  
  boolean bossIntro = false;
  
  Image[] blinkOn = new Image[2];
  
  Image[] blinkOff = new Image[2];
  
  Image gameLogo;
  
  Image[] extraImages = new Image[2];
  
  int health = 100;
  
  int hitCount = 0;
  
  boolean gameOver2 = false;
  
  int bossHealth = 1;
  
  boolean attackLocked = false;
  
  int killCount = 0;
  
  Image[] effectImages = new Image[13];
  
  boolean effectPlaying = false;
  
  int bobOffset = 0;
  
  boolean invincible = false;
  
  boolean falling = false;
  
  boolean dying = false;
  
  boolean flashMessage = false;
  
  int bannerIndex = 0;
  
  int messageTimer = 0;
  
  int bannerType = 0;
  
  int frameCounter = 0;
  
  /**
   * Draws every active entity and, unless the game is paused by an overlay flag, advances its
   * animation and AI in the same pass. Each row of entities is one entity: [0] is the active flag,
   * [1] and [7] add up to the world x, [2] is the world y, [3] is the type, [4] is the facing
   * toward the player, [5] is the animation, [6] is the frame, [9] is the state, [10] is a tick
   * counter and [11] is health or a done flag. Screen x is always [1] - cameraX + [7].
   */
  public void paintSprites(Graphics g)
  {
    for (int i = 0; i < entities.length; i++)
    {
      // The box is 20 px either side of the entity and 50 px above its feet. Some entities are
      // processed even when off screen: a type 1 entity in state 6 keeps falling from y = -50,
      // boss types keep acting in boss mode, and every entity is processed while mode is 1.
      if ((isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50)) || ((entities[i][3] == 1) && (entities[i][9] == 6)) || ((bossMode2) && (entities[i][3] > 1)) || (mode == 1)) {
        if (entities[i][0] == 1)
        {
          // The type in [3] picks both the renderer and the behaviour. It also indexes
          // buttonImages, which has 6 rows, and damageTable, which has 8 entries.
          switch (entities[i][3])
          {
          case 0: 
            if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50))
            {
              // The renderer chosen here must match the one used to find lastFrame below.
              // Otherwise [6] is checked against a different frame table.
              if (mode2 == 0) {
                if (difficulty2 == 0) {
                  playerInfo.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                } else {
                  levelData2.draw(g, buttonImages[1][0], buttonImages[1][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                }
              }
              if ((mode2 == 1) || (mode2 == 2)) {
                if (difficulty2 == 0) {
                  stageRenderer.draw(g, buttonImages[1][0], buttonImages[1][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6], 0);
                } else {
                  levelData2.draw(g, buttonImages[1][0], buttonImages[1][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                }
              }
              // Effect overlays for the hit animations use effectImages 5..8 for [6] from 1 to 4.
              // Animation 18 is drawn at the entity x; the others are drawn 30 px to the left.
              if ((entities[i][6] > 0) && (entities[i][6] < 5) && ((entities[i][5] == 18) || (entities[i][5] == 8) || (entities[i][5] == 10) || (entities[i][5] == 12))) {
                if (entities[i][5] == 18) {
                  g.drawImage(effectImages[(entities[i][6] + 4)], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset - 60, 0);
                } else {
                  g.drawImage(effectImages[(entities[i][6] + 4)], entities[i][1] - cameraX + entities[i][7] - 30, entities[i][2] - cameraY + bobOffset - 60, 0);
                }
              }
              // The mirrored set uses effectImages 9..12. The non-18/19 variants are drawn 30 px
              // to the right.
              if ((entities[i][6] > 0) && (entities[i][6] < 5) && ((entities[i][5] == 19) || (entities[i][5] == 9) || (entities[i][5] == 11) || (entities[i][5] == 13))) {
                if (entities[i][5] == 19) {
                  g.drawImage(effectImages[(entities[i][6] + 8)], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset - 60, 0);
                } else {
                  g.drawImage(effectImages[(entities[i][6] + 8)], entities[i][1] - cameraX + entities[i][7] + 30, entities[i][2] - cameraY + bobOffset - 60, 0);
                }
              }
              // Frames 2..6 map to effectImages 0..4 and to rows 0..4 of the offset tables. Any
              // frame outside 2..6 would go out of range, which is why the guard is strict.
              if ((entities[i][6] > 1) && (entities[i][6] < 7) && (((difficulty2 == 0) && ((entities[i][5] == 7) || (entities[i][5] == 6))) || ((difficulty2 == 1) && ((entities[i][5] == 9) || (entities[i][5] == 8)))))
              {
                int[][] evenOffsets = { { 0, -104 }, { -5, -105 }, { -8, -106 }, { -18, -14 }, { -18, -14 } };
                int[][] oddOffsets = { { -14, -104 }, { -15, -105 }, { -33, -106 }, { -69, -14 }, { -59, -14 } };
                if ((entities[i][5] == 7) || (entities[i][5] == 9)) {
                  g.drawImage(effectImages[(entities[i][6] - 2)], entities[i][1] - cameraX + entities[i][7] + oddOffsets[(entities[i][6] - 2)][0], entities[i][2] - cameraY + bobOffset + oddOffsets[(entities[i][6] - 2)][1], 0);
                }
                if ((entities[i][5] == 6) || (entities[i][5] == 8)) {
                  g.drawImage(effectImages[(entities[i][6] - 2)], entities[i][1] - cameraX + entities[i][7] + evenOffsets[(entities[i][6] - 2)][0], entities[i][2] - cameraY + bobOffset + evenOffsets[(entities[i][6] - 2)][1], 0);
                }
              }
            }
            // When [13] is 1 the entity carries a pickup. [8] picks which blink strip is shown,
            // and [14] selects the frame in that strip.
            if (entities[i][13] == 1)
            {
              if (entities[i][8] == 1)
              {
                if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50)) {
                  g.drawImage(blinkOn[entities[i][14]], entities[i][1] - cameraX + entities[i][7] - 10, entities[i][2] - cameraY + bobOffset - 35, 0);
                }
                // The blink phase flips even when the entity is off screen. This keeps its rhythm
                // steady when it scrolls back into view.
                entities[i][14] = (1 - entities[i][14]);
              }
              else
              {
                if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50)) {
                  g.drawImage(blinkOff[entities[i][14]], entities[i][1] - cameraX + entities[i][7] - 8, entities[i][2] - cameraY + bobOffset - 35, 0);
                }
                entities[i][14] = (1 - entities[i][14]);
              }
              // The player picks the item up on contact. The two clauses on animState and
              // actionFrame skip contact during the middle frames of the two move pairs, that is
              // frames 2..5 for 10/11 and frames 3..6 for 24/25.
              if ((!gameOver2) && (playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 10) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 10) && (playerY > entities[i][2] - cameraY + bobOffset - 20) && (playerY - 20 < entities[i][2] - cameraY + bobOffset) && ((animState != 10) && (animState != 11) || (actionFrame <= 1) || (actionFrame >= 6)) && ((animState != 24) && (animState != 25) || (actionFrame <= 2) || (actionFrame >= 7)))
              {
                if (difficulty2 == 0) {
                  if (entities[i][8] == 0) {
                    entities[i][5] = 18;
                  } else {
                    entities[i][5] = 19;
                  }
                } else if (entities[i][8] == 0) {
                  entities[i][5] = 20;
                } else {
                  entities[i][5] = 21;
                }
                // [11] = 1 makes the entity deactivate once the current animation ends. [9] = 10
                // takes it out of the patrol states.
                entities[i][6] = 0;
                entities[i][11] = 1;
                entities[i][9] = 10;
                entities[i][13] = 0;
                // One pickup per contact is queued into the first free slot. If all 10 slots are
                // taken the drop is silently skipped.
                for (int slot = 0; slot < dropQueue.length; slot++) {
                  if (dropQueue[slot][0] == 0)
                  {
                    dropQueue[slot][0] = 1;
                    dropQueue[slot][1] = (entities[i][1] + entities[i][7]);
                    dropQueue[slot][2] = (entities[i][2] + bobOffset);
                    dropQueue[slot][3] = 0;
                    break;
                  }
                }
              }
            }
            // Every flag here pauses the world. Animation, AI and damage run only when none of
            // them is set, so a new overlay flag must be added to all four copies of this guard.
            if ((!introPlaying) && (!cutscene) && (health != 0) && (!cutsceneActive) && (!dialogOpen) && (!bossDefeated2) && (!hasStar) && (!checkpointHit) && (!busy) && (!gameOver) && (!buttonPressed) && (!gravityDown) && (!falling) && (!attacking) && (!bulletActive) && (!bulletBlocked) && (cameraMode == 0) && (!gameOver2) && (!dying) && (!confirmOpen))
            {
              entities[i][6] += 1;
              int lastFrame = 0;
              if (mode2 == 0) {
                if (difficulty2 == 0) {
                  lastFrame = playerInfo.frames[entities[i][5]].length - 1;
                } else {
                  lastFrame = levelData2.frames[entities[i][5]].length - 1;
                }
              }
              if ((mode2 == 1) || (mode2 == 2)) {
                if (difficulty2 == 0) {
                  lastFrame = stageRenderer.frames[entities[i][5]].length - 1;
                } else {
                  lastFrame = levelData2.frames[entities[i][5]].length - 1;
                }
              }
              // At the end of the animation the frame wraps to 0. An entity marked with [11] = 1
              // is then removed, and if it carried a pickup, that pickup is placed into
              // bonusTable.
              if (entities[i][6] > lastFrame)
              {
                entities[i][6] = 0;
                if (entities[i][11] == 1)
                {
                  if (mode == 1) {
                    killCount += 1;
                  }
                  entities[i][0] = 0;
                  if (entities[i][13] == 1) {
                    for (int slot = 0; slot < bonusTable.length; slot++) {
                      if (bonusTable[slot][0] == 0)
                      {
                        bonusTable[slot][0] = 1;
                        bonusTable[slot][1] = (entities[i][1] + entities[i][7]);
                        bonusTable[slot][2] = entities[i][2];
                        bonusTable[slot][3] = entities[i][8];
                        bonusTable[slot][4] = 0;
                        bonusTable[slot][5] = 0;
                        bonusTable[slot][6] = 0;
                        break;
                      }
                    }
                  }
                }
              }
              if (playerX2 > entities[i][1] - cameraX + entities[i][7]) {
                entities[i][4] = 1;
              } else {
                entities[i][4] = 0;
              }
              // The grab moves 20/21 take effect only on action frame 4, and only when the player
              // faces the entity. Without a pickup, the grab heals 20, capped at 100. The first
              // pickup grants the laser; a second one while the laser is held sets dying.
              if (((animState == 21) || (animState == 20)) && (playerX2 + 50 > entities[i][1] - cameraX + entities[i][7]) && (playerX2 < entities[i][1] - cameraX + entities[i][7] + 50) && (playerY > entities[i][2] - cameraY - 20) && (playerY - 20 < entities[i][2] - cameraY))
              {
                if ((animState == 20) && (playerX2 < entities[i][1] - cameraX + entities[i][7]) && (actionFrame == 4))
                {
                  entities[i][0] = 0;
                  if (entities[i][13] != 1)
                  {
                    health += 20;
                    if (health > 100) {
                      health = 100;
                    }
                  }
                  else if (!hasLaser)
                  {
                    transitioning = false;
                    if ((facing == 3) || (facing == 7)) {
                      animState = 0;
                    }
                    if ((facing == 2) || (facing == 6)) {
                      animState = 1;
                    }
                    actionFrame = 0;
                    attacking = true;
                    attackTimer = 0;
                    attackType = 6;
                    hasLaser = true;
                  }
                  else
                  {
                    dying = true;
                    chargeLevel = 0;
                  }
                }
                if ((animState == 21) && (playerX2 > entities[i][1] - cameraX + entities[i][7]) && (actionFrame == 4))
                {
                  entities[i][0] = 0;
                  if (entities[i][13] != 1)
                  {
                    health += 20;
                    if (health > 100) {
                      health = 100;
                    }
                  }
                  else if (!hasLaser)
                  {
                    transitioning = false;
                    if ((facing == 3) || (facing == 7)) {
                      animState = 0;
                    }
                    if ((facing == 2) || (facing == 6)) {
                      animState = 1;
                    }
                    actionFrame = 0;
                    attacking = true;
                    attackTimer = 0;
                    attackType = 6;
                    hasLaser = true;
                  }
                  else
                  {
                    dying = true;
                    chargeLevel = 0;
                  }
                }
              }
              // Frame 4 of move 6/7 reaches 55 px to the side of the player. The first entity
              // inside a 40 px window is snapped to that point. The collided flag lets only one
              // entity be caught per use.
              if ((!attackLocked) && (actionFrame == 4) && ((animState == 6) || (animState == 7)))
              {
                int reach = 0;
                if (animState == 6) {
                  reach = 55;
                }
                if (animState == 7) {
                  reach = -55;
                }
                if ((difficulty2 == 0) && (entities[i][9] != 2) && (mode2 == 0) && (entities[i][1] - cameraX + entities[i][7] + 10 > playerX2 + reach - 20) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX2 + reach + 20) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (!collided))
                {
                  collided = true;
                  entities[i][1] = (playerX2 + reach + cameraX - entities[i][7]);
                  if (entities[i][12] == 0)
                  {
                    // Lifts the caught entity 10 px once. [12] records the lift so that it is
                    // undone exactly once on release, at 471.
                    entities[i][2] -= 10;
                    entities[i][12] = 1;
                  }
                  entities[i][9] = 3;
                  if (entities[i][4] == 1) {
                    entities[i][5] = 20;
                  } else {
                    entities[i][5] = 21;
                  }
                  entities[i][6] = 0;
                }
              }
              // The frame on which the ranged strike lands depends on difficulty2: frame 12 when
              // it is 0, frame 6 otherwise.
              int strikeFrame;
              if (difficulty2 == 0) {
                strikeFrame = 12;
              } else {
                strikeFrame = 6;
              }
              if ((fireHeld) && (actionFrame == strikeFrame) && ((animState == 6) || (animState == 7)))
              {
                int minX = 0;
                int maxX = 0;
                if (animState == 6)
                {
                  minX = 35;
                  maxX = 148;
                }
                if (animState == 7)
                {
                  minX = -148;
                  maxX = -35;
                }
                // The strike hits anything 35..148 px in front of the player, plus a 10 px
                // half-width for the entity, and within 20 px vertically.
                if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX2 + minX) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX2 + maxX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                {
                  hitCount += 1;
                  hasBest = false;
                  flashMessage = true;
                  bannerType += 1;
                  bannerIndex = 0;
                  messageTimer = 0;
                  if (entities[i][12] == 1)
                  {
                    entities[i][2] += 10;
                    entities[i][12] = 0;
                  }
                  entities[i][9] = 2;
                }
              }
              else
              {
                // Close range while facing left is a 30 px window behind playerX2. The check [9]
                // != 2 keeps a single press from counting the same entity again.
                if (((facing == 2) || (facing == 6)) && (entities[i][1] - cameraX + entities[i][7] > playerX2 - 30) && (entities[i][1] - cameraX + entities[i][7] < playerX2) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 2))
                {
                  entities[i][9] = 2;
                  hitCount += 1;
                  hasBest = false;
                }
                if (((facing == 3) || (facing == 7)) && (entities[i][1] - cameraX + entities[i][7] > playerX2) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + 30) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 2))
                {
                  entities[i][9] = 2;
                  hitCount += 1;
                  hasBest = false;
                }
              }
              if (entities[i][9] == 3) {
                // bobOffset is one shared field, not a per-entity value. Toggling it between 0 and
                // 2 makes a held entity shake, and every entity drawn after this one in the same
                // frame uses the same value.
                bobOffset = 2 - bobOffset;
              } else {
                bobOffset = 0;
              }
              // A hit entity picks its knockdown animation from gameOverTimer: 6/7 for 2, 12/13
              // for 1, 8/9 otherwise. Difficulty 1 uses the next pair up. The break ends this
              // entity's update for the frame.
              if ((entities[i][9] == 2) && (entities[i][11] == 0))
              {
                if (gameOverTimer == 2)
                {
                  if (difficulty2 == 0) {
                    if (entities[i][4] == 1) {
                      entities[i][5] = 6;
                    } else {
                      entities[i][5] = 7;
                    }
                  } else if (entities[i][4] == 1) {
                    entities[i][5] = 8;
                  } else {
                    entities[i][5] = 9;
                  }
                  entities[i][6] = 0;
                  entities[i][11] = 1;
                  break;
                }
                if (gameOverTimer == 1)
                {
                  if (difficulty2 == 0) {
                    if (entities[i][4] == 1) {
                      entities[i][5] = 12;
                    } else {
                      entities[i][5] = 13;
                    }
                  } else if (entities[i][4] == 1) {
                    entities[i][5] = 14;
                  } else {
                    entities[i][5] = 15;
                  }
                  entities[i][6] = 0;
                  entities[i][11] = 1;
                  break;
                }
                if (difficulty2 == 0) {
                  if (entities[i][4] == 1) {
                    entities[i][5] = 8;
                  } else {
                    entities[i][5] = 9;
                  }
                } else if (entities[i][4] == 1) {
                  entities[i][5] = 10;
                } else {
                  entities[i][5] = 11;
                }
                entities[i][6] = 0;
                entities[i][11] = 1;
                break;
              }
              if (entities[i][9] == 0)
              {
                if (entities[i][8] == 0) {
                  if (entities[i][13] == 1)
                  {
                    // The patrol offset [7] runs from 0 to limit. Moving at 6 px a frame, an
                    // offset starting at 0 reaches 200 after 34 frames (204, clamped to 200). It
                    // then rests in state 1.
                    int limit;
                    if (mode == 1) {
                      limit = 410;
                    } else {
                      limit = 200;
                    }
                    if (mode2 == 2) {
                      limit = 160;
                    }
                    entities[i][7] += 6;
                    if (entities[i][7] > limit)
                    {
                      entities[i][7] = limit;
                      entities[i][9] = 1;
                      entities[i][6] = 0;
                      entities[i][5] = 0;
                    }
                  }
                  else
                  {
                    entities[i][7] += 4;
                    if (entities[i][7] > 100)
                    {
                      entities[i][7] = 100;
                      entities[i][9] = 1;
                      entities[i][6] = 0;
                      entities[i][5] = 0;
                    }
                  }
                }
                if (entities[i][8] == 1)
                {
                  if (entities[i][13] == 1) {
                    entities[i][7] -= 6;
                  } else {
                    entities[i][7] -= 4;
                  }
                  if (entities[i][7] < 0)
                  {
                    entities[i][7] = 0;
                    entities[i][9] = 1;
                    entities[i][6] = 0;
                    entities[i][5] = 1;
                  }
                }
                // A patrolling entity skips the rest of the update for this frame.
                break;
              }
              if (entities[i][9] == 1)
              {
                entities[i][10] += 1;
                // The entity rests 11 ticks at each end, since the test is > 10. It then reverses
                // [8] and starts the walk animation for the new direction.
                if (entities[i][10] > 10)
                {
                  entities[i][10] = 0;
                  entities[i][9] = 0;
                  entities[i][8] = (1 - entities[i][8]);
                  if (entities[i][8] == 0) {
                    entities[i][5] = 2;
                  } else {
                    entities[i][5] = 3;
                  }
                  entities[i][6] = 0;
                }
              }
            }
            break;
          case 1: 
          {
            // altAnim is filled in only when the entity is drawn in the alternate variant.
            // Otherwise it keeps 0, and that is the value the frame count below reads when [17] is
            // 2.
            int altAnim = 0;
            if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50))
            {
              if (mode2 == 0) {
                if (difficulty2 == 0) {
                  gameProgress.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                } else {
                  levelData2.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                }
              }
              if ((mode2 == 1) || (mode2 == 2))
              {
                if (entities[i][17] == 3)
                {
                  int auraOffset;
                  // Even animations face one way and odd animations the other. The aura is shifted
                  // to suit, and its frame cycles through 0..5.
                  if (entities[i][5] % 2 == 0) {
                    auraOffset = -26;
                  } else {
                    auraOffset = -9;
                  }
                  drawAura(g, entities[i][1] - cameraX + entities[i][7] + auraOffset, entities[i][2] - cameraY + bobOffset - 20, entities[i][6] % 6);
                }
                if (difficulty2 == 0)
                {
                  stageRenderer.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6], 1);
                }
                else if (entities[i][17] == 2)
                {
                  altAnim = entities[i][5];
                  // In variant [17] == 2 the base animations 0..7, 12 and 13 are redrawn with
                  // their alternate set 22..31. Any other animation is drawn unchanged.
                  switch (entities[i][5])
                  {
                  case 0: 
                    altAnim = 22;
                    break;
                  case 1: 
                    altAnim = 23;
                    break;
                  case 2: 
                    altAnim = 24;
                    break;
                  case 3: 
                    altAnim = 25;
                    break;
                  case 4: 
                    altAnim = 26;
                    break;
                  case 5: 
                    altAnim = 27;
                    break;
                  case 6: 
                    altAnim = 28;
                    break;
                  case 7: 
                    altAnim = 29;
                    break;
                  case 12: 
                    altAnim = 30;
                    break;
                  case 13: 
                    altAnim = 31;
                    break;
                  default: 
                    break;
                  }
                  levelData2.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, altAnim, entities[i][6]);
                }
                else
                {
                  levelData2.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
                }
              }
            }
            if ((entities[i][6] > 0) && (entities[i][6] < 5) && ((entities[i][5] == 20) || (entities[i][5] == 10) || (entities[i][5] == 12) || (entities[i][5] == 14))) {
              if (entities[i][5] == 20) {
                g.drawImage(effectImages[(entities[i][6] + 4)], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset - 60, 0);
              } else {
                g.drawImage(effectImages[(entities[i][6] + 4)], entities[i][1] - cameraX + entities[i][7] - 30, entities[i][2] - cameraY + bobOffset - 60, 0);
              }
            }
            if ((entities[i][6] > 0) && (entities[i][6] < 5) && ((entities[i][5] == 21) || (entities[i][5] == 15) || (entities[i][5] == 11) || (entities[i][5] == 13))) {
              if (entities[i][5] == 21) {
                g.drawImage(effectImages[(entities[i][6] + 8)], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset - 60, 0);
              } else {
                g.drawImage(effectImages[(entities[i][6] + 8)], entities[i][1] - cameraX + entities[i][7] + 30, entities[i][2] - cameraY + bobOffset - 60, 0);
              }
            }
            if ((entities[i][6] > 1) && (entities[i][6] < 7) && ((entities[i][5] == 9) || (entities[i][5] == 8)))
            {
              int[][] evenOffsets = { { 0, -104 }, { -5, -105 }, { -8, -106 }, { -18, -14 }, { -18, -14 } };
              int[][] oddOffsets = { { -14, -104 }, { -15, -105 }, { -33, -106 }, { -69, -14 }, { -59, -14 } };
              if (entities[i][5] == 9) {
                g.drawImage(effectImages[(entities[i][6] - 2)], entities[i][1] - cameraX + entities[i][7] + oddOffsets[(entities[i][6] - 2)][0], entities[i][2] - cameraY + bobOffset + oddOffsets[(entities[i][6] - 2)][1], 0);
              }
              if (entities[i][5] == 8) {
                g.drawImage(effectImages[(entities[i][6] - 2)], entities[i][1] - cameraX + entities[i][7] + evenOffsets[(entities[i][6] - 2)][0], entities[i][2] - cameraY + bobOffset + evenOffsets[(entities[i][6] - 2)][1], 0);
              }
            }
            if (entities[i][17] == 1)
            {
              int iconOffset;
              if (entities[i][4] == 1) {
                iconOffset = 9;
              } else {
                iconOffset = 12;
              }
              // Values 0 and 1 in [18] blink the icon. This is a 23x18 clip over the gameLogo
              // strip, with [18] * 23 selecting the cell. Values 2..4 show extraImages while the
              // entity is in states above 2.
              if (entities[i][18] < 2)
              {
                if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50)) {
                  g.setClip(entities[i][1] - cameraX + entities[i][7] - iconOffset, entities[i][18] + entities[i][2] - cameraY + bobOffset - 60, 23, 18);
                  g.drawImage(gameLogo, entities[i][1] - cameraX + entities[i][7] - iconOffset - entities[i][18] * 23, entities[i][18] + entities[i][2] - cameraY + bobOffset - 60, 0);
                  
                  // Restores the full-screen clip so that later drawing is not cut to the icon
                  // box.
                  g.setClip(0, 0, screenWidth, screenHeight);
                }
                entities[i][18] = (1 - entities[i][18]);
                if (entities[i][9] > 2) {
                  entities[i][18] = 2;
                }
              }
              else
              {
                if ((entities[i][18] < 4) && (isVisible(entities[i][1] - cameraX + entities[i][7] + 20, entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY, entities[i][2] - cameraY - 50))) {
                  g.drawImage(extraImages[(entities[i][18] - 2)], entities[i][1] - cameraX + entities[i][7] - iconOffset, entities[i][2] - cameraY + bobOffset - 60, 0);
                }
                // The counter steps toward 4 while the entity is in a state above 2 and falls back
                // to 0 afterwards. Only 2 and 3 have an image, because extraImages has 2 entries.
                if (entities[i][9] < 3)
                {
                  entities[i][18] -= 1;
                  if (entities[i][18] < 2) {
                    entities[i][18] = 0;
                  }
                }
                else
                {
                  entities[i][18] += 1;
                  if (entities[i][18] > 3) {
                    entities[i][18] = 4;
                  }
                }
              }
            }
            if ((!introPlaying) && (!cutscene) && (health != 0) && (!cutsceneActive) && (!dialogOpen) && (!bossDefeated2) && (!hasStar) && (!checkpointHit) && (!busy) && (!gameOver) && (!buttonPressed) && (!gravityDown) && (!falling) && (!attacking) && (!bulletActive) && (!bulletBlocked) && (cameraMode == 0) && (!gameOver2) && (!dying) && (!confirmOpen))
            {
              entities[i][6] += 1;
              // While falling in (state 6), frames 3..5 loop until the entity lands.
              if ((entities[i][9] == 6) && (entities[i][6] > 5)) {
                entities[i][6] = 3;
              }
              int lastFrame = 0;
              if (mode2 == 0) {
                if (difficulty2 == 0) {
                  lastFrame = gameProgress.frames[entities[i][5]].length - 1;
                } else {
                  lastFrame = levelData2.frames[entities[i][5]].length - 1;
                }
              }
              if ((mode2 == 1) || (mode2 == 2)) {
                if (difficulty2 == 0) {
                  lastFrame = stageRenderer.altFrames[entities[i][5]].length - 1;
                } else if (entities[i][17] == 2) {
                  lastFrame = levelData2.frames[altAnim].length - 1;
                } else {
                  lastFrame = levelData2.frames[entities[i][5]].length - 1;
                }
              }
              if (entities[i][6] > lastFrame)
              {
                entities[i][6] = 0;
                // Finishing a hit, recover or attack animation returns the entity to state 0 with
                // its tick counter reset. Animations 32/33 lead into the chase, and 34/35 lead
                // back to idle.
                if ((entities[i][5] == 4) || (entities[i][5] == 5) || (entities[i][5] == 10) || (entities[i][5] == 11) || (entities[i][5] == 12) || (entities[i][5] == 13) || (entities[i][5] == 18) || (entities[i][5] == 19))
                {
                  entities[i][9] = 0;
                  entities[i][10] = 0;
                }
                if ((entities[i][5] == 32) || (entities[i][5] == 33)) {
                  entities[i][9] = 1;
                }
                if ((entities[i][5] == 34) || (entities[i][5] == 35)) {
                  entities[i][9] = 0;
                }
                if ((entities[i][5] == 30) || (entities[i][5] == 31)) {
                  entities[i][17] = 0;
                }
                // [11] == 0 means the entity has run out of health. It respawns until comboCount2
                // reaches upgradeLevels[mode2][comboTimer]. mode2 must be 0..3, and comboTimer
                // must fit its row: 4 columns in row 0, 2 in the others.
                if (entities[i][11] == 0)
                {
                  comboCount2 += 1;
                  if (comboCount2 < upgradeLevels[mode2][comboTimer])
                  {
                    // respawn the defeated enemy falling in at a random spot of its platform
                    entities[i][11] = 10;
                    entities[i][5] = (Math.abs(random.nextInt() % 2) + 6);
                    entities[i][6] = 3;
                    entities[i][9] = 6;
                    // The new x is uniform in [left + 20, right - 20) of platform [15]. The
                    // platform must be wider than 40 px, or the remainder divides by zero.
                    entities[i][1] = (Math.abs(random.nextInt() % (itemPoints[entities[i][15]][1] - 20 - (itemPoints[entities[i][15]][0] + 20))) + (itemPoints[entities[i][15]][0] + 20));
                    entities[i][2] = -50;
                    entities[i][7] = 0;
                    entities[i][8] = 0;
                    entities[i][10] = 0;
                    entities[i][12] = 0;
                    entities[i][13] = 0;
                    entities[i][14] = 0;
                    entities[i][16] = 0;
                    entities[i][17] = 0;
                    entities[i][18] = 0;
                    entities[i][3] = 1;
                    entities[i][4] = 0;
                  }
                  else
                  {
                    if (mode == 1) {
                      killCount += 1;
                    }
                    entities[i][0] = 0;
                    // When the entity stays dead, one in two deaths adds a drop. dropCount never
                    // goes past 3.
                    if ((Math.abs(random.nextInt() % 2) != 0) && (dropCount != 3)) {
                      dropCount += 1;
                    }
                  }
                }
              }
              if (entities[i][9] == 8)
              {
                if (entities[i][5] == 2) {
                  entities[i][7] += 4;
                }
                if (entities[i][5] == 3) {
                  entities[i][7] -= 4;
                }
                // A wandering entity is kept inside its platform's x range and turned around at
                // either edge.
                if (itemPoints[entities[i][15]][0] > entities[i][1] + entities[i][7])
                {
                  entities[i][1] = (itemPoints[entities[i][15]][0] - entities[i][7]);
                  entities[i][5] = 2;
                }
                if (itemPoints[entities[i][15]][1] < entities[i][1] + entities[i][7])
                {
                  entities[i][1] = (itemPoints[entities[i][15]][1] - entities[i][7]);
                  entities[i][5] = 3;
                }
                // If the player stands on the same platform and level, the entity stops wandering
                // and becomes idle.
                if ((entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (itemPoints[entities[i][15]][0] - cameraX < playerX2 + 20) && (itemPoints[entities[i][15]][1] - cameraX > playerX2 - 20))
                {
                  entities[i][9] = 0;
                  entities[i][6] = 0;
                }
                break;
              }
              // State 7 waits 21 ticks before returning to idle.
              if (entities[i][9] == 7)
              {
                entities[i][10] += 1;
                if (entities[i][10] > 20)
                {
                  entities[i][10] = 0;
                  entities[i][9] = 0;
                }
                break;
              }
              if (entities[i][9] == 6)
              {
                entities[i][2] += 20;
                // The entity falls 20 px a frame until it reaches the platform's ground y in
                // itemPoints[..][2].
                if (entities[i][2] > itemPoints[entities[i][15]][2])
                {
                  entities[i][2] = itemPoints[entities[i][15]][2];
                  entities[i][6] = 0;
                  entities[i][9] = 0;
                  entities[i][5] = 1;
                }
                break;
              }
              if (entities[i][9] != 10)
              {
                if (playerX2 > entities[i][1] - cameraX + entities[i][7]) {
                  entities[i][4] = 1;
                } else {
                  entities[i][4] = 0;
                }
                if ((!attackLocked) && (actionFrame == 4) && ((animState == 6) || (animState == 7)))
                {
                  int reach = 0;
                  if (animState == 6) {
                    reach = 55;
                  }
                  if (animState == 7) {
                    reach = -55;
                  }
                  // A caught entity is lifted 10 px, with [13] marking the lift. Every hit path
                  // below lowers it again if it was still held in state 4.
                  if ((entities[i][9] != 3) && (difficulty2 == 0) && (mode2 == 0) && (entities[i][1] - cameraX + entities[i][7] + 10 > playerX2 + reach - 20) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX2 + reach + 20) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (!collided))
                  {
                    collided = true;
                    entities[i][1] = (playerX2 + reach + cameraX - entities[i][7]);
                    if (entities[i][13] == 0)
                    {
                      entities[i][2] -= 10;
                      entities[i][13] = 1;
                    }
                    if (entities[i][4] == 1) {
                      entities[i][5] = 22;
                    } else {
                      entities[i][5] = 23;
                    }
                    entities[i][6] = 0;
                    entities[i][9] = 4;
                  }
                }
                // A ranged strike is the only path that takes 100 health. Close hits take 35. In
                // both cases health is clamped at 0 before the damage stage is recomputed.
                if ((fireHeld) && (gameOverTimer == 2))
                {
                  int minX = 0;
                  int maxX = 0;
                  if (difficulty2 == 0)
                  {
                    if (animState == 6)
                    {
                      minX = 35;
                      maxX = 148;
                    }
                    if (animState == 7)
                    {
                      minX = -148;
                      maxX = -35;
                    }
                  }
                  else
                  {
                    if (animState == 6)
                    {
                      minX = 10;
                      maxX = 71;
                    }
                    if (animState == 7)
                    {
                      minX = -71;
                      maxX = -10;
                    }
                  }
                  if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX2 + minX) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX2 + maxX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (entities[i][9] != 3))
                  {
                    flashMessage = true;
                    bannerType += 1;
                    bannerIndex = 0;
                    messageTimer = 0;
                    if ((entities[i][9] == 4) && (entities[i][13] == 1))
                    {
                      entities[i][2] += 10;
                      entities[i][13] = 0;
                    }
                    entities[i][9] = 3;
                    entities[i][11] -= 100;
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][16] = updateDamageStage(entities[i][3], entities[i][11], entities[i][16]);
                  }
                }
                else
                {
                  if (((facing == 2) || (facing == 6)) && (entities[i][1] - cameraX + entities[i][7] > playerX2 - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX2) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld))
                  {
                    if ((entities[i][9] == 4) && (entities[i][13] == 1))
                    {
                      entities[i][2] += 10;
                      entities[i][13] = 0;
                    }
                    entities[i][9] = 3;
                    entities[i][11] -= 35;
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][16] = updateDamageStage(entities[i][3], entities[i][11], entities[i][16]);
                  }
                  if (((facing == 3) || (facing == 7)) && (entities[i][1] - cameraX + entities[i][7] > playerX2) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld))
                  {
                    if ((entities[i][9] == 4) && (entities[i][13] == 1))
                    {
                      entities[i][2] += 10;
                      entities[i][13] = 0;
                    }
                    entities[i][9] = 3;
                    entities[i][11] -= 35;
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][16] = updateDamageStage(entities[i][3], entities[i][11], entities[i][16]);
                  }
                }
                // States 2..4 and anything from 32 up are busy, so the approach logic runs only
                // for idle, chase and wander states.
                if ((entities[i][9] != 2) && (entities[i][9] != 3) && (entities[i][9] != 4) && (entities[i][9] < 32))
                {
                  int range = 40;
                  if ((entities[i][1] - cameraX + entities[i][7] > playerX2 - range) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + range) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                  {
                    if (entities[i][9] != 0) {
                      if (entities[i][17] == 2) {
                        entities[i][9] = 14;
                      } else {
                        entities[i][9] = 0;
                      }
                    }
                  }
                  else if ((entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                  {
                    // [10] == 5 is the moment to start a chase. Variant 3 never starts one here.
                    if (entities[i][10] == 5)
                    {
                      if ((entities[i][9] != 1) && (entities[i][17] != 3)) {
                        if (entities[i][17] == 2) {
                          entities[i][9] = 15;
                        } else {
                          entities[i][9] = 1;
                        }
                      }
                    }
                    else if (entities[i][17] == 3)
                    {
                      entities[i][9] = 0;
                      entities[i][2] -= 10;
                      // Variant 3 climbs 10 px a frame but never goes higher than 50 px below the
                      // top of the screen.
                      if (entities[i][2] - cameraY - 50 < 0) {
                        entities[i][2] = (cameraY + 50);
                      }
                    }
                  }
                  else if (entities[i][17] == 3)
                  {
                    // Variant 3 swoops down once it is more than 180 px above the player, or once
                    // it is pinned at that top limit.
                    if ((entities[i][10] == 5) && ((entities[i][2] - cameraY < playerY - 180) || (entities[i][2] == cameraY + 50)))
                    {
                      entities[i][9] = 1;
                    }
                    else if (entities[i][9] != 1)
                    {
                      entities[i][2] -= 10;
                      if (entities[i][2] - cameraY - 50 < 0) {
                        entities[i][2] = (cameraY + 50);
                      }
                    }
                  }
                  else
                  {
                    // Otherwise the entity wanders (state 8), using walk animation 2 or 3 chosen
                    // by the parity of the current animation.
                    entities[i][9] = 8;
                    if (entities[i][5] % 2 == 0)
                    {
                      if (entities[i][5] != 2) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 2;
                    }
                    else
                    {
                      if (entities[i][5] != 3) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 3;
                    }
                  }
                }
                // For each state, the frame restarts only when the animation actually changes.
                // This stops a looping animation from being reset every frame.
                if (entities[i][9] == 14)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 34) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 34;
                  }
                  else
                  {
                    if (entities[i][5] != 35) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 35;
                  }
                }
                else if (entities[i][9] == 15)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 32) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 32;
                  }
                  else
                  {
                    if (entities[i][5] != 33) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 33;
                  }
                }
                else if (entities[i][9] == 0)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 0) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 0;
                  }
                  else
                  {
                    if (entities[i][5] != 1) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 1;
                  }
                }
                else if (entities[i][9] == 1)
                {
                  if (entities[i][17] == 3)
                  {
                    // Variant 3 drops 8 px a frame but stops 10 px above the player.
                    entities[i][2] += 8;
                    if (entities[i][2] - cameraY > playerY - 10) {
                      entities[i][2] = (playerY - 10 + cameraY);
                    }
                  }
                  // The chase stops within 40 px of the player. The speed is 2..4 px a frame at
                  // random, or a fixed 6 for variant 1.
                  if ((entities[i][1] - cameraX + entities[i][7] <= playerX2 - 40) || (entities[i][1] - cameraX + entities[i][7] >= playerX2 + 40))
                  {
                    int speed = Math.abs(random.nextInt() % 3) + 2;
                    if (entities[i][17] == 1) {
                      speed = 6;
                    }
                    if (entities[i][4] == 1)
                    {
                      if (entities[i][5] != 2) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 2;
                      entities[i][7] += speed;
                    }
                    else
                    {
                      if (entities[i][5] != 3) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 3;
                      entities[i][7] -= speed;
                    }
                  }
                }
                else if (entities[i][9] == 2)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 4) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 4;
                  }
                  else
                  {
                    if (entities[i][5] != 5) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 5;
                  }
                }
                if (entities[i][9] != 4)
                {
                  entities[i][10] += 1;
                  // After 9 idle ticks an entity attacks. Variant 3 attacks only while the player
                  // is within 40 px and on the same level.
                  if (entities[i][10] > 8)
                  {
                    entities[i][10] = 0;
                    if (entities[i][9] == 0) {
                      if (entities[i][17] == 3)
                      {
                        if ((entities[i][1] - cameraX + entities[i][7] > playerX2 - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20)) {
                          entities[i][9] = 2;
                        }
                      }
                      else
                      {
                        entities[i][9] = 2;
                      }
                    }
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][5] != 14) && (entities[i][5] != 15))
                {
                  // The knockdown animation follows gameOverTimer: 8/9 for 2, the launch 14/15 for
                  // 1. A variant-2 entity also drops back to the base variant here.
                  if ((entities[i][11] == 0) && (gameOverTimer != 0))
                  {
                    if (gameOverTimer == 2)
                    {
                      if (entities[i][4] == 1)
                      {
                        if (entities[i][5] != 8) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 8;
                      }
                      else
                      {
                        if (entities[i][5] != 9) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 9;
                      }
                      if (entities[i][17] == 2) {
                        entities[i][17] = 0;
                      }
                    }
                    if (gameOverTimer == 1)
                    {
                      if (entities[i][4] == 1)
                      {
                        if (entities[i][5] != 14) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 14;
                        entities[i][12] = 0;
                        entities[i][13] = 0;
                        entities[i][14] = 0;
                      }
                      else
                      {
                        if (entities[i][5] != 15) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 15;
                        entities[i][12] = 0;
                        entities[i][13] = 0;
                        entities[i][14] = 0;
                      }
                      if (entities[i][17] == 2) {
                        entities[i][17] = 0;
                      }
                    }
                  }
                  else if (entities[i][11] == 0)
                  {
                    if (entities[i][4] == 1)
                    {
                      if (entities[i][5] != 10) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 10;
                    }
                    else
                    {
                      if (entities[i][5] != 11) {
                        entities[i][6] = 0;
                      }
                      entities[i][5] = 11;
                    }
                    if (entities[i][17] == 2) {
                      entities[i][17] = 0;
                    }
                  }
                  else if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 12) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 12;
                  }
                  else
                  {
                    if (entities[i][5] != 13) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 13;
                  }
                }
                // Attack animations 4/5 deal damage only on this one frame, so each swing hits at
                // most once.
                int hitFrame;
                if ((mode2 == 3) && (difficulty2 == 0)) {
                  hitFrame = 10;
                } else {
                  hitFrame = 2;
                }
                if (((entities[i][5] == 5) || (entities[i][5] == 4)) && (entities[i][6] == hitFrame) && (!flashing) && (!collided) && (!invincible) && (entities[i][1] - cameraX + entities[i][7] > playerX2 - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                {
                  flashing = true;
                  // The player can be hit again only when not already in hit pose 18/19. The pose
                  // is then chosen from facing, and the damage comes from damageTable by entity
                  // type.
                  if ((animState != 19) && (animState != 18))
                  {
                    if ((facing == 2) || (facing == 6)) {
                      animState = 19;
                    }
                    if ((facing == 3) || (facing == 7)) {
                      animState = 18;
                    }
                    health -= damageTable[entities[i][3]];
                    attackLocked = false;
                    actionFrame = 0;
                    transitioning = false;
                  }
                }
                // The launch arc uses [12] as a vertical speed. It goes up 5, 10, 15, 20 over
                // frames 0..3, pauses on frame 4, then comes down 20, 15, 10, 5 over frames 5..8.
                // That is 50 px up and 50 back, and [12] ends at 0. Meanwhile x slides 5 px a
                // frame.
                if (((entities[i][5] == 14) || (entities[i][5] == 15)) && (entities[i][6] < 9))
                {
                  if (entities[i][5] == 14) {
                    entities[i][1] -= 5;
                  } else {
                    entities[i][1] += 5;
                  }
                  if (entities[i][6] < 4)
                  {
                    entities[i][12] += 5;
                    entities[i][2] -= entities[i][12];
                  }
                  else if ((entities[i][6] > 4) && (entities[i][6] < 9))
                  {
                    entities[i][2] += entities[i][12];
                    entities[i][12] -= 5;
                  }
                }
                if (entities[i][9] == 4) {
                  bobOffset = 2 - bobOffset;
                } else {
                  bobOffset = 0;
                }
                // The platform edge margin is 20 px, widened to 40 during the launch so that the
                // sliding body stays on the platform.
                int margin;
                if ((entities[i][5] != 14) && (entities[i][5] != 15)) {
                  margin = 20;
                } else {
                  margin = 40;
                }
                if (itemPoints[entities[i][15]][0] > entities[i][1] + entities[i][7] - margin)
                {
                  entities[i][1] = (itemPoints[entities[i][15]][0] - entities[i][7] + margin);
                  // A chasing entity stopped by an edge switches to wandering, except variant 3.
                  if ((entities[i][9] == 1) && (entities[i][17] != 3))
                  {
                    entities[i][9] = 8;
                    entities[i][6] = 0;
                  }
                }
                if (itemPoints[entities[i][15]][1] < entities[i][1] + entities[i][7] + margin)
                {
                  entities[i][1] = (itemPoints[entities[i][15]][1] - entities[i][7] - margin);
                  if ((entities[i][9] == 1) && (entities[i][17] != 3))
                  {
                    entities[i][9] = 8;
                    entities[i][6] = 0;
                  }
                }
              }
            }
            break;
          }
          case 2: 
          case 3: 
          // These boss types share one state machine. The type decides the renderer, the hit
          // frames and the special moves below.
          case 5: 
          case 6: 
          case 7: 
            if (entities[i][3] == 7)
            {
              runnerSprite.draw(g, bodyImage2, backdrop2, entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6], 1);
            }
            else if (entities[i][3] == 6)
            {
              playerSprite.draw(g, bodyImage, backdrop, entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6], 1);
            }
            else if (entities[i][3] == 2)
            {
              endScene.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
            }
            else if (entities[i][3] == 3)
            {
              mainScene.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
            }
            else
            {
              defaultRenderer.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
            }
            if ((!introPlaying) && (!cutscene) && (health != 0) && (!dialogOpen) && (!bossDefeated2) && (!hasStar) && (!checkpointHit) && (!busy) && (bossMode2) && (!gameOver2) && (!dying) && (!confirmOpen) && (!cutsceneActive) && (!gameOver) && (!buttonPressed) && (!gravityDown) && (!falling) && (!attacking) && (!bulletActive) && (!bulletBlocked) && (cameraMode == 0))
            {
              // bossHealth mirrors the boss's health each frame for display elsewhere.
              bossHealth = entities[i][11];
              
              entities[i][6] += 1;
              int lastFrame;
              if (entities[i][3] == 7) {
                lastFrame = runnerSprite.frames[entities[i][5]].length - 1;
              } else if (entities[i][3] == 6) {
                lastFrame = playerSprite.frames[entities[i][5]].length - 1;
              } else if (entities[i][3] == 2) {
                lastFrame = endScene.frames[entities[i][5]].length - 1;
              } else if (entities[i][3] == 3) {
                lastFrame = mainScene.frames[entities[i][5]].length - 1;
              } else {
                lastFrame = defaultRenderer.frames[entities[i][5]].length - 1;
              }
              if (entities[i][6] > lastFrame)
              {
                // The death state holds on its last frame. In mode 1 the boss is then removed and
                // checkpoint grows by 400.
                if (entities[i][9] == 6)
                {
                  entities[i][6] = lastFrame;
                  if (mode == 1)
                  {
                    checkpoint += 400;
                    entities[i][0] = 0;
                  }
                }
                else
                {
                  entities[i][6] = 0;
                  // At the end of any other animation, states above 1 fall back to idle.
                  if (entities[i][9] > 1) {
                    entities[i][9] = 0;
                  }
                }
              }
              if (entities[i][9] != 6)
              {
                if (playerX2 > entities[i][1] - cameraX + entities[i][7]) {
                  entities[i][4] = 1;
                } else {
                  entities[i][4] = 0;
                }
                if (entities[i][9] < 2) {
                  if ((entities[i][1] - cameraX + entities[i][7] > playerX2 - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                  {
                    entities[i][9] = 0;
                  }
                  else if ((entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                  {
                    // [10] runs from 0 to 100, so a boss begins a chase only on ticks 0, 50 and
                    // 100.
                    if (entities[i][10] % 50 == 0) {
                      entities[i][9] = 1;
                    }
                  }
                }
                if (entities[i][9] == 0)
                {
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 1) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 1;
                  }
                  else
                  {
                    if (entities[i][5] != 0) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 0;
                  }
                }
                else if (entities[i][9] == 1)
                {
                  int step = 6;
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 3) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 3;
                    entities[i][7] += step;
                  }
                  else
                  {
                    if (entities[i][5] != 2) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 2;
                    entities[i][7] -= step;
                  }
                }
                // The basic attack starts only on ticks divisible by 25, with the player within 50
                // px and on the same level.
                if ((entities[i][10] % 25 == 0) && (entities[i][9] < 2) && (entities[i][1] - cameraX + entities[i][7] > playerX2 - 50) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + 50) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                {
                  entities[i][9] = 2;
                  if (entities[i][4] == 1)
                  {
                    if (entities[i][5] != 7) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 7;
                  }
                  else
                  {
                    if (entities[i][5] != 6) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 6;
                  }
                }
                // Every 30 ticks [12] cycles 0, 1, 2. Two close attacks (state 3) are followed by
                // a special (state 4), and [13] stores the special's direction.
                if (entities[i][10] % 30 == 0) {
                  if ((entities[i][9] == 0) || (entities[i][9] == 1))
                  {
                    if (entities[i][12] < 2)
                    {
                      if ((entities[i][1] - cameraX + entities[i][7] > playerX2 - 40) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + 40) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20))
                      {
                        entities[i][9] = 3;
                        if (entities[i][4] == 1)
                        {
                          if (entities[i][5] != 9) {
                            entities[i][6] = 0;
                          }
                          entities[i][5] = 9;
                        }
                        else
                        {
                          if (entities[i][5] != 8) {
                            entities[i][6] = 0;
                          }
                          entities[i][5] = 8;
                        }
                      }
                    }
                    else if (entities[i][12] == 2)
                    {
                      entities[i][9] = 4;
                      if (entities[i][4] == 1)
                      {
                        if (entities[i][5] != 5) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 5;
                        entities[i][13] = 1;
                      }
                      else
                      {
                        if (entities[i][5] != 4) {
                          entities[i][6] = 0;
                        }
                        entities[i][5] = 4;
                        entities[i][13] = 0;
                      }
                    }
                    entities[i][12] += 1;
                    if (entities[i][12] > 2) {
                      entities[i][12] = 0;
                    }
                  }
                }
                if (entities[i][9] == 2)
                {
                  int hitFrame;
                  if (entities[i][3] == 2) {
                    hitFrame = 7;
                  } else if (entities[i][3] == 3) {
                    hitFrame = 3;
                  } else {
                    hitFrame = 7;
                  }
                  // The basic attack lands on one frame per type: 7, or 3 for type 3. Types 6 and
                  // 7 instead hit on frames 3, 7 and 12.
                  if ((entities[i][6] == hitFrame) || (((entities[i][3] == 6) || (entities[i][3] == 7)) && ((entities[i][6] == 3) || (entities[i][6] == 7) || (entities[i][6] == 12))))
                  {
                    if (entities[i][5] == 6)
                    {
                      // The hit box reaches 71 px on the side the attack faces, plus 10 px for the
                      // player.
                      if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 71) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7]) && (animState != 19) && (animState != 18))
                      {
                        if ((facing == 2) || (facing == 6)) {
                          animState = 19;
                        }
                        if ((facing == 3) || (facing == 7)) {
                          animState = 18;
                        }
                        health -= damageTable[entities[i][3]];
                        actionFrame = 0;
                        transitioning = false;
                        attackLocked = false;
                      }
                    }
                    else
                    {
                      if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7]) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 71) && (animState != 19) && (animState != 18))
                      {
                        if ((facing == 2) || (facing == 6)) {
                          animState = 19;
                        }
                        if ((facing == 3) || (facing == 7)) {
                          animState = 18;
                        }
                        health -= damageTable[entities[i][3]];
                        actionFrame = 0;
                        transitioning = false;
                        attackLocked = false;
                      }
                    }
                  }
                }
                // On frame 9 of the type 5 special, a projectile spawns 65 px up and 60 px to the
                // left when facing left. It stores the player's world position as its target.
                if ((entities[i][9] == 4) && (entities[i][3] == 5) && (entities[i][6] == 9)) {
                  for (int slot = 0; slot < bubbles.length; slot++) {
                    if (bubbles[slot][0] == 0)
                    {
                      bubbles[slot][0] = 1;
                      if (entities[i][4] == 0) {
                        bubbles[slot][1] = (entities[i][1] + entities[i][7] - 60);
                      } else {
                        bubbles[slot][1] = (entities[i][1] + entities[i][7]);
                      }
                      bubbles[slot][2] = (entities[i][2] - 65);
                      bubbles[slot][3] = 0;
                      bubbles[slot][4] = entities[i][4];
                      
                      bubbles[slot][5] = (playerX2 + cameraX);
                      bubbles[slot][6] = (playerY + cameraY);
                      bubbles[slot][7] = 0;
                      
                      break;
                    }
                  }
                }
                // The type 5 close attack on frame 6 fires an arrow from the same origin. It is
                // skipped if all 10 slots are in use.
                if ((entities[i][9] == 3) && (entities[i][3] == 5) && (entities[i][6] == 6)) {
                  for (int slot = 0; slot < arrows.length; slot++) {
                    if (arrows[slot][0] == 0)
                    {
                      arrows[slot][0] = 1;
                      if (entities[i][4] == 0) {
                        arrows[slot][1] = (entities[i][1] + entities[i][7] - 60);
                      } else {
                        arrows[slot][1] = (entities[i][1] + entities[i][7]);
                      }
                      arrows[slot][2] = (entities[i][2] - 65);
                      arrows[slot][3] = 0;
                      arrows[slot][4] = entities[i][4];
                      
                      arrows[slot][5] = 0;
                      
                      break;
                    }
                  }
                }
                // The type 3 special sweeps 8 px a frame from frame 3 onward. It bounces between
                // levelWidth and the left edge of the screen.
                if ((entities[i][9] == 4) && (entities[i][3] == 3) && (entities[i][6] > 2))
                {
                  if (entities[i][13] == 1)
                  {
                    entities[i][7] += 8;
                    if (entities[i][1] + entities[i][7] > levelWidth)
                    {
                      entities[i][7] = (levelWidth - entities[i][1]);
                      entities[i][13] = 0;
                    }
                  }
                  else
                  {
                    entities[i][7] -= 8;
                    if (entities[i][1] - cameraX + entities[i][7] < 0)
                    {
                      entities[i][7] = (0 - entities[i][1] + cameraX);
                      entities[i][13] = 1;
                    }
                  }
                  // Contact does double damage. The player is spared during frames 2..8 of moves
                  // 10/11 and 24/25, and while already in knockback pose 26/27.
                  if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 10) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 10) && ((actionFrame <= 1) || (actionFrame >= 9) || ((animState != 24) && (animState != 25) && (animState != 10) && (animState != 11))) && (animState != 27) && (animState != 26))
                  {
                    if (entities[i][4] == 1) {
                      animState = 27;
                    } else {
                      animState = 26;
                    }
                    health -= damageTable[entities[i][3]] * 2;
                    actionFrame = 0;
                    transitioning = false;
                    attackLocked = false;
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][3] == 7) && (entities[i][6] == 12)) {
                  if (entities[i][5] == 8)
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 100) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] - 10) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                  else
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] + 10) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 100) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][3] == 6) && (entities[i][6] == 6)) {
                  if (entities[i][5] == 8)
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 90) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] - 10) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                  else
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] + 10) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 90) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                }
                // The type 7 and type 6 specials hit from frame 10 on, reaching 54 and 30 px
                // respectively. A hit also sets effectPlaying.
                if ((entities[i][9] == 4) && (entities[i][3] == 7) && (entities[i][6] > 9)) {
                  if (entities[i][5] == 4)
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 54) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7]) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                      effectPlaying = true;
                    }
                  }
                  else
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7]) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 54) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                      effectPlaying = true;
                    }
                  }
                }
                if ((entities[i][9] == 4) && (entities[i][3] == 6) && (entities[i][6] > 9)) {
                  if (entities[i][5] == 4)
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 30) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7]) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                      effectPlaying = true;
                    }
                  }
                  else
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7]) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 30) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                      effectPlaying = true;
                    }
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][3] == 3) && (entities[i][6] == 6)) {
                  if (entities[i][5] == 8)
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 100) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] - 10) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                  else
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] + 10) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 100) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                }
                if ((entities[i][9] == 3) && (entities[i][3] == 2) && (entities[i][6] == 13)) {
                  if (entities[i][5] == 8)
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 62) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] - 15) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                  else
                  {
                    if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] + 15) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 62) && (animState != 19) && (animState != 18))
                    {
                      if ((facing == 2) || (facing == 6)) {
                        animState = 19;
                      }
                      if ((facing == 3) || (facing == 7)) {
                        animState = 18;
                      }
                      health -= damageTable[entities[i][3]];
                      actionFrame = 0;
                      transitioning = false;
                      attackLocked = false;
                    }
                  }
                }
                if ((entities[i][9] == 4) && (entities[i][3] == 2))
                {
                  // For the first 10 frames of the type 2 special, the boss closes 15 px a frame
                  // on the player and snaps onto the player's x instead of overshooting.
                  if (entities[i][6] < 10) {
                    if (playerX2 > entities[i][1] - cameraX + entities[i][7])
                    {
                      entities[i][1] += 15;
                      if (playerX2 < entities[i][1] - cameraX + entities[i][7]) {
                        entities[i][1] = (playerX2 + cameraX - entities[i][7]);
                      }
                    }
                  }
                  if (entities[i][6] < 10) {
                    if (playerX2 < entities[i][1] - cameraX + entities[i][7])
                    {
                      entities[i][1] -= 15;
                      if (playerX2 > entities[i][1] - cameraX + entities[i][7]) {
                        entities[i][1] = (playerX2 + cameraX - entities[i][7]);
                      }
                    }
                  }
                  // Frames 13, 20 and 27 are the three hits of that special. Each does double
                  // damage within 21 px on the facing side.
                  if ((entities[i][6] == 13) || (entities[i][6] == 20) || (entities[i][6] == 27))
                  {
                    bossIntro = true;
                    if (entities[i][5] == 4)
                    {
                      if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7] - 21) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7]) && (animState != 27) && (animState != 26))
                      {
                        if ((facing == 2) || (facing == 6)) {
                          animState = 27;
                        }
                        if ((facing == 3) || (facing == 7)) {
                          animState = 26;
                        }
                        health -= damageTable[entities[i][3]] * 2;
                        actionFrame = 0;
                        transitioning = false;
                        attackLocked = false;
                      }
                    }
                    else
                    {
                      if ((playerX2 + 10 > entities[i][1] - cameraX + entities[i][7]) && (playerX2 - 10 < entities[i][1] - cameraX + entities[i][7] + 21) && (animState != 27) && (animState != 26))
                      {
                        if ((facing == 2) || (facing == 6)) {
                          animState = 27;
                        }
                        if ((facing == 3) || (facing == 7)) {
                          animState = 26;
                        }
                        health -= damageTable[entities[i][3]] * 2;
                        actionFrame = 0;
                        transitioning = false;
                        attackLocked = false;
                      }
                    }
                  }
                }
                if (((entities[i][9] == 2) || (entities[i][9] == 3)) && (entities[i][6] == 0))
                {
                  // pick whether this attack can be interrupted, never the same result three times in a row
                  flashTimer = (Math.abs(random.nextInt()) % 2);
                  if (flashTimer == 0)
                  {
                    coinStreakMiss = 0;
                    coinStreakHit += 1;
                    if (coinStreakHit > 1)
                    {
                      flashTimer = 1;
                      coinStreakHit = 0;
                    }
                  }
                  else
                  {
                    coinStreakHit = 0;
                    coinStreakMiss += 1;
                    if (coinStreakMiss > 1)
                    {
                      flashTimer = 0;
                      coinStreakMiss = 0;
                    }
                  }
                }
                else if ((entities[i][9] != 2) && (entities[i][9] != 3)) {
                  // Outside an attack, flashTimer is 1, so the boss can always be hit while idle
                  // or moving.
                  flashTimer = 1;
                }
                // Only moves 10/11 can interrupt the type 2 special. They stagger the boss with 35
                // damage.
                if ((fireHeld) && ((animState == 10) || (animState == 11)) && (entities[i][9] == 4) && (entities[i][3] == 2))
                {
                  if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX2 - 10) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX2 + 10) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                  {
                    entities[i][9] = 5;
                    
                    entities[i][11] -= 35;
                    
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][6] = 0;
                    if (entities[i][4] == 1) {
                      entities[i][5] = 14;
                    } else {
                      entities[i][5] = 15;
                    }
                  }
                }
                // Stagger animations 14/15 push the boss back 20 px a frame for the first 3
                // frames.
                if (entities[i][6] < 3)
                {
                  if (entities[i][5] == 14) {
                    entities[i][1] -= 20;
                  }
                  if (entities[i][5] == 15) {
                    entities[i][1] += 20;
                  }
                }
                // During an attack the boss is hittable only when the coin above gave 1. State 5
                // marks it as already staggered, so a single hit is not applied twice.
                if ((entities[i][9] != 4) && (flashTimer == 1)) {
                  if ((fireHeld) && (gameOverTimer == 2))
                  {
                    int minX = 0;
                    int maxX = 0;
                    if (difficulty2 == 0)
                    {
                      if (animState == 6)
                      {
                        minX = 35;
                        maxX = 148;
                      }
                      if (animState == 7)
                      {
                        minX = -148;
                        maxX = -35;
                      }
                    }
                    else
                    {
                      if (animState == 6)
                      {
                        minX = 10;
                        maxX = 71;
                      }
                      if (animState == 7)
                      {
                        minX = -71;
                        maxX = -10;
                      }
                    }
                    if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX2 + minX) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX2 + maxX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (entities[i][9] != 5))
                    {
                      flashMessage = true;
                      bannerType += 1;
                      bannerIndex = 0;
                      messageTimer = 0;
                      
                      entities[i][9] = 5;
                      
                      entities[i][11] -= 100;
                      
                      hitCount += 1;
                      hasBest = false;
                      if (entities[i][11] < 0) {
                        entities[i][11] = 0;
                      }
                      entities[i][6] = 0;
                      if (entities[i][4] == 1) {
                        entities[i][5] = 13;
                      } else {
                        entities[i][5] = 12;
                      }
                    }
                  }
                  else
                  {
                    if (((facing == 2) || (facing == 6)) && (entities[i][1] - cameraX + entities[i][7] > playerX2 - 50) && (entities[i][1] - cameraX + entities[i][7] < playerX2) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                    {
                      entities[i][9] = 5;
                      
                      entities[i][11] -= 35;
                      
                      hitCount += 1;
                      hasBest = false;
                      if (entities[i][11] < 0) {
                        entities[i][11] = 0;
                      }
                      entities[i][6] = 0;
                      if (entities[i][4] == 1) {
                        entities[i][5] = 13;
                      } else {
                        entities[i][5] = 12;
                      }
                    }
                    if (((facing == 3) || (facing == 7)) && (entities[i][1] - cameraX + entities[i][7] > playerX2) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + 50) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                    {
                      entities[i][9] = 5;
                      
                      entities[i][11] -= 35;
                      
                      hitCount += 1;
                      hasBest = false;
                      if (entities[i][11] < 0) {
                        entities[i][11] = 0;
                      }
                      entities[i][6] = 0;
                      if (entities[i][4] == 1) {
                        entities[i][5] = 13;
                      } else {
                        entities[i][5] = 12;
                      }
                    }
                  }
                }
                // The tick counter wraps after 100, which gives the 25, 30 and 50 tick rhythms
                // above a fixed cycle.
                entities[i][10] += 1;
                if (entities[i][10] > 100) {
                  entities[i][10] = 0;
                }
                // At 0 health the boss enters state 6 and plays death animation 10/11, which the
                // code above holds on its last frame.
                if (entities[i][11] == 0)
                {
                  entities[i][9] = 6;
                  entities[i][6] = 0;
                  if (entities[i][4] == 1) {
                    entities[i][5] = 11;
                  } else {
                    entities[i][5] = 10;
                  }
                }
              }
            }
            break;
          case 4: 
            chopperRenderer.draw(g, buttonImages[entities[i][3]][0], buttonImages[entities[i][3]][1], entities[i][1] - cameraX + entities[i][7], entities[i][2] - cameraY + bobOffset, entities[i][5], entities[i][6]);
            
            // The flying boss always draws but acts only under the same pause guard as the other
            // bosses. Its frame advances only outside state 0.
            if ((!introPlaying) && (!cutscene) && (health != 0) && (!dialogOpen) && (!bossDefeated2) && (!hasStar) && (!checkpointHit) && (!busy) && (bossMode2) && (!gameOver2) && (!dying) && (!confirmOpen) && (!cutsceneActive) && (!gameOver) && (!buttonPressed) && (!gravityDown) && (!falling) && (!attacking) && (!bulletActive) && (!bulletBlocked) && (cameraMode == 0))
            {
              bossHealth = entities[i][11];
              if (entities[i][9] != 1)
              {
                if (playerX2 > entities[i][1] - cameraX + entities[i][7]) {
                  entities[i][4] = 1;
                } else {
                  entities[i][4] = 0;
                }
              }
              if (entities[i][9] != 0) {
                entities[i][6] += 1;
              }
              if (entities[i][6] > (chopperRenderer.frames[entities[i][5]].length - 1)) {
                // Death animations 8/9 hold on their last frame instead of looping.
                if ((entities[i][5] == 8) || (entities[i][5] == 9))
                {
                  entities[i][6] = (chopperRenderer.frames[entities[i][5]].length - 1);
                }
                else
                {
                  entities[i][6] = 0;
                  if (entities[i][9] == 5) {
                    entities[i][9] = 0;
                  }
                  if ((entities[i][9] == 2) || (entities[i][5] == 4) || (entities[i][5] == 5)) {
                    entities[i][9] = 0;
                  }
                  // The dash plays as a chain, turning 6/7 into 2/3 and then 4/5.
                  if (entities[i][9] == 3) {
                    if (entities[i][5] == 6) {
                      entities[i][5] = 2;
                    } else if (entities[i][5] == 7) {
                      entities[i][5] = 3;
                    } else if (entities[i][5] == 2) {
                      entities[i][5] = 4;
                    } else if (entities[i][5] == 3) {
                      entities[i][5] = 5;
                    }
                  }
                }
              }
              if (entities[i][9] == 0)
              {
                if (entities[i][4] == 1)
                {
                  if (entities[i][5] != 1) {
                    entities[i][6] = 0;
                  }
                  entities[i][5] = 1;
                }
                else
                {
                  if (entities[i][5] != 0) {
                    entities[i][6] = 0;
                  }
                  entities[i][5] = 0;
                }
                // In state 0 the boss starts moving when [10] reaches 30. It then moves 6 px a
                // frame until it reaches a screen edge.
                if (entities[i][10] == 30) {
                  entities[i][9] = 1;
                }
              }
              else if (entities[i][9] == 1)
              {
                if (entities[i][4] == 0)
                {
                  entities[i][7] -= 6;
                  if (entities[i][1] - cameraX + entities[i][7] < 0)
                  {
                    entities[i][7] = (cameraX - entities[i][1]);
                    entities[i][9] = 0;
                  }
                }
                else
                {
                  entities[i][7] += 6;
                  if (entities[i][1] - cameraX + entities[i][7] > screenWidth)
                  {
                    entities[i][7] = (screenWidth - entities[i][1] + cameraX);
                    entities[i][9] = 0;
                  }
                }
              }
              else if (entities[i][9] == 2)
              {
                if (entities[i][4] == 1)
                {
                  if (entities[i][5] != 7) {
                    entities[i][6] = 0;
                  }
                  entities[i][5] = 7;
                }
                else
                {
                  if (entities[i][5] != 6) {
                    entities[i][6] = 0;
                  }
                  entities[i][5] = 6;
                }
                // Frame 3 drops a marker at the player's current position. Frame 18 arms every
                // active marker by setting [5] to 1.
                if (entities[i][6] == 3) {
                  for (int slot = 0; slot < bulletTable.length; slot++) {
                    if (bulletTable[slot][0] == 0)
                    {
                      bulletTable[slot][0] = 1;
                      bulletTable[slot][1] = (playerX2 + cameraX - 15);
                      bulletTable[slot][2] = (playerY + cameraY);
                      
                      bulletTable[slot][3] = 0;
                      bulletTable[slot][4] = 0;
                      bulletTable[slot][5] = 0;
                      
                      break;
                    }
                  }
                }
                if (entities[i][6] == 18) {
                  for (int slot = 0; slot < bulletTable.length; slot++) {
                    if (bulletTable[slot][0] == 1) {
                      bulletTable[slot][5] = 1;
                    }
                  }
                }
              }
              else if (entities[i][9] == 3)
              {
                if ((entities[i][5] == 6) || (entities[i][5] == 7))
                {
                  if (entities[i][6] == 3) {
                    for (int slot = 0; slot < bulletTable.length; slot++) {
                      if (bulletTable[slot][0] == 0)
                      {
                        bulletTable[slot][0] = 1;
                        bulletTable[slot][1] = (playerX2 + cameraX - 15);
                        bulletTable[slot][2] = (playerY + cameraY);
                        
                        // Markers from the dash windup are tagged with 1 in [3], so the dash
                        // itself can find them.
                        bulletTable[slot][3] = 1;
                        bulletTable[slot][4] = 0;
                        bulletTable[slot][5] = 0;
                        
                        break;
                      }
                    }
                  }
                  if (entities[i][6] == 18) {
                    for (int slot = 0; slot < bulletTable.length; slot++) {
                      if (bulletTable[slot][0] == 1) {
                        bulletTable[slot][5] = 1;
                      }
                    }
                  }
                }
                if (entities[i][5] == 4)
                {
                  // The dash moves 30 px a frame and is clamped to the visible screen.
                  entities[i][7] -= 30;
                  if (entities[i][1] - cameraX + entities[i][7] < 0) {
                    entities[i][7] = (cameraX - entities[i][1]);
                  }
                }
                else if (entities[i][5] == 5)
                {
                  entities[i][7] += 30;
                  if (entities[i][1] - cameraX + entities[i][7] > screenWidth) {
                    entities[i][7] = (screenWidth - entities[i][1] + cameraX);
                  }
                }
                if ((entities[i][5] == 5) || (entities[i][5] == 4))
                {
                  if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX2 - 10) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX2 + 10) && (animState != 27) && (animState != 26))
                  {
                    if ((facing == 2) || (facing == 6)) {
                      animState = 27;
                    }
                    if ((facing == 3) || (facing == 7)) {
                      animState = 26;
                    }
                    health -= damageTable[entities[i][3]] * 2;
                    attackLocked = false;
                    actionFrame = 0;
                    transitioning = false;
                  }
                  // The dash turns each tagged marker it passes, within a 40 px band, into [3] = 2
                  // and restarts its timer.
                  for (int slot = 0; slot < bulletTable.length; slot++) {
                    if ((bulletTable[slot][0] == 1) && (bulletTable[slot][3] == 1)) {
                      if ((entities[i][1] - cameraX + entities[i][7] > bulletTable[slot][1] - cameraX) && (entities[i][1] - cameraX + entities[i][7] < bulletTable[slot][1] - cameraX + 40))
                      {
                        bulletTable[slot][3] = 2;
                        bulletTable[slot][4] = 0;
                      }
                    }
                  }
                }
              }
              // At tick 60 the boss fires twice, then dashes on the third turn. [10] wraps after
              // 80, so tick 60 comes round once every 81 frames.
              if ((entities[i][10] == 60) && (entities[i][9] != 3)) {
                if (entities[i][12] < 2)
                {
                  entities[i][9] = 2;
                  entities[i][12] += 1;
                }
                else
                {
                  entities[i][12] = 0;
                  entities[i][9] = 3;
                  if (playerX2 > entities[i][1] - cameraX + entities[i][7])
                  {
                    if (entities[i][5] != 7) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 7;
                  }
                  else
                  {
                    if (entities[i][5] != 6) {
                      entities[i][6] = 0;
                    }
                    entities[i][5] = 6;
                  }
                }
              }
              entities[i][10] += 1;
              if (entities[i][10] > 80) {
                entities[i][10] = 0;
              }
              // The flying boss can be hit only in states 0 and 1, not while firing or dashing.
              if (entities[i][9] < 2) {
                if ((fireHeld) && (gameOverTimer == 2))
                {
                  int minX = 0;
                  int maxX = 0;
                  if (difficulty2 == 0)
                  {
                    if (animState == 6)
                    {
                      minX = 35;
                      maxX = 148;
                    }
                    if (animState == 7)
                    {
                      minX = -148;
                      maxX = -35;
                    }
                  }
                  else
                  {
                    if (animState == 6)
                    {
                      minX = 10;
                      maxX = 71;
                    }
                    if (animState == 7)
                    {
                      minX = -71;
                      maxX = -10;
                    }
                  }
                  if ((entities[i][1] - cameraX + entities[i][7] + 10 > playerX2 + minX) && (entities[i][1] - cameraX + entities[i][7] - 10 < playerX2 + maxX) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (entities[i][9] != 5))
                  {
                    flashMessage = true;
                    bannerType += 1;
                    bannerIndex = 0;
                    messageTimer = 0;
                    
                    entities[i][9] = 5;
                    
                    entities[i][11] -= 100;
                    
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][6] = 0;
                    if (entities[i][4] == 1) {
                      entities[i][5] = 13;
                    } else {
                      entities[i][5] = 12;
                    }
                  }
                }
                else
                {
                  if (((facing == 2) || (facing == 6)) && (entities[i][1] - cameraX + entities[i][7] > playerX2 - 50) && (entities[i][1] - cameraX + entities[i][7] < playerX2) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                  {
                    entities[i][9] = 5;
                    
                    entities[i][11] -= 35;
                    
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][6] = 0;
                    if (entities[i][4] == 1) {
                      entities[i][5] = 13;
                    } else {
                      entities[i][5] = 12;
                    }
                  }
                  if (((facing == 3) || (facing == 7)) && (entities[i][1] - cameraX + entities[i][7] > playerX2) && (entities[i][1] - cameraX + entities[i][7] < playerX2 + 50) && (entities[i][2] - cameraY - 20 < playerY) && (entities[i][2] - cameraY > playerY - 20) && (fireHeld) && (entities[i][9] != 5))
                  {
                    entities[i][9] = 5;
                    
                    entities[i][11] -= 35;
                    
                    hitCount += 1;
                    hasBest = false;
                    if (entities[i][11] < 0) {
                      entities[i][11] = 0;
                    }
                    entities[i][6] = 0;
                    if (entities[i][4] == 1) {
                      entities[i][5] = 13;
                    } else {
                      entities[i][5] = 12;
                    }
                  }
                }
              }
              // At 0 health the boss enters state 4 with death animation 8/9. The animation check
              // keeps it from restarting every frame.
              if ((entities[i][11] == 0) && (entities[i][5] != 8) && (entities[i][5] != 9))
              {
                entities[i][9] = 4;
                entities[i][6] = 0;
                if (entities[i][4] == 1) {
                  entities[i][5] = 9;
                } else {
                  entities[i][5] = 8;
                }
              }
            }
            break;
          default: 
            break;
          }
        }
      }
    }
  }
}
