package com.torsanex;

// Fallback WebViewDialogBox implementation that reports dialogs as unsupported through the callback
class WebViewDialogBox
{
	public WebViewDialogBox(Callback<?> callback) {
		// The error is delivered synchronously, before the constructor returns.
		callback.onError(new TorsaNexError(ErrorCode.UnsupportedMethod, "Dialogs are not supported on this platform"));
	}
}
