// Stand-in for the ad SDK's AdSize: no registry serves that SDK. It gives the banner's size only.
package com.google.ads;

public class AdSize {
	/** The standard phone banner, 320x50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	final int _width;
	final int _height;

	AdSize(int width, int height) {
		_width = width;
		_height = height;
	}
}
