/*
 * Binds a list of PartyMode entries to list rows, each showing a name, a from–to date range, a
 * from–to time range and an on/off status icon. The ListView asks for positions through getCount,
 * getItem and getView, and all three read the list given to the constructor, so that list must not
 * be null and its contents decide the rows.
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

import com.example.bean.PartyMode;

import java.util.List;

public class EventlistAdapter extends BaseAdapter {
	EventlistAdapter adapter;
	ListView listView;

	// Declare Variables
	// ---------------------------------------------------------------
	private List<PartyMode> list = null;
	private Context mContext;

	// Constructor------------------------------------------------------------------------------------------
	public EventlistAdapter(Context context, List<PartyMode> data,
			ListView listview) {
		// The caller's list is stored without copying, and every getCount and getView call reads
		// it.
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

		// Row ids are the positions themselves, so an entry's id shifts when entries before it are
		// added or removed.
		return position;
	}

	// getView------------------------------------------------------------------------
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		TextView textViewName, tv_datefrom,tv_dateto,tv_timefrom, tv_timeto;
		ImageView iv_status;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		PartyMode data = list.get(position);
		// Inflated with parent for layout params but not attached (false), because the ListView
		// attaches the returned row itself.
		View itemView = inflater.inflate(R.layout.itemeventlist, parent, false);

		// ----------TextID's
		textViewName = (TextView) itemView.findViewById(R.id.textViewName);
		
		tv_datefrom = (TextView) itemView.findViewById(R.id.datefrom);
		tv_dateto = (TextView) itemView.findViewById(R.id.dateto);
		tv_timefrom = (TextView) itemView.findViewById(R.id.timefrom);
		tv_timeto = (TextView) itemView.findViewById(R.id.timeto);
		
		iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
		
		
		
		// Show the on/off status and fill the TextViews
		if(data.on.equals("1")){
		iv_status.setBackgroundResource(R.drawable.on);
		}else{
			iv_status.setBackgroundResource(R.drawable.off);
		}
		
		textViewName.setText(data.name);
		tv_datefrom.setText(data.datef+"  -  ");
		tv_dateto.setText(data.datet);
		
		// The separator is added to the start text, so with 10:00 and 12:00 the two views read
		// "10:00  -  " and "12:00" side by side.
		tv_timefrom.setText(data.timef+"  -  ");
		tv_timeto.setText(data.timet);

		return itemView;
	}

}
