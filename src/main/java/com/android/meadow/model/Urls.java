/*
 * Keeps the addresses of a farm-management server's JSON endpoints as string constants, plus a few
 * integer sizes. Each address is built by appending a relative path to the one base string SERVER.
 * The paths fall into groups by their first segment, such as task, cattle, dispatch, common,
 * register, breeding, quarantine, feeding, routine and disease. Every field is a static final
 * constant made only from literals and SERVER, so Java inlines the values into the classes that
 * use them. After changing SERVER or any path, those classes must be recompiled as well.
 */
package com.android.meadow.model;

/**
 * All members are public static final, so callers read them through the class name and never need
 * an instance.
 */
public class Urls {
	/**
     * 服务器地址
     */
    public static final String SERVER = "https://server.example/app/";
    /**
     * SERVER ends with a slash, so each path here starts without one. This one, for example,
     * resolves to SERVER followed directly by "user/login.json". A leading slash added to any path
     * would put a double slash into the address.
     */
    public static final String LOGIN = SERVER + "user/login.json";                       //用户登录
    public static final String API_USER_CURRENT = SERVER + "user/userInfo.json";            //获取用户信息
    public static final String UPDATE_PWD = SERVER + "user/updatePwd.json";            //修改密码
    public static final String USERQRCODE = SERVER + "user/getUserByQrcode.json";            //根据二维码获取用户
    /**
     * The constants from here to GET_TASK_BY_CATTLE share the "task/" segment. The server matches
     * only the path text, so renaming a constant affects callers alone, while editing a string
     * changes which route is hit.
     */
    public static final String MY_TASKS = SERVER + "task/myTasks.json";                   //我的任务
    public static final String TASK_CATTLE_LIST = SERVER + "task/taskCattleList.json";                   //任务牛列表
    public static final String TASKSINFO = SERVER + "task/taskInfo.json";                   //任务信息
    public static final String CATTLE_LIST = SERVER + "task/cattleList.json";                   //牛列表
    public static final String BIND_CATTLES = SERVER + "task/bindCattles.json";                   //绑定牛
    public static final String BINDTASK = SERVER + "task/bindTask.json";                   //绑定任务
    public static final String MY_TASK_INFO = SERVER + "task/myTaskInfo.json";                   //获取任务基本信息
    public static final String END_TASK = SERVER + "task/endTask.json";                   //终结任务
    public static final String REMOVE_CATTLE = SERVER + "task/removeCattle.json";                   //移除牛
    public static final String GET_TASK_BY_CATTLE = SERVER + "task/getTaskByCattle.json";                   //根据牛获取任务信息


    /**
     * CATTLE_DETAIL and CATTLE_DETAIL_BY_ID differ only in the final path segment. A caller that
     * swaps them reaches a different route on the server.
     */
    public static final String CATTLE_DETAIL = SERVER + "cattle/cattleInfo.json";            //牛详情
    public static final String CATTLE_DETAIL_BY_ID = SERVER + "cattle/getCattleInfoById.json";            //牛详情（ID获取）
    public static final String GET_CATTLE_DETAILS = SERVER + "cattle/cattleDetails.json";            //牛详细信息

    /**
     * Most constants in this group use the "dispatch/" segment. CATTLE_DISPATHCHS below is an
     * exception: it uses "cattle/" even though it sits among the dispatch entries.
     */
    public static final String AVAILABLE_CATTLE_LIST = SERVER + "dispatch/availableCattleList.json";            //可用牛列表
    public static final String SALEAPPLY = SERVER + "dispatch/saleApply.json";            //销售申请
    public static final String SALEAPPLYINFO = SERVER + "dispatch/saleApplyInfo.json";            //销售申请信息
    public static final String SALEAPPLYLIST = SERVER + "dispatch/saleApplyList.json";            //销售申请列表
    public static final String CONFIRMED_LIST = SERVER + "dispatch/confirmedList.json";            //确认销售申请列表
    public static final String CONFIRMED_DETAIL = SERVER + "dispatch/confirmedDetail.json";            //确认销售申请详情
    public static final String INSIDEAPPLY = SERVER + "dispatch/insideApply.json";            //内部转移申请单
    /**
     * The constant name is kept exactly as declared, and its path is under "cattle/" rather than
     * "dispatch/".
     */
    public static final String CATTLE_DISPATHCHS = SERVER + "cattle/cattleDispatchs.json";            //牛流转跟踪列表
    public static final String SALECATTLE = SERVER + "dispatch/saleCattle.json";            //转销牛
    public static final String CAR_LIST = SERVER + "dispatch/carList.json";            //预备牛转销柜
    public static final String PUT_TO_CAR = SERVER + "dispatch/putToCar.json";            //转销牛上车
    public static final String DEL_CONFIRMED_CATTLE = SERVER + "dispatch/delConfirmedCattle.json";            //从确定要卖的申请单中移除牛

