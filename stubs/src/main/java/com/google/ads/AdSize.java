// Stand-in for the AdMob SDK's AdSize (the ad service is not rebuilt here).
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	AdSize(int height) {
		this.height = height;
	}
}
