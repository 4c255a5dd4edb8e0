/*
 * Keeps the app's messages, a number blacklist, timed events, scheduled texts and mails, a saved
 * mail login, and notification and delay settings in one SQLite file of eleven tables. Callers get
 * the single DBHelper through getInstance and call open, which fills the shared database handle.
 * They then use the add, update, delete and get methods, each of which runs a single insert,
 * update, delete or query on one table. No table has a key, so rows are matched by their column
 * values, and query results are copied into beans or fixed-size string arrays before the cursor is
 * closed. Getters that fill a string array overwrite it with every row they read, so when there
 * are several rows the last one wins.
 */
package com.example.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.bean.EmailData;
import com.example.bean.MessageDetail;
import com.example.bean.PartyMode;
import com.example.bean.SchduleList;
import com.example.bean.SimpleData;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper subclass with a private constructor, so its instance comes from getInstance. It
 * also serves as the data-access object that holds the open database handle.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Lazily created singleton. The open method reads the helper through this field rather than
     * through this; once getInstance has run, both refer to the same object.
     */
    static DBHelper dbHelper;
    /**
     * None of the tables declares a primary key, unique column or NOT NULL. Inserts therefore
     * never collide, repeated adds create duplicate rows, and updates and deletes affect every row
     * whose columns match.
     */
    static final String DATABASE_CREATECITY = "create table current(id text);";
    /**
     * Here date1, month and year are integer columns and time is text. The descending sort in
     * getMessagesGroup and the LATEST expression build their ordering from these four.
     */
    static final String DATABASE_CREATEMESSAGE = "create table message(name text,message text,time text,number text,type text,bitmapid integer,date1 integer,month integer,year integer,scheduld text,read text);";
    /**
     * Unlike the message table, this copy keeps date1 as text and has no month, year or read
     * columns, so addMessageBLACK stores only the day number.
     */
    static final String DATABASE_CREATEMESSAGE_BLACK = "create table messageblack(name text,message text,time text,number text,type text,bitmapid integer,date1 text,scheduld text);";
    static final String DATABASE_CREATEBLACKLIST = "create table blacklist(id text,number text,name text);";
    static final String DATABASE_CREATEPARTY = "create table partymode(id text,partyon text,name text,location text,datef text,datet text,timef text,timet text);";
    static final String DATABASE_CREATESCHEDULD = "create table scheduldmsg(message text,recepients text,date1 text,time1 text,repeat text,messageb text,number text);";
    static final String DATABASE_CREATESCHEDULDBOOT = "create table scheduldmsgboot(message text,name text,date text,month text,year text,hour text,min text,number text,repeat text,ctime text);";
    static final String DATABASE_CREATESCHEDULDMAIL = "create table scheduldmail(message text,subject text,mailfrom text,recepients text,date text,month text,year text,hour text,min text,fpath text,repeat text,ctime text);";
    static final String DATABASE_USEREMAIL = "create table useremail(emailid text,pass text);";
    static final String DATABASE_NOTIFICATION = "create table notification(notion text,soundon text,sound text,vibrate text);";
    static final String DATABASE_TIME = "create table time(d1 text,d2 text,d3 text,d4 text,default1 text);";

    /**
     * Any change to this value makes the framework call onUpgrade on the next open. That drops and
     * recreates every table, so stored rows do not survive a version change.
     */
    static final int DB_VERSION = 6;
    static final String DB_NAME = "check.db";
    static final String TABLE_CURRENTCITY = "current";
    static final String CITY_ID_CUR = "id";
    static final String ID1 = "id";
    static final String TABLE_CURRENTMESSAGE = "message";
    static final String TABLE_BLACKLIST = "blacklist";
    /**
     * Several constants name the same column. NAME, NAME_BLACK, KEY_NAME, KEY_EVENTNAME and NAME1
     * are all "name", and NUMBER, RES_NUMBER, NUMBER_BLACK, KEY_NUMBER and NUMBER1 are all
     * "number". Any of them works on a table that has that column.
     */
    static final String NAME = "name";
    static final String MESSAGE = "message";
    static final String TIME = "time";
    static final String NUMBER = "number";
    static final String RES_NUMBER = "number";
    static final String TYPE = "type";
    static final String BITMAPID = "bitmapid";
    static final String DATE = "date1";
    static final String MONTH = "month";
    static final String YEAR = "year";
    static final String ID = "id";
    static final String SCHEDULE = "scheduld";
    static final String READ_STATUS = "read";
    static final String TABLE_CURRENTMESSAGE_BLACK = "messageblack";
    static final String NAME_BLACK = "name";
    static final String MESSAGE_BLACK = "message";
    static final String TIME_BLACK = "time";
    static final String NUMBER_BLACK = "number";
    static final String TYPE_BLACK = "type";
    static final String BITMAPID_BLACK = "bitmapid";
    static final String DATE_BLACK = "date1";
    static final String SCHEDULE_BLACK = "scheduld";

    static final String TABLE_PARTY = "partymode";
    static final String KEY_ON = "partyon";
    static final String KEY_EVENTNAME = "name";
    static final String KEY_NAME = "name";
    static final String KEY_NUMBER = "number";
    static final String KEY_LOCATION = "location";
    static final String KEY_TIMEF = "timef";
    static final String KEY_DATEF = "datef";
    static final String KEY_DATET = "datet";
    static final String KEY_TIMET = "timet";

    static final String TABLE_SCHEDULD_MSG = "scheduldmsg";
    static final String MESG = "message";
    static final String RECEPEINTS = "recepients";
    static final String DATE1 = "date1";
    static final String TIME1 = "time1";
    static final String REPEAT = "repeat";
    static final String MESSAGEB = "messageb";
    static final String NUMBER1 = "number";

    static final String TABLE_SCHEDULD_BOOT = "scheduldmsgboot";
    static final String NAME1 = "name";
    static final String MESSAGE1 = "message";
    static final String DATE2 = "date";
    static final String MONTH1 = "month";
    static final String YEAR1 = "year";
    static final String HOUR = "hour";
    static final String MINUTE = "min";
    static final String REPEAT1 = "repeat";

    /**
     * In scheduldmsgboot, ctime serves as each row's identifier: deleteOneScheduld deletes by it
     * and getScheduleId lists it.
     */
    static final String CTIME = "ctime";

    static final String TABLE_SCHEDULD_MAIL = "scheduldmail";
    static final String FROM = "mailfrom";
    static final String RECEPIENTS = "recepients";
    static final String SUBJECT = "subject";
    static final String MSG = "message";
    static final String DATE3 = "date";
    static final String MONTH2 = "month";
    static final String YEAR2 = "year";
    static final String HOUR1 = "hour";
    static final String MINUTE1 = "min";
    static final String REPEAT2 = "repeat";
    static final String FILEPATH = "fpath";

    /**
     * Plays the same identifier role in scheduldmail, used by deleteOneScheduldMail and
     * getScheduleMailId.
     */
    static final String CTIME1 = "ctime";

    static final String TABLE_USEREMAIL = "useremail";
    static final String EMAIL = "emailid";
    static final String PASS = "pass";

    static final String TABLE_NOTIFICATION = "notification";
    static final String NOTI_ON = "notion";
    static final String SOUND_ON = "soundon";
    static final String SOUND = "sound";
    static final String VIBRATE_ON = "vibrate";

    /**
     * Holds the five values that getDelayed returns. DELAYED1 to DELAYED4 and DEFAULT map to its
     * columns in that order.
     */
    static final String TABLE_TIME = "time";
    static final String DELAYED1 = "d1";
    static final String DELAYED2 = "d2";
    static final String DELAYED3 = "d3";
    static final String DELAYED4 = "d4";
    static final String DEFAULT = "default1";

    // The one MAX of a grouped query makes the other columns come from each number's latest message.
    static final String LATEST = "MAX((" + YEAR + " * 10000 + " + MONTH + " * 100 + " + DATE + ") || " + TIME + ")";

    /**
     * Null until open runs, and every data method dereferences it, so calling any of them before
     * open throws a NullPointerException. After close, open can be called again to get a usable
     * handle.
     */
    SQLiteDatabase database;

    /**
     * Returns the one shared instance. Only the first call builds it, so later calls ignore their
     * context argument.
     */
    public static DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
        }
        return dbHelper;
    }

    /**
     * Passes a null CursorFactory so the framework's default cursors are used. The file name and
     * version come from getInstance.
     */
    private DBHelper(Context context, String name, CursorFactory factory,
                     int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the database file is first created and again from onUpgrade. The eleven
        // statements do not depend on one another, so their order does not matter.
        db.execSQL(DATABASE_CREATECITY);
        db.execSQL(DATABASE_CREATEMESSAGE);
        db.execSQL(DATABASE_CREATEBLACKLIST);
        db.execSQL(DATABASE_CREATEPARTY);
        db.execSQL(DATABASE_CREATESCHEDULD);

        db.execSQL(DATABASE_CREATESCHEDULDBOOT);
        db.execSQL(DATABASE_CREATESCHEDULDMAIL);
        db.execSQL(DATABASE_CREATEMESSAGE_BLACK);
        db.execSQL(DATABASE_USEREMAIL);
        db.execSQL(DATABASE_NOTIFICATION);
        db.execSQL(DATABASE_TIME);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DROP TABLE IF EXISTS lets the upgrade run even when a table is absent. Every table
        // created in onCreate is listed here, so the recreate below starts from an empty schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENTCITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENTMESSAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLACKLIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PARTY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHEDULD_MSG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHEDULD_BOOT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHEDULD_MAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CURRENTMESSAGE_BLACK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USEREMAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIME);

        // Recreating through onCreate keeps the schema after an upgrade identical to a fresh
        // install.
        onCreate(db);

    }

    // ---opens the database---
    public void open() {

        // getWritableDatabase opens or creates the file and runs onCreate or onUpgrade as needed
        // before returning. The returned handle is stored for all later calls.
        database = dbHelper.getWritableDatabase();
    }

    // ---closes the database---
    @Override
    public void close() {
        // Closes only the handle obtained by open. The null guard makes close harmless when open
        // was never called.
        if (database != null)
            database.close();
    }

    /**
     * Every call inserts another row with id "1". getCurrent reads only the first row, so extra
     * rows do not change what it returns.
     */
    public boolean addCurrent() {
        ContentValues values = new ContentValues();
        values.put(CITY_ID_CUR, "1");

        database.insert(TABLE_CURRENTCITY, null, values);
        return true;
    }

    /**
     * Returns the first stored id, such as "1" after one addCurrent, or "0" when the table is
     * empty.
     */
    public String getCurrent() {
        Cursor cursor = database.query(TABLE_CURRENTCITY,
                new String[]{CITY_ID_CUR}, null, null, null, null, null);

        cursor.moveToFirst();
        String id;
        // On an empty cursor, moveToFirst leaves isAfterLast true, which selects the fallback
        // branch. The cursor is closed on both paths.
        if (!cursor.isAfterLast()) {
            id = cursor.getString(0);

            cursor.close();

        } else {
            cursor.close();
            id = "0";
        }
        return id;
    }

    /**
     * Copies every MessageDetail field into the message table, with the int fields going into the
     * integer columns. This method, like all the add, update and delete methods here, returns true
     * whatever row count or insert result the database reports.
     */
    public boolean addMessage(MessageDetail list) {
        ContentValues values = new ContentValues();
        values.put(NAME, list.name);
        values.put(MESSAGE, list.message);
        values.put(TIME, list.time);
        values.put(NUMBER, list.number);
        values.put(TYPE, list.type);
        values.put(BITMAPID, list.bitmapid);
        values.put(DATE, list.date);
        values.put(MONTH, list.month);
        values.put(YEAR, list.year);
        values.put(SCHEDULE, list.scheduld);
        values.put(READ_STATUS, list.read_status);
        database.insert(TABLE_CURRENTMESSAGE, null, values);
        return true;
    }

    /**
     * Removes every message whose time and type both equal the arguments, across all numbers and
     * days.
     */
    public boolean deleteMessage(String time, String type) {
        database.delete(TABLE_CURRENTMESSAGE, TIME + "=? AND " + TYPE + " =?",
                new String[]{time, type});
        return true;
    }

    /**
     * Narrows the match to one number and one day. The int date, month and year are turned into
     * strings with "" +. Because those columns have integer affinity, SQLite converts the bound
     * text back to a number before comparing, so date 7 binds "7" and matches the stored 7.
     */
    public boolean deleteMessage(MessageDetail m) {
        database.delete(TABLE_CURRENTMESSAGE, TIME + "=? AND " + TYPE + "=? AND " + NUMBER + "=? AND " + DATE + "=? AND "
                + MONTH + "=? AND " + YEAR + "=?", new String[]{m.time, m.type, m.number, "" + m.date, "" + m.month, "" + m.year});
        return true;
    }

    /**
     * Empties the message table. The blacklist and the other tables are not touched.
     */
    public boolean deleteAllMessage() {
        database.delete(TABLE_CURRENTMESSAGE, null, null);
        return true;
    }

    /**
     * Exact match on the number string, so "+155" and "155" count as different numbers.
     */
    public boolean deleteAllNumberMessages(String num) {
        database.delete(TABLE_CURRENTMESSAGE, NUMBER + "=?", new String[]{num});
        return true;
    }

    public boolean deleteAllTypeMessage(String type) {
        database.delete(TABLE_CURRENTMESSAGE, TYPE + "=?", new String[]{type});
        return true;
    }

    /**
     * Comparison uses SQLite's default binary collation, so the name match is exact and
     * case-sensitive.
     */
    public boolean deleteAllNameMessages(String name) {
        database.delete(TABLE_CURRENTMESSAGE, NAME + "=?", new String[]{name});
        return true;
    }

    /**
     * The four methods that reuse this field each assign it a new list. A list returned by an
     * earlier call is therefore not changed by a later one. getMessages(type, typedata, all) uses
     * its own local list instead.
     */
    List<MessageDetail> cat1;

    /**
     * Returns one entry per number, newest first, ordered by the year, month, day and then time
     * text of the row chosen for each group. For example, year 3, month 12, day 5 and time "09:30"
     * give 31205 joined with "09:30", that is "3120509:30". The greatest such text across a
     * number's rows decides which row supplies the other columns.
     */
    public List<MessageDetail> getMessagesGroup() {
        cat1 = new ArrayList<MessageDetail>();
        Cursor cursor = database.query(TABLE_CURRENTMESSAGE,
                new String[]{NAME, MESSAGE, TIME, NUMBER, TYPE,
                        BITMAPID, DATE, MONTH, YEAR, SCHEDULE, READ_STATUS, " COUNT(1) AS count", LATEST}, null, null,
                NUMBER, null, YEAR + " DESC, " + MONTH + " DESC, " + DATE
                        + " DESC, " + TIME + " DESC");
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessageDetail cat = new MessageDetail();
            // Cursor indexes follow the projection order, from 0 for name to 10 for read.
            // Bitmapid, date, month and year are read with getInt, so a null in those columns
            // becomes 0.
            cat.name = cursor.getString(0);
            cat.message = cursor.getString(1);
            cat.time = cursor.getString(2);
            cat.number = cursor.getString(3);
            cat.type = cursor.getString(4);
            cat.bitmapid = cursor.getInt(5);
            cat.date = cursor.getInt(6);
            cat.month = cursor.getInt(7);
            cat.year = cursor.getInt(8);
            cat.scheduld = cursor.getString(9);
            cat.read_status = cursor.getString(10);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    /**
     * Searches message text by wrapping the word as %word% for a substring LIKE. SQLite matches
     * this case-insensitively for ASCII letters, and a % or _ typed in the word acts as a
     * wildcard. Results are grouped per number as in getMessagesGroup but come back in no set
     * order.
     */
    public List<MessageDetail> getMessages(String word) {
        cat1 = new ArrayList<MessageDetail>();
        Cursor cursor = database.query(TABLE_CURRENTMESSAGE,
                new String[]{NAME, MESSAGE, TIME, NUMBER, TYPE,
                        BITMAPID, DATE, MONTH, YEAR, SCHEDULE, READ_STATUS, " COUNT(1) AS count", LATEST}, MESSAGE + " LIKE ?",
                new String[]{"%" + word + "%"}, NUMBER, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessageDetail cat = new MessageDetail();
            cat.name = cursor.getString(0);
            cat.message = cursor.getString(1);
            cat.time = cursor.getString(2);
            cat.number = cursor.getString(3);
            cat.type = cursor.getString(4);
            cat.bitmapid = cursor.getInt(5);
            cat.date = cursor.getInt(6);
            cat.month = cursor.getInt(7);
            cat.year = cursor.getInt(8);
            cat.scheduld = cursor.getString(9);
            cat.read_status = cursor.getString(10);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    /**
     * Applies the same grouped search to the number column, so "55" finds every number containing
     * those digits.
     */
    public List<MessageDetail> getMessagesnumber(String word) {
        cat1 = new ArrayList<MessageDetail>();
        Cursor cursor = database.query(TABLE_CURRENTMESSAGE,
                new String[]{NAME, MESSAGE, TIME, NUMBER, TYPE,
                        BITMAPID, DATE, MONTH, YEAR, SCHEDULE, READ_STATUS, " COUNT(1) AS count", LATEST}, NUMBER + " LIKE ?",
                new String[]{"%" + word + "%"}, NUMBER, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessageDetail cat = new MessageDetail();
            cat.name = cursor.getString(0);
            cat.message = cursor.getString(1);
            cat.time = cursor.getString(2);
            cat.number = cursor.getString(3);
            cat.type = cursor.getString(4);
            cat.bitmapid = cursor.getInt(5);
            cat.date = cursor.getInt(6);
            cat.month = cursor.getInt(7);
            cat.year = cursor.getInt(8);
            cat.scheduld = cursor.getString(9);
            cat.read_status = cursor.getString(10);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    /**
     * Applies the same grouped substring search to the contact name column instead of the message
     * text.
     */
    public List<MessageDetail> getMessagesname(String word) {
        cat1 = new ArrayList<MessageDetail>();
        Cursor cursor = database.query(TABLE_CURRENTMESSAGE,
                new String[]{NAME, MESSAGE, TIME, NUMBER, TYPE,
                        BITMAPID, DATE, MONTH, YEAR, SCHEDULE, READ_STATUS, " COUNT(1) AS count", LATEST}, NAME + " LIKE ?",
                new String[]{"%" + word + "%"}, NUMBER, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessageDetail cat = new MessageDetail();
            cat.name = cursor.getString(0);
            cat.message = cursor.getString(1);
            cat.time = cursor.getString(2);
            cat.number = cursor.getString(3);
            cat.type = cursor.getString(4);
            cat.bitmapid = cursor.getInt(5);
            cat.date = cursor.getInt(6);
            cat.month = cursor.getInt(7);
            cat.year = cursor.getInt(8);
            cat.scheduld = cursor.getString(9);
            cat.read_status = cursor.getString(10);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    /**
     * Marks every message of the number as read by writing "1". getUnreadCount counts only rows
     * whose read value is 0, so those rows drop out of its count.
     */
    public boolean updateReadStatus(String number) {
        ContentValues values = new ContentValues();
        values.put(READ_STATUS, "1");

        database.update(TABLE_CURRENTMESSAGE, values, NUMBER + "=?",
                new String[]{number});

        return true;
    }

    /**
     * Sets the scheduled flag to "0" on messages where all four values match exactly. Rows that
     * differ in any of them are left unchanged.
     */
    public boolean updateScheduldMessage(String name, String message,
                                         String time, String number) {
        ContentValues values = new ContentValues();
        values.put(SCHEDULE, "0");

        database.update(TABLE_CURRENTMESSAGE, values, NAME + "=? and "
                        + MESSAGE + "=? and " + TIME + "=? and " + NUMBER + "=?",
                new String[]{name, message, time, number});

        return true;
    }

    /**
     * Returns ungrouped messages without their read status, so read_status keeps the bean's
     * default. If all equals "all", every row comes back with no filter or ordering; otherwise
     * type picks the filter column. The all argument must be non-null because equals is called on
     * it.
     */
    public List<MessageDetail> getMessages(String type, String typedata, String all) {
        List<MessageDetail> cat1 = new ArrayList<MessageDetail>();
        Cursor cursor;
        if (all.equals("all"))
            cursor = database.query(TABLE_CURRENTMESSAGE, new String[]{NAME,
                    MESSAGE, TIME, NUMBER, TYPE, BITMAPID, DATE, MONTH, YEAR, SCHEDULE}, null, null,
                    null, null, null);
        else {
            // Only the exact string "number" selects the number filter, which sorts oldest first
            // by year, month, day and time. Any other type value filters by name and applies no
            // ordering.
            if (type.equals(NUMBER))
                cursor = database.query(TABLE_CURRENTMESSAGE, new String[]{NAME,
                                MESSAGE, TIME, NUMBER, TYPE, BITMAPID, DATE, MONTH, YEAR, SCHEDULE}, NUMBER
                                + "=?", new String[]{typedata}, null, null,
                        YEAR + " ASC, " + MONTH + " ASC, " + DATE + " ASC, "
                                + TIME + " ASC");
            else
                cursor = database.query(TABLE_CURRENTMESSAGE, new String[]{NAME,
                                MESSAGE, TIME, NUMBER, TYPE, BITMAPID, DATE, MONTH, YEAR, SCHEDULE}, NAME
                                + "=?", new String[]{typedata}, null, null, null);
        }
        // The same empty-cursor rule applies as in getMessagesGroup. Only ten columns are
        // projected here, so indexes stop at 9.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessageDetail cat = new MessageDetail();
            cat.name = cursor.getString(0);
            cat.message = cursor.getString(1);
            cat.time = cursor.getString(2);
            cat.number = cursor.getString(3);
            cat.type = cursor.getString(4);
            cat.bitmapid = cursor.getInt(5);
            cat.date = cursor.getInt(6);
            cat.month = cursor.getInt(7);
            cat.year = cursor.getInt(8);
            cat.scheduld = cursor.getString(9);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    /**
     * Counts the number's rows through the cursor's row count; the projected column values are
     * never read.
     */
    public int getMessagesCount(String number) {
        Cursor cursor;
        cursor = database.query(TABLE_CURRENTMESSAGE, new String[]{NAME,
                MESSAGE, TIME, NUMBER, TYPE, BITMAPID}, NUMBER + "=?",
                new String[]{number}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * The 0 in the filter is a literal, and against the text read column it is compared as "0".
     * Rows whose read value is "1" or null are therefore not counted.
     */
    public int getUnreadCount(String number) {
        Cursor cursor;
        cursor = database.query(TABLE_CURRENTMESSAGE, new String[]{NAME,
                        MESSAGE, TIME, NUMBER, TYPE, BITMAPID}, NUMBER + "=? and "+READ_STATUS+"=0",
                new String[]{number}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts messages for the number whose type is exactly "send".
     */
    public int getMessagesCountType(String number) {
        Cursor cursor;
        cursor = database.query(TABLE_CURRENTMESSAGE, new String[]{NAME,
                        MESSAGE, TIME, NUMBER, TYPE, BITMAPID}, NUMBER + "=? AND " + TYPE
                        + "=?", new String[]{number, "send"}, null, null,
                null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Writes to the messageblack table. The month, year and read fields of the MessageDetail are
     * not stored, and the int date goes into a text column.
     */
    public boolean addMessageBLACK(MessageDetail list) {
        ContentValues values = new ContentValues();
        values.put(NAME_BLACK, list.name);
        values.put(MESSAGE_BLACK, list.message);
        values.put(TIME_BLACK, list.time);
        values.put(NUMBER_BLACK, list.number);
        values.put(TYPE_BLACK, list.type);
        values.put(BITMAPID_BLACK, list.bitmapid);
        values.put(DATE_BLACK, list.date);
        values.put(SCHEDULE_BLACK, list.scheduld);
        database.insert(TABLE_CURRENTMESSAGE_BLACK, null, values);
        return true;
    }

    public boolean deleteAllMessageBLACK() {
        database.delete(TABLE_CURRENTMESSAGE_BLACK, null, null);
        return true;
    }

    /**
     * Reads messageblack in no set order. The text date is read back with getInt, so a stored "7"
     * gives 7, while month, year and read stay at the bean's defaults.
     */
    public List<MessageDetail> getMessagesBLACK() {
        List<MessageDetail> cat1 = new ArrayList<MessageDetail>();
        Cursor cursor = database.query(TABLE_CURRENTMESSAGE_BLACK,
                new String[]{NAME, MESSAGE, TIME, NUMBER, TYPE,
                        BITMAPID, DATE, SCHEDULE}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MessageDetail cat = new MessageDetail();
            cat.name = cursor.getString(0);
            cat.message = cursor.getString(1);
            cat.time = cursor.getString(2);
            cat.number = cursor.getString(3);
            cat.type = cursor.getString(4);
            cat.bitmapid = cursor.getInt(5);
            cat.date = cursor.getInt(6);
            cat.scheduld = cursor.getString(7);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    /**
     * Both the number and the name must match exactly. An entry stored under a different name for
     * the same number is kept.
     */
    public boolean deleteBlackContact(String number, String name) {
        database.delete(TABLE_BLACKLIST, NUMBER + "=? AND " + NAME + " =?",
                new String[]{number, name});
        return true;
    }

    /**
     * The id column is left null, so entries are identified only by number and name. Adding the
     * same pair twice keeps two rows.
     */
    public boolean addBlackContact(String number, String name) {
        ContentValues values = new ContentValues();
        values.put(NUMBER, number);
        values.put(NAME, name);

        database.insert(TABLE_BLACKLIST, null, values);
        return true;
    }

    /**
     * Each entry's number goes into SimpleData.id and its name into name.
     */
    public List<SimpleData> getBlackList() {
        List<SimpleData> cat1 = new ArrayList<SimpleData>();
        Cursor cursor = database.query(TABLE_BLACKLIST, new String[]{NUMBER,
                NAME}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SimpleData cat = new SimpleData();
            cat.id = cursor.getString(0);
            cat.name = cursor.getString(1);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    public boolean deletePartymode() {
        database.delete(TABLE_PARTY, null, null);
        return true;
    }

    /**
     * Deletes the events whose id column equals the argument, that is, the id value addParty
     * stored.
     */
    public boolean deleteOneEvent(String id) {
        database.delete(TABLE_PARTY, "id=?", new String[]{id});
        return true;
    }

    /**
     * Removes events whose timet and datet strings both equal the arguments. The formats must
     * match the stored text character for character.
     */
    public boolean ExpireEvent(String timeto, String dateto) {
        database.delete(TABLE_PARTY, "timet=? AND datet=?", new String[]{timeto, dateto});
        return true;
    }

    /**
     * Inserts one event with its on flag, the datef, datet, timef and timet strings, and a
     * caller-chosen id. Nothing prevents two events from sharing an id.
     */
    public boolean addParty(String on, String name, String location,
                            String datef, String datet, String timef, String timet, String id) {
        ContentValues values = new ContentValues();
        values.put(KEY_ON, on);
        values.put(KEY_EVENTNAME, name);
        values.put(KEY_LOCATION, location);
        values.put(KEY_DATEF, datef);
        values.put(KEY_DATET, datet);
        values.put(KEY_TIMEF, timef);
        values.put(KEY_TIMET, timet);
        values.put(ID, id);
        database.insert(TABLE_PARTY, null, values);
        return true;
    }

    /**
     * Sets the on flag of every event with this name. NAME and KEY_EVENTNAME refer to the same
     * column.
     */
    public boolean updatePartyMode(String on, String name) {
        ContentValues values = new ContentValues();
        values.put(KEY_ON, on);

        database.update(TABLE_PARTY, values, NAME + "=?", new String[]{name});

        return true;
    }

    /**
     * Makes the same flag change for the events with this id.
     */
    public boolean updateOneEvent(String on, String id) {
        ContentValues values = new ContentValues();
        values.put(KEY_ON, on);

        database.update(TABLE_PARTY, values, ID + "=?", new String[]{id});

        return true;
    }

    /**
     * Turns "1" into "0" for every event. Rows holding any other value are untouched.
     */
    public boolean OFFAllEvents() {
        ContentValues values = new ContentValues();
        values.put(KEY_ON, "0");

        database.update(TABLE_PARTY, values, KEY_ON + "=?",
                new String[]{"1"});

        return true;
    }

    /**
     * Turns "0" into "1" for every event. Rows holding any other value are left as they are.
     */
    public boolean ONAllEvents() {
        ContentValues values = new ContentValues();
        values.put(KEY_ON, "1");

        database.update(TABLE_PARTY, values, KEY_ON + "=?",
                new String[]{"0"});

        return true;
    }

    /**
     * Lists the events whose on flag exactly equals status, for example "1", with every column
     * including id, in no set order.
     */
    public List<PartyMode> getEventOnOfflist(String status) {
        List<PartyMode> cat1 = new ArrayList<PartyMode>();
        Cursor cursor = database.query(TABLE_PARTY, new String[]{KEY_ON,
                KEY_EVENTNAME, KEY_LOCATION, KEY_DATEF, KEY_DATET, KEY_TIMEF, KEY_TIMET, ID}, KEY_ON + "=?",
                new String[]{status}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PartyMode cat = new PartyMode();
            cat.on = cursor.getString(0);
            cat.name = cursor.getString(1);
            cat.location = cursor.getString(2);
            cat.datef = cursor.getString(3);
            cat.datet = cursor.getString(4);
            cat.timef = cursor.getString(5);
            cat.timet = cursor.getString(6);
            cat.id = cursor.getString(7);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    /**
     * Builds the same PartyMode mapping as getEventOnOfflist, but over every event with no filter.
     */
    public List<PartyMode> geteventlist() {
        List<PartyMode> cat1 = new ArrayList<PartyMode>();
        Cursor cursor = database.query(TABLE_PARTY, new String[]{KEY_ON,
                KEY_EVENTNAME, KEY_LOCATION, KEY_DATEF, KEY_DATET, KEY_TIMEF, KEY_TIMET, ID}, null, null,
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PartyMode cat = new PartyMode();
            cat.on = cursor.getString(0);
            cat.name = cursor.getString(1);
            cat.location = cursor.getString(2);
            cat.datef = cursor.getString(3);
            cat.datet = cursor.getString(4);
            cat.timef = cursor.getString(5);
            cat.timet = cursor.getString(6);
            cat.id = cursor.getString(7);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;

    }

    /**
     * Returns the seven fields of the event with this id, in the order on, name, location, datef,
     * datet, timef, timet. With no match every slot is null, and with several matches the last row
     * read fills the array.
     */
    public String[] getOneEvent(String ctime) {
        String cat[] = new String[7];
        Cursor cursor = database.query(TABLE_PARTY, new String[]{KEY_ON,
                KEY_EVENTNAME, KEY_LOCATION, KEY_DATEF, KEY_DATET, KEY_TIMEF, KEY_TIMET}, ID + "=?",
                new String[]{ctime}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cat[0] = cursor.getString(0);
            cat[1] = cursor.getString(1);
            cat[2] = cursor.getString(2);
            cat[3] = cursor.getString(3);
            cat[4] = cursor.getString(4);
            cat[5] = cursor.getString(5);
            cat[6] = cursor.getString(6);
            cursor.moveToNext();
        }
        cursor.close();
        return cat;
    }

    /**
     * Returns the last event read, without its id. The on field stays "-1" when the table is
     * empty, so "-1" marks that no event is stored.
     */
    public PartyMode getPartymode() {

        Cursor cursor = database.query(TABLE_PARTY, new String[]{KEY_ON,
                KEY_EVENTNAME, KEY_LOCATION, KEY_DATEF, KEY_DATET, KEY_TIMEF, KEY_TIMET}, null, null,
                null, null, null);
        cursor.moveToFirst();
        PartyMode cat = new PartyMode();
        cat.on = "-1";
        while (!cursor.isAfterLast()) {
            cat.on = cursor.getString(0);
            cat.name = cursor.getString(1);
            cat.location = cursor.getString(2);
            cat.datef = cursor.getString(3);
            cat.datet = cursor.getString(4);
            cat.timef = cursor.getString(5);
            cat.timet = cursor.getString(6);
            cursor.moveToNext();
        }
        cursor.close();
        return cat;
    }

    /**
     * Stores one scheduled message without replacing any existing row. Repeated calls add rows,
     * and getScheduldMessage returns the last one read.
     */
    public boolean addScheduldMessage(String message1, String recepient,
                                      String date, String time, String repeat, String messageb,
                                      String number) {
        ContentValues values = new ContentValues();
        values.put(MESG, message1);
        values.put(RECEPEINTS, recepient);
        values.put(DATE1, date);
        values.put(TIME1, time);
        values.put(REPEAT, repeat);
        values.put(MESSAGEB, messageb);
        values.put(NUMBER1, number);
        database.insert(TABLE_SCHEDULD_MSG, null, values);
        return true;
    }

    /**
     * Returns message, recipients, date, time, repeat, messageb and number from the last row read.
     * On an empty table, slots 2, 3 and 4 keep the placeholder values set below, with repeat as
     * "0", and the other slots are null.
     */
    public String[] getScheduldMessage() {
        String cat[] = new String[7];
        cat[2] = "0000-00-00";
        cat[3] = "00:00";
        cat[4] = "0";
        Cursor cursor = database.query(TABLE_SCHEDULD_MSG, new String[]{MESG,
                RECEPEINTS, DATE1, TIME1, REPEAT, MESSAGEB, NUMBER1}, null, null,
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cat[0] = cursor.getString(0);
            cat[1] = cursor.getString(1);
            cat[2] = cursor.getString(2);
            cat[3] = cursor.getString(3);
            cat[4] = cursor.getString(4);
            cat[5] = cursor.getString(5);
            cat[6] = cursor.getString(6);
            cursor.moveToNext();
        }
        cursor.close();
        return cat;
    }

    public boolean deleteScheduldMessage() {
        database.delete(TABLE_SCHEDULD_MSG, null, null);
        return true;
    }

    /**
     * Each argument goes to its like-named column. The ctime value is stored as given and later
     * serves as the row's identifier.
     */
    public boolean addScheduldMessageBoot(String username, String number,
                                          String message, String year, String month, String date,
                                          String hour, String minute, String repeat, String ctime) {
        ContentValues values = new ContentValues();
        values.put(NAME1, username);
        values.put(NUMBER1, number);
        values.put(MESSAGE1, message);
        values.put(DATE2, date);
        values.put(MONTH1, month);
        values.put(YEAR1, year);
        values.put(HOUR, hour);
        values.put(MINUTE, minute);
        values.put(REPEAT1, repeat);
        values.put(CTIME, ctime);
        database.insert(TABLE_SCHEDULD_BOOT, null, values);
        return true;
    }

    /**
     * Builds an array from the last row read: 0 message, 1 name, 2 number, 3 year, 4 month, 5
     * date, 6 hour, 7 minute, 8 repeat, 9 ctime. An empty table leaves all ten slots null.
     */
    public String[] getScheduldMessageBOOT() {
        String cat[] = new String[10];
        Cursor cursor = database.query(TABLE_SCHEDULD_BOOT, new String[]{
                MESSAGE1, NAME1, NUMBER1, YEAR1, MONTH1, DATE2, HOUR,
                MINUTE, REPEAT1, CTIME}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cat[0] = cursor.getString(0);
            cat[1] = cursor.getString(1);
            cat[2] = cursor.getString(2);
            cat[3] = cursor.getString(3);
            cat[4] = cursor.getString(4);
            cat[5] = cursor.getString(5);
            cat[6] = cursor.getString(6);
            cat[7] = cursor.getString(7);
            cat[8] = cursor.getString(8);
            cat[9] = cursor.getString(9);
            cursor.moveToNext();
        }
        cursor.close();
        return cat;
    }

    /**
     * Uses the same ten-slot layout, restricted to rows whose name exactly equals the argument.
     * When several rows match, the last one read wins.
     */
    public String[] getOneScheduldMessage(String name) {
        String cat[] = new String[10];
        Cursor cursor = database.query(TABLE_SCHEDULD_BOOT, new String[]{
                MESSAGE1, NAME1, NUMBER1, YEAR1, MONTH1, DATE2, HOUR,
                MINUTE, REPEAT1, CTIME}, NAME1 + "=?",
                new String[]{name}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cat[0] = cursor.getString(0);
            cat[1] = cursor.getString(1);
            cat[2] = cursor.getString(2);
            cat[3] = cursor.getString(3);
            cat[4] = cursor.getString(4);
            cat[5] = cursor.getString(5);
            cat[6] = cursor.getString(6);
            cat[7] = cursor.getString(7);
            cat[8] = cursor.getString(8);
            cat[9] = cursor.getString(9);
            cursor.moveToNext();
        }
        cursor.close();
        return cat;
    }

    public boolean deleteScheduldBoot() {
        database.delete(TABLE_SCHEDULD_BOOT, null, null);
        return true;
    }

    /**
     * Deletes by ctime rather than by name, so id must be the ctime value that was given to
     * addScheduldMessageBoot.
     */
    public boolean deleteOneScheduld(String id) {
        database.delete(TABLE_SCHEDULD_BOOT, "ctime=?", new String[]{id});
        return true;
    }

    /**
     * Maps each row's name into contact_name and its message into msg. There is no ORDER BY, so
     * rows come in SQLite's scan order.
     */
    public List<SchduleList> getScheduleListall() {
        List<SchduleList> cat1 = new ArrayList<SchduleList>();
        Cursor cursor = database.query(TABLE_SCHEDULD_BOOT, new String[]{
                NAME1, MESSAGE1}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SchduleList cat = new SchduleList();
            cat.contact_name = cursor.getString(0);
            cat.msg = cursor.getString(1);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    /**
     * Returns only each row's ctime, placed in c_time, and leaves the other fields unset.
     */
    public List<SchduleList> getScheduleId() {
        List<SchduleList> cat1 = new ArrayList<SchduleList>();
        Cursor cursor = database.query(TABLE_SCHEDULD_BOOT,
                new String[]{CTIME}, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SchduleList cat = new SchduleList();
            cat.c_time = cursor.getString(0);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    // MAil

    public boolean addScheduldMessageMail(String from, String recpients,
                                          String subject, String mesg, String year, String month,
                                          String day, String hour, String minit, String repeat,
                                          String fpath, String ctime) {
        // The day argument is written to the date column. The file path is stored alongside the
        // other mail fields.
        ContentValues values = new ContentValues();
        values.put(FROM, from);
        values.put(RECEPIENTS, recpients);
        values.put(SUBJECT, subject);
        values.put(MSG, mesg);
        values.put(DATE3, day);
        values.put(MONTH2, month);
        values.put(YEAR2, year);
        values.put(HOUR1, hour);
        values.put(MINUTE1, minit);
        values.put(REPEAT2, repeat);
        values.put(FILEPATH, fpath);
        values.put(CTIME1, ctime);
        database.insert(TABLE_SCHEDULD_MAIL, null, values);
        return true;
    }

    /**
     * Matches rows whose recipients string exactly equals the argument and fills eleven slots: 0
     * from, 1 recipients, 2 subject, 3 message, 4 year, 5 month, 6 date, 7 hour, 8 minute, 9
     * repeat, 10 ctime. The file path is not among them, and the last matching row wins.
     */
    public String[] getOneScheduldMail(String recepients) {
        String cat[] = new String[11];
        Cursor cursor = database.query(TABLE_SCHEDULD_MAIL, new String[]{FROM,
                RECEPIENTS, SUBJECT, MSG, YEAR2, MONTH2, DATE3, HOUR1, MINUTE1,
                REPEAT2, CTIME1}, RECEPIENTS + " =?",
                new String[]{recepients}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cat[0] = cursor.getString(0);
            cat[1] = cursor.getString(1);
            cat[2] = cursor.getString(2);
            cat[3] = cursor.getString(3);
            cat[4] = cursor.getString(4);
            cat[5] = cursor.getString(5);
            cat[6] = cursor.getString(6);
            cat[7] = cursor.getString(7);
            cat[8] = cursor.getString(8);
            cat[9] = cursor.getString(9);
            cat[10] = cursor.getString(10);
            cursor.moveToNext();
        }
        cursor.close();
        return cat;
    }

    public boolean deleteScheduldMail() {
        database.delete(TABLE_SCHEDULD_MAIL, null, null);
        return true;
    }

    /**
     * Deletes the mails whose ctime equals id, the value passed as ctime to
     * addScheduldMessageMail.
     */
    public boolean deleteOneScheduldMail(String id) {
        database.delete(TABLE_SCHEDULD_MAIL, CTIME1 + "=?",
                new String[]{id});
        return true;
    }

    /**
     * Puts recipients into contact_name and subject into msg, so mail rows travel in the same
     * SchduleList fields used for scheduled texts.
     */
    public List<SchduleList> getScheduleMailListall() {
        List<SchduleList> cat1 = new ArrayList<SchduleList>();
        Cursor cursor = database.query(TABLE_SCHEDULD_MAIL, new String[]{
                RECEPIENTS, SUBJECT}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SchduleList cat = new SchduleList();
            cat.contact_name = cursor.getString(0);
            cat.msg = cursor.getString(1);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    /**
     * Lists each mail's ctime in c_time, in the same way getScheduleId does for scheduled texts.
     */
    public List<SchduleList> getScheduleMailId() {
        List<SchduleList> cat1 = new ArrayList<SchduleList>();
        Cursor cursor = database.query(TABLE_SCHEDULD_MAIL,
                new String[]{CTIME1}, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SchduleList cat = new SchduleList();
            cat.c_time = cursor.getString(0);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    // MAil end

    public boolean addemail(String username, String pass) {
        // Inserts the address and password as given. An address added twice keeps both rows, and
        // getPassword returns the one its cursor reaches last.
        ContentValues values = new ContentValues();
        values.put(EMAIL, username);
        values.put(PASS, pass);
        database.insert(TABLE_USEREMAIL, null, values);
        return true;
    }

    public boolean deleteUserEmail() {
        database.delete(TABLE_USEREMAIL, null, null);
        return true;
    }

    /**
     * For each stored row, the address goes into EmailData.id and the password into pass.
     */
    public List<EmailData> getuseremail() {
        List<EmailData> cat1 = new ArrayList<EmailData>();
        Cursor cursor = database.query(TABLE_USEREMAIL, new String[]{EMAIL,
                PASS}, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            EmailData cat = new EmailData();
            cat.id = cursor.getString(0);
            cat.pass = cursor.getString(1);
            cat1.add(cat);
            cursor.moveToNext();
        }
        cursor.close();
        return cat1;
    }

    // the password last stored for this address, "" when there is none
    public String getPassword(String email) {
        Cursor cursor = database.query(TABLE_USEREMAIL, new String[]{PASS}, EMAIL + "=?",
                new String[]{email}, null, null, null);
        String pass = cursor.moveToLast() ? cursor.getString(0) : "";
        cursor.close();
        return pass;
    }

    /**
     * Every call inserts a new row. getNotification uses the last row read, so calling
     * deleteNotification first keeps the table at one row.
     */
    public boolean addNotification(String on, String sound_on, String sound_name,
                                   String vibrate_on) {
        ContentValues values = new ContentValues();
        values.put(NOTI_ON, on);
        values.put(SOUND_ON, sound_on);
        values.put(SOUND, sound_name);
        values.put(VIBRATE_ON, vibrate_on);
        database.insert(TABLE_NOTIFICATION, null, values);
        return true;
    }

    public boolean deleteNotification() {
        database.delete(TABLE_NOTIFICATION, null, null);
        return true;
    }

    /**
     * Slot order is notification on, sound on, sound, vibrate. When the table is empty the three
     * flags are "1" and the sound slot stays null, while a stored null overrides the default in
     * its slot.
     */
    public String[] getNotification() {
        String cat[] = new String[4];
        cat[0] = "1";// initialize by 1
        cat[1] = "1";
        cat[3] = "1";
        Cursor cursor = database.query(TABLE_NOTIFICATION, new String[]{
                NOTI_ON, SOUND_ON, SOUND, VIBRATE_ON}, null, null, null,
                null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cat[0] = cursor.getString(0);
            cat[1] = cursor.getString(1);
            cat[2] = cursor.getString(2);
            cat[3] = cursor.getString(3);
            cursor.moveToNext();
        }
        cursor.close();
        return cat;
    }

    /**
     * As with addNotification, every call inserts a new row, and getDelayed reads the last one.
     */
    public boolean addDelayed(String d1, String d2, String d3, String d4,
                              String dafault1) {
        ContentValues values = new ContentValues();
        values.put(DELAYED1, d1);
        values.put(DELAYED2, d2);
        values.put(DELAYED3, d3);
        values.put(DELAYED4, d4);
        values.put(DEFAULT, dafault1);

        database.insert(TABLE_TIME, null, values);
        return true;
    }

    public boolean deleteDelayed() {
        database.delete(TABLE_TIME, null, null);
        return true;
    }

    /**
     * Returns d1 to d4 and default1 from the last row read, or the fixed values set below when the
     * table is empty. A null stored in any column replaces that slot's default with null.
     */
    public String[] getDelayed() {
        String cat[] = new String[5];
        cat[0] = "5";
        cat[1] = "10";
        cat[2] = "15";
        cat[3] = "30";
        cat[4] = "3";
        Cursor cursor = database.query(TABLE_TIME, new String[]{DELAYED1,
                DELAYED2, DELAYED3, DELAYED4, DEFAULT}, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cat[0] = cursor.getString(0);
            cat[1] = cursor.getString(1);
            cat[2] = cursor.getString(2);
            cat[3] = cursor.getString(3);
            cat[4] = cursor.getString(4);
            cursor.moveToNext();
        }
        cursor.close();
        return cat;
    }

}
