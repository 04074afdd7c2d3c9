/*
 * Builds authenticated HTTP requests for drugs by category, cattle details and saving an allergy
 * record. Each request is handed to the shared HTTP handler, which reports to the given listener.
 */
package com.android.meadow.app.allergy;

import android.content.Context;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class AllergyHelper {

  /**
   * GET "api/Drug" with categoryId; the body is parsed as an AllergyDrugList.
   */
  public static void fetchAllergyDrug(Context context, String categoryId, RequestListener listener) {
    AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
        "api/Drug", AllergyDrugList.class);
    request.addParameter("categoryId", categoryId);

    ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
  }

  public static void cattleDetail(Context context, String businessCode, RequestListener listener) {
    AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(),
        "api/Cattle", DetailCattle.class);

    // With a null code the parameter is left out and the request is sent without it.
    if (businessCode != null) {
      request.addParameter("rfidOrBusinessCode", businessCode);
    }

    ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
  }

  /**
   * POSTs the record as the body to "api/AllergyRecord"; the response is parsed as a generic Map.
   */
  public static void allergyRecord(Context context,  AllergyRecord allergyRecord, RequestListener listener) {
    AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(),
        "api/AllergyRecord", Map.class);

    request.addPostObject(allergyRecord);

    ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
  }

}
