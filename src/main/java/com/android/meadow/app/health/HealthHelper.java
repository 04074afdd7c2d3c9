/*
 * Static helpers that build authenticated HTTP requests for health care endpoints and hand them to
 * the shared HTTP handler from the service container, which reports the result to the given
 * listener. Two methods send GET requests and one posts a record object. None of them reads its
 * Context argument.
 */
package com.android.meadow.app.health;

import android.content.Context;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DictionaryList;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class HealthHelper {

  public static void healthCareMethod(Context ctx, String name, RequestListener listener) {
    AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
            "api/HealthCareMethod", DictionaryList.class);
    ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
  }

  public static void cattleDetail(Context ctx, String code, RequestListener listener) {
    AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
            "api/Cattle", DetailCattle.class);
    // Without a code, the request goes out with no lookup parameter at all.
    if (code != null) {
      request.addParameter("rfidOrBusinessCode", code);
    }
    ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
  }

  public static void healthCare(Context ctx, HealthCareRecord healthCareRecord, RequestListener listener) {
    AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(),
            "api/HealthCareRecord", Map.class);
    // The record object is attached as the POST body, and the reply is parsed as a plain Map.
    request.addPostObject(healthCareRecord);
    ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
  }
}
