import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main game canvas. Among other things it draws the confirmation and message dialogs,
// the flying items and their drops, the banner and the background, and resolves attack hits.
public class GameCanvas extends Canvas {
	int mode2=0;
	int screenWidth = 240;
	int screenHeight = 320;
	int actionFrame = 0;//动作帧下标
	int playerX2 = 0;//玩家的屏幕位置
	int playerY = 0;//玩家的屏幕位置
	int[][] entities;//所有动态实体
	Image[][] buttonImages = new Image[6][2];
	int animTick = 0;

	Image[] digitImages = new Image[9];
	Image[] tileImages = new Image[3];//背景图块
	Image[][] frameSprites = new Image[2][5];
	int[][] valuePairs = { { 2000, 2000 }, { 4000, 4000 }, { 4000, 4000 }, { 4000, 4000 } };
	boolean stateFlag = false;
	Image crossImage;
	Image bubbleLeft;
	Image bubbleRight;
	Image iconLeft;
	Image backgroundImage3;
	Image[] bannerImages = new Image[2];
	Animation pageAnimation = null;
	Image heroImage;
	Image[] cursorImage = new Image[2];
	int[][] slotTable = new int[12][3];
	Image dialogBackground;
	boolean attackLocked = false;
	int selectedItem = -1;
	boolean bonusActive = false;
	int curveIndex = 0;
	boolean fadeFlag = false;
	int bobOffset = 0;
	int[][] bounceData;
	int[][] pointTable = { { 2800, 480 }, { 2180, 480 }, { 1700, 480 }, { 730, 480 } };

	int cameraX = 0;//镜头偏移量
	int cameraY = 0;//镜头偏移量
	int auxCounter = 0;
	int difficulty2 = 0;
	int[] offsetTable = { 0, 0, -20, -20, -10, -10, 10, 10, 0, 40, 0 };
	int auxIndex = 0;
	int facing = 3;
	int[][] dropQueue = new int[10][4];
	boolean auxFlag = false;
	int confirmChoice = 0;
	int saveChoice = 0;
	int buyChoice = 0;
	int[][] bubbles = new int[10][8];
	int tick = 0;
	int bannerIndex = 0;
	int bannerType = 0;
	int deathTimer2=0;

