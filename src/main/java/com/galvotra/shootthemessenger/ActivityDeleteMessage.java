/*
 * Lists stored messages grouped by conversation and lets the user narrow the list by name, number
 * or message text, open one conversation, or delete every conversation currently listed. The list
 * view, its adapter, the message list and the context are static, so a search or delete replaces
 * them for the whole class. A spinner choice only sets the search type, and the search itself runs
 * when the search image is tapped. Deleting also reloads the list held by MyConversation so that
 * screen shows the change.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.bean.MessageDetail;
import com.example.bean.Session;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.List;

public class ActivityDeleteMessage extends Activity {
	ImageView searchbtn;
	String word;
	static ListView list;
	EditText search;
	static SimpleTextAdapter3 adapter1;
	static List<MessageDetail> messageList;
	/**
	 * Labels for the spinner; their positions 0 to 3 map to the type values "all", "name",
	 * "number" and "msg" in the selection listener.
	 */
	String[] option = { "All", "Name:", "Number:", "Message" };
	Spinner spinnerType;
	int b = 0;
	/**
	 * type starts as "all", matching spinner position 0, so a search before any selection reloads
	 * the full grouped list.
	 */
	String type = "all", data;
	Button btndeleteall;
	AlertDialog.Builder builder;
	Session session;
	static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_deletemsg);
		AdView adView = (AdView) findViewById(R.id.adds);
		adView.loadAd(new AdRequest());
		// Stored in the static field so the listeners and the delete dialog can fetch DBHelper
		// with it.
		context = this;
		session = Session.getInstance();
		search = (EditText) findViewById(R.id.editTextsearch);
		search.setPadding(25, 0, 10, 0);

		searchbtn = (ImageView) findViewById(R.id.imageViewsearch);
		list = (ListView) findViewById(R.id.listViewData);
		btndeleteall = (Button) findViewById(R.id.buttonDeleteAll);

		spinnerType = (Spinner) findViewById(R.id.spinnerType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_text, option);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapter);

		// get all message detail grouped per conversation
		DBHelper dbHelper = DBHelper.getInstance(context);
		// The helper is opened for each query and closed right after; every database step in this
		// screen follows the same open, call, close order.
		dbHelper.open();
		messageList = dbHelper.getMessagesGroup();
		dbHelper.close();

		// add this retrieved messageList item to adapter
		adapter1 = new com.galvotra.shootthemessenger.SimpleTextAdapter3(this,
				messageList, -22, session);
		list.setAdapter(adapter1);

		// search button on click action
		searchbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The "all" branch ignores the entered word and reloads every group; the other
				// three branches need a non-empty word and show a toast instead of querying when
				// it is empty.
				word = search.getText().toString();

				if (type.equals("all")) {
					DBHelper dbHelper = DBHelper.getInstance(context);
					dbHelper.open();
					messageList = dbHelper.getMessagesGroup();
					dbHelper.close();

					adapter1 = new SimpleTextAdapter3(
							ActivityDeleteMessage.this, messageList, -22,
							session);
					list.setAdapter(adapter1);
				} else if (type.equals("msg")) {
					if (word != null && word.length() > 0) {

						DBHelper dbHelper = DBHelper.getInstance(context);
						dbHelper.open();
						messageList = dbHelper.getMessages(word);
						dbHelper.close();

						adapter1 = new SimpleTextAdapter3(
								ActivityDeleteMessage.this, messageList, -22,
								session);
						list.setAdapter(adapter1);
						// An empty result still replaces the adapter, so the list clears, and a
						// toast reports that nothing matched.
						if (messageList.size() < 1) {
							Toast.makeText(getApplicationContext(),
									"No Search found", Toast.LENGTH_SHORT)
									.show();
						}
					} else {

						Toast.makeText(getApplicationContext(),
								"Enter word for Search!", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (type.equals("number")) {
					if (word != null && word.length() > 0) {
						DBHelper dbHelper = DBHelper.getInstance(context);
						dbHelper.open();
						messageList = dbHelper.getMessagesnumber(word);
						dbHelper.close();

						adapter1 = new SimpleTextAdapter3(
								ActivityDeleteMessage.this, messageList, -22,
								session);
						list.setAdapter(adapter1);
						if (messageList.size() < 1) {
							Toast.makeText(getApplicationContext(),
									"No Search found", Toast.LENGTH_SHORT)
									.show();
						}

					} else {

						Toast.makeText(getApplicationContext(),
								"Enter word for Search!", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (type.equals("name")) {
					if (word != null && word.length() > 0) {
						DBHelper dbHelper = DBHelper.getInstance(context);
						dbHelper.open();
						messageList = dbHelper.getMessagesname(word);
						dbHelper.close();

						adapter1 = new SimpleTextAdapter3(
								ActivityDeleteMessage.this, messageList, -22,
								session);
						list.setAdapter(adapter1);
						if (messageList.size() < 1) {
							Toast.makeText(getApplicationContext(),
									"No Search found", Toast.LENGTH_SHORT)
									.show();
						}

					} else {

						Toast.makeText(getApplicationContext(),
								"Enter word for Search!", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		});

		// on click open the messages of the selected number
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen conversation is passed through static AppConstants fields as well as
				// intent extras; ActivityDeleteone reads AppConstants.NUMBER, so these must be set
				// before startActivity.
				AppConstants.sendMessageLength = 0;
				MessageDetail item = (MessageDetail) parent
						.getItemAtPosition(position);

				AppConstants.bitmap = item.bitmapid;

				AppConstants.NUMBER = item.number;
				AppConstants.NAME = item.name;

				Intent intent = new Intent(ActivityDeleteMessage.this,
						ActivityDeleteone.class);
				intent.putExtra("number", item.number);
				intent.putExtra("message", "00000");
				intent.putExtra("type", "send");
				startActivity(intent);
			}
		});

		// spinner listener for selecting the item types
		spinnerType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> adapter,
							View view, int position, long id) {
						// Position only selects the type; nothing is queried until the search
						// image is tapped.
						b = position;

						if (position == 0) {
							type = "all";
						} else if (position == 1) {
							type = "name";
						} else if (position == 2) {
							type = "number";
						} else if (position == 3) {
							type = "msg";
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// deleting all listed messages at one go
		btndeleteall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// With an empty list no dialog appears, and a toast says there is nothing to
				// delete.
				if (messageList.size() > 0) {
					builder = new AlertDialog.Builder(
							ActivityDeleteMessage.this);
					builder.setMessage(
							"Are you really want to delete all above messages.")
							.setCancelable(false)
							.setTitle("ALERT!!")
							.setNegativeButton(
									"No",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {

											dialog.dismiss();
										}
									})
							.setPositiveButton(
									"Yes",
									new DialogInterface.OnClickListener() {

										public void onClick(
												final DialogInterface dialog,
												int id) {

											// Each row's number is read through adapter1, which
											// was built from the same messageList, so index i
											// names the same conversation in both; every message
											// for that number is deleted.
											for (int i = 0; i < messageList
													.size(); i++) {

												MessageDetail item = (MessageDetail) adapter1
														.getItem(i);

												String number = item.number;

												DBHelper dbHelper = DBHelper
														.getInstance(context);
												dbHelper.open();
												dbHelper.deleteAllNumberMessages(number);
												dbHelper.close();
												adapter1.notifyDataSetChanged();

											}
											// removeAll with the list itself as argument empties
											// it, so the adapter built on this list shows no rows
											// after the notify.
											messageList.removeAll(messageList);
											adapter1.notifyDataSetChanged();

											// MyConversation's static list, adapter and list view
											// are rebuilt from a fresh grouped query so that
											// screen no longer shows the deleted conversations;
											// this relies on those static fields already having
											// been set by MyConversation.
											DBHelper dbHelper1 = DBHelper
													.getInstance(context);
											dbHelper1.open();
											MyConversation.messageList = dbHelper1
													.getMessagesGroup();
											dbHelper1.close();

											MyConversation.adapter = new SimpleTextAdapter3(
													MyConversation.context,
													MyConversation.messageList,
													AppConstants.sendMessageLength,
													session);
											MyConversation.listview
													.setAdapter(MyConversation.adapter);
											MyConversation.adapter
													.notifyDataSetChanged();

										}
									});
					builder.show();
				} else {
					Toast.makeText(ActivityDeleteMessage.this,
							"Currently No Messages in your Conversation",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

}
