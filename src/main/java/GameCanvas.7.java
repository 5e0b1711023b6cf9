import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas holding scene state for a 240x320 screen; all positions are world coordinates, turned
 * into screen coordinates by subtracting cameraX and cameraY.
 */
public class GameCanvas extends Canvas {

    int screenWidth = 240;
    int screenHeight = 320;

    int actionFrame = 0;
    int animState = 0;
    int playerX2 = 0;
    int playerY = 0;

    Image helpImage;

    Image coverImage2;
    int[][] collisionMap;
    int[][] objects;
    int[][] entities;

    boolean hasBoss = false;
    boolean caseFlag = false;
    boolean boosted = false;
    boolean isDead = false;


    public void resolveCollisions() {
        // order the visible entities of a row by their x position
        for (int a = 0; a < entities.length - 1; a++) {
            // An entity counts as visible when its box is on screen, or when its column 3 is 1 and
            // column 9 is 6, even if it is off screen.
            boolean visibleA = (isVisible(entities[a][1] - cameraX + entities[a][7] + 20, entities[a][1] - cameraX + entities[a][7] - 20, entities[a][2] - cameraY, entities[a][2] - cameraY - 50) || (entities[a][3] == 1 && entities[a][9] == 6));
            // Only entities with column 0 equal to 1 and column 3 equal to 1 take part, and never
            // those whose column 9 is 3, 4 or 6.
            if (visibleA && entities[a][0] == 1 && entities[a][9] != 6 && entities[a][9] != 4 && entities[a][9] != 3 && entities[a][3] == 1) {
                for (int b = a + 1; b < entities.length; b++) {
                    boolean visibleB = (isVisible(entities[b][1] - cameraX + entities[b][7] + 20, entities[b][1] - cameraX + entities[b][7] - 20, entities[b][2] - cameraY, entities[b][2] - cameraY - 50) || (entities[b][3] == 1 && entities[b][9] == 6));
                    // Swap only when both rows share the same y in column 2 and the earlier one
                    // has the larger x in column 1. This is an in-place exchange sort, so after
                    // the pass, qualifying entities on one y are in ascending x order.
                    if (visibleB && entities[b][3] == 1 && entities[a][2] == entities[b][2] && entities[a][1] > entities[b][1] && entities[b][9] != 6 && entities[b][9] != 4 && entities[b][9] != 3) {
                        int temp0 = 0;
                        int temp1 = 0;
                        int temp2 = 0;
                        int temp3 = 0;
                        int temp4 = 0;
                        int temp5 = 0;
                        int temp6 = 0;
                        int temp7 = 0;
                        int temp8 = 0;
                        int temp9 = 0;
                        int temp10 = 0;
                        int temp11 = 0;
                        int temp12 = 0;
                        int temp13 = 0;
                        int temp14 = 0;
                        int temp15 = 0;

                        // Each entity row is assumed to have at least 16 columns; a shorter row
                        // throws ArrayIndexOutOfBoundsException during the swap.
                        temp0 = entities[a][0];
                        temp1 = entities[a][1];
                        temp2 = entities[a][2];
                        temp3 = entities[a][3];
                        temp4 = entities[a][4];
                        temp5 = entities[a][5];
                        temp6 = entities[a][6];
                        temp7 = entities[a][7];
                        temp8 = entities[a][8];
                        temp9 = entities[a][9];
                        temp10 = entities[a][10];
                        temp11 = entities[a][11];
                        temp12 = entities[a][12];
                        temp13 = entities[a][13];
                        temp14 = entities[a][14];
                        temp15 = entities[a][15];
                        // All 16 columns are swapped, not just the position, so every field moves
                        // with its entity and the rows stay whole.
                        entities[a][0] = entities[b][0];

                        entities[a][1] = entities[b][1];
                        entities[a][2] = entities[b][2];
                        entities[a][3] = entities[b][3];
                        entities[a][4] = entities[b][4];
                        entities[a][5] = entities[b][5];
                        entities[a][6] = entities[b][6];
                        entities[a][7] = entities[b][7];

                        entities[a][8] = entities[b][8];
                        entities[a][9] = entities[b][9];
                        entities[a][10] = entities[b][10];
                        entities[a][11] = entities[b][11];
                        entities[a][12] = entities[b][12];
                        entities[a][13] = entities[b][13];
                        entities[a][14] = entities[b][14];
                        entities[a][15] = entities[b][15];
                        entities[b][0] = temp0;
                        entities[b][1] = temp1;

                        entities[b][2] = temp2;
                        entities[b][3] = temp3;
                        entities[b][4] = temp4;
                        entities[b][5] = temp5;
                        entities[b][6] = temp6;
                        entities[b][7] = temp7;
                        entities[b][8] = temp8;
                        entities[b][9] = temp9;

                        entities[b][10] = temp10;
                        entities[b][11] = temp11;
                        entities[b][12] = temp12;
                        entities[b][13] = temp13;
                        entities[b][14] = temp14;
                        entities[b][15] = temp15;

                    }
                }
            }
        }

        // push overlapping entities of a row apart
        for (int a = 0; a < entities.length - 1; a++) {
            // This pass checks the first entity's on-screen box only, without the column 3 and
            // column 9 override used for the second entity.
            boolean visibleA2 = isVisible(entities[a][1] - cameraX + entities[a][7] + 20, entities[a][1] - cameraX + entities[a][7] - 20, entities[a][2] - cameraY, entities[a][2] - cameraY - 50);
            // Entities whose column 5 is 14 or 15 never push others.
            if (visibleA2 && entities[a][9] != 6 && entities[a][9] != 4 && entities[a][9] != 3 && entities[a][0] == 1 && entities[a][3] == 1 && entities[a][5] != 14 && entities[a][5] != 15) {
                for (int b = a + 1; b < entities.length; b++) {
                    boolean visibleB2 = (isVisible(entities[b][1] - cameraX + entities[b][7] + 20, entities[b][1] - cameraX + entities[b][7] - 20, entities[b][2] - cameraY, entities[b][2] - cameraY - 50) || (entities[b][3] == 1 && entities[b][9] == 6));
                    // Overlap means the second entity's x (column 1 plus the offset in column 7)
                    // lies in the 20-pixel span to the right of the first. For example, with a at
                    // 100 and b at 110, the two overlap. This depends on the first pass having
                    // sorted the row by x.
                    if (visibleB2 && entities[b][9] != 3 && entities[b][9] != 4 && entities[b][9] != 6 && entities[a][2] == entities[b][2] && entities[a][1] - cameraX + entities[a][7] + 20 > entities[b][1] - cameraX + entities[b][7] && entities[a][1] - cameraX + entities[a][7] < entities[b][1] - cameraX + entities[b][7] && entities[b][9] != 6 && entities[b][3] == 1) {
                        if (entities[a][9] == 2) {
                            // When the first entity's column 9 is 2, the second is moved to
                            // exactly 20 pixels past it. For example, a at 100 with offset 0 and b
                            // with offset 5 puts b's column 1 at 115.
                            entities[b][1] = entities[a][1] + entities[a][7] + 20 - entities[b][7];
                        }
                        // A pushed entity whose column 9 is 1 switches to state 7, and its counter
                        // in column 10 restarts.
                        if (entities[b][9] == 1) {
                            entities[b][9] = 7;
                            entities[b][10] = 0;
                            // Column 5 is set from column 4, as 0 when column 4 is 1 and as 1
                            // otherwise. Column 6 is cleared only if column 5 actually changes, so
                            // a frame counter already running for that value is kept.
                            if (entities[b][4] == 1) {
                                if (entities[b][5] != 0) {
                                    entities[b][6] = 0;
                                }
                                entities[b][5] = 0;
                            } else {
                                if (entities[b][5] != 1) {
                                    entities[b][6] = 0;
                                }
                                entities[b][5] = 1;
                            }
                        }
                    }
                }
            }

        }
    }

