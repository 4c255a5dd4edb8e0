package com.galvotra.shootthemessenger.host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import phone.ContactsStore;
import phone.SmsStore;

/**
 * Test host: registers the phone stand-ins of stubs/phone with Robolectric and fills them.
 */
public final class Phone {
	private Phone() {
	}

	/**
	 * Call before the other methods, which reach these providers through the application's
	 * resolver.
	 */
	public static void install() {
		Robolectric.setupContentProvider(SmsStore.class, SmsStore.AUTHORITY);
		Robolectric.setupContentProvider(ContactsStore.class, ContactsStore.AUTHORITY);
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** Adds a contact with these phone numbers; returns its id. */
	public static long contact(String name, String... numbers) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		Uri uri = resolver().insert(Uri.parse("content://com.android.contacts/contacts"), contact);
		// The last path segment is the new row id, which ContactsStore appends to the insert URI.
		long id = Long.parseLong(uri.getLastPathSegment());
		for (String number : numbers)
			data(id, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number);
		return id;
	}

	/** Adds a data row (a phone number or an e-mail address) to a contact; returns its URI. */
	public static Uri data(long contactId, String mimetype, String value) {
		ContentValues data = new ContentValues();
		data.put("contact_id", contactId);
		data.put("mimetype", mimetype);
		data.put("data1", value);
		// data2 is the type column: 2 means mobile for a phone number and work for an e-mail
		// address.
		data.put("data2", 2);
		return resolver().insert(Uri.parse("content://com.android.contacts/data"), data);
	}

	public static Uri email(long contactId, String address) {
		return data(contactId, CommonDataKinds.Email.CONTENT_ITEM_TYPE, address);
	}

	/** Puts a message in the phone's inbox or sent box ("inbox", "sent"). */
	public static void sms(String box, String address, String body, long date, boolean read) {
		ContentValues sms = new ContentValues();
		sms.put("address", address);
		sms.put("body", body);
		sms.put("date", date);
		sms.put("read", read ? 1 : 0);
		// The box decides the row's type in SmsStore, 1 for inbox and 2 for sent; other paths
		// throw IllegalArgumentException there.
		resolver().insert(Uri.parse("content://sms/" + box), sms);
	}
}
