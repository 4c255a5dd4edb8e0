/*
 * Shows a TimePickerDialog in 12-hour mode, keeping the caller's context and a TextView. When the
 * dialog is used as its own dismiss listener, dismissal drops the stored context reference through
 * clear.
 */
package com.galvotra.shootthemessenger;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

public class TimePickerDialog1 extends TimePickerDialog implements DialogInterface.OnDismissListener{

	Context mContext;
	TextView textView1 ;
	int month,day,year;
	
	public TimePickerDialog1(Context context, TextView t, OnTimeSetListener callBack,
			int hourOfDay, int minute){
		super(context, callBack, hourOfDay, minute, false);
		mContext=context;
		textView1=t;
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
	}
	

	

	@Override
	public void onDismiss(DialogInterface dialog) {
		clear();

	}
	
	public void clear(){
		
		mContext = null;
		
	}

}
