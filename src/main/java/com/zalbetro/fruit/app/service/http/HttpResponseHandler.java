/*
 * Handles each JSON reply from the server for one request. It shows a loading dialog on start and
 * hides it on finish, both keyed by refreshMethod. On a reply whose opcode is 0, it converts
 * "result" into resultCls and calls refreshMethod on context with that bean. Any other opcode, and
 * any parse or callback failure, goes to context's showErrorMessage(Integer, String) instead.
 * Network failures only show a toast or an error dialog and never reach the context's callbacks.
 */
package com.zalbetro.fruit.app.service.http;

import com.zalbetro.fruit.app.base.tools.DialogUtils;
import com.zalbetro.fruit.app.base.tools.JsonUtils;
import com.zalbetro.fruit.app.base.tools.ReflectUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.base.tools.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponseHandler extends JsonHttpResponseHandler {

    private static final String OPCODE = "opcode";
    private static final String REASON = "reason";
    private static final String RESULT = "result";
    private static final int SESSION_INVALID = 6002;// session过期异常码
    private static final int HTTP_SUCCESS = 0;// 成功的响应码
    private static final String ERROR = "showErrorMessage";

    private Object context;
    private Class<?> resultCls;
    private String refreshMethod;
    /**
     * Kept in a field so the catch block can pass along the opcode that was last read.
     */
    private int opcode;

    public HttpResponseHandler(Object context, Class<?> resultCls, String refreshMethod) {
        this.context = context;
        this.resultCls = resultCls;
        this.refreshMethod = refreshMethod;
    }

    @Override
    public void onStart() {
        try {
            // A failure to show the dialog is ignored, so it cannot stop the request.
            DialogUtils.showLoading(context, refreshMethod);
        } catch (Exception e) {
            // 如果异常不处理
        }
    }

    @Override
    public void onFinish() {
        DialogUtils.dismissLoading(refreshMethod);
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            opcode = response.getInt(OPCODE);
            switch (opcode) {
                case HTTP_SUCCESS:
                    JSONObject resultObj=response.getJSONObject(RESULT);
                    Object bean = JsonUtils.parserJSONObject(resultObj,  resultCls);
                    // The context object must have a method with this name that accepts a
                    // resultCls argument.
                    ReflectUtils.invokeMethod(context, refreshMethod, bean, resultCls);
                    break;
                // An expired session first clears the stored login, cart, notice, coupon and
                // delivery data. It then throws, so the server's reason reaches the same error
                // callback as any other non-zero opcode.
                case SESSION_INVALID:
                    // 清除本地session等数据
                    SessionUtils.clearSession();
                    SessionUtils.clearCartCount();
                    SessionUtils.ClearUnreadNoticesNum();
                    SessionUtils.clearValidCouponNum();
                    SessionUtils.putDeliveryAddressId("");
                    SessionUtils.putDeliveryAddress("");
                    SessionUtils.putDeliveryName("");
                    SessionUtils.putDeliveryPhone("");
                    throw new JSONException(response.getString(REASON));
                default:
                    throw new JSONException(response.getString(REASON));
            }
        } catch (Exception e) {
            // This also catches a missing "opcode" or "result" key and any exception from the
            // refresh callback.
            ReflectUtils.invokeMethod(context, ERROR, opcode, e.getMessage(), Integer.class, String.class);
        }
    }

    @Override
    public void onFailure(Throwable throwable, String error) {
        // This runs only on a transport failure. Connection errors and timeouts show a toast.
        // Every other failure shows DialogUtils' error view for context.
        if (throwable instanceof ConnectException) {
            // 网络不可用
            ToastUtils.custom("与服务器请求失败，请重试");
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof SocketException) {
            // 连接超时
            ToastUtils.custom("连接超时，请稍后重试");
        } else {
            DialogUtils.showError(context);// 加载提示
        }
    }
}
