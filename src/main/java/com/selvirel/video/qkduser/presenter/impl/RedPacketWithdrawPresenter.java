/*
 * Drives the cash-withdrawal page. Each user action first reads an access token from
 * CoinTaskManager and sends the matching QkdApi request if the token is present and valid;
 * otherwise it asks for a new token tagged STATE_NO_TOKEN and sends nothing else. Replies come in
 * as UserEvent objects on the main thread, and onWithdrawEvent routes them by type, dropping any
 * whose requestId does not match the stored request. Loading the page is a chain: requestPageInfo
 * asks for a token tagged STATE_LOAD_INFO, the type-91 reply reaches handleTokenResult, and
 * startInfoRequest then fires the bind-info and pay-index requests, whose replies fill bindModel
 * and payIndexModel.
 */
package com.selvirel.video.qkduser.presenter.impl;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.account.model.StringResponse;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.BindPhoneModelResponse;
import com.selvirel.sdk.user.model.QappTokenModel;
import com.selvirel.sdk.user.model.QappTokenResponse;
import com.selvirel.sdk.user.model.SmsCodeModelResponse;
import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.sdk.user.model.WechatInfoForWithdrawResponse;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawBindResponse;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexResponse;
import com.selvirel.sdk.user.model.WithdrawResponse;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.load.BasePresenter;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.KaAdCheckManager;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.view.IWithdrawView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:现金提现逻辑
 */
public class RedPacketWithdrawPresenter extends BasePresenter<IWithdrawView> implements IWithdrawPresenter {
    /**
     * Shared by all six user actions, so a newer action overwrites an older one and the older
     * reply no longer matches in onWithdrawEvent.
     */
    private EMRequest request;

    public static final String LOG_TAG = "SpecialWithdraw";
    /**
     * Tags passed to requestQappToken and read back from the type-91 event's ext; only
     * STATE_LOAD_INFO (1) leads to page loading.
     */
    private static final int STATE_NO_TOKEN = 0;
    private static final int STATE_LOAD_INFO = STATE_NO_TOKEN + 1;

    /**
     * Each page request has its own field, so bind-info, pay-index and exchange replies are
     * matched independently of the user-action request.
     */
    private EMRequest exchangeRequest;
    private EMRequest bindRequest;
    private EMRequest payIndexRequest;

    /**
     * Cached results of the two page requests; startInfoRequest clears them before reloading, and
     * the getters return them as they stand.
     */
    private WithdrawBindModel bindModel;
    private WithdrawPayIndexModel payIndexModel;
    /**
     * The class's own copy of the view, set to null in onDestroy; every view call here goes
     * through it, or through a parameter passed from it, and is skipped once it is null.
     */
    private IWithdrawView view;

    /**
     * Set by prepareLogin; loginSuccess is delivered for at most one type-3 login event after
     * it.
     */
    private boolean pendingLoginCallback = false;

