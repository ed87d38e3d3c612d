/*
 * Loads app-level data such as version info, channels, site info, splash ads, app config, points
 * and open-app statistics, and downloads files, each through a new HttpRequest built on the loader
 * from BaseDao. Most calls use relative service paths, while the version, splash ad and some
 * channel and site calls read a full JSON URL instead. When a channel or site result comes from
 * such a JSON file, its success flag is set from whether the result carries an id. Version and
 * splash responses are fetched raw and handed to ResponseParser rather than mapped onto a class by
 * execute.
 */
package com.solmelio.gansu.dao.repository;

import android.content.Context;
import android.text.TextUtils;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.progress.ProgressSupport;
import com.solmelio.gansu.common.net.request.HttpRequest;
import com.solmelio.gansu.common.net.request.ILoader;
import com.solmelio.gansu.common.net.request.param.HttpMethod;
import com.solmelio.gansu.common.net.request.param.RequestParam;
import com.solmelio.gansu.common.util.Logger;
import com.solmelio.gansu.dao.model.params.main.ChannelInfoParams;
import com.solmelio.gansu.dao.model.params.main.ChannelListParams;
import com.solmelio.gansu.dao.model.params.main.OpenAppParams;
import com.solmelio.gansu.dao.model.params.main.RequestSplashADParam;
import com.solmelio.gansu.dao.model.params.main.VersionUpdateParams;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.user.IntegralDetailParams;
import com.solmelio.gansu.dao.model.params.user.IntegralRuleParams;
import com.solmelio.gansu.dao.model.params.user.PersonalIntegralParams;
import com.solmelio.gansu.dao.model.response.ChannelListResult;
import com.solmelio.gansu.dao.model.response.config.AppConfigBean;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;
import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;
import com.solmelio.gansu.dao.model.response.user.IntegralDetailBaseResponse;
import com.solmelio.gansu.dao.model.response.user.IntegralRuleResponse;
import com.solmelio.gansu.dao.model.response.user.PersonalIntegralResponse;
import com.solmelio.gansu.dao.parser.ResponseParser;
import com.solmelio.gansu.dao.settings.SiteConfigHelper;

import java.io.File;
import java.util.List;

/**
 * 用于加载数据
 */
public class MainDao extends BaseDao{

    public MainDao(Context context, ILoader iLoader) {
        super(context, iLoader);
    }

    /**
     * 版本检测
     */
    public VersionUpdateResult getVersionUpdate(VersionUpdateParams param) {
        // executeRaw is given an empty string and GET, and the text it returns is what
        // ResponseParser turns into a VersionUpdateResult.
        return ResponseParser.parseVersionUpdate(new HttpRequest(param.getJsonUrl(), loader).executeRaw("", HttpMethod.GET));
    }

    public ChannelListResult getChannelList(ChannelListParams params) {
        ChannelListResult bean;
        // An empty or null jsonPath selects the channel API via POST with the params map; a set
        // jsonPath fetches that file by GET with no params.
        if(TextUtils.isEmpty(params.getJsonPath())) {
            bean = new HttpRequest("configapi/api/config/channel/getChannelList", loader).execute(ChannelListResult.class, HttpMethod.POST, params.getMap());
        } else {
            bean = new HttpRequest(params.getJsonPath(), loader).execute(ChannelListResult.class, HttpMethod.GET, null);
            // Here success is not read from the response but set from the id: a non-empty id marks
            // it successful, and an empty or null one marks it failed.
            bean.set_success(!TextUtils.isEmpty(bean.getId()));
        }
        return bean;
    }

