/*
 * Lists the stored blacklist and lets the user add entries by picking a phone contact. Tapping the
 * choose-contact view starts an ACTION_GET_CONTENT pick with request code 1. onActivityResult
 * reads the picked number and display name, normalises the number and stores it with
 * addBlackContact. It then reloads the whole list into a new adapter. Each database use opens the
 * DBHelper singleton and closes it straight after.
 */
package com.galvotra.shootthemessenger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bean.SimpleData;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.List;

public class ActivityBlackList extends Activity {
	ListView listViewBlackContact;
	TextView imageViewChooseContact;
	TextView textViewDone;
	BlackListAdapter adapter;
	List<SimpleData> list;
/**
 * Set by onActivityResult to the normalised number just before it is stored.
 */
String num="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_blacklist);
		AdView adView1 = (AdView) this.findViewById(R.id.adds);
		adView1.loadAd(new AdRequest());
		// initialized views
		imageViewChooseContact = (TextView) findViewById(R.id.imageViewChooseContact);
		listViewBlackContact = (ListView) findViewById(R.id.listViewBlackContact);
		textViewDone = (TextView) findViewById(R.id.textViewDone);
		textViewDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityBlackList.this.finish();
			}
		});

		imageViewChooseContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				// Request code 1 is the only code onActivityResult handles.
				startActivityForResult(intent, 1);
			}
		});
		

		DBHelper dbhelper = DBHelper.getInstance(this);
		dbhelper.open();
		list = dbhelper.getBlackList();
		dbhelper.close();
		 adapter = new BlackListAdapter(this, list,
				listViewBlackContact);
		listViewBlackContact.setAdapter(adapter);

	}

	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, a null Intent or a null Uri are ignored.
		if (requestCode == 1) {
			if (data != null) {
				Uri uri = data.getData();

				if (uri != null) {
					Cursor c = null;

					try {
						
						// The projection order fixes column 0 as the number and column 1 as the
						// display name.
						c = getContentResolver().query(uri,
								new String[] { ContactsContract.CommonDataKinds.Phone.DATA,
										ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
								null, null, null);

						if (c != null && c.moveToFirst()) {
							String number = c.getString(0);
							String name = c.getString(1);
							DBHelper dbhelper = DBHelper
									.getInstance(ActivityBlackList.this);
							dbhelper.open();
							// A number of four characters or fewer is stored exactly as picked.
							if(number.length()>4)
							{
							// Only the first two characters are tested for "+" or "00". For "+44
							// 20 7946 0958", spaces are removed and the first three characters are
							// dropped, giving "02079460958", which has 11 characters and is left
							// unformatted.
							String countrycode=number.substring(0,2);
							// strip the international prefix and replace it with a leading 0
							if((countrycode.contains("+"))||(countrycode.contains("00")))
							{
								number=number.replaceAll(" ", "");
							if(countrycode.contains("00"))
							{
								num=number.substring(4,number.length());
								num="0"+num;
							}
							else
							{
								 num=number.substring(3,number.length());
								 num="0"+num;
							}
							if(num.length()==10)
							{
								num=phoneformat(num);
							}
							}
							else
							{
							   // A local number such as "555 123 4567" loses its spaces, becoming
							   // "5551234567", and its 10 characters are then formatted as
							   // "(555)123-4567".
							   num=number.replaceAll(" ", "");
									if(num.length()==10)
										{
										num=phoneformat(num);
										}
							}
							}
							else
							{
								num=number;
							}
							dbhelper.addBlackContact(num, name);
							dbhelper.close();
						
							// The whole list is reloaded and a new adapter is set, so the view
							// shows exactly what the database now holds.
							DBHelper dbhelper1 = DBHelper
									.getInstance(ActivityBlackList.this);
							dbhelper1.open();
							 list = dbhelper1.getBlackList();
							dbhelper1.close();
							adapter = new BlackListAdapter(ActivityBlackList.this, list,
							listViewBlackContact);
							listViewBlackContact.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}catch (Exception err) {
					}finally {
						if (c != null) {
							c.close();
						}
					}
				}
			}
		}
	}
	// formats a 10-digit number as (XXX)XXX-XXXX
	public String phoneformat(String phnumber)
	{
		String code="";
		String areaCode="",exchange="",lineNumber="";
		// The input needs at least six characters, and everything from index 6 on becomes the line
		// number; "0551234567" gives "(055)123-4567".
		areaCode=phnumber.substring(0,3);
		exchange=phnumber.substring(3,6);
		lineNumber=phnumber.substring(6, phnumber.length());
		
		
		code="("+areaCode+")"+exchange+"-"+lineNumber;
		return code;
	}



}
