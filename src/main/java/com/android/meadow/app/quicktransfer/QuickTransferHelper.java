/*
 * Builds authenticated HTTP requests for the quick-transfer screens and hands them to the shared
 * HTTP handler with the caller's listener. Each method picks GET or POST, an endpoint path and the
 * class the response is parsed into. None of them reads its Context argument.
 */
package com.android.meadow.app.quicktransfer;

import android.content.Context;

import com.android.meadow.app.data.CattleList;
import com.android.meadow.app.data.DispatchBatch;
import com.android.meadow.app.data.TransferBatch;
import com.android.meadow.app.data.UserInfo;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

/**
 * 外来牛移交辅助类
 */
public class QuickTransferHelper {
    public static void cattleList(Context context, String ownerId, RequestListener listener) {
        HttpConfig httpConfig = new HttpConfig.GetHttpConfig();
        AuthedHttpRequest request = new AuthedHttpRequest(httpConfig, "api/Cattle", CattleList.class);
        // A null ownerId leaves the parameter out, but an empty string, as the count screen may
        // pass, is still sent.
        if (ownerId != null) {
            request.addParameter("ownerId", ownerId);
        }
        ServiceContainer.getInstance().getHttpHandler().doRequest(request,
                listener);
    }

    public static void userInfo(Context context, String userGuid, RequestListener listener) {
        HttpConfig httpConfig = new HttpConfig.GetHttpConfig();

        // userGuid is joined into the path as-is, so a null value becomes "api/User/null" through
        // Java string concatenation.
        AuthedHttpRequest request = new AuthedHttpRequest(httpConfig, "api/User/" + userGuid, UserInfo.class);

        ServiceContainer.getInstance().getHttpHandler().doRequest(request,
                listener);
    }

    public static void transferBatch(Context context, TransferBatch batch, boolean isPickup,
                                     RequestListener listener) {
        HttpConfig httpConfig = new HttpConfig.PostHttpConfig();
        String url = "api/ExternalTransfer/Arrival";
        // isPickup true selects the Pickup endpoint; false keeps Arrival.
        if (isPickup) {
            url = "api/ExternalTransfer/Pickup";
        }
        // The response is parsed into a plain Map, and the batch is attached as the POST body.
        AuthedHttpRequest request = new AuthedHttpRequest(httpConfig, url, Map.class);
        request.addPostObject(batch);
        ServiceContainer.getInstance().getHttpHandler().doRequest(request,
                listener);
    }

    public static void dispatchList(Context context, RequestListener listener) {
        HttpConfig httpConfig = new HttpConfig.GetHttpConfig();
        AuthedHttpRequest request = new AuthedHttpRequest(httpConfig,
                "api/ExternalDispatchRecord",
                DispatchBatch.class);
        ServiceContainer.getInstance().getHttpHandler().doRequest(request,
                listener);
    }
}
