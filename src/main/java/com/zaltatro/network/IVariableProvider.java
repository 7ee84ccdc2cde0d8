package com.zaltatro.network;

import androidx.annotation.Keep;

/**
 * A Java interface, so that callers may use either the property form (vp.pid) or the getter form
 * (vp.getPid()).
 */
@Keep
public interface IVariableProvider {

    /**
     * 使用 http://
     */
    int HOST_TYPE_HTTP = 0;

    /**
     * 使用 https://
     */
    int HOST_TYPE_HTTPS = 1;

    String getUserToken();

    String getUserId();

    String getDeviceId();

    String getClientIp();

    String getPKey();

    String getPid();

    String getHttpHostIp();

    int getHttpHostPort();

    String getHttpsHostIp();

    int getHttpsHostPort();
}
