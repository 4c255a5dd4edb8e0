/*
 * Response bean for a party mode entry with name, location, date and time ranges, and id.
 */
package com.example.bean;

public class PartyMode extends ResponseData {

	private static final long serialVersionUID = 1L;
	public String on = null;
	public String name = null;
	public String location = null;
	public String datef = null;
	public String datet = null;
	public String timef = null;
	public String timet = null;
	public String id = null;

	
	/**
	 * Clears only on and name before the inherited reset; the other fields keep their values.
	 */
	@Override
	public void release() {
		on = null;
		name = null;
		super.release();
		callGC();
	}

}
