/*
 * Request helpers for disinfection records. Three parameterless lookups return lists of key/value
 * maps: disinfect types, childbirth detail options and regions. saveDisinfect posts a filled
 * record as JSON. Every call is tagged with the caller's object and completes only through the
 * callback.
 */
package com.android.meadow.api;

import com.android.meadow.app.data.Disinfectformation;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;

public class DisinfectApi {

    /**
     * 消毒类型
     * @param tag
     * @param callback
     */
    public static void getDisinfectEnumList(Object tag
                ,DialogCallback<LzyResponse<List<Map<String,Object>>>> callback) {
        OkGo.<LzyResponse<List<Map<String,Object>>>>post("http://farm-api.example/app/common/getDisinfectEnumList.json")
                .tag(tag)
                .execute(callback);
    }

    /**
     * 分娩查询
     * @param tag
     * @param callback
     */
    public static void childbirthDetail(Object tag
            ,DialogCallback<LzyResponse<List<Map<String,Object>>>> callback) {
        // Although the path is under breeding, the reply has the same list-of-maps shape as the
        // other lookups here.
        OkGo.<LzyResponse<List<Map<String,Object>>>>post("http://farm-api.example/app/breeding/childbirthDetailEnum.json")
                .tag(tag)
                .execute(callback);
    }

    /**
     * 消毒区域查询
     * @param tag
     * @param callback
     */
    public static void getRegionListByFarmId(Object tag
            ,DialogCallback<LzyResponse<List<Map<String,Object>>>> callback) {
        // Sends no parameters; this method does not supply the farm id named in the path.
        OkGo.<LzyResponse<List<Map<String,Object>>>>post("http://farm-api.example/app/common/getRegionListByFarmId.json")
                .tag(tag)
                .execute(callback);
    }

    public static void saveDisinfect(Object tag,Disinfectformation disinfectformation
            ,DialogCallback<LzyResponse<String>> callback) {
        // The record is serialized inline with Gson and sent as the JSON body; the reply is parsed
        // as a plain string.
        OkGo.<LzyResponse<String>>post("http://farm-api.example/app/routine/saveDisinfect.json")
                .tag(tag)
                .upJson(new Gson().toJson(disinfectformation))
                .execute(callback);
    }

}
