/*
 * Contract for fetching a URL with a method, plain fields and extra parameters, returning body
 * text or throwing IOException.
 */
package com.solmelio.gansu.common.net.request;

import com.solmelio.gansu.common.net.request.param.HttpMethod;
import com.solmelio.gansu.common.net.request.param.RequestParam;

import java.io.IOException;
import java.util.Map;

public interface ILoader {

    String load(String url, HttpMethod method, Map<String, Object> params, RequestParam... extras) throws IOException;
}
