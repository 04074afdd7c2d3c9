package com.android.meadow.services.http;

/**
 * 不需要认证的HTTP请求: no token is sent.
 */
public class NoneAuthedHttpRequest extends HttpRequest {

	public NoneAuthedHttpRequest(HttpConfig httpConfig, String requestUrl, Class localClass) {
		super(httpConfig, requestUrl, localClass);
	}

	/**
	 * The reply's data is read as plain JSON values (maps, lists, strings, numbers).
	 */
	public NoneAuthedHttpRequest(HttpConfig httpConfig, String requestUrl) {
		this(httpConfig, requestUrl, Object.class);
	}

	@Override
	public String getToken() {
		return null;
	}
}
