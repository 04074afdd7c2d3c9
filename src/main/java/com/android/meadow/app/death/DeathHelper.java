/*
 * Builds the two authenticated requests used by the death flow and passes them to the shared HTTP
 * handler. Results arrive through the given RequestListener.
 */
package com.android.meadow.app.death;

import android.content.Context;

import com.android.meadow.app.data.Demise;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class DeathHelper {
    public static void cattleDetail(Context context, String cattleRfid, RequestListener listener) {
        AuthedHttpRequest request;
        HttpConfig config;

        config = new HttpConfig.GetHttpConfig();
        // GET api/Cattle with the session token and the scanned value in rfidOrBusinessCode as
        // parameters. DetailCattle.class is given as the result type.
        request = new AuthedHttpRequest(config, "api/Cattle", DetailCattle.class);
        request.addParameter("token", ServiceContainer.getInstance().getPerferenceService().getSessionId(context));
        request.addParameter("rfidOrBusinessCode", cattleRfid);
        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
    }

    public static void demise(Context context, Demise demise, RequestListener listener) {
        AuthedHttpRequest request;
        HttpConfig config;

        config = new HttpConfig.PostHttpConfig();
        // POST api/Cattle/Demise with the Demise as the body and Map.class as the result type. No
        // token parameter is added in this method.
        request = new AuthedHttpRequest(config, "api/Cattle/Demise", Map.class);
        request.addPostObject(demise);
        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
    }
}
