/*
 * Builds authenticated HTTP requests for listing, creating and updating farms, then hands each one
 * to the shared handler from ServiceContainer. Results go to the caller's RequestListener. The
 * three list methods call the same endpoint and differ only in which query parameters they add.
 * Creating uses POST and updating uses PUT, each with the Meadow object as the request body and a
 * Map as the expected response type.
 */
package com.android.meadow.app.cattlefarm;

import android.content.Context;

import com.android.meadow.app.data.Meadow;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

@SuppressWarnings("unchecked")
public class CattleFarmHelper {

    public CattleFarmHelper() {

    }

    /**
     * A null coordinate is left out rather than sent empty. With both null the request matches
     * meadowListAll.
     */
    public static void meadowListByLocation(Context context, String longitude, String latitude, RequestListener requestListener) {
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "common/getNearlyCustFarm.json", MeadowList.class);
        if (longitude != null) {
            request.addParameter("longitude", longitude);
        }
        if (latitude != null) {
            request.addParameter("latitude", latitude);
        }

        ServiceContainer.getInstance().getHttpHandler().doRequest(request, requestListener);
    }

    /**
     * Only null is skipped. An empty string is still sent as the keyword parameter, which is how
     * the list screen reloads everything when its search text is cleared.
     */
    public static void meadowListByKeyword(Context context, String keyword, RequestListener requestListener) {
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "common/getNearlyCustFarm.json", MeadowList.class);
        if (keyword != null) {
            request.addParameter("keyword", keyword);
        }

        ServiceContainer.getInstance().getHttpHandler().doRequest(request, requestListener);
    }

    /**
     * This sends the same endpoint as the other list methods with no filtering parameters.
     */
    public static void meadowListAll(Context context, RequestListener requestListener) {
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "common/getNearlyCustFarm.json", MeadowList.class);
        ServiceContainer.getInstance().getHttpHandler().doRequest(request, requestListener);
    }

    /**
     * The whole Meadow goes into the POST body, so whatever fields it holds at call time are what
     * get submitted.
     */
    public static void addCattleFarm(Context context, Meadow meadow, RequestListener requestListener) {
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "common/addCustFarm.json", Map.class);
        request.addPostObject(meadow);

        ServiceContainer.getInstance().getHttpHandler().doRequest(request, requestListener);
    }

    /**
     * This matches addCattleFarm except that it uses a PUT config and the update endpoint.
     */
    public static void updateCattleFarm(Context context, Meadow meadow, RequestListener requestListener) {
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PutHttpConfig(), "common/updateCustFarm.json", Map.class);
        request.addPostObject(meadow);

        ServiceContainer.getInstance().getHttpHandler().doRequest(request, requestListener);
    }
}
