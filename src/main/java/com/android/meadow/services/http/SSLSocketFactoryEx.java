package com.android.meadow.services.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTPS 客户端, used by HttpRequestHandler for https hosts. The client's default scheme registry
 * already speaks https, with the platform's own certificate checks.
 */
public class SSLSocketFactoryEx {

	public static HttpClient getNewHttpClient() {
		return new DefaultHttpClient();
	}
}
