/*
 * Wraps the two server calls of the reset flow as authenticated requests. Each request is handed
 * to the shared HTTP handler from ServiceContainer and reports to the caller's listener.
 */
package com.android.meadow.app.reset;

import android.content.Context;

import com.android.meadow.app.data.Cattle;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class ResetHelper {
    public static void cattleDetail(Context context, String rfidOrBusinessCode, final RequestListener listener){
        AuthedHttpRequest getRequest = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle", DetailCattle.class);

        // A null code sends the GET to api/Cattle with no query parameter. The response is mapped
        // to DetailCattle.
        if(rfidOrBusinessCode != null){
            getRequest.addParameter("rfidOrBusinessCode", rfidOrBusinessCode);
        }

        ServiceContainer.getInstance().getHttpHandler().doRequest(getRequest, listener);
    }

    public static void rfidReset(Context context, Cattle cattle, final RequestListener listener){
        AuthedHttpRequest postRequest = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/Cattle/RFID", Map.class);
        // The whole Cattle, with its business code and RFID, is the POST body. The reply is read
        // as a plain Map.
        postRequest.addPostObject(cattle);

        ServiceContainer.getInstance().getHttpHandler().doRequest(postRequest, listener);
    }
}
