// Stand-in for the phone's contacts (authority "com.android.contacts"), which a device's contacts
// app provides and Robolectric does not. A ContentProvider over in-memory SQLite tables: contacts
// (display_name, photo_id) and their data rows (phone numbers, e-mail addresses with their display
// names in data4, photos), queried through the URIs the app uses: contacts, data, data/phones,
// data/emails and phone_lookup/<number>.
// Tests and the start register it and insert their own rows.
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Answers the app's contacts URIs from in-memory SQLite tables that start empty on each onCreate.
 * Data rows point straight at contact_id, with no raw contacts between them as in Android's
 * provider. Any other contacts URI throws IllegalArgumentException.
 */
public class ContactsStore extends ContentProvider {
	public static final String AUTHORITY = "com.android.contacts";
	private static final int CONTACTS = 0, CONTACT = 1, DATA = 2, DATA_ROW = 3, PHONES = 4,
			PHONE = 5, EMAILS = 6, EMAIL = 7, LOOKUP = 8;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(AUTHORITY, "contacts/#", CONTACT);
		MATCHER.addURI(AUTHORITY, "data", DATA);
		MATCHER.addURI(AUTHORITY, "data/#", DATA_ROW);
		MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(AUTHORITY, "data/phones/#", PHONE);
		MATCHER.addURI(AUTHORITY, "data/emails", EMAILS);
		MATCHER.addURI(AUTHORITY, "data/emails/#", EMAIL);
		MATCHER.addURI(AUTHORITY, "phone_lookup/*", LOOKUP);
	}
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table contacts(_id integer primary key autoincrement,"
						+ " display_name text, photo_id integer default 0,"
						+ " times_contacted integer default 0)");
				db.execSQL("create table data(_id integer primary key autoincrement,"
						+ " contact_id integer, mimetype text, data1 text, data2 integer, data4 text,"
						+ " data15 blob)");
				db.execSQL("create view contacts_view as select contacts.*, exists(select 1 from data"
						+ " where contact_id = contacts._id and mimetype = '" + Phone.CONTENT_ITEM_TYPE
						+ "') as has_phone_number from contacts");
				db.execSQL("create view data_view as select data.*, display_name, photo_id,"
						+ " times_contacted from data join contacts on contacts._id = contact_id");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String table = "data_view";
		String where;
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			table = "contacts_view";
			where = null;
			break;
		case CONTACT:
			table = "contacts_view";
			where = "_id = " + uri.getLastPathSegment();
			break;
		case DATA:
			where = null;
			break;
		case DATA_ROW:
		case PHONE:
		case EMAIL:
			where = "_id = " + uri.getLastPathSegment();
			break;
		case PHONES:
			where = "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'";
			break;
		case EMAILS:
			where = "mimetype = '" + Email.CONTENT_ITEM_TYPE + "'";
			break;
		case LOOKUP:
			// numbers match on their last seven digits, whatever their punctuation and prefix
			where = "mimetype = '" + Phone.CONTENT_ITEM_TYPE + "' AND substr(" + digits("data1")
					+ ", -7) = substr(" + digits("?") + ", -7)";
			selectionArgs = new String[] { uri.getLastPathSegment() };
			projection = lookupColumns(projection);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (selection != null)
			where = where == null ? selection : where + " AND (" + selection + ")";
		return db.query(table, projection, where, selectionArgs, null, null, sortOrder);
	}

	/** phone_lookup rows name the contact by _id and the phone number by number. */
	private static String[] lookupColumns(String[] projection) {
		if (projection == null)
			projection = new String[] { "_id", "display_name", "photo_id", "number" };
		String[] columns = new String[projection.length];
		for (int i = 0; i < projection.length; i++) {
			if (projection[i].equals("_id"))
				columns[i] = "contact_id AS _id";
			else if (projection[i].equals("number"))
				columns[i] = "data1 AS number";
			else
				columns[i] = projection[i];
		}
		return columns;
	}

	private static String digits(String column) {
		String sql = column;
		for (String c : new String[] { " ", "(", ")", "-", "+" })
			sql = "replace(" + sql + ", '" + c + "', '')";
		return sql;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = MATCHER.match(uri);
		// Only contacts and data accept inserts here. Android's provider refuses inserts into
		// contacts and expects raw contacts instead.
		String table = match == CONTACTS ? "contacts" : match == DATA ? "data" : null;
		if (table == null)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return Uri.withAppendedPath(uri, Long.toString(db.insert(table, null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Always throws, where Android's provider deletes the matching rows.
		throw new UnsupportedOperationException("The app deletes no contacts");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The app changes no contacts");
	}

	@Override
	public String getType(Uri uri) {
		// Gives no MIME type for any URI, where Android's provider names one.
		return null;
	}
}
