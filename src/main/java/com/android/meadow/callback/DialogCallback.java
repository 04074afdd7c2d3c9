package com.android.meadow.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.meadow.model.LzyResponse;
import com.android.meadow.services.ADException;
import com.android.meadow.services.ServiceContainer;
import com.android.meadow.util.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 带进度框的请求回调. The reply is parsed with Gson into T, the type argument the subclass gives.
 * A T of LzyResponse&lt;X&gt; is the server envelope: a code other than LzyResponse.SUCCESS goes to
 * onError as an ADException carrying the server's code and message.
 * The stored access token (PerferenceService session id) is sent with every request.
 */
public abstract class DialogCallback<T> extends AbsCallback<T> {
    private Context context;
    private boolean isShowDialog;
    /** false when the screen shows errors itself. */
    private boolean isShowError = true;
    private ProgressDialog dialog;

    /**
     * @param isShowDialog show a progress dialog while the request runs
     */
    public DialogCallback(Context context, boolean isShowDialog) {
        this.context = context;
        this.isShowDialog = isShowDialog;
    }

    /**
     * Shows the progress dialog, and leaves errors to the screen's own onError (no toast).
     */
    public DialogCallback(Context context, int mode) {
        this(context, true);
        this.isShowError = false;
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (context != null) {
            String token = ServiceContainer.getInstance().getPerferenceService().getSessionId(context);
            if (!TextUtils.isEmpty(token)) {
                request.headers("Authorization", "bearer " + token);
                request.headers("appToken", token);
            }
        }
        if (isShowDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("请等待");
            dialog.show();
        }
    }

    @Override
    public T convertResponse(Response response) throws Exception {
        Type type = resultType();
        T result = new Gson().fromJson(response.body().charStream(), type);
        if (result instanceof LzyResponse) {
            LzyResponse<?> envelope = (LzyResponse<?>) result;
            if (envelope.code != LzyResponse.SUCCESS) {
                throw new ADException(envelope.code, envelope.message);
            }
        }
        return result;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        if (isShowError && context != null) {
            String message;
            if (e instanceof ADException) {
                message = e.getMessage();
            } else if (e instanceof IOException) {
                message = "网络异常";
            } else {
                message = "服务器异常";
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.show(context, message);
            }
        }
    }

    @Override
    public void onAfter(T t, Exception e) {
        super.onAfter(t, e);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** T as the subclass names it, e.g. LzyResponse&lt;List&lt;CattleBean&gt;&gt;. */
    private Type resultType() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != DialogCallback.class) {
            cls = cls.getSuperclass();
        }
        Type superType = cls.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
