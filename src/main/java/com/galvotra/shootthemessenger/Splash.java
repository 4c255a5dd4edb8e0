package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the splash layout for splashTime milliseconds, then opens ActivityBase.
 */
public class Splash extends Activity implements Runnable{
	
	Thread splashThread;
	
	long splashTime ;
	String name;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 splashTime=1000;
		setContentView(R.layout.splash);
		 splashThread =new Thread(this);
		
		splashThread.start();
		
		
	}

	@Override
	public void run() {
        try{
        	Thread.sleep(splashTime);
        	
        }catch(InterruptedException e){
        	e.printStackTrace();
        }finally{
        	// Running this in finally means ActivityBase still opens if the sleep is interrupted,
        	// unless Back has already closed the splash.
        	if (!isFinishing()) {
        	startActivity(new Intent(this,ActivityBase.class));
        	finish();
        	}
        }
		
	}

}
