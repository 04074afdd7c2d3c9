/*
 * Wraps the app's server calls for cattle, tag registration, routine care, dispatch, breeding and
 * quarantine as static methods that keep no state and can be called in any order. Methods that
 * send data send it in one of two ways: as form fields through OkGo's params, or as a JSON body
 * through upJson, built with Gson or with org.json's JSONObject. Each request is posted
 * asynchronously and tagged with the caller's object, so OkGo can cancel pending requests by that
 * tag. The reply goes to the DialogCallback, and the callback's generic LzyResponse type decides
 * what the server's data is parsed into. Nothing is returned to the caller, and results arrive
 * only through the callback.
 */
package com.android.meadow.api;

import android.content.Context;

import com.android.meadow.app.activity.breed.BreedBean;
import com.android.meadow.app.allergy.AllergyRecord;
import com.android.meadow.app.antiepidemic.AntiEpidemicRecord;
import com.android.meadow.app.bean.BreederBean;
import com.android.meadow.app.bean.CattleBean;
import com.android.meadow.app.bean.CowshedBean;
import com.android.meadow.app.bean.DispathHistroyBean;
import com.android.meadow.app.bean.InitRegsiterBean;
import com.android.meadow.app.bean.MyCattleBean;
import com.android.meadow.app.bean.QuarantineBean;
import com.android.meadow.app.bean.QuarantineenumBean;
import com.android.meadow.app.bean.RecordAllergyBean;
import com.android.meadow.app.bean.RecordAntiepidemicBean;
import com.android.meadow.app.bean.RecordWeighBean;
import com.android.meadow.app.bean.RfidBean;
import com.android.meadow.app.bean.RfidProductHistoryBean;
import com.android.meadow.app.bean.SellCattleBean;
import com.android.meadow.app.data.Demise;
import com.android.meadow.app.data.DetailCattle;
import com.android.meadow.app.data.Rehab;
import com.android.meadow.app.health.HealthCareRecord;
import com.android.meadow.app.weight.WeightRecord;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.model.Urls;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static request methods and no fields, so nothing has to be set up before calling any
 * of them, and one call cannot change the inputs of another.
 */
public class CattleApi {
    /**
     * 获取牛信息  根据taskid
     *
     * @param tag           上下文
     * @param taskId        任务id
     * @param rfids         rfid集合
     * @param dialogCallback 回调
     */
    public static void cattleApiCattleDetailForNew(Object tag, String taskId, List<String> rfids, DialogCallback<LzyResponse<List<CattleBean>>> dialogCallback) {
        // A map is used here so the rfid list can be nested. JSONObject turns the List value into
        // a JSON array, giving a body such as {"taskid":"t1","rfids":["a","b"]}, though HashMap
        // does not fix the key order.
        Map<String, Object> map = new HashMap<>();
        map.put("taskid", taskId);
        map.put("rfids", rfids);
        JSONObject params = new JSONObject(map);
        // upJson with a JSONObject sends it as the request body with a JSON content type rather
        // than as form fields, so the server reads taskid and rfids from the body.
        OkGo.<LzyResponse<List<CattleBean>>>post("http://api.example/app/task/cattleInfoInTask.json")
                .tag(tag)
                .upJson(params)
                .execute(dialogCallback);
    }

    /**
     * 获取管理耳标根据rfid
     *
     * @param tag            上下文
     * @param rfid           rfid
     * @param dialogCallback 回调
     */
    public static void cattleApiBusinessCode(Object tag, String rfid, DialogCallback<LzyResponse<String>> dialogCallback) {
        // The rfid goes as a single form field. The reply's data is read as one plain string, so
        // the callback receives the code directly with no wrapping object.
        OkGo.<LzyResponse<String>>post("http://api.example/app/cattle/getCattleManageCode.json")
                .tag(tag)
                .params("rfid", rfid)
                .execute(dialogCallback);
    }

    /**
     * 获取管理耳标根据rfid
     *
     * @param tag            上下文
     * @param rfid           rfid
     * @param manageCode     管理编号
     * @param dialogCallback 回调
     */
    public static void cattleApiBusinessCodeOrRfid(Object tag, String rfid, String manageCode,
                                                   DialogCallback<LzyResponse<Map<String, String>>> dialogCallback) {
        // Both identifiers are sent together as form fields, whichever of them the caller has. The
        // reply is read as a string-to-string map, so the caller picks the values it needs by key.
        OkGo.<LzyResponse<Map<String, String>>>post("http://api.example/app/cattle/getCattleRfidManageCode.json")
                .tag(tag)
                .params("rfid", rfid)
                .params("manageCode", manageCode)
                .execute(dialogCallback);
    }

