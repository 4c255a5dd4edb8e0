/*
 * Renders blacklist entries from a list the caller supplies, inflating a new row each time. A
 * row's delete icon removes that entry from the database and from the same list, and then the view
 * refreshes.
 */
package com.galvotra.shootthemessenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bean.SimpleData;
import com.example.db.DBHelper;

import java.util.List;

/**
 * Adapter for the blacklist; each row shows the contact's name and number, and its delete icon
 * removes the contact from the list and the database.
 */
public class BlackListAdapter extends BaseAdapter {
	ListView listView;
	private List<SimpleData> list;
	private Context mContext;

	public BlackListAdapter(Context context, List<SimpleData> data,
			ListView listview) {
		this.mContext = context;
		this.list = data;
		this.listView = listview;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when an entry is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Final so the click listener below deletes this entry, not whatever sits at the position
		// when it is clicked.
		final SimpleData data = list.get(position);
		View itemView = inflater.inflate(R.layout.item_blacklist, parent, false);

		TextView textViewName = (TextView) itemView.findViewById(R.id.textViewName);
		TextView textViewNumber = (TextView) itemView.findViewById(R.id.textViewNumber);
		ImageView imageViewDelete = (ImageView) itemView.findViewById(R.id.imageViewDelete);

		// getBlackList puts the number in id
		textViewName.setText(data.name);
		textViewNumber.setText(data.id);

		imageViewDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The database is opened and closed around the single delete, which receives both
				// the number (held in id) and the name.
				DBHelper dbhelper = DBHelper.getInstance(mContext);
				dbhelper.open();
				dbhelper.deleteBlackContact(data.id, data.name);
				dbhelper.close();
				// Removes the entry from the list the caller passed in; notifyDataSetChanged then
				// redraws from it.
				list.remove(data);
				notifyDataSetChanged();
			}
		});

		return itemView;
	}

}
