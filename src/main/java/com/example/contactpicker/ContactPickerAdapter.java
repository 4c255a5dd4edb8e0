/*
 * Suggests contacts for a recipient field. The Filter takes the text after the last comma and
 * picks the matching contacts from the full list given at construction. It stores them in a
 * separate shown list, and getCount, getItem and getView read only that list. A picked suggestion
 * is entered as the contact's name.
 */
package com.example.contactpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.galvotra.shootthemessenger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipient suggestions: the contacts whose name or number holds the text typed after the last
 * comma; picking one enters the contact's name.
 */
public class ContactPickerAdapter extends ArrayAdapter<Contact> {
	private final List<Contact> allContacts;
	/**
	 * Replaced in place by publishResults and empty until the first filtering, so nothing is
	 * suggested before then.
	 */
	private final List<Contact> shown = new ArrayList<Contact>();

	public ContactPickerAdapter(Context context, int resource, List<Contact> contacts) {
		// No objects go to the superclass, so the ArrayAdapter's own list stays empty and the
		// getCount and getItem overrides decide what is shown.
		super(context, resource);
		allContacts = contacts;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Contact getItem(int position) {
		return shown.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(R.layout.contact_list_item, parent, false);
		Contact contact = shown.get(position);
		((TextView) row.findViewById(R.id.name)).setText(contact.contactName);
		((TextView) row.findViewById(R.id.phone)).setText(contact.num);
		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<Contact> found = new ArrayList<Contact>();
				if (constraint != null) {
					String typed = constraint.toString();
					// For "Ann,Bo" lastIndexOf gives 3, so "bo" is kept; with no comma it gives -1
					// and the whole text is used. Names match case-insensitively, numbers against
					// this lower-cased text.
					typed = typed.substring(typed.lastIndexOf(',') + 1).trim().toLowerCase();
					for (Contact contact : allContacts) {
						// Text that is empty after trimming matches nothing, so a trailing comma
						// clears the suggestions.
						if (typed.length() > 0
								&& (contact.contactName.toLowerCase().contains(typed)
										|| (contact.num != null && contact.num.contains(typed))))
							found.add(contact);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				shown.clear();
				shown.addAll((List<Contact>) results.values);
				notifyDataSetChanged();
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				// The text field inserts this for a picked row: the name, which the comma
				// tokenizer then ends with a comma.
				return ((Contact) resultValue).contactName;
			}
		};
	}
}
