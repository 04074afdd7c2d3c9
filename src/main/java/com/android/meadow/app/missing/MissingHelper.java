/*
 * Builds and dispatches the HTTP calls for the lost-cattle flow: GET lookups of owners, of an
 * owner's cattle and of one animal by RFID or business code, and POSTs that report a loss for one
 * animal, a group or a whole owner. Each method creates an AuthedHttpRequest with a method config,
 * a path and the class the reply is parsed into, adds parameters or a body, and hands it to the
 * shared HTTP handler from ServiceContainer. No method waits for the reply; results and errors
 * reach the caller through the supplied RequestListener.
 */
package com.android.meadow.app.missing;

import android.content.Context;

import com.android.meadow.app.data.CattleList;
import com.android.meadow.app.data.CattlemanList;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.GangLose;
import com.android.meadow.app.data.Lose;
import com.android.meadow.app.data.LoseOwner;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.services.http.AuthedHttpRequest;
import com.android.meadow.services.http.HttpConfig;
import com.android.meadow.services.http.RequestListener;

import java.util.Map;

public class MissingHelper {
    public static void cattlemanList(Context context, String name, RequestListener listener) {
        AuthedHttpRequest mHttpRequest =
                new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattleman",
                        CattlemanList.class);
        // The session id kept by the preference service for this context is sent as the token
        // query parameter on every GET built here.
        mHttpRequest.addParameter("token", ServiceContainer.getInstance().getPerferenceService().getSessionId(context));
        // A null or empty name leaves the keyword off, so the request carries only the token.
        if (name != null) {
            if (!"".equals(name)) {
                mHttpRequest.addParameter("keyword", name);
            }
        }

        ServiceContainer.getInstance().getHttpHandler().doRequest(mHttpRequest, listener);
    }

    public static void cattleList(Context context, String id, RequestListener listener) {
        AuthedHttpRequest mHttpRequest =
                new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle",
                        CattleList.class);
        mHttpRequest.addParameter("token", ServiceContainer.getInstance().getPerferenceService().getSessionId(context));
        // The ownerId parameter is added only for a non-empty id; with a null or empty id the
        // request carries only the token.
        if (id != null) {
            if (!"".equals(id)) {
                mHttpRequest.addParameter("ownerId", id);
            }
        }

        ServiceContainer.getInstance().getHttpHandler().doRequest(mHttpRequest, listener);
    }

    /**
     * The Lose object becomes the POST body and the reply is parsed as a plain Map; the context
     * argument is not read.
     */
    public static void lose(Context context, Lose lose, RequestListener listener) {
        AuthedHttpRequest mHttpRequest =
                new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/Cattle/Lose",
                        Map.class);
        mHttpRequest.addPostObject(lose);
        ServiceContainer.getInstance().getHttpHandler().doRequest(mHttpRequest, listener);
    }

    public static void gangLose(Context context, GangLose lose, RequestListener listener) {
        AuthedHttpRequest mHttpRequest =
                new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/Cattle/GangLose",
                        Map.class);
        mHttpRequest.addPostObject(lose);
        ServiceContainer.getInstance().getHttpHandler().doRequest(mHttpRequest, listener);
    }
    /**
     * Same POST pattern as lose, with a LoseOwner body sent to the by-owner path.
     */
    public static void loseAll(Context context, LoseOwner owner, RequestListener listener) {
        AuthedHttpRequest mHttpRequest =
                new AuthedHttpRequest(new HttpConfig.PostHttpConfig(), "api/Cattle/LoseByOwner",
                        Map.class);
        mHttpRequest.addPostObject(owner);
        ServiceContainer.getInstance().getHttpHandler().doRequest(mHttpRequest, listener);
    }
    /**
     * Shares the api/Cattle path with cattleList but sends rfidOrBusinessCode and parses the reply
     * as a single DetailCattle instead of a CattleList.
     */
    public static void cattleDetail(Context context, String rfid, RequestListener listener) {
        AuthedHttpRequest mHttpRequest =
                new AuthedHttpRequest(new HttpConfig.GetHttpConfig(), "api/Cattle",
                        DetailCattle.class);
        mHttpRequest.addParameter("token", ServiceContainer.getInstance().getPerferenceService().getSessionId(context));
        mHttpRequest.addParameter("rfidOrBusinessCode", rfid);
        ServiceContainer.getInstance().getHttpHandler().doRequest(mHttpRequest, listener);
    }
}
