/*
 * Wraps the platform date picker, passing it the listener and the starting year, month and day,
 * and keeps the given context and text view. clear drops the context reference when the dialog is
 * dismissed.
 */
package com.galvotra.shootthemessenger;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

public class CalenderDialog extends DatePickerDialog implements
android.content.DialogInterface.OnDismissListener {
	Context mContext;
	int month;
	int day;
	int year;
TextView textView1;

	public CalenderDialog(Context context, TextView textView1,
			DatePickerDialog.OnDateSetListener datePickerListener,
			int year, int month, int day) {
		super(context, datePickerListener, year, month, day);
		this.mContext = context;
		this.textView1 = textView1;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Runs only when this dialog has been registered as a dismiss listener.
	 */
	public void onDismiss(DialogInterface dialog) {
		clear();

	}

	public void clear() {
		this.mContext = null;
		
	}

}
