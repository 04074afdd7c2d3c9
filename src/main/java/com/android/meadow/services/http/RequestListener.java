/*
 * Callbacks for one HTTP request's lifecycle, plus a do-nothing base implementation.
 */
package com.android.meadow.services.http;

public interface RequestListener<T> {

	public void onRequestComplete();

	public void onRequestStart();

	public void onRequestResult(T response);

	public void onRequestError(Exception e);

	public void onRequestCancelled();

	/**
	 * Called before the request is sent, with the handle that can abort it.
	 */
	public void onRequestGetControl(RequestControl control);

	/**
	 * All methods are empty, so a subclass overrides only the callbacks it needs.
	 */
	static class DefaultRequestListener<T> implements RequestListener<T> {

		public DefaultRequestListener() {
			super();
		}

		@Override
		public void onRequestComplete() {

		}

		@Override
		public void onRequestStart() {

		}

		@Override
		public void onRequestCancelled() {

		}

		@Override
		public void onRequestError(Exception e) {

		}

		@Override
		public void onRequestResult(T response) {

		}

		@Override
		public void onRequestGetControl(RequestControl control) {

		}

	}

}
