/*
 * Builds and posts the task-related server requests. Each static method packs its arguments into a
 * body, tags the OkGo POST with the caller, and hands it to the given DialogCallback, which
 * receives the reply parsed into the LzyResponse type named in its signature. No state is kept
 * between calls, so the methods can be called in any order. Some bodies are built with org.json
 * and some with Gson, but either way the request goes out as JSON, except in myTasks, which posts
 * no body.
 */
package com.android.meadow.api;

import android.content.Context;

import com.android.meadow.app.bean.BandingCattle;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.bean.FlowBean;
import com.android.meadow.app.bean.TaskBean;
import com.android.meadow.app.data.CollectCattle;
import com.android.meadow.app.data.TaskInfo;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台数据接口
 */
public class TaskAPI {

    /**
     * 获取我的任务列表
     */
    public static void myTasks(Context from, DialogCallback<LzyResponse<List<TaskBean>>> callback) {
        // No body is sent. The tag lets pending requests be cancelled by the caller object.
        PostRequest request = OkGo.post("http://api.example/app/task/myTasks.json")
                .tag(from);
        request.execute(callback);
    }

    /**
     * 结束任务
     * @param from
     * @param taskid
     * @param callback
     */
    public static void endTask(Object from, String taskid, DialogCallback<LzyResponse<CattlecountBean>> callback) {
        // The body is {"taskid": taskid}. putAwayEndTask posts to the same endpoint with a map the
        // caller builds instead.
        Map<String, String> map = new HashMap<>();
        map.put("taskid", taskid);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest request = OkGo.post("http://api.example/app/task/endTask.json")
                .tag(from)
                .upJson(jsonObject);
        request.execute(callback);
    }

