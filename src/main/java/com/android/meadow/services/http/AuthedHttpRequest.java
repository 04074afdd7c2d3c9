/*
 * Overrides getToken to return the session ID that PerferenceService saved, read from preferences
 * on each call and empty when none is saved. Construction otherwise matches the parent.
 */
package com.android.meadow.services.http;

import com.android.meadow.services.ServiceContainer;

/**
 *需要认证的HTTP请求,使用保存的会话ID作为令牌
 */
public class AuthedHttpRequest<T> extends NoneAuthedHttpRequest {
	public AuthedHttpRequest(HttpConfig httpConfig,String requestUrl,Class localClass) {
		super(httpConfig,requestUrl, localClass);
		init();
	}
	public AuthedHttpRequest(HttpConfig httpConfig, String requestUrl){
		super(httpConfig,requestUrl);
		init();
	}

	@Override
	public String getToken(){
		return ServiceContainer.getInstance().getPerferenceService().getSessionId(ServiceContainer.getInstance().getContext());
	}

	private void init(){
	}
}
