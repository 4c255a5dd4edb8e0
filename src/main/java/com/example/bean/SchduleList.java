/*
 * Response bean for a scheduled entry's contact name, message and time; release clears these, then
 * the inherited message.
 */
package com.example.bean;

public class SchduleList extends ResponseData {
	private static final long serialVersionUID = 1L;

	public String contact_name = null;
	public String msg = null;
	public String c_time = null;
	
	@Override
	public void release() {
		contact_name = null;
		msg = null;
		c_time = null;
		super.release();
		callGC();
	}
}