    /**
     * 根据rfid 拿到牛详情
     *
     * @param context            上下文
     * @param rfidOrBusinessCode rfid
     * @param dialogCallback     回调
     */
    public static void cattleApiCattleDetail(Context context, String rfidOrBusinessCode,
                                             DialogCallback<LzyResponse<DetailCattle>> dialogCallback) {
        // Posts the same endpoint with the same form field as cattleApiGetCattleInfo. Only the
        // callback type differs: this method reads the reply as DetailCattle, and the other reads
        // it as CattleBean.
        OkGo.<LzyResponse<DetailCattle>>post("http://api.example/app/cattle/cattleInfo.json")
                .tag(context)
                .params("rfidOrBusinessCode", rfidOrBusinessCode)
                .execute(dialogCallback);
    }

    /**
     * 获取牛信息
     *
     * @param context       上下文
     * @param cattleid       牛的id
     * @param dialogCallback 回调
     */

    public static void cattleApiCattleInfoById(Context context, String cattleid, DialogCallback<LzyResponse<CattleBean>> dialogCallback) {
        // Gson serializes this one-entry map into a body such as {"cattleid":"42"}. With Gson's
        // default settings a null cattleid is left out, so the body becomes {}.
        Map<String, Object> map = new HashMap<>();
        map.put("cattleid",cattleid);
        String params = new Gson().toJson(map);
        // The reply's data is read as a single CattleBean, unlike the list returned by the
        // task-based lookups above.
        OkGo.<LzyResponse<CattleBean>>post("http://api.example/app/cattle/getCattleInfoById.json")
                .tag(context)
                .upJson(params)
                .execute(dialogCallback);
    }

    /**
     * 根据rfid 拿到牛详情
     *
     * @param tag                上下文
     * @param rfidOrBusinessCode 耳标或者管理耳标，二选一
     * @param dialogCallback     回调
     */
    public static void cattleApiGetCattleInfo(Object tag, String rfidOrBusinessCode,
                                              DialogCallback<LzyResponse<CattleBean>> dialogCallback) {
        // Either kind of identifier goes in the one rfidOrBusinessCode field, and the request
        // carries no marker of which kind was passed.
        OkGo.<LzyResponse<CattleBean>>post("http://api.example/app/cattle/cattleInfo.json")
                .tag(tag)
                .params("rfidOrBusinessCode", rfidOrBusinessCode)
                .execute(dialogCallback);
    }


    /**
     * 根据rfid 拿到最近一次称重记录
     *
     * @param tagSimpleName  上下文
     * @param rfid           rfid
     * @param dialogCallback 回调
     */
    public static void cattleApiLastInSpaet(Context tagSimpleName, String rfid, DialogCallback<LzyResponse<WeightRecord>> dialogCallback) {
        // The rfid is sent under the key cattleRfidLastOne, not rfid as in the other calls here,
        // so renaming the key would change what the server receives.
        OkGo.<LzyResponse<WeightRecord>>post("http://api.example/app/cattle/lastInspaect.json")
                .tag(tagSimpleName)
                .params("cattleRfidLastOne", rfid)
                .execute(dialogCallback);
    }

    /**
     * 保存称重记录
     *
     * @param tagSimpleName  上下文
     * @param record         记录
     * @param dialogCallback 回调
     */
    public static void cattleApiSaveInSpaect(Context tagSimpleName, WeightRecord record,
                                             DialogCallback<LzyResponse<Map<String, Object>>> dialogCallback) {
        // The record must be non-null, because its getters run while the request is built, before
        // anything is sent. Each measurement is copied into its own form field, so a WeightRecord
        // field that has no params line here is never sent.
        OkGo.<LzyResponse<Map<String, Object>>>post("http://api.example/app/cattle/saveInspaect.json")
                .tag(tagSimpleName)
                .params("rfid", record.getRfid())
                .params("businessCode", record.getBusinessCode())
                .params("createdTime", record.getCreatedTime())
                .params("chestWidth", record.getChestWidth())
                .params("chestBottom", record.getChestBottom())
                .params("height", record.getHeight())
                .params("bodyLength", record.getBodyLength())
                .params("weight", record.getWeight())
                .params("weightIncreased", record.getWeightIncreased())
                .execute(dialogCallback);
    }

/**
     * 添加死牛申请
     *
     * @param tagSimpleName  上下文
     * @param demise         死牛申请
     * @param dialogCallback 回调
     */
    public static void cattelApiCattleDeathApply(Context tagSimpleName, Demise demise, DialogCallback<LzyResponse<String>> dialogCallback) {
        // Only rfid, photo, reason and remark from the Demise object are sent, as form fields. A
        // null demise throws NullPointerException at the first getter, and no request goes out.
        OkGo.<LzyResponse<String>>post("http://api.example/app/cattle/demiseApply.json")
                .tag(tagSimpleName)
                .params("rfid", demise.getRfid())
                .params("photo", demise.getPhoto())
                .params("reason", demise.getReason())
                .params("remark", demise.getRemark())
                .execute(dialogCallback);
    }

