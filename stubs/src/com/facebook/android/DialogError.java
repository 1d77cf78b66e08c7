/* Stand-in for Facebook's Android library's sign-in dialog error; the service is not rebuilt. */
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String message) {
		super(message);
	}
}
