/*
 * Wraps the message board endpoints in one method per call, each building a new HttpRequest on an
 * absolute URL with the loader inherited from BaseDao. A method turns its params object into a
 * map, picks GET, POST or POSTFILE, and returns the response class that execute parses into. The
 * methods share no state beyond the context and loader given to the constructor, so they can be
 * called in any order. Detail, listing and most lookup calls use GET, while writes, search and the
 * domain lookup use POST.
 */
package com.solmelio.gansu.dao.repository;

import android.content.Context;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.dao.BaseDao;
import com.solmelio.gansu.common.net.request.HttpRequest;
import com.solmelio.gansu.common.net.request.ILoader;
import com.solmelio.gansu.common.net.request.param.HttpMethod;
import com.solmelio.gansu.common.net.request.param.RequestParam;
import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradEditParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradListParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradSerchParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.BoradUpLoadParams;
import com.solmelio.gansu.dao.model.params.sxpolitics.GovDetailParams;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardDomainResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoardTypeResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradDeptResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradLeaderResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradListResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradSerchResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradStatisticsResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.BoradUpLoadResponse;
import com.solmelio.gansu.dao.model.response.sxpolitics.GovDetailResponse;

/**
 * 负责访问网络
 */
public class BoardApi extends BaseDao{

    /**
     * The loader passed here is the one every request in this class is created with.
     */
    public BoardApi(Context context, ILoader iLoader) {
        super(context, iLoader);
    }

    /**
     * 上传图片
     */
    public BoradUpLoadResponse uploadBoardImage(BoradUpLoadParams params) {
        HttpRequest request = new HttpRequest("https://portal.example/govapi/api/app/image/upload", loader);
        // The param is created by the same request that executes it, so the request is built
        // first; the file goes under the form field name file.
        RequestParam fileParam = request.createParam("file", params.getFile());
        // POSTFILE sends the params map as ordinary fields alongside the file part.
        return request.execute(BoradUpLoadResponse.class, HttpMethod.POSTFILE, params.getMap(), fileParam);
    }

    /**
     * 获取详情
     */
    public GovDetailResponse getBoardContent(GovDetailParams params) {
        // Detail is fetched by GET, so the params map goes out as query values.
        return new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradContent", loader).execute(GovDetailResponse.class, HttpMethod.GET,  params.getMap());
    }

    /**
     * 获取板块
     */
    public BoardDomainResponse getBoardDomains(CommonParams params) {
        // The other CommonParams lookups use GET, but the domain list is fetched with POST.
        return new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDomain", loader).execute(BoardDomainResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 获取领导
     */
    public BoradLeaderResponse getBoardLeaders(CommonParams params) {
        return new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradLeaderList", loader).execute(BoradLeaderResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取政务数据统计
     */
    public BoradStatisticsResponse getBoardStatistics(CommonParams params) {
        return new HttpRequest("https://portal.example/govapi/api/appMessageBoradStatistics", loader).execute(BoradStatisticsResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取部门
     */
    public BoradDeptResponse getBoardDepts(CommonParams params) {
        return new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradDeptList", loader).execute(BoradDeptResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 获取留言类别
     */
    public BoardTypeResponse getBoardTypes(CommonParams params) {
        return new HttpRequest("https://portal.example/govapi/api/getAppMessageBoardType", loader).execute(BoardTypeResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 编辑留言
     */
    public CommonResponse editBoard(BoradEditParams params) {
        // Edit and add take the same BoradEditParams and return a bare CommonResponse; they differ
        // only in the endpoint they post to.
        return new HttpRequest("https://portal.example/govapi/api/editAppMessageBorad", loader).execute(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 更多留言
     */
    public BoradListResponse getBoardList(BoradListParams params) {
        // The list is fetched by GET, while searchBoards sends its params by POST.
        return new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradList", loader).execute(BoradListResponse.class, HttpMethod.GET, params.getMap());
    }

    /**
     * 搜索
     */
    public BoradSerchResponse searchBoards(BoradSerchParams params) {
        return new HttpRequest("https://portal.example/govapi/api/getAppMessageBoradSearchList", loader)
                .execute(BoradSerchResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 增加留言
     */
    public CommonResponse addBoard(BoradEditParams params) {
        return new HttpRequest("https://portal.example/govapi/api/addAppMessageBorad", loader).execute(CommonResponse.class, HttpMethod.POST, params.getMap());
    }

    /**
     * 删除留言
     */
    public CommonResponse deleteBoard(GovDetailParams params) {
        // The id goes onto the path as its own segment, and the params map is still sent as the
        // POST body.
        return new HttpRequest("https://portal.example/govapi/api/deleteAppMessageBorad/"+params.getId(), loader).execute(CommonResponse.class, HttpMethod.POST, params.getMap());
    }
}
