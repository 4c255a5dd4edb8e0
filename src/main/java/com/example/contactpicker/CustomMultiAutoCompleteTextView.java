package com.example.contactpicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * Recipient field: entries are separated by a bare comma (no space), the way the send handlers
 * split them.
 */
public class CustomMultiAutoCompleteTextView extends MultiAutoCompleteTextView {

	public CustomMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The platform's comma tokenizer adds ", "; this one adds only ",", so entries read
		// "Ann,Bob,".
		setTokenizer(new Tokenizer() {
			@Override
			public int findTokenStart(CharSequence text, int cursor) {
				int i = cursor;
				// Walks back to just after the previous comma, or to 0.
				while (i > 0 && text.charAt(i - 1) != ',')
					i--;
				return i;
			}

			@Override
			public int findTokenEnd(CharSequence text, int cursor) {
				int i = TextUtils.indexOf(text, ',', cursor);
				return i < 0 ? text.length() : i;
			}

			@Override
			public CharSequence terminateToken(CharSequence text) {
				return text + ",";
			}
		});
	}

	/** Adds a picked contact's name after the entries already typed. */
	public void addTextView(String name) {
		// Appended as is, with no comma before or after the name.
		append(name);
	}
}