	/**
	 * All dialogs are centred on dialogBackground. The cursor moves 40 pixels per choice, so
	 * choice 0 points at the first option and choice 1 at the second.
	 */
	public void paintUseConfirm(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("是否使用？", (screenWidth - dialogBackground.getWidth()) / 2 + 20 + 18,
				(screenHeight - dialogBackground.getHeight()) / 2 + 13, 0);
		g.drawString("是      否", (screenWidth - dialogBackground.getWidth()) / 2 + 15 + 33,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
		g.drawImage(cursorImage[0],
				(screenWidth - dialogBackground.getWidth()) / 2 + 3 + confirmChoice * 40 + 33, (screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
	}

	public void paintSaveConfirm(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("保存记录？", (screenWidth - dialogBackground.getWidth()) / 2 + 20 + 18,
				(screenHeight - dialogBackground.getHeight()) / 2 + 13, 0);
		g.drawString("是      否", (screenWidth - dialogBackground.getWidth()) / 2 + 15 + 33,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
		g.drawImage(cursorImage[0],
				(screenWidth - dialogBackground.getWidth()) / 2 + 3 + saveChoice * 40 + 33, (screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
	}

	public void paintNoSaveRecord(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("无保存记录", (screenWidth - dialogBackground.getWidth()) / 2 + 32,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintSaveSuccess(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("保存成功", (screenWidth - dialogBackground.getWidth()) / 2 + 37,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintBuyConfirm(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("是否购买？", (screenWidth - dialogBackground.getWidth()) / 2 + 20 + 18,
				(screenHeight - dialogBackground.getHeight()) / 2 + 13, 0);
		g.drawString("是      否", (screenWidth - dialogBackground.getWidth()) / 2 + 15 + 33,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
		g.drawImage(cursorImage[0],
				(screenWidth - dialogBackground.getWidth()) / 2 + 3 + buyChoice * 40 + 33, (screenHeight - dialogBackground.getHeight()) / 2 + 25 + 13, 0);
	}

	public void paintNotEnoughMoney(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("金钱不足", (screenWidth - dialogBackground.getWidth()) / 2 + 37,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintOverweight(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("装备携带超限", (screenWidth - dialogBackground.getWidth()) / 2 + 23,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintPutIntoBag(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("放入装备包", (screenWidth - dialogBackground.getWidth()) / 2 + 23,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	public void paintSkillUse(Graphics g) {
		g.drawImage(dialogBackground, (screenWidth - dialogBackground.getWidth()) / 2,
				(screenHeight - dialogBackground.getHeight()) / 2, 0);
		g.setColor(255, 255, 255);
		g.drawString("<技>键使用", (screenWidth - dialogBackground.getWidth()) / 2 + 23,
				(screenHeight - dialogBackground.getHeight()) / 2 + 25, 0);
	}

	/**
	 * Clips an 81x13 strip. dir selects which 13-pixel row of the bubble sheet is shown.
	 */
	public void drawBubble(Graphics g, int x, int y, int dir, int type) {
		if (type == 0) {
			g.setClip(x, y, 81, 13);
			g.drawImage(bubbleLeft, x, y - dir * 13, 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		} else {
			g.setClip(x, y, 81, 13);
			g.drawImage(bubbleRight, x, y - dir * 13, 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	// Moves each flying item along its arc; when it lands on an entity or platform it is
	// turned into an entry of the drop queue.
	public void paintBubbles(Graphics g) {
		for (int i = 0; i < bubbles.length; i++) {
			if (bubbles[i][0] == 1) {
				drawDirectionalIcon(g, bubbles[i][1] - cameraX - bubbles[i][7], bubbles[i][2] - cameraY, bubbles[i][3],
						bubbles[i][4]);
				bubbles[i][3] = 1 - bubbles[i][3];
				if (bubbles[i][4] == 0) {
					bubbles[i][7] = bubbles[i][7] + 10;
					// The item rises 10 pixels per frame until it has covered half of ([1] - [5]),
					// then falls 10 pixels per frame. Because [7] grows by 10 per frame, a gap of
					// 100 gives 5 frames up, then descent.
					if ((bubbles[i][1] - bubbles[i][5]) / 2 > bubbles[i][7]) {
						bubbles[i][2] = bubbles[i][2] - 10;
					} else {
						bubbles[i][2] = bubbles[i][2] + 10;
					}
				} else {
					bubbles[i][7] = bubbles[i][7] - 10;
					if ((bubbles[i][1] - bubbles[i][5]) / 2 < bubbles[i][7]) {
						bubbles[i][2] = bubbles[i][2] - 10;
					} else {
						bubbles[i][2] = bubbles[i][2] + 10;
					}
				}
				boolean flag = false;
				if (!flag) {
					// This checks for a landing on an entity first. Once a landing is found, flag
					// skips the platform scan, so an item settles only once.
					for (int j = 0; j < entities.length; j++) {
						if (isVisible(entities[j][1] - cameraX + entities[j][7] + 20,
								entities[j][1] - cameraX + entities[j][7] - 20, entities[j][2] - cameraY, entities[j][2] - cameraY - 50)) {
							if (entities[j][1] + entities[j][7] + 10 > bubbles[i][1] - bubbles[i][7]
									&& entities[j][1] + entities[j][7] - 10 < bubbles[i][1] - bubbles[i][7]) {
								if (entities[j][2] + bobOffset >= bubbles[i][2]
										&& entities[j][2] + bobOffset - 50 <= bubbles[i][2]) {
									bubbles[i][0] = 0;
									bubbles[i][2] = entities[j][2];
									flag = true;
									break;
								}
							}
						}
					}
				}
				if (!flag) {
					for (int m = 0; m < bounceData.length; m++) {
						// Platform kind 8 stores its width in [3] and its height in [4]; kind 6
						// stores them the other way round.
						if (bounceData[m][0] == 8) {
							if (bounceData[m][1] + bounceData[m][3] > bubbles[i][1] - bubbles[i][7]
									&& bounceData[m][1] < bubbles[i][1] - bubbles[i][7]) {
								if (bounceData[m][2] + bounceData[m][4] >= bubbles[i][2]
										&& bounceData[m][2] <= bubbles[i][2]) {
									bubbles[i][0] = 0;
									bubbles[i][2] = bounceData[m][2];
									break;
								}
							}

						} else if (bounceData[m][0] == 6) {
							if (bounceData[m][1] + bounceData[m][4] > bubbles[i][1] - bubbles[i][7]
									&& bounceData[m][1] < bubbles[i][1] - bubbles[i][7]) {
								if (bounceData[m][2] + bounceData[m][3] >= bubbles[i][2]
										&& bounceData[m][2] <= bubbles[i][2]) {
									bubbles[i][0] = 0;
									bubbles[i][2] = bounceData[m][2];
									break;
								}
							}

						}
					}
				}
				// A landed item takes the first free drop slot. If all 10 slots are in use, the
				// drop is silently lost.
				if (bubbles[i][0] == 0) {
					for (int n = 0; n < dropQueue.length; n++) {
						if (dropQueue[n][0] == 0) {
							dropQueue[n][0] = 1;
							dropQueue[n][1] = bubbles[i][1] - bubbles[i][7];
							dropQueue[n][2] = bubbles[i][2];
							dropQueue[n][3] = 0;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * arr[dir] gives {source x, source y, width, height} inside the sheet. The clip cuts one frame
	 * out, and it is then reset to the full screen.
	 */
	public void drawDirectionalIcon(Graphics g, int x, int y, int dir, int type) {
		if (type == 0) {
			int[][] arr = { { 0, 0, 24, 32 }, { 24, 0, 18, 23 } };
			g.setClip(x, y, arr[dir][2], arr[dir][3]);
			g.drawImage(iconLeft, x - arr[dir][0], y - arr[dir][1], 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		} else {
			int[][] arr2 = { { 0, 0, 18, 23 }, { 18, 0, 24, 32 } };
			g.setClip(x, y, arr2[dir][2], arr2[dir][3]);
			g.drawImage(backgroundImage3, x - arr2[dir][0], y - arr2[dir][1], 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * Each row of arr2 lists {piece index into arr, x offset, y offset} for one partType, so
	 * partType must be in 0..5. Each piece is clipped out of crossImage.
	 */
	public void drawParts(Graphics g, int x, int y, int partType) {
		int[][] arr = { { 0, 1, 17, 16 }, { 17, 0, 72, 19 }, { 89, 1, 17, 70 }, { 111, 1, 24, 70 },
				{ 17, 23, 72, 16 }, { 8, 41, 78, 18 }, { 13, 60, 75, 17 }, { 7, 79, 75, 20 }, { 68, 95, 78, 19 } };
		int[][][] arr2 = { { { 2, 9, -69 }, { 1, -16, -76 }, { 7, -21, -75 }, { 0, 8, -84 } },
				{ { 2, 9, -68 }, { 4, -22, -74 }, { 6, -24, -75 }, { 0, 8, -83 } },
				{ { 2, 9, -67 }, { 5, -24, -73 }, { 0, 8, -82 }, { 8, -26, -74 } },
				{ { 2, 9, -68 }, { 1, -16, -75 }, { 7, -21, -74 }, { 0, 8, -83 } },
				{ { 2, 9, -68 }, { 4, -22, -74 }, { 6, -24, -75 }, { 0, 8, -83 } },
				{ { 2, 9, -69 }, { 5, -24, -75 }, { 0, 8, -84 }, { 8, -26, -76 } } };
		for (int i = 0; i < arr2[partType].length; i++) {
			g.setClip(x + arr2[partType][i][1], y + arr2[partType][i][2], arr[arr2[partType][i][0]][2],
					arr[arr2[partType][i][0]][3]);
			g.drawImage(crossImage, x + arr2[partType][i][1] - arr[arr2[partType][i][0]][0],
					y + arr2[partType][i][2] - arr[arr2[partType][i][0]][1], 0);
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * Applies the current attack to every enemy it reaches. Nothing happens unless attackLocked is
	 * set and an item is selected. Each item only deals damage on its active frames: items 0 and 1
	 * on frame 2, item 2 on frames 1 and 3, item 3 on frames 2 to 7.
	 */
	public void checkHits() {
		if (attackLocked && this.selectedItem != -1) {
			for (int i = 0; i < entities.length; i++) {
				// An entity is tested if it is on screen, or if its type is 1 and its state is 6,
				// even when off screen. State 10 is skipped below, so an entity in that state is
				// never hit again.
				if (isVisible(entities[i][1] - cameraX + entities[i][7] + 20,
						entities[i][1] - cameraX + entities[i][7] - 20, entities[i][2] - cameraY,
						entities[i][2] - cameraY - 50)
						|| (entities[i][3] == 1 && entities[i][9] == 6)) {
					if (entities[i][0] == 1 && entities[i][9] != 10) {
						int deltaXLeft = 0;
						int deltaXRight = 0;
						boolean shouldExecute = false;
						switch (selectedItem) {
						case 0:
							if (actionFrame == 2) {
								// Facings 2 and 6 swing to the left and facings 3 and 7 to the
								// right. Any other facing leaves both deltas at 0, so the hit box
								// shrinks to the player's own x.
								if (facing == 2 || facing == 6) {
									deltaXLeft = -85;
									deltaXRight = 5;
								}
								if (facing == 3 || facing == 7) {
									deltaXLeft = -7;
									deltaXRight = 83;
								}
								shouldExecute = true;
							}
							break;
						case 1:
							if (actionFrame == 2) {
								if (facing == 2 || facing == 6) {
									deltaXLeft = -70;
									deltaXRight = 34;
								}
								if (facing == 3 || facing == 7) {
									deltaXLeft = -34;
									deltaXRight = 70;
								}
								shouldExecute = true;
							}
							break;
						case 2:
							if (actionFrame == 1 || actionFrame == 3) {
								if (facing == 2 || facing == 6) {
									// Facing left, this item reaches from the left screen edge
									// (playerX2 - playerX2 = 0) to 53 pixels left of the player.
									// Facing right, it reaches from 23 pixels right of the player
									// to the right edge.
									deltaXLeft = -playerX2;
									deltaXRight = -53;
								}
								if (facing == 3 || facing == 7) {
									deltaXLeft = 23;
									deltaXRight = screenWidth - playerX2;
								}
								shouldExecute = true;
							}
							break;
						case 3:
							// Frames 2..7 map to rows 0..5, so the reach grows with the frame. For
							// example, facing left on frame 4 uses row 2, which covers 130 to 23
							// pixels to the left of the player.
							if (actionFrame > 1 && actionFrame < 8) {
								int[][] scheduleArray = { { -65, -23, 23, 65 }, { -87, -23, 23, 87 },
										{ -130, -23, 23, 130 }, { -164, -23, 23, 164 }, { -164, -23, 23, 164 },
										{ -164, -23, 23, 164 } };
								if (facing == 2 || facing == 6) {
									deltaXLeft = scheduleArray[actionFrame - 2][0];
									deltaXRight = scheduleArray[actionFrame - 2][1];
								}
								if (facing == 3 || facing == 7) {
									deltaXLeft = scheduleArray[actionFrame - 2][2];
									deltaXRight = scheduleArray[actionFrame - 2][3];
								}
								shouldExecute = true;
							}
							break;
						}
						if (shouldExecute) {
							// The attack span [playerX2+deltaXLeft, playerX2+deltaXRight] must
							// overlap the entity's 40-pixel body, centred on its screen x. The
							// player must also be within 20 pixels vertically.
							if (playerX2 + deltaXRight > entities[i][1] - cameraX + entities[i][7] - 20
									&& playerX2 + deltaXLeft < entities[i][1] - cameraX + entities[i][7] + 20) {
								if (playerY > entities[i][2] - cameraY - 20
										&& playerY - 20 < entities[i][2] - cameraY) {
									// Skips a type 1 entity whose field 11 is 0, and a type 0
									// entity whose field 11 is 1.
									if ((entities[i][3] != 1 || entities[i][11] != 0)
											&& (entities[i][3] != 0 || entities[i][11] != 1)) {
										if (selectedItem == 0) {
											if (entities[i][3] == 2 || entities[i][3] == 3 || entities[i][3] == 4
													|| entities[i][3] == 5) {
												// Field 11 is clamped at 0 so repeated hits never
												// drive it negative. Types 2 to 5 get state 5 here;
												// the state 10 set after this branch then replaces
												// it.
												entities[i][11] = entities[i][11] - 50;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
												entities[i][6] = 0;
												entities[i][9] = 5;
												if (entities[i][3] == 2) {
													if (entities[i][4] == 1) {
														entities[i][5] = 14;
													} else {
														entities[i][5] = 15;
													}
												} else {
													if (entities[i][4] == 1) {
														entities[i][5] = 13;
													} else {
														entities[i][5] = 12;
													}
												}
											} else if (entities[i][3] == 1) {
												if (entities[i][8] == 0) {
													entities[i][5] = 18;
												} else {
													entities[i][5] = 19;
												}
												entities[i][11] = entities[i][11] - 50;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
											} else {
												if (entities[i][8] == 0) {
													entities[i][5] = 16;
												} else {
													entities[i][5] = 17;
												}
												entities[i][11] = 1;
											}
											entities[i][6] = 0;
											entities[i][9] = 10;
										}
										if (selectedItem == 1) {
											if (entities[i][3] == 2 || entities[i][3] == 3 || entities[i][3] == 4
													|| entities[i][3] == 5) {
												entities[i][11] = entities[i][11] - 200;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
												entities[i][6] = 0;
												entities[i][9] = 5;
												if (entities[i][3] == 2) {
													if (entities[i][4] == 1) {
														entities[i][5] = 14;
													} else {
														entities[i][5] = 15;
													}
												} else {
													if (entities[i][4] == 1) {
														entities[i][5] = 13;
													} else {
														entities[i][5] = 12;
													}
												}
											} else if (entities[i][3] == 1) {
												if (entities[i][8] == 0) {
													entities[i][5] = 8;
												} else {
													entities[i][5] = 9;
												}
												entities[i][11] = entities[i][11] - 200;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
											} else {
												if (entities[i][8] == 0) {
													entities[i][5] = 6;
												} else {
													entities[i][5] = 7;
												}
												entities[i][11] = 1;
											}
											entities[i][6] = 0;
											entities[i][9] = 10;
										}
										if (selectedItem == 3) {
											if (entities[i][3] == 2 || entities[i][3] == 3 || entities[i][3] == 4
													|| entities[i][3] == 5) {
												entities[i][11] = entities[i][11] - 35;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
												entities[i][6] = 0;
												entities[i][9] = 5;
												if (entities[i][3] == 2) {
													if (entities[i][4] == 1) {
														entities[i][5] = 14;
													} else {
														entities[i][5] = 15;
													}
												} else {
													if (entities[i][4] == 1) {
														entities[i][5] = 13;
													} else {
														entities[i][5] = 12;
													}
												}
											} else if (entities[i][3] == 1) {
												// For item 3, a type 1 entity only switches to state
												// 10 when field 11 runs out. Otherwise it keeps its
												// state, and only the frame counter in field 6 is
												// reset.
												entities[i][11] = entities[i][11] - 35;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
													if (entities[i][8] == 0) {
														entities[i][5] = 16;
													} else {
														entities[i][5] = 17;
													}
													entities[i][9] = 10;
												}
											} else {
												if (entities[i][8] == 0) {
													entities[i][5] = 14;
												} else {
													entities[i][5] = 15;
												}
												entities[i][11] = 1;
												entities[i][9] = 10;
											}

											entities[i][6] = 0;
										}
										// Item 2 leaves field 5 untouched for types 2 to 5, and
										// leaves them in state 5 rather than 10.
										if (selectedItem == 2) {
											if (entities[i][3] == 2 || entities[i][3] == 3 || entities[i][3] == 4
													|| entities[i][3] == 5) {
												entities[i][11] = entities[i][11] - 50;
												if (entities[i][11] < 0) {
													entities[i][11] = 0;
												}
												entities[i][6] = 0;
												entities[i][9] = 5;
											} else {
												if (entities[i][3] == 1) {
													if (entities[i][8] == 0) {
														entities[i][5] = 12;
													} else {
														entities[i][5] = 13;
													}
													entities[i][11] = entities[i][11] - 50;
													// When field 11 goes negative, the frame chosen just
													// above is overwritten before field 11 is clamped to
													// 0.
													if (entities[i][11] < 0) {
														if (entities[i][8] == 0) {
															entities[i][5] = 14;
														} else {
															entities[i][5] = 15;
														}
														entities[i][11] = 0;
													}
												} else {
													if (entities[i][8] == 0) {
														entities[i][5] = 12;
													} else {
														entities[i][5] = 13;
													}
													entities[i][11] = 1;
												}
												entities[i][6] = 0;
												entities[i][9] = 10;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * bannerIndex advances once and then stays at 1, so the first image is shown for a single
	 * frame only.
	 */
	public void paintBanner(Graphics g) {
		g.drawImage(bannerImages[bannerIndex], 10, 70, 0);
		drawNumber(g, 10 + 2 + bannerImages[bannerIndex].getWidth(), 75, bannerType, bannerIndex + 1);
		bannerIndex++;
		if (bannerIndex > 1) {
			bannerIndex = 1;
		}
	}

	public void paintBackground(Graphics g) {
		// The extra row and column cover the remainder when the screen size is not a multiple of
		// 32.
		for (int i = 0; i < screenHeight / 32 + 1; i++) {
			for (int j = 0; j < screenWidth / 32 + 1; j++) {
				g.drawImage(tileImages[tick], j * 32, i * 32, 0);
			}
		}

		// tick stops at 2, which holds the last tile image; the animation below only starts after
		// that.
		tick++;
		if (tick > 2) {
			tick = 2;
		}
		int spriteOffsetRow = 0;
		if (mode2 == 1 || mode2 == 2) {
			spriteOffsetRow = 1;
		}
		if (mode2 == 3) {
			spriteOffsetRow = 2;
		}
		if (tick == 2) {
			pageAnimation.drawFrame(g, heroImage, screenWidth / 2 - 7, screenHeight / 2, 0, deathTimer2,
					spriteOffsetRow * 2 + difficulty2);
			deathTimer2++;
			// The frame index stops at the last column of cardTable[0]. The one-time reset inside
			// runs only once, guarded by fadeFlag.
			if (deathTimer2 > pageAnimation.cardTable[0].length - 1) {
				deathTimer2 = pageAnimation.cardTable[0].length - 1;
				if (!fadeFlag) {
					buttonImages[1] = null;
					fadeFlag = true;
					curveIndex = 0;
					bonusActive = false;
				}
			}
		}
	}

}
