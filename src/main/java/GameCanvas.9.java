import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws one fixed level whose layout is hard-coded as world coordinates. Each element is placed on
 * screen by subtracting cameraX and cameraY. Later draws in drawScene cover earlier ones, so the
 * order of the blocks is the layering order.
 */
public class GameCanvas extends Canvas {
	/**
	 * Indexes up to 29 are read in drawScene, so every slot that is used must be loaded before the
	 * first frame is drawn.
	 */
	Image[] backdropImages = new Image[30];
	AltCharacterRenderer altCharacter = null;
	CharacterRenderer bossRenderer = null;
	Image altBodyImage;
	Image altHeadImage;
	Image bodyImage2;
	Image backdrop2;

	int actionFrame = 0;
	int animState = 0;
	int playerX2 = 0, playerY = 0, jumpOffset = 0; //角色的xyz坐标,z坐标用于实现蹦出的动画
	Image barrelImage;
	Image barrelLabel;
	Image barrelRoll;
	Image[] decorImages = new Image[7];
	int cameraDx = 0;
	int cameraDy = 0;
	Image[] miscImages = new Image[9];
	Image crateImage;
	Image alertImage;
	Image jiaImage;
	Image jiaImageFlip;
	boolean hasUnlocked = false;
	int nightTimer = 0;
	boolean stageFlag = false;
	boolean gameOver = false;
	Image[] bonusImages = new Image[5];
	int[][] bounceData;
	int animStep = 0;
	int animIndex = 1;
	int cycleCount = 0;
	/**
	 * Two frame sequences, of lengths 3 and 4. animIndex picks the sequence and animStep walks
	 * through it.
	 */
	int[][] animFrames = { { 0, 1, 2 }, { 0, 1, 2, 2 } };
	int comboIndex = 0;
	/**
	 * Each entry is a world x and y where a tall composite set of bonusImages and backdrop pieces
	 * is drawn.
	 */
	int[][] dropPoints = new int[][] { { 2800, 480 }, { 2180, 480 }, { 1700, 480 }, { 730, 480 } };
	/**
	 * Each row is { world x, world y, state, vertical offset }. State 0 lowers the roll piece and
	 * state 1 raises it. The offset is kept between 0 and 100.
	 */
	int[][] bushPositions = new int[][] { { 720, 514, 0, 0 }, { 2240, 514, 0, 0 } };

	int cameraX = 0, cameraY = 0, backgroundScrollY = 0, difficulty2 = 0, bossY = -200, bossState = 0, bossTimer2 = 0, tick = 0;