    /**
     * 保存健康护理记录
     *
     * @param tagSimpleName  上下文
     * @param healthCare     健康护理记录
     * @param dialogCallback 回调
     */
    public static void cattleApiCattleSaveHealthCare(Context tagSimpleName, HealthCareRecord healthCare,
                                                     DialogCallback<LzyResponse<String>> dialogCallback) {
        // Here the whole record is serialized by Gson instead of being copied field by field.
        // Every non-null field of HealthCareRecord becomes a JSON key named after the field,
        // unless the class renames it with an annotation, so renaming a field changes the body the
        // server sees.
        String params = new Gson().toJson(healthCare);
        OkGo.<LzyResponse<String>>post("http://api.example/app/routine/saveHealthCare.json")
                .tag(tagSimpleName)
                .upJson(params)
                .execute(dialogCallback);
    }



    /**
     * 保存过敏记录
     *
     * @param tagSimpleName  上下文
     * @param allergy        过敏记录
     * @param dialogCallback 回调
     */
    public static void cattleApiCattleSaveAllergy(Context tagSimpleName, AllergyRecord allergy,
                                                  DialogCallback<LzyResponse<String>> dialogCallback) {
        // Uses the same whole-object Gson serialization as the health-care save. Null fields of
        // AllergyRecord are omitted from the JSON rather than sent as null.
        String params = new Gson().toJson(allergy);
        OkGo.<LzyResponse<String>>post("http://api.example/app/routine/saveAllergy.json")
                .tag(tagSimpleName)
                .upJson(params)
                .execute(dialogCallback);
    }



    /**
     * 保存防疫驱虫
     *
     * @param tagSimpleName  上下文
     * @param antiEpidemic   防疫驱虫
     * @param dialogCallback 回调
     */
    public static void cattleApiCattleSaveAntiepidemic(Object tagSimpleName, AntiEpidemicRecord antiEpidemic,
                                                       DialogCallback<LzyResponse<String>> dialogCallback) {
        // The tag parameter is typed Object here rather than Context, so callers can tag with any
        // object. Otherwise this method builds and sends its body exactly like the other record
        // saves.
        String params = new Gson().toJson(antiEpidemic);
        OkGo.<LzyResponse<String>>post("http://api.example/app/routine/saveAntiepidemic.json")
                .tag(tagSimpleName)
                .upJson(params)
                .execute(dialogCallback);
    }

    /**
     * 死牛申请 获取tashID
     *
     * @param context        上下文
     * @param dialogCallback callback
     */
    public static void cattleApiDeathOrOutApplyGetTaskID(Context context, DialogCallback<LzyResponse<String>> dialogCallback) {
        // No parameters are sent at all. The reply's data is read as a single string.
        OkGo.<LzyResponse<String>>post("http://api.example/app/dispatch/dieoutSelectType.json")
                .tag(context)
                .execute(dialogCallback);
    }

    /**
     * 死牛申请 提交任务
     *
     * @param context        上下文
     * @param params         申请内容
     * @param dialogCallback callback
     */
    public static void cattleApiApiDeathOrOutApplyforNew(Object context, Map<String, Object> params, DialogCallback<LzyResponse<String>> dialogCallback) {
        // The caller's map is serialized as it stands, nested values included, so its keys alone
        // make up the body. This method adds or checks nothing.
        String json =new Gson().toJson(params);
        OkGo.<LzyResponse<String>>post("http://api.example/app/dispatch/dieoutApply.json")
                .tag(context)
                .upJson(json)
                .execute(dialogCallback);
    }


    /**
     * 添加康复记录
     *
     * @param tagSimpleName  上下文
     * @param rehab          康复记录
     * @param dialogCallback 回调
     */
    public static void cattleApiCattleRecovery(Context tagSimpleName, Rehab rehab,
                                               DialogCallback<LzyResponse<String>> dialogCallback) {
        // The Rehab object is serialized whole by Gson, so its non-null field names become the
        // JSON keys of the recovery request.
        String params = new Gson().toJson(rehab);
        OkGo.<LzyResponse<String>>post("http://api.example/app/disease/recovery.json")
                .tag(tagSimpleName)
                .upJson(params)
                .execute(dialogCallback);
    }

