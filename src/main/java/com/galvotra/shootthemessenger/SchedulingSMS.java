/*
 * Keeps the Context passed to its constructor for its scheduling method, which takes a message, an
 * array of recipients and a time string.
 */
package com.galvotra.shootthemessenger;

import android.content.Context;

public class SchedulingSMS {

	private static final String TAG = "Scheduling Shoot the messenger";
	Context context;

	public SchedulingSMS(Context ctx) {
		this.context = ctx;
	}
	
	
	// set sms scheduling
	public void setSchedule(String message, String[] recepient, String time)
	        throws Exception {
		
	}

}
