/*
 * Keeps the data dictionary fetched from the server, both in a static field and in a stored copy
 * under DICTIONARY_LAST_UPDATE. fetch downloads it and saves the time of the last success. get
 * returns the in-memory copy, or the stored one before any fetch has succeeded in this run.
 */
package com.android.meadow.app;

import android.content.Context;
import android.text.TextUtils;

import com.android.meadow.app.data.DictionaryList;
import com.android.meadow.callback.DialogCallback;
import com.android.meadow.model.LzyResponse;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.util.SysUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class DictionaryHelper {
    private static DictionaryList dictionary;

    public static void fetch(final Context context) {
        // With no saved time, the current time in yyyy-MM-dd HH:mm:ss format is sent as
        // lastUpdateTime.
        String lastTime = ServiceContainer.getInstance().getPerferenceService().getValue(context, "lastTime");
        if (TextUtils.isEmpty(lastTime)) {
            long cTime = System.currentTimeMillis();
            lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(cTime));
        }
        GetRequest request = OkGo.get("http://api.example/app/common/getDataDict.json")
                .tag(context)
                .params("lastUpdateTime", lastTime);

        request.execute(new DialogCallback<LzyResponse<DictionaryList>>(context, false) {
            @Override
            public void onSuccess(LzyResponse<DictionaryList> listLzyResponse, Call call, Response response) {
                // The old stored copy is deleted before the new one is saved. After that, the
                // field and the stored lastTime are updated.
                SysUtils.deleteObj("DICTIONARY_LAST_UPDATE");
                SysUtils.saveObj("DICTIONARY_LAST_UPDATE", listLzyResponse.info);
                dictionary = listLzyResponse.info;

                long cTime = System.currentTimeMillis();
                String lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(cTime));
                ServiceContainer.getInstance().getPerferenceService().setValue(context, "lastTime", lastTime);
            }
        });
    }

    /**
     * Returns the field when it is set. Otherwise it returns the copy read from storage, cast to
     * DictionaryList.
     */
    public static DictionaryList get() {
        if (dictionary == null) {
            return (DictionaryList) SysUtils.readObj("DICTIONARY_LAST_UPDATE");
        } else {
            return dictionary;
        }
    }
}