    /*===========================================牛批量调栏,归属转牧场==============================================*/
    public static void cattleList(Context context, String taskid, String custfarmid, String farmtype, DialogCallback<LzyResponse<List<CattleBean>>> dialogCallback) {
        // The three filters travel as string values in a JSON body, for example
        // {"taskid":"t1","custfarmid":"f9","farmtype":"2"}. The reply is parsed as a list of
        // cattle.
        Map<String, Object> map = new HashMap<>();
        map.put("taskid", taskid);
        map.put("custfarmid", custfarmid);
        map.put("farmtype", farmtype);
        JSONObject params = new JSONObject(map);
        OkGo.<LzyResponse<List<CattleBean>>>post("http://api.example/app/task/cattleList.json")
                .tag(context)
                .upJson(params)
                .execute(dialogCallback);
    }


    /**
     * 修改牛
     *
     * @param tagSimpleName  上下文
     * @param taskid         任务id
     * @param cattle         牛信息
     * @param dialogCallback 回调
     */
    public static void updateCattle(Context tagSimpleName, String taskid, CattleBean cattle,
                                    DialogCallback<LzyResponse<Map<String, String>>> dialogCallback) {
        // The body is built key by key instead of serializing the whole CattleBean, so only the
        // keys put here reach the server. A new field on CattleBean is not sent until it is added
        // to this map. The taskid travels in the same body as the cattle data.
        Map<String, Object> map = new HashMap<>();
        map.put("taskid", taskid);
        map.put("cattleFarmId", cattle.cattleFarmId);
        map.put("cattleid", cattle.cattleid);
        map.put("rfid", cattle.rfid);
        map.put("bodyLength", cattle.bodyLength);
        map.put("breed", cattle.breed);
        map.put("businessCode", cattle.businessCode);
        map.put("chestBottom", cattle.chestBottom);
        map.put("chestWidth", cattle.chestWidth);
        map.put("dateOfBirth", cattle.dateOfBirth);
        map.put("gender", cattle.gender);
        map.put("midwife", cattle.midwife);
        map.put("weightOnBirth", cattle.weightOnBirth);
        map.put("height", cattle.height);
        map.put("diopter", cattle.diopter);
        map.put("beestings", cattle.beestings);
        map.put("status", cattle.status);
        map.put("photo", cattle.photo);
        map.put("moonsage", cattle.moonsage);
        map.put("remark", cattle.remark);
        JSONObject params = new JSONObject(map);
        // The reply's data is read as a string-to-string map.
        OkGo.<LzyResponse<Map<String, String>>>post("http://api.example/app/cattle/updateCattle.json")
                .tag(tagSimpleName)
                .upJson(params)
                .execute(dialogCallback);
    }

    /**
     * 更改bussnissCode或者rfid
     *
     * @param tagSimpleName  上下文
     * @param map            请求参数
     * @param dialogCallback 回调
     */
    public static void changeCattleRfidOrManageCode(Object tagSimpleName, Map<String, Object> map,
                                                    DialogCallback<LzyResponse<String>> dialogCallback) {
        // The caller's map is sent as the entire body, and this method does not check which keys
        // it holds or whether any are present.
        JSONObject params = new JSONObject(map);
        OkGo.<LzyResponse<String>>post("http://api.example/app/cattle/changeCattleRfidOrManageCode.json")
                .tag(tagSimpleName)
                .upJson(params)
                .execute(dialogCallback);
    }


    //获取牛的调度记录
    public static void cattleDispathchs(Context tagSimpleName, Map<String, Object> map,
                                        DialogCallback<LzyResponse<List<DispathHistroyBean>>> dialogCallback) {
        // Uses the same pass-through pattern as above. The caller's map becomes the JSON body, and
        // the reply is parsed as a list of dispatch history entries.
        JSONObject params = new JSONObject(map);
        OkGo.<LzyResponse<List<DispathHistroyBean>>>post("http://api.example/app/cattle/cattleDispatchs.json")
                .tag(tagSimpleName)
                .upJson(params)
                .execute(dialogCallback);
    }

    //获取我的牛
    public static void myCattles(Context context, Map<String, Object> map, DialogCallback<LzyResponse<MyCattleBean>> dialogCallback) {
        // The caller's map is the whole query. The reply is parsed into one MyCattleBean object
        // rather than a list.
        JSONObject params = new JSONObject(map);
        OkGo.<LzyResponse<MyCattleBean>>post("http://api.example/app/cattle/myCattles.json")
                .tag(context)
                .upJson(params)
                .execute(dialogCallback);
    }






