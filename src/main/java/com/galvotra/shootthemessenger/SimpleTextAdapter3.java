/*
 * Builds one row per conversation entry, with the contact name or number followed by that number's
 * total message count, an unread badge, a short month name and day, and the time. Each bind runs
 * two count queries through DBHelper for the row's number. When ref is -22 the row shows a delete
 * icon. Its click opens a confirmation dialog on ActivityDeleteMessage.context, and "Yes" deletes
 * every message stored for that number before dropping the row from the list.
 */
package com.galvotra.shootthemessenger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bean.MessageDetail;
import com.example.bean.Session;
import com.example.db.DBHelper;

import java.util.List;

public class SimpleTextAdapter3 extends BaseAdapter {
	private List<MessageDetail> list;
	private Context mContext;
	String message = null;
	int ref;

	AlertDialog.Builder builder;
	TextView textView3;
	TextView unread;
	Session session;
	/**
	 * ref -22 selects delete mode; the list reference is kept as given, so removals made here also
	 * apply to the caller's list.
	 */
	public SimpleTextAdapter3(Context context, List<MessageDetail> li, int ref, Session session) {
		mContext = context;
		list = li;
		this.ref = ref;
		this.session=session;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final MessageDetail data = list.get(position);

		View row = inflater.inflate(R.layout.conversation_items, parent, false);
		
		
		
		// Both counts are keyed on the phone number, not the row, so every row for the same number
		// shows the same figures.
		DBHelper dbHelper2 = DBHelper.getInstance(mContext);
		dbHelper2.open();
		int count= dbHelper2.getMessagesCount(data.number);
		int unreadcount=dbHelper2.getUnreadCount(data.number);
		dbHelper2.close();

		TextView textView1 = (TextView) row.findViewById(R.id.textViewName);
		TextView tv_date=(TextView)row.findViewById(R.id.textViewMessageDate);
		TextView textView2 = (TextView) row.findViewById(R.id.textViewMessage);
		TextView tv_unread = (TextView) row.findViewById(R.id.imageViewUnread);
		 textView3 = (TextView) row
				.findViewById(R.id.textViewMessageSend);
		TextView textView4 = (TextView) row
				.findViewById(R.id.textViewMessageTime);
		ImageView imageViewZozo = (ImageView) row
				.findViewById(R.id.imageViewZozo);
		final ImageView imageViewMessageDelete = (ImageView) row
				.findViewById(R.id.imageViewMessageDelete);

		if (data.name != null && !data.name.equals("")) {
			// For example, a count of 12 gives the name followed by " (12)".
			textView1.setText(data.name+" ("+count+")");
		} else {
			textView1.setText(data.number+" ("+count+")");
		}
		// The badge depends on this row's message being received and unread (read_status "0"), but
		// its number is the unread total for the whole conversation.
		if(data.type.equals("receive")){
			if(data.read_status.equals("0")){
				tv_unread.setVisibility(View.VISIBLE);
			tv_unread.setText(Integer.toString(unreadcount));
			}
		}
		
		message = data.message;
				textView2.setText("  "+message );

		// Delete mode hides the status text and the unread badge so that only the delete icon
		// stands out.
		if (ref == -22)// check is deletion of single message is require
		{
			textView3.setVisibility(View.GONE);
			tv_unread.setVisibility(View.GONE);
			imageViewMessageDelete.setVisibility(View.VISIBLE);
		}
		String date = Integer.toString(data.date);
		String month = Integer.toString(data.month);
		@SuppressWarnings("unused")
		String year = Integer.toString(data.year);
		
		// Months 1 to 12 become short names; any other value stays as digits. Month 3, day 7 gives
		// "March 7 |".
		if(month.equals("1")){
			month="Jan";
		}
		if(month.equals("2")){
			month="Feb";
		}
		if(month.equals("3")){
			month="March";
		}
		if(month.equals("4")){
			month="April";
		}
		if(month.equals("5")){
			month="May";
		}
		if(month.equals("6")){
			month="June";
		}
		if(month.equals("7")){
			month="July";
		}
		if(month.equals("8")){
			month="Aug";
		}
		if(month.equals("9")){
			month="Sept";
		}
		if(month.equals("10")){
			month="Oct";
		}
		if(month.equals("11")){
			month="Nov";
		}
		if(month.equals("12")){
			month="Dec";
		}
		tv_date.setText(month+" "+date);
		tv_date.append(" |");
		String tim = data.time;
		String[] splittime = tim.split(":");

		textView4.setText(tim+"");
		// parsed only to validate the hour part
		Integer.parseInt(splittime[0]);
		
		
		// position is final and captured at bind time; after a delete, notifyDataSetChanged
		// rebinds the rows with their new positions.
		imageViewMessageDelete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				String pos = Integer.toString(position);
				System.out.println(pos);
				// The dialog is built on ActivityDeleteMessage's static context, so it needs that
				// activity to be running; setCancelable(false) means only the two buttons close
				// it.
				builder = new AlertDialog.Builder(
						ActivityDeleteMessage.context);
				builder.setMessage(
						"Are really want to delete conversation.")
						.setTitle("Alert!").setCancelable(false)
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										final MessageDetail obj = list
												.get(position);
										final String number = obj.number;
										DBHelper dbHelper1 = DBHelper
												.getInstance(mContext);
										dbHelper1.open();
										// All stored messages for the number are removed, not just
										// the one shown in this row.
										dbHelper1.deleteAllNumberMessages(number);
										dbHelper1.close();
										list.remove(position);
										notifyDataSetChanged();
									}
								});
				builder.show();

			}
		});

		if (data.bitmapid != 0) {
			Bitmap b = queryContactImage(data.bitmapid);
			imageViewZozo.setImageBitmap(b);
		}
		// This runs after the delete-mode branch, so the status text ends up hidden for every ref.
		textView3.setVisibility(View.GONE);
		return row;
	}

	/**
	 * Returns null when the contacts provider gives no cursor, no row with that _ID, no photo
	 * blob, or bytes that cannot be decoded; the cursor is closed before decoding.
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
