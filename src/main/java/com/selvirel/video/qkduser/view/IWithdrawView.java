package com.selvirel.video.qkduser.view;

import com.selvirel.sdk.user.model.SmsCodeModel;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;

/**
 * What a withdraw presenter reports to its page: the page info as it arrives (any part may still
 * be null), the login hand-off, and the outcome of each bind, SMS-code, withdraw and exchange call.
 */
public interface IWithdrawView {

    void loginSuccess();

    void onPageInfoSuccess(WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse);

    /** phone: the bound phone, masked. */
    void bindPhoneSuccess(String phone);

    void bindPhoneFailed(String msg, int code);

    void fastBindPhoneSuccess();

    void fastBindPhoneFailed(String msg, int code);

    void bindWechatSuccess();

    void bindWechatFailed(String msg, int code);

    void doWithdrawSuccess(WithdrawModel withdrawModel);

    void doWithdrawFailed(String msg, int code);

    void bindPhoneSmsCodeSuccess(SmsCodeModel smsCodeModel);

    void bindPhoneSmsCodeFailed(String msg, int code);

    void bindPhoneConfirmSuccess();

    void bindPhoneConfirmFailed(String msg, int code);

    void doExchangeSuccess();

    void doExchangeFailed(String msg, int code);
}