    /**
     * 获取称重记录
     *
     * @param tag            上下文
     * @param cattleid       牛的id
     * @param currentPage    当前第几页
     * @param dialogCallback 回调
     */
    public static void getCattleInspactInfoByPage(Object tag, String cattleid, int currentPage, DialogCallback<LzyResponse<RecordWeighBean>> dialogCallback) {
        // The caller supplies only the page number, and the page size comes from Urls.PAGESIZE.
        // For example, currentPage 3 produces a body holding the cattleid string, currentPage as
        // the JSON number 3, and pageSize taken from that constant.
        Map<String, Object> map = new HashMap<>();
        map.put("cattleid", cattleid);
        map.put("currentPage", currentPage);
        map.put("pageSize", Urls.PAGESIZE);
        String params = new Gson().toJson(map);
        // The reply is parsed as one RecordWeighBean for the requested page.
        OkGo.<LzyResponse<RecordWeighBean>>post("http://api.example/app/cattle/getCattleInspactInfoByPage.json")
                .tag(tag)
                .upJson(params)
                .execute(dialogCallback);
    }


    /**
     * 获取过敏记录
     *
     * @param tag            上下文
     * @param cattleid       牛的id
     * @param currentPage    当前第几页
     * @param dialogCallback 回调
     */
    public static void getCattleAllergyInfoByPage(Object tag, String cattleid, int currentPage, DialogCallback<LzyResponse<RecordAllergyBean>> dialogCallback) {
        // Builds its body like the weight-history query: cattleid, currentPage and Urls.PAGESIZE.
        // Only the endpoint and the result type differ.
        Map<String, Object> map = new HashMap<>();
        map.put("cattleid", cattleid);
        map.put("currentPage", currentPage);
        map.put("pageSize", Urls.PAGESIZE);
        String params = new Gson().toJson(map);
        OkGo.<LzyResponse<RecordAllergyBean>>post("http://api.example/app/routine/getCattleAllergyInfoByPage.json")
                .tag(tag)
                .upJson(params)
                .execute(dialogCallback);
    }

    /**
     * 获取防疫驱虫记录
     *
     * @param tag            上下文
     * @param cattleid       牛的id
     * @param currentPage    当前第几页
     * @param dialogCallback 回调
     */
    public static void getCattleAntiepidemicInfoByPage(Object tag, String cattleid, int currentPage, DialogCallback<LzyResponse<RecordAntiepidemicBean>> dialogCallback) {
        // Uses the same paged body as the other record histories. Changing Urls.PAGESIZE changes
        // the page size of all these history queries at once.
        Map<String, Object> map = new HashMap<>();
        map.put("cattleid", cattleid);
        map.put("currentPage", currentPage);
        map.put("pageSize", Urls.PAGESIZE);
        String params = new Gson().toJson(map);
        OkGo.<LzyResponse<RecordAntiepidemicBean>>post("http://api.example/app/routine/getCattleAntiepidemicInfoByPage.json")
                .tag(tag)
                .upJson(params)
                .execute(dialogCallback);
    }




    /**获取我的销售申请列表
     * @param tag
     * @param currentPage
     * @param dialogCallback
     */
    public static void getSaleApplyList(Object tag, int currentPage, DialogCallback<LzyResponse<List<SellCattleBean>>> dialogCallback) {
        // Page size comes from Urls.PAGESIZE_10 rather than Urls.PAGESIZE, so changing the shared
        // page size leaves this list alone. No cattle id is sent, only paging values.
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", Urls.PAGESIZE_10);
        String params = new Gson().toJson(map);
        // The reply is parsed straight into a list of SellCattleBean, with no wrapper object
        // holding page data.
        OkGo.<LzyResponse<List<SellCattleBean>>>post("http://api.example/app/dispatch/saleApplyList.json")
                .tag(tag)
                .upJson(params)
                .execute(dialogCallback);
    }

    /**获取我的销售申请列表的详情
     * @param tag
     * @param applyCode
     * @param dialogCallback
     */
    public static void getSaleApplyListDetail(Object tag, String applyCode, DialogCallback<LzyResponse<SellCattleBean>> dialogCallback) {
        // A single applyCode, taken from an entry of the sale list, selects the application. The
        // body is {"applyCode":"..."}, or {} if it is null.
        Map<String, Object> map = new HashMap<>();
        map.put("applyCode", applyCode);
        String params = new Gson().toJson(map);
        OkGo.<LzyResponse<SellCattleBean>>post("http://api.example/app/dispatch/saleApplyDetail.json")
                .tag(tag)
                .upJson(params)
                .execute(dialogCallback);
    }