    public RedPacketWithdrawPresenter(IWithdrawView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void requestPageInfo() {
        // Nothing is loaded directly here; loading waits for the token reply even when a valid
        // token is already cached.
        requestToken(STATE_LOAD_INFO);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown, so events delivered later hit the null checks instead
        // of reaching a destroyed view.
        view = null;
    }

    @Override
    public WithdrawBindModel getBindModel() {
        return bindModel;
    }

    @Override
    public WithdrawPayIndexModel getPayIndexModel() {
        return payIndexModel;
    }

    // 绑定手机号
    @Override
    public void bindPhone(String smsCode, String phone) {
        // When no token is available, the smsCode and phone are not kept, and the caller must call
        // again after a token arrives; the actions below and refreshBindInfo follow the same
        // pattern.
        String token = currentAccessToken();
        if (!TextUtils.isEmpty(token)) {
            request = QkdApi.getInstance().bindWithdrawPhone(token, smsCode, phone);
        } else {
            requestToken(STATE_NO_TOKEN);
        }
    }

    // 快速绑定手机号
    @Override
    public void fastBindPhone(String smsCode, String phone) {
        String token = currentAccessToken();
        if (!TextUtils.isEmpty(token)) {
            request = QkdApi.getInstance().fastBindWithdrawPhone(token, smsCode, phone);
        } else {
            requestToken(STATE_NO_TOKEN);
        }
    }

    // 绑定微信号
    @Override
    public void bindWechat(WechatInfoForWithdraw info) {
        String token = currentAccessToken();
        if (!TextUtils.isEmpty(token)) {
            request = QkdApi.getInstance().bindWithdrawWechat(token, info);
        } else {
            requestToken(STATE_NO_TOKEN);
        }
    }

    // 提现
    @Override
    public void withdraw(String payIds) {
        String token = currentAccessToken();
        if (!TextUtils.isEmpty(token)) {
            request = QkdApi.getInstance().doWithdraw(token, payIds);
        } else {
            requestToken(STATE_NO_TOKEN);
        }
    }

    @Override
    public void requestSmsCode(String phone, String captchaId, String captchaCode) {
        String token = currentAccessToken();
        if (!TextUtils.isEmpty(token)) {
            // The fixed arguments "bind" and an empty string go with every request; the reply is
            // matched in case 99.
            request = QkdApi.getInstance().getWithdrawSmsCode(token, phone, "bind", "", captchaId, captchaCode);
        } else {
            requestToken(STATE_NO_TOKEN);
        }
    }

    // 确认绑定手机号
    @Override
    public void bindPhoneConfirm(String smsCode, String type) {
        String token = currentAccessToken();
        if (!TextUtils.isEmpty(token)) {
            request = QkdApi.getInstance().confirmWithdrawBindPhone(token, smsCode, type);
        } else {
            requestToken(STATE_NO_TOKEN);
        }
    }

    // 获取当前sstoken
    private String currentAccessToken() {
        QappTokenModel tokenModel = CoinTaskManager.getInstance().getQappToken();
        // A model that exists but reports itself invalid counts the same as no model, so callers
        // get null and request a new token.
        if (tokenModel == null || !tokenModel.isValid()) {
            return null;
        }
        return tokenModel.getAccessToken();
    }

    private void requestToken(int state) {
        QkdApi.getInstance().requestQappToken(state);
    }

    // 获取提现绑定信息
    private void fetchBindInfo(String sstoken) {
        bindRequest = QkdApi.getInstance().getWithdrawBindInfo(sstoken);
    }

    private void loadPayIndex() {
        // Unlike bind info, this request takes no token; it sends the ad slots that
        // KaAdCheckManager currently reports.
        payIndexRequest = QkdApi.getInstance().getWithdrawPayIndex(KaAdCheckManager.getInstance().getAvailableAdSlots());
    }

    @Override
    public void refreshBindInfo() {
        String token = currentAccessToken();
        if (!TextUtils.isEmpty(token)) {
            fetchBindInfo(token);
        } else {
            requestToken(STATE_NO_TOKEN);
        }
    }

    @Override
    public void prepareLogin() {
        pendingLoginCallback = true;
    }

    @Override
    public void ignoreWithdraw(String payId, String extra, boolean waitForDialog) {
    }

    @Override
    public void exchange(String payId, String extra, boolean isNormal) {
        // Sent without a token check; the reply is matched against exchangeRequest in case 147.
        exchangeRequest = QkdApi.getInstance().doExchange(payId, extra);
    }

    // 监听登录事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        switch (event.type) {
            case 3:
                // loginSuccess fires only when the event is type 3, the account reports logged in,
                // prepareLogin is pending and the view is still set.
                if (AccountUtil.getInstance().isLogin()) {
                    if (pendingLoginCallback) {
                        if (view != null) {
                            view.loginSuccess();
                        }
                    }
                }
                // Cleared on every type-3 event, including one where the account is not logged in,
                // so a single failed login also ends the wait.
                pendingLoginCallback = false;
                break;
            default:
                break;
        }
    }

    // 监听服务端返回的结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        // One null check covers all the cases below, since each of them then calls view directly.
        if (view == null) {
            return;
        }
        switch (event.type) {
        // sstoken 请求结果
        case 91: {
            // The data may be null, in which case no message is passed; ext is read as the tag
            // given to requestToken and unboxed into tokenType.
            QappTokenResponse response = (QappTokenResponse) event.data;
            String message = response != null ? response.getErrmsg() : null;
            if (event.success) {
                // 处理结果
                handleTokenResult(true, message, (Integer) event.ext);
            } else {
                handleTokenResult(false, message, (Integer) event.ext);
            }
            break;
        }

        // 监听服务器返回的结果（成功和失败）
        // 绑定手机号服务端返回数据
        case 95:
            // Cases 95 to 100 share the request field, so each checks the id as well as the type;
            // a reply to an earlier, replaced action is dropped.
            if (request != null && request.requestId == event.requestId) {
                BindPhoneModelResponse response = (BindPhoneModelResponse) event.data;
                // Success needs both the event flag and a non-null payload; otherwise the failure
                // callback gets the event's own msg and code.
                if (event.success && response != null) {
                    view.bindPhoneSuccess(response.getData());
                } else {
                    view.bindPhoneFailed(event.msg, event.code);
                }
            }
            break;
        // 快速绑定手机号服务端返回
        case 96:
            if (request != null && request.requestId == event.requestId) {
                StringResponse response = (StringResponse) event.data;
                if (event.success && response != null) {
                    view.fastBindPhoneSuccess();
                } else {
                    view.fastBindPhoneFailed(event.msg, event.code);
                }
            }
            break;
        // 绑定微信号服务端返回数据
        case 97:
            if (request != null && request.requestId == event.requestId) {
                WechatInfoForWithdrawResponse response = (WechatInfoForWithdrawResponse) event.data;
                if (event.success && response != null) {
                    view.bindWechatSuccess();
                } else {
                    view.bindWechatFailed(event.msg, event.code);
                }
            }
            break;
        // 提现服务端返回数据
        case 98:
            if (request != null && request.requestId == event.requestId) {
                WithdrawResponse response = (WithdrawResponse) event.data;
                if (event.success && response != null) {
                    view.doWithdrawSuccess(response.getData());
                } else {
                    view.doWithdrawFailed(event.msg, event.code);
                }
            }
            break;

        case 99:
            if (request != null && request.requestId == event.requestId) {
                SmsCodeModelResponse response = (SmsCodeModelResponse) event.data;
                if (event.success && response != null) {
                    view.bindPhoneSmsCodeSuccess(response.getData());
                } else {
                    view.bindPhoneSmsCodeFailed(event.msg, event.code);
                }
            }
            break;
        case 100:
            if (request != null && request.requestId == event.requestId) {
                StringResponse response = (StringResponse) event.data;
                if (event.success && response != null) {
                    view.bindPhoneConfirmSuccess();
                } else {
                    view.bindPhoneConfirmFailed(event.msg, event.code);
                }
            }
            break;

        // Page replies are matched against their own request fields and handed to helpers, which
        // store the model and refresh the whole page.
        case 93:
            if (bindRequest != null && bindRequest.requestId == event.requestId) {
                WithdrawBindResponse response = (WithdrawBindResponse) event.data;
                if (event.success && response != null) {
                    handleBindInfoResult(true, response, view);
                } else {
                    handleBindInfoResult(false, response, view);
                }
            }
            break;
        case 146:
            if (payIndexRequest != null && payIndexRequest.requestId == event.requestId) {
                WithdrawPayIndexResponse response = (WithdrawPayIndexResponse) event.data;
                if (event.success && response != null) {
                    handlePayIndexResult(true, response, view);
                } else {
                    handlePayIndexResult(false, response, view);
                }
            }
            break;
        case 147:
            if (exchangeRequest != null && exchangeRequest.requestId == event.requestId) {
                Response response = (Response) event.data;
                if (event.success && response != null) {
                    view.doExchangeSuccess();
                } else {
                    view.doExchangeFailed(event.msg, event.code);
                }
            }
            break;
        default:
            break;
        }
    }

    /** The SKU list passed with the page info; this presenter loads none. */
    protected WithdrawSkuResponse getSkuResponse() {
        return null;
    }

    // 获取绑定需要的对象
    private void handleBindInfoResult(boolean success, WithdrawBindResponse response,
            IWithdrawView view) {
        String message = null;
        // Each of the two page requests calls onPageInfoSuccess with both models, and the first to
        // finish passes the other as null. Example: bind info arrives first, giving (bindModel,
        // null, skus), then pay index gives (bindModel, payIndexModel, skus); skus is getSkuResponse().
        if (success && response != null) {
            bindModel = response.getData();
            if (view != null) {
                view.onPageInfoSuccess(bindModel, payIndexModel, getSkuResponse());
            }
        } else {
            // On failure the view gets no call and the cached bindModel is left unchanged; the
            // server message is shown as a toast only when it is non-empty.
            if (response != null) {
                message = response.getMessage();
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(ContextUtil.getContext(), message);
            }
        }
    }

    private void handlePayIndexResult(boolean success, WithdrawPayIndexResponse response,
            IWithdrawView view) {
        String message = null;
        if (success && response != null) {
            // The model is stored before the view call so the pair passed includes it; if bind
            // info has not arrived yet, bindModel is null here.
            payIndexModel = response.getData();
            if (view != null) {
                view.onPageInfoSuccess(bindModel, payIndexModel, getSkuResponse());
            }
        } else {
            if (response != null) {
                message = response.getMessage();
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(ContextUtil.getContext(), message);
            }
        }
    }

    // 处理token结果
    private void handleTokenResult(boolean success, String message, final int tokenType) {
        if (success) {
            // Only tag 1 (STATE_LOAD_INFO, set by requestPageInfo) leads to loading. A successful tag-0
            // token reply starts nothing here.
            if (tokenType == STATE_LOAD_INFO) {
                QappTokenModel tokenModel = CoinTaskManager.getInstance().getQappToken();
                // The token is re-read from CoinTaskManager rather than taken from the event, and
                // startInfoRequest logs and stops if it is empty.
                startInfoRequest(tokenModel != null ? tokenModel.getAccessToken() : null);
            }
        } else {
            // A failed token reply of either tag ends with at most a toast; no action or page load
            // is retried.
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast(ContextUtil.getContext(), message);
            }
        }
    }

    // 查询提现页面的具体信息
    private void startInfoRequest(String sstoken) {
        if (TextUtils.isEmpty(sstoken)) {
            DLog.d(LOG_TAG, "start info request failure sstoken is null");
        } else {
            DLog.d(LOG_TAG, "start info request with sstoken");
            // Both models are cleared first, so the first reply's onPageInfoSuccess carries null
            // for the other model instead of data from an earlier load.
            bindModel = null;
            payIndexModel = null;
            fetchBindInfo(sstoken);
            // Sent right after the bind-info request without waiting for its reply.
            loadPayIndex();
        }
    }
}
