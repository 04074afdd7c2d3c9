/*
 * Builds authenticated HTTP requests for the supplement screens and hands them to the shared HTTP
 * handler, which reports back through the given RequestListener. One posts a cattle record to
 * api/Cattle and reads the reply as a Map; the other gets users from api/User as an OwnerList.
 */
package com.android.meadow.app.supplement;

import android.content.Context;

import com.android.meadow.app.data.OwnerList;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class SupplementHelper {
	public static void supplementCattle(Context context, SupplementCattle cattle, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/Cattle",
				Map.class);
		request.addPostObject(cattle);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
	
	public static void ownerList(Context context, String keyword, RequestListener listener) {
		AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/User",
				OwnerList.class);
		// A null keyword sends no keyword parameter at all.
		if (keyword != null) {
			request.addParameter("keyword", keyword);
		}
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
}
