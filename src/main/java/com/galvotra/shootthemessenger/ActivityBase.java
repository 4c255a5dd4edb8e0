/*
 * Builds the main screen as five tabs, each hosting another activity through an Intent. Each tab's
 * look comes entirely from a background drawable, which onTabChanged swaps so that only the
 * current tab shows its selected image. An interstitial ad runs on a timer: every onResume
 * schedules a load four minutes later, and onPause, onDestroy and back cancel it. When an ad
 * arrives, onReceiveAd shows it if it is ready.
 */
package com.galvotra.shootthemessenger;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.example.constant.AppConstants;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityBase extends TabActivity implements AdListener,TabHost.OnTabChangeListener {
	/**
	 * The order in which tabs are added fixes the indexes 0 to 4 that onCreate and onTabChanged
	 * use.
	 */
	TabHost tHost;
	/**
	 * A new Timer is created on every onResume; only the most recent one is held here and
	 * cancelled.
	 */
	Timer timer;
	InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_main);
		
		interstitialAd = new InterstitialAd(this,
		"YOUR_AD_UNIT_ID");
		interstitialAd.setAdListener(this);
		
		TabHost.TabSpec ts;
		tHost = getTabHost();
		Intent i=new Intent(this,MyConversation.class);
		// The indicator labels are empty, so each tab shows only the background drawable set
		// further down.
		ts = tHost.newTabSpec("CONVERSATION").setIndicator("").setContent(i);
		tHost.addTab(ts);
		Intent in=new Intent(this, ActivitySmsnew.class);
		in.putExtra("number", "00");
		in.putExtra("message", "00000");
		in.putExtra("type", "send");
		ts = tHost.newTabSpec("MESSAGES").setIndicator("").setContent(in);
		tHost.addTab(ts);
		Intent intent=new Intent(this,ActivityMail.class);
		intent.putExtra("filepath", "");
		ts = tHost.newTabSpec("MAIL").setIndicator("").setContent(intent);
		tHost.addTab(ts);
		
		Intent intentSearch=new Intent(this,SearchTab.class);
		ts = tHost.newTabSpec("SEARCH").setIndicator("").setContent(intentSearch);
		tHost.addTab(ts);
		
		Intent in2=new Intent(this, Settings.class);
		ts = tHost.newTabSpec("SETTINGS").setIndicator("").setContent(in2);
		tHost.addTab(ts);	

		// These lookups depend on the five addTab calls above; with fewer tabs, getChildAt returns
		// null and the cast line throws.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)getTabHost().getTabWidget().getChildAt(0).getLayoutParams();
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams)getTabHost().getTabWidget().getChildAt(1).getLayoutParams();
		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams)getTabHost().getTabWidget().getChildAt(2).getLayoutParams();
		LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams)getTabHost().getTabWidget().getChildAt(3).getLayoutParams();
		LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams)getTabHost().getTabWidget().getChildAt(4).getLayoutParams();
		// The listener is attached only after the tabs exist, so it does not fire for the initial
		// tab 0; these lines set the same backgrounds as onTabChanged's case 0.
		tHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.conversation_select);
		tHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.message);
		tHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.mail);
		tHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.search);
		tHost.getTabWidget().getChildAt(4).setBackgroundResource(R.drawable.settings);
		
		tHost.setOnTabChangedListener(this);
			// These are the tab views' own LayoutParams objects, so changing them here takes
			// effect at the first layout pass.
			param.setMargins(15, 15, 15, 15);
			param1.setMargins(15, 15, 15, 15);
			param2.setMargins(15, 15, 15, 15);
			param3.setMargins(15, 15, 15, 15);
			param4.setMargins(15, 15, 15, 15);
	}
	// Loads an interstitial ad after four minutes
	public void startAdTimer() {
	    timer = new Timer();
	    // The TimerTask runs on the Timer's background thread, so the ad load is posted to the UI
	    // thread. The delay is 240000 ms, which is four minutes.
	    timer.schedule(new TimerTask() {
	        @Override
	        public void run() {
	            runOnUiThread(new Runnable() {
	                public void run() {
	                	interstitialAd.loadAd(new AdRequest());
	                }
	            });
	        }
	    }, 240000);
	}
	protected void onResume() {
	    super.onResume();
	    // Paired with the cancel in onPause, this leaves at most one pending ad load while the
	    // screen is visible, and the four minutes restart after each resume.
	    startAdTimer();  
	}
	protected void onDestroy() {
	    super.onDestroy();
	    if (timer != null) {
	        timer.cancel();
	    }
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    if (timer != null) {
	        timer.cancel();
	    }
	}
	public void onBackPressed() {
		// Resets the shared AppConstants.start counter before leaving. The later cancel in
		// onDestroy is harmless, because Timer.cancel has no effect on a timer that is already
		// cancelled.
		AppConstants.start=0;
		if(timer!=null){
			timer.cancel();	
		    }
		ActivityBase.this.finish();
	}
	@Override
	public void onDismissScreen(Ad ad) {
		
	}
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
	}
	@Override
	public void onLeaveApplication(Ad ad) {
		
	}
	@Override
	public void onPresentScreen(Ad ad) {
		
	}
	@Override
	public void onReceiveAd(Ad ad) {
		// show() is only called once the ad reports it is ready.
		if (interstitialAd.isReady()) {
			interstitialAd.show();
			} 
		
	}
	@Override
	public void onTabChanged(String arg0) {
		
		// The tab index is used instead of the tag in arg0. Each branch sets all five backgrounds,
		// so the previous tab's selected image is always cleared.
		int id=getTabHost().getCurrentTab();
		if(id==0)
		{
			tHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.conversation_select);
			tHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.message);
			tHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.mail);
			tHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.search);
			tHost.getTabWidget().getChildAt(4).setBackgroundResource(R.drawable.settings);
		}
		else if(id==1)
		{
			tHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.conversation);
			tHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.msg_select);
			tHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.mail);
			tHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.search);
			tHost.getTabWidget().getChildAt(4).setBackgroundResource(R.drawable.settings);
		}
		else if(id==2)
		{
			tHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.conversation);
			tHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.message);
			tHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.new_mail_select);
			tHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.search);
			tHost.getTabWidget().getChildAt(4).setBackgroundResource(R.drawable.settings);
		}
		else if(id==3)
		{
			tHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.conversation);
			tHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.message);
			tHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.mail);
			tHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.search_select);
			tHost.getTabWidget().getChildAt(4).setBackgroundResource(R.drawable.settings);
		}
		else if(id==4)
		{
			tHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.conversation);
			tHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.message);
			tHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.mail);
			tHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.search);
			tHost.getTabWidget().getChildAt(4).setBackgroundResource(R.drawable.quick_access_select);
		}
	}
}
