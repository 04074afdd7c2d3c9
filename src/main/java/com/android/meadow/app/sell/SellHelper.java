/*
 * Builds the authenticated HTTP calls of the sale flow and hands them to the shared HTTP handler,
 * with results delivered through the caller's RequestListener. saleRecord POSTs a SaleRecord to
 * api/SaleRecord and parses the reply as a Map. cattleDetail GETs api/Cattle and parses the reply
 * into a DetailCattle.
 */
package com.android.meadow.app.sell;

import android.content.Context;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.SaleRecord;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

/**
 * SellHelper
 */
public class SellHelper {
    public static void saleRecord(Context context, SaleRecord saleRecord, RequestListener listener) {
        AuthedHttpRequest authedHttpRequest;
        authedHttpRequest = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/SaleRecord", Map.class);
        // The whole SaleRecord becomes the POST body; no token parameter is added here, unlike in
        // cattleDetail.
        authedHttpRequest.addPostObject(saleRecord);
        ServiceContainer.getInstance().getHttpHandler().doRequest(authedHttpRequest, listener);
    }

    public static void cattleDetail(Context context, String businessCode, RequestListener listener) {
        AuthedHttpRequest authedHttpRequest;
        authedHttpRequest = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle", DetailCattle.class);
        // The session ID is read from the preference service on each call and sent as the token
        // query parameter.
        authedHttpRequest.addParameter("token",
                ServiceContainer.getInstance().getPerferenceService().getSessionId(context));
        // The caller's code is sent unchanged as a query parameter.
        authedHttpRequest.addParameter("rfidOrBusinessCode", businessCode);
        ServiceContainer.getInstance().getHttpHandler().doRequest(authedHttpRequest, listener);
    }

}
