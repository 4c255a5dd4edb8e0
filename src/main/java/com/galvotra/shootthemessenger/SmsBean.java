package com.galvotra.shootthemessenger;

/**
 * Holds a short message's address and body. It does not implement Serializable, so
 * serialVersionUID has no effect.
 */
public class SmsBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The address of the short message send.
	 */
	public String address = null;
	
	/**
	 * The body of the short message send.
	 */
	public String body = null;
	/**
	 * Clears both fields so the instance can be reused.
	 */
	public void release() {
		address = null;
		body = null;
	}
}
