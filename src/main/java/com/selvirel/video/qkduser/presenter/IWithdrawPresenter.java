package com.selvirel.video.qkduser.presenter;

import com.selvirel.sdk.user.model.WechatInfoForWithdraw;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;

/**
 * The withdraw logic a withdraw page or dialog drives: page info (withdraw token, bind info, pay
 * index), login hand-off, account binds, SMS codes, withdraw and exchange. Replies come back on the
 * page's IWithdrawView.
 */
public interface IWithdrawPresenter {

    /** Gets a withdraw token, then the bind info and pay index (and, where kept, the SKU list). */
    void requestPageInfo();

    /** The next finished login (LoginOrLogoutEvent 3) is reported as loginSuccess. */
    void prepareLogin();

    WithdrawBindModel getBindModel();

    WithdrawPayIndexModel getPayIndexModel();

    /** Reloads the bind info only; the page gets it with the pay index it has. */
    void refreshBindInfo();

    void bindPhone(String smsCode, String phone);

    void fastBindPhone(String smsCode, String phone);

    void bindWechat(WechatInfoForWithdraw info);

    void bindPhoneConfirm(String smsCode, String type);

    /** Withdraws the SKU (its id) to the bound account. */
    void withdraw(String skuId);

    /** Pays the SKU with coins; uniqueKey is the key of its finished task, or null. */
    void exchange(String skuId, String uniqueKey, boolean isNormal);

    void ignoreWithdraw(String payId, String extra, boolean waitForDialog);

    /** Asks for an SMS code to phone, answering the image code captchaId with captchaCode. */
    void requestSmsCode(String phone, String captchaId, String captchaCode);
}
