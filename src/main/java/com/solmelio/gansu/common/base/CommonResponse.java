/*
 * Result shape shared by all responses: Gson maps the "success" key onto _success, alongside
 * message and raw JSON data.
 */
package com.solmelio.gansu.common.base;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class CommonResponse {

    @SerializedName("success")
    public boolean _success;

    public String message;

    public JsonElement data;

    public void set_success(boolean success) {
        _success = success;
    }
}
