package com.selvirel.sdk;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.goldrush.GoldRushEvent;
import com.selvirel.sdk.network.ApiClient;
import com.selvirel.sdk.network.ApiService;
import com.selvirel.sdk.network.DataResponse;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.QappTokenResponse;
import com.selvirel.sdk.user.model.TreasureBoxTasksResponse;
import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The event-style API. Each call returns at once (with an EMRequest whose requestId identifies
 * it); its reply is posted later on the main thread as a {@link UserEvent} with that requestId,
 * the type code below, success, the reply (a Response) as data and the server's message and code:
 * <pre>
 * 10 login            70 submitGrievance       91 requestQappToken (ext = state)
 * 93 bind info        95 bind phone            96 fast bind phone       97 bind WeChat
 * 98 withdraw         99 SMS code              100 confirm bind phone
 * 146 pay index       147 exchange             148 withdraw SKU list
 * 150 coin info       151 cold-start config    152/153/154 card tasks (load, new round, coin)
 * 155 tomorrow profit 156 red-packet groups    157 open a red packet
 * </pre>
 * Gold rush ({@link #getDrawRedEnvList()} list, {@link #drawRedEnv()} draw) replies as
 * {@link GoldRushEvent} 1 / 2.
 */
public class QkdApi {
    private static final String TAG = "QkdApi";
    private static final QkdApi INSTANCE = new QkdApi();

    public static QkdApi getInstance() {
        return INSTANCE;
    }

    private static ApiService api() {
        return ApiClient.api();
    }

    /** Logs in with a phone; on success AccountUtil holds the user and LoginOrLogoutEvent 3 is posted. */
    public EMRequest login(String phone) {
        return send(10, api().login(phone), null);
    }

    public EMRequest submitGrievance(String title, String content, String phone) {
        return send(70, api().grievance(title, content, phone), null);
    }

    /** Gets a withdraw token; it is in CoinTaskManager.getQappToken() when event 91 arrives. */
    public EMRequest requestQappToken(int state) {
        return send(91, api().qappToken(), state);
    }

    public EMRequest getWithdrawBindInfo(String sstoken) {
        return send(93, api().bindInfo(sstoken), null);
    }

    public EMRequest bindWithdrawPhone(String token, String smsCode, String phone) {
        return send(95, api().bindPhone(token, smsCode, phone), null);
    }

    public EMRequest fastBindWithdrawPhone(String token, String smsCode, String phone) {
        return send(96, api().fastBindPhone(token, smsCode, phone), null);
    }

    public EMRequest bindWithdrawWechat(String token, WechatInfoForWithdraw info) {
        return send(97, api().bindWechat(token, info.getOpenId(), info.getNickname(), info.getAvatar()), null);
    }

    public EMRequest doWithdraw(String token, String payIds) {
        return send(98, api().withdraw(token, payIds), null);
    }

    /** captchaId and captchaCode answer the image code the server asked for (null before it asks). */
    public EMRequest getWithdrawSmsCode(String token, String phone, String type, String extra,
            String captchaId, String captchaCode) {
        return send(99, api().smsCode(token, phone, type, extra, captchaId, captchaCode), null);
    }

    public EMRequest confirmWithdrawBindPhone(String token, String smsCode, String type) {
        return send(100, api().confirmBindPhone(token, smsCode, type), null);
    }

    /** availableAdSlots: comma list of KA ad slots that can be shown (may be null). */
    public EMRequest getWithdrawPayIndex(String availableAdSlots) {
        return send(146, api().payIndex(availableAdSlots), null);
    }

    /** extra: the one-time key of a task or KA SKU (may be null). */
    public EMRequest doExchange(String payId, String extra) {
        return send(147, api().exchange(payId, extra), null);
    }

    public EMRequest getWithdrawSkuList() {
        return send(148, api().skuList(), null);
    }

    public EMRequest getCoinInfo() {
        return send(150, api().coinInfo(), null);
    }

    /** Loads the cold-start config; it is in ColdStartCacheManager when event 151 arrives. */
    public EMRequest loadColdStartConfig() {
        return send(151, api().coldStart(), null);
    }

    /** Reloads the card round; refresh also starts a new round when this one is over. */
    public EMRequest loadTreasureBoxTasks(boolean refresh) {
        return send(152, api().cards(refresh), null);
    }

    public EMRequest refreshCardsTasks() {
        return send(153, api().refreshCards(), null);
    }

    public EMRequest updateCardsTaskCoin() {
        return send(154, api().cardsCoin(), null);
    }

    public EMRequest getTomorrowProfit() {
        return send(155, api().tomorrowProfit(), null);
    }

    public EMRequest getRegHome() {
        return send(156, api().regHome(), null);
    }

    public EMRequest openRegPacket(String groupId) {
        return send(157, api().regOpen(groupId), null);
    }

    /** Today's gold-rush sessions → GoldRushEvent 1. */
    public void getDrawRedEnvList() {
        goldRush(1, api().goldRushSessions());
    }

    /** Draws the open gold-rush session → GoldRushEvent 2. */
    public void drawRedEnv() {
        goldRush(2, api().goldRushDraw());
    }

    private <T> void goldRush(final int type, Call<DataResponse<T>> call) {
        call.enqueue(new Callback<DataResponse<T>>() {
            @Override
            public void onResponse(Call<DataResponse<T>> c, retrofit2.Response<DataResponse<T>> response) {
                DataResponse<T> body = response.body();
                boolean ok = body != null && body.success();
                EventBus.getDefault().post(new GoldRushEvent(type, ok, ok ? body.getData() : null,
                        body != null ? body.getMessage() : "HTTP " + response.code()));
            }

            @Override
            public void onFailure(Call<DataResponse<T>> c, Throwable t) {
                DLog.e(TAG, c.request().url() + " failed: " + t);
                EventBus.getDefault().post(new GoldRushEvent(type, false, null, t.getMessage()));
            }
        });
    }

    private <T extends Response> EMRequest<T> send(final int type, Call<T> call, final Object ext) {
        final EMRequest<T> request = new EMRequest<>(call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, retrofit2.Response<T> response) {
                T body = response.body();
                boolean ok = body != null && body.success();
                if (ok) {
                    keep(type, body);
                }
                EventBus.getDefault().post(new UserEvent(type, request.requestId, ok, body,
                        body != null ? body.getMessage() : "HTTP " + response.code(),
                        body != null ? body.getCode() : response.code(), ext));
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                DLog.e(TAG, c.request().url() + " failed: " + t);
                EventBus.getDefault().post(new UserEvent(type, request.requestId, false, null,
                        "网络请求失败，请稍后再试", -1, ext));
            }
        });
        return request;
    }

    /** What a successful reply changes on the client before its event is posted. */
    @SuppressWarnings("unchecked")
    private static void keep(int type, Response body) {
        switch (type) {
            case 10:
                AccountUtil.getInstance().login(((DataResponse<UserModel>) body).getData());
                break;
            case 91:
                CoinTaskManager.getInstance().setQappToken(((QappTokenResponse) body).getData());
                break;
            case 150:
                CoinTaskManager.getInstance().setCoinTasksModel(((DataResponse<CoinTasksModel>) body).getData());
                break;
            case 151:
                ColdStartCacheManager.getInstance().setModel(((DataResponse<ColdStartModel>) body).getData());
                break;
            case 152:
            case 153:
            case 154:
                PersonFragment.cardRound = ((TreasureBoxTasksResponse) body).getData().getInfo().getRound();
                break;
            default:
                break;
        }
    }
}
