/*
 * Base for data-access classes, keeping the Android context and the request loader in protected
 * fields for subclasses.
 */
package com.solmelio.gansu.common.net.dao;

import android.content.Context;

import com.solmelio.gansu.common.net.request.ILoader;

public class BaseDao {

    protected Context context;
    protected ILoader loader;

    public BaseDao(Context context, ILoader loader) {
        this.context = context;
        this.loader = loader;
    }
}
