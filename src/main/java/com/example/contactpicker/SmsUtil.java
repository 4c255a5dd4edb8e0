/*
 * Copies the name and number columns of a contacts provider query into Contact objects, which feed
 * ContactPickerAdapter's suggestions.
 */
package com.example.contactpicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts for the recipient pickers.
 */
public class SmsUtil {

	/**
	 * One Contact per phone row, sorted by name.
	 */
	public static List<Contact> getContacts(Context context, boolean withHeaders) {
		List<Contact> contacts = new ArrayList<Contact>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				Phone.DISPLAY_NAME + " ASC");
		// A null cursor gives an empty list rather than an exception.
		if (cursor == null)
			return contacts;
		while (cursor.moveToNext()) {
			Contact contact = new Contact();
			contact.contactName = cursor.getString(0);
			contact.num = cursor.getString(1);
			// A row with no name is listed under its number, so name matching in
			// ContactPickerAdapter has a string to lower-case whenever the number is present.
			if (contact.contactName == null)
				contact.contactName = contact.num;
			contacts.add(contact);
		}
		cursor.close();
		return contacts;
	}
}
