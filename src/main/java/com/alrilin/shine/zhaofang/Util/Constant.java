/*
 * Holds the app's fixed configuration as public static final fields: full HTTPS endpoint addresses
 * on one backend host, a cache name, an app id, and map points built with the AMap LatLng type.
 * Every value is created once when the class loads, so all callers share the same strings and
 * LatLng instances, and nothing here changes at run time. Each URL spells out the whole address
 * instead of joining a shared base, so moving to another host means editing every endpoint field.
 */
package com.alrilin.shine.zhaofang.Util;

import com.amap.api.maps.model.LatLng;

/**
 * Only static fields are declared, so callers read them as Constant.NAME without creating an
 * instance.
 */
public class Constant {
    /**
     * Endpoints without a trailing slash are complete paths, while those ending in a slash form a
     * full path only after a segment is appended.
     */
    public static final String HOME_APPROVE_SALE = "https://www.house-portal.example/api/home/approve/list";    //优选房源
    public static final String HOME_RECOMMEND = "https://www.house-portal.example/api/sale/recommend";      //首页推荐信息
    public static final String MANAGER_USER = "https://www.house-portal.example/api/user/all";
    public static final String COMMUNITY = "https://www.house-portal.example/api/community";
    /**
     * Appending a segment such as 42 here gives .../api/community/desc/42, whereas appending 42 to
     * COMMUNITY would run the words together as .../api/community42.
     */
    public static final String COMMUNITY_DESC = "https://www.house-portal.example/api/community/desc/";
    public static final String SEARCH_POST = "https://www.house-portal.example/api/search/index";
    public static final String TEST_POST = "https://www.house-portal.example/api/test";
    public static final String LOGIN_PHONE = "https://www.house-portal.example/api/login/phone";
    /**
     * The trailing slash means the value appended by the caller becomes the last path segment.
     */
    public static final String SEND_MESSAGE = "https://www.house-portal.example/api/login/send/message/";
    public static final String MESSAGE_COMMUNICATION_FORM = "https://www.house-portal.example/api/communication/form";
    public static final String MESSAGE_LIST = "https://www.house-portal.example/api/communication/my/";
    public static final String MESSAGE_COMMUNICATION = "https://www.house-portal.example/api/communication/current";
    public static final String UPLOAD_USER_INFO_EDIT = "https://www.house-portal.example/api/user/update/info";
    public static final String UPLOAD_USER_ICON = "https://www.house-portal.example/api/user/upload/icon";
    public static final String UPLOAD_USER_INFO_CHANGE = "https://www.house-portal.example/api/user/manage/info";
    public static final String UPLOAD_USER_DELETE_BROKER = "https://www.house-portal.example/api/user/delete/broker/";
    public static final String MANAGER_COMMUNITY_FORM = "https://www.house-portal.example/api/community/form";
    public static final String MANAGER_REGION_AREA = "https://www.house-portal.example/api/region/area";
    public static final String MANAGER_REGION_AREA_FORM = "https://www.house-portal.example/api/region/form/add";
    public static final String MANAGER_COMMUNITY = "https://www.house-portal.example/api/community/list";
    public static final String MANAGER_REGION = "https://www.house-portal.example/api/region/list";
    public static final String MANAGER_COMMUNITY_EDIT = "https://www.house-portal.example/api/community/edit";
    public static final String MANAGER_ORDER = "https://www.house-portal.example/api/order/list";
    public static final String MANAGER_SALE_FORM = "https://www.house-portal.example/api/sale/form";
    /**
     * The rent form and edit paths sit under rent/android, unlike the sale form and edit paths, so
     * the two families can't be built from one pattern.
     */
    public static final String MANAGER_RENT_FORM = "https://www.house-portal.example/api/rent/android/form";
    public static final String MANAGER_SALE_EDIT = "https://www.house-portal.example/api/sale/edit";
    public static final String MANAGER_RENT_EDIT = "https://www.house-portal.example/api/rent/android/edit";
    public static final String MANAGER_SALE_BROKER = "https://www.house-portal.example/api/user/broker/list";
    /**
     * The name says delete, but the address points at the sale status path, which expects an
     * appended segment after its slash.
     */
    public static final String MANAGER_SALE_DELETE = "https://www.house-portal.example/api/sale/status/";
    public static final String MANAGER_SALE_UPLOAD_PICS = "https://www.house-portal.example/api/sale/upload";
    public static final String MANAGER_COMMUNITY_REGION = "https://www.house-portal.example/api/region/shop";
    public static final String MANAGER_BROKER_UPLOAD = "https://www.house-portal.example/api/user/upload/broker/info";
    public static final String MANAGER_BROKER = "https://www.house-portal.example/api/user/broker";
    public static final String COMMUNITY_DESC_SALE = "https://www.house-portal.example/api/community/sale/";
    public static final String COMMUNITY_DESC_RENT = "https://www.house-portal.example/api/community/rent/";
    public static final String COMMUNITY_RECOMMEND_DESC = "https://www.house-portal.example/api/community/recommend";
    /**
     * Refresh and load-more endpoints come in pairs, as SALE_LIST_REFRESH and SALE_LIST_LOAD_MORE
     * do for sales, and each pair needs an appended segment.
     */
    public static final String COMMUNITY_LIST_REFRESH = "https://www.house-portal.example/api/community/refresh/";
    public static final String COMMUNITY_LIST_LOAD_MORE = "https://www.house-portal.example/api/community/more/";
    public static final String MANAGER_HOTEL = "https://www.house-portal.example/api/profile/hotel";
    public static final String MANAGER_HOTEL_COMMUNITY = "https://www.house-portal.example/api/community/easy/list";
    public static final String SALE_LIST = "https://www.house-portal.example/api/sale/list";
    public static final String SALE_LIST_REFRESH = "https://www.house-portal.example/api/sale/refresh/";
    public static final String SALE_LIST_LOAD_MORE = "https://www.house-portal.example/api/sale/more/";
    public static final String SALE_DESC_RECOMMEND = "https://www.house-portal.example/api/sale/desc/recommend/sale";
    public static final String SALE_DESC_LIKE = "https://www.house-portal.example/api/sale/like";
    public static final String SALE_DESC_COMMUNITY = "https://www.house-portal.example/api/sale/community/";
    public static final String SALE_DESC_TREND = "https://www.house-portal.example/api/sale/trends/";
    public static final String SALE_DESC_CURRENT_BROKER = "https://www.house-portal.example/api/sale/current/broker/";
    public static final String SALE_DESC_COLLECT_CHECK = "https://www.house-portal.example/api/collect/check";
    public static final String SALE_DESC_COLLECT_CLICK = "https://www.house-portal.example/api/collect";
    public static final String RENT_LIST = "https://www.house-portal.example/api/rent/list";
    public static final String RENT_DESC = "https://www.house-portal.example/api/rent/desc/";
    public static final String RENT_DESC_RECOMMEND = "https://www.house-portal.example/api/rent/other/like";
    public static final String HOME_HANGQING = "https://www.house-portal.example/api/home/hangqing";
    /**
     * A plain name rather than a URL, shared in the same way as the endpoints.
     */
    public static final String CACHE = "xmgCache";



    public static final String  APP_ID = "YOUR_WECHAT_APP_ID";            //微信的app_id

    /**
     * 各区中心点
     */
    public static final LatLng AN_NING = new LatLng(36.098032,103.71909);
    /**
     * Each LatLng takes latitude first and longitude second, in degrees; swapping them for
     * CHENG_GUAN would give latitude 103.854661, which is outside the valid range of -90 to 90.
     */
    public static final LatLng CHENG_GUAN = new LatLng(36.058654,103.854661);
    public static final LatLng QI_LI_HE = new LatLng(36.065915,103.785866);
    public static final LatLng XI_GU =new LatLng(36.088431,103.627964);
    /**
     * Built the same way; its longitude 103.755285 lies between XI_GU's 103.627964 and
     * CHENG_GUAN's 103.854661.
     */
    public static final LatLng ORIGINAL =new LatLng(36.072223,103.755285);

}