    /**
     * 获取健康护理记录
     *
     * @param tag            上下文
     * @param cattleid       牛的id
     * @param currentPage    当前第几页
     * @param dialogCallback 回调
     */
    public static void getCattleHealthCareInfoByPage(Object tag, String cattleid, int currentPage, DialogCallback<LzyResponse<RecordAllergyBean>> dialogCallback) {
        // Uses the same paged body as the other histories, keyed by cattleid with Urls.PAGESIZE as
        // the page size.
        Map<String, Object> map = new HashMap<>();
        map.put("cattleid", cattleid);
        map.put("currentPage", currentPage);
        map.put("pageSize", Urls.PAGESIZE);
        String params = new Gson().toJson(map);
        // The reply is parsed with the same bean type that the allergy history uses.
        OkGo.<LzyResponse<RecordAllergyBean>>post("http://api.example/app/routine/getCattleHealthCareInfoByPage.json")
                .tag(tag)
                .upJson(params)
                .execute(dialogCallback);
    }

    /**
     * 获取疾病记录
     *
     * @param tag            上下文
     * @param cattleid       牛的id
     * @param currentPage    当前第几页
     * @param dialogCallback 回调
     */
    public static void getCattleDiseaseInfoByPage(Object tag, String cattleid, int currentPage, DialogCallback<LzyResponse<RecordAntiepidemicBean>> dialogCallback) {
        // The disease history is paged the same way: cattleid, currentPage and Urls.PAGESIZE in a
        // Gson JSON body.
        Map<String, Object> map = new HashMap<>();
        map.put("cattleid", cattleid);
        map.put("currentPage", currentPage);
        map.put("pageSize", Urls.PAGESIZE);
        String params = new Gson().toJson(map);
        // The reply is parsed with the same bean type that the anti-epidemic history uses.
        OkGo.<LzyResponse<RecordAntiepidemicBean>>post("http://api.example/app/disease/getCattleDiseaseInfoByPage.json")
                .tag(tag)
                .upJson(params)
                .execute(dialogCallback);
    }




    /**rfid注册初始化
     * @param tag
     * @param dialogCallback
     */
    public static void registerinit(Object tag,DialogCallback<LzyResponse<InitRegsiterBean>> dialogCallback){
        // Posts with no parameters. The reply is parsed into an InitRegsiterBean holding the
        // registration setup data.
        OkGo.<LzyResponse<InitRegsiterBean>>post("http://api.example/app/register/init.json")
                .tag(tag)
                .execute(dialogCallback);
    }

    /**养殖户列表
     * @param tag
     * @param name
     * @param dialogCallback
     */
    public static void getBreederList(Object tag, String name,DialogCallback<LzyResponse<BreederBean>> dialogCallback){
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        String params = new Gson().toJson(map);
        // The name filter reaches the server as the form field name, not in a JSON body.
        OkGo.<LzyResponse<BreederBean>>post("http://api.example/app/register/getBreederList.json")
                .tag(tag)
                .params("name", name)
                .execute(dialogCallback);
    }

