/*
 * Abstract AsyncTask whose background step does nothing and returns null; subclasses must supply
 * release() and a generic getData(int).
 */
package com.example.task;

import android.content.Context;
import android.os.AsyncTask;

import com.example.bean.ResponseData;

public abstract class BaseTask extends AsyncTask<String, Context, Void>{
	public void callGC()
	{
	}
	public abstract void release();
	public abstract <T extends ResponseData> T getData(int type);
	
	protected Void doInBackground(String... uri) {
		return null;
		
	}

}
