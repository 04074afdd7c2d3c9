/*
 * Sends HTTP requests on a shared thread pool and reports their progress and results through a
 * RequestListener. doRequest fires onRequestStart on the caller's thread and queues a
 * RequestProcessor. The processor picks a client from the host name, builds a GET, POST, PUT or
 * DELETE request, adds headers, hands the listener a cancel handle, then executes the request.
 * Image responses are decoded to a Bitmap, while other bodies are read as UTF-8 JSON and unwrapped
 * from a code/message/data envelope. Each run ends with onRequestComplete in a finally block.
 */
package com.android.meadow.services.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.android.meadow.services.ADException;
import com.android.meadow.util.ADLog;
import com.android.meadow.services.ErrorCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class HttpRequestHandler {

	private static final String RESULT = "code";
	/**
	 * Envelope keys read by handleResult: message carries the error text when code is not success,
	 * and data carries the payload.
	 */
	private static final String MESSAGE = "message";
	private static final String DATA = "data";
	private static final String APPLICATION_JSON = "application/json";
	private boolean isImage = false;
	/**
	 * Holds only the most recently submitted processor, because each doRequest replaces it.
	 */
	private RequestProcessor requestProcessor = null;
	/**
	 * Twenty threads are shared by every request this handler sends; further requests wait in the
	 * pool's queue until a thread frees up.
	 */
	private ExecutorService service = Executors.newFixedThreadPool(20);

	/**
	 * onRequestStart runs synchronously before the work is queued, so it fires on the caller's
	 * thread ahead of every other callback.
	 */
	public void doRequest(HttpRequest request, RequestListener listener) {
		if (listener != null) {
			listener.onRequestStart();
		}
		requestProcessor = new RequestProcessor(request, listener);
		if (service == null) {
			service = Executors.newFixedThreadPool(20);
		}
		service.execute(requestProcessor);

	}

	/**
	 * One instance per request; it owns its own client and response reader.
	 */
	private class RequestProcessor implements Runnable {

		/**
		 * Fixed multipart boundary used by both the PUT and the POST builders.
		 */
		static final String BOUNDARY = "-----------ThIs_Is_tHe_bouNdaRY_$";

		HttpClient client;
		HttpConfig config;
		HttpRequest request;
		RequestListener listener;
		/**
		 * Reader over a non-image response body, opened in run and closed in its finally block.
		 */
		BufferedReader in;

		@SuppressWarnings({ "deprecation", "unused" })
		public RequestProcessor(HttpRequest request, RequestListener listener) {
			this.config = request.getConfig();
			// A host name starting with "https" gets its client from SSLSocketFactoryEx, and any
			// other host gets a DefaultHttpClient, so the host name must carry its scheme.
			if (config.getHostName().startsWith("https")) {
				client = SSLSocketFactoryEx.getNewHttpClient();

			} else {
				client = new DefaultHttpClient();
			}
			this.request = request;
			this.listener = listener;
		}

		@Override
		public void run() {
			HttpUriRequest httpUriRequest = null;
			try {

				// 设置 request URI
				String requestURL = config.getHostName() + ":" + config.getHostPort() + "/" + request.getRequestURI();
				ADLog.i("HTTPRequest", requestURL);

				// 构建命令参数键值对
				List<NameValuePair> parameters = request.getPairParameters();

				// 处理不同请求方式
				HttpConfig.Method method = config.getMethod();
				// Methods with no explicit case fall back to a POST.
				switch (method) {
				case GET:
					httpUriRequest = createGetRequest(parameters, requestURL);
					break;
				case POST:
					httpUriRequest = createPostRequest(parameters, requestURL);
					break;
				case PUT:
					httpUriRequest = createPutRequest(parameters, requestURL);
					break;
				case DELETE:
					httpUriRequest = createDeleteRequest(parameters, requestURL);
					break;
				default:
					httpUriRequest = createPostRequest(parameters, requestURL);
				}

				// message header
				if (request.getToken() != null && !"".equals(request.getToken())) {
					// Authorization is added only when the token is neither null nor empty.
					httpUriRequest.addHeader("Authorization", "bearer " + request.getToken());
				}
				// 总是添加clientId
				httpUriRequest.addHeader("client_id", "android_client");

				if (request.getPostObject() != null) {
					ADLog.i("HTTPRequest", request.getPostObject().toString());
				}
				final HttpUriRequest hur = httpUriRequest;
				// The listener gets the cancel handle before execute is called; cancel aborts on a
				// new thread so the caller does not block, and the aborted execute or read lands
				// in the generic catch below as a -1 error, not onRequestCancelled.
				listener.onRequestGetControl(new RequestControl() {
					@Override
					public void cancel() {
						try {
							new Thread(new Runnable() {

								@Override
								public void run() {
									hur.abort();
								}
							}).start();
						} catch (Exception e) {
							ADLog.e("HTTP", e.toString(), e);
						}
					}
				});

				// 获取Response
				HttpResponse response = client.execute(httpUriRequest);

				// 判断返回格式
				Header[] heads = response.getHeaders("Content-Type");
				// Only the first Content-Type header is checked; a response with none fails here
				// and is reported as the generic -1 error.
				String headVal = heads[0].getValue();
				boolean isImage;
				// Any type containing "image", such as "image/png", is decoded as a bitmap; any
				// other type opens the body as UTF-8 text.
				if (headVal.contains("image")) {
					isImage = true;
				} else {
					isImage = false;
					in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				}

				// Only status 200 counts as success; any other status reads the body and throws an
				// ADException.
				if (response.getStatusLine().getStatusCode() == 200) {
					if (isImage) {
						Bitmap bitmap = null;
						InputStream imageStream = response.getEntity().getContent();
						if (imageStream != null) {
							// decodeStream yields null for data it cannot decode, and that null
							// bitmap is still passed to onRequestResult.
							bitmap = BitmapFactory.decodeStream(imageStream);
							try {
								imageStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							listener.onRequestResult(bitmap);
						}

					} else {

						Object result = handleResult(in);
						JSON.toJSONString(result);
						// A null result is not delivered, so the listener then sees only
						// onRequestComplete.
						if (result != null) {
							listener.onRequestResult(result);
						}
					}
				} else {
					StringBuilder sb = new StringBuilder();
					String line;
					try {
						while ((line = in.readLine()) != null) {
							sb.append(line);

						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					String msg = sb.toString();
					String outStr = null;
					String data = sb.toString();

					outStr = new String(data.getBytes("UTF-8"), "gb2312");
					// The HTTP status becomes the exception code and the raw body its detailed
					// error; the ADException catch below passes it on unchanged.
					ADException exceptioon = new ADException(response.getStatusLine().getStatusCode(), "访问失败");
					exceptioon.setDetailedError(data);
					throw exceptioon;

				}

			} catch (ADException ace) {
				ADLog.e("ReqeustProcessor.run(): Exception", ace.toString());
				listener.onRequestError(ace);

			} catch (Exception e) {
				// Any non-ADException failure, whether network, parsing or an aborted request, is
				// reported with code -1.
				ADException adex = new ADException(-1, "网络异常");
				ADLog.e("ReqeustProcessor.run(): Exception", adex.toString());
				listener.onRequestError(adex);

			} finally {
				// Runs after the result or error callback and before the reader is closed.
				listener.onRequestComplete();
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

			}
		}

		/**
		 * A body is built only when parameters are non-empty, so files alone send nothing; with
		 * files it is multipart, otherwise a UTF-8 URL-encoded form.
		 */
		private HttpUriRequest createPutRequest(List<NameValuePair> list, String requestURL)
				throws UnsupportedEncodingException, URISyntaxException {
			HttpPut httpUriRequest = new HttpPut();
			if (list != null && list.size() > 0) {
				ADLog.i("HTTPRequest", list.toString());

				if (request.getUploadFiles().size() > 0) {
					// 有文件要提交，该请求为Multipart 形式
					MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, BOUNDARY,
							Charset.forName("UTF-8"));
					// 添加参数
					for (NameValuePair kv : list) {
						Charset chars = Charset.forName("UTF-8");

						StringBody sb = new StringBody(kv.getValue(), chars);
						reqEntity.addPart(kv.getName(), sb);
					}

					// 添加文件
					for (String key : request.getUploadFiles().keySet()) {
						// Every file part uses the single MIME type from the config.
						FileBody fileBody = new FileBody(request.getUploadFiles().get(key), config.getMimeType());
						reqEntity.addPart(key, fileBody);
					}
					httpUriRequest.setEntity(reqEntity);

				} else {
					httpUriRequest.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					httpUriRequest.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
				}
			}

			// A post object replaces any form or multipart body with its toString text, and the
			// Content-Type header becomes application/json.
			if (request.getPostObject() != null) {
				httpUriRequest.removeHeaders("Content-Type");
				httpUriRequest.addHeader("Content-Type", "application/json");
				httpUriRequest.setEntity(new StringEntity(request.getPostObject().toString(), HTTP.UTF_8));
			}
			httpUriRequest.setURI(new URI(requestURL));

			return httpUriRequest;
		}

		private HttpUriRequest createPostRequest(List<NameValuePair> list, String requestURL)
				throws UnsupportedEncodingException, URISyntaxException {
			HttpPost httpUriRequest = new HttpPost();

			// Unlike PUT, uploaded files alone are enough to build a body here.
			if ((list != null && list.size() > 0) || request.getUploadFiles().size() > 0) {
				ADLog.i("HTTPRequest", list.toString());

				if (request.getUploadFiles().size() > 0) {
					// 有文件要提交，该请求为Multipart 形式
					MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, BOUNDARY,
							Charset.forName("UTF-8"));
					// 添加参数
					for (NameValuePair kv : list) {
						Charset chars = Charset.forName("UTF-8");

						StringBody sb = new StringBody(kv.getValue(), chars);
						reqEntity.addPart(kv.getName(), sb);
					}

					// 添加文件
					for (String key : request.getUploadFiles().keySet()) {
						FileBody fileBody = new FileBody(request.getUploadFiles().get(key), config.getMimeType());
						reqEntity.addPart(key, fileBody);
					}
					httpUriRequest.setEntity(reqEntity);

				} else {
					httpUriRequest.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					httpUriRequest.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));
				}
			}

			// As in PUT, a post object takes over the body and the Content-Type header.
			if (request.getPostObject() != null) {
				httpUriRequest.removeHeaders("Content-Type");
				httpUriRequest.addHeader("Content-Type", "application/json");
				StringEntity postingString = new StringEntity(request.getPostObject().toString(), HTTP.UTF_8);
				postingString.setContentType(new BasicHeader("Content-Type", HTTP.UTF_8));

				postingString.setContentEncoding(HTTP.UTF_8);
				httpUriRequest.setEntity(postingString);

			}
			httpUriRequest.setURI(new URI(requestURL));

			return httpUriRequest;
		}

		private HttpUriRequest createGetRequest(List<NameValuePair> parameters, String requestURL) {
			StringBuilder requestURLBulder = new StringBuilder(requestURL);
			if (parameters != null && parameters.size() > 0 && requestURL.indexOf("?") < 0) {
				requestURLBulder.append("?");
			}
			for (Iterator<NameValuePair> it = parameters.iterator(); it.hasNext();) {
				NameValuePair nameValue = it.next();
				requestURLBulder.append(URLEncodedUtils.format(Collections.singletonList(nameValue), HTTP.UTF_8));
				if (it.hasNext()) {
					requestURLBulder.append("&");
				}

			}
			ADLog.i("HTTP", requestURLBulder.toString());
			HttpUriRequest m = new HttpGet(requestURLBulder.toString());
			return m;
		}

		/**
		 * Builds its query exactly as the GET builder does and sends it as a DELETE.
		 */
		private HttpUriRequest createDeleteRequest(List<NameValuePair> parameters, String requestURL) {
			StringBuilder requestURLBulder = new StringBuilder(requestURL);
			if (parameters != null && parameters.size() > 0 && requestURL.indexOf("?") < 0) {
				requestURLBulder.append("?");
			}
			for (Iterator<NameValuePair> it = parameters.iterator(); it.hasNext();) {
				NameValuePair nameValue = it.next();
				requestURLBulder.append(URLEncodedUtils.format(Collections.singletonList(nameValue), HTTP.UTF_8));
				if (it.hasNext()) {
					requestURLBulder.append("&");
				}

			}
			ADLog.i("HTTP", requestURLBulder.toString());
			HttpUriRequest m = new HttpDelete(requestURLBulder.toString());
			return m;
		}

		@SuppressWarnings("unchecked")
		private Object handleResult(BufferedReader in) throws ADException {
			try {
				ObjectMapper mapper = new ObjectMapper();
				// json to object
				JsonNode rootNode = mapper.readTree(in);
				ADLog.i("HTTP Result", rootNode.toString());

				if (rootNode.get("code") == null) {
					return mapper.readValue(rootNode, request.getResultClass());
				}
				int error_code = rootNode.get("code").getIntValue();
				if (error_code == ErrorCode.SUCCESS) {
					if (rootNode.get(DATA) != null) {
						return mapper.readValue(rootNode.get(DATA), request.getResultClass());
					} else {
						return new HashMap<String, Object>();
					}
				} else {
					throw new ADException(error_code, rootNode.get(MESSAGE).getTextValue());
				}

			} catch (Exception e) {
				StringBuilder sb = new StringBuilder();
				String line;
				try {
					while ((line = in.readLine()) != null) {

						sb.append(line);

					}
				} catch (IOException ev) {
					ev.printStackTrace();
				}
				String msg = sb.toString();
				if (e instanceof ADException) {
					throw (ADException) e;
				} else {
					ADException exceptioon = new ADException(-1, "服务器异常");
					throw exceptioon;
				}
			}
		}

	}

}