	/**
	 * Runs once per frame. Besides drawing, it advances the animation counters, the bush rolls,
	 * the unlock sequence and the player push-out, so calling it twice in one frame advances the
	 * game twice. Each isVisible call passes the right edge, left edge, bottom edge and top edge
	 * of a sprite in screen coordinates.
	 */
	public void drawScene(Graphics g2d) {
		// 绘制背景

		g2d.drawImage(backdropImages[0], 0, 0, 0);

		// backgroundScrollY is used as a horizontal offset here. The two copies sit 240 apart, so
		// a scroll of 100 puts them at -100 and 140.
		for (int bgIdx = 0; bgIdx < 2; bgIdx++) {
			if (isVisible(bgIdx * 240 - backgroundScrollY + backdropImages[1].getWidth(),
					bgIdx * 240 - backgroundScrollY, 340 - cameraY + backdropImages[1].getHeight(), 340 - cameraY)) {
				g2d.drawImage(backdropImages[1], bgIdx * 240 - backgroundScrollY, 340 - cameraY, 0);
			}
		}

		// Cycles through 0 to 8, which is nine values, and wraps back to 0 after 8.
		comboIndex++;
		if (comboIndex > 8) {
			comboIndex = 0;
		}

		animStep++;
		// Wraps at the length of the current sequence. After 11 wraps (cycleCount passes 10),
		// animIndex flips between 0 and 1.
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
		// 绘制树木
		for (int treeCounter = 0; treeCounter < 20; treeCounter++) {
			// Trees are spaced 220 apart. With cameraX at 500, tree 3 lands at screen x 160.
			if (isVisible(220 * treeCounter - cameraX + backdropImages[9].getWidth(), 220 * treeCounter - cameraX,
					480 - cameraY - 95 + backdropImages[9].getHeight(), 480 - cameraY - 95)) {
				g2d.drawImage(backdropImages[9], 220 * treeCounter - cameraX, 480 - cameraY - 95, 0);
			}
		}

		for (int platformCounter = 0; platformCounter < 11; platformCounter++) {
			if (isVisible(730 + platformCounter * 190 - cameraX + 200, 730 + platformCounter * 190 - cameraX,
					451 - cameraY - backdropImages[18].getHeight() + 160,
					451 - cameraY - backdropImages[18].getHeight())) {
				g2d.drawImage(backdropImages[18], 730 + platformCounter * 190 - cameraX,
						451 - cameraY - backdropImages[18].getHeight(), 0);
			}
		}

		for (int terrainCounter = 0; terrainCounter < 11; terrainCounter++) {
			if (isVisible(730 + terrainCounter * 190 - cameraX + 170 + 51,
					730 + terrainCounter * 190 - cameraX + 170,
					480 - cameraY - backdropImages[20].getHeight() + 293,
					480 - cameraY - backdropImages[20].getHeight()) && terrainCounter != 7) {
				g2d.drawImage(backdropImages[20], 730 + terrainCounter * 190 - cameraX + 170,
						480 - cameraY - backdropImages[20].getHeight(), 0);
			}
		}

		int[][] ghostPosition = { { 915, 250 }, { 1295, 350 }, { 1482, 250 }, { 1872, 350 }, { 2440, 220 },
				{ 2440, 320 }, { 2620, 220 }, { 2540, 320 }, { 2820, 290 } };
		for (int i = 0; i < ghostPosition.length; i++) {
			if (isVisible(ghostPosition[i][0] - cameraX + 33, ghostPosition[i][0] - cameraX, ghostPosition[i][1] - cameraY + 25,
					ghostPosition[i][1] - cameraY)) {
				g2d.drawImage(decorImages[3], ghostPosition[i][0] - cameraX, ghostPosition[i][1] - cameraY, 0);
			}
		}
		int[][] ghostPosition2 = { { 880, 240 }, { 1250, 340 }, { 2400, 210 }, { 2420, 310 }, { 2800, 280 } };
		for (int i = 0; i < ghostPosition2.length; i++) {
			if (isVisible(ghostPosition2[i][0] - cameraX + 67, ghostPosition2[i][0] - cameraX, ghostPosition2[i][1] - cameraY + 19,
					ghostPosition2[i][1] - cameraY)) {
				g2d.drawImage(decorImages[0], ghostPosition2[i][0] - cameraX, ghostPosition2[i][1] - cameraY, 0);
			}
		}
		int[][] ghostPosition3 = { { 2467, 211, 4 }, { 2867, 281, 4 }, { 2487, 311, 2 }, { 947, 241, 14 },
				{ 1317, 341, 14 } };
		for (int i = 0; i < ghostPosition3.length; i++) {
			for (int j = 0; j < ghostPosition3[i][2]; j++) {
				if (isVisible(ghostPosition3[i][0] - cameraX + j * 40 + 40, ghostPosition3[i][0] - cameraX + j * 40,
						ghostPosition3[i][1] - cameraY + 17, ghostPosition3[i][1] - cameraY)) {
					g2d.drawImage(decorImages[1], ghostPosition3[i][0] - cameraX + j * 40,
							ghostPosition3[i][1] - cameraY - 1, 0);
				}
			}
		}

		int[][] ghostPosition4 = { { 2627, 212 }, { 2567, 312 }, { 1507, 242 }, { 1877, 342 } };
		for (int i = 0; i < ghostPosition4.length; i++) {
			if (isVisible(ghostPosition4[i][0] - cameraX + 27, ghostPosition4[i][0] - cameraX, ghostPosition4[i][1] - cameraY + 16,
					ghostPosition4[i][1] - cameraY)) {
				g2d.drawImage(decorImages[2], ghostPosition4[i][0] - cameraX, ghostPosition4[i][1] - cameraY - 2, 0);
			}
		}

		int[][] ghostPosition5 = { { 1020, 243 }, { 2440, 313 }, { 2520, 213 } };
		for (int i = 0; i < ghostPosition5.length; i++) {
			if (isVisible(ghostPosition5[i][0] - cameraX + 38, ghostPosition5[i][0] - cameraX, ghostPosition5[i][1] - cameraY + 17,
					ghostPosition5[i][1] - cameraY)) {
				g2d.drawImage(decorImages[4], ghostPosition5[i][0] - cameraX, ghostPosition5[i][1] - cameraY, 0);
			}
		}

		int[][] ghostPosition6 = { { 1022, 418 }, { 2440, 408 }, { 2522, 293 } };
		for (int i = 0; i < ghostPosition6.length; i++) {
			if (isVisible(ghostPosition6[i][0] - cameraX + 38, ghostPosition6[i][0] - cameraX, ghostPosition6[i][1] - cameraY + 23,
					ghostPosition6[i][1] - cameraY)) {
				g2d.drawImage(decorImages[6], ghostPosition6[i][0] - cameraX, ghostPosition6[i][1] - cameraY, 0);
			}
		}

		int[][] ghostPosition7 = { { 2445, 330, 2 }, { 2525, 223, 2 }, { 1025, 260, 4 } };
		for (int i = 0; i < ghostPosition7.length; i++) {
			for (int j = 0; j < ghostPosition7[i][2]; j++) {
				if (isVisible(ghostPosition7[i][0] - cameraX + 37, ghostPosition7[i][0] - cameraX,
						j * 40 + ghostPosition7[i][1] - cameraY + 40, j * 40 + ghostPosition7[i][1] - cameraY)) {
					g2d.drawImage(decorImages[5], ghostPosition7[i][0] - cameraX,
							j * 40 + ghostPosition7[i][1] - cameraY, 0);
				}
			}
		}

		for (int barrelCounter = 0; barrelCounter < bushPositions.length; barrelCounter++) {
			if (isVisible(bushPositions[barrelCounter][0] - cameraX + 37,
					bushPositions[barrelCounter][0] - cameraX,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight() + 261,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight())) {
				g2d.drawImage(barrelImage, bushPositions[barrelCounter][0] - cameraX,
						bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight(), 0);
			}
			if (isVisible(bushPositions[barrelCounter][0] - cameraX + 20 + 59,
					bushPositions[barrelCounter][0] - cameraX + 20,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight() - 12 + 54,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight() - 12)) {
				g2d.drawImage(barrelLabel, bushPositions[barrelCounter][0] - cameraX + 20,
						bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight() - 12, 0);
			}
		}

		for (int grassCounter = 0; grassCounter < 35; grassCounter++) {
			// Each step of 142 draws the grass image twice, 71 apart. The visibility test only
			// checks the first copy's span of 142.
			if (isVisible(grassCounter * 142 - cameraX + 142, grassCounter * 142 - cameraX, 480 - cameraY,
					480 - cameraY - 49)) {
				g2d.drawImage(backdropImages[6], grassCounter * 142 - cameraX, 480 - cameraY - 49, 0);
				g2d.drawImage(backdropImages[6], grassCounter * 142 + 71 - cameraX, 480 - cameraY - 49, 0);
			}
		}
		if (isVisible(2650 - cameraX + 75, 2650 - cameraX, 441 - cameraY + 19, 441 - cameraY)) {
			g2d.drawImage(backdropImages[10], 2650 - cameraX, 441 - cameraY, 0);
		}

		for (int barrelCounter = 0; barrelCounter < bushPositions.length; barrelCounter++) {
			if (isVisible(bushPositions[barrelCounter][0] - cameraX + 24 + 51,
					bushPositions[barrelCounter][0] - cameraX + 24,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight()
							+ bushPositions[barrelCounter][3] + 99,
					bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight()
							+ bushPositions[barrelCounter][3])) {
				// The roll piece moves, and its state is updated, only while it is visible. A roll
				// off screen stays frozen at its last offset.
				g2d.drawImage(barrelRoll, bushPositions[barrelCounter][0] - cameraX + 24,
						bushPositions[barrelCounter][1] - cameraY - barrelImage.getHeight()
								+ bushPositions[barrelCounter][3],
						0);
				// Only a 0 to 1 transition exists here, so once a roll switches to rising it stays
				// in state 1.
				if (bushPositions[barrelCounter][2] == 0) {
					bushPositions[barrelCounter][3] = bushPositions[barrelCounter][3] - 20;
					// Falls 20 per frame, so it takes at most five frames from 100 to 0. Reaching
					// 0 records 0 in bounceData column 5. bounceData therefore needs at least as
					// many rows as bushPositions, each with at least six columns.
					if (bushPositions[barrelCounter][3] < 0) {
						bushPositions[barrelCounter][3] = 0;
						bounceData[barrelCounter][5] = 0;
					}
					// With difficulty2 at 0, the roll starts rising once its right edge (x + 24 +
					// 51) is more than 30 left of the player. At other difficulties it starts once
					// its left edge minus 30 is right of the player's right side (playerX2 + 20),
					// and only while cameraY is at most 160.
					if (difficulty2 == 0) {
						if (bushPositions[barrelCounter][0] - cameraX + 24 + 51 < playerX2 - 30) {
							bushPositions[barrelCounter][2] = 1;
						}
					} else if (bushPositions[barrelCounter][0] - cameraX - 30 > playerX2 + 20 && cameraY <= 160) {
						bushPositions[barrelCounter][2] = 1;

					}
				} else {
					bushPositions[barrelCounter][3] = bushPositions[barrelCounter][3] + 20;
					// Rises 20 per frame and clamps at 100, then records 1 in bounceData column 5.
					if (bushPositions[barrelCounter][3] > 100) {
						bushPositions[barrelCounter][3] = 100;
						bounceData[barrelCounter][5] = 1;
					}
				}
			}
		}

		// This is a 38 by 7 grid of 80 pixel ground tiles, covering world x 0 to 3040 and world y
		// 480 to 1040.
		for (int groundCounter = 0; groundCounter < 38; groundCounter++) {
			for (int groundLayer = 0; groundLayer < 7; groundLayer++) {
				if (isVisible(groundCounter * 80 - cameraX + 80, groundCounter * 80 - cameraX,
						480 + groundLayer * 80 - cameraY + 80, 480 + groundLayer * 80 - cameraY)) {
					g2d.drawImage(backdropImages[11], groundCounter * 80 - cameraX,
							480 + groundLayer * 80 - cameraY, 0);
				}
			}
		}

		int[][] squarePos = { { 330, 650, 2 }, { 1600, 838, 2 }, { 1230, 838, 2 }, { 2850, 700, 5 }, { 490, 740, 5 },
				{ 1080, 600, 8 } };
		for (int i = 0; i < squarePos.length; i++) {
			for (int j = 0; j < squarePos[i][2]; j++) {
				if (isVisible(squarePos[i][0] - cameraX + 34, squarePos[i][0] - cameraX,
						squarePos[i][1] - cameraY + j * 47 + 47, squarePos[i][1] - cameraY + j * 47)) {
					g2d.drawImage(backdropImages[29], squarePos[i][0] - cameraX,
							squarePos[i][1] - cameraY + j * 47, 0);
				}
			}
		}

		int[][] bigFence1 = { { 2750, 680 }, { 2170, 720 }, { 1270, 600 }, { 1200, 700 }, { 660, 620 } };
		int[][] bigFence2 = { { 2821, 678 }, { 2241, 718 }, { 1950, 620 }, { 1341, 598 }, { 1421, 598 },
				{ 1501, 598 }, { 1581, 598 }, { 1661, 598 }, { 1741, 598 }, { 980, 598 }, { 731, 618 } };
		int[][] bigFence3 = { { 2901, 678 }, { 2321, 718 }, { 2030, 620 }, { 1821, 598 }, { 1060, 598 }, { 811, 618 } };
		int[][] bigFence4 = { { 2090, 620 }, { 1120, 598 }, { 1271, 700 } };

		// These extra fence pieces exist only when difficulty2 is 1.
		if (difficulty2 == 1) {
			if (isVisible(2420 - cameraX + 80, 2420 - cameraX, 678 - cameraY + 36, 678 - cameraY)) {
				g2d.drawImage(backdropImages[23], 2420 - cameraX, 678 - cameraY, 0);
			}
			if (isVisible(2420 - cameraX + 160, 2420 - cameraX, 678 - cameraY + 36, 678 - cameraY)) {
				g2d.drawImage(backdropImages[23], 2500 - cameraX, 678 - cameraY, 0);
			}
			if (isVisible(2420 - cameraX + 240, 2420 - cameraX, 678 - cameraY + 36, 678 - cameraY)) {
				g2d.drawImage(backdropImages[25], 2580 - cameraX, 678 - cameraY, 0);
			}

		}

		for (int i = 0; i < bigFence1.length; i++) {
			if (isVisible(bigFence1[i][0] - cameraX + 71, bigFence1[i][0] - cameraX, bigFence1[i][1] - cameraY + 31,
					bigFence1[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[22], bigFence1[i][0] - cameraX, bigFence1[i][1] - cameraY, 0);
			}
		}

		for (int i = 0; i < bigFence2.length; i++) {
			if (isVisible(bigFence2[i][0] - cameraX + 80, bigFence2[i][0] - cameraX, bigFence2[i][1] - cameraY + 36,
					bigFence2[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[23], bigFence2[i][0] - cameraX, bigFence2[i][1] - cameraY, 0);
			}
		}

		for (int i = 0; i < bigFence3.length; i++) {
			if (isVisible(bigFence3[i][0] - cameraX + 60, bigFence3[i][0] - cameraX, bigFence3[i][1] - cameraY + 32,
					bigFence3[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[24], bigFence3[i][0] - cameraX, bigFence3[i][1] - cameraY, 0);
			}
		}
		for (int i = 0; i < bigFence4.length; i++) {
			if (isVisible(bigFence4[i][0] - cameraX + 81, bigFence4[i][0] - cameraX, bigFence4[i][1] - cameraY + 29,
					bigFence4[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[25], bigFence4[i][0] - cameraX, bigFence4[i][1] - cameraY, 0);
			}
		}

		// Draws the player with a different renderer for each difficulty. It sits before the crate
		// and alert images, so those images cover the player.
		if (hasUnlocked) {
			if (difficulty2 == 0) {
				bossRenderer.draw(g2d, bodyImage2, backdrop2, playerX2 - cameraDx, playerY - jumpOffset - cameraDy,
						animState, actionFrame, 0);

			} else {
				altCharacter.draw(g2d, altBodyImage, altHeadImage, playerX2 - cameraDx, playerY - jumpOffset - cameraDy,
						animState, actionFrame, 0);
			}
		}

		// The trigger zone is world x 2592 to 2794 (2550 + 42, width 202) and the band 48 to 200
		// below world y 700. The player is treated as 40 wide (±20) around playerX2. Nothing in
		// drawScene clears hasUnlocked again, so once set it stays set.
		if (2550 - cameraX + 42 < playerX2 + 20 && 2550 - cameraX + 42 + 202 > playerX2 - 20
				&& 700 - cameraY + 48 < playerY && 700 - cameraY + 200 > playerY) {
			if (!hasUnlocked) {
				hasUnlocked = true;
			}
		}

		if (hasUnlocked) {
			// Grows 10 per frame and clamps at 55 on the sixth frame, after 10, 20, 30, 40 and 50.
			// At that frame gameOver is set once and the boss fields are reset.
			nightTimer += 10;
			if (nightTimer > 55) {
				nightTimer = 55;
				if (!gameOver) {
					gameOver = true;
					bossY = -200;
					bossState = 0;
					bossTimer2 = 0;
				}
			}

			// While the timer runs, the player slides 10 per frame toward the zone centre at 2550
			// - cameraX + 143, which is 42 + 101, half of 202. It clamps at the centre so it never
			// overshoots.
			if (nightTimer != 55) {
				if (playerX2 < 2550 - cameraX + 42 + 101) {
					playerX2 += 10;
					if (playerX2 > 2550 - cameraX + 42 + 101) {
						playerX2 = 2550 - cameraX + 42 + 101;
					}
				}
				if (playerX2 > 2550 - cameraX + 42 + 101) {
					playerX2 -= 10;
					if (playerX2 < 2550 - cameraX + 42 + 101) {
						playerX2 = 2550 - cameraX + 42 + 101;
					}
				}

			}

			// Scrolls the camera down 10 per frame until playerY equals the landing height of 150
			// below the zone top. Raising cameraY moves that height up the screen, and the player
			// snaps to it once it falls inside the band.
			if (playerY != 700 - cameraY + 150) {
				cameraY += 10;
				if (2550 - cameraX + 42 < playerX2 + 20 && 2550 - cameraX + 42 + 202 > playerX2 - 20
						&& 700 - cameraY + 150 < playerY && 700 - cameraY + 200 > playerY) {
					playerY = 700 - cameraY + 150;

				}
			}
		}

		// Pushes the player out of the 42 wide block at world x 2550, to the side nearer its
		// midpoint (+21). The ±20 margins match the player width used in the trigger test.
		if (2550 - cameraX < playerX2 + 20 && 2550 - cameraX + 42 > playerX2 - 20 && 700 - cameraY < playerY
				&& 700 - cameraY + 200 > playerY) {
			if (2550 - cameraX + 21 > playerX2) {
				playerX2 = 2550 - cameraX - 20;

			} else {
				playerX2 = 2550 - cameraX + 42 + 20;

			}

		}

		// Does the same for the block spanning 2801 to 2843 at world x 2700, with its midpoint at
		// +122.
		if (2700 - cameraX + 101 < playerX2 + 20 && 2700 - cameraX + 143 > playerX2 - 20 && 725 - cameraY < playerY
				&& 725 - cameraY + 175 > playerY) {
			if (2700 - cameraX + 122 > playerX2) {
				playerX2 = 2700 - cameraX + 101 - 20;

			} else {
				playerX2 = 2700 - cameraX + 143 + 20;

			}

		}

		// nightTimer shifts these sprites sideways, up to 55 pixels, as the unlock plays. The
		// alert and the left fence piece move left and the crate and the right piece move right,
		// so the pair opens apart.
		if (isVisible(2700 - cameraX - nightTimer + 143, 2700 - cameraX - nightTimer, 725 - cameraY + 221,
				725 - cameraY)) {
			g2d.drawImage(alertImage, 2700 - cameraX - nightTimer, 725 - cameraY, 0);
		}

		if (isVisible(2550 - cameraX - nightTimer + 143, 2550 - cameraX - nightTimer, 700 - cameraY + 221,
				700 - cameraY)) {
			g2d.drawImage(crateImage, 2550 - cameraX + nightTimer, 700 - cameraY, 0);
		}

		for (int i = 0; i < dropPoints.length; i++) {
			if (isVisible(dropPoints[i][0] - cameraX + 407, dropPoints[i][0] - cameraX, dropPoints[i][1] - cameraY + 480,
					dropPoints[i][1] - cameraY)) {
				// Fills a black 150 by 177 backing rectangle before the bonus pieces are drawn
				// over it.
				g2d.setColor(0);
				g2d.fillRect(dropPoints[i][0] - cameraX + 137, dropPoints[i][1] - cameraY, 150, 177);
				g2d.drawImage(bonusImages[0], dropPoints[i][0] - cameraX + 85, dropPoints[i][1] - cameraY, 0);
				g2d.drawImage(bonusImages[1], dropPoints[i][0] - cameraX + 276, dropPoints[i][1] - cameraY, 0);
				g2d.drawImage(bonusImages[2], dropPoints[i][0] - cameraX + 121, dropPoints[i][1] - cameraY + 177, 0);
				g2d.drawImage(bonusImages[3], dropPoints[i][0] - cameraX + 66, dropPoints[i][1] - cameraY + 397, 0);
				g2d.drawImage(bonusImages[4], dropPoints[i][0] - cameraX + 291, dropPoints[i][1] - cameraY + 434, 0);

			}

			if (isVisible(dropPoints[i][0] - cameraX - 30 + 165, dropPoints[i][0] - cameraX - 30,
					dropPoints[i][1] - cameraY + 139, dropPoints[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[17], dropPoints[i][0] - cameraX - 30, dropPoints[i][1] - cameraY, 0);
			}

			if (isVisible(dropPoints[i][0] - cameraX + 104 + 115, dropPoints[i][0] - cameraX + 104,
					dropPoints[i][1] - cameraY + 320 + 148, dropPoints[i][1] - cameraY + 320)) {
				g2d.drawImage(backdropImages[16], dropPoints[i][0] - cameraX + 104, dropPoints[i][1] - cameraY + 320, 0);
			}
		}

		// This is a 50 tile strip of 60 pixel leaves at world y 906, reaching x 3000.
		for (int leafRow = 0; leafRow < 50; leafRow++) {
			if (isVisible(leafRow * 60 - cameraX + 60, leafRow * 60 - cameraX, 906 - cameraY + 54, 906 - cameraY)) {
				g2d.drawImage(backdropImages[12], leafRow * 60 - cameraX, 906 - cameraY, 0);
			}
		}

		if (isVisible(2530 - cameraX + nightTimer + 97, 2530 - cameraX + nightTimer, 867 - cameraY + 66,
				867 - cameraY)) {
			g2d.drawImage(jiaImage, 2530 - cameraX + nightTimer, 867 - cameraY, 0);
		}

		if (isVisible(2767 - cameraX - nightTimer + 97, 2767 - cameraX - nightTimer, 867 - cameraY + 66,
				867 - cameraY)) {
			g2d.drawImage(jiaImageFlip, 2767 - cameraX - nightTimer, 867 - cameraY, 0);
		}

		// These six fence segments, 80 apart, start at world x 0, so the left end of the level is
		// fenced.
		int[][] squarePos2 = { { 0, 720 }, { 80, 720 }, { 160, 720 }, { 240, 720 }, { 320, 720 }, { 400, 720 } };

		for (int i = 0; i < squarePos2.length; i++) {
			if (isVisible(squarePos2[i][0] - cameraX + 80, squarePos2[i][0] - cameraX, squarePos2[i][1] - cameraY + 36,
					squarePos2[i][1] - cameraY)) {
				g2d.drawImage(backdropImages[23], squarePos2[i][0] - cameraX, squarePos2[i][1] - cameraY, 0);
			}
		}

		if (isVisible(480 - cameraX + 60, 480 - cameraX, 720 - cameraY + 32, 720 - cameraY)) {
			g2d.drawImage(backdropImages[24], 480 - cameraX, 720 - cameraY, 0);
		}

		if (isVisible(510 - cameraX + 81, 510 - cameraX, 720 - cameraY + 29, 720 - cameraY)) {
			g2d.drawImage(backdropImages[25], 510 - cameraX, 720 - cameraY, 0);
		}

		if (isVisible(510 - cameraX + 54, 510 - cameraX, 630 - cameraY + 97, 630 - cameraY)) {
			g2d.drawImage(backdropImages[28], 510 - cameraX, 630 - cameraY, 0);
		}

		if (isVisible(1150 - cameraX + 50, 1150 - cameraX, 835 - cameraY + 97, 835 - cameraY)) {
			g2d.drawImage(backdropImages[27], 1150 - cameraX, 835 - cameraY, 0);
		}

		if (isVisible(1520 - cameraX + 54, 1520 - cameraX, 835 - cameraY + 97, 835 - cameraY)) {
			g2d.drawImage(backdropImages[28], 1520 - cameraX, 835 - cameraY, 0);
		}

		if (isVisible(1130 - cameraX + 71, 1130 - cameraX, 815 - cameraY + 31, 815 - cameraY)) {
			g2d.drawImage(backdropImages[22], 1130 - cameraX, 815 - cameraY, 0);
		}

		if (isVisible(1130 - cameraX + 71 + 80, 1130 - cameraX + 71, 813 - cameraY + 36, 813 - cameraY)) {
			g2d.drawImage(backdropImages[23], 1130 - cameraX + 71, 815 - cameraY - 2, 0);
		}

		if (isVisible(1130 - cameraX + 71 + 80 + 60, 1130 - cameraX + 71 + 80, 815 - cameraY - 2 + 32,
				815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[24], 1130 - cameraX + 71 + 80, 815 - cameraY - 2, 0);
		}

		if (isVisible(1130 - cameraX + 71 + 80 + 30 + 81, 1130 - cameraX + 71 + 80 + 30, 815 - cameraY - 2 + 29,
				815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[25], 1130 - cameraX + 71 + 80 + 30, 815 - cameraY - 2, 0);
		}

		if (isVisible(1460 - cameraX + 71, 1460 - cameraX, 815 - cameraY - 2 + 31, 815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[22], 1460 - cameraX, 815 - cameraY - 2, 0);
		}

		if (isVisible(1460 - cameraX + 71 + 60, 1460 - cameraX + 71, 815 - cameraY - 2 + 32, 815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[24], 1460 - cameraX + 71, 815 - cameraY - 2, 0);
		}

		if (isVisible(1460 - cameraX + 71 + 30 + 81, 1460 - cameraX + 71 + 30, 815 - cameraY - 2 + 29,
				815 - cameraY - 2)) {
			g2d.drawImage(backdropImages[25], 1460 - cameraX + 71 + 30, 815 - cameraY - 2, 0);
		}

		if (isVisible(0 - cameraX + 80, 0 - cameraX, 620 - cameraY + 36, 620 - cameraY)) {
			g2d.drawImage(backdropImages[23], 0 - cameraX, 620 - cameraY, 0);
		}

		if (isVisible(0 - cameraX + 80 + 60, 0 - cameraX + 80, 620 - cameraY + 32, 620 - cameraY)) {
			g2d.drawImage(backdropImages[24], 0 - cameraX + 80, 620 - cameraY, 0);
		}

		if (isVisible(0 - cameraX + 80 + 60 + 81, 0 - cameraX + 80 + 60, 620 - cameraY + 29, 620 - cameraY)) {
			g2d.drawImage(backdropImages[25], 0 - cameraX + 80 + 60, 620 - cameraY, 0);
		}

		if (isVisible(320 - cameraX + 71, 320 - cameraX, 620 - cameraY + 31, 620 - cameraY)) {
			g2d.drawImage(backdropImages[22], 320 - cameraX, 620 - cameraY, 0);
		}

		if (isVisible(320 - cameraX + 71 + 80, 320 - cameraX + 71, 620 - cameraY + 36, 620 - cameraY)) {
			g2d.drawImage(backdropImages[23], 320 - cameraX + 71, 620 - cameraY, 0);
		}

		if (isVisible(320 - cameraX + 71 + 80 + 60, 320 - cameraX + 71 + 80, 620 - cameraY + 32, 620 - cameraY)) {
			g2d.drawImage(backdropImages[24], 320 - cameraX + 71 + 80, 620 - cameraY, 0);
		}

		if (isVisible(320 - cameraX + 71 + 80 + 30 + 81, 320 - cameraX + 71 + 80 + 30, 620 - cameraY + 29,
				620 - cameraY)) {
			g2d.drawImage(backdropImages[25], 320 - cameraX + 71 + 80 + 30, 620 - cameraY, 0);
		}
	}

}
