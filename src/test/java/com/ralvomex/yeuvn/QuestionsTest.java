/*
 * Checks the app's question list against the questions database. The first test compares the
 * list's size with the Question table's row count and looks up one known place's province and
 * coordinates. The second test inserts a row encoded the way the database stores texts, with a
 * position of one number. It reloads the list while capturing System.err, then asserts that the
 * row is skipped with an ArrayIndexOutOfBoundsException printed rather than thrown, and that every
 * other row still loads. The inserted row is deleted in a finally block, so the shared database is
 * left as it was for later tests.
 */
package com.ralvomex.yeuvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.ralvomex.yeuvn.data.MyDatabase;
import com.ralvomex.yeuvn.data.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
	/**
	 * Linear search on the question text: the first exact match wins, and null is returned when no
	 * question has that text.
	 */
	static Question find(List<Question> questions, String name) {
		for (Question q : questions) if (q.question.equals(name)) return q;
		return null;
	}

	@Test
	public void theAppHoldsEveryQuestionRow() throws Exception {
		MainActivity activity = Screens.start();
		List<Question> questions = YeuVNApp.instance().getListQuestions();
		SQLiteDatabase db = MyDatabase.getInstance(activity).getReadableDatabase();
		assertEquals(DatabaseUtils.queryNumEntries(db, MyDatabase.TABLE_NAME), questions.size());
		Question halong = find(questions, "Vịnh Hạ Long");
		assertEquals("Quảng Ninh", halong.province);
		assertEquals(20.9101, halong.x, 1e-9);
		assertEquals(107.1839, halong.y, 1e-9);
	}

	/** As the questions database stores its texts. */
	static String stored(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[24], "AES"));
		// NO_WRAP keeps the Base64 on one line. The delete below matches on stored("Nowhere"), so
		// the test relies on the same text always giving the same stored string.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	@Test
	public void aRowWhosePositionIsNotTwoNumbersIsSkipped() throws Exception {
		MainActivity activity = Screens.start();
		int loaded = YeuVNApp.instance().getListQuestions().size();
		SQLiteDatabase db = MyDatabase.getInstance(activity).getWritableDatabase();
		// Per the test's name, a position must hold two numbers; "21.0" holds only one.
		db.execSQL("INSERT INTO Question (province, question, position) VALUES (?, ?, ?)",
				new Object[] {stored("Hà Nội"), stored("Nowhere"), stored("21.0")});
		PrintStream err = System.err;
		ByteArrayOutputStream logged = new ByteArrayOutputStream();
		// The exception is expected to be printed, not thrown, so stderr is redirected to a buffer
		// to check for it.
		System.setErr(new PrintStream(logged));
		List<Question> questions;
		try {
			questions = MyDatabase.getInstance(activity).getQuestionsList();
		} finally {
			// Runs even if loading throws, so stderr is restored and the extra row is removed
			// before any other test uses the database.
			System.setErr(err);
			db.execSQL("DELETE FROM Question WHERE question = ?", new Object[] {stored("Nowhere")});
		}
		assertTrue(logged.toString().contains("ArrayIndexOutOfBoundsException"));
		// Equal size with the earlier list means the bad row was dropped and no good row was lost
		// along with it.
		assertEquals(loaded, questions.size());
		assertEquals(null, find(questions, "Nowhere"));
		assertEquals("Quảng Ninh", find(questions, "Vịnh Hạ Long").province);
	}
}
