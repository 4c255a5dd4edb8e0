// Stand-in for the phone's SMS store (authority "sms"), which a device's telephony app provides and
// Robolectric does not. A ContentProvider over an in-memory SQLite table whose first columns follow
// Android's order (address is column 2, body column 12); content://sms/inbox holds type 1 and
// content://sms/sent type 2. Tests and the start register it and insert their own rows.
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SmsStore extends ContentProvider {
	public static final String AUTHORITY = "sms";
	private static final int ALL = 0, INBOX = 1, SENT = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, null, ALL);
		MATCHER.addURI(AUTHORITY, "inbox", INBOX);
		MATCHER.addURI(AUTHORITY, "sent", SENT);
	}
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table sms(_id integer primary key autoincrement, thread_id integer,"
						+ " address text, person integer, date integer, date_sent integer default 0,"
						+ " protocol integer, read integer default 0, status integer default -1,"
						+ " type integer, reply_path_present integer, subject text, body text,"
						+ " service_center text, locked integer default 0, seen integer default 0)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	private static int type(Uri uri) {
		int match = MATCHER.match(uri);
		if (match < 0)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	private static String where(int type, String selection) {
		String byType = type == ALL ? null : "type = " + type;
		if (byType == null)
			return selection;
		return selection == null ? byType : byType + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db.query("sms", projection, where(type(uri), selection), selectionArgs, null, null,
				sortOrder == null ? "date DESC" : sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stores the values as given apart from type, without filling in thread_id or a missing
		// date as Android's SMS provider does.
		ContentValues row = new ContentValues(values);
		int type = type(uri);
		if (type != ALL)
			row.put("type", type);
		long id = db.insert("sms", null, row);
		return Uri.withAppendedPath(uri, Long.toString(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("sms", where(type(uri), selection), selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("sms", values, where(type(uri), selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

}
