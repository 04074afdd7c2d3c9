/*
 * Request helpers for the disease module: vaccine and drug lookups by category, and saving a
 * treatment record. Each call posts through OkGo with the caller's tag and delivers the parsed
 * LzyResponse to the callback. drugList and drugKeywordList hit the same endpoint. They differ
 * only in the keyword they send and in the type the reply is parsed into, so the server's response
 * must fit both AllergyDrugList and DrugItemList.
 */
package com.android.meadow.api;

import android.content.Context;

import com.android.meadow.app.allergy.AllergyDrugList;
import com.android.meadow.app.antiepidemic.Vaccine;
import com.android.meadow.app.data.DrugItemList;
import com.android.meadow.app.data.TreatmentRecord;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

public class DiseaseAPI {

    public static void vaccineList(Context tag,String categoryId
            ,DialogCallback<LzyResponse<Vaccine>> callback) {

        // The category id is sent as a form field here, while the drug lookups below send JSON
        // bodies.
        OkGo.<LzyResponse<Vaccine>>post("http://farm-api.example/app/disease/vaccineList.json")
                .tag(tag)
                .params("categoryId",categoryId)
                .execute(callback);
    }



    public static void drugList(Context tag, String categoryId
            , DialogCallback<LzyResponse<AllergyDrugList>> callback) {
        // The keyword is fixed to an empty string, so the request covers the whole category; the
        // result is parsed as AllergyDrugList.
        Map<String,Object> param = new HashMap<>();
        param.put("categoryId",categoryId);
        param.put("keyword","");
        Gson gson = new Gson();
        String json = gson.toJson(param);
        OkGo.<LzyResponse<AllergyDrugList>>post("http://farm-api.example/app/disease/drugList.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }

    public static void drugKeywordList(Context tag, String categoryId,String keyword
            , DialogCallback<LzyResponse<DrugItemList>> callback) {
        // Same body as drugList except that the caller's keyword is used, which narrows the list;
        // the reply is parsed into DrugItemList.
        Map<String,Object> param = new HashMap<>();
        param.put("categoryId",categoryId);
        param.put("keyword",keyword);
        Gson gson = new Gson();
        String json = gson.toJson(param);
        OkGo.<LzyResponse<DrugItemList>>post("http://farm-api.example/app/disease/drugList.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }

    /**
     * 保存疾病
     * @param tag
     * @param diseaseRecord
     * @param callback
     */
    public static void saveDisease(Object tag,TreatmentRecord diseaseRecord
                ,DialogCallback<LzyResponse<Object>> callback) {
        HttpParams httpParams = new HttpParams();
        Gson gson = new Gson();
        // The whole treatment record is serialized by Gson, so the JSON keys follow
        // TreatmentRecord's fields.
        String json = gson.toJson(diseaseRecord);
        OkGo.<LzyResponse<Object>>post("http://farm-api.example/app/disease/saveDisease.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }


}