    public static final String SALEAPPLYLIST_DETAIL = SERVER + "dispatch/saleApplyDetail.json";                            //销售申请详情
    public static final String UPLOAD_CATTLE_VOUCHER = SERVER + "dispatch/uploadCattleVoucher.json";                            //上传牛流转凭证
    /**
     * The path text differs from the constant name. To map this constant to a server route, search
     * by the string rather than by the identifier.
     */
    public static final String CATTLE_DEATHOROUTAPPLYTYPE = SERVER + "dispatch/dieoutSelectType.json";            //死淘申请类型
    public static final String CATTLE_DEATHOROUTAPPLY = SERVER + "dispatch/dieoutApply.json";            //死淘申请


    /**
     * This block mixes segments: common, cattle and feeding appear side by side. A constant's
     * position in the file does not tell which route family it belongs to.
     */
    public static final String GET_SMS_CODE = SERVER + "common/getSmsCode.json";            // 验证码
    public static final String UPLOAD = SERVER + "common/upload.json";            //图片上传
    public static final String UPDATE_CATTLE = SERVER + "cattle/updateCattle.json";            //修改牛信息
    public static final String CATTLE_FODDERLIST = SERVER + "feeding/fodderList.json";            //饲料列表
    public static final String CATTLE_SAVEFODDER = SERVER + "feeding/saveFeeding.json";            //保存饲料

    /**
     * These sit under "common/" except BUYCATTLE_APPLY, which uses "dispatch/".
     */
    public static final String GET_WAIGOU = SERVER + "common/getWaigouType.json";            // 外购类型
    public static final String GET_VERSION_INFO = SERVER + "common/getVersionInfo.json";            // 更新
    public static final String BUYCATTLE_APPLY = SERVER + "dispatch/buyCattleApply.json";            // 申请买牛

    /**
     * 检查栏舍是否能进牛
     */
    public static final String CHECK_CATTLE_DORM = SERVER + "cattle/checkCattleDorm.json";
    /**
     * 买家列表
     */
    public static final String GET_BUYERLIST_INFO = SERVER + "common/buyerList.json";
    /**
     * 获取数据字典
     */
    public static final String GET_DATADICT = SERVER + "common/getDataDict.json";
    /**
     * 保存牛register
     */
    public static final String REGISTER_SAVE = SERVER + "register/save.json";
    /**
     * 保存牛register初始化
     */
    public static final String REGISTER_INIT = SERVER + "register/init.json";
    /**
     * 保存RFID
     */
    public static final String REGISTER_SAVERFID = SERVER + "register/saverfid.json";
    /**
     * 获取牧场列表
     */
    public static final String FARM_LIST = SERVER + "common/farmList.json";

    /**
     * 根据key 获取牛舍列表
     */
    public static final String GET_COWSHED_LIST = SERVER + "register/getCowshedListByKey.json";


    /**
     * 根据key 获取来源牧场列表
     */
    public static final String GET_SOURCEFARM_LIST = SERVER + "register/getSourceFarmListByKey.json";

    /**
     * 获取栏位信息
     */
    public static final String REGIONLIST_FARMID = SERVER + "common/getRegionListByFarmId.json";

    /**
     * 根据用户获取RFID列表
     */
    public static final String REGISTER_RFIDLISTBYUSER = SERVER + "register/rfidListByUser.json";
    /**
     * REGISTER_SAVERFID above points to register/saverfid.json, and this one to
     * register/addrfid.json. The two differ only in that segment, so they are separate routes and
     * are not interchangeable.
     */
    public static final String REGISTER_ADDRFID = SERVER + "register/addrfid.json";

    /**
     * This is kept under the "register/" segment, not "breeding/".
     */
    public static final String GET_BREEDER_LIST = SERVER + "register/getBreederList.json";

    /**
     * 生育繁殖
     * 获取生育繁殖信息
     */
    public static final String BREEDING_BREEDINGINFOLISTBYUSER = SERVER + "breeding/breedingInfoListByUser.json";

    /**
     * 生育繁殖
     * 获取生育繁殖信息
     */
    public static final String BREEDING_BREEDINGFETUSBYUSER = SERVER + "breeding/breedingFetusByUser.json";

