/*
 * Adapts a list of schedule entries into list rows, one row per entry at the same index. Each row
 * is inflated fresh and shows the entry's contact name and message. The subject view is shown only
 * for contact names containing "@".
 */
package com.galvotra.shootthemessenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bean.SchduleList;

import java.util.List;

public class ScheduleListAdapter extends BaseAdapter {

	private Context mContext;
	private List<SchduleList> list;
	ListView listView;

	public ScheduleListAdapter(Context c, List<SchduleList> li, ListView listView) {
		this.mContext = c;
		this.list = li;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SchduleList data = list.get(pos);
		// Inflates a new row on every call instead of reusing convertView, so no view state
		// carries over from one row to another.
		View row = inflater.inflate(R.layout.item_schdule_list, parent, false);
		TextView textViewName = (TextView) row.findViewById(R.id.tv_cntctname);
		TextView textViewMsg = (TextView) row.findViewById(R.id.tv_msg);
		TextView tv_subject = (TextView) row.findViewById(R.id.tv_subject);
		if (data.contact_name.contains("@")) {
			tv_subject.setVisibility(View.VISIBLE);
		}
		textViewName.setText(data.contact_name);

		textViewMsg.setText(data.msg);

		return row;
	}

}
