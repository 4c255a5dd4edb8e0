/*
 * Response bean for one message: contact, text, type, image id, date parts and scheduling and read
 * flags.
 */
package com.example.bean;

public class MessageDetail extends ResponseData{
	
	private static final long serialVersionUID = 1L;
	
	public String time = null;
	public String name = null;
	public String number = null;
	public String message = null;
	public String type = null;
	public int bitmapid = 0;
	public int date = 0;
	public int month = 0;
	public int year = 0;
	public String scheduld = null;
	public String read_status = null;
	
	@Override
	public void release() {
		time = null;
		name = null;
		number = null;
		message = null;
		type = null;
		bitmapid = 0;
		scheduld = null;
		read_status = null;
	}
}
