/*
 * Main conversation list: each time the screen resumes it reloads grouped messages from DBHelper
 * into a SimpleTextAdapter3, and tapping a row opens ActivitySms for that contact. The top
 * settings icon toggles a slide-out menu panel, and each menu button starts another screen and
 * then slides the panel back. sliding_flag tracks whether the panel is open, so Back can close it
 * first. The panel's width and animations are set up only after the first layout pass. The list,
 * adapter and context fields are static, so every instance of this screen shares them.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.bean.MessageDetail;
import com.example.bean.Session;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.List;

public class MyConversation extends Activity {
	static ListView listview;
	static List<MessageDetail> messageList;
	TextView settings;
	TextView buttonStealthMode, buttonSheduledMessage, buttonSheduledMail,
			buttondeletemesaages, buttontutorial, buttonaboutus;
	static Context context;
	static SimpleTextAdapter3 adapter;
	Session session;
	RelativeLayout filterLayout, findLayout;
	FilterAnimation filterAnimation;
	/**
	 * True while the panel is taken to be open; onBackPressed reads it to decide whether Back
	 * closes the panel or leaves.
	 */
	boolean sliding_flag = false;
	AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_tab);
		// The application context, not the Activity, is kept statically, and it is what onResume
		// hands to DBHelper.getInstance.
		context = getApplicationContext();

		AdView adView = (AdView) findViewById(R.id.adds);
		adView.loadAd(new AdRequest());

		session = Session.getInstance();
		listview = (ListView) findViewById(R.id.listViewData);
		// Reset before the list is built; onResume passes this value to the adapter, and row taps
		// reset it again.
		AppConstants.sendMessageLength = 0;
		settings = (TextView) findViewById(R.id.btn_settings);

		buttonStealthMode = (TextView) findViewById(R.id.buttonStealthMode);
		buttonSheduledMessage = (TextView) findViewById(R.id.buttonSheduledMessage);
		buttonSheduledMail = (TextView) findViewById(R.id.buttonSheduledMail);
		buttondeletemesaages = (TextView) findViewById(R.id.buttonClear);
		buttontutorial = (TextView) findViewById(R.id.tutorial);
		buttonaboutus = (TextView) findViewById(R.id.aboutus);

		// ----------filter_layout---
		filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
		findLayout = (RelativeLayout) findViewById(R.id.find_layout);

		// Created before initializeAnimations so the layout listeners have an object to configure.
		filterAnimation = new FilterAnimation(this);
		initializeAnimations();
		ImageView settings_top = (ImageView) findViewById(R.id.settings);
		settings_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				filterAnimation.toggleSliding();

				// The flag follows the panel; every menu button below toggles the panel closed and
				// clears this flag after starting its screen.
				sliding_flag = !sliding_flag;

			}
		});

		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyConversation.this, Settings.class);
				startActivity(intent);
				// The new screen starts first, then the panel is toggled and the flag cleared;
				// every menu button below repeats this same pair of steps.
				filterAnimation.toggleSliding();

				sliding_flag = false;
			}
		});

		buttonSheduledMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyConversation.this,
						ActivityScheduldMessage.class);
				startActivity(intent);
				filterAnimation.toggleSliding();

				sliding_flag = false;

			}
		});
		buttonSheduledMail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyConversation.this,
						ActivityScheduldMail.class);
				startActivity(intent);
				filterAnimation.toggleSliding();

				sliding_flag = false;

			}
		});
		buttondeletemesaages.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyConversation.this,
						ActivityDeleteMessage.class);
				startActivity(intent);
				filterAnimation.toggleSliding();

				sliding_flag = false;

			}
		});

		// -------------------------Stealth Mode Button------------------
		buttonStealthMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyConversation.this,
						ActivityStealthMode.class);
				startActivity(intent);
				filterAnimation.toggleSliding();

				sliding_flag = false;

			}
		});

		buttontutorial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyConversation.this,
						Activitytutorial.class);
				startActivity(intent);
				filterAnimation.toggleSliding();

				sliding_flag = false;
			}
		});
		buttonaboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyConversation.this, Aboutus.class);
				startActivity(intent);
				filterAnimation.toggleSliding();

				sliding_flag = false;
			}
		});

		// The release string is only printed to standard output and nothing else reads it.
		String androidOS = Build.VERSION.RELEASE;
		System.out.println("Current Version: " + androidOS);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position,
					long id) {
				// Reset on every tap, as in onCreate, before the chosen conversation opens.
				AppConstants.sendMessageLength = 0;
				MessageDetail d = ((MessageDetail) l
						.getItemAtPosition(position));
				// Photo id, number and name go into shared static fields as well as into the
				// intent extras, so later screens can read the current contact from either place.
				AppConstants.bitmap = d.bitmapid;
				AppConstants.NUMBER = d.number;
				AppConstants.NAME = d.name;
				Intent i = new Intent(MyConversation.this, ActivitySms.class);
				i.putExtra("name", d.name);
				i.putExtra("number", d.number);
				// These fixed message and type extras are the same ones Mysplash sends when it
				// opens ActivitySms from a send-to link.
				i.putExtra("message", "00000");
				i.putExtra("type", "send");
				startActivity(i);
			}
		});
	}

	/**
	 * Registers one-shot layout listeners on the filter and find panels, so FilterAnimation is set
	 * up only once the views have been laid out and have real sizes.
	 */
	private void initializeAnimations() {
		ViewTreeObserver filtervto = filterLayout.getViewTreeObserver();
		filtervto
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						ViewTreeObserver filterobs = filterLayout
								.getViewTreeObserver();

						// Removed first so that later layout passes, including the one the
						// setLayoutParams call below triggers, do not run this setup again.
						filterobs.removeGlobalOnLayoutListener(this);

						// filter panel takes 80% of the screen width
						DisplayMetrics displaymetrics = getResources()
								.getDisplayMetrics();
						int devicewidth = displaymetrics.widthPixels;
						// Example: a 1080-pixel-wide screen gives (1080 * 80) / 100 = 864 pixels,
						// and integer division drops any fraction.
						int filterlayout_width = (devicewidth * 80) / 100;

						RelativeLayout.LayoutParams filparms = new RelativeLayout.LayoutParams(
								filterlayout_width,
								RelativeLayout.LayoutParams.MATCH_PARENT);

						// The new params carry only width and height, so any RelativeLayout rules
						// the panel had from XML are not kept.
						filterLayout.setLayoutParams(filparms);

						filterAnimation
								.initializeFilterAnimations(filterLayout);
					}
				});

		ViewTreeObserver findvto = findLayout.getViewTreeObserver();
		findvto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				ViewTreeObserver findobs = findLayout.getViewTreeObserver();
				// Also one-shot, in the same way as the filter panel listener.
				findobs.removeGlobalOnLayoutListener(this);
				filterAnimation.initializeOtherAnimations(findLayout);
			}
		});

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel, and it leaves the screen only when the flag is false.
		if (sliding_flag) {

			filterAnimation.toggleSliding();

			sliding_flag = false;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so messages changed on other screens appear on return; the
		// connection is closed right after the read.
		DBHelper dbHelper = DBHelper.getInstance(context);
		dbHelper.open();
		messageList = dbHelper.getMessagesGroup();
		dbHelper.close();
		// A fresh adapter is built each time, using the current sendMessageLength and the session
		// fetched in onCreate.
		adapter = new SimpleTextAdapter3(MyConversation.this, messageList,
				AppConstants.sendMessageLength, session);
		listview.setAdapter(adapter);

	}
	

}