    /**
     * 为任务绑定牛只
     * @param from
     * @param taskid
     * @param cattlelist
     * @param callback
     */
    public static void bindCattles(Object from, String taskid, List<CattleBean> cattlelist,
            DialogCallback<LzyResponse<List<BandingCattle>>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("taskid", taskid);
        JSONObject jsonObject = new JSONObject(map);

        // Each cattle becomes one JSON object in this array, which is later attached under
        // "cattles" beside taskid. For example, two cattle give {"taskid":...,
        // "cattles":[{...},{...}]}.
        JSONArray body = new JSONArray();
        for(CattleBean cattle : cattlelist){
            JSONObject bodyobject = new JSONObject();
            // A JSONException inside this try skips body.put, so that one cattle is left out of
            // the array while the rest are still sent.
            try {
                bodyobject.put("cattleFarmId",cattle.cattleFarmId);
                bodyobject.put("cattleid",cattle.cattleid);
                bodyobject.put("rfid",cattle.rfid);
                bodyobject.put("bodyLength",cattle.bodyLength);
                bodyobject.put("breed",cattle.breed);
                // businessCode must be non-null because trim() is called on it. A code such as "
                // 1234 " trims to four characters and is sent as an empty string. Any other
                // length, such as "A12345", is sent unchanged and untrimmed.
                if (cattle.businessCode.trim().length() == 4) {
                    //业务编号为4位时上传空值
                    bodyobject.put("businessCode","");
                }else {
                    bodyobject.put("businessCode",cattle.businessCode);
                }
                bodyobject.put("chestBottom",cattle.chestBottom);
                bodyobject.put("chestWidth",cattle.chestWidth);
                bodyobject.put("dateOfBirth",cattle.dateOfBirth);
                bodyobject.put("gender",cattle.gender);
                bodyobject.put("midwife",cattle.midwife);
                bodyobject.put("weightOnBirth",cattle.weightOnBirth);
                bodyobject.put("height",cattle.height);
                bodyobject.put("diopter",cattle.diopter);
                bodyobject.put("beestings",cattle.beestings);
                bodyobject.put("status",cattle.status);
                bodyobject.put("photo",cattle.photo);
                bodyobject.put("moonsage",cattle.moonsage);
                bodyobject.put("remark",cattle.remark);
                body.put(bodyobject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // If this fails, the error is only logged and the request still goes out with taskid
        // alone.
        try {
            jsonObject.put("cattles", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest request = OkGo.post("http://api.example/app/task/bindCattles.json")
                .tag(from)
                .upJson(jsonObject);
        request.execute(callback);
    }

    /**
     * 添加并注册
     */
    public static void registersave(Object from, CattleBean cattleInfo,
            DialogCallback<LzyResponse<Map<String, String>>> callback) {
        // Object values let the integer flag sit beside the strings. Gson serialises the map, and
        // by its default settings entries whose value is null are left out of the body.
        Map<String, Object> map = new HashMap<>();
        map.put("rfid",cattleInfo.rfid);
        // businessCode is sent exactly as given. Below, a code that trims to one character, such
        // as " 7 ", sets tempCodeFlag to 1, and anything else, such as "A12", sets 0. A null code
        // fails at trim().
        map.put("businessCode",cattleInfo.businessCode);
        //业务编号长度为1时标记为临时编号
        if (cattleInfo.businessCode.trim().length() == 1) {
            map.put("tempCodeFlag",1);
        }else {
            map.put("tempCodeFlag",0);
        }

        // Several body keys differ from the bean fields: registerReason comes from reasonCode,
        // feedId from displayId and sourceFarmId from custFarmId.
        map.put("registerReason", cattleInfo.reasonCode);
        map.put("feedId",cattleInfo.displayId);
        map.put("sourceFarmId",cattleInfo.custFarmId);
        map.put("beestings",cattleInfo.beestings);
        map.put("gender",cattleInfo.gender);
        map.put("breed",cattleInfo.breed);
        map.put("dateOfBirth",cattleInfo.dateOfBirth);
        map.put("weightOnBirth",cattleInfo.weightOnBirth);
        map.put("chestBottom",cattleInfo.chestBottom);
        map.put("bodyLength",cattleInfo.bodyLength);
        map.put("height",cattleInfo.height);
        map.put("diopter",cattleInfo.diopter);
        map.put("status",cattleInfo.status);
        map.put("photo",cattleInfo.photo);
        map.put("remark",cattleInfo.remark);
        map.put("chestWidth",cattleInfo.chestWidth);
        map.put("dairy",cattleInfo.dairy);
        map.put("entranceDate",cattleInfo.entranceDate);
        map.put("feedMethod",cattleInfo.feedMethod);
        map.put("dormId", cattleInfo.dormId);
        String data = new Gson().toJson(map);
        PostRequest request = OkGo.post("http://api.example/app/register/save.json")
                .tag(from)
                .upJson(data);
        request.execute(callback);
    }

    /**
     * 获取任务详情
     */
    public static void Taskinfo(Context from, String taskid, DialogCallback<LzyResponse<TaskInfo>> callback) {
        // Posts {"taskid": taskid} and expects a TaskInfo. bandingTask and taskCattleList post the
        // same body shape and differ only in endpoint and reply type.
        Map<String, String> map = new HashMap<>();
        map.put("taskid", taskid);
        String data = new Gson().toJson(map);
        PostRequest request = OkGo.post("http://api.example/app/task/taskInfo.json")
                .tag(from)
                .upJson(data);
        request.execute(callback);
    }

    /**
     * 根据rfid获取任务
     */
    public static void getTaskByCattle(Object from, String rfid, DialogCallback<LzyResponse<CollectCattle>> callback) {
        // The body is only {"rfid": rfid}, and the reply is parsed as a CollectCattle.
        Map<String, String> map = new HashMap<>();
        map.put("rfid", rfid);
        String data = new Gson().toJson(map);
        PostRequest request = OkGo.post("http://api.example/app/task/getTaskByCattle.json")
                .tag(from)
                .upJson(data);
        request.execute(callback);
    }

    /**
     * 绑定任务
     */
    public static void bandingTask(Object from, String taskid, DialogCallback<LzyResponse<String>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("taskid", taskid);
        String data = new Gson().toJson(map);
        PostRequest request = OkGo.post("http://api.example/app/task/bindTask.json")
                .tag(from)
                .upJson(data);
        request.execute(callback);
    }

    /**
     * 从任务中移除牛只
     */
    public static void removeCattle(Object from, String taskid, String rfid, DialogCallback<LzyResponse<String>> callback) {
        // The body pairs the task with the cattle's rfid, for example {"taskid":"t1","rfid":"r1"}.
        Map<String, String> map = new HashMap<>();
        map.put("taskid", taskid);
        map.put("rfid", rfid);
        String data = new Gson().toJson(map);
        PostRequest request = OkGo.post("http://api.example/app/task/removeCattle.json")
                .tag(from)
                .upJson(data);
        request.execute(callback);
    }


    /**
     * 我的任务回顾
     */
    public static void myTaskInfo(Object from, int year, int month, DialogCallback<LzyResponse<List<FlowBean>>> callback) {
        // A value of zero or less leaves its key out. So myTaskInfo(from, 0, 5) posts {"month":5}
        // and myTaskInfo(from, 0, 0) posts {}.
        Map<String, Integer> map = new HashMap<>();
        if (year > 0) {
            map.put("year", year);
        }
        if (month > 0) {
            map.put("month", month);
        }
        JSONObject jsonObject = new JSONObject(map);
        PostRequest request = OkGo.post("http://api.example/app/task/myTaskInfo.json").tag(from).upJson(jsonObject);
        request.execute(callback);

    }

    /**
     * 代办任务中牛的列表
     */
    public static void taskCattleList(Object from, String firstid, DialogCallback<LzyResponse<List<CattleBean>>> callback) {
        Map<String, String> map = new HashMap<>();
        // The parameter firstid is sent under the key taskid.
        map.put("taskid", firstid);
        String data = new Gson().toJson(map);
        PostRequest request = OkGo.post("http://api.example/app/task/taskCattleList.json")
                .tag(from)
                .upJson(data);
        request.execute(callback);
    }

    /**
     * 入场任务结束
     * @param from
     * @param data
     * @param callback
     */
    public static void putAwayEndTask(Object from,Map<String,Object> data ,DialogCallback<LzyResponse<CattlecountBean>> callback) {
        // The caller owns the whole body: the map is serialised as is to the endpoint endTask also
        // uses. Any keys, including taskid, must therefore already be in it, whereas endTask only
        // ever sends taskid.
        String postdata = new Gson().toJson(data);
        PostRequest request = OkGo.post("http://api.example/app/task/endTask.json")
                .tag(from)
                .upJson(postdata);
        request.execute(callback);
    }
}
