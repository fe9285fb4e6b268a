// Stand-in for Google Play services' AdRequest: only collects test devices.
package com.google.android.gms.ads;

import java.util.ArrayList;

public class AdRequest {

	final ArrayList<String> testDevices;

	private AdRequest(ArrayList<String> testDevices) {
		this.testDevices = testDevices;
	}

	public static class Builder {

		private final ArrayList<String> testDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(new ArrayList<String>(testDevices));
		}
	}
}
