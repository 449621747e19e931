/*
 * Receives a successful reply's parsed ob value and its message, both untyped.
 */
package com.sytevik.yntd.util;

public interface ResultCallback {
	void onResult(Object result, Object message);
}
