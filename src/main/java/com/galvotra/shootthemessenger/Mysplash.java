/*
 * Entry screen that chooses where the app starts. When DBHelper's current value is "0", it asks
 * whether to import the phone's SMS inbox and sent folders. Yes runs WriteTask, which copies both
 * folders into the local database on a background thread, and either answer then opens the
 * tutorial after a one-second wait. Otherwise the launching intent decides the route: a send-to
 * link opens ActivitySms, a shared item opens ActivityMail, and anything else opens ActivityBase.
 * During the import, queryContactImage leaves the cleaned number, contact name and photo id in
 * num, name and bitmapid, and each write method reads these for every message.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.example.bean.MessageDetail;
import com.example.db.DBHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;

public class Mysplash extends Activity {
	public static ClipboardManager clipboard;
	/**
	 * count and count1 tally the imported inbox and sent rows, and they are only printed.
	 */
	int count = 0;
	int count1 = 0;
	String Filepath;
	String name = "";
	/**
	 * Per-message scratch values filled by queryContactImage and reset after each stored message,
	 * so a number with no matching contact gets the defaults rather than the previous contact's
	 * details.
	 */
	int bitmapid = 0;
	String num, Contactname,number;

	WriteTask task;
	String numb = "";
	AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		DBHelper dbHelper = DBHelper.getInstance(this);
		dbHelper.open();
		String current = dbHelper.getCurrent();
		// When current is "0" the import prompt is shown; any other value skips straight to
		// routing by intent.
		if (current.equals("0")) {
			dbHelper.close();

			builder = new AlertDialog.Builder(this);
			// Not cancelable, so the user must answer Yes or No.
			builder.setMessage("Do You Want to import all Conversations? It take some time to import.")
					.setCancelable(false)
					.setTitle("ALERT!!")
					.setIcon(R.drawable.alerticon)
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// The one-second pause runs on its own thread so the UI thread
									// is not blocked; that thread finishes the splash and starts
									// the tutorial.
									Thread t = new Thread() {
										@Override
										public void run() {
											try {
												sleep(1000);
												finish();
												Intent cv = new Intent(
														Mysplash.this,
														Activitytutorial.class);
												startActivity(cv);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									};

									t.start();

									dialog.dismiss();
								}
							})
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {

									// The import runs off the UI thread, and WriteTask opens the
									// tutorial itself when it is done, so nothing follows here.
									task = new WriteTask(Mysplash.this);
									task.execute();

								}
							});

			builder.show();
		} else {

			Intent intent = getIntent();

			String action = intent.getAction();

			String type = intent.getType();

			String data = intent.getDataString();

			// A send-to link looks like "smsto:<number>"; the text after the first colon is
			// URL-decoded into the number. A link with no number opens the main screen.
			if (Intent.ACTION_SENDTO.equals(action) && data != null && data.split(":").length > 1) {
				// Only ss[1] is used, so in "smsto:123:45" the ":45" part is dropped.
				String[] ss = data.split(":");

				try {
					// If decoding fails, number keeps its earlier value.
					number = URLDecoder.decode(ss[1], "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				Uri lookupUri = Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(number));
				// Asks the contacts provider for the display name that matches the number,
				// requesting only that one column.
				Cursor c = getContentResolver().query(
						lookupUri,
						new String[] {
								ContactsContract.PhoneLookup.DISPLAY_NAME,

						}, null, null, null);
				try {

					// When no contact matches, moveToFirst finds no row, getString throws, the
					// empty catch swallows the error, and Contactname stays unset.
					c.moveToFirst();

					String displayName = c.getString(0);
					Contactname = displayName;
				}

				catch (Exception e) {
				} finally {
					c.close();
				}

				// strip an international prefix and format 10-digit numbers
				if (number.length() > 4) {
					// Trace: for "+44123456789" the first two characters "+4" contain "+", so
					// three characters are cut, leaving "123456789". With a leading "0" that
					// becomes "0123456789", which has ten digits and is formatted as
					// "(012)345-6789". For "0044123456789" the pair is "00", four characters are
					// cut, and the result is the same. The prefix test looks at the number before
					// its spaces are removed.
					String countrycode = number.substring(0, 2);
					if (countrycode.contains("+") || countrycode.contains("00")) {
						number = number.replaceAll(" ", "");
						if (countrycode.contains("+")) {
							numb = number.substring(3, number.length());
							numb = "0" + numb;
						} else {
							numb = number.substring(4, number.length());
							numb = "0" + numb;
						}
						if (numb.length() == 10) {
							numb = phoneformat(numb);
						}

					} else {
						// Numbers without such a prefix only lose their spaces; a ten-digit result
						// such as "0123456789" is formatted, and any other length passes through
						// unchanged.
						number = number.replaceAll(" ", "");
						if (number.length() == 10) {
							numb = phoneformat(number);
						} else
							numb = number;
					}
				} else
					numb = number;

				Intent i = new Intent(this, ActivitySms.class);
				i.putExtra("name", Contactname);
				i.putExtra("number", numb);
				i.putExtra("message", "00000");
				i.putExtra("type", "send");
				startActivity(i);

				System.out.println(numb + Contactname);

				// The splash finishes after handing off, so Back from the message screen does not
				// return here.
				finish();
			} else if (Intent.ACTION_SEND.equals(action) && type != null) {
				if (type.startsWith("image/")) {
					Uri imageUri = (Uri) intent
							.getParcelableExtra(Intent.EXTRA_STREAM);
					if (imageUri != null) {
						// The value ActivityMail.attachmentPath returns for the shared URI is what
						// goes into the filepath extra.
						Filepath = ActivityMail.attachmentPath(this, imageUri);
						Toast.makeText(this, "Picture Attached Successfully.",
								Toast.LENGTH_LONG).show();
					}
				}

				Intent i = new Intent(this, ActivityMail.class);
				i.putExtra("filepath", Filepath);
				startActivity(i);
				finish();
			} else {
				Intent cv = new Intent(Mysplash.this, ActivityBase.class);
				cv.putExtra("number", "00");
				cv.putExtra("type", "send");
				startActivity(cv);
				finish();
			}

		}
	}

	/**
	 * Replaces all stored "receive" messages with the current SMS inbox: existing ones are deleted
	 * first, then each inbox row becomes one MessageDetail. This runs on WriteTask's background
	 * thread, and the cursor and database are closed after the loop.
	 */
	public void writeInboxMessage() {
		DBHelper dbHelper = DBHelper.getInstance(this);
		dbHelper.open();
		dbHelper.deleteAllTypeMessage("receive");
		Uri uriSMSURI = Uri.parse("content://sms/inbox");
		Cursor cur = getContentResolver().query(uriSMSURI, null, null, null,
				null);

		while (cur.moveToNext()) {
			String d = cur
					.getString(cur
							.getColumnIndex("date"));
			// The date column is parsed as epoch milliseconds. Date's month is zero-based and its
			// year counts from 1900, which is why 1 and 1900 are added.
			long timestamp = Long.parseLong(d);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timestamp);
			Date finaldate = calendar.getTime();

			int date = finaldate.getDate();
			int mnth = finaldate.getMonth() + 1;
			int yer = finaldate.getYear() + 1900;
			String time;
			// The time is left unpadded when all three parts have two digits; otherwise each part
			// under 10 gets a leading zero, so 9:05:30 becomes "09:05:30".
			if ((finaldate.getMinutes() >= 10) && (finaldate.getSeconds() >= 10)
					&& (finaldate.getHours() >= 10))
				time = finaldate.getHours()+ ":" + finaldate.getMinutes() +":"+finaldate.getSeconds();
			else {
				String hour, minut, sec;
				if ((finaldate.getHours()) < 10)
					hour = "0" + finaldate.getHours();
				else
					hour = Integer.toString(finaldate.getHours());
				if ((finaldate.getMinutes()) < 10)
					minut = "0" + finaldate.getMinutes();
				else
					minut = Integer.toString(finaldate.getMinutes());
				
				if ((finaldate.getSeconds()) < 10)
					sec = "0" + finaldate.getSeconds();
				else
					sec = Integer.toString(finaldate.getSeconds());

				time = hour + ":" + minut+":"+sec;
			}
			// The number and the body come from fixed column positions 2 and 12, while date and
			// read are looked up by column name.
			String number = cur.getString(2);
			String message = cur
					.getString(12);
			String readstatus = cur.getString(cur.getColumnIndex("read"));

			queryContactImage(number); // looks up contact name and photo id

			// num holds whatever queryContactImage left; its spaces are removed, and a
			// ten-character result is formatted again.
			num = num.replace(" ", "");
			String nm;
			if (num.length() == 10)
				nm = phoneformat(num);
			else
				nm = num;
			num = nm;
			System.out.println("number receive = " + num);
			System.out.println("count = " + count);
			MessageDetail object = new MessageDetail();
			object.name = name;
			object.time = time;
			object.message = message;
			object.type = "receive";
			object.number = num;
			object.bitmapid = bitmapid;
			object.date = date;
			object.month = mnth;
			object.year = yer;
			object.scheduld = "0";
			object.read_status=readstatus;
			dbHelper.addMessage(object);

			// Reset so the next message without a contact match does not inherit this one's name
			// or photo id.
			name = "";
			bitmapid = 0;
			count++;

		}
		cur.close();
		dbHelper.close();
	}

	/**
	 * Follows the same steps as writeInboxMessage for the sent folder and stores each row as type
	 * "send"; read status is not copied here.
	 */
	public void writeOutboxMessage() {
		DBHelper dbHelper = DBHelper.getInstance(this);
		dbHelper.open();
		dbHelper.deleteAllTypeMessage("send");
		Uri uriSMSURI = Uri.parse("content://sms/sent");
		Cursor cur = getContentResolver().query(uriSMSURI, null, null, null,
				null);

		while (cur.moveToNext()) {
			String d = cur
					.getString(cur
							.getColumnIndex("date"));
			long timestamp = Long.parseLong(d);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timestamp);
			Date finaldate = calendar.getTime();

			int date = finaldate.getDate();
			int mnth = finaldate.getMonth() + 1;
			int yer = finaldate.getYear() + 1900;
			String time;
			if ((finaldate.getMinutes() >= 10) && (finaldate.getSeconds() >= 10)
					&& (finaldate.getHours() >= 10))
				time = finaldate.getHours() + ":" + finaldate.getMinutes() +":"+finaldate.getSeconds();
			else {
				String hour, minut,sec;
				if ((finaldate.getHours()) < 10)
					hour = "0" + finaldate.getHours();
				else
					hour = Integer.toString(finaldate.getHours());
				if ((finaldate.getMinutes()) < 10)
					minut = "0" + finaldate.getMinutes();
				else
					minut = Integer.toString(finaldate.getMinutes());
				
				if ((finaldate.getSeconds()) < 10)
					sec = "0" + finaldate.getSeconds();
				else
					sec = Integer.toString(finaldate.getSeconds());

				time = hour + ":" + minut+":"+sec;
			}
			String number = cur.getString(2);
			String message = cur
					.getString(12);

			queryContactImage(number);

			num = num.replace(" ", "");
			String nm;
			if (num.length() == 10)
				nm = phoneformat(num);
			else
				nm = num;
			num = nm;
			System.out.println("number send = " + num);
			System.out.println("count = " + count1);
			MessageDetail object = new MessageDetail();
			object.name = name;
			object.time = time;
			object.message = message;
			object.type = "send";
			object.number = num;
			object.bitmapid = bitmapid;
			object.date = date;
			object.month = mnth;
			object.year = yer;
			object.scheduld = "0";
			dbHelper.addMessage(object);

			name = "";
			bitmapid = 0;
			count1++;

		}
		cur.close();
		dbHelper.close();
	}

	
	/**
	 * Cleans a raw address into num and, for addresses longer than four characters, looks up its
	 * contact, setting name and bitmapid when a match is found. The two-character prefix can
	 * contain "+" or "00" but not both, so the order of the checks does not change the result.
	 */
	private void queryContactImage(final String imageDataRow) {
		if (imageDataRow.length() > 4) {
			String countrycode = imageDataRow.substring(0, 2);
			if (countrycode.contains("+") || countrycode.contains("00")) {
				String s = imageDataRow.replace(" ", "");
				if (countrycode.contains("00")) {
					// Example: "0044123456789" loses four characters and gains a leading zero,
					// giving "0123456789", which becomes "(012)345-6789". That formatted form is
					// the value the contacts lookup searches for.
					num = s.substring(4, s.length());
					num = "0" + num;
				} else {
					num = s.substring(3, s.length());
					num = "0" + num;
				}
				 if (num.length() == 10) {
				 num = phoneformat(num);
				 }
				Uri lookupUri = Uri
						.withAppendedPath(
								ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
								Uri.encode(num));
				Cursor c = getContentResolver().query(
						lookupUri,
						new String[] {
								ContactsContract.PhoneLookup.DISPLAY_NAME,
								ContactsContract.PhoneLookup.PHOTO_ID }, null,
						null, null);
				try {

					c.moveToFirst();

					String displayName = c.getString(0);
					name = displayName;
					int photoId = c.getInt(1);
					bitmapid = photoId;
				}

				catch (Exception e) {
				} finally {
					c.close();
				}
			} else {
				String s = imageDataRow.replace(" ", "");
				// The whole space-free string is used, since substring(0, length) leaves it
				// unchanged.
				num = s.substring(0, s.length());
				Uri lookupUri = Uri
						.withAppendedPath(
								ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
								Uri.encode(num));
				Cursor c = getContentResolver().query(
						lookupUri,
						new String[] {
								ContactsContract.PhoneLookup.DISPLAY_NAME,
								ContactsContract.PhoneLookup.PHOTO_ID }, null,
						null, null);
				try {

					c.moveToFirst();

					String displayName = c.getString(0);
					name = displayName;
					int photoId = c.getInt(1);
					bitmapid = photoId;
				}

				catch (Exception e) {
				} finally {
					c.close();
				}
			}
		} else
			num = imageDataRow;
	}

	/**
	 * Splits a number into three characters, three characters and the rest, so "0123456789" gives
	 * "(012)345-6789". Callers pass only ten-character strings; a string shorter than six
	 * characters would make substring throw.
	 */
	public String phoneformat(String phnumber) {
		String phone = phnumber;

		String countrycode = phone.substring(0, 3);
		String Areacode = phone.substring(3, 6);
		String number = phone.substring(6, phone.length());
		return "(" + countrycode + ")" + Areacode + "-" + number;
	}

	/**
	 * Runs the import behind a blocking progress dialog. onPreExecute shows the dialog on the UI
	 * thread, doInBackground copies the inbox and then the sent messages, and onPostExecute
	 * dismisses the dialog and opens the tutorial after one second, matching the No path.
	 */
	public class WriteTask extends AsyncTask<String, Context, Void> {
		protected ProgressDialog progressDialog;
		/**
		 * Context used to build the progress dialog; the caller passes the splash Activity.
		 */
		private Context targetCtx;

		public WriteTask(Context context) {
			targetCtx = context;
		}

		@Override
		protected void onPreExecute() {

			progressDialog = new ProgressDialog(targetCtx);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading");
			progressDialog.setTitle("Please wait, importing contacts & messages.");
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			writeInboxMessage();
			writeOutboxMessage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismiss runs only on a dialog that exists and is still showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();

			}

			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						sleep(1000);
						finish();
						Intent cv = new Intent(Mysplash.this,
								Activitytutorial.class);
						startActivity(cv);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};

			t.start();
		}

		@Override
		protected void onCancelled(Void result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

		}
	}
}
