import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameCanvas extends Canvas {

	int mode2 = 0;
	int actionFrame = 0;
	int animState = 0;
	int playerX2 = 0;
	int playerY = 0;
	int[][] collisionMap;
	int[] savedMapStates;
	int[][] loadMonster;
	Random random = new Random();
	Image[] grass = new Image[7];
	int cloudSpeed = 0;
	Image[] deathFrames = new Image[9];
	boolean bossMode = false;
	int time2 = 0;
	int health = 100;
	int transFrame = 0;
	Image bgImage;
	Image[] enemy = new Image[2];
	int levelA = 0;
	int bestScore = 0;
	int[][] powerups = new int[12][2];
	int ch_can = -1;
	int ch_tun = 0;
	int ch_juice = 0;
	int itemCountB = 0;
	int itemCountC = 1;
	boolean isFrozen = false;
	int ch_sal = 0;
	int altSaveValue = 0;
	int[][] levelMap;
	int cameraX = 0;
	int cameraY = 0;
	int difficulty2 = 0;
	int score = 0;
	boolean inFight = false;
	boolean transition = false;
	int characterType = 3;
	int blood = 1;
	int elementWidth = 0;
	int checkpoint = 0;
	int tick = 0;
	// per level: x, y, active flag, animation frame, difficulty it belongs to
	int[][][] eventTable = { new int[0][], { { 140, 930, 1, 0, 0 } }, { { 140, 930, 1, 0, 1 } }, new int[0][] };
	// per level: x, y, state, timer, facing, spawn counter
	int[][][] spawners = { { { 3260, 450, 1, 1, 0, 0, 0, 0 }, { 3780, 450, 1, 1, 1, 0, 0 } } };
	int spawnFrequency = 50;
	int spawnCount = 2;
	int foodcount = 0;
	int monsterCount = 0;
	boolean bossActive = false;
	boolean hideEvents = false;
	Player midiPlayer;
	boolean soundOn = true;
	public static RecordStore saverows;
	public static int saveRecordId;
	public static RecordStore saverows6;
	public static int saveRecordId1;
	public static RecordStore scoreStore;
	public static int scoreRecordId;
	int[] loadedValues = new int[43];

	/**
	 * Runs once per tick. Spawner si owns the enemy slots si*spawnCount up to but not including
	 * (si+1)*spawnCount, so with spawnCount 3 spawner 1 uses slots 3, 4 and 5. loadMonster must
	 * therefore hold at least spawners*spawnCount rows.
	 */
	public void updateSpawners(Graphics g) {

		boolean bossFound = false;
		// A live enemy (column 0 == 1) of type 2 or 5 counts as the boss. Only one boss is placed
		// while one is alive.
		for (int i = 0; i < loadMonster.length; i++) {
			if (loadMonster[i][0] == 1 && (loadMonster[i][3] == 2 || loadMonster[i][3] == 5)) {
				bossFound = true;
			}
		}

		if (bossFound)
			bossActive = true;
		else
			bossActive = false;

		for (int si = 0; si < spawners[mode2].length; si++) {

			// A spawn happens only when the spawner is in state 3 and its timer has just reached
			// 12. The timer is incremented further down each tick.
			if (spawners[mode2][si][2] == 3 && spawners[mode2][si][3] == 12) {
				for (int i2 = si * spawnCount; i2 < si * spawnCount + spawnCount; i2++) {

					if (loadMonster[i2][0] != 1) {

						// The boss type depends on difficulty: type 2 at difficulty 0, type 5
						// otherwise.
						if (monsterCount > 1 && !bossActive) {
							if (difficulty2 == 0) {
								loadMonster[i2] = new int[] { 1, 800, 930, 2, 0, 1, 0, 0, 0, 0, 0, 800, 0, 0, 0, 30, 0, 0,
										0, 0 };
							} else {
								loadMonster[i2] = new int[] { 1, 800, 930, 5, 0, 1, 0, 0, 0, 0, 0, 800, 0, 0, 0, 30, 0, 0,
										0, 0 };
							}
							// Set at once so a second spawner in the same tick does not add
							// another boss.
							bossActive = true;
						} else if (monsterCount > 0 && random.nextInt() % 3 > 0) {
							if (spawners[mode2][si][0] == 3260) {
								loadMonster[i2] = new int[] { 1, 3315, 450, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0 };
							} else {
								loadMonster[i2] = new int[] { 1, 3315, 450, 0, 0, 1, 0, 410, 1, 1, 0, 0, 0, 1, 0 };
							}
						} else {
							loadMonster[i2] = new int[] { 1, 1764, 450, 1, 0, 1, 0, 0, 0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0,
									0 };
						}

						// place the new enemy beside its spawner, on the side it faces
						if (loadMonster[i2][3] != 0) {
							if (spawners[mode2][si][4] == 0) {

								loadMonster[i2][1] = spawners[mode2][si][0] + 55;
								loadMonster[i2][2] = spawners[mode2][si][1];
							} else {

								loadMonster[i2][1] = spawners[mode2][si][0] - 55;
								loadMonster[i2][2] = spawners[mode2][si][1];
							}
						}

						if (spawnCount == 3 && loadMonster[i2][3] == 1) {

							// The remainder is -1, 0 or 1, so abs gives 0 or 1. About half of type
							// 1 enemies get column 11 set to 200 instead of 100.
							loadMonster[i2][17] = Math.abs(random.nextInt() % 2);
							if (loadMonster[i2][17] == 1) {

								loadMonster[i2][11] = 200;
							}
						}

						if (loadMonster[i2][3] != 0 && loadMonster[i2][2] == 240) {
							loadMonster[i2][15] = 1;
						}
						// At most one enemy is placed per spawner per tick, in the first free slot
						// of its range.
						break;
					}

				}
			}

			spawners[mode2][si][3]++;
			spawners[mode2][si][5]++;

			// Every spawnFrequency ticks (50 by default) the counter resets. If any of the
			// spawner's slots is empty (column 0 == 0), the spawner re-enters state 3.
			if (spawners[mode2][si][5] % spawnFrequency == 0) {

				spawners[mode2][si][5] = 0;

				for (int i2 = si * spawnCount; i2 < si * spawnCount + spawnCount; i2++) {

					if (loadMonster[i2][0] == 0) {

						spawners[mode2][si][2] = 3;

						break;
					}
				}

			}

			// Keeps the counter bounded.
			if (spawners[mode2][si][5] > 600) {

				spawners[mode2][si][5] = 0;
			}

		}

		// foodcount drives the escalation. At tick 300 each spawner gets 3 slots, and at 600
		// monsterCount makes the random branch possible. At 1800 and 2400 the slot count drops
		// again and bossMode is set. Because spawnCount changes the slot ranges, enemies that
		// already exist may fall into another spawner's range.
		foodcount++;

		if (foodcount == 300) {
			spawnCount = 3;
		}

		if (foodcount == 600) {
			monsterCount = 1;
			spawnCount = 3;
		} else if (foodcount == 1800) {
			spawnCount = 1;
			bossMode = true;
			monsterCount = 2;
		} else if (foodcount == 2400) {
			spawnCount = 2;
			bossMode = true;
		}

	}

	/**
	 * Draws each event of the current level that matches difficulty2. While an active one overlaps
	 * the player, the player is frozen and the fight and transition state is reset.
	 */
	public void drawMonsters(Graphics g) {

		for (int i2 = 0; i2 < eventTable[mode2].length; i2++) {

			if (difficulty2 == eventTable[mode2][i2][4]) {

				if (!hideEvents) {
					// The frame in column 3 runs 0..3, so the image alternates between enemy[0]
					// and enemy[1].
					g.drawImage(enemy[eventTable[mode2][i2][3] % 2], eventTable[mode2][i2][0] - cameraX + 33,
							eventTable[mode2][i2][1] - cameraY - 20, 0);
				}
				if (eventTable[mode2][i2][2] == 1) {

					// Horizontal overlap: the player x lies strictly between screen x + 15 and
					// screen x + 62. With event x 140 and cameraX 0, that is 155 < playerX2 < 202.
					if (eventTable[mode2][i2][0] - cameraX + 15 + 47 > playerX2
							&& eventTable[mode2][i2][0] - cameraX + 15 < playerX2) {
						// Vertical overlap: the player y lies strictly between screen y - 15 and
						// screen y + 15.
						if (eventTable[mode2][i2][1] - cameraY - 20 + 35 > playerY
								&& eventTable[mode2][i2][1] - cameraY - 20 + 5 < playerY) {
							isFrozen = true;

							// Character types 3 and 7 reset to anim state 0, types 2 and 6 to anim
							// state 1. Other types keep their current state.
							if (characterType == 3 || characterType == 7) {
								animState = 0;
							}

							if (characterType == 2 || characterType == 6) {
								animState = 1;
							}
							actionFrame = 0;
							inFight = false;
							transition = false;

						}
					}
				}

				eventTable[mode2][i2][3]++;
				if (eventTable[mode2][i2][3] > 3) {
					eventTable[mode2][i2][3] = 0;
				}

			}
		}
	}

	/**
	 * Loads name + ".mid" from the jar and prefetches it. On failure the trace is printed and
	 * midiPlayer is left as it was.
	 */
	public void loadMusic(String name) {
		try {
			midiPlayer = Manager.createPlayer(getClass().getResourceAsStream(name + ".mid"), "audio/midi");
			midiPlayer.realize();
			midiPlayer.prefetch();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An argument of 0 makes the music loop without end (loop count -1). Any other value plays it
	 * once. Errors, including a null player, are ignored.
	 */
	public void playMusic(int generally) {

		if (soundOn) {
			try {

				if (generally == 0) {

					midiPlayer.setLoopCount(-1);

				}

				midiPlayer.start();

			} catch (Exception error) {
			}
		}

	}

	/**
	 * Takes an x by y region from the top-left corner of the image, applying the given transform.
	 */
	public Image cropImage(Image originalimage, int x, int y, int transformedimage) {
		return Image.createImage(originalimage, 0, 0, x, y, transformedimage);
	}

	/**
	 * The record holds two ints in order: levelA, then bestScore. An empty store is seeded with
	 * the current values. If the store cannot be opened, the fields stay unchanged.
	 */
	public void loadProgress() {
		try {
			scoreStore = RecordStore.openRecordStore("BattleSave2", true);
		} catch (RecordStoreException e) {
		}

		if (scoreStore == null) {
			return;
		}

		try {
			if (scoreStore.getNumRecords() == 0) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				try {
					dos.writeInt(levelA);
					dos.writeInt(bestScore);
				} catch (Exception e) {
				}
				byte[] data2 = baos.toByteArray();

				scoreRecordId = scoreStore.addRecord(data2, 0, data2.length);

			} else {

				// Takes the most recently added record as next ID minus one. This relies on
				// records never being deleted.
				scoreRecordId = scoreStore.getNextRecordID();

				if (scoreRecordId > 0) {
					scoreRecordId--;
				}

				byte[] record = scoreStore.getRecord(scoreRecordId);

				if (record != null) {
					ByteArrayInputStream bais = new ByteArrayInputStream(record);
					DataInputStream dis = new DataInputStream(bais);

					// A record shorter than 8 bytes makes readInt throw. The exception is
					// swallowed, which can leave levelA updated while bestScore keeps its old
					// value.
					levelA = dis.readInt();
					bestScore = dis.readInt();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * scoreRecordId must already have been set by loadProgress. The store is closed and nulled so
	 * that the next load reopens it.
	 */
	public void saveProgress() {

		if (scoreStore == null) {
			try {

				scoreStore = RecordStore.openRecordStore("BattleSave2", true);

			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(levelA);
			dos.writeInt(bestScore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] data2 = baos.toByteArray();

		try {
			scoreStore.setRecord(scoreRecordId, data2, 0, data2.length);
		} catch (RecordStoreException e4) {
			e4.printStackTrace();
		}

		try {
			scoreStore.closeRecordStore();
		} catch (Exception e) {
		}

		scoreStore = null;
	}

	/**
	 * Layout: 42 ints, then the count of map entries, then column 2 of each collisionMap row.
	 * loadGame reads and applyLoadedGame assigns by the same positions, so any change here must be
	 * made in all three places, and in saveGame2.
	 */
	public void saveGame() {

		if (saverows == null) {
			try {

				saverows = RecordStore.openRecordStore("BattleSave", true);

			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(ch_sal);
			dos.writeInt(mode2);
			dos.writeInt(playerX2);
			dos.writeInt(playerY);
			dos.writeInt(cameraX);
			dos.writeInt(cameraY);
			dos.writeInt(health);
			dos.writeInt(checkpoint);
			dos.writeInt(difficulty2);
			dos.writeInt(ch_can);
			dos.writeInt(ch_tun);
			dos.writeInt(ch_juice);
			dos.writeInt(itemCountB);
			dos.writeInt(itemCountC);

			dos.writeInt(powerups[0][0]);
			dos.writeInt(powerups[0][1]);
			dos.writeInt(powerups[1][0]);
			dos.writeInt(powerups[1][1]);
			dos.writeInt(powerups[2][0]);
			dos.writeInt(powerups[2][1]);
			dos.writeInt(powerups[3][0]);
			dos.writeInt(powerups[3][1]);
			dos.writeInt(powerups[4][0]);
			dos.writeInt(powerups[4][1]);
			dos.writeInt(powerups[5][0]);
			dos.writeInt(powerups[5][1]);
			dos.writeInt(powerups[6][0]);
			dos.writeInt(powerups[6][1]);
			dos.writeInt(powerups[7][0]);
			dos.writeInt(powerups[7][1]);
			dos.writeInt(powerups[8][0]);
			dos.writeInt(powerups[8][1]);
			dos.writeInt(powerups[9][0]);
			dos.writeInt(powerups[9][1]);
			dos.writeInt(powerups[10][0]);
			dos.writeInt(powerups[10][1]);
			dos.writeInt(powerups[11][0]);
			dos.writeInt(powerups[11][1]);
			dos.writeInt(time2);
			dos.writeInt(cloudSpeed);
			dos.writeInt(elementWidth);
			dos.writeInt(blood);

			dos.writeInt(collisionMap.length);
			for (int i2 = 0; i2 < collisionMap.length; i2++) {

				dos.writeInt(collisionMap[i2][2]);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] data2 = baos.toByteArray();

		try {
			// saveRecordId must have been set by loadGame.
			saverows.setRecord(saveRecordId, data2, 0, data2.length);
		} catch (RecordStoreException e4) {
			e4.printStackTrace();
		}

		try {
			saverows.closeRecordStore();

		} catch (Exception e) {
		}

		saverows = null;

	}

	/**
	 * Reads the save into loadedValues and savedMapStates without touching game state.
	 * applyLoadedGame performs the assignment. An empty store is seeded with the current state,
	 * and loadedValues is zeroed.
	 */
	public void loadGame() {

		try {
			saverows = RecordStore.openRecordStore("BattleSave", true);
		} catch (RecordStoreException e) {

		}

		if (saverows == null) {
			clearLoadedGame();
			return;
		}

		try {
			if (saverows.getNumRecords() == 0) {
				clearLoadedGame();

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);

				try {
					dos.writeInt(ch_sal);
					dos.writeInt(mode2);
					dos.writeInt(playerX2);
					dos.writeInt(playerY);
					dos.writeInt(cameraX);
					dos.writeInt(cameraY);
					dos.writeInt(health);
					dos.writeInt(checkpoint);
					dos.writeInt(difficulty2);
					dos.writeInt(ch_can);
					dos.writeInt(ch_tun);
					dos.writeInt(ch_juice);
					dos.writeInt(itemCountB);
					dos.writeInt(itemCountC);

					dos.writeInt(powerups[0][0]);
					dos.writeInt(powerups[0][1]);
					dos.writeInt(powerups[1][0]);
					dos.writeInt(powerups[1][1]);
					dos.writeInt(powerups[2][0]);
					dos.writeInt(powerups[2][1]);
					dos.writeInt(powerups[3][0]);
					dos.writeInt(powerups[3][1]);
					dos.writeInt(powerups[4][0]);
					dos.writeInt(powerups[4][1]);
					dos.writeInt(powerups[5][0]);
					dos.writeInt(powerups[5][1]);
					dos.writeInt(powerups[6][0]);
					dos.writeInt(powerups[6][1]);
					dos.writeInt(powerups[7][0]);
					dos.writeInt(powerups[7][1]);
					dos.writeInt(powerups[8][0]);
					dos.writeInt(powerups[8][1]);
					dos.writeInt(powerups[9][0]);
					dos.writeInt(powerups[9][1]);
					dos.writeInt(powerups[10][0]);
					dos.writeInt(powerups[10][1]);
					dos.writeInt(powerups[11][0]);
					dos.writeInt(powerups[11][1]);
					dos.writeInt(time2);
					dos.writeInt(cloudSpeed);
					dos.writeInt(elementWidth);
					dos.writeInt(blood);

					dos.writeInt(collisionMap.length);
					for (int i2 = 0; i2 < collisionMap.length; i2++) {

						dos.writeInt(collisionMap[i2][2]);

					}

				} catch (Exception e) {
				}
				byte[] data2 = baos.toByteArray();

				saveRecordId = saverows.addRecord(data2, 0, data2.length);

			} else {

				// Uses the newest record, the same way loadProgress does.
				saveRecordId = saverows.getNextRecordID();

				if (saveRecordId > 0) {
					saveRecordId--;
				}

				byte[] record = saverows.getRecord(saveRecordId);

				if (record != null) {
					ByteArrayInputStream bais4 = new ByteArrayInputStream(record);
					DataInputStream dis = new DataInputStream(bais4);

					loadedValues[0] = dis.readInt();
					loadedValues[1] = dis.readInt();
					loadedValues[2] = dis.readInt();
					loadedValues[3] = dis.readInt();
					loadedValues[4] = dis.readInt();
					loadedValues[5] = dis.readInt();
					loadedValues[6] = dis.readInt();
					loadedValues[7] = dis.readInt();
					loadedValues[8] = dis.readInt();
					loadedValues[9] = dis.readInt();
					loadedValues[10] = dis.readInt();
					loadedValues[11] = dis.readInt();
					loadedValues[12] = dis.readInt();
					loadedValues[13] = dis.readInt();
					loadedValues[14] = dis.readInt();
					loadedValues[15] = dis.readInt();
					loadedValues[16] = dis.readInt();
					loadedValues[17] = dis.readInt();
					loadedValues[18] = dis.readInt();
					loadedValues[19] = dis.readInt();
					loadedValues[20] = dis.readInt();
					loadedValues[21] = dis.readInt();
					loadedValues[22] = dis.readInt();
					loadedValues[23] = dis.readInt();
					loadedValues[24] = dis.readInt();
					loadedValues[25] = dis.readInt();
					loadedValues[26] = dis.readInt();
					loadedValues[27] = dis.readInt();
					loadedValues[28] = dis.readInt();
					loadedValues[29] = dis.readInt();
					loadedValues[30] = dis.readInt();
					loadedValues[31] = dis.readInt();
					loadedValues[32] = dis.readInt();
					loadedValues[33] = dis.readInt();
					loadedValues[34] = dis.readInt();
					loadedValues[35] = dis.readInt();
					loadedValues[36] = dis.readInt();
					loadedValues[37] = dis.readInt();
					loadedValues[38] = dis.readInt();
					loadedValues[39] = dis.readInt();
					loadedValues[40] = dis.readInt();
					loadedValues[41] = dis.readInt();
					// count of saved map states that follow
					loadedValues[42] = dis.readInt();

					// A negative count makes the array allocation throw. The exception is
					// swallowed, leaving savedMapStates as it was before.
					savedMapStates = new int[loadedValues[42]];
					for (int i2 = 0; i2 < savedMapStates.length; i2++) {
						savedMapStates[i2] = dis.readInt();
					}

				} else {
					clearLoadedGame();
				}
			}
		} catch (Exception e2) {
		}

	}

	/**
	 * Copies the buffered save into the live fields. savedMapStates must have at least
	 * collisionMap.length entries, otherwise the map copy throws.
	 */
	public void applyLoadedGame() {
		ch_sal = loadedValues[0];
		mode2 = loadedValues[1];
		playerX2 = loadedValues[2];
		playerY = loadedValues[3];
		cameraX = loadedValues[4];
		cameraY = loadedValues[5];
		health = loadedValues[6];
		checkpoint = loadedValues[7];
		difficulty2 = loadedValues[8];
		ch_can = loadedValues[9];
		ch_tun = loadedValues[10];
		ch_juice = loadedValues[11];
		itemCountB = loadedValues[12];
		itemCountC = loadedValues[13];
		powerups[0][0] = loadedValues[14];
		powerups[0][1] = loadedValues[15];
		powerups[1][0] = loadedValues[16];
		powerups[1][1] = loadedValues[17];
		powerups[2][0] = loadedValues[18];
		powerups[2][1] = loadedValues[19];
		powerups[3][0] = loadedValues[20];
		powerups[3][1] = loadedValues[21];
		powerups[4][0] = loadedValues[22];
		powerups[4][1] = loadedValues[23];
		powerups[5][0] = loadedValues[24];
		powerups[5][1] = loadedValues[25];
		powerups[6][0] = loadedValues[26];
		powerups[6][1] = loadedValues[27];
		powerups[7][0] = loadedValues[28];
		powerups[7][1] = loadedValues[29];
		powerups[8][0] = loadedValues[30];
		powerups[8][1] = loadedValues[31];
		powerups[9][0] = loadedValues[32];
		powerups[9][1] = loadedValues[33];
		powerups[10][0] = loadedValues[34];
		powerups[10][1] = loadedValues[35];
		powerups[11][0] = loadedValues[36];
		powerups[11][1] = loadedValues[37];
		time2 = loadedValues[38];
		cloudSpeed = loadedValues[39];
		elementWidth = loadedValues[40];
		blood = loadedValues[41];

		for (int i2 = 0; i2 < collisionMap.length; i2++) {
			collisionMap[i2][2] = savedMapStates[i2];
		}

		// On level 0, cell [95][5] of the level map is cleared after every load.
		if (mode2 == 0) {
			levelMap[95][5] = 0;
		}
	}

	/**
	 * Zeroes only loadedValues. savedMapStates is kept as it was.
	 */
	public void clearLoadedGame() {
		loadedValues[0] = 0;
		loadedValues[1] = 0;
		loadedValues[2] = 0;
		loadedValues[3] = 0;
		loadedValues[4] = 0;
		loadedValues[5] = 0;
		loadedValues[6] = 0;
		loadedValues[7] = 0;
		loadedValues[8] = 0;
		loadedValues[9] = 0;
		loadedValues[10] = 0;
		loadedValues[11] = 0;
		loadedValues[12] = 0;
		loadedValues[13] = 0;
		loadedValues[14] = 0;
		loadedValues[15] = 0;
		loadedValues[16] = 0;
		loadedValues[17] = 0;
		loadedValues[18] = 0;
		loadedValues[19] = 0;
		loadedValues[20] = 0;
		loadedValues[21] = 0;
		loadedValues[22] = 0;
		loadedValues[23] = 0;
		loadedValues[24] = 0;
		loadedValues[25] = 0;
		loadedValues[26] = 0;
		loadedValues[27] = 0;
		loadedValues[28] = 0;
		loadedValues[29] = 0;
		loadedValues[30] = 0;
		loadedValues[31] = 0;
		loadedValues[32] = 0;
		loadedValues[33] = 0;
		loadedValues[34] = 0;
		loadedValues[35] = 0;
		loadedValues[36] = 0;
		loadedValues[37] = 0;
		loadedValues[38] = 0;
		loadedValues[39] = 0;
		loadedValues[40] = 0;
		loadedValues[41] = 0;
		loadedValues[42] = 0;
	}

	/**
	 * Same layout as saveGame, except that the first int is altSaveValue rather than ch_sal. It is
	 * written to the separate "BattleSave1" store under saveRecordId1.
	 */
	public void saveGame2() {

		if (saverows6 == null) {
			try {

				saverows6 = RecordStore.openRecordStore("BattleSave1", true);

			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(altSaveValue);
			dos.writeInt(mode2);
			dos.writeInt(playerX2);
			dos.writeInt(playerY);
			dos.writeInt(cameraX);
			dos.writeInt(cameraY);
			dos.writeInt(health);
			dos.writeInt(checkpoint);
			dos.writeInt(difficulty2);
			dos.writeInt(ch_can);
			dos.writeInt(ch_tun);
			dos.writeInt(ch_juice);
			dos.writeInt(itemCountB);
			dos.writeInt(itemCountC);

			dos.writeInt(powerups[0][0]);
			dos.writeInt(powerups[0][1]);
			dos.writeInt(powerups[1][0]);
			dos.writeInt(powerups[1][1]);
			dos.writeInt(powerups[2][0]);
			dos.writeInt(powerups[2][1]);
			dos.writeInt(powerups[3][0]);
			dos.writeInt(powerups[3][1]);
			dos.writeInt(powerups[4][0]);
			dos.writeInt(powerups[4][1]);
			dos.writeInt(powerups[5][0]);
			dos.writeInt(powerups[5][1]);
			dos.writeInt(powerups[6][0]);
			dos.writeInt(powerups[6][1]);
			dos.writeInt(powerups[7][0]);
			dos.writeInt(powerups[7][1]);
			dos.writeInt(powerups[8][0]);
			dos.writeInt(powerups[8][1]);
			dos.writeInt(powerups[9][0]);
			dos.writeInt(powerups[9][1]);
			dos.writeInt(powerups[10][0]);
			dos.writeInt(powerups[10][1]);
			dos.writeInt(powerups[11][0]);
			dos.writeInt(powerups[11][1]);
			dos.writeInt(time2);
			dos.writeInt(cloudSpeed);
			dos.writeInt(elementWidth);
			dos.writeInt(blood);

			dos.writeInt(collisionMap.length);
			for (int i2 = 0; i2 < collisionMap.length; i2++) {

				dos.writeInt(collisionMap[i2][2]);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] data2 = baos.toByteArray();

		try {
			saverows6.setRecord(saveRecordId1, data2, 0, data2.length);
		} catch (RecordStoreException e4) {
			e4.printStackTrace();
		}

		try {
			saverows6.closeRecordStore();
		} catch (Exception e) {
		}

		saverows6 = null;

	}

}
