package com.obnolix.xiaoqin.api;

import com.google.gson.JsonObject;
import com.obnolix.xiaoqin.bean.BannerRequestBody;
import com.obnolix.xiaoqin.bean.BannerResponseBean;
import com.obnolix.xiaoqin.bean.BrocastSettingRequestBody;
import com.obnolix.xiaoqin.bean.DeviceBindRequestBody;
import com.obnolix.xiaoqin.bean.GetBrocastSettingRequestBody;
import com.obnolix.xiaoqin.bean.TokenAvailableRequestBody;
import com.obnolix.xiaoqin.bean.TokenAvailableResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 应用服务端接口
 */
public interface ApiService {

    /** 轮播图 */
    @POST("app/banner/list")
    Call<BannerResponseBean> getBannerInfo(@Body BannerRequestBody body);

    /** 查询播报设置 */
    @POST("app/broadcast/get")
    Call<JsonObject> getBroadcastConfig(@Body GetBrocastSettingRequestBody body);

    /** 修改播报设置 */
    @POST("app/broadcast/set")
    Call<JsonObject> setBroadcastConfig(@Body BrocastSettingRequestBody body);

    /** 账号绑定音箱 */
    @POST("app/device/bind")
    Call<JsonObject> bindDevice(@Body DeviceBindRequestBody body);

    /** token 是否有效 */
    @POST("app/user/tokenAvailable")
    Call<TokenAvailableResponseBean> getTokenAvailable(@Body TokenAvailableRequestBody body);
}
