/*
 * Builds authenticated HTTP requests for the quick-transfer screens and hands each one to the
 * shared HTTP handler from ServiceContainer. The caller's listener is passed through as given.
 * Three GET methods fetch cattle, a single user and dispatch records, each typed to its response
 * class. One POST method sends a transfer batch and parses the reply as a Map.
 */
package com.android.meadow.app.quickintransfer;

import android.content.Context;

import com.android.meadow.app.data.CattleList;
import com.android.meadow.app.data.DispatchBatch;
import com.android.meadow.app.data.InTransferBatch;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

/**
 * 快速移交帮助类，封装相关的接口请求
 */
public class QuickInTransferHelper {

	public static void cattleList(Context context,String userGuid, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(
				new HttpConfig.GetHttpConfig(), 
				"api/Cattle",
				CattleList.class
				);
		// A null GUID sends the request without ownerId, while an empty string still adds the
		// parameter.
		if(userGuid!=null){
			request.addParameter("ownerId", userGuid);
		}
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	public static void userInfo(Context context,String operatorId,RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(
				new HttpConfig.GetHttpConfig(), 
				"api/User/"+operatorId,
				UserInfo.class
				);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	public static void inTransferBatch(Context context, InTransferBatch inTransferBatch,
			int operateTypeValue, RequestListener listener) {
		String path = null;
		// operateTypeValue picks the endpoint: 0 selects Handing, 1 selects Out and 2 selects In.
		if(operateTypeValue == 0)
			path = "api/InternalTransfer/Handing";
		else if(operateTypeValue == 1)
			path = "api/InternalTransfer/Out";
		else if(operateTypeValue == 2)
			path = "api/InternalTransfer/In";
		AuthedHttpRequest request = new AuthedHttpRequest(
				new HttpConfig.PostHttpConfig(), 
				path,
				Map.class);
		// The whole batch object becomes the POST body.
		request.addPostObject(inTransferBatch);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	public static void dispatchList(Context context,RequestListener listener){
		AuthedHttpRequest request = new AuthedHttpRequest(
				new HttpConfig.GetHttpConfig(), 
				"api/InternalDispatchRecord",
				DispatchBatch.class
				);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
}
