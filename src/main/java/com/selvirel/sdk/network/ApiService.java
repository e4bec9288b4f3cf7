/*
 * Declares each endpoint as a Retrofit Call whose reply type Gson fills from the JSON envelope;
 * QkdApi enqueues most of them and turns the replies into events, while AccountUtil runs guest
 * synchronously. Paths carry no leading slash, so they resolve beneath the base URL's own path
 * instead of the host root. POSTs with @Field parameters need @FormUrlEncoded; the other POSTs
 * carry no parameters.
 */
package com.selvirel.sdk.network;

import com.selvirel.sdk.Response;
import com.selvirel.sdk.account.model.StringResponse;
import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.goldrush.model.DrawRedEnvListResponse;
import com.selvirel.sdk.goldrush.model.GetDrawRedEnvResponse;
import com.selvirel.sdk.reg.model.RegHomeModel;
import com.selvirel.sdk.reg.model.RegOpenModel;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.BindPhoneModelResponse;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.QappTokenResponse;
import com.selvirel.sdk.user.model.SmsCodeModelResponse;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.model.TomorrowProfitListModel;
import com.selvirel.sdk.user.model.TreasureBoxTasksResponse;
import com.selvirel.sdk.user.model.WechatInfoForWithdrawResponse;
import com.selvirel.sdk.user.model.WithdrawBindResponse;
import com.selvirel.sdk.user.model.WithdrawPayIndexResponse;
import com.selvirel.sdk.user.model.WithdrawResponse;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.sdk.video.model.VideoListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The API server's endpoints (paths relative to UrlConstants.baseUrl). The account token goes in the
 * Authorization header (ApiClient); withdraw calls also carry the sstoken.
 */
public interface ApiService {

    /**
     * The only path that ApiClient.authorize sends without first asking for a guest token;
     * AccountUtil.guestToken calls it with execute() from inside that interceptor.
     */
    @POST("account/guest")
    Call<DataResponse<UserModel>> guest();

    /**
     * When QkdApi sees a successful reply (type 10), the returned UserModel replaces the guest in
     * AccountUtil.
     */
    @FormUrlEncoded
    @POST("account/login")
    Call<DataResponse<UserModel>> login(@Field("phone") String phone);

    @GET("config/coldstart")
    Call<DataResponse<ColdStartModel>> coldStart();

    @GET("coin/info")
    Call<DataResponse<CoinTasksModel>> coinInfo();

    /**
     * No form fields: the server knows the user from the Authorization header alone.
     */
    @POST("qapp/token")
    Call<QappTokenResponse> qappToken();

    /**
     * Unlike the other withdraw calls, the sstoken goes in the query string here, not in the form
     * body.
     */
    @GET("withdraw/bind_info")
    Call<WithdrawBindResponse> bindInfo(@Query("sstoken") String sstoken);

    @GET("withdraw/pay_index")
    Call<WithdrawPayIndexResponse> payIndex(@Query("ad_slots") String adSlots);

    @GET("withdraw/sku")
    Call<WithdrawSkuResponse> skuList();

    @FormUrlEncoded
    @POST("withdraw/sms_code")
    Call<SmsCodeModelResponse> smsCode(@Field("sstoken") String sstoken, @Field("phone") String phone,
            @Field("type") String type, @Field("extra") String extra,
            @Field("captchaId") String captchaId, @Field("captchaCode") String captchaCode);

    @FormUrlEncoded
    @POST("withdraw/bind_phone")
    Call<BindPhoneModelResponse> bindPhone(@Field("sstoken") String sstoken, @Field("smsCode") String smsCode,
            @Field("phone") String phone);

    @FormUrlEncoded
    @POST("withdraw/fast_bind_phone")
    Call<StringResponse> fastBindPhone(@Field("sstoken") String sstoken, @Field("smsCode") String smsCode,
            @Field("phone") String phone);

    @FormUrlEncoded
    @POST("withdraw/bind_phone/confirm")
    Call<StringResponse> confirmBindPhone(@Field("sstoken") String sstoken, @Field("smsCode") String smsCode,
            @Field("type") String type);

    @FormUrlEncoded
    @POST("withdraw/bind_wechat")
    Call<WechatInfoForWithdrawResponse> bindWechat(@Field("sstoken") String sstoken, @Field("openId") String openId,
            @Field("nickname") String nickname, @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("withdraw/do")
    Call<WithdrawResponse> withdraw(@Field("sstoken") String sstoken, @Field("payIds") String payIds);

    /**
     * A bare Response: the caller learns only the code and the message.
     */
    @FormUrlEncoded
    @POST("withdraw/exchange")
    Call<Response> exchange(@Field("payId") String payId, @Field("extra") String extra);

    @FormUrlEncoded
    @POST("grievance")
    Call<Response> grievance(@Field("title") String title, @Field("content") String content,
            @Field("phone") String phone);

    /**
     * Replies go through QkdApi's gold-rush callback, which posts GoldRushEvent 1 for this call
     * and 2 for the draw, rather than a UserEvent.
     */
    @GET("goldrush/sessions")
    Call<DataResponse<DrawRedEnvListResponse>> goldRushSessions();

    @POST("goldrush/draw")
    Call<DataResponse<GetDrawRedEnvResponse>> goldRushDraw();

    @GET("bigpackage")
    Call<BigPackageResponse> bigPackage();

    @FormUrlEncoded
    @POST("bigpackage/receive")
    Call<Response> receiveBigPackage(@Field("skuId") String skuId, @Field("uniqueKey") String uniqueKey);

    @FormUrlEncoded
    @POST("bigpackage/unlock")
    Call<Response> unlockBigPackage(@Field("skuId") String skuId, @Field("uniqueKey") String uniqueKey);

    /**
     * Retrofit writes the boolean into the query as true or false.
     */
    @GET("tasks/cards")
    Call<TreasureBoxTasksResponse> cards(@Query("refresh") boolean refresh);

    /**
     * Refresh and coin return the same reply type as cards, so QkdApi reads the card round from
     * all three.
     */
    @POST("tasks/cards/refresh")
    Call<TreasureBoxTasksResponse> refreshCards();

    @POST("tasks/cards/coin")
    Call<TreasureBoxTasksResponse> cardsCoin();

    @FormUrlEncoded
    @POST("coin/task/start")
    Call<StartCoinTaskResponse> startCoinTask(@Field("taskId") String taskId);

    @FormUrlEncoded
    @POST("coin/task/add")
    Call<CoinAddResponse> addCoin(@Field("taskId") String taskId, @Field("key") String key);

    /**
     * The three ints go in the query string as channel, cid and page.
     */
    @GET("video/list")
    Call<VideoListResponse> videoList(@Query("channel") int channel, @Query("cid") int cid, @Query("page") int page);

    @GET("profit/tomorrow")
    Call<DataResponse<TomorrowProfitListModel>> tomorrowProfit();

    /**
     * The group list is the data of the envelope itself, a JSON array.
     */
    @GET("reg/home")
    Call<DataResponse<List<RegHomeModel>>> regHome();

    @FormUrlEncoded
    @POST("reg/open")
    Call<DataResponse<RegOpenModel>> regOpen(@Field("groupId") String groupId);
}
