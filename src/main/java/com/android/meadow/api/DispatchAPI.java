/*
 * Request helpers for the dispatch workflow: buying and internal transfer applications, loading
 * cattle onto cars, sale applications and sales, task details and voucher uploads. They also
 * confirm, list and remove the cattle chosen for a task. Every method builds one JSON body, either
 * with org.json's JSONObject or JSONArray or by serializing a map with Gson. It posts that body
 * through OkGo, tagged with the caller's object, and returns the parsed LzyResponse through the
 * callback. Many calls are keyed by a task id, so several of them act on the same task the caller
 * passes in. The class keeps no state, so ordering between calls is up to the caller.
 */
package com.android.meadow.api;

import android.content.Context;

import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CattlecountBean;
import com.android.meadow.app.bean.LoadCarBean;
import com.android.meadow.app.data.SaleInfo;
import com.android.meadow.app.data.TaskInfo;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DispatchAPI {

    public static void carList(Context tag, String taskid
            , DialogCallback<LzyResponse<List<LoadCarBean>>> callback) {
        // The task id is wrapped in an org.json object, so the body is a one-key JSON object.
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("taskid",taskid);
        JSONObject jsonObject = new JSONObject(param);
        OkGo.<LzyResponse<List<LoadCarBean>>>post("http://farm-api.example/app/dispatch/carList.json")
                .tag(tag)
                .upJson(jsonObject)
                .execute(callback);
    }

    public static void buyCattleApply(Context tag, String num, String custfarm
            , String farmid, String remark,DialogCallback<LzyResponse<String>> callback) {
        // All four values, including num, are passed as strings, so they go out as JSON strings
        // rather than numbers.
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("num",num);
        param.put("custfarm",custfarm);
        param.put("farmid",farmid);
        param.put("remark",remark);
        JSONObject jsonObject = new JSONObject(param);
        OkGo.<LzyResponse<String>>post("http://farm-api.example/app/dispatch/buyCattleApply.json")
                .tag(tag)
                .upJson(jsonObject)
                .execute(callback);
    }

    public static void putToCar(Object tag, List<LoadCarBean> list
            ,DialogCallback<LzyResponse<Map<String,Object>>> callback) {
        // Each LoadCarBean becomes one element of a JSON array, so a single request loads several
        // cars; an empty list posts an empty array. A null list throws a NullPointerException in
        // the loop before any request is made.
        JSONArray jsonArray = new JSONArray();
        for(LoadCarBean bean :list){
            Map<String,Object> param = new HashMap<String,Object>();
            param.put("taskid",bean.taskid);
            param.put("withcar",bean.withcar);
            param.put("carcode",bean.carcode);
            param.put("drivername",bean.drivername);
            param.put("contactway",bean.contactway);
            param.put("num",bean.num);
            param.put("farmid",bean.farmid);
            // The bean's rfidList is sent under the key "cattleIds", so the server-side name
            // differs from the field name.
            param.put("cattleIds",bean.rfidList);
            jsonArray.put(new JSONObject(param));
        }

        OkGo.<LzyResponse<Map<String, Object>>>post("http://farm-api.example/app/dispatch/putToCar.json")
                .tag(tag)
                .upJson(jsonArray)
                .execute(callback);
    }

    /**
     *
     * @param tag
     * @param num
     * @param sendee
     * @param isAutoapprove 是否自动通过
     * @param callback
     */
    public static void InsideApply(Context tag, int num, String sendee,int isAutoapprove
            , DialogCallback<LzyResponse<String>> callback) {

        // num and isAutoapprove are ints, so Gson writes them as JSON numbers; the auto-approve
        // flag is numeric, not boolean.
        Map<String,Object> param = new HashMap<>();
        param.put("sendee",sendee);
        param.put("num",num);
        param.put("isAutoapprove",isAutoapprove);

        Gson gson = new Gson();
        String  json= gson.toJson(param);
        OkGo.<LzyResponse<String>>post("http://farm-api.example/app/dispatch/insideApply.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }

    public static void saleApplyInfo(Context tag, String taskid
            ,DialogCallback<LzyResponse<SaleInfo>> callback) {
        // The body is a one-key JSON object with the task id; the reply fills a SaleInfo.
        Map<String,Object> param = new HashMap<>();
        param.put("taskid",taskid);
        Gson gson = new Gson();
        String  json= gson.toJson(param);
        OkGo.<LzyResponse<SaleInfo>>post("http://farm-api.example/app/dispatch/saleApplyInfo.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }

    public static void saleCattle(Object tag,Map<String,Object> sellParam
            ,DialogCallback<LzyResponse<SaleInfo>> callback) {
        // The caller's map is sent as-is, so its keys and value types decide the JSON; integer
        // values become JSON numbers.
        Gson gson = new Gson();
        String json = gson.toJson(sellParam);
        OkGo.<LzyResponse<SaleInfo>>post("http://farm-api.example/app/dispatch/saleCattle.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }

    /**
     * 提交待售计划出售
     * @param tag
     * @param sellParam
     * @param callback
     */
    public static void saleApply(Object tag, Map<String,Object> sellParam
            ,DialogCallback<LzyResponse<String>> callback) {
        // Same pattern as saleCattle, but posts to the sale-application endpoint, and the reply is
        // only a string.
        Gson gson = new Gson();
        String json = gson.toJson(sellParam);
        OkGo.<LzyResponse<String>>post("http://farm-api.example/app/dispatch/saleApply.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }



    /**
     * 接收任务详情
     * @param tag
     * @param taskid
     * @param callback
     */
    public static void receiveTaskDetail(Object tag, String taskid
                                            ,DialogCallback<LzyResponse<TaskInfo>> callback) {
        // The task id alone selects the task whose details are returned as TaskInfo.
        Map<String,Object> param = new HashMap<>();
        param.put("taskid",taskid);
        Gson gson = new Gson();
        String json = gson.toJson(param);
        OkGo.<LzyResponse<TaskInfo>>post("http://farm-api.example/app/dispatch/receiveTaskDetail.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }

    public static void UploadCattleVoucher(Object tag, Map<String,Object> cattleList
                                , DialogCallback<LzyResponse<String>> callback) {
        // Despite its name, cattleList is a map that is serialized whole, so its keys form the top
        // level of the JSON body.
        Gson gson = new Gson();
        String json = gson.toJson(cattleList);
        OkGo.<LzyResponse<String>>post("http://farm-api.example/app/dispatch/uploadCattleVoucher.json")
                .tag(tag)
                .upJson(json)
                .execute(callback);
    }

    /**
     * 用户已确定的牛
     * @param tag
     * @param taskid
     * @param callback
     */
    public static void confirmedList(Object tag, String taskid
                                    , DialogCallback<LzyResponse<CattlecountBean>> callback) {
        // Built with org.json like carList; the reply is a CattlecountBean for the given task.
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("taskid",taskid);
        JSONObject jsonObject = new JSONObject(param);
        OkGo.<LzyResponse<CattlecountBean>>post("http://farm-api.example/app/dispatch/confirmedList.json")
                .tag(tag)
                .upJson(jsonObject)
                .execute(callback);
    }

    /**
     * 已确认牛详情
     * @param tag
     * @param taskid
     * @param userid
     * @param callback
     */
    public static void confirmedDetail(Context tag, String taskid, String userid
            , DialogCallback<LzyResponse<List<CattleBean>>> callback) {
        // Both task id and user id go into the body, narrowing the detail to one user's confirmed
        // cattle within the task.
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("taskid",taskid);
        param.put("userid",userid);

        JSONObject jsonObject = new JSONObject(param);
        OkGo.<LzyResponse<List<CattleBean>>>post("http://farm-api.example/app/dispatch/confirmedDetail.json")
                .tag(tag)
                .upJson(jsonObject)
                .execute(callback);
    }

    /**
     * 可选牛列表
     * @param tag
     * @param taskid
     * @param callback
     */
    public static void availableCattleList(Context tag, String taskid
                                , DialogCallback<LzyResponse<List<CattleBean>>> callback) {
        // Only the task id is sent, and the reply lists the cattle that can be chosen for it.
        Map<String,Object> param = new HashMap<String,Object>();
        param.put("taskid",taskid);

        JSONObject jsonObject = new JSONObject(param);
        OkGo.<LzyResponse<List<CattleBean>>>post("http://farm-api.example/app/dispatch/availableCattleList.json")
                .tag(tag)
                .upJson(jsonObject)
                .execute(callback);
    }

    /**
     * 删除选好的牛
     * @param tag
     * @param taskid
     * @param farmtype
     * @param id
     * @param callback
     */
    public static void delConfirmedCattle(Object tag, String taskid
            , int farmtype, String id
            , DialogCallback<LzyResponse<Map<String,Object>>> callback) {
        // farmtype stays an int and is written as a JSON number; together with the task id and the
        // entry id it picks which confirmed cattle to remove.
        Map<String,Object> param = new HashMap<String, Object>();
        param.put("taskid",taskid);
        param.put("farmtype",farmtype);
        param.put("id",id);

        JSONObject jsonObject = new JSONObject(param);
        OkGo.<LzyResponse<Map<String,Object>>>post("http://farm-api.example/app/dispatch/delConfirmedCattle.json")
                .tag(tag)
                .upJson(jsonObject)
                .execute(callback);
    }




}
