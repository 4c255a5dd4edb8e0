/*
 * Shows the messages of one conversation in a list. It reads the number from AppConstants.NUMBER,
 * set by the screen that starts it, rather than from the intent extras. It queries both the
 * messages and a count for that number from DBHelper before building the adapter.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ListView;

import com.example.bean.MessageDetail;
import com.example.bean.Session;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ActivityDeleteone extends Activity {
	ListView listView;
	SimpleTextAdapter adapter;
	List<MessageDetail> messageList;
	/**
	 * Passed to the adapter empty; nothing in this screen adds entries to it.
	 */
	SparseArray<String> msgStatusList = new SparseArray<String>();
	Context context;
	int sendcount;
	Session session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deleteone);
		AdView adView = (AdView) findViewById(R.id.adds);
		adView.loadAd(new AdRequest());

		context = getApplicationContext();
		session = Session.getInstance();
		messageList = new ArrayList<MessageDetail>();
		listView = (ListView) findViewById(R.id.listViewMessage);

		// get messages for retrieved number from db
		DBHelper dbHelper = DBHelper.getInstance(context);
		dbHelper.open();
		messageList = dbHelper.getMessages("number", AppConstants.NUMBER,
				"notall");
		// The count is taken while the helper is still open, before close, and is handed to the
		// adapter along with the list.
		sendcount = dbHelper.getMessagesCountType(AppConstants.NUMBER);
		dbHelper.close();
		// add this retrieved messages to adapter
		// set this adapter to list view
		adapter = new SimpleTextAdapter(this, messageList, msgStatusList, -22,
				session, sendcount);
		listView.setAdapter(adapter);

	}

}
