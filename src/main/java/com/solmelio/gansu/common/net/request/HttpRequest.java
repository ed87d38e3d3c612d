/*
 * Binds one endpoint address to an ILoader and turns the loaded text into a CommonResponse subtype
 * with one shared Gson instance. execute never throws: load or parse failures are logged and yield
 * a default instance whose message is the exception text. executeRaw appends a path to the stored
 * address and returns the body or null, which executeForCode reduces to 0 or -1.
 */
package com.solmelio.gansu.common.net.request;

import com.google.gson.Gson;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.request.param.HttpMethod;
import com.solmelio.gansu.common.net.request.param.RequestParam;
import com.solmelio.gansu.common.util.Logger;

import java.util.Map;
import java.util.Objects;

/**
 * 一次网络请求，相对地址基于门户地址
 */
public class HttpRequest {

    private static final Gson GSON = new Gson();

    private final String url;
    private final ILoader loader;

    public HttpRequest(String url, ILoader loader) {
        // Any address containing a scheme separator is kept as is; e.g. "api/x" becomes the fixed
        // portal base followed by "api/x".
        this.url = url.contains("://") ? url : "https://portal.example/" + url;
        this.loader = loader;
    }

    public RequestParam createParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /**
     * 请求并解析为指定类型，失败时 _success 为 false
     */
    public <T extends CommonResponse> T execute(Class<T> clazz, HttpMethod method, Map<String, Object> params, RequestParam... extras) {
        try {
            // Gson returns null for an empty body, and requireNonNull turns that into a failure
            // handled below.
            return Objects.requireNonNull(GSON.fromJson(loader.load(url, method, params, extras), clazz), "empty response");
        } catch (Exception e) {
            Logger.error("HttpRequest " + url + " " + e);
            // Parsing "{}" leaves _success false and data null, so callers check the flag before
            // reading data.
            T failed = GSON.fromJson("{}", clazz);
            failed.message = e.toString();
            return failed;
        }
    }

    public String executeRaw(String path, HttpMethod method, RequestParam... extras) {
        try {
            return loader.load(url + path, method, null, extras);
        } catch (Exception e) {
            Logger.error("HttpRequest " + url + path + " " + e);
            return null;
        }
    }

    public int executeForCode(String path, HttpMethod method, RequestParam... extras) {
        return executeRaw(path, method, extras) == null ? -1 : 0;
    }
}
