/*
 * Base bean with a status and result text; release clears only the text.
 */
package com.example.bean;

public class ResponseData implements DataInterface {
	private static final long serialVersionUID = 1L;

	public int status ;
	
	public String resultMsg;

	public void release() {
		resultMsg = null;
		callGC();
	}
	
	/**
	 * The body is empty, so each call to it does nothing here.
	 */
	public void callGC() {
	}
}