    Image[] digitImages = new Image[9];

    boolean gameOver2 = false;
    boolean dying = false;

    int cannonIndex = 0;
    int mode = 0;
    boolean confirmOpen = false;
    boolean attackLocked = false;
    int offscreenOffset = -200;
    int activeA = 0;
    int activeB = 0;
    boolean hasStar = false;

    /**
     * Runs collision against every bounceData row once per frame. The per-frame flags are cleared
     * first, so each one reflects only this frame's contacts.
     */
    public void updatePlayer(Graphics g) {
        isReleased = false;
        int temp = 0;
        isTapped = false;
        isDead = false;
        for (int i = 0; i < bounceData.length; i++) {
            switch (bounceData[i][0]) {
                case 0:
                    // Solid 76x174 block. The player's box is 20 wide and 50 tall with its bottom
                    // at playerY. Depending on which half the player is in, the camera, not the
                    // player, is shifted so the player sits 10 pixels outside the nearer edge.
                    if (bounceData[i][1] - cameraX + 76 > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + 174 > playerY - 50 && bounceData[i][2] - cameraY < playerY) {
                        if (bounceData[i][1] - cameraX + 38 < playerX2) {
                            cameraX = bounceData[i][1] + 76 + 10 - playerX2;
                        } else {
                            cameraX = bounceData[i][1] - 10 - playerX2;
                        }
                    }
                    break;
                case 1:
                    // Contact with this type counts only when playerY is exactly 290.
                    if (bounceData[i][1] - cameraX + 30 > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + 34 > playerY - 20 && bounceData[i][2] - cameraY < playerY + 20 && playerY == 290) {
                        // When facing is 3 or 7, a grab starts once, guarded by caseFlag. The grab
                        // sits 9 pixels left and 80 pixels above the player's feet.
                        if ((facing == 3 || facing == 7) && !caseFlag) {
                            bossTimer = playerX2 - 9;
                            bossHp = playerY - 50 - 30;
                            caseFlag = true;
                            actionTimer = 0;
                            grabIds[0] = 2;
                            captureCount = 0;
                            animTimer = 0;

                        }
                        hasArmor = true;
                        collectedFlag = true;
                    } else if (grabIds[0] == 2) {
                        caseFlag = false;
                        if (charValue != true) {
                            grabIds[0] = -1;
                        }
                    }
                    break;
                case 2:
                    if (bounceData[i][1] - cameraX + 182 > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + 200 > playerY - 20 && bounceData[i][2] - cameraY < playerY) {
                        // This lands the player back on the lower floor. cameraY is clamped to 480
                        // - screenHeight, 160 on a 320 screen, and the player to y 290.
                        if (bounceFlag && (cameraY >= 480 - screenHeight) && playerY >= 290) {
                            bounceFlag = false;
                            cameraY = 480 - screenHeight;
                            playerY = 290;
                            if (facing == 5) {
                                animState = 1;
                                facing = 2;
                                actionFrame = 0;
                                transitioning = false;
                            }
                        }
                        // This keeps the player from rising above world y 259 while armored, and
                        // turns facing 4 into 3.
                        if (hasArmor && playerY <= 259 - cameraY) {
                            hasArmor = false;
                            playerY = 259 - cameraY;
                            if (facing == 4) {
                                animState = 0;
                                facing = 3;
                                actionFrame = 0;
                                transitioning = false;
                            }
                        }
                    }
                    break;
                case 3:
                    // Here the grab is started by facing 2 or 6 and uses id 8, the mirror of case
                    // 1.
                    if (bounceData[i][1] - cameraX + 49 > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + 41 > playerY - 50 && bounceData[i][2] - cameraY < playerY && playerY <= 259 - cameraY) {

                        if ((facing == 2 || facing == 6) && !caseFlag) {
                            bossTimer = playerX2 - 9;
                            bossHp = playerY - 50 - 30;
                            caseFlag = true;
                            grabIds[0] = 8;
                            captureCount = 0;
                            animTimer = 0;
                            actionTimer = 0;
                        }
                        bounceFlag = true;
                        armorChanged = true;
                    } else {
                        if (grabIds[0] == 8) {
                            caseFlag = false;
                            if (charValue != true) {
                                grabIds[0] = -1;
                            }
                        }
                        // bounceFlag is dropped only when hasArmor is also clear, so case 2 can
                        // still finish the descent.
                        if (!hasArmor) {
                            bounceFlag = false;
                        }
                    }
                    break;
                case 4:
                    if (bounceData[i][1] - cameraX + 23 > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + 43 > playerY - 50 && bounceData[i][2] - cameraY < playerY) {
                        if (bounceData[i][1] - cameraX + 12 < playerX2) {
                            cameraX = bounceData[i][1] + 23 + 10 - playerX2;
                        } else {
                            cameraX = bounceData[i][1] - 10 - playerX2;
                        }
                    }
                    break;
                case 5:
                    // Contact needs column 5 to differ from difficulty2 and mode to be 0. Column 3
                    // gives the height, and the test is inclusive at both ends.
                    if (bounceData[i][1] - cameraX + 34 > playerX2 - 5 && bounceData[i][1] - cameraX < playerX2 + 5 && bounceData[i][2] - cameraY + bounceData[i][3] >= playerY && bounceData[i][2] - cameraY <= playerY && (difficulty2 != bounceData[i][5]) && mode == 0) {
                        hitX = bounceData[i][1] - cameraX + 17;
                        isReleased = true;
                        bounceData[i][4] = 1;
                        isTapped = true;
                        if (boosted) {
                            // cannonIndex stores the world y of the first contact, and later
                            // frames pin the player to it. A value of 0 means nothing is stored,
                            // so a first contact at world y 0 would be recorded again on the next
                            // frame.
                            if (cannonIndex == 0) {
                                cannonIndex = playerY + cameraY;
                            } else {
                                playerY = cannonIndex - cameraY;
                            }
                            if (facing == 3 || facing == 7) {
                                animState = 0;
                            }
                            if (facing == 2 || facing == 6) {
                                animState = 1;
                            }
                            actionFrame = 0;
                        }
                    } else if (bounceData[i][4] == 1) {
                        cannonIndex = 0;
                        if (bounceData[i][2] - cameraY >= playerY) {
                            playerY = bounceData[i][2] - cameraY;
                        }
                        if (bounceData[i][2] - cameraY + bounceData[i][3] <= playerY) {
                            playerY = bounceData[i][2] - cameraY + bounceData[i][3];
                        }
                        bounceData[i][4] = 0;
                        if (animState == 14) {
                            transitioning = false;
                            animState = 1;
                            actionFrame = 0;
                        }
                    }
                    break;
                case 6:
                    if (bounceData[i][1] - cameraX + bounceData[i][4] > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + bounceData[i][3] > playerY - 50 && bounceData[i][2] - cameraY < playerY && difficulty2 != bounceData[i][5]) {
                        // This case shifts the player, not the camera, out to the nearer side,
                        // using column 4 as the width.
                        if (bounceData[i][1] - cameraX + bounceData[i][4] / 2 < playerX2) {
                            playerX2 = bounceData[i][1] - cameraX + bounceData[i][4] + 10;
                        } else {
                            playerX2 = bounceData[i][1] - cameraX - 10;
                        }
                    }
                    break;
                case 7:
                    if (bounceData[i][1] - cameraX + 62 > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + 21 > playerY - 50 && bounceData[i][2] - cameraY < playerY) {
                        temp = 1;
                        // temp records any overlap this frame. The active counter of the current
                        // layer decides whether the overlap marks hasStar or counts as a
                        // transition.
                        if ((difficulty2 == 0 && activeA == 0) || (difficulty2 == 1 && activeB == 0)) {

                            if (blocked || hasBoss) {
                                hasStar = true;
                            }
                        } else {

                            isDead = true;
                            // The rows at world y 444 (3 * 148), 924 and 1404 each set a
                            // destination level. With hasBoss set, the player drops 40 pixels
                            // while the camera moves up 40, so the view does not jump.
                            if (bounceData[i][2] == 3 * 148) {
                                if (blocked && !hasBoss) {
                                    difficulty3 = 2;
                                    boosted = true;
                                    playerX2 = bounceData[i][1] - cameraX + 31;
                                }
                                if (hasBoss) {
                                    difficulty3 = 1;
                                    floorLevel = 0;
                                    playerY += 40;
                                    cameraY -= 40;
                                }
                            }
                            if (bounceData[i][2] == 924) {
                                if (blocked && !hasBoss) {
                                    // At y 924, only the row with x 2221 leads to level 4; every
                                    // other row at that height leads to 3.
                                    if (bounceData[i][1] == 2221) {
                                        difficulty3 = 4;
                                    } else {
                                        difficulty3 = 3;
                                    }
                                    boosted = true;
                                    playerX2 = bounceData[i][1] - cameraX + 31;
                                }
                                if (hasBoss) {
                                    difficulty3 = 2;
                                    floorLevel = 1;
                                    playerY += 40;
                                    cameraY -= 40;
                                }
                            }
                            if (bounceData[i][2] == 1404) {
                                if (blocked && !hasBoss) {
                                    difficulty3 = 4;
                                    boosted = true;
                                    playerX2 = bounceData[i][1] - cameraX + 31;
                                }
                                if (hasBoss) {
                                    difficulty3 = 3;
                                    floorLevel = 2;
                                    playerY += 40;
                                    cameraY -= 40;
                                }
                            }
                        }
                    }
                    break;
                case 8:
                    // Landing on top is skipped while armored, bouncing or already held by a case
                    // 5 element. Case 5 rows earlier in the array set isReleased first, so array
                    // order matters here.
                    if (bounceData[i][1] - cameraX + bounceData[i][3] > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + bounceData[i][4] >= playerY && bounceData[i][2] - cameraY <= playerY && !hasArmor && !bounceFlag && !isReleased && (difficulty2 != bounceData[i][5])) {
                        isTapped = true;
                        playerY = bounceData[i][2] - cameraY;
                        if (boosted) {
                            if (facing == 3 || facing == 7) {
                                animState = 0;
                            }
                            if (facing == 2 || facing == 6) {
                                animState = 1;
                            }
                            actionFrame = 0;
                        }
                    }
                    break;
                case 9:
                    if (bounceData[i][1] - cameraX + bounceData[i][4] > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + bounceData[i][3] > playerY - 50 && bounceData[i][2] - cameraY < playerY && bounceData[i][5] == 1 && (difficulty2 != bounceData[i][6])) {
                        if (facing == 2 || facing == 6) {
                            cameraX = bounceData[i][1] + bounceData[i][4] + 10 - playerX2;
                        }
                        if (facing == 3 || facing == 7) {
                            cameraX = bounceData[i][1] - 10 - playerX2;
                        }
                    }
                    break;
                case 10:
                    // This landing applies only on layer 0 and only when column 5 is 1.
                    if (bounceData[i][5] == 1 && bounceData[i][1] - cameraX + bounceData[i][3] > playerX2 - 10 && bounceData[i][1] - cameraX < playerX2 + 10 && bounceData[i][2] - cameraY + bounceData[i][4] >= playerY && bounceData[i][2] - cameraY <= playerY && !hasArmor && !bounceFlag && !isReleased && difficulty2 == 0) {
                        isTapped = true;
                        playerY = bounceData[i][2] - cameraY;
                    }
                    break;
            }

        }
        // When nothing of type 7 was touched, the current layer's active counter resets.
        if (temp == 0) {
            if (difficulty2 == 0) {
                activeA = 0;
            }
            if (difficulty2 == 1) {
                activeB = 0;
            }
        }
        if (hasArmor || bounceFlag || isReleased) {
            isTapped = true;
        }
        // With no support and not boosted, the player starts a fall, choosing animation 9 or 8 by
        // facing. Animations 24 and 25 may be cut only after frame 8 on layer 0 or frame 10 on
        // layer 1, and the fall starts only once, guarded by blocked.
        if (isTapped && !boosted) {
            blocked = false;
        } else {
            int temp2;
            if (difficulty2 == 0) {
                temp2 = 8;
            } else {
                temp2 = 10;
            }

            if (!attackLocked) {
                if (!blocked && ((animState != 24 && animState != 25) || (actionFrame >= temp2)) && !hasBoss && animState != 26 && animState != 27) {
                    blocked = true;
                    if (facing == 2 || facing == 6) {
                        animState = 9;
                    }
                    if (facing == 3 || facing == 7) {
                        animState = 8;
                    }
                    actionFrame = 0;
                }
            }
        }
    }

