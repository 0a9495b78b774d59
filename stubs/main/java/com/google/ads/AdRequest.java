// Stand-in for the ad SDK's AdRequest (the ad service is not rebuilt here): a request that no
// server ever answers.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL, NETWORK_ERROR
	}
}
