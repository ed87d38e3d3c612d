/*
 * Builds version and splash results from raw JSON text by keeping the parsed tree instead of
 * binding fields.
 */
package com.solmelio.gansu.dao.parser;

import com.google.gson.JsonParser;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

public class ResponseParser {

    public static VersionUpdateResult parseVersionUpdate(String json) {
        return parse(json, new VersionUpdateResult());
    }

    public static SplashADResult parseSplashAd(String json) {
        return parse(json, new SplashADResult());
    }

    private static <T extends CommonResponse> T parse(String json, T result) {
        try {
            // Malformed text throws a runtime parse error, caught below; success then stays false
            // and message holds the error.
            result.data = JsonParser.parseString(json);
            // Only an object counts as success; e.g. "[1]" parses but gives false.
            result.set_success(result.data.isJsonObject());
        } catch (RuntimeException e) {
            result.message = e.toString();
        }
        return result;
    }
}
