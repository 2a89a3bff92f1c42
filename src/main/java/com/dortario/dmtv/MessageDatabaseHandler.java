/*
 * Keeps received server messages in a local SQLite table so they survive restarts.
 * SQLiteOpenHelper creates the table through onCreate on first open, and rebuilds it through
 * onUpgrade when DATABASE_VERSION rises. Each access method opens its own database handle, runs
 * one statement and returns Message objects or a count; the helper holds no other state.
 * SplashScreen calls isMessageExist before addMessage, so each server message_id is stored only
 * once.
 */
package com.dortario.dmtv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageDatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade, which discards every stored message.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "vanila";

    private static final String TABLE_MESSAGE = "message";

    /**
     * Local row key assigned by SQLite; it is separate from message_id, which is the server's
     * identifier.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_MESSAGE_ID = "message_id";  
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_ISREAD = "isread";    
   
    private static final String KEY_CREATED_DATE = "created_date";	

    public MessageDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        //3rd argument to be passed is CursorFactory instance
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor indices 0 to 4 that getmessage and getAllMessages
        // read by position, so adding or reordering a column means changing those reads too.
        // INTEGER PRIMARY KEY makes id the rowid, which SQLite fills in because addMessage never
        // sets it.
        String CREATE_MESSAGE_TABLE = "CREATE TABLE " + TABLE_MESSAGE + "("
                + KEY_ID + " INTEGER PRIMARY KEY ,"                
                + KEY_MESSAGE + " TEXT,"  
                + KEY_MESSAGE_ID + " LONG," 
                + KEY_ISREAD + " BOOLEAN,"                 
                + KEY_CREATED_DATE + " DATE"+")";       
        db.execSQL(CREATE_MESSAGE_TABLE);
	}

	/**
	 * Drops and recreates the table rather than migrating it, so a version change loses all stored
	 * messages.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);        
        // Create tables again
        onCreate(db);
	}
	
	/**
	 * Inserts one row. The id is left out, so SQLite assigns the next rowid. The read flag is
	 * stored as 1 or 0, which matches the == 1 test used when reading. Nothing here blocks a
	 * duplicate message_id, so callers check isMessageExist first.
	 */
	void addMessage(Message m) {
	    SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();	
	    
	   
	    values.put(KEY_MESSAGE, m.getMessage()); 	
	    values.put(KEY_ISREAD, m.isread()); 
	    values.put(KEY_CREATED_DATE, m.getCreated_date()); 
	    values.put(KEY_MESSAGE_ID, m.getMessage_id()); 	
	 
	    // Inserting Row
	    db.insert(TABLE_MESSAGE, null, values);
	    // Closing database connection
	    db.close();
	}
	
	/**
	 * Looks up a row by its local id, not by message_id, and returns null after closing the cursor
	 * when no row matches.
	 */
	Message getmessage(int id) {
	    SQLiteDatabase db = this.getReadableDatabase();
	 
	    Cursor cursor = db.rawQuery("select * from message where id="+id, null);
	    if (!cursor.moveToFirst()) {
	        cursor.close();
	        return null;
	    }
	 
	    Message m = new Message();
	    m.setId(cursor.getInt(0));
	    m.setMessage(cursor.getString(1));
	    m.setMessage_id(cursor.getLong(2));
	    // Only a stored 1 counts as read; 0 or any other value maps to false.
	    m.setIsread(cursor.getInt(3) == 1);
	    m.setCreated_date(cursor.getString(4));  	
	    cursor.close();
	 
	    // return message
	    return m;
	}
	
	/**
	 * Returns every row, or an empty list when the table is empty; the do-while runs only after
	 * moveToFirst confirms there is at least one row.
	 */
	public List<Message> getAllMessages() {
		List<Message> MessageList = new ArrayList<Message>();
	    // Select All Query
	    String selectQuery = "SELECT  * FROM " + TABLE_MESSAGE;
	 
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor cursor = db.rawQuery(selectQuery, null);
	 
	    // looping through all rows and adding to list
	    if (cursor.moveToFirst()) {
	        do {
	            Message m = new Message();
	            m.setId(cursor.getInt(0));
	    	    m.setMessage(cursor.getString(1));
	    	    m.setMessage_id(cursor.getLong(2));
	    	    m.setIsread(cursor.getInt(3) == 1);
	    	    m.setCreated_date(cursor.getString(4));  	
	    	    
	            // Adding msg to list
	            MessageList.add(m);
	     
	        } while (cursor.moveToNext());
	    }	 
	    cursor.close();
	     
	    // return message list
	    return MessageList;
	}
	
	/**
	 * Rewrites all four data columns of the row whose local id equals message.getId(). It returns
	 * the number of rows changed, which is 0 when no row has that id, so the Message must carry an
	 * id read back from this table.
	 */
	public int updateMessage(Message message) {
	    SQLiteDatabase db = this.getWritableDatabase();
	 
	    ContentValues values = new ContentValues();
	    values.put(KEY_MESSAGE, message.getMessage());
	    values.put(KEY_MESSAGE_ID, message.getMessage_id());
	    values.put(KEY_ISREAD, message.isread());
	    values.put(KEY_CREATED_DATE, message.getCreated_date());
	    
	 	    
	    
	    // updating row
	    return db.update(TABLE_MESSAGE, values, KEY_ID + " = ?",
	            new String[] { String.valueOf(message.getId()) });
	}
	
	/**
	 * Deletes by local id, so the Message must carry the id read back from this table; message_id
	 * plays no part here.
	 */
	public void deleteMessage(Message message) {
	    SQLiteDatabase db = this.getWritableDatabase();
	    db.delete(TABLE_MESSAGE, KEY_ID + " = ?",
	            new String[] { String.valueOf(message.getId()) });
	    db.close();
	}
	
	/**
	 * Empties the table but keeps its schema.
	 */
	public void deleteallMessage() {
	    SQLiteDatabase db = this.getWritableDatabase();
	    db.execSQL("DELETE FROM "+TABLE_MESSAGE);
	    db.close();
	}
	
	/**
	 * Returns how many rows carry this server message_id; 0 means the message is new. Whole rows
	 * are fetched only so they can be counted.
	 */
	public int isMessageExist(long message_id) {		
	    String countQuery = "SELECT  * FROM " + TABLE_MESSAGE+" where "+KEY_MESSAGE_ID+"="+message_id;
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.rawQuery(countQuery, null);	 
	    int count = cursor.getCount();
	    cursor.close();	 
	    // return count	    
	    return count;
	}
}
