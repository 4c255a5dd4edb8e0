// Stand-in for the old AdMob SDK's AdRequest (an ad service can't be had here): a request that asks for nothing.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
	}
}
