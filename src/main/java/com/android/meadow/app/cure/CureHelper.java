/*
 * Provides static helpers for the treatment step. Each one builds an AuthedHttpRequest and passes
 * it, with the caller's RequestListener, to the HTTP handler from ServiceContainer, which delivers
 * the result. The class given to each request sets the type the response is parsed into. The GET
 * helpers add the session id from the preference service as a "token" parameter. The POST helpers
 * instead send the given object as the request body and add no token parameter themselves.
 */
package com.android.meadow.app.cure;

import android.content.Context;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.DrugItemList;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.app.data.Rehab;
import com.android.meadow.app.data.TreatmentRecord;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

/**
 * 医治
 */

public class CureHelper {

    public static void treatmentRecord(Context context, TreatmentRecord treatmentRecord, RequestListener listener) {

        // The treatment record is posted as the body, and the response is parsed as a plain Map.
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/TreatmentRecord", Map.class);
        request.addPostObject(treatmentRecord);

        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);

    }

    public static void drugList(Context context, String categoryId, String keyword, RequestListener listener) {

        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Drug", DrugItemList.class);
        request.addParameter("token",ServiceContainer.getInstance().getPerferenceService().getSessionId(context));
        request.addParameter("categoryId", categoryId);

        // Both null and "" omit the keyword, so the request returns the whole category.
        if (keyword != null && !"".equals(keyword)) {
            request.addParameter("keyword", keyword);
        }
        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);

    }

    public static void cattleCaseList(Context context, String code, RequestListener listener) {

        // The response is parsed as a MeadowList.
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "common/getNearlyCustFarm.json", MeadowList.class);
        request.addParameter("token",ServiceContainer.getInstance().getPerferenceService().getSessionId(context));
        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);

    }

    //根据RFID或者是业务编码，获取牛信息。
    public static void cattleDetail(Context context, String code, RequestListener listener) {

        // The same parameter accepts either an RFID or a business code, and the response is parsed
        // as a DetailCattle.
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle", DetailCattle.class);
        request.addParameter("token",ServiceContainer.getInstance().getPerferenceService().getSessionId(context));
        request.addParameter("rfidOrBusinessCode", code);
        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
    }

    public static void rehab(Context context, Rehab rehab, RequestListener listener) {

        // The rehab object is posted as the body to the cattle rehab endpoint, and the response is
        // parsed as a Map.
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/Cattle/Rehab", Map.class);
        request.addPostObject(rehab);

        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);

    }


}