    /**
     * 生育繁殖
     * 保存生育繁殖流产信息
     */
    public static final String SAVE_BREEDINGFETUS = SERVER + "breeding/saveBreedingFetus.json";

    /**
     * 获取孕检列表
     */
    public static final String FETUS_CHECKLISTBYUSER = SERVER + "breeding/fetusCheckListByUser.json";

    /**
     * 获取生育繁殖保存信息
     */
    public static final String BREEDING_SAVEBREEDINGINFO = SERVER + "breeding/saveBreedingInfo.json";


    /**
     * 生育繁殖
     * 查找最近的母牛繁殖记录
     */
    public static final String BREEDING_FINDRECENTLYCOWBREEDINGRECORD = SERVER + "breeding/findRecentlyCowBreedingRecord.json";
    /**
     * 生育繁殖
     * 保存孕检
     */
    public static final String BREEDING_SAVEFETUSCHECK = SERVER + "breeding/saveFetusCheck.json";
    /**
     * 添加新客户信息
     */
    public static final String ADD_CUSTFARM = SERVER + "common/addCustFarm.json";
    /**
     * 更新客户信息
     */
    public static final String UPDATE_CUSTFARM = SERVER + "common/updateCustFarm.json";
    /**
     * 隔离查询
     */
    public static final String QUARANTINE_LISTBYUSER = SERVER + "quarantine/quarantineListByUser.json";
    /**
     * 隔离详情
     */
    public static final String QUARANTINE_DETAIL = SERVER + "quarantine/quarantineDetail.json";
    /**
     * 隔离保存
     */
    public static final String QUARANTINE_SAVEQUARANTINE = SERVER + "quarantine/saveQuarantine.json";
    /**
     * 隔离枚举
     */
    public static final String QUARANTINE_QUARANTINEENUM = SERVER + "quarantine/quarantineEnum.json";
    /**
     * The spelling inside this path must match the server's route character for character.
     * Renaming the constant is safe, but changing the string is not.
     */
    public static final String CATTLE_SAVEINSPAECT = SERVER + "cattle/saveInspaect.json";
    /**
     * This uses the plural segment myCattles, unlike the singular cattle names around it.
     */
    public static final String CATTLE_MYCATTLE = SERVER + "cattle/myCattles.json";
    /**
     * This pairs with CATTLE_SAVEINSPAECT and keeps the same spelling in its path.
     */
    public static final String CATTLE_LASTINSPAECT = SERVER + "cattle/lastInspaect.json";
    /**
     * 首页 -巡群-产生待巡查的牛列表
     */
    public static final String GET_CATTLE_INSPACTINFO_BY_PAGE = SERVER + "cattle/getCattleInspactInfoByPage.json";
    /**
     * 首页 -巡群-发病疾病信息
     */
    public static final String GET_CATTLEDISEASEINFO_BY_PAGE = SERVER + "disease/getCattleDiseaseInfoByPage.json";
    /**
     * 首页 -巡群-健康护理信息
     */
    public static final String GET_CATTLEHEALTHCAREINFO_BY_PAGE = SERVER + "routine/getCattleHealthCareInfoByPage.json";
    /**
     * 首页 -巡群-防疫信息
     */
    public static final String GET_CATTLEANTIEPIDEMICINFO_BY_PAGE = SERVER + "routine/getCattleAntiepidemicInfoByPage.json";
    /**
     * 首页 -巡群-过敏信息
     */
    public static final String GET_CATTLEALLERGYINFO_BY_PAGE = SERVER + "routine/getCattleAllergyInfoByPage.json";
    /**
     * 饲料记录
     */
    public static final String GET_CATTLE_FEEDINFO_BY_PAGE = SERVER + "feeding/getCattleFeedInfoByPage.json";
    /**
     * 预计产犊日期
     */
    public static final String GETEXPECTEDCHILDBIRTH = SERVER + "breeding/getExpectedChildbirth.json";

    /**
     * 根据当前登录用户筛选得到疾病牛信息
     */
    public static final String GET_CURRENT_USER_DISEASECATTLE = SERVER + "disease/getCurrentUserDiseaseCattle.json";

    /**
     * 首页 -巡群-保存健康护理信息
     */
    public static final String CATTLE_HEALTHCARE = SERVER + "routine/saveHealthCare.json";
    /**
     * 首页 -巡群-保存防疫信息
     */
    public static final String CATTLE_SAVEANTIEPIDEMIC = SERVER + "routine/saveAntiepidemic.json";
    /**
     * 首页 -巡群-保存过敏信息
     */
    public static final String CATTLE_SAVEALLERGY = SERVER + "routine/saveAllergy.json";

