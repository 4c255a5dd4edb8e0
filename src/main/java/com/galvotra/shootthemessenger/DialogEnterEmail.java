/*
 * Collects an email address and password in a dialog without a title bar. Save accepts them only
 * when both are non-empty and the address contains "@gmail.com". It then shows the address in the
 * caller's text view, stores the pair through DBHelper.addemail and closes. Otherwise it clears
 * both fields or asks for the missing ones, and the dialog stays open.
 */
package com.galvotra.shootthemessenger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.db.DBHelper;

public class DialogEnterEmail extends Dialog implements
android.content.DialogInterface.OnDismissListener{
	Context mContext;
	Button buttonSave;
	EditText editTextEmailTo;
	/**
	 * Static, so the latest dialog's password field can be read from other classes until another
	 * dialog replaces it.
	 */
	public static EditText password;
	TextView textview;

	public DialogEnterEmail(Context context, TextView textView) {
		super(context);
		mContext = context;
		textview = textView;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.enter_email_dialog);
		buttonSave = (Button) findViewById(R.id.buttonSave);
		editTextEmailTo = (EditText) findViewById(R.id.editTextEmailTo);
		password = (EditText) findViewById(R.id.editpassword);
		buttonSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getText().toString() does not return null, so the length tests decide; a
				// password made only of spaces counts as filled.
				if(editTextEmailTo.getText().toString()!=null && editTextEmailTo.getText().toString().length()>0 
						&& password.getText().toString().length()>0 ){
					String mail = editTextEmailTo.getText().toString();
					String pass = password.getText().toString();
					if (mail.contains("@gmail.com")) {
						textview.setText(mail);
						password.setText(pass);
						DBHelper dbHelper11 = DBHelper.getInstance(mContext);
						dbHelper11.open();
						dbHelper11.addemail(mail,pass);
						dbHelper11.close();
						dismiss();
					} else {
						// Both fields are emptied, so the user retypes the password too.
						editTextEmailTo.setText("");
						password.setText("");
						Toast.makeText(mContext,
								"Email Id is not Correct!!", Toast.LENGTH_SHORT)
								.show();
					}
						
				}else{
					Toast.makeText(mContext,
							"Please fill all fields.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	public void onDismiss(DialogInterface dialog) {
		clear();

	}

	public void clear() {
		this.mContext = null;
	}

}
