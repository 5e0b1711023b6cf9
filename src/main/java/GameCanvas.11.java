import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws one map screen in world coordinates. Each object is shifted by the camera and culled
 * before drawing. Later draws paint over earlier ones, so statement order is the layering order.
 */
public class GameCanvas extends Canvas {

	int screenWidth = 240;
	int screenHeight = 320;
	Image[] sprites = new Image[40];
	Image effectImage;
	Image badgeImage;
	Image[] bossFrames = new Image[3];
	Image[] bodyImages = new Image[4];
	int cameraMode = 0;
	Image[] digitImages = new Image[9];
	int mode = 0;
	
	/**
	 * Rows are {x, y, state, animation frame, difficulty}. A row is drawn only when column 4
	 * equals difficulty2. State 1 shows a static pair. Any other state plays a 16-step animation
	 * that stops on step 15.
	 */
	int[][] bouncePads = { { 1242, 367, 1, 0, 0 }, { 1908, 367, 1, 0, 0 }, { 2638, 81, 1, 0, 0 }, { 1882, 1117, 1, 0, 1 },{ 2566, 580, 1, 0, 1 } };
	/**
	 * Row i is read alongside bouncePads row i, and row 95 is read directly further down, so this
	 * needs at least 96 rows with at least 6 columns each.
	 */
	int[][] bounceData;
	int cameraX, cameraY;

	int bgOffsetX;
	int difficulty2 = 0;

	int horizonY = 300;
	int tick = 0;

