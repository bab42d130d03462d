package com.drabevia.pleasanttrip.xutils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.drabevia.pleasanttrip.base.BaseBean;
import com.drabevia.pleasanttrip.utils.LogUtil;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Posts a form to the server through xUtils and hands the reply to a listener. The stored login
 * token goes along as the body parameter "token"; a form with a File in it goes as multipart.
 * The reply is {"code", "message", "data"}: code "200" gives Success with the reply parsed by
 * Gson into the given class; any other code gives Failed with the message (or the code when
 * there is no message); a network or parse error gives Failed with a readable text. Finish
 * follows once, always. xUtils delivers all of these on the main thread.
 */
public class XutilsUtils<T> {

    private static final String SUCCESS_CODE = "200";

    public <E> void Post(Context context, RequestParams params, final Class<E> clazz, final HttpListener<E> listener) {
        params.addBodyParameter("token", SPUtil.getInstance().getData("token"));
        for (KeyValue keyValue : params.getBodyParams()) {
            if (keyValue.value instanceof File) {
                params.setMultipart(true);
            }
        }
        LogUtil.i("Post " + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("Reply " + result);
                Gson gson = new Gson();
                BaseBean reply;
                E bean;
                try {
                    reply = gson.fromJson(result, BaseBean.class);
                    bean = reply == null ? null : gson.fromJson(result, clazz);
                } catch (JsonParseException e) {
                    LogUtil.e("Parse error: " + e.getMessage());
                    reply = null;
                    bean = null;
                }
                if (bean == null) {
                    listener.Failed("数据解析错误!");
                } else if (SUCCESS_CODE.equals(reply.code)) {
                    listener.Success(bean);
                } else if (!StringUtils.isEmpty(reply.message)) {
                    listener.Failed(reply.message);
                } else {
                    listener.Failed(String.valueOf(reply.code));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    // Thrown by the listener's own Success or Failed, not by the request.
                    LogUtil.e("Listener error: " + ex);
                    return;
                }
                LogUtil.e("Request error: " + ex);
                listener.Failed("网络请求失败，请检查网络!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.Failed("请求已取消!");
            }

            @Override
            public void onFinished() {
                listener.Finish();
            }
        });
    }

    public interface HttpListener<T> {
        void Success(T result);

        void Failed(String error);

        void Finish();
    }
}
