/*
 * Response bean holding an id and name; release clears both, then the inherited message.
 */
package com.example.bean;

public class SimpleData extends ResponseData {
	
	private static final long serialVersionUID = 1L;
	
	public String id = null;
	public String name = null;

	@Override
	public void release() {
		id = null;
		name = null;
		super.release();
		callGC();
	}
}
