// Stand-in for the vendor location SDK's request: the level and the update interval in milliseconds.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
	int requestLevel;
	long interval;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public TencentLocationRequest setRequestLevel(int requestLevel) {
		this.requestLevel = requestLevel;
		return this;
	}

	public TencentLocationRequest setInterval(long interval) {
		this.interval = interval;
		return this;
	}
}
