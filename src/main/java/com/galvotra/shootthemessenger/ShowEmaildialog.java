/*
 * Shows a dialog with no title bar, built from the emaildialog layout, with two tappable rows. It
 * keeps the two text views its creator passes in.
 */
package com.galvotra.shootthemessenger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShowEmaildialog extends Dialog implements DialogInterface.OnDismissListener {

	private RelativeLayout tv_previusemail, tv_newemail;
	Context mContxt;
	TextView textview, tv_pass;

	/**
	 * The two text views belong to the caller; the dialog only stores references to them.
	 */
	public ShowEmaildialog(Context context, TextView textView, TextView pwd) {
		super(context);
		mContxt = context;
		textview = textView;
		tv_pass = pwd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.emaildialog);
		tv_previusemail = (RelativeLayout) findViewById(R.id.textViewPrevius);
		tv_newemail = (RelativeLayout) findViewById(R.id.textViewEnteremail);
		tv_previusemail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		tv_newemail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
	
	}


	/**
	 * Does nothing when called.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}

}
