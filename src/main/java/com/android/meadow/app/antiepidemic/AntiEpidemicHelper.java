/*
 * Static helpers that build authenticated requests for anti-epidemic data and hand them to the
 * shared HTTP handler from ServiceContainer. Each result comes back through the given
 * RequestListener, parsed as the class passed to the request. vaccine and cattleDetail send GET
 * requests with query parameters. antiEpidemicRecord posts the record object as the body and reads
 * the reply as a Map.
 */
package com.android.meadow.app.antiepidemic;

import android.content.Context;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class AntiEpidemicHelper {
    /**
     * 疫苗列表
     *
     * @param context
     * @param categoryId
     * @param requestListener
     */
    public static void vaccine(Context context, String categoryId,RequestListener requestListener) {

        AuthedHttpRequest req = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Vaccine",
                Vaccine.class);
        req.addParameter("categoryId", categoryId);
        ServiceContainer.getInstance().getHttpHandler().doRequest(req, requestListener);
    }

    /**
     * 牛只详情
     *
     * @param context         context
     * @param requestListener HttpRequest的回调接口
     */
    public static void cattleDetail(Context context, String businessCode,RequestListener requestListener) {
        AuthedHttpRequest req = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle",
                DetailCattle.class);
        // With a null code, the request is sent without the rfidOrBusinessCode parameter.
        if (businessCode != null)
            req.addParameter("rfidOrBusinessCode", businessCode);
        ServiceContainer.getInstance().getHttpHandler().doRequest(req, requestListener);
    }
    /**
     * 防疫记录
     * @param context
     * @param antiEpidemicRecord
     * @param requestListener
     */
    public static void antiEpidemicRecord(Context context, AntiEpidemicRecord antiEpidemicRecord, RequestListener requestListener) {

        AuthedHttpRequest req = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/AntiEpidemicRecord",
                Map.class);
        // The record object itself becomes the POST body.
        req.addPostObject(antiEpidemicRecord);
        ServiceContainer.getInstance().getHttpHandler().doRequest(req, requestListener);
    }
}
