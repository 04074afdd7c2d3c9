/*
 * Handle given to a listener so the caller can cancel a running request.
 */
package com.android.meadow.services.http;

public interface RequestControl {
	public void cancel();
}
