/*
 * Sends the user account requests: login, current-user lookup, password reset, and lookup of a
 * user by the id read from a QR code. Each static method builds an OkGo POST tagged with the
 * caller and passes the reply to the given callback, and nothing is kept between calls.
 */
package com.android.meadow.api;

import android.content.Context;

import com.android.meadow.app.data.UserInfo;
import com.android.meadow.app.data.UserQRCode;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *用户后台数据接口
 */

public class UserAPI {
    
    /**
     * 用户登录
     * @param tag
     * @param username
     * @param password
     */
    public static void login(Context tag, String username, String password, DialogCallback callback){
        // The JSON body carries the fixed grant_type "password" beside the credentials. The
        // callback is untyped, so the caller chooses how the reply is parsed.
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("grant_type", "password");
        JSONObject jsonObject = new JSONObject(map);

        PostRequest request = OkGo.post("http://api.example/app/user/login.json")
                .tag(tag)
                .upJson(jsonObject);

        request.execute(callback);
    }

    /**
     * 获取登录用户信息
     * @param from
     * @param callback
     */
    public static void userInfo(Context from, DialogCallback<LzyResponse<UserInfo>> callback){
        // Posts no body, and the reply is parsed as UserInfo.
        PostRequest request = OkGo.post("http://api.example/app/user/userInfo.json")
                .tag(from);
        request.execute(callback);
    }

    /**
     * 重置密码
     * @param from
     * @param phone 手机号
     * @param checkCode 短信验证码
     * @param afterPassword 重置后的密码
     * @param msgId 短信ID
     * @param callback
     */
    public static void updatePwd(Context from, String phone, String checkCode, String afterPassword, String msgId,
            DialogCallback<LzyResponse<String>> callback){
        // Unlike the other calls here, the values go as request parameters rather than a JSON
        // body. Two of the parameter names use underscores: after_password and check_code.
        PostRequest request = OkGo.post("http://api.example/app/user/updatePwd.json")
                .tag(from)
                .params("phone", phone)
                .params("after_password", afterPassword)
                .params("msgId", msgId)
                .params("check_code",checkCode);

        request.execute(callback);
    }

    /**
     * 根据二维码中的用户ID获取用户
     * @param from
     * @param userid
     * @param callback
     */
    public static void userQRCode(Context from, String userid, DialogCallback<LzyResponse<UserQRCode>> callback) {
        // The QR code's user id is posted as {"userid": userid}.
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        String data = new Gson().toJson(map);
        PostRequest request = OkGo.post("http://api.example/app/user/getUserByQrcode.json")
                .tag(from)
                .upJson(data);
        request.execute(callback);
    }
}