	/**
	 * Calls to isVisible pass the object's right edge, left edge, bottom edge and top edge in
	 * screen coordinates, in that order.
	 */
	public void drawScene2(Graphics g) {
		int i, j;
		
		if (isVisible(250,0,480 - cameraY, 0 - cameraY)) {
			g.drawImage(sprites[9], 0, 0, 0);
		}


		// These two copies sit 240 apart and both shift by bgOffsetX, so this strip scrolls
		// separately from the camera. Its top is placed so the image bottom rests 38 above world y
		// 480.
		if (isVisible(0 - bgOffsetX + 240, 0 - bgOffsetX, 374 - cameraY + 48,
				374 - cameraY)) {
			g.drawImage(sprites[11], 0 - bgOffsetX, 480
					- sprites[11].getHeight() - 38 - cameraY, 0);
		}
		if (isVisible(240 - bgOffsetX + 240, 240 - bgOffsetX, 374 - cameraY + 48,
				374 - cameraY)) {
			g.drawImage(sprites[11], 240 - bgOffsetX, 480
					- sprites[11].getHeight() - 38 - cameraY, 0);
		}

		if (mode == 0) {
		}

		// Five tiles, each 120 wide, cover world x 0 to 600. Each bottom edge sits on world y 480.
		for (i = 0; i < 5; i++) {
			if (isVisible(i * 120 - this.cameraX + 120, i * 120
					- this.cameraX, 480 - this.cameraY, 480
					- this.cameraY - 59)) {
				g.drawImage(sprites[12], i * 120 - this.cameraX, 480
						- this.cameraY - sprites[12].getHeight(), 0);
			}
		}

		for (i = 0; i < 35; i++) {
			if (isVisible(520 - this.cameraX + i * 228 + 228, 520  - this.cameraX + i * 228, 0  - this.cameraY + 266, 0 - this.cameraY)) {
				g.drawImage(sprites[0], 520  - this.cameraX + i * 228, 0 - this.cameraY, 0); //Địa hình nền 0
			}
		}
		for (i = 0; i < 17; i++) {
			if (isVisible(540 - this.cameraX + i * 265 + 265, 540 - this.cameraX + i * 265, 114 - this.cameraY + 270, 114 - this.cameraY)) {
				g.drawImage(sprites[1], 540 - this.cameraX + i * 265, 114- this.cameraY, 0); //Địa hình nền 1
			}
		}

		// Four rows at y 480, 540, 600 and 660 are stacked 60 apart, but each test assumes a
		// height of 120, so neighbouring rows overlap.
		for (i = 0; i < 50; i++) {
			if (isVisible(740 - this.cameraX + i * 80 + 80, 740 - this.cameraX + i* 80, (480 - this.cameraY +120), 480 - this.cameraY)) {
				g.drawImage(sprites[2], 740- this.cameraX + i * 80, 480 - this.cameraY, 0); //Địa hình nền 2
			}
			if (isVisible(740 - this.cameraX + i * 80 + 80, 740 - this.cameraX + i* 80, (540 - this.cameraY +120), 540 - this.cameraY)) {
				g.drawImage(sprites[2], 740- this.cameraX + i * 80, 540 - this.cameraY, 0); //Địa hình nền 2
			}
			if (isVisible(740 - this.cameraX + i * 80 + 80, 740 - this.cameraX + i* 80, (600 - this.cameraY +120), 600 - this.cameraY)) {
				g.drawImage(sprites[2], 740- this.cameraX + i * 80, 600 - this.cameraY, 0); //Địa hình nền 2
			}
			if (isVisible(740 - this.cameraX + i * 80 + 80, 740 - this.cameraX + i* 80, (660 - this.cameraY +120), 660 - this.cameraY)) {
				g.drawImage(sprites[2], 740- this.cameraX + i * 80, 660 - this.cameraY, 0); //Địa hình nền 2
			}
			
		}
		
		for (i = 0; i < 17; i++) {
			if (isVisible(740 - this.cameraX + i * 265 + 265, 740 - this.cameraX + i * 265, 594 - this.cameraY + 270, 594 - this.cameraY)) {
				g.drawImage(sprites[1], 740 - this.cameraX + i * 265, 594- this.cameraY, 0); //Địa hình nền 1
			}
		}
		
		for (i = 0; i < 5; i++) {
			if (isVisible(1297 - this.cameraX + i * 265 + 265, 1297 - this.cameraX + i * 265, 1074 - this.cameraY + 270, 1074 - this.cameraY)) {
				g.drawImage(sprites[1], 1297 - this.cameraX + i * 265, 1074- this.cameraY, 0); //Địa hình nền 1
			}
		}
		for (i = 0; i < 25; i++) {
			if (isVisible(740 - this.cameraX + i * 160 + 160, 740 - this.cameraX + i* 160, 960 - this.cameraY, 840 - this.cameraY)) {
				g.drawImage(sprites[3], 740- this.cameraX + i * 160, 
						960 - sprites[3].getHeight() - this.cameraY, 0); //Địa hình nền 3
			}
		}
		for (i = 0; i < 10; i++) {
			if (isVisible(1297 - this.cameraX + i * 160 + 160, 1297 - this.cameraX + i* 160, 1440 - this.cameraY, 1320 - this.cameraY)) {
				g.drawImage(sprites[3], 1297- this.cameraX + i * 160, 
						1440 - sprites[3].getHeight() - this.cameraY, 0); //Địa hình nền 3
			}
		}
		
		// This is a 19 x 5 grid starting at (1297, 960), with cells 80 apart across and 60 apart
		// down.
		for (i = 0; i < 19; i++) {
			for(j = 0; j < 5; j++) {
				if (isVisible(1297 - this.cameraX + i * 80 + 80, 1297 - this.cameraX + i* 80, (60   * j + 960  ) - this.cameraY + 120, (60   * j + 960  )- this.cameraY)) {
					g.drawImage(sprites[2], 1297- this.cameraX + i * 80, (60   * j  + 960 ) - this.cameraY, 0); //Địa hình nền 2
				}
		
			}
			
		}
		for (i = 0; i < 25; i++) {
			if (isVisible(555  - this.cameraX + i * 160 + 160, 555  - this.cameraX + i* 160, 480 - this.cameraY, 360 - this.cameraY)) {
				g.drawImage(sprites[3], 555 - this.cameraX + i * 160, 
						480 - sprites[3].getHeight() - this.cameraY, 0); //Địa hình nền 3
			}
		}
		/** Bắt đầu vẽ danh sách các vật thể trên bản đồ */
		if (mode == 0) {
			// The test covers both copies: the width plus the 25 px gap to the second copy at 551.
			if (isVisible(526 - this.cameraX + sprites[33].getWidth() + 25, 526 - this.cameraX, 372 - this.cameraY + sprites[33].getHeight(), 372 - this.cameraY)) {
				g.drawImage(sprites[33], 551 - this.cameraX, 372 - this.cameraY, 0);
				g.drawImage(sprites[33], 526 - this.cameraX, 372 - this.cameraY, 0);
			
			}
			// This test uses sprites[33] bounds at y 303, but it draws sprites[29] at y 272. The
			// culling box and the drawn image differ.
			if (isVisible(526 - this.cameraX + sprites[33].getWidth() + 25, 526 - this.cameraX, 303 - this.cameraY + sprites[33].getHeight(), 303 - this.cameraY)) {
				g.drawImage(sprites[29], 552 - this.cameraX, 272 - this.cameraY, 0);
				g.drawImage(sprites[29], 527 - this.cameraX, 272 - this.cameraY, 0);
			}
			if (isVisible(488 - this.cameraX + 206, 488 - this.cameraX, 28 - this.cameraY + 274, 28 - this.cameraY)) {
				g.drawImage(sprites[23], 488 - this.cameraX, 28 - this.cameraY, 0);
			}
			
			if (isVisible(367 - this.cameraX + 167, 367 - this.cameraX, 280 - this.cameraY + 173, 280 - this.cameraY)) {
				g.drawImage(sprites[4], 367 - this.cameraX, 279- this.cameraY, 0);
			}
		}

		if (isVisible(560 - this.cameraX + sprites[25].getWidth(), 560 - this.cameraX, 247 - this.cameraY + sprites[25].getHeight(), 247 - this.cameraY)) {
			g.drawImage(sprites[25], 560 - this.cameraX, 247 - this.cameraY, 0);
		}

		int mumap_1[][] = { { 710, 225 }, { 2804, 141 },
				{ 2810, 628 }, { 2134, 1166 }, { 1498, 658 }};
		
		for (i = 0; i < 5; i++) {
			if (isVisible(mumap_1[i][0] - this.cameraX
					+ sprites[27].getWidth(), mumap_1[i][0]
					- this.cameraX, mumap_1[i][1] - this.cameraY
					+ sprites[27].getHeight(), mumap_1[i][1]
					- this.cameraY)) {
				g.drawImage(sprites[27], mumap_1[i][0] - this.cameraX,
						mumap_1[i][1] - this.cameraY, 0);
			}
		}

		// Rows are {x, y, count, hidden difficulty}. Each row draws "count" copies spaced 100
		// apart going down. For example, {2638, -50, 5, 2} draws at y -50, 50, 150, 250 and 350,
		// unless difficulty2 is 2.
		int mumap_2[][] = { { 2638, -50, 5, 2 }, { 2566, 480, 4, 2 },
				{ 1928, 480, 4, 2 }, { 1268, 480, 4, 2 },{ 2635, 960, 4, 2 },
				{ 1886, 960, 4, 2 }, { 1290, 960, 4, 2 },{ 1234, 0, 3, 2 },
				{ 1902, 0, 3, 1 }, { 1902, 0, 4, 0 } };
		for (i = 0; i < mumap_2.length; i++) {
			for (j = 0; j < mumap_2[i][2]; j++) {
				if (isVisible(mumap_2[i][0] - this.cameraX
						+ sprites[29].getWidth(), mumap_2[i][0]
						- this.cameraX, mumap_2[i][1] + (j * 100)
						- this.cameraY + sprites[29].getHeight(),
						mumap_2[i][1] + (j * 100) - this.cameraY)) {
					// In this table and the ones below, the last column names the difficulty that
					// hides the object. In bouncePads it names the only difficulty that shows it.
					if (difficulty2 != mumap_2[i][3]) {
						g.drawImage(sprites[29], mumap_2[i][0] - this.cameraX,
								mumap_2[i][1] + (j * 100) - this.cameraY, 0);
					}
				}
			}
		}
		
		if (isVisible(1234 - this.cameraX + 56,
				1234 - this.cameraX, 300 - this.cameraY + 60,
				300 - this.cameraY)) {
			// The clip limits the image to its top-left 56 x 60 area. It must be reset to the full
			// screen afterwards, or every later draw would be cut to this box.
			g.setClip(1234 - this.cameraX, 300 - this.cameraY, 56, 60);
			g.drawImage(sprites[29], 1234 - this.cameraX, 300
					- this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}

		if (isVisible(1902 - this.cameraX + 56,
				1902 - this.cameraX, 300 - this.cameraY + 60,
				300 - this.cameraY)) {
			g.setClip(1902 - this.cameraX, 300 - this.cameraY, 56, 60);
			g.drawImage(sprites[29], 1902 - this.cameraX, 300
					- this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}
		int mumap_3[][] = { 
				{ 2634, 369, 2 }
				, { 2566, 850, 2 },
				{ 1928, 850, 2 }, { 1268, 850, 2 },{ 2635, 1330, 2 },
				{ 1886, 1330, 2 }, { 1290, 1330, 2 }, {1902, 369, 0} };
		for (i = 0; i < mumap_3.length; i++) {
			if (isVisible(mumap_3[i][0] - this.cameraX
					+ sprites[33].getWidth(), mumap_3[i][0]
					- this.cameraX, mumap_3[i][1] - this.cameraY
					+ sprites[33].getHeight(), mumap_3[i][1]
					- this.cameraY)) {
				if (difficulty2 != mumap_3[i][2]) {
					g.drawImage(sprites[33], mumap_3[i][0] - this.cameraX,
							mumap_3[i][1] - this.cameraY, 0);
				}
			}
			
		}

		//{x, y, difficulty}
		int mumap_4[][] = { { 1242, 348, 2}, { 1910, 348, 1 }, { 1910, 73, 0 }, 
							{ 2648, 73, 2}, { 1274, 597, 2 },{ 1886, 1121, 2},
							{ 2573, 572, 2 } };
		for (i = 0; i < mumap_4.length; i++) {
			if (isVisible(mumap_4[i][0] - this.cameraX
					+ sprites[30].getWidth(), mumap_4[i][0]
					- this.cameraX, mumap_4[i][1] - this.cameraY
					+ sprites[30].getHeight(), mumap_4[i][1]
					- this.cameraY)) {
				if (difficulty2 != mumap_4[i][2]) {
					g.drawImage(sprites[30], mumap_4[i][0] - this.cameraX,
							mumap_4[i][1] - this.cameraY, 0);
				}
			}

		}
		
		// This shows only image columns 57 to 126 of sprites[30]. The image is drawn 57 px left of
		// the clip window, which starts 147 px right of the anchor and is 70 px wide.
		if (isVisible(1274 - this.cameraX + 147 + 70,
				1274 - this.cameraX + 147, 597 - this.cameraY + 91,
				597 - this.cameraY)) {
			g.setClip(1274 - this.cameraX + 147, 597 - this.cameraY, 70, 91);
			g.drawImage(sprites[30], 1274 - this.cameraX + 147 - 57,
					597 - this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}

		// Same slice technique as above, but with a 90 px window, so image columns 57 to 146 show.
		if (isVisible(1886 - this.cameraX + 147 + 90,
				1886 - this.cameraX + 147, 1121 - this.cameraY + 91,
				1121 - this.cameraY)) {
			g.setClip(1886 - this.cameraX + 147, 1121 - this.cameraY, 90, 91);
			g.drawImage(sprites[30], 1886 - this.cameraX + 147 - 57,
					1121 - this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}
		if (isVisible(2573 - this.cameraX + 147 + 90,
				2573 - this.cameraX + 147, 572 - this.cameraY + 91,
				572 - this.cameraY)) {
			g.setClip(2573 - this.cameraX + 147, 572 - this.cameraY, 90, 91);
			g.drawImage(sprites[30], 2573 - this.cameraX + 147 - 57,
					572 - this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}

		// The first 145 px of sprites[31] and a second 104 px slice are joined into one longer
		// bar. The slice is drawn 74 px left of its window, so image columns 74 to 177 continue
		// the bar from x + 145.
		if (difficulty2 == 1) {

			if (isVisible(1880 - this.cameraX + 145,
					1880 - this.cameraX, 162 - this.cameraY + 20,
					162 - this.cameraY)) {
				g.setClip(1880 - this.cameraX, 162 - this.cameraY, 145, 20);
				g.drawImage(sprites[31], 1880 - this.cameraX, 162
						- this.cameraY, 0);
				g.setClip(0, 0, screenWidth, screenHeight);

			}

			if (isVisible(1880 - this.cameraX + 145 + 104,
					1880 - this.cameraX + 145, 162 - this.cameraY + 20,
					162 - this.cameraY)) {
				g.setClip(1880 - this.cameraX + 145, 162 - this.cameraY, 104, 20);
				g.drawImage(sprites[31], 1880 - this.cameraX + 145 - 74,
						162 - this.cameraY, 0);
				g.setClip(0, 0, screenWidth, screenHeight);

			}
		}

		if (isVisible(2618 - this.cameraX + sprites[31].getWidth(),
				2618 - this.cameraX, 162 - this.cameraY
				+ sprites[31].getHeight(), 162 - this.cameraY)) {
			g.drawImage(sprites[31], 2618 - this.cameraX, 162
					- this.cameraY, 0);

		}

		if (isVisible(2536 - this.cameraX + 145,
				2536 - this.cameraX, 658 - this.cameraY + 20,
				658 - this.cameraY)) {
			g.setClip(2536 - this.cameraX, 658 - this.cameraY, 145, 20);
			g.drawImage(sprites[31], 2536 - this.cameraX, 658
					- this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}

		if (isVisible(2536 - this.cameraX + 145 + 104,
				2536 - this.cameraX + 145, 658 - this.cameraY + 20,
				658 - this.cameraY)) {
			g.setClip(2536 - this.cameraX + 145, 658 - this.cameraY, 104, 20);
			g.drawImage(sprites[31], 2536 - this.cameraX + 145 - 74,
					658 - this.cameraY, 0);
			g.setClip(0, 0, screenWidth, screenHeight);

		}

		if (isVisible(1847 - this.cameraX + sprites[31].getWidth(), 1847 - this.cameraX, 1199 - this.cameraY + sprites[31].getHeight(), 1199 - this.cameraY)) {
			g.drawImage(sprites[31], 1847 - this.cameraX,
					1199 - this.cameraY, 0);

		}

		if (isVisible(1238 - this.cameraX + sprites[31].getWidth(), 1238 - this.cameraX,
				681 - this.cameraY + sprites[31].getHeight(), 681
				- this.cameraY)) {
			g.drawImage(sprites[31], 1238 - this.cameraX,
					681 - this.cameraY, 0);
		}

		// animation frames: {image index, x offset, y offset}
		int mumap_5[][] = { { 0, 0, 0 }, { 1, 5, 1 }, { 2, -2, -2 },
				{ 0, 0, 0 }, { 0, 0, 8 }, { 0, -1, 30 }, { 0, -1, 28 },
				{ 0, -1, 29 }};
		// Rows are used for steps 8 to 15, indexed as step - 8. They draw a bodyImages frame
		// relative to the pad's own origin, with no +18/+42 anchor.
		int frame[][] = { { 0, 0, 0 }, { 1, -10, 7 }, { 2, -23, 20 },
				{ 3, 0, -18 }, { 1, -10, -93 }, { 0, 0, -59 },
				{ 0, 0, -76 }, { 0, 0, -85 }, };
		for (i = 0; i < bouncePads.length; i++) {
			if (isVisible(bouncePads[i][0] - this.cameraX
					+ sprites[32].getWidth(), bouncePads[i][0]
					- this.cameraX, bouncePads[i][1] - this.cameraY
					+ sprites[32].getHeight(), bouncePads[i][1]
					- this.cameraY)) {
				// Only rows whose column 4 equals difficulty2 are drawn, and the animation
				// advances only while the pad is visible on screen.
				if (bouncePads[i][4] == difficulty2) {
					if (bouncePads[i][2] == 1) {
						g.drawImage(sprites[32],
								bouncePads[i][0] - this.cameraX,
								bouncePads[i][1] - this.cameraY, 0);
						g.drawImage(sprites[35],
								bouncePads[i][0] - this.cameraX + 18,
								bouncePads[i][1] - this.cameraY + 42, 0);
					} else  {
						if (bouncePads[i][3] == 0) {
						}
						if (bouncePads[i][3] < 8) {
							g.drawImage(sprites[32],
									bouncePads[i][0] - this.cameraX,
									bouncePads[i][1] - this.cameraY, 0);
							g.drawImage(bossFrames[mumap_5[bouncePads[i][3]][0]],
									bouncePads[i][0] - this.cameraX + 18
									+ mumap_5[bouncePads[i][3]][1],
									bouncePads[i][1] - this.cameraY + 42
									+ mumap_5[bouncePads[i][3]][2], 0);
						} else {
							g.drawImage(bodyImages[frame[bouncePads[i][3] - 8][0]],
									bouncePads[i][0] - this.cameraX
									+ frame[bouncePads[i][3] - 8][1],
									bouncePads[i][1] - this.cameraY
									+ frame[bouncePads[i][3] - 8][2], 0);
						}
						// The step advances once per drawn frame. After passing 15 it is clamped
						// back to 15, so the last frame stays on screen.
						bouncePads[i][3]++;
						
						if (bouncePads[i][3] > 15) {
							bouncePads[i][3] = 15;
							// This is a one-shot flag. The first time a pad finishes, cameraMode
							// moves from 1 to 2, and only if it was 1. Clearing the flag stops
							// this from firing again.
							if (bounceData[i][5] == 1) {		
								if (cameraMode == 1) {
									cameraMode = 2;
								}
								bounceData[i][5] = 0;
							}
						}
					}	
				}
			}
		}

		int dongxu[][] = { { 960, 80 }, { 1660, 80 },
				{ 2208, 80 }, { 2420, 80 },
				{ 3050, 80 }, { 3560, 80 },
				{ 4450, 90},
				{ 4440, 560 }, { 3899, 560 }, { 3521, 560 },
				{ 3047, 560 }, { 2437, 560 }, { 2203, 560 },
				{ 1725, 560 }, { 2433, 1040 } };
		for (i = 0; i < dongxu.length; i++) {
			if (isVisible(dongxu[i][0] - this.cameraX
					+ sprites[38].getWidth(), dongxu[i][0]
					- this.cameraX, dongxu[i][1] - this.cameraY
					+ sprites[38].getHeight(), dongxu[i][1]
					- this.cameraY)) {
				g.drawImage(sprites[38], dongxu[i][0] - this.cameraX,
						dongxu[i][1] - this.cameraY, 0);
			}

		}

		if (isVisible(3434 - this.cameraX + sprites[24].getWidth(), 3434 - this.cameraX, 50 - this.cameraY + sprites[24].getHeight(), 50 - this.cameraY)) {
			g.drawImage(sprites[24], 3434 - this.cameraX, 50 - this.cameraY, 0);
		}
		if (isVisible(3735 - this.cameraX + sprites[24].getWidth(), 3735 - this.cameraX, 50 - this.cameraY + sprites[24].getHeight(), 50 - this.cameraY)) {
			g.drawImage(sprites[24], 3735 - this.cameraX, 50 - this.cameraY, 0);
		}
		
		// Two 60 px tall bands lie below each sprites[24], at y 120 and 180. Each shows a 26 px
		// wide strip of the image, shifted up 10 px.
		for (i = 0; i < 2; i++) {
			if (isVisible(
					3434
							- this.cameraX
							+ 26,
					3434
							- this.cameraX, 120
							+ i * 60
							- this.cameraY + 60, 120
							+ i
							* 60
							- this.cameraY)) {
				g.setClip(3434 - this.cameraX, 120
						+ i * 60 - this.cameraY, 26,
						60);
				g.drawImage(sprites[24], 3434 - this.cameraX, 120
						+ i * 60 - this.cameraY - 10,
						0);
				g.setClip(0, 0, screenWidth, screenHeight);

			}

			if (isVisible(3735
					- this.cameraX
					+ 26,
					3735
							- this.cameraX, 120
							+ i
							* 60
							- this.cameraY + 60, 120
							+ i
							* 60
							- this.cameraY)) {
				g.setClip(3735 - this.cameraX, 120
						+ i * 60 - this.cameraY, 26,
						60);
				g.drawImage(sprites[24], 3735 - this.cameraX, 120
						+ i * 60 - this.cameraY - 10,
						0);
				g.setClip(0, 0, screenWidth, screenHeight);

			}
		}

		// {x, y, image x offset, image y offset, clip width, clip height, image kind, hidden difficulty}
		int lightball[][] = { {1547, 299, 7, 0, 53, 20, 0, 1}, { 1600, 299, 0, 21,	60, 19, 0, 1}, { 1660, 299, 0, 0, 53, 20, 1, 1},
				{1633, 172, 7, 0, 53, 20, 0, 1}, { 1686, 172, 0, 21,60, 19, 0, 1}, { 1746, 172, 0, 0, 53, 20, 1, 1},
				{1547, 299, 7, 0, 53, 20, 0 ,0}, { 1600, 299, 0, 21,	60, 19, 0 ,0}, { 1653, 299, 0, 21, 60, 19, 0 ,0}, 
				{ 1706, 299, 0, 21,	60, 19, 0 ,0}, { 1766, 299, 0, 0, 53, 20, 1, 0},
				{ 2179, 299, 7, 0, 53, 20, 0, 2}, { 2232, 299, 0, 21, 60, 19, 0, 2}, { 2292, 299, 0, 0, 53, 20, 1, 2},
				{2380, 299, 7, 0, 53, 20, 0, 2}, { 2433, 299, 0, 21, 60, 19, 0, 2}, { 2493, 299, 0, 0, 53, 20, 1, 2},
				{2988, 136, 7, 0, 53, 20, 0, 2}, { 3041, 136, 0, 21, 60, 19, 0, 2}, { 3101, 136, 0, 0, 53, 20, 1, 2},
				{3008, 235, 7, 0, 53, 20, 0, 2}, { 3061, 236, 0, 21, 60, 19, 0, 2}, { 3114, 236, 0, 21, 60, 19, 0, 2}, 
				{3174, 235, 0, 0, 53, 20, 1, 2},
				{3385, 145, 7, 0, 53, 20, 0, 2}, { 3438, 145, 0, 21, 60, 19, 0, 2}, { 3498, 145, 0, 0, 53, 20, 1, 2},
				{3626, 145, 7, 0, 53, 20, 0, 2}, { 3679, 145, 0, 21, 60, 19, 0, 2}, { 3732, 145, 0, 21, 60, 19, 0, 2},{3792, 145, 0, 0, 53, 20, 1, 2},
				{3393, 240, 7, 0, 53, 20, 0, 2}, { 3446, 240, 0, 21, 60, 19, 0, 2},  {3499, 240, 0, 21, 60, 19, 0, 2}, { 3552, 240, 0, 21, 60, 19, 0, 2}, { 3605, 240, 0, 21, 60, 19, 0, 2}, { 3658, 240, 0, 21, 60, 19, 0, 2}, { 3711, 240, 0, 21, 60, 19, 0, 2}, {3771, 240, 0, 0, 53, 20, 1, 2},
				{4380, 299, 7, 0, 53, 20, 0, 2}, { 4433, 299, 0, 21, 60, 19, 0, 2},  {4486, 299, 0, 21, 60, 19, 0, 2},{4546, 299, 0, 0, 53, 20, 1, 2},
				{2250, 1259, 7, 0, 53, 20, 0, 1}, { 2303, 1259, 0, 21, 60, 19, 0, 1},  {2356, 1259, 0, 21, 60, 19, 0, 1}, { 2409, 1259, 0, 21, 60, 19, 0, 1}, { 2462, 1259, 0, 21, 60, 19, 0, 1},{ 2522, 1259, 0, 0, 53, 20, 1, 1},
				{2350, 1259, 7, 0, 53, 20, 0, 0}, { 2403, 1259, 0, 21, 60, 19, 0, 0},  {2463, 1259, 0, 0, 53, 20, 1, 0},
				{2436, 1132, 7, 0, 53, 20, 0, 0}, { 2489, 1132, 0, 21, 60, 19, 0, 0},  {2549, 1132, 0, 0, 53, 20, 1, 0},
				{2185, 169, 7, 0, 53, 20, 0, 2}, { 2238, 169, 0, 21, 60, 19, 0, 2},  {2291, 169, 0, 21, 60, 19, 0, 2}, { 2344, 169, 0, 21, 60, 19, 0, 2}, { 2397, 169, 0, 21, 60, 19, 0, 2}, { 2450, 169, 0, 21, 60, 19, 0, 2}, { 2510, 169, 0, 0, 53, 20, 1, 2},
				{4375, 715, 7, 0, 53, 20, 0, 2}, { 4428, 715, 0, 21, 60, 19, 0, 2},  {4481, 715, 0, 21, 60, 19, 0, 2},{ 4534, 715, 0, 21, 60, 19, 0, 2},{ 4587, 715, 0, 21, 60, 19, 0, 2},{4640, 715, 0, 21, 60, 19, 0, 2},
				{4693, 715, 0, 21, 60, 19, 0, 2},{4746, 715, 0, 21, 60, 19, 0, 2}, {4764, 715, 0, 0, 53, 20, 1, 2},
				{3483, 610, 7, 0, 53, 20, 0, 2}, { 3536, 610, 0, 21, 60, 19, 0, 2},  { 3589, 610, 0, 21, 60, 19, 0, 2},{ 3642, 610, 0, 21, 60, 19, 0, 2},{ 3695, 610, 0, 21, 60, 19, 0, 2},
				{3748, 610, 0, 21, 60, 19, 0, 2},{3801, 610, 0, 21, 60, 19, 0, 2},{3854, 610, 0, 21, 60, 19, 0, 2},{3907, 610, 0, 21, 60, 19, 0, 2},
				{3960, 610, 0, 21, 60, 19, 0, 2},{4013, 610, 0, 21, 60, 19, 0, 2},{4025, 610, 0, 0, 53, 20, 1, 2},
				{3384, 715, 7, 0, 53, 20, 0, 2}, { 3437, 715, 0, 21, 60, 19, 0, 2},  { 3490, 715, 0, 21, 60, 19, 0, 2},{3510, 715, 0, 0, 53, 20, 1, 2},
				{3643, 715, 7, 0, 53, 20, 0, 2}, { 3696, 715, 0, 21, 60, 19, 0, 2}, { 3749, 715, 0, 21, 60, 19, 0, 2}, { 3802, 715, 0, 21, 60, 19, 0, 2},  {3855, 715, 0, 21, 60, 19, 0, 2},{3908, 715, 0, 0, 53, 20, 1, 2},
				{2979, 610, 7, 0, 53, 20, 0, 2}, { 3032, 610, 0, 21, 60, 19, 0, 2},  { 3085, 610, 0, 21, 60, 19, 0, 2}, { 3105, 610, 0, 0, 53, 20, 1, 2},
				{2979, 715, 7, 0, 53, 20, 0, 2}, { 3032, 715, 0, 21, 60, 19, 0, 2},  { 3085, 715, 0, 21, 60, 19, 0, 2}, { 3105, 715, 0, 0, 53, 20, 1, 2},
				{2137, 610, 7, 0, 53, 20, 0, 2}, { 2190, 610, 0, 21, 60, 19, 0, 2},  { 2243, 610, 0, 0, 53, 20, 1, 2},
				{2137, 715, 7, 0, 53, 20, 0, 2}, { 2190, 715, 0, 21, 60, 19, 0, 2},  { 2243, 715, 0, 0, 53, 20, 1, 2},
				{2366, 610, 7, 0, 53, 20, 0, 2}, { 2419, 610, 0, 21, 60, 19, 0, 2},  { 2472, 610, 0, 0, 53, 20, 1, 2},
				{2366, 715, 7, 0, 53, 20, 0, 2}, { 2419, 715, 0, 21, 60, 19, 0, 2},  { 2472, 715, 0, 0, 53, 20, 1, 2},
				{1622, 610, 7, 0, 53, 20, 0, 2}, { 1675, 610, 0, 21, 60, 19, 0, 2},  { 1728, 610, 0, 21, 60, 19, 0, 2}, { 1748, 610, 0, 0, 53, 20, 1, 2}, 
				{1622, 715, 7, 0, 53, 20, 0, 2}, { 1675, 715, 0, 21, 60, 19, 0, 2},  { 1728, 715, 0, 21, 60, 19, 0, 2}, { 1781, 715, 0, 21, 60, 19, 0, 2},  {1834, 715, 0, 21, 60, 19, 0, 2},{ 1845, 715, 0, 0, 53, 20, 1, 2}};
		
		for (i = 0; i < lightball.length; i++) {
			if (isVisible(lightball[i][0] - cameraX  + lightball[i][4],lightball[i][0]- cameraX
					, lightball[i][1] - cameraY + lightball[i][5], lightball[i][1] - cameraY)) {
				// A segment is skipped when difficulty2 matches its last column. The clip is
				// restored after every draw, so later objects are not cut off.
				if(difficulty2 != lightball[i][7]) {
					if(lightball[i][6] == 0) {
						g.setClip(lightball[i][0]- cameraX, lightball[i][1] - cameraY, lightball[i][4], lightball[i][5]);
						g.drawImage(effectImage, lightball[i][0]- cameraX - lightball[i][2], lightball[i][1] - cameraY - lightball[i][3], 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					} else {
						g.setClip(lightball[i][0]- cameraX, lightball[i][1] - cameraY, lightball[i][4], lightball[i][5]);
						g.drawImage(sprites[34], lightball[i][0]- cameraX - lightball[i][2], lightball[i][1] - cameraY - lightball[i][3], 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					}
				}
			}

		}
		
		// Rows are {x, y, clip width, clip height, image dx, image dy, hidden difficulty}. A tall
		// column is split into pieces of up to 132 px drawn at stacked y values. For example, 246
		// + 132 = 378 starts the second piece.
		int cage_medium[][] = { { 710, 246, 34, 132, 0, 0, 2}, { 710, 378, 34, 70, 0, 0, 2},
					{ 1552, 316, 34, 132, 0, 0, 1}, { 1644, 172, 34, 132, 0, 0, 1}, { 2194, 175, 34, 132, 0, 0, 2},
					{ 2400, 311, 34, 132, 0, 0, 2}, {4450, 311, 34, 132, 0, 0, 2},
					{ 2805, 171, 34, 132, 0, 0, 2},{ 2805, 303, 34, 132, 0, 0, 2},{ 1847, 1196, 34, 132, 0, 0, 2},{ 1847, 1328, 34, 70, 0, 0, 2}
					,{ 2134, 1196, 34, 132, 0, 0, 2},{ 2134, 1328, 34, 70, 0, 0, 2},{ 3021, 141, 34, 107, 0, 0, 2}
					,{ 3723, 152, 34, 97, 0, 0, 2},{ 3121, 245, 34, 132, 0, 0, 2},{ 3121, 377, 34, 55, 0, 0, 2},{ 3417, 245, 34, 132, 0, 0, 2},{ 3417, 377, 34, 55, 0, 0, 2}
					,{ 2812, 660, 34, 132, 0, 0, 2},{ 2812, 792, 34, 132, 0, 0, 2}
					,{ 2540, 660, 34, 132, 0, 0, 2},{ 2540, 792, 34, 132, 0, 0, 2},{ 1498, 678, 34, 132, 0, 0, 2},{ 1498, 810, 34, 120, 0, 0, 2},{ 1239, 678, 34, 132, 0, 0, 2},{ 1239, 810, 34, 120, 0, 0, 2}
					,{ 4400, 720, 34, 132, 0, 0, 2},{ 4400, 852, 34, 70, 0, 0, 2},{ 4000, 620, 34, 132, 0, 0, 2},{ 4000, 752, 34, 132, 0, 0, 2},{ 4000, 884, 34, 45, 0, 0, 2}
					,{ 3700, 620, 34, 95, 0, 0, 2},{ 3000, 620, 34, 95, 0, 0, 2}
					,{ 3100, 720, 34, 132, 0, 0, 2},{ 3100, 852, 34, 70, 0, 0, 2}};
		// These columns are drawn only in mode 0, after the segments, so they layer over them.
		if (mode == 0) {
			for (i = 0; i < cage_medium.length; i++) {
				if (isVisible(cage_medium[i][0] - cameraX
						+ cage_medium[i][2], cage_medium[i][0]
						- cameraX, cage_medium[i][1] - cameraY
						+ cage_medium[i][3], cage_medium[i][1]
						- cameraY)) {
					if (difficulty2 != cage_medium[i][6]) {
						g.setClip(cage_medium[i][0] - cameraX,
								cage_medium[i][1] - cameraY,
								cage_medium[i][2],
								cage_medium[i][3]);
						g.drawImage(sprites[5],
								cage_medium[i][0] - cameraX
								- cage_medium[i][4],
								cage_medium[i][1] - cameraY
								- cage_medium[i][5], 0);
						g.setClip(0, 0, screenWidth, screenHeight);
					}
				}
			}	
		}	


		if (isVisible(962 - cameraX + sprites[28].getWidth(), 962 - cameraX, 280 - cameraY + sprites[28].getHeight(), 280 - cameraY)) {
			g.drawImage(sprites[28], 962 - cameraX, 280 - cameraY, 0);
		}

		if (isVisible(1666 - cameraX + sprites[28].getWidth(), 1666 - cameraX, 210 - cameraY + sprites[28].getHeight(), 210 - cameraY)) {
			g.drawImage(sprites[28], 1666 - cameraX - 34 + 34, 210 - cameraY, 0);
		}

		if (isVisible(4278 - cameraX + sprites[39].getWidth(), 4278 - cameraX, 438 - cameraY + sprites[39].getHeight(), 438 - cameraY)) {
			g.drawImage(sprites[39], 4278 - cameraX, 438 - cameraY, 0);
			// The badge is drawn on the sprites[39] at (4278, 438) only in difficulty 0 and while
			// bounceData[95][5] is 1. It sits 8, 6 inside that sprite.
			if ((difficulty2 == 0) && (bounceData[95][5] == 1))	{
				g.drawImage(badgeImage, 4278 - cameraX + 8, 438 - cameraY + 6, 0);
			}
		}
		
		if (isVisible(2275 - cameraX + sprites[39].getWidth(), 2275 - cameraX, 918 - cameraY + sprites[39].getHeight(), 918 - cameraY)) {
			g.drawImage(sprites[39], 2275 - cameraX, 918 - cameraY, 0);
		}
		if (isVisible(1692 - cameraX + sprites[39].getWidth(), 1692 - cameraX, 918 - cameraY + sprites[39].getHeight(), 918 - cameraY)) {
			g.drawImage(sprites[39], 1692 - cameraX, 918 - cameraY, 0);
		}

	}

}
