/*
 * Describes how to reach the web API: host, port, HTTP method and a MIME type, with POST and
 * image/png as defaults. DefaultHttpConfig gets its host and port from ServerAddress, passing it
 * built-in defaults. The four nested method subclasses fix the method by overriding getMethod, so
 * calling setMethod on them has no effect.
 */
package com.android.meadow.services.http;

/**
 * WebAPI配置
 *
 */
public abstract class HttpConfig
{
	/**
	 * These defaults hold for any config whose setters are never called.
	 */
	private Method method = Method.POST;
	private String mimeType = "image/png";
	public static enum Method{
		GET , POST , PUT , DELETE  ;
	}

	public abstract String getHostName();
	public abstract int getHostPort();

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public static class GetHttpConfig extends DefaultHttpConfig
	{
		@Override
		public Method getMethod(){
			return HttpConfig.Method.GET;
		}
	}
	public static class PostHttpConfig extends DefaultHttpConfig
	{
		@Override
		public Method getMethod(){
			return HttpConfig.Method.POST;
		}
	}
	public static class PutHttpConfig extends DefaultHttpConfig
	{
		@Override
		public Method getMethod(){
			return HttpConfig.Method.PUT;
		}
	}
	public static class DeleteHttpConfig extends DefaultHttpConfig
	{
		@Override
		public Method getMethod(){
			return  HttpConfig.Method.DELETE;
		}
	}

	public static class DefaultHttpConfig extends HttpConfig
	{
		@Override
		public String getHostName() {
			// The value returned is whatever ServerAddress gives back for this default host.
			return ServerAddress.hostName("http://172.16.135.211");
		}

		@Override
		public int getHostPort() {
			return ServerAddress.hostPort(81);
		}

	}

	
}