    /**
     * Switches on the current layer are drawn and also write their state into the objects they
     * control, so this draw call has side effects on game logic.
     */
    public void drawSwitches(Graphics g) {
        for (int i = 0; i < collisionMap.length; i++) {
            if (difficulty2 == collisionMap[i][5]) {
                // While either active counter is 1, every switch on this layer is processed even
                // off screen, so its target state stays current.
                if (isVisible(collisionMap[i][0] - cameraX + 14, collisionMap[i][0] - cameraX, collisionMap[i][1] - cameraY + 21, collisionMap[i][1] - cameraY) || activeA == 1 || activeB == 1) {
                    if (collisionMap[i][4] == 0) {
                        // The clip is 14x21, and the image is shifted by 14 times the state, so
                        // one frame of a strip shows. The full-screen clip is restored afterwards.
                        g.setClip(collisionMap[i][0] - cameraX, collisionMap[i][1] - cameraY, 14, 21);
                        g.drawImage(helpImage, collisionMap[i][0] - cameraX - collisionMap[i][2] * 14, collisionMap[i][1] - cameraY, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    } else {
                        g.setClip(collisionMap[i][0] - cameraX, collisionMap[i][1] - cameraY, 14, 21);
                        g.drawImage(coverImage2, collisionMap[i][0] - cameraX - (1 - collisionMap[i][2]) * 14, collisionMap[i][1] - cameraY, 0);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }
                    if (collisionMap[i][2] == 0) {
                        // A target of -1 means the single boss spawn; any other value indexes
                        // objects and effects2.
                        if (collisionMap[i][3] == -1) {
                            bossSpawns[0][4] = 0;
                        } else {
                            objects[collisionMap[i][3]][5] = 0;
                            if (effects2[collisionMap[i][3]][0] == 1) {
                                effects2[collisionMap[i][3]][0] = 0;
                            }
                        }
                    } else {
                        if (collisionMap[i][3] == -1) {
                            bossSpawns[0][4] = 1;
                        } else {
                            objects[collisionMap[i][3]][5] = 1;
                        }
                    }
                    if (collisionMap[i][0] - cameraX + 14 > playerX2 - 10 && collisionMap[i][0] - cameraX < playerX2 + 10 && collisionMap[i][1] - cameraY + 21 > playerY - 50 && (collisionMap[i][1] - cameraY) < playerY && animState < 2) {
                        // A toggle consumes bossFlag2, so one touch flips the switch only once.
                        // The touch needs animState below 2.
                        if (bossFlag2) {
                            bossFlag2 = false;
                            collisionMap[i][2] = 1 - collisionMap[i][2];
                        }
                        bossFlag = true;
                    }
                }
            }
        }
    }

    /**
     * Decides whether the player is supported by a platform in objects. hasBoss here means
     * standing on one.
     */
    public void checkPlatforms() {
        boolean temp = false;
        for (int i = 0; i < objects.length; i++) {

            // Objects that are active (column 5 is 1) or of kind 0 (column 2 is 0) are tested even
            // when off screen.
            if (isVisible(objects[i][0] - cameraX + 95, objects[i][0] - cameraX - 15, objects[i][1] - cameraY + 70, objects[i][1] - cameraY - 70) || objects[i][5] == 1 || objects[i][2] == 0) {
                if (objects[i][2] == 0) {
                    // 60 / 3 and 60 / 2 are integer divisions, giving 20 and 30.
                    if (objects[i][0] - cameraX + 60 > playerX2 - 10 && objects[i][0] - cameraX + 60 / 3 < playerX2 + 10 && objects[i][1] - cameraY + 60 / 3 > playerY - 50 && objects[i][1] - cameraY - 400 < playerY - 50 && !gameOver2 && !dying && !confirmOpen) {
                        temp = true;
                    }
                } else {
                    if (objects[i][5] == 1) {
                        // The vertical reach grows by 480 per difficulty3 step. For example, level
                        // 1 gives 60 + 480 + 357 = 897 pixels below the top.
                        if (objects[i][0] - cameraX + 60 > playerX2 - 10 && objects[i][0] - cameraX + 60 / 3 < playerX2 + 10 && objects[i][1] - cameraY + 60 + 480 * difficulty3 + 357 > playerY - 50 && objects[i][1] - cameraY + 60 / 2 < playerY - 50 && !gameOver2 && !dying && !confirmOpen) {
                            if (objects[i][1] - cameraY + 70 >= playerY - 50) {
                                // The camera is moved so the player's head stays at the platform's
                                // lower edge, 70 pixels below its y.
                                cameraY = objects[i][1] + 70 - playerY + 50;
                            }

                            temp = true;
                        }
                    }
                }
            }
        }
        if (temp != false) {
            // The idle animation is reset only when support first begins, not on every supported
            // frame.
            if (hasBoss == false) {
                if (facing == 2 || facing == 6) {
                    animState = 1;
                }
                if (facing == 3 || facing == 7) {
                    animState = 0;
                }
                actionFrame = 0;
            }
            hasBoss = true;
            blocked = false;
        } else {
            hasBoss = false;
        }
    }

    int[][] bounceData;
    boolean hasArmor = false;
    boolean bounceFlag = false;
    boolean collectedFlag = false;

    int facing = 3;
    boolean armorChanged = false;
    boolean isReleased = false;
    boolean blocked = false;
    boolean isTapped = false;

    int hitX = 0;

    boolean bossFlag = false;
    boolean bossFlag2 = false;
    int[][] effects2 = new int[10][5];
    int animTimer = 0;
    int bossTimer = 0;

    int bossHp = 0;

    int[] grabIds = {-1, -1};
    int captureCount = 0;
    int actionTimer = 0;
    boolean charValue = false;
    int cameraX = 0;
    int cameraY = 0;
    int difficulty2 = 0;
    boolean statusFlag = false;
    boolean transitioning = false;
    int difficulty3 = 1;
    int floorLevel = 0;
    int stageValue = 0;
    /**
     * Each row has six columns. Column 4 is the value switches write when they target -1.
     */
    int[][] bossSpawns = {{1, 1170, 855, 3, 1, 0}};
    int frameValue = 0;

}
