/*
 * Offers a keypad dialog for entering a delay in seconds into one of four slots chosen by seq.
 * Each digit button appends its digit to the text field, and the clear image empties it. OK
 * accepts one to nine digits and stores the number in AppConstants.DELAY[seq]. It also makes that
 * slot the current DELAY_TIME and DELAY_SEQ, rewrites the stored delay row with the new slot
 * value, and shows only the caller's image for that slot before closing.
 */
package com.galvotra.shootthemessenger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.constant.AppConstants;
import com.example.db.DBHelper;

public class DialogSelectSecond extends Dialog implements
android.content.DialogInterface.OnDismissListener {
	Context mContext;
	private TextView textViewCancel;
	private TextView textViewSelectOk;
	TextView textViewNumber1;
	TextView textViewNumber2;
	TextView textViewNumber0;
	TextView textViewNumber3;
	TextView textViewNumber4;
	TextView textViewNumber5;
	TextView textViewNumber6;
	TextView textViewNumber7;
	TextView textViewNumber8;
	TextView textViewNumber9;
	EditText editTextSecond;
	ImageView imageViewClear;
	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;
	ImageView imageView4;
	/**
	 * Slot index from 0 to 3. It indexes AppConstants.DELAY and the stored delay values, and picks
	 * which image becomes visible.
	 */
	int seq=0;
	

	/**
	 * The four images belong to the caller, one per slot, and are shown or hidden on OK.
	 */
	public DialogSelectSecond(Context context,ImageView textView1,ImageView textView2 ,ImageView textView3,ImageView textView4,int seq) {
		super(context);
		this.mContext = context;
		imageView1 = textView1;
		imageView2 = textView2;
		imageView3 = textView3;
		imageView4 = textView4;
		this.seq=seq;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_setsecond);
		textViewCancel = (TextView) findViewById(R.id.textViewCancel);
		textViewSelectOk = (TextView) findViewById(R.id.textViewOk);
		editTextSecond = (EditText) findViewById(R.id.textViewSecond);
		imageViewClear = (ImageView) findViewById(R.id.imageViewClear);
		textViewNumber1 = (TextView) findViewById(R.id.textViewNumber1);
		textViewNumber2 = (TextView) findViewById(R.id.textViewNumber2);
		textViewNumber3 = (TextView) findViewById(R.id.textViewNumber3);
		textViewNumber4 = (TextView) findViewById(R.id.textViewNumber4);
		textViewNumber5 = (TextView) findViewById(R.id.textViewNumber5);
		textViewNumber6 = (TextView) findViewById(R.id.textViewNumber6);
		textViewNumber7 = (TextView) findViewById(R.id.textViewNumber7);
		textViewNumber8 = (TextView) findViewById(R.id.textViewNumber8);
		textViewNumber9 = (TextView) findViewById(R.id.textViewNumber9);
		textViewNumber0 = (TextView) findViewById(R.id.textViewNumber0);
		// Digits are appended to the current text, so pressing 1, then 2, then 0 gives "120".
		textViewNumber0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"0");
			}
		});
		textViewNumber1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"1");
			}
		});
		textViewNumber2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"2");
				
			}
		});
		textViewNumber3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"3");
			}
		});
		textViewNumber4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"4");
			}
		});
		textViewNumber5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"5");
			}
		});
		textViewNumber6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"6");
				
			}
		});
		textViewNumber7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"7");
			}
		});
		textViewNumber8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"8");
				
			}
		});
		textViewNumber9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText(editTextSecond.getText().toString()+"9");
			}
		});
		// Closes without touching AppConstants or the database.
		textViewCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		textViewSelectOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At most nine digits, so that parseInt stays within the int range.
				if(editTextSecond.getText().toString()!=null 
						&& editTextSecond.getText().toString().length()>0 && editTextSecond.getText().toString().length()<10 ){
					AppConstants.DELAY[seq]= Integer.parseInt(editTextSecond.getText().toString());
					// The chosen slot also becomes the active delay, and its index is saved in
					// DELAY_SEQ.
					AppConstants.DELAY_TIME = AppConstants.DELAY[seq];
					AppConstants.DELAY_SEQ=seq;
					DBHelper dbHelper11 = DBHelper.getInstance(mContext);
					dbHelper11.open();
					// The stored values are read first, then the row is deleted and re-added with
					// slot seq replaced and the current slot index as the last value. Reading
					// after the delete would lose the other three slots. getDelayed must return at
					// least four entries.
					String s[]=dbHelper11.getDelayed();
					dbHelper11.deleteDelayed();
					// Parsing and then concatenating drops leading zeros, so "0045" is stored as
					// "45".
					s[seq]=""+Integer.parseInt(editTextSecond.getText().toString());
					dbHelper11.addDelayed(s[0],s[1],s[2], s[3],""+AppConstants.DELAY_SEQ);
					dbHelper11.close();
					// Exactly one of the four images is left visible, the one for seq; a seq
					// outside 0 to 3 changes none.
					if(seq==0){
						imageView1.setVisibility(View.VISIBLE);
						imageView2.setVisibility(View.GONE);
						imageView3.setVisibility(View.GONE);
						imageView4.setVisibility(View.GONE);
					}else if(seq==1){
						imageView1.setVisibility(View.GONE);
						imageView2.setVisibility(View.VISIBLE);
						imageView3.setVisibility(View.GONE);
						imageView4.setVisibility(View.GONE);
					}else if(seq==2){
						imageView1.setVisibility(View.GONE);
						imageView2.setVisibility(View.GONE);
						imageView3.setVisibility(View.VISIBLE);
						imageView4.setVisibility(View.GONE);
					}else if(seq==3){
						imageView1.setVisibility(View.GONE);
						imageView2.setVisibility(View.GONE);
						imageView3.setVisibility(View.GONE);
						imageView4.setVisibility(View.VISIBLE);
					}
					dismiss();
				}else{
					// Empty input, or ten or more digits, only shows this toast and keeps the
					// dialog open.
					Toast.makeText(mContext, "Please Select Second", Toast.LENGTH_SHORT).show();
				}
			}
		});
		imageViewClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editTextSecond.setText("");
			}
		});

	}

	/**
	 * Clears the context only when this dialog has been registered as its own dismiss listener.
	 */
	public void onDismiss(DialogInterface dialog) {
		clear();
	}

	public void clear() {
		this.mContext = null;
	}

}
