package com.android.meadow.services.http;

import java.io.IOException;
import java.net.URI;
import java.util.regex.Matcher;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务器地址设置. The addresses in the code are the defaults. When the system property
 * "meadow.server" is set (for example http://127.0.0.1:8090/), its scheme, host and port replace
 * those of every server address; the path is kept.
 */
public class ServerAddress {
	public static final String PROPERTY = "meadow.server";

	private static URI server() {
		String value = System.getProperty(PROPERTY);
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		return URI.create(value.trim());
	}

	/**
	 * url with the set scheme, host and port, or url itself when nothing is set.
	 */
	public static String rewrite(String url) {
		URI server = server();
		if (server == null || url == null) {
			return url;
		}
		String base = server.getScheme() + "://" + server.getRawAuthority();
		return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(base));
	}

	/**
	 * "scheme://host" for HttpConfig: the set one, or defaultHostName.
	 */
	public static String hostName(String defaultHostName) {
		URI server = server();
		if (server == null) {
			return defaultHostName;
		}
		return server.getScheme() + "://" + server.getHost();
	}

	/**
	 * The port for HttpConfig: the set one (or its scheme's default), or defaultPort.
	 */
	public static int hostPort(int defaultPort) {
		URI server = server();
		if (server == null) {
			return defaultPort;
		}
		if (server.getPort() != -1) {
			return server.getPort();
		}
		return "https".equals(server.getScheme()) ? 443 : 80;
	}

	/**
	 * An okhttp3 interceptor that sends each request to the rewritten address. Added first to OkGo's
	 * client, so no request reaches the default hosts while the setting is set.
	 */
	public static Interceptor interceptor() {
		return new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				String url = rewrite(request.url().toString());
				return chain.proceed(request.newBuilder().url(url).build());
			}
		};
	}
}
