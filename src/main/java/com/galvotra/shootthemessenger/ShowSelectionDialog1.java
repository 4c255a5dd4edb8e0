/*
 * Offers copy, forward and delete actions for one message chosen by the caller. Copy puts the
 * message text on the clipboard, and forward opens ActivitySmsnew with that text. Delete removes
 * the message from the database, then rebuilds two lists held in static fields of ActivitySms and
 * MyConversation. Each action dismisses the dialog.
 */
package com.galvotra.shootthemessenger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.bean.MessageDetail;
import com.example.bean.Session;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;

import java.util.List;

public class ShowSelectionDialog1 extends Dialog implements
        DialogInterface.OnDismissListener {

	Context mContext;
	MessageDetail data;
	/**
	 * Stays empty here; it is passed to SimpleTextAdapter when the ActivitySms list is rebuilt.
	 */
	SparseArray<String> msgStatusList = new SparseArray<String>();
	
	ClipboardManager clipboard;
	
	DialogSelectSecond dg;
	
	private RelativeLayout textViewdelete, textViewCopy, textViewforward;

	
	Session session;
	List<MessageDetail> list;
	
	int position = 0;

	public ShowSelectionDialog1(Context context, MessageDetail d) {
		super(context);
		mContext = context;
		data = d;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_show_selection1);
		session=Session.getInstance();
		// Cleared each time the dialog is built, so a copy left by an earlier dialog does not
		// remain.
		AppConstants.copymessage="";
		textViewCopy = (RelativeLayout) findViewById(R.id.textViewcopy);
		textViewforward = (RelativeLayout) findViewById(R.id.textViewforward);
		textViewdelete = (RelativeLayout) findViewById(R.id.textViewDelete);
		clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		
		textViewCopy.setOnClickListener(new View.OnClickListener() {

			// ClipData and this ClipboardManager need API level 11, hence the lint suppression.
			@SuppressLint("NewApi")
            @Override
			public void onClick(View v) {
				AppConstants.copymessage=data.message;
				ClipData clip = ClipData.newPlainText("text label",AppConstants.copymessage);
				clipboard.setPrimaryClip(clip);
				dismiss();
				Toast.makeText(mContext, "Message Copied.", Toast.LENGTH_SHORT).show();
			}
		});

		
		textViewforward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppConstants.messagehold=data.message;
				Intent i = new Intent(mContext, ActivitySmsnew.class);
				   i.putExtra("ForwardMessage", AppConstants.messagehold);
				// Dismisses first. The startActivity call that follows casts mContext, so the
				// dialog must have been created with an Activity context or it throws
				// ClassCastException.
				dismiss();
				((Activity) mContext).startActivity(i);
			
			}
		});
	
		textViewdelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppConstants.sendMessageLength = 0;
				DBHelper dbHelper1 = DBHelper.getInstance(mContext);
				dbHelper1.open();
				// A message is identified by its number, day, time and type.
				dbHelper1.deleteMessage(data);
				// Re-reads this number's messages after the delete. The count that follows uses
				// AppConstants.NUMBER, which SearchTab's item click sets, and both feed the new
				// adapter.
				ActivitySms.messageList = dbHelper1.getMessages("number",data.number, "notall");
				int sendcount = dbHelper1.getMessagesCountType(AppConstants.NUMBER);
				ActivitySms.adapter = new SimpleTextAdapter(mContext, ActivitySms.messageList,msgStatusList,
				        AppConstants.sendMessageLength,session, sendcount);
				ActivitySms.listView.setAdapter(ActivitySms.adapter);
				ActivitySms.adapter.notifyDataSetChanged();
				dbHelper1.close();
				// The conversation list is refreshed through MyConversation's static context, list
				// view and adapter; these must already be set, or this throws
				// NullPointerException.
				DBHelper dbHelper2 = DBHelper.getInstance(MyConversation.context);
				dbHelper2.open(); 
							  MyConversation.messageList=dbHelper2.getMessagesGroup();
				dbHelper2.close();
				 MyConversation.adapter=new SimpleTextAdapter3(MyConversation.context, MyConversation.messageList, AppConstants.sendMessageLength,session);
				 MyConversation.listview.setAdapter(MyConversation.adapter);
				 MyConversation.adapter.notifyDataSetChanged();
				dismiss();
			
			}
		});
		
	
		
	}


	@Override
	public void onDismiss(DialogInterface dialog) {
		clear();
	}

	/**
	 * After this runs, mContext is null, so no action handler that uses it may run afterwards.
	 */
	public void clear() {
		mContext = null;
	}
}
