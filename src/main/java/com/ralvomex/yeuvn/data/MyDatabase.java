/*
 * Opens a bundled SQLite asset database and turns its encrypted question rows into Question
 * objects. Text columns are stored as Base64-encoded AES ciphertext. getQuestionsList reads every
 * row of the question table, runs each text column through decrypt, and parses the position column
 * into two coordinates. One instance per process is shared through getInstance.
 */
package com.ralvomex.yeuvn.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.ralvomex.yeuvn.utils.Utils;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MyDatabase extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "LVNDB_out.sqlite";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "Question";

    // placeholder key (24 bytes)
    private static byte[] keyBytes = new byte[24];

    /**
     * Base64-decodes the input, decrypts it with the provider's default AES transformation, and
     * builds a String from the bytes using the platform default charset; bad input or a padding
     * error surfaces as an exception.
     */
    public static String decrypt(String cryptext) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] plainText = cipher.doFinal(Base64.decode(cryptext, Base64.DEFAULT));
        return new String(plainText);
    }

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Causes an installed database older than DATABASE_VERSION to be replaced by the asset
        // copy rather than upgraded in place.
        setForcedUpgrade();
    }

    private static MyDatabase sInstance;

    public static MyDatabase getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context so the shared instance does not hold on to an
            // Activity.
            sInstance = new MyDatabase(context.getApplicationContext());
        }
        return sInstance;
    }

    public List<Question> getQuestionsList() {
        List<Question> listQuestions = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                final Question question = new Question();
                question.id = cursor.getInt(0);
                try {
                    question.province = decrypt(cursor.getString(1));
                    question.question = decrypt(cursor.getString(2));
                    String position = decrypt(cursor.getString(3));
                    // Splits on runs of ';' or ',', so "a;b" and "a,,b" both yield [a, b]; only
                    // the first two parts are used.
                    String[] poses = position.split("[;,]+");
                    question.x = Utils.getTitude(poses[0]);
                    question.y = Utils.getTitude(poses[1]);
                    listQuestions.add(question);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return listQuestions;
    }
}
