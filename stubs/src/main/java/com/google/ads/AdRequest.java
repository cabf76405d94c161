// Stand-in for the AdMob SDK's AdRequest (the ad service is not rebuilt here).
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, INVALID_REQUEST }
}
