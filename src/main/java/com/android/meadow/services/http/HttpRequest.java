package com.android.meadow.services.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * HttpRequestHandler 执行的请求: the address (config + request URI), the parameters, the files to upload,
 * the object posted as a JSON body, the class the reply's data is read into, and the token.
 */
public abstract class HttpRequest {
	private HttpConfig config;
	private String requestURI;
	private Class resultClass;
	private List<NameValuePair> parameters = new ArrayList<NameValuePair>();
	private Map<String, File> uploadFiles = new LinkedHashMap<String, File>();
	private Object postObject;

	public HttpRequest(HttpConfig config, String requestURI, Class resultClass) {
		this.config = config;
		this.requestURI = requestURI;
		this.resultClass = resultClass;
	}

	public HttpConfig getConfig() {
		return config;
	}

	public String getRequestURI() {
		return requestURI;
	}

	public Class getResultClass() {
		return resultClass;
	}

	public void addParameter(String key, String value) {
		parameters.add(new BasicNameValuePair(key, value));
	}

	public List<NameValuePair> getPairParameters() {
		return parameters;
	}

	public void addUploadFile(String key, File file) {
		uploadFiles.put(key, file);
	}

	public Map<String, File> getUploadFiles() {
		return uploadFiles;
	}

	/**
	 * The object to send as the JSON body, by its getters.
	 */
	public void addPostObject(Object postObject) {
		this.postObject = postObject;
	}

	/**
	 * The JSON text of the posted object, or null when there is none.
	 */
	public Object getPostObject() {
		if (postObject == null) {
			return null;
		}
		try {
			return new ObjectMapper().writeValueAsString(postObject);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 令牌, sent as "Authorization: bearer ..." when not empty. */
	public abstract String getToken();

	/**
	 * 请求体的基类: a bean sent by HttpRequestHandler as JSON.
	 */
	public static class PostObject {
	}
}
