/*
 * Builds the rows of one conversation screen: each MessageDetail becomes a left bubble when its
 * type is "receive" and a right bubble otherwise, with a day header when its date differs from the
 * row above. Status text for each position comes from the SparseArray passed in, and contact
 * photos are read from the contacts provider by data row id. In delete mode (ref -22) each row
 * shows a delete icon. Its click removes the message from the database and from this list, then
 * reloads the grouped conversation lists into new SimpleTextAdapter3 instances on the static
 * fields of ActivityDeleteMessage and MyConversation, so both screens must have set those fields
 * first.
 */
package com.galvotra.shootthemessenger;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bean.MessageDetail;
import com.example.bean.Session;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;

import java.util.List;

public class SimpleTextAdapter extends BaseAdapter {
	public static boolean isRunning = false;
	private List<MessageDetail> list;
	private Context mContext;
    int ref;
    int flag = 0;
    Session session;
    TextView textviewtimer;
    int total = 0;
    int sendcount;
    SparseArray<String> msgStatusList;
    static TextView textView3; 
	/**
	 * The list reference is kept as given, so rows removed by the delete click also disappear from
	 * the caller's list; msgStatusList is read by row position.
	 */
	@SuppressWarnings("static-access")
	public SimpleTextAdapter(Context context, List<MessageDetail> li,SparseArray<String> msgStatusList, int ref,Session session,int sendcount) {
		mContext = context;
		list = li;
		this.ref = ref;
		this.session=session;
		this.sendcount=sendcount;
		this.total=0;
		this.msgStatusList=msgStatusList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MessageDetail getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row index is clamped to 1 so the lookup of the previous row never reads index -1. At
		// position 0, date2 is the row's own date, but that case shows its header anyway; at
		// position 3, date2 is built from row 2.
		final int pos = position;
		final MessageDetail data = list.get(position);
		int posi = position;
		 
		if (posi == 0)
			posi = 1;
		String date2 = list.get(posi - 1).date + "/" + list.get(posi - 1).month + "/" + list.get(posi - 1).year;
		View row = null;

		// A null type falls back to the right-hand layout without touching the clock icon; flag
		// records which side was chosen for the visibility step near the end.
		if (data.type != null) {

			if (data.type.equals("receive")) {
				row = inflater.inflate(R.layout.item_message_left, parent,
						false);
				flag = 1;
			} else {
				row = inflater.inflate(R.layout.item_message_right, parent,
						false);
				ImageView imageViewClock= (ImageView)row.findViewById(R.id.imageViewClock);
				// The clock appears only when scheduld is exactly "1"; any other value hides it.
				if(data.scheduld.equals("1")){
					imageViewClock.setVisibility(View.VISIBLE);
				}
				else{
					imageViewClock.setVisibility(View.GONE);
				  }
				flag = 0;

			}
		} else {
			row = inflater.inflate(R.layout.item_message_right, parent, false);
			flag = 0;
		}

		TextView textView2 = (TextView) row
				.findViewById(R.id.textViewMessage);
		TextView textView1 = (TextView) row
				.findViewById(R.id.textViewName);
			textView3 = (TextView) row
				.findViewById(R.id.textViewMessageSend);
		TextView textView4 = (TextView) row
				.findViewById(R.id.textViewMessageTime);
		final ImageView imageViewZozo = (ImageView) row
				.findViewById(R.id.imageViewZozo);
		textviewtimer = (TextView) row
				.findViewById(R.id.textViewTimer);
		final TextView textViewDate = (TextView) row
				.findViewById(R.id.textViewDate);
		// The first row always gets a date header, since there is no row above to compare with.
		if (pos == 0)// if it is coming first
		{


			textViewDate.setText(data.date + "/" + data.month + "/" + data.year);
			textViewDate.setVisibility(View.VISIBLE);

		}else

		{
			textViewDate.setVisibility(View.GONE);

			// A date of 0 counts as unknown, and no header is shown.
			if (date2 != null && data.date != 0 && date2.length() >0 && Integer.toString(data.date).length() >0) {
				// Day, month and year are compared, so a row dated 5/3 under a row dated 5/2 gets
				// a header.
				if (!(data.date + "/" + data.month + "/" + data.year).equals(date2)) {

					textViewDate.setText(data.date + "/" + data.month + "/"
							+ data.year);
					textViewDate.setVisibility(View.VISIBLE);
				} else {

					textViewDate.setVisibility(View.GONE);
				}
			}else
			{
				textViewDate.setVisibility(View.GONE);
			}

		}

		final ImageView imageViewMessageDelete = (ImageView) row
				.findViewById(R.id.imageViewMessageDelete);
		// A null or empty name falls back to the phone number.
		if (data.name != null && !data.name.equals("")) {

			textView1.setText(data.name);
		} else {
			textView1.setText(data.number);
		}
		textView2.setText("" + data.message);
		// -22 is the delete-mode value; the ref passed in by MyConversation's rebuild below is 0,
		// which leaves the icon as the layout sets it.
		if (ref == -22)// check is deletion of single message is require
		{
			imageViewMessageDelete.setVisibility(View.VISIBLE);
		}
		// For example, with 5 rows only position 4 can show the status line, and only when it is a
		// "send" row and AppConstants.sendButton is 1.
		if (pos == getCount() - 1 && "send".equals(data.type)  && AppConstants.sendButton==1) {// This

			textView3.setVisibility(View.VISIBLE);
			// message/view
			// will be displayed only on last
			// send message.
		} else {
			textView3.setVisibility(View.GONE);

		}
		// SparseArray.get returns null for a position with no entry, which leaves the view with no
		// text.
		textView3.setText(msgStatusList.get(pos));

		String tim = data.time;
		String[] splittime = tim.split(":");
			textView4.setText(
					tim);

		if (splittime[0].equals("0"))// if zero hour
		{
		}

		// Deletes the row from the database by its number, day, time and type, then drops it from
		// the list and rebuilds the grouped lists in both screens.
		imageViewMessageDelete.setOnClickListener(new View.OnClickListener() {

			// pos was captured when the row was bound; notifyDataSetChanged rebinds every row, so
			// later clicks see the shifted positions.
			public void onClick(View v) {
				final MessageDetail obj = list.get(pos);
				final String number = obj.number;
				// Resetting this to 0 first means the MyConversation adapter built below receives
				// ref 0 rather than -22.
				AppConstants.sendMessageLength = 0;
				// Each database step opens and closes the shared helper around its own call.
				DBHelper dbHelper = DBHelper.getInstance(mContext);
				dbHelper.open();
				dbHelper.deleteMessage(data);
				dbHelper.close();
				list.remove(pos);
				notifyDataSetChanged();

				DBHelper dbHelper1 = DBHelper.getInstance(mContext);
				dbHelper1.open();
				ActivityDeleteMessage.messageList = dbHelper1
						.getMessagesGroup();
				dbHelper1.close();
				// Delete mode is kept on this screen by passing -22, so the rebuilt rows keep
				// their delete icons.
				ActivityDeleteMessage.adapter1 = new SimpleTextAdapter3(
						ActivityDeleteMessage.context,
						ActivityDeleteMessage.messageList, -22,session);
				ActivityDeleteMessage.list
						.setAdapter(ActivityDeleteMessage.adapter1);
				ActivityDeleteMessage.adapter1.notifyDataSetChanged();
				DBHelper dbHelper2 = DBHelper.getInstance(mContext);
				dbHelper2.open();
				MyConversation.messageList = dbHelper2.getMessagesGroup();
				dbHelper2.close();
				MyConversation.adapter = new SimpleTextAdapter3(
						MyConversation.context, MyConversation.messageList,
						AppConstants.sendMessageLength,session);
				MyConversation.listview.setAdapter(MyConversation.adapter);
				MyConversation.adapter.notifyDataSetChanged();
			}
		});
		// A bitmapid of 0 means no contact photo row, so no provider query is made.
		if (data.bitmapid != 0 ) {
			Bitmap b = queryContactImage(data.bitmapid);
			imageViewZozo.setImageBitmap(b);
		}

		if (flag == 1)// for receiving message
		{

			textView1.setVisibility(View.GONE);
			imageViewZozo.setVisibility(View.GONE);

		} 
		else// for sending message
		{

			textView1.setVisibility(View.GONE);
			imageViewZozo.setVisibility(View.GONE);

		}
		return row;
	}

	/**
	 * Reads the PHOTO blob of the ContactsContract.Data row whose _ID matches, and closes the
	 * cursor before decoding. It returns null when there is no cursor, no matching row or no blob,
	 * and BitmapFactory also returns null for bytes it cannot decode.
	 */
	private Bitmap queryContactImage(int imageDataRow) {
		Cursor c = mContext.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
				ContactsContract.Data._ID + "=?",
				new String[] { Integer.toString(imageDataRow) }, null);
		byte[] imageBytes = null;
		if (c != null) {
			if (c.moveToFirst()) {
				imageBytes = c.getBlob(0);
			}
			c.close();
		}

		Bitmap bitmap = null;
		if (imageBytes != null) {
			bitmap = BitmapFactory.decodeByteArray(imageBytes, 0,
					imageBytes.length);
		}

		return bitmap;
	}

}
