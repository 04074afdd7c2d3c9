/*
 * Builds authenticated HTTP requests for the cattle-transfer endpoints and hands each one,
 * together with the caller's listener, to the HTTP handler held by ServiceContainer. Each static
 * method picks a GET or POST config, a path relative to the service, and the class the reply is
 * read into. POST methods attach their data object as the request body. Results reach the caller
 * only through the listener.
 */
package com.android.meadow.app.transfer;

import android.content.Context;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchBatch;
import com.android.meadow.app.data.PushMessage;
import com.android.meadow.app.data.PushUserInfo;
import com.android.meadow.app.data.TransferBatch;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class TransferHelper {
	/**
	 * 查询是否用该耳标号的牛
	 * @param context
	 * @param rfidOrBusinessCode
	 * @param listener
	 */
	public static void cattleDetail(Context context,String rfidOrBusinessCode,RequestListener listener){
		// Replies are read into DetailCattle.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle",
				DetailCattle.class);
		// The filter is added only for a non-null code, so a null code sends a bare GET to
		// api/Cattle with no query parameter.
		if (rfidOrBusinessCode != null)
			request.addParameter("rfidOrBusinessCode", rfidOrBusinessCode);       
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	/**
	 * 注册推送服务
	 * @param context
	 * @param pushUserInfo
	 * @param listener
	 */
	public static void pushUserInfo(Context context,PushUserInfo pushUserInfo,RequestListener listener){
		// The reply type is Map, so the response is kept as generic key/value data rather than a
		// typed object.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/User/PushInfo",
				Map.class);
		request.addPostObject(pushUserInfo);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	/**
	 * 推送交接结果
	 * @param context
	 * @param pushMessage
	 * @param listener
	 */
	public static void pushMessage(Context context,PushMessage pushMessage,RequestListener listener){
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/TransferStatus",
				Map.class);
		request.addPostObject(pushMessage);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	/**
	 * 查询用户信息
	 * @param context
	 * @param id
	 * @param listener
	 */
	public static void userInfo(Context context,String id,RequestListener listener){
		// The id is concatenated into the path unencoded, e.g. id "42" gives api/User/42, and a
		// null id gives the literal path api/User/null.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/User/"+id,
				UserInfo.class);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	/**
	 * 交接结果上传
	 * @param context
	 * @param transferbatch
	 * @param pickup
	 * @param listener
	 */
	public static void transferBatch(Context context,TransferBatch transferbatch,boolean pickup, RequestListener listener){
		// The same TransferBatch body goes to one of two endpoints: true selects the pickup
		// endpoint, false the arrival endpoint.
		String url = pickup ? "api/ExternalTransfer/Pickup" : "api/ExternalTransfer/Arrival";
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), url,
				Map.class);
		request.addPostObject(transferbatch);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	/**
	 * 查询调度记录单列表
	 * @param context
	 * @param listener
	 */
	public static void dispatchList(Context context, RequestListener listener){
		// Takes no parameters, so the whole list is requested in one call, read into
		// DispatchBatch.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/ExternalDispatchRecord",
				DispatchBatch.class);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
}
