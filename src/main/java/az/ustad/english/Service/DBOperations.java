/*
 * Records which question IDs were answered at each level in the AnsweredQuestion table, using the
 * DBHelper passed the constructor's Context. The insert and delete methods call open() to take a
 * writable handle and close() afterwards. The two lookup methods take a readable handle from
 * DBHelper without calling open(). GetQuestionHelper uses the level lookup to skip answered
 * questions and the delete to reset a level.
 */
package az.ustad.english.Service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBOperations {
    private DBHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;
    public DBOperations(Context c){
        context = c;
        dbHelper = new DBHelper(context);
    }
    /**
     * Stores the writable handle in the database field that the insert and delete methods use; it
     * returns this so calls can be chained.
     */
    public DBOperations open() throws SQLException{
        database = dbHelper.getWritableDatabase();
        return this;
    }
    public void close(){
        dbHelper.close();
    }
    /**
     * Each call opens, writes one row and closes. A repeated id adds another row and is not
     * rejected here.
     */
    public void insertAnsweredQuestion(String id,String level){
        open();
        ContentValues contentValue = new ContentValues();
        contentValue.put("ID", id);
        contentValue.put("LEVEL", level);
        database.insert("AnsweredQuestion", null, contentValue);
        close();
    }
    public void deleteAnsweredQuestionByLevel(String level){
        open();
        database.delete("AnsweredQuestion"," LEVEL = ?",new String[]{ level });
        close();
    }
    /**
     * Returns true when at least one row has this ID, whatever its level.
     */
    public boolean existAnsweredQuestion(String id){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The method uses a readable handle directly without calling open().
        Cursor cursor = db.rawQuery("select * from AnsweredQuestion where ID = ?",new String[]{id});
        int count = cursor.getCount();
        cursor.close();
        if(count>0){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Returns the IDs in cursor order, or an empty list when the level has no rows.
     */
    public List<String> getAnsweredQuestionGuidByLevel(String level){
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select ID from AnsweredQuestion where LEVEL = ?",new String[]{level});
        if (cursor != null && cursor.moveToFirst()) {
            do{
                String ID = cursor.getString(0);
                list.add(ID);
            } while(cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return list;
    }
}
