/*
 * Static wrappers around OkGo POST requests for the feeding module: one fetches fodder entries,
 * one submits a feeding batch and one pages through a cattle's feeding records. Each call is
 * asynchronous and returns nothing. The request is tagged with the caller's object so requests can
 * be grouped by that tag. The parsed LzyResponse is handed to the supplied callback. The first
 * request sends form parameters; the other two send a JSON body built with Gson from a HashMap.
 */
package com.android.meadow.api;

import android.content.Context;

import com.android.meadow.app.bean.RecordFeedingBean;
import com.android.meadow.app.data.Feed;
import com.android.meadow.app.data.FeedList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.model.Urls;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CattleFeedApi {

    /**
     * 饲料信息列表
     * @param tag
     * @param sourceId
     * @param callback
     */
    public static void CattleFeedApiGetFodderList(Context tag, String sourceId
            ,DialogCallback<LzyResponse<List<Feed>>> callback) {
        // The source id travels as a form field named "moonsageID", not inside a JSON body.
        OkGo.<LzyResponse<List<Feed>>>post("http://farm-api.example/app/feeding/fodderList.json")
                .tag(tag)
                .params("moonsageID",sourceId)
                .execute(callback);
    }

    /**
     * 提交喂料数据
     * @param tag
     * @param cattles
     * @param fodders
     * @param callback
     */
    public static void CattleFeedApiFeed(Object tag, Set cattles, FeedList fodders
            ,DialogCallback<LzyResponse<String>> callback) {
        // Both collections go into one map so Gson emits a single object with "cattles" and
        // "fodders" keys; the raw Set is serialized element by element.
        Map<String,Object> param = new HashMap<>();
        param.put("cattles",cattles);
        param.put("fodders",fodders);
        Gson gson = new Gson();
        String json = gson.toJson(param);
        OkGo.<LzyResponse<String>>post("http://farm-api.example/app/feeding/saveFeeding.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }

   public static void getCattleFeedInfoByPage(Object tag,String cataleId ,int currentPage,int year,int month
                        ,DialogCallback<LzyResponse<RecordFeedingBean>> callback) {
        Map<String,Object> param = new HashMap<>();
        param.put("cattleid",cataleId);
        param.put("currentPage",currentPage);
        // The page size is taken from Urls.PAGESIZE rather than from the caller, so only the page
        // number varies between calls.
        param.put("pageSize", Urls.PAGESIZE);
        // A year or month of zero or below means "no filter" and leaves that key out of the JSON;
        // for example year 0 with month 5 sends only month 5.
        if (year > 0) {
            param.put("year",year);
        }
        if (month > 0) {
            param.put("month",month);
        }
        Gson gson = new Gson();
        String json = gson.toJson(param);
        OkGo.<LzyResponse<RecordFeedingBean>>post("http://farm-api.example/app/feeding/getCattleFeedInfoByPage.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }

}
