/*
 * Supplies the parameters that lookups send: device and app identifiers common to every request,
 * plus parameters derived from a given HttpRequest.
 */
package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

/**
 * The parameters every request carries, and those of each server format (signed with the
 * config's account).
 */
public interface RequestParams {

    Map<String, String> buildRequestParams();

    String getDeviceId();

    String getUuid();

    String getSdkVersion();

    String getAppId();

    Map<String, String> getCommonParams();

    void addParam(Map<String, String> m, String k, String v);

    Map<String, String> getRequestParams(HttpRequest request);
}
