/*
 * Static helpers that build authenticated HTTP requests and pass them to the shared HttpHandler
 * from ServiceContainer; results come back through the RequestListener the caller supplies.
 * lastWeight sends a GET to api/WeightRecord filtered by one RFID and maps the reply to a
 * WeightRecord. WeightRecord sends a POST to the same path with the record as body and expects a
 * Map back. cattleDetail sends a GET to api/Cattle by RFID or business code. None of them uses the
 * context parameter.
 */
package com.android.meadow.app.weight;

import android.content.Context;

import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class WeightHelper {



    public static void lastWeight(Context context, String rfid, RequestListener weightRecord) {
        AuthedHttpRequest weightRequest = new AuthedHttpRequest(
                new HttpConfig.GetHttpConfig(),
                "api/" + WeightRecord.class.getSimpleName(),
                WeightRecord.class);

        // With a null rfid the filter is left out and the GET goes out with no parameter.
        if (rfid != null) {
            weightRequest.addParameter("cattleRfidLastOne", rfid);
        }


        ServiceContainer.getInstance().getHttpHandler().doRequest(
                weightRequest, weightRecord);
    }


    public static void WeightRecord(Context context, WeightRecord weightRecord, RequestListener listener) {

        AuthedHttpRequest logRequest = new AuthedHttpRequest(
                new HttpConfig.PostHttpConfig(),
                "api/"+WeightRecord.class.getSimpleName(),
                Map.class);

        // The record is the request body itself, which is why WeightRecord extends PostObject.
        logRequest.addPostObject(weightRecord);

        ServiceContainer.getInstance().getHttpHandler().doRequest(
                logRequest, listener);
    }



    public static void cattleDetail (Context context, String barcode, RequestListener
            listener) {

        AuthedHttpRequest request = new AuthedHttpRequest(
                new HttpConfig.GetHttpConfig(),
                "api/Cattle", DetailCattle.class);

        // With a null barcode the request is sent without the rfidOrBusinessCode filter.
        if (barcode != null) {
            request.addParameter("rfidOrBusinessCode", barcode);
        }

        ServiceContainer.getInstance().getHttpHandler().doRequest(
                request, listener);

    }

}
