/*
 * Static request helpers for shared endpoints: file upload, SMS codes, nearby-farm lookup, farm
 * add and update, version info, and buyer, drug spec and exit-type lists. Each method builds one
 * OkGo POST, tags it with the caller's object and passes the typed LzyResponse to the given
 * callback. Nothing is returned, and no state is shared between calls. Depending on the endpoint,
 * parameters travel as form fields, as multipart files, or as a JSON body produced by Gson or
 * org.json. Both nearby-farm lookups switch between a located and an unlocated request, depending
 * on whether both coordinates are present.
 */
package com.android.meadow.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.meadow.app.bean.BuyInfoBean;
import com.android.meadow.app.bean.CattleFarmBean;
import com.android.meadow.app.bean.PastureBean;
import com.android.meadow.app.bean.RegisterBean;
import com.android.meadow.app.bean.SpecBean;
import com.android.meadow.app.bean.Version;
import com.android.meadow.app.data.Meadow;
import com.android.meadow.app.data.MeadowList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommonAPI {

    /**
     * Every file in the list is attached under the same multipart field "files", and the response
     * is parsed as an array of strings.
     */
    public static void upload(Object tag,List<File> fileList,DialogCallback<LzyResponse<String[]>> callback) {
        OkGo.<LzyResponse<String[]>>post("http://farm-api.example/app/common/upload.json").tag(tag)
                .addFileParams("files", fileList)
        .execute(callback);
    }
    /**
     * 获取验证码
     * @param tag
     * @param phone
     * @param callback
     */
    public static void getSmsCode(Context tag, String phone,DialogCallback<LzyResponse<Map<String,Object>>> callback) {
        // The phone number is posted as a plain form field; the reply is parsed into a loose
        // key/value map rather than a bean.
        OkGo.<LzyResponse<Map<String,Object>>>post("http://farm-api.example/app/common/getSmsCode.json")
                .tag(tag)
                .params("phone",phone)
                .execute(callback);
    }

    /**
     * 获取周边牧场信息
     * @param tag
     * @param longitude :经度 非必填
     * @param latitude : 纬度 非必填
     * @param keyword
     * @param callback
     */
    public static void getNearlyCustFarm(Object tag, String longitude,String latitude,String keyword
                    ,DialogCallback<LzyResponse<MeadowList>> callback) {
        // Coordinates are sent only as a pair: if either is null or empty, both are dropped and
        // only the keyword is posted. For example, longitude "116.4" with an empty latitude sends
        // just keyword.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {

            OkGo.<LzyResponse<MeadowList>>post("http://farm-api.example/app/common/getNearlyCustFarm.json")
                    .tag(tag)
                    .params("keyword",keyword)
                    .execute(callback);
        } else {
            OkGo.<LzyResponse<MeadowList>>post("http://farm-api.example/app/common/getNearlyCustFarm.json")
                    .tag(tag)
                    .params("longitude",longitude)
                    .params("latitude",latitude)
                    .params("keyword",keyword)
                    .execute(callback);
        }
    }

    /**
     * Hits the same endpoint as getNearlyCustFarm but sends no keyword, and parses the reply as a
     * list of CattleFarmBean instead of a MeadowList.
     */
    public static void getNearlyCustFarmNew(Context tag, String longitude,String latitude
            ,DialogCallback<LzyResponse<List<CattleFarmBean>>> callback) {
        // Same pair rule as above: a missing longitude or latitude sends a request with no
        // parameters at all.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            OkGo.<LzyResponse<List<CattleFarmBean>>>post("http://farm-api.example/app/common/getNearlyCustFarm.json")
                    .tag(tag)
                    .execute(callback);
        } else {
            OkGo.<LzyResponse<List<CattleFarmBean>>>post("http://farm-api.example/app/common/getNearlyCustFarm.json")
                    .tag(tag)
                    .params("longitude",longitude)
                    .params("latitude",latitude)
                    .execute(callback);
        }
    }

    public static void updateCustFarm(Context tag, Meadow meadow
            ,DialogCallback<LzyResponse<Map<String,Object>>> callback) {
        // Each Meadow field goes out as its own form parameter, including id, which the update
        // request carries alongside the other fields. A null meadow throws a NullPointerException
        // on the first getter, before any request is built.
        OkGo.<LzyResponse<Map<String,Object>>>post("http://farm-api.example/app/common/updateCustFarm.json")
                .tag(tag)
                .params("id",meadow.getId())
                .params("name",meadow.getName())
                .params("contactName",meadow.getContactName())
                .params("contactNickName",meadow.getContactNickName())
                .params("phoneWork",meadow.getPhoneWork())
                .params("phoneHome",meadow.getPhoneHome())
                .params("address",meadow.getAddress())
                .params("longitude",meadow.getLongitude())
                .params("latitude",meadow.getLatitude())
                .params("radius",meadow.getRadius())
                .params("disabled",meadow.isDisabled())

                .execute(callback);
    }
    /**
     * Takes no parameters and returns the farm list as PastureBean entries.
     */
    public static void farmList(Context tag,DialogCallback<LzyResponse<List<PastureBean>>> callback) {
        OkGo.<LzyResponse<List<PastureBean>>>post("http://farm-api.example/app/common/farmList.json")
                .tag(tag)
                .execute(callback);
    }

    public static void addCustFarm(Context tag, Meadow meadow
            ,DialogCallback<LzyResponse<Object>> callback) {
        // Unlike updateCustFarm, the whole Meadow is serialized by Gson into a JSON body, so the
        // key names follow Gson's mapping of Meadow's fields.
        Gson gson = new Gson();
        String json = gson.toJson(meadow);
        OkGo.<LzyResponse<Object>>post("http://farm-api.example/app/common/addCustFarm.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }
    public static void getVersionInfo(Object tag, DialogCallback<LzyResponse<Version>> callback) {
        OkGo.<LzyResponse<Version>>post("http://farm-api.example/app/common/getVersionInfo.json")
                .tag(tag)
                .execute(callback);
    }

    public static void getBuyerListInfo(Object tag, DialogCallback<LzyResponse<List<BuyInfoBean>>> callback) {
        OkGo.<LzyResponse<List<BuyInfoBean>>>post("http://farm-api.example/app/common/buyerList.json")
                .tag(tag)
                .execute(callback);
    }

    /**
     * The drug id is sent as a form field, and the reply lists the available specs for that drug;
     * note the path sits under the disease module.
     */
    public static void getSpecList(Object tag,String drugId
                ,DialogCallback<LzyResponse<List<SpecBean>>> callback) {
        OkGo.<LzyResponse<List<SpecBean>>>post("http://farm-api.example/app/disease/getSpecList.json")
                .tag(tag)
                .params("drugId",drugId)
                .execute(callback);
    }

    /**
     * No body or parameters are sent; the reply is a list of RegisterBean.
     */
    public static void getEntranceCattleStatus(Object tag
                ,DialogCallback<LzyResponse<List<RegisterBean>>> callback) {
        OkGo.<LzyResponse<List<RegisterBean>>>post("http://farm-api.example/app/cattle/getEntranceCattleStatus.json")
                .tag(tag)
                .execute(callback);
    }

    /**
     * 牛出厂(屠宰）
     * @param tag
     * @param param
     * @param callback
     */
    public static void saveFinishedFactory(Object tag,Map<String,Object> param
            ,DialogCallback<LzyResponse<Object>> callback) {
        // The caller builds the whole body; the map is converted with org.json's JSONObject
        // instead of Gson, then posted as JSON.
        JSONObject jsonObject = new JSONObject(param);
        OkGo.<LzyResponse<Object>>post("http://farm-api.example/app/routine/saveFinishedFactory.json")
                .tag(tag)
                .upJson(jsonObject)
                .execute(callback);
    }

    /**
     * Despite the name, this only reads the list of exit types. Nothing is sent, and each entry
     * comes back as a loose key/value map.
     */
    public static void saveFinishedFactoryType(Object tag
                ,DialogCallback<LzyResponse<List<Map<String,Object>>>> callback) {
        OkGo.<LzyResponse<List<Map<String,Object>>>>post("http://farm-api.example/app/common/getFinishedFactoryType.json")
                .tag(tag)
                .execute(callback);
    }

    /**
     * 采购牛出厂查询
     * @param tag
     * @param callback
     */
    public static void getWaiGouFactoryType(Object tag
            ,DialogCallback<LzyResponse<List<Map<String,Object>>>> callback) {
        // Same shape as saveFinishedFactoryType but reads a different type list; the caller picks
        // keys out of each map.
        OkGo.<LzyResponse<List<Map<String,Object>>>>post("http://farm-api.example/app/common/getWaigouType.json")
                .tag(tag)
                .execute(callback);
    }


}
