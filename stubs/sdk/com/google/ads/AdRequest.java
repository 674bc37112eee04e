// Stand-in for the AdMob SDK (com.google.ads): no network, no ads.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { NO_FILL, NETWORK_ERROR }
}
