/*
 * Lets the user compose an email from a stored account and sends it only after a countdown, which
 * a second press of the send button cancels. The sender shown comes from the last account read
 * from the database. Recipients are typed or picked from contacts, and the attachment path comes
 * from the starting intent or a file chooser. When the countdown ends, a Handler posts the
 * Runnable r, which builds a SendEmailAsyncTask; that task sends on a background thread and then
 * clears the form. The static sndflag records whether a countdown is running.
 */
package com.galvotra.shootthemessenger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.EmailData;
import com.example.bean.SimpleData;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;

@SuppressLint("NewApi")
public class ActivityMail extends Activity {
	TextView timer;
	EditText emailid, editTextSubject, editTextMessage;
	Button buttonSend, btn_attach, btn_add;

	/**
	 * One Handler per send, indexed by AppConstants.count, which moves on by one after each send
	 * and wraps round the 42 slots.
	 */
	Handler[] handler = new Handler[42];
	Runnable r;
	String Filepath = "";
	TextView from;
	public String mail = "";
	
	List<SimpleData> blackList;
	List<EmailData> userid;
	/**
	 * Counts contacts picked since the last send or back press; above 1, new picks are appended
	 * rather than replacing the recipient field.
	 */
	int flag = 0;
	CountDownTimer waitTimer;
	String subject = "";
	String message = "";
	String email;
	private static final int CONTACT_PICKER_RESULT = 0;
	private static final int FILE_SELECT_CODE = 1;

	/**
	 * Recipients handed to Mail when a SendEmailAsyncTask is constructed; set to null after each
	 * send finishes.
	 */
	String[] toArr = new String[100];
	/**
	 * Static, so every instance of this activity shares it; 0 means idle and 1 means a countdown
	 * is running. onCreate resets it to 0.
	 */
	static int sndflag = 0;

