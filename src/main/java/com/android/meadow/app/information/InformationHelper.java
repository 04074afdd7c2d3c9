/*
 * Static request builders for cattle data. Each method makes an AuthedHttpRequest with a GET
 * configuration, a relative path and the class the response is read into. It adds one query
 * parameter when its value is not null, then passes the request and the caller's listener to the
 * shared HTTP handler from ServiceContainer.
 */
package com.android.meadow.app.information;

import android.content.Context;

import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.CattleInformation;
import com.android.meadow.app.data.CattleList;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

public class InformationHelper {
	
	public static void cattleDetail(Context context, String rfidOrBusinessCode, RequestListener listener) {
		// Same path as cattleList; the parameter name and the response class (Cattle rather than
		// CattleList) tell the two calls apart.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle", Cattle.class);
		// A null code sends the request without this parameter.
		if (rfidOrBusinessCode != null) {
			request.addParameter("rfidOrBusinessCode", rfidOrBusinessCode);
		}
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	
	public static void cattleInformation(Context context, String rfidOrBusinessCode, RequestListener listener) {
		// Unlike the other two methods, this one requests a .json path and reads
		// CattleInformation.
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "cattle/cattleInfo.json"
				, CattleInformation.class);
		if (rfidOrBusinessCode != null) {
			request.addParameter("rfidOrBusinessCode", rfidOrBusinessCode);
		}
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	public static void cattleList(Context context, String ownerId, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle"
				, CattleList.class);
		if (ownerId != null) {
			request.addParameter("ownerId", ownerId);
		}
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
}
