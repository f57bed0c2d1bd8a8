// Stand-in for the Facebook SDK 3.x FacebookRequestError: what the stand-in graph answers to a request it can't serve.
package com.facebook;

public final class FacebookRequestError {
	private final int errorCode;
	private final String errorType;
	private final String errorMessage;

	public FacebookRequestError(int errorCode, String errorType, String errorMessage) {
		this.errorCode = errorCode;
		this.errorType = errorType;
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		// Facebook's toString also begins with HttpStatus; this stub has none.
		return "{errorCode: " + errorCode + ", errorType: " + errorType + ", errorMessage: " + errorMessage + "}";
	}
}
