// Stand-in for Chartboost's CBError: only the impression error the stand-in reports.
package com.chartboost.sdk.Model;

public class CBError {

	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