	DialogEnterEmail dg, dg1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_tab);

		  AdView adView = (AdView)this.findViewById(R.id.adds);
	        adView.loadAd(new AdRequest());

		// The starting intent must carry extras; its "filepath" value presets the attachment.
		Filepath = getIntent().getExtras().getString("filepath");

		timer = (TextView) findViewById(R.id.timermail);
		btn_attach = (Button) findViewById(R.id.ButtonAttechment);
		editTextMessage = (EditText) findViewById(R.id.editTextMessage);
		editTextSubject = (EditText) findViewById(R.id.editTextSubject);
		btn_add = (Button) findViewById(R.id.textViewAdd);
		emailid = (EditText) findViewById(R.id.email);
		from = (TextView) findViewById(R.id.from);
		buttonSend = (Button) findViewById(R.id.buttonSend);

		DBHelper db = DBHelper.getInstance(this);
		db.open();
		userid = db.getuseremail();
		db.close();

		if (userid.size() > 0) {

			// Only the last account read is used, and it fills the sender only when both its
			// address and password are non-empty.
			int last = userid.size();

			String id = userid.get(last - 1).id;
			String pwd = userid.get(last - 1).pass;

			if (id.length() > 0 && pwd.length() > 0)

				from.setText(id);
		}

		from.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dg = new DialogEnterEmail(ActivityMail.this, from);
				dg.setCancelable(true);
				dg.setCanceledOnTouchOutside(true);
				dg.show();
			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
			}
		});

		btn_attach.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				try {
					startActivityForResult(Intent.createChooser(intent,"Select a File to Upload"),FILE_SELECT_CODE);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(ActivityMail.this, "Please install a File Manager.",Toast.LENGTH_SHORT).show();
				}
			}
		});

		buttonSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				subject = editTextSubject.getText().toString();
				message = editTextMessage.getText().toString();

				mail = emailid.getText().toString();
				// Recipient, subject and sender are required; the message body may be empty.
				if (mail.length() <= 0 || subject.length() <= 0
						|| from.getText().toString().length() <= 0) {

					Toast.makeText(getBaseContext(), "Please Fill all Fields",
							Toast.LENGTH_SHORT).show();

				} else {

					if (flag > 1) {

						if (mail.contains(",")) {
							toArr = mail.split(",");

						} else {
							toArr = new String[] { mail };
						}

					} else {
						if (mail.contains(",")) {
							toArr = mail.split(",");
						} else {
							toArr = new String[] { mail };
						}
					}
					// sndflag becomes 1 only when the first tick runs, and from then on the next
					// press of send cancels the countdown instead of starting another.
					if (sndflag == 0) {
						
						// to get delay time stored in Shared Preferences 
						int delaytime =getSavedValue() ;
						 
						// Seconds to milliseconds: the default 15 gives 15000. Ticks come every
						// 500 ms and show whole seconds left, so 14500 ms shows 14. A delay of 0
						// goes to onFinish without ticking.
						long totalTimeCountInMilliseconds = delaytime * 1000;

						// count down before sending; the send button turns red while waiting
						waitTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

							public void onTick(long millisUntilFinished) {

								timer.setVisibility(View.VISIBLE);
								timer.setText(millisUntilFinished / 1000
										+ " secs remaing..");

								buttonSend.setBackgroundResource(R.drawable.arrow_red);

								sndflag = 1;
							}

							public void onFinish() {

								timer.setText("00");
								timer.setVisibility(View.INVISIBLE);

								buttonSend.setBackgroundResource(R.drawable.send_green);

								// Message, subject and toArr were set when send was pressed. The
								// sender, though, is read from the from field when the task is
								// built, so a sender changed during the countdown is the one used.
								handler[AppConstants.count] = new Handler();
								int delay = 0;
								handler[AppConstants.count].postDelayed(r,delay);

								AppConstants.count = (AppConstants.count + 1) % handler.length;

								sndflag = 0;
							}

						}.start();
					} else {
						// A press during the countdown stops it before onFinish, so nothing is
						// posted and no mail is sent.
						if (waitTimer != null) {
							waitTimer.cancel();
							waitTimer = null;
						}

						timer.setVisibility(View.INVISIBLE);
						buttonSend.setBackgroundResource(R.drawable.send_green);
						Toast.makeText(ActivityMail.this,
								"Sending Mail stoped", Toast.LENGTH_SHORT).show();
						timer.setText("00");
						sndflag = 0;
					}
				}
			}
		});

		sndflag = 0;
		// Built once; each run creates a new task, since an AsyncTask can be executed only once.
		r = new Runnable() {
			public void run() {
				new SendEmailAsyncTask(message, subject).execute();
			}
		};

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case CONTACT_PICKER_RESULT:
				// The pick is counted before the lookup, so a contact without an email still
				// advances flag.
				flag++;
				Cursor cursor = null;
				String email = "";
				String name = "";
				try {
					Uri result = data.getData();

					// The last path segment of the picked contact URI is its contact id, used to
					// find that contact's email rows; only the first row's address and name are
					// kept.
					String id = result.getLastPathSegment();

					cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[] { id },
									null);

					int nameId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
					int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

					if (cursor.moveToFirst()) {
						email = cursor.getString(emailIdx);
						name = cursor.getString(nameId);

					}
				} catch (Exception e) {
					Toast.makeText(this, "Fail to get Email Data.",Toast.LENGTH_SHORT).show();
				} finally {
					if (cursor != null) {
						cursor.close();
					}

					// Second and later contacts are appended after a comma; the first replaces the
					// field, and a contact with no address leaves it as it is.
					if (flag > 1 && email != null && email.length() > 0 && emailid.length() > 0) {
						emailid.append("," + email);

					} else if (email != null && email.length() > 0) {
						emailid.setText(email);
					}

					
					// The toast appears only when neither an address nor a name was found, for
					// example when the contact has no email rows or the lookup threw.
					if (email.length() == 0 && name.length() == 0) {
						Toast.makeText(this, "No Email for Selected Contact", Toast.LENGTH_LONG).show();
					}
				}

				break;
			case FILE_SELECT_CODE:
				// The chosen file replaces any earlier attachment.
				Filepath = attachmentPath(this, data.getData());
				Toast.makeText(this, "File Attached Successfully.", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
	
	@Override 
	public void onBackPressed()
    {
		super.onBackPressed();
		// Clears the pick count and attachment on leaving the screen.
		flag = 0;
		Filepath = "";
	}
	
	/**
	 * A content URI names no file, so what it points to is copied into the app's own files under
	 * its display name; that file is the one attached. A file URI gives its path.
	 */
	static String attachmentPath(Context context, Uri uri) {
		if (!"content".equals(uri.getScheme()))
			return uri.getPath();
		// Falls back to the URI's last path segment when the provider gives no display name.
		String name = uri.getLastPathSegment();
		Cursor cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				name = cursor.getString(0);
			cursor.close();
		}
		// getName drops any directory part, so a display name "docs/report.pdf" is stored as
		// report.pdf in the files directory; a later file of the same name overwrites it.
		File file = new File(context.getFilesDir(), new File(name).getName());
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns no more bytes.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (IOException e) {
			// If the copy fails, the URI's own path is returned instead.
			return uri.getPath();
		}
		return file.getPath();
	}

	/* to get delay time stored in Shared Preferences */
	private int getSavedValue()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this); 
		// Seconds to wait before sending; 15 when nothing has been saved under DelayTime.
		int delaytime= pref.getInt("DelayTime", 15);
		return delaytime;
	}

	class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Field initializers run before the constructor body, so this is the sender shown when the
		 * task is built; inside this class it hides the outer userid list.
		 */
		String userid = from.getText().toString();

		Mail m;

		public SendEmailAsyncTask(String msg, String sbjt) {
			DBHelper db = DBHelper.getInstance(ActivityMail.this);
			db.open();
			// The password is looked up by the sender address, so the sender must match a stored
			// account.
			m = new Mail(userid, db.getPassword(userid));
			db.close();
			Log.v(SendEmailAsyncTask.class.getName(),"SendEmailAsyncTask()");

			m.setTo(toArr);
			m.setFrom(userid);
			m.setSubject(sbjt);
			m.setBody(msg);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Log.v(SendEmailAsyncTask.class.getName(), "doInBackground()");
			try {
				// An empty Filepath means no attachment.
				if (Filepath.length() > 0) {
					m.addAttachment(Filepath);
				}

				// Any exception, including a failed login, ends the task with false instead of
				// reaching the UI thread.
				m.send();

				return true;
			} catch (AuthenticationFailedException e) {
				Log.e(SendEmailAsyncTask.class.getName(),
						"Bad account details");
				e.printStackTrace();
				return false;
			} catch (MessagingException e) {
				Log.e(SendEmailAsyncTask.class.getName(), "failed");
				e.printStackTrace();
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				Toast.makeText(ActivityMail.this, "Email Sent.",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ActivityMail.this,
						"Error occured Email not Sent!", Toast.LENGTH_SHORT)
						.show();
			}
			// The form and state are cleared whether or not the send succeeded, so a failed mail
			// has to be entered again.
			toArr = null;
			editTextSubject.setText("");
			editTextMessage.setText("");
			emailid.setText("");

			message = "";
			subject = "";
			mail = "";
			flag = 0;
			Filepath = "";
		}
	}
}
