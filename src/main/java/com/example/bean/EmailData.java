/*
 * Response bean holding an id and pass; release clears both, then the inherited result message.
 */
package com.example.bean;

public class EmailData extends ResponseData {
	private static final long serialVersionUID = 1L;
	
	public String id = null;
	public String pass = null;
	
	@Override
    public void release() {
        id = null;
        pass = null;
        super.release();
        callGC();
    }
}