    /**
     * 获取出生体征对应的 枚举
     */
    public static final String BREEDING_CHILDBIRTHDETAILENUM = SERVER + "breeding/childbirthDetailEnum.json";
    /**
     * 离舍申请
     */
    public static final String CATTLE_DEMISEAPPLY = SERVER + "cattle/demiseApply.json";
    /**
     * 保存完工厂的牛
     */
    public static final String SAVE_CATTLE_FINISHED_FACTORY = SERVER + "routine/saveCattleByFinishedFactory.json";
    /**
     * 保存完工厂
     */
    public static final String SAVE_FINISHED_FACTORY = SERVER + "routine/saveFinishedFactory.json";
    /**
     * 完工厂 需要的 type
     */
    public static final String SAVE_FINISHED_FACTORY_TYPE = SERVER + "common/getFinishedFactoryType.json";
    /**
     * 获取来源单位
     */
    public static final String GET_NEARLY_CUSTFARM = SERVER + "common/getNearlyCustFarm.json";
    /**
     * 接收任务
     */
    public static final String RECEIVE_TASK_DETAIL = SERVER + "dispatch/receiveTaskDetail.json";
    /**
     * 消毒类型
     */
    public static final String DISINFECT_ENUMLIST = SERVER + "common/getDisinfectEnumList.json";
    /**
     * 消毒
     */
    public static final String SAVE_DISINFECT = SERVER + "routine/saveDisinfect.json";


    /**
     * The four constants from here to GET_CATTLE_MANAGE_CODE_NORFID all sit under "cattle/" and
     * deal with manage codes. Each maps to a distinct route.
     */
    public static final String CHANG_CATTLE_RFIDORMANAGECODE = SERVER + "cattle/changeCattleRfidOrManageCode.json";
    /**
     * The constant name says BUSINESS_CODE_REPAIR, but the path is getCattleRfidManageCode. Pick
     * this constant by its path, not its name.
     */
    public static final String CATTLE_BUSINESS_CODE_REPAIR = SERVER + "cattle/getCattleRfidManageCode.json";
    /**
     * 获取桩号，耳标，旧耳标
     */
    public static final String GET_ENTRANCE_CATTLE_STATUS = SERVER + "cattle/getEntranceCattleStatus.json";
    /**
     * This path, getCattleManageCode, differs from CATTLE_BUSINESS_CODE_REPAIR's only by lacking
     * "Rfid".
     */
    public static final String CATTLE_BUSINESS_CODE = SERVER + "cattle/getCattleManageCode.json";

    /**
     * This is the third manage-code lookup, and its path ends in NoRfid.
     */
    public static final String GET_CATTLE_MANAGE_CODE_NORFID = SERVER + "cattle/getCattleManageCodeNoRfid.json";

    /**
     * 疫苗列表
     */
    public static final String VACCINE_LIST = SERVER + "disease/vaccineList.json";

    /**
     * The name suggests a cattle-detail variant, but the path is under "task/", unlike
     * CATTLE_DETAIL and CATTLE_DETAIL_BY_ID.
     */
    public static final String CATTLE_DETAIL_NEW = SERVER + "task/cattleInfoInTask.json";

    /**
     * This and DRUG_LIST both use the "disease/" segment, as do VACCINE_LIST and CATTLE_RECOVERY.
     */
    public static final String SAVE_DISEASE = SERVER + "disease/saveDisease.json";

    public static final String DRUG_LIST = SERVER + "disease/drugList.json";

    /**
     * 治愈接口
     */
    public static final String CATTLE_RECOVERY = SERVER + "disease/recovery.json";
    /**
     * These int constants are not addresses and do not depend on SERVER. Being compile-time
     * constants, they are copied into callers at compile time.
     */
    public static final int MARKSIZE = 50;

    /**
     * PAGESIZE and PAGESIZE_10 are independent values, 20 and 10. Changing one has no effect on
     * code that reads the other.
     */
    public static final int PAGESIZE = 20;
    public static final int PAGESIZE_10 = 10;
    public static final int TEXTSIZE = 7;

    /**
     * This is declared after the integer constants but still depends only on SERVER. It resolves
     * the same way as every other path, to SERVER followed by "disease/getSpecList.json".
     */
    public static final String GET_SPECLIST = SERVER + "disease/getSpecList.json";
}
