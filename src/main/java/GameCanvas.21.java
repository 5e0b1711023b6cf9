import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameCanvas extends Canvas {

	int mode2 = 0;
	int screenWidth = 240;
	int screenHeight = 320;
	int playerX2 = 0;
	int playerY = 0;
	int collisionMap[][];
	int extraSaveData[];
	int animTick = 0;
	int bonusTime = 0;
	int health = 100;
	boolean paused = false;
	int slots[][] = new int[12][2];
	int selectedItem = -1;
	int hitCount2 = 0;
	int itemCountB = 0;
	int itemCountC = 0;
	int itemCountD = 1;
	int scrollOffset = -200;
	int gravity = 20;
	int activeB = 0;
	int cameraX = 0;
	int cameraY = 0;
	int difficulty2 = 0;
	int cursor = 0;
	int barWidth = 0;
	int difficulty3 = 1;
	int floorLevel = 0;
	int checkpoint = 0;
	int tick = 0;
	public static RecordStore saveStore3;
	public static int recordId;
	int[] saveData2 = new int[43];
	int page = 0;

	public void openSave() {
		try {
			saveStore3 = RecordStore.openRecordStore("BattleSave1", true);
		} catch (RecordStoreException e) {
		}
		Object obj = null;
		// Opening can fail silently above. With no store, the in-memory save is zeroed and nothing
		// is persisted.
		if (saveStore3 == null) {
			clearSaveData();
			return;
		}
		try {
			if (saveStore3.getNumRecords() == 0) {
				// 指定保存记录
				clearSaveData();
				ByteArrayOutputStream obuffer = new ByteArrayOutputStream();
				DataOutputStream output = new DataOutputStream(obuffer);
				try {
					output.writeInt(activeB);
					output.writeInt(mode2);
					output.writeInt(playerX2);
					output.writeInt(playerY);
					output.writeInt(cameraX);
					output.writeInt(cameraY);
					// The record layout is fixed by write order: 42 ints at indices 0..41 (activeB
					// through difficulty3), then a count, then that many ints. The read in the
					// else branch and applySave must keep the same order.
					output.writeInt(health);
					output.writeInt(checkpoint);
					output.writeInt(difficulty2);
					output.writeInt(selectedItem);
					output.writeInt(hitCount2);
					output.writeInt(itemCountB);
					output.writeInt(itemCountC);
					output.writeInt(itemCountD);
					output.writeInt(slots[0][0]);
					output.writeInt(slots[0][1]);
					output.writeInt(slots[1][0]);
					output.writeInt(slots[1][1]);
					output.writeInt(slots[2][0]);
					output.writeInt(slots[2][1]);
					output.writeInt(slots[3][0]);
					output.writeInt(slots[3][1]);
					output.writeInt(slots[4][0]);
					output.writeInt(slots[4][1]);
					output.writeInt(slots[5][0]);
					output.writeInt(slots[5][1]);
					output.writeInt(slots[6][0]);
					output.writeInt(slots[6][1]);
					output.writeInt(slots[7][0]);
					output.writeInt(slots[7][1]);
					output.writeInt(slots[8][0]);
					output.writeInt(slots[8][1]);
					output.writeInt(slots[9][0]);
					output.writeInt(slots[9][1]);
					output.writeInt(slots[10][0]);
					output.writeInt(slots[10][1]);
					output.writeInt(slots[11][0]);
					output.writeInt(slots[11][1]);
					output.writeInt(bonusTime);
					output.writeInt(animTick);
					output.writeInt(floorLevel);
					output.writeInt(difficulty3);
					// Index 42 holds collisionMap.length; on load it sizes extraSaveData, so 12
					// collision rows make a 43 + 12 = 55 int record.
					output.writeInt(collisionMap.length);
					for (int i = 0; i < collisionMap.length; i++) {
						// Only column 2 of each collisionMap row is persisted; the other columns
						// are not written.
						output.writeInt(collisionMap[i][2]);
					}
				} catch (Exception ex2) {
				}

				byte[] record1 = obuffer.toByteArray();
				recordId = saveStore3.addRecord(record1, 0, record1.length);
			} else {
				// 读取最后一条记录
				recordId = saveStore3.getNextRecordID();
				if (recordId > 0) {
					recordId--;
				}
				// getRecord returns null for a record stored with zero length; that case falls
				// back to cleared data.
				byte[] record1 = saveStore3.getRecord(recordId);
				if (record1 != null) {
					ByteArrayInputStream ibuffer = new ByteArrayInputStream(
							record1);

					DataInputStream input = new DataInputStream(ibuffer);
					saveData2[0] = input.readInt();
					saveData2[1] = input.readInt();
					saveData2[2] = input.readInt();
					saveData2[3] = input.readInt();
					saveData2[4] = input.readInt();
					saveData2[5] = input.readInt();
					saveData2[6] = input.readInt();
					saveData2[7] = input.readInt();
					saveData2[8] = input.readInt();
					saveData2[9] = input.readInt();
					saveData2[10] = input.readInt();
					saveData2[11] = input.readInt();
					saveData2[12] = input.readInt();
					saveData2[13] = input.readInt();
					saveData2[14] = input.readInt();
					saveData2[15] = input.readInt();
					saveData2[16] = input.readInt();
					saveData2[17] = input.readInt();
					saveData2[18] = input.readInt();
					saveData2[19] = input.readInt();
					saveData2[20] = input.readInt();
					saveData2[21] = input.readInt();
					saveData2[22] = input.readInt();
					saveData2[23] = input.readInt();
					saveData2[24] = input.readInt();
					saveData2[25] = input.readInt();
					saveData2[26] = input.readInt();
					saveData2[27] = input.readInt();
					saveData2[28] = input.readInt();
					saveData2[29] = input.readInt();
					saveData2[30] = input.readInt();
					saveData2[31] = input.readInt();
					saveData2[32] = input.readInt();
					saveData2[33] = input.readInt();
					saveData2[34] = input.readInt();
					saveData2[35] = input.readInt();
					saveData2[36] = input.readInt();
					saveData2[37] = input.readInt();
					saveData2[38] = input.readInt();
					saveData2[39] = input.readInt();
					saveData2[40] = input.readInt();
					saveData2[41] = input.readInt();
					saveData2[42] = input.readInt();
					// A negative stored count throws here, and a truncated record throws in
					// readInt. In both cases the catch below swallows the error, so saveData2 may
					// be only partly filled.
					extraSaveData = new int[saveData2[42]];
					for (int i = 0; i < extraSaveData.length; i++) {
						extraSaveData[i] = input.readInt();
					}
				} else {
					clearSaveData();
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Copies a loaded save into the live fields, in the same index order as the record layout.
	 * extraSaveData must hold at least collisionMap.length entries. After a cleared or fresh save
	 * it is null, and the loop throws unless collisionMap is empty.
	 */
	public void applySave() {
		activeB = saveData2[0];
		mode2 = saveData2[1];
		playerX2 = saveData2[2];
		playerY = saveData2[3];
		cameraX = saveData2[4];
		cameraY = saveData2[5];
		health = saveData2[6];
		checkpoint = saveData2[7];
		difficulty2 = saveData2[8];
		selectedItem = saveData2[9];
		hitCount2 = saveData2[10];
		itemCountB = saveData2[11];
		itemCountC = saveData2[12];
		itemCountD = saveData2[13];
		slots[0][0] = saveData2[14];
		slots[0][1] = saveData2[15];
		slots[1][0] = saveData2[16];
		slots[1][1] = saveData2[17];
		slots[2][0] = saveData2[18];
		slots[2][1] = saveData2[19];
		slots[3][0] = saveData2[20];
		slots[3][1] = saveData2[21];
		slots[4][0] = saveData2[22];
		slots[4][1] = saveData2[23];
		slots[5][0] = saveData2[24];
		slots[5][1] = saveData2[25];
		slots[6][0] = saveData2[26];
		slots[6][1] = saveData2[27];
		slots[7][0] = saveData2[28];
		slots[7][1] = saveData2[29];
		slots[8][0] = saveData2[30];
		slots[8][1] = saveData2[31];
		slots[9][0] = saveData2[32];
		slots[9][1] = saveData2[33];
		slots[10][0] = saveData2[34];
		slots[10][1] = saveData2[35];
		slots[11][0] = saveData2[36];
		slots[11][1] = saveData2[37];
		bonusTime = saveData2[38];
		animTick = saveData2[39];
		floorLevel = saveData2[40];
		difficulty3 = saveData2[41];
		for (int i = 0; i < collisionMap.length; i++) {
			collisionMap[i][2] = extraSaveData[i];
		}
	}

	/**
	 * Zeroes all 43 header slots, including the count at 42. extraSaveData is left untouched.
	 */
	public void clearSaveData() {
		saveData2[0] = 0;
		saveData2[1] = 0;
		saveData2[2] = 0;
		saveData2[3] = 0;
		saveData2[4] = 0;
		saveData2[5] = 0;
		saveData2[6] = 0;
		saveData2[7] = 0;

		saveData2[8] = 0;
		saveData2[9] = 0;
		saveData2[10] = 0;
		saveData2[11] = 0;
		saveData2[12] = 0;
		saveData2[13] = 0;
		saveData2[14] = 0;
		saveData2[15] = 0;
		saveData2[16] = 0;
		saveData2[17] = 0;
		saveData2[18] = 0;
		saveData2[19] = 0;
		saveData2[20] = 0;
		saveData2[21] = 0;
		saveData2[22] = 0;
		saveData2[23] = 0;
		saveData2[24] = 0;
		saveData2[25] = 0;
		saveData2[26] = 0;
		saveData2[27] = 0;
		saveData2[28] = 0;
		saveData2[29] = 0;
		saveData2[30] = 0;
		saveData2[31] = 0;
		saveData2[32] = 0;
		saveData2[33] = 0;
		saveData2[34] = 0;
		saveData2[35] = 0;
		saveData2[36] = 0;
		saveData2[37] = 0;
		saveData2[38] = 0;
		saveData2[39] = 0;
		saveData2[40] = 0;
		saveData2[41] = 0;
		saveData2[42] = 0;
	}

	public void drawAbout(Graphics g) {
		clearScreen(g);
		g.setColor(255, 255, 255);
		g.drawString("关于", 60, 5, 0);
		String string1[] = new String[10];
		string1[0] = "开发商：";
		string1[1] = "示例开发";
		string1[2] = "工作室";
		string1[3] = "运营商：";
		string1[4] = "示例发行";
		string1[5] = "工作室";
		string1[6] = "客服电话：";
		string1[7] = "000-00000000";
		string1[8] = "客服邮件：";
		string1[9] = "support@publisher.example";
		g.setColor(255, 255, 255);
		// Shows six lines per page: page 0 covers entries 0..5, page 1 covers entries 6..9. Each
		// row is 24 px apart, starting at y = 30.
		for (int i = page * 6; i < 6 + page * 6 && i < string1.length; i++) {
			g.drawString(string1[i], 30, 30 + (i % 6) * 24, 0);
		}
		// The "/2" total assumes the 10 entries fit in two pages of six.
		g.drawString((page + 1) + "/2", (screenWidth - 16) / 2, screenHeight
				- 20, 0);
		drawAnimatedIcon(g, 1);
	}

}