    /**校验耳标
     * @param tag
     * @param rfid
     * @param dialogCallback
     */
    public static void registerAddrfid(Object tag,String rfid,DialogCallback<LzyResponse<String>> dialogCallback){
        // Checks one rfid per call, sent in a JSON body as {"rfid":"..."}. The reply's data is
        // read as a plain string.
        Map<String, Object> map = new HashMap<>();
        map.put("rfid", rfid);
        String params = new Gson().toJson(map);
        OkGo.<LzyResponse<String>>post("http://api.example/app/register/addrfid.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    /**保存耳标
     * @param tag
     * @param rfidList
     * @param dialogCallback
     */
    public static void registerSaverfid(Object tag, List<RfidBean> rfidList, DialogCallback<LzyResponse<Object>> dialogCallback){
        // Gson turns the list into a top-level JSON array, so two beans become [{...},{...}] and
        // an empty list sends []. A null list serializes to the text null.
        String params = new Gson().toJson(rfidList);
        // The reply's data is typed as a plain Object, so no bean structure is imposed on it.
        OkGo.<LzyResponse<Object>>post("http://api.example/app/register/saverfid.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }



    /**耳标登记历史
     * @param tag
     * @param currentPage
     * @param dialogCallback
     */
    public static void registerRfidListByUser(Object tag,int currentPage,DialogCallback<LzyResponse<List<RfidProductHistoryBean>>> dialogCallback){
        // Only paging values are sent, with size from Urls.PAGESIZE. The reply is parsed into a
        // list of RfidProductHistoryBean.
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", currentPage);
        map.put("pageSize", Urls.PAGESIZE);
        String params = new Gson().toJson(map);
        OkGo.<LzyResponse<List<RfidProductHistoryBean>>>post("http://api.example/app/register/rfidListByUser.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    /**牧场搜索
     * @param tag
     * @param key
     * @param dialogCallback
     */
    public static void getCowshedList(Object tag, String key,DialogCallback<LzyResponse<List<CowshedBean>>> dialogCallback){
        Map<String, Object> map = new HashMap<>();
        String params = new Gson().toJson(map);
        // The search key is sent as the form field key. The reply is parsed into a list of
        // CowshedBean.
        OkGo.<LzyResponse<List<CowshedBean>>>post("http://api.example/app/register/getCowshedListByKey.json")
                .tag(tag)
                .params("key", key)
                .execute(dialogCallback);
    }


    /**牧场选择来源和新增使用
     * @param tag
     * @param key
     * @param dialogCallback
     */
    public static void getSourceFarmListByKey(Object tag, String key,DialogCallback<LzyResponse<List<CowshedBean>>> dialogCallback){
        Map<String, Object> map = new HashMap<>();
        String params = new Gson().toJson(map);
        // Sends the same form field key as the cowshed search to a different endpoint, and parses
        // the reply into the same CowshedBean list type.
        OkGo.<LzyResponse<List<CowshedBean>>>post("http://api.example/app/register/getSourceFarmListByKey.json")
                .tag(tag)
                .params("key", key)
                .execute(dialogCallback);
    }

    /**牛详情列表
     * @param tag
     * @param map
     * @param dialogCallback
     */
    public static void getCattleDetailList(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<List<CattleBean>>> dialogCallback){
        // The caller's map is serialized as the whole JSON body. The reply is parsed into a list
        // of CattleBean.
        String params = new Gson().toJson(map);
        OkGo.<LzyResponse<List<CattleBean>>>post("http://api.example/app/cattle/cattleDetails.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    /**校验牛入栏
     * @param tag
     * @param map
     * @param dialogCallback
     */
    public static void checkCattleDorm(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<Object>> dialogCallback){
        String params = new Gson().toJson(map);
        // The reply's data is typed as a plain Object, so the callback receives whatever the
        // parser makes of the server's data.
        OkGo.<LzyResponse<Object>>post("http://api.example/app/cattle/checkCattleDorm.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    /**获取当前用户的患病牛
     * @param tag
     * @param map
     * @param dialogCallback
     */
    public static void getCurrentUserDiseaseCattle(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<List<CattleBean>>> dialogCallback){
        String params = new Gson().toJson(map);
        // Uses the same pass-through as the other map-based calls: the caller's map becomes the
        // JSON body, and the result is a list of CattleBean.
        OkGo.<LzyResponse<List<CattleBean>>>post("http://api.example/app/disease/getCurrentUserDiseaseCattle.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }


    /**获取无耳标的管理编号
     * @param tag
     * @param dialogCallback
     */
    public static void getCattleManageCodeNoRfid(Object tag,DialogCallback<LzyResponse<String>> dialogCallback){
        // Sends no parameters. The reply's data is read as a single management-code string.
        OkGo.<LzyResponse<String>>post("http://api.example/app/cattle/getCattleManageCodeNoRfid.json")
                .tag(tag)
                .execute(dialogCallback);
    }


    /** 批量入栏
     * @param tag
     * @param map
     * @param dialogCallback
     */
    public static void saveCattleByFinishedFactory(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<String>> dialogCallback){
        // The batch request is whatever the caller's map holds, nested lists included, serialized
        // by Gson. The reply is a single string.
        String params = new Gson().toJson(map);
        OkGo.<LzyResponse<String>>post("http://api.example/app/routine/saveCattleByFinishedFactory.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }


    /*
     * 育种服务
     */
    //育种记录保存
    public static void breeding_savebreedinginfo(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<Map<String, String>>> dialogCallback){
        String params = new Gson().toJson(map);
        // Serializes the caller's map with Gson and reads the reply as a string-to-string map.
        OkGo.<LzyResponse<Map<String, String>>>post("http://api.example/app/breeding/saveBreedingInfo.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    //获取预计产犊
    public static void getexpectedchildbirth(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<String>> dialogCallback){
        String params = new Gson().toJson(map);
        // The caller's map carries the inputs, and the reply's data comes back as one string.
        OkGo.<LzyResponse<String>>post("http://api.example/app/breeding/getExpectedChildbirth.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    //     育种记录列表
    public static void breeding_breedinginfolistbyuser(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<List<BreedBean>>> dialogCallback){
        String params = new Gson().toJson(map);
        // The caller's map, including any paging keys it chose to put in, is sent as the body. The
        // reply is a list of BreedBean.
        OkGo.<LzyResponse<List<BreedBean>>>post("http://api.example/app/breeding/breedingInfoListByUser.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    //    获取最近育种记录
    public static void breeding_findrecentlycowbreedingrecord(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<Map<String, String>>> dialogCallback){
        String params = new Gson().toJson(map);
        // The reply is read as one string-to-string map rather than a list, holding a single
        // record.
        OkGo.<LzyResponse<Map<String, String>>>post("http://api.example/app/breeding/findRecentlyCowBreedingRecord.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }


    //    胎检记录新增
    public static void breeding_savefetuscheck(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<Map<String, String>>> dialogCallback){
        String params = new Gson().toJson(map);
        // Uses the same save pattern as the breeding record: the map is serialized whole, and a
        // string map comes back.
        OkGo.<LzyResponse<Map<String, String>>>post("http://api.example/app/breeding/saveFetusCheck.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    //    胎检记录列表
    public static void fetus_checklistbyuser(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<List<BreedBean>>> dialogCallback){
        String params = new Gson().toJson(map);
        // The fetus-check list is parsed into BreedBean, the same type used by the breeding record
        // lists.
        OkGo.<LzyResponse<List<BreedBean>>>post("http://api.example/app/breeding/fetusCheckListByUser.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    //   育种怀胎记录列表
    public static void breeding_breedingfetusbyuser(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<List<BreedBean>>> dialogCallback){
        String params = new Gson().toJson(map);
        // The map is sent as the body, and the reply is parsed as a list of BreedBean, the type
        // shared by all three breeding list calls.
        OkGo.<LzyResponse<List<BreedBean>>>post("http://api.example/app/breeding/breedingFetusByUser.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    //   育种产犊记录字典表
    public static void childbirthDetailEnum(Object tag, DialogCallback<LzyResponse<List<Map<String, Object>>>> dialogCallback){
        // Sends no body. Each dictionary entry comes back as a generic string-to-object map, so
        // callers read the values by key.
        OkGo.<LzyResponse<List<Map<String, Object>>>>post("http://api.example/app/breeding/childbirthDetailEnum.json")
                .tag(tag)
                .execute(dialogCallback);
    }

    //   检疫记录字典表
    public static void quarantine_quarantineenum(Object tag,  DialogCallback<LzyResponse<QuarantineenumBean>> dialogCallback){
        // Sends no body. The whole dictionary is parsed into a single QuarantineenumBean.
        OkGo.<LzyResponse<QuarantineenumBean>>post("http://api.example/app/quarantine/quarantineEnum.json")
                .tag(tag)
                .execute(dialogCallback);
    }

    //   保存怀胎记录
    public static void save_breedingfetus(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<Map<String, String>>> dialogCallback){
        String params = new Gson().toJson(map);
        // The caller's map is serialized whole, and the reply is read as a string-to-string map,
        // like the other breeding saves.
        OkGo.<LzyResponse<Map<String, String>>>post("http://api.example/app/breeding/saveBreedingFetus.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }


    //   新增检疫
    public static void quarantine_savequarantine(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<Map<String, String>>> dialogCallback){
        String params = new Gson().toJson(map);
        // The new quarantine record is the caller's map serialized by Gson. The reply is a
        // string-to-string map.
        OkGo.<LzyResponse<Map<String, String>>>post("http://api.example/app/quarantine/saveQuarantine.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }

    //检疫记录      查询
    public static void quarantine_listbyuser(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<List<QuarantineBean>>> dialogCallback){
        String params = new Gson().toJson(map);
        // Query values and any paging come only from the caller's map. The reply is parsed into a
        // list of QuarantineBean.
        OkGo.<LzyResponse<List<QuarantineBean>>>post("http://api.example/app/quarantine/quarantineListByUser.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }
    //    检疫详情查询
    public static void quarantine_detail(Object tag, Map<String, Object> map,DialogCallback<LzyResponse<QuarantineBean>> dialogCallback){
        String params = new Gson().toJson(map);
        // The detail lookup sends the caller's map as its body, and the reply is parsed into one
        // QuarantineBean, the type the list call uses for each entry.
        OkGo.<LzyResponse<QuarantineBean>>post("http://api.example/app/quarantine/quarantineDetail.json")
                .tag(tag).upJson(params)
                .execute(dialogCallback);
    }





}
