/*
 * Builds authenticated HTTP requests for the transfer screens and hands each to the shared HTTP
 * handler from ServiceContainer, together with the caller's listener. Each static method picks a
 * GET or POST config, a relative API path and the class given as the response type, then adds
 * query parameters, path segments or a posted object as needed. The methods return nothing and
 * keep no state, so results reach the caller only through the RequestListener.
 */
package com.android.meadow.app.intransfer;

import android.content.Context;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DispatchBatch;
import com.android.meadow.app.data.InTransferBatch;
import com.android.meadow.app.data.PushMessage;
import com.android.meadow.app.data.PushUserInfo;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class InTransferHelper {
	public static void cattleDetail(
			Context context, 
			String rfid,
			RequestListener listener) {
		
		AuthedHttpRequest request = new AuthedHttpRequest(
				new HttpConfig.GetHttpConfig(), 
				"api/Cattle", 
				DetailCattle.class);
		
		// A null rfid sends the lookup with no rfidOrBusinessCode parameter at all, rather than
		// with an empty one.
		if (rfid != null ) {
			request.addParameter("rfidOrBusinessCode", rfid);
		}
		
		ServiceContainer.getInstance().getHttpHandler()
			.doRequest(request, listener);
	}
	
	public static void pushUserInfo(
			Context context,
			PushUserInfo pushUserInfo,
			RequestListener listener) {
		
		AuthedHttpRequest request = new AuthedHttpRequest(
				new HttpConfig.PostHttpConfig(), 
				"api/User/PushInfo", 
				Map.class);
		
		// The whole PushUserInfo object goes to the request through addPostObject, and the
		// response is typed as a plain Map.
		request.addPostObject(pushUserInfo);
		
		ServiceContainer.getInstance().getHttpHandler()
			.doRequest(request, listener);
	}
	
	public static void pushMessage(
			Context context,
			PushMessage pushMessage,
			RequestListener listener) {
		
		AuthedHttpRequest request = new AuthedHttpRequest(
				new HttpConfig.PostHttpConfig(), 
				"api/TransferStatus", 
				Map.class);

		request.addPostObject(pushMessage);
		
		ServiceContainer.getInstance().getHttpHandler()
			.doRequest(request, listener);
	}
	
	public static void userInfo(
			Context context,
			String guid,
			RequestListener listener) {
		
		// The guid becomes the last path segment, so a guid of "abc" requests "api/User/abc".
		AuthedHttpRequest request = new AuthedHttpRequest(
				new HttpConfig.GetHttpConfig(), 
				"api/User/" + guid, 
				UserInfo.class);

		ServiceContainer.getInstance().getHttpHandler()
			.doRequest(request, listener);		
	}
	
	public static void inTransferBatch(
			Context context,
			InTransferBatch inTransferBatch,
			int mode,
			RequestListener listener) {
		
		AuthedHttpRequest request = null;
		String path = null;
		
		// The mode chooses the endpoint: 0 posts to Handing, 1 to Out and 2 to In. The same batch
		// object is posted in each case.
		switch (mode) {
		case 0:
			path = "api/InternalTransfer/Handing";
			break;
		case 1:
			path = "api/InternalTransfer/Out";
			break;
		case 2:
			path = "api/InternalTransfer/In";
			break;
		}

		request = new AuthedHttpRequest(
				new HttpConfig.PostHttpConfig(), 
				path, 
				Map.class);

		request.addPostObject(inTransferBatch);
		
		ServiceContainer.getInstance().getHttpHandler()
			.doRequest(request, listener);
	}
	
	public static void dispatchList(
			Context context,
			RequestListener listener) {
		
		// This GET takes no parameters, and its response is typed as DispatchBatch.
		AuthedHttpRequest request = new AuthedHttpRequest(
				new HttpConfig.GetHttpConfig(), 
				"api/InternalDispatchRecord", 
				DispatchBatch.class);

		ServiceContainer.getInstance().getHttpHandler()
			.doRequest(request, listener);
	}
}
