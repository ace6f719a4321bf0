/*
 * Opens the SQLite database that records answered questions, with one AnsweredQuestion table
 * holding text ID and LEVEL columns.
 */
package az.ustad.english.Service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


    static final String DB_NAME = "milyoncu.db";
    /**
     * Raising this version makes onUpgrade drop and recreate the table, which loses all stored
     * rows.
     */
    static final int DB_VERSION = 2;


    public static final String AnsweredQuestion_Table = "AnsweredQuestion";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        String v = "create table AnsweredQuestion (ID TEXT NOT NULL, LEVEL TEXT NOT NULL);";


        db.execSQL(v);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + "AnsweredQuestion");
        onCreate(db);
    }
}