    /**
     * 获取频道
     */
    public ChannelInfoResponse getChannelInfo(ChannelInfoParams params) {
        return new HttpRequest("configapi/api/config/channel/getChannelById", loader).execute(ChannelInfoResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取二级频道
     */
    public ChannelListResult getChildChannelList(ChannelListParams params) {
        ChannelListResult bean;
        if(TextUtils.isEmpty(params.getJsonPath())) {
            bean = new HttpRequest("configapi/api/config/channel/getChildChannelListByCode", loader).execute(ChannelListResult.class, HttpMethod.POST, params.getMap());
            // The child endpoint returns its entries under children; moving them into list and
            // clearing children lets callers read the same field as they do for getChannelList.
            if(bean.getChildren() != null) {
                //处理返回二级栏目换键
                bean.setList(bean.getChildren());
                bean.setChildren(null);
            }
        } else {
            bean = new HttpRequest(params.getJsonPath(), loader).execute(ChannelListResult.class, HttpMethod.GET, null);
            bean.set_success(!TextUtils.isEmpty(bean.getId()));
        }
        return bean;
    }

    /**
     * 获取后台传递配置
     */
    public AppConfigBean getAppConfig() {
        // Config needs no caller input, so a fresh CommonParams supplies the request map.
        return new HttpRequest("configapi/api/config/appTpl/getClienttplData", loader).execute(AppConfigBean.class, HttpMethod.POST, new CommonParams().getMap());
    }


    /**
     * 广告接口
     */
    public SplashADResult getSplashAd(RequestSplashADParam params){
        return ResponseParser.parseSplashAd(new HttpRequest(
                params.getJsonUrl(), loader).executeRaw("",HttpMethod.GET));
    }

    /**
     * 文件下载
     */
    public boolean downloadFile(String path, String url, ProgressSupport.Listeners.ProgressCallback callback) {
        // A null path or URL fails at once without touching the network.
        if (path == null || url == null) {
            return false;
        }
        try {
            File file = new File(path);
            // An existing file counts as already downloaded: the callback gets 100 of 100 with
            // done set to true, and no request is made.
            if (file.exists()) {
                if (callback != null) {
                    callback.onProgress(100L, 100L, true);
                }
                return true;
            }

            //去掉url末尾的/
            if(url.endsWith("/")) {
                // Only one trailing slash is removed, e.g. a/b/ becomes a/b.
                url = url.substring(0, url.length() - 1);
            }

            HttpRequest request = new HttpRequest(url, loader);
            RequestParam fileParam = request.createParam("file", file);
            RequestParam callBackParam = request.createParam("callback", callback);
            // The target file and the progress callback are passed as request params, and a
            // returned code of 0 is the only value treated as success.
            return request.executeForCode("", HttpMethod.DOWNLOAD, fileParam, callBackParam) == 0;
        } catch (Exception e) {
            // Any exception from file or request setup is logged with its message and reported as
            // false instead of being thrown.
            Logger.error("MainDao " + e.getMessage());
            return false;
        }
    }

    public boolean downloadFiles(String path, List<String> uris, ProgressSupport.Listeners.ProgressCallback callback) {
        // A null or empty list returns false, so false alone does not mean a download was tried.
        if (uris == null || uris.isEmpty()) {
            return false;
        }
        boolean result = false;
        for (String uri : uris) {
            // Each target is path plus the URI's last segment with its leading slash, e.g. path
            // /sdcard/dl and uri h/img/a.png give /sdcard/dl/a.png; the same callback sees every
            // file, and the loop stops at the first failure.
            result = downloadFile(path + uri.substring(uri.lastIndexOf("/")), uri, callback);
            if (!result) {
                return false;
            }
        }
        return result;
    }


    /**
     * 获取站点信息
     */
    public RequestSiteInfoResult getSiteInfo(boolean is_request) {
        if(is_request) {
            // prepareSiteRequest runs before the request is built; is_request true reads the fixed
            // site JSON, while false asks the site API with common params.
            SiteConfigHelper.prepareSiteRequest();
            RequestSiteInfoResult result = new HttpRequest("https://portal.example/json/config/site.sitejson", loader).execute(RequestSiteInfoResult.class, HttpMethod.GET, null);
            // As with channel files, success is set from a non-empty id.
            result._success = !TextUtils.isEmpty(result.getId());
            return result;
        } else {
            return new HttpRequest("configapi/api/config/site/getSiteInfo", loader).execute(RequestSiteInfoResult.class, HttpMethod.GET, new CommonParams().getMap());
        }
    }

    /**
     * 订阅
     */
    public CommonResponse  subscribe(CommonParams params) {
        return new HttpRequest("memberapi/api/member/subscribe", loader).execute(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 积分明细
     */
    public IntegralDetailBaseResponse getIntegralDetail(IntegralDetailParams params) {
        return new HttpRequest("integralapi/api/integral/detail/list", loader).execute(IntegralDetailBaseResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取用户积分
     */
    public PersonalIntegralResponse getPersonalIntegral(PersonalIntegralParams params) {
        return new HttpRequest("integralapi/api/integral/user/query", loader).execute(PersonalIntegralResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取积分规则
     */
    public IntegralRuleResponse getIntegralRule(IntegralRuleParams params) {
        return new HttpRequest("integralapi/api/integral/rule/display", loader).execute(IntegralRuleResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 统计打开App
     */
    public CommonResponse openApp(OpenAppParams params) {
        // Open-app statistics are sent by GET, unlike the member and points calls here, which POST
        // their params.
        return new HttpRequest("operationapi/api/operation/statistics/openApp", loader).execute(CommonResponse.class, HttpMethod.GET, params.getMap());
    }
}
