package com.zaltatro.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads code and msg from the first name or any of the alternate names.
 * A Java class, so that callers may use either the property form (resp.data, resp.isSuccess) or
 * the getter form (resp.getData(), resp.isSuccess()).
 */
@Keep
public class Resp<T> {
    @SerializedName(value = "error_code", alternate = {"code", "errcode"})
    private int code;
    @SerializedName(value = "error_msg", alternate = {"msg", "message", "error"})
    private String msg;

    /**
     * status is separate from code: isStateSuccess checks status == 1, while isSuccess checks code
     * == 0.
     */
    private int status = 0;
    private T data = null;

    public Resp() {
        this(0);
    }

    public Resp(int code) {
        this(code, null);
    }

    public Resp(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isStateSuccess() {
        return status == 1;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /**
     * Equality and hash use only code and msg; status and data are ignored.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Resp)) return false;
        Resp<?> that = (Resp<?>) other;
        if (code != that.code) return false;
        if (msg == null ? that.msg != null : !msg.equals(that.msg)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = code;
        // A null msg hashes to 0.
        result = 31 * result + (msg == null ? 0 : msg.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Resp(code=" + code + ", msg=" + msg + ")";
    }

    /**
     * 参数错误
     */
    public static final int CODE_WRONG_PARAM = 200001;

    /**
     * 非法的登录信息
     */
    public static final int CODE_INVALID_TOKEN = 200003;

    /**
     * 服务端出错
     */
    public static final int CODE_SERVER_ERROR = 200006;

    /**
     * 二维码已过期
     */
    public static final int CODE_QRCODE_TIMEOUT = 200302;

    /**
     * 网络问题
     */
    public static final int CODE_NETWORK_ERROR = 1000;

    /**
     * 失败状态
     */
    public static final int CODE_FAILED = -1;

    /**
     * 成功状态
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 空返回
     */
    public static final Resp<?> FAILED_RESPONSE = new Resp<Object>(CODE_FAILED);

    /**
     * Always returns the one shared FAILED_RESPONSE, so setting code, msg or data on it
     * changes it for every caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> Resp<T> fail() {
        return (Resp<T>) FAILED_RESPONSE;
    }

    /**
     * 请求成功，data 为有效数据
     */
    public static <T> Resp<T> success(T data) {
        Resp<T> resp = new Resp<>(CODE_SUCCESS);
        resp.data = data;
        return resp;
    }

    public static <T> Resp<T> fail(int code) {
        return new Resp<>(code);
    }

    public static <T> Resp<T> fail(int code, String msg) {
        return new Resp<>(code, msg);
    }
}
