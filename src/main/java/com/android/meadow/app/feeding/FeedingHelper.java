/*
 * Builds authenticated HTTP requests for the feeding endpoints and hands them to the shared HTTP
 * handler from ServiceContainer, which reports results to the caller's RequestListener. feedList
 * sends a GET to api/Fodder with the id as "moonsageID" and expects a FeedList. feed sends a POST
 * to api/FeedingRecord whose body object exposes the RFID set and feed list through getCattles and
 * getFodders, and expects a Map.
 */
package com.android.meadow.app.feeding;

import android.content.Context;

import com.android.meadow.app.data.Feed;
import com.android.meadow.app.data.FeedList;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.HttpRequest;
import com.android.meadow.services.http.RequestListener;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedingHelper {
    public static void feedList(Context context, String id, RequestListener listener) {
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Fodder", FeedList.class);
        request.addParameter("moonsageID", id);
        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
    }

    public static void feed(Context context, Set rfid, List<Feed> feeds, RequestListener listener) {
        AuthedHttpRequest request = new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/FeedingRecord", Map.class);
        // The anonymous PostObject captures rfid and feeds by reference, not as copies, and
        // exposes them only through its two getters.
        request.addPostObject(new HttpRequest.PostObject() {
            public Set getCattles() {
                return rfid;
            }

            public List<Feed> getFodders() {
                return feeds;
            }
        });
        ServiceContainer.getInstance().getHttpHandler().doRequest(request, listener);
    }
}
