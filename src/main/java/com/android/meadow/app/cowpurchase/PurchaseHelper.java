/*
 * Static helpers that each build an authenticated HTTP request and hand it with the caller's
 * RequestListener to the shared HTTP handler from ServiceContainer. Three are GET requests: nearby
 * farms by coordinates, farms by keyword, and cattle detail by code. The fourth POSTs a purchase
 * batch. The context argument is not read by any of them.
 */
package com.android.meadow.app.cowpurchase;

import android.content.Context;

import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.app.data.PurchaseBatch;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class PurchaseHelper {
	/**
	 * Uses the same endpoint as meadowListByKeyword and differs only in the parameters it sends; a
	 * null coordinate is left out of the request instead of being sent.
	 */
	public static void meadowListByLocation(final Context context, String longitude, String latitude, final RequestListener listener) {
		HttpConfig config = new HttpConfig.GetHttpConfig();
		AuthedHttpRequest request = new AuthedHttpRequest(config, "common/getNearlyCustFarm.json", MeadowList.class);
		if (longitude != null)
			request.addParameter("longitude", longitude);
		if (latitude != null)
			request.addParameter("latitude", latitude);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}

	public static void meadowListByKeyword(final Context context, String keyword, final RequestListener listener) {
		HttpConfig config = new HttpConfig.GetHttpConfig();
		AuthedHttpRequest request = new AuthedHttpRequest(config, "common/getNearlyCustFarm.json", MeadowList.class);
		if (keyword != null)
			request.addParameter("keyword", keyword);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}

	/**
	 * Sends the whole PurchaseBatch as the POST body, and the result type is a plain Map.
	 */
	public static void purchaseBatch(final Context context, PurchaseBatch purchaseBatch, final RequestListener listener) {
		HttpConfig config = new HttpConfig.PostHttpConfig();
		AuthedHttpRequest request = new AuthedHttpRequest(config, "cattle/buyCattle.json", Map.class);
		request.addPostObject(purchaseBatch);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}

	public static void cattleDetail(final Context context, final String code, final RequestListener listener) {
		HttpConfig config = new HttpConfig.GetHttpConfig();
		AuthedHttpRequest request = new AuthedHttpRequest(config, "api/Cattle", Cattle.class);
		if (code != null)
			request.addParameter("rfidOrBusinessCode", code);
		ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
	}
}
