/*
 * Bean pairing a number with message text; release clears only those two.
 */
package com.example.bean;

public class MessageHold extends ResponseData{
	
	private static final long serialVersionUID = 1L;
	
	public String number = null;
	public String message = null;
	
	@Override
	public void release() {
		number = null;
		message = null;
	}
}
