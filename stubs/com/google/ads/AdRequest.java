// Stand-in for the ad SDK's AdRequest: no registry serves that SDK, and an ad service is not
// rebuilt. Nothing is ever fetched, so the test settings it takes change nothing.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
	}

	public void setTesting(boolean testing) {
	}
}
