/*
 * Runs a search screen over stored messages, where a spinner picks the mode. Typing searches live
 * in name, number or message mode. The search button runs the chosen query, or in "all" mode lists
 * every conversation group. Each query opens the database helper, reads a list, closes the helper
 * and replaces the list's adapter with a new SimpleTextAdapter3. The spinner listener sets the
 * type field and both search paths read it; tapping a result stores the contact in AppConstants
 * statics and opens ActivitySms for that number.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.bean.MessageDetail;
import com.example.bean.Session;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.List;

public class SearchTab extends Activity {
	
	Context context;
	String word;
	Session session;
	/**
	 * The text watcher's queries use this instance; the button handler fetches its own instance on
	 * each click instead.
	 */
	DBHelper dbHelper2 = DBHelper.getInstance(context);
	Spinner spinnerType;
	ImageView searchbtn;
	EditText search;
	ListView list;
	/**
	 * Spinner labels; their order must match the position-to-type mapping in the spinner listener.
	 */
	String[] option = { "All", "Name", "Number", "Message" };
	/**
	 * Starts as "all", which matches spinner position 0; in this mode typing runs no query until
	 * the button is pressed.
	 */
	String type = "all";
	int b = 0;
	List<MessageDetail> messageList;
	SimpleTextAdapter3 adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_tab);
		AdView adView = (AdView) this.findViewById(R.id.adds);
	    adView.loadAd(new AdRequest());
		context=getApplicationContext();
		session = Session.getInstance();
		search = (EditText) findViewById(R.id.editTextsearch);
		search.setPadding(28, 0, 10, 0);
		spinnerType = (Spinner) findViewById(R.id.spinnerType);
		ArrayAdapter<String> older = new ArrayAdapter<String>(this, R.layout.item_text,
		        option);
		older.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(older);
		searchbtn = (ImageView) findViewById(R.id.imageViewsearch);
		list = (ListView) findViewById(R.id.listViewData);
		// Reset before any adapter is built, since every SimpleTextAdapter3 created here is given
		// this static value.
		AppConstants.sendMessageLength = 0;
		search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Fires after every edit, so each keystroke re-queries and rebuilds the adapter,
				// and an empty result shows its toast again each time.
				if(type.equals("msg"))
				{
					 dbHelper2.open(); 
        			  messageList=dbHelper2.getMessages(s.toString());
					 dbHelper2.close(); 
	  				 // The list gets a new adapter object on every query rather than having the
	  				 // old adapter's data updated.
	  				 adapter=new SimpleTextAdapter3(SearchTab.this, messageList, AppConstants.sendMessageLength,session);
	  				 list.setAdapter(adapter);
	  				 adapter.notifyDataSetChanged();
	  				 if(messageList.size()<1)
			         {
      			    	Toast.makeText(getApplicationContext(), "No Search found", Toast.LENGTH_SHORT).show();
		 
			          }
				}
				else if(type.equals("number"))
				{
					// regex string matcher
					if(s.toString().matches("\\d+"))
					{   
						 // Reached only when the whole text is digits, e.g. "0412". Text such as
						 // "04-12", or a field emptied to "", fails the match and shows the "Enter
						 // number!!" prompt instead.
						 dbHelper2.open(); 
	        			  messageList=dbHelper2.getMessagesnumber(s.toString());
						 dbHelper2.close(); 
		  				 adapter=new SimpleTextAdapter3(SearchTab.this, messageList, AppConstants.sendMessageLength,session);
		  				 list.setAdapter(adapter);
		  				 adapter.notifyDataSetChanged();
		  				 if(messageList.size()<1)
				         {
	      			    	Toast.makeText(getApplicationContext(), "No Search found", Toast.LENGTH_SHORT).show();
			
				          }  
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Enter number!!", Toast.LENGTH_SHORT).show();
					}
				}
				else if(type.equals("name"))
				{   
					 dbHelper2.open(); 
        			  messageList=dbHelper2.getMessagesname(s.toString());
					 dbHelper2.close(); 
	  				 adapter=new SimpleTextAdapter3(SearchTab.this, messageList, AppConstants.sendMessageLength,session);
	  				 list.setAdapter(adapter);
	  				 adapter.notifyDataSetChanged();
	  				 if(messageList.size()<1)
			         {
      			    	Toast.makeText(getApplicationContext(), "No Search found", Toast.LENGTH_SHORT).show();
		
			          }  
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Unlike the live search, the button needs non-empty text in name, number and message
		// mode, while "all" ignores the text and loads every conversation group.
		searchbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				word = search.getText().toString();
				if(type.equals("all"))
				{
					DBHelper dbHelper1 = DBHelper.getInstance(context);
					dbHelper1.open();
					// This branch has no empty-result toast, so an empty database just shows an
					// empty list.
					messageList = dbHelper1.getMessagesGroup();
					dbHelper1.close();
					adapter=new SimpleTextAdapter3(SearchTab.this, messageList, AppConstants.sendMessageLength,session);
					list.setAdapter(adapter);
				}
				else if(type.equals("msg"))
				{
					if(word != null && word.length()>0){
						DBHelper dbHelper1 = DBHelper.getInstance(context);
						dbHelper1.open();
						messageList = dbHelper1.getMessages(word);
						dbHelper1.close();
						adapter=new SimpleTextAdapter3(SearchTab.this, messageList, AppConstants.sendMessageLength,session);
						list.setAdapter(adapter);
						 if(messageList.size()<1)
				         {
	      			    	Toast.makeText(getApplicationContext(), "No Search found", Toast.LENGTH_SHORT).show();
			   
				          }
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Enter word for Search!", Toast.LENGTH_SHORT).show();
					}
				}
				else if(type.equals("number"))
				{
					if(word != null && word.length()>0){
						DBHelper dbHelper1 = DBHelper.getInstance(context);
						dbHelper1.open();
						messageList = dbHelper1.getMessagesnumber(word);
						dbHelper1.close();
						adapter=new SimpleTextAdapter3(SearchTab.this, messageList, AppConstants.sendMessageLength,session);
						list.setAdapter(adapter);
						 if(messageList.size()<1)
				         {
	      			    	Toast.makeText(getApplicationContext(), "No Search found", Toast.LENGTH_SHORT).show();
			   
				          }
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Enter word for Search!", Toast.LENGTH_SHORT).show();
					}
				}
				else if(type.equals("name"))
				{
					if(word != null && word.length()>0){
						DBHelper dbHelper1 = DBHelper.getInstance(context);
						dbHelper1.open();
						messageList = dbHelper1.getMessagesname(word);
						dbHelper1.close();
						adapter=new SimpleTextAdapter3(SearchTab.this, messageList, AppConstants.sendMessageLength,session);
						list.setAdapter(adapter);
						 if(messageList.size()<1)
				         {
	      			    	Toast.makeText(getApplicationContext(), "No Search found", Toast.LENGTH_SHORT).show();
			   
				          }
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Enter word for Search!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// sendMessageLength is reset first. The chosen contact is then published through
		// AppConstants statics; AppConstants.NUMBER is later read by the selection dialog's delete
		// action.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	AppConstants.sendMessageLength = 0;
                MessageDetail d = (MessageDetail) parent
                        .getItemAtPosition(position);
                AppConstants.bitmap=d.bitmapid;
                AppConstants.NUMBER=d.number;
                AppConstants.NAME=d.name;
                final Intent i1;
                i1 = new Intent(SearchTab.this, ActivitySms.class);
                i1.putExtra("number", d.number);
                i1.putExtra("message","00000");
                i1.putExtra("type","send");
                startActivity(i1);
            }
        });
		// Maps position to type in the option order, e.g. position 2 ("Number") sets "number". A
		// new mode takes effect on the next keystroke or button press without re-running the
		// current search.
		spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				b = position;
				if(position == 0)
				{
					type = "all";
				}
				else if(position == 1)
				{
					type = "name";
				}
				else if(position == 2)
				{
					type = "number";
				}
				else if(position == 3)
				{
					type = "msg";
				}
				
			}

			// Leaves type at its previous value.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

}
