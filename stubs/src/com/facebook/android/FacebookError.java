/* Stand-in for Facebook's Android library's service error; the service is not rebuilt. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
