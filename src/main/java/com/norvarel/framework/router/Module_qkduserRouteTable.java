package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkduser.view.activity.AboutUsActivity;
import com.selvirel.video.qkduser.view.activity.AccountActivity;
import com.selvirel.video.qkduser.view.activity.AdolescentModelHomeActivity;
import com.selvirel.video.qkduser.view.activity.AdolescentModelPasswordActivity;
import com.selvirel.video.qkduser.view.activity.BindAccountActivity;
import com.selvirel.video.qkduser.view.activity.BindMobileActivity;
import com.selvirel.video.qkduser.view.activity.BindWechatActivity;
import com.selvirel.video.qkduser.view.activity.CashWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.ChargeTaskActivity;
import com.selvirel.video.qkduser.view.activity.CollectOrHistoryActivity;
import com.selvirel.video.qkduser.view.activity.DestoryAccountActivity;
import com.selvirel.video.qkduser.view.activity.GrievanceActivity;
import com.selvirel.video.qkduser.view.activity.LargeRewardWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.LoginActivity;
import com.selvirel.video.qkduser.view.activity.OfflineVideoActivity;
import com.selvirel.video.qkduser.view.activity.PersonMoreActivity;
import com.selvirel.video.qkduser.view.activity.RedPacketWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.SetNicknameAndAvatarActivity;
import com.selvirel.video.qkduser.view.activity.SettingActivity;
import com.selvirel.video.qkduser.view.activity.SpecialWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.TomorrowProfitActivity;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;
import com.selvirel.video.qkduser.view.fragment.LoginDialogFragment;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;
import com.selvirel.video.qkduser.view.fragment.PersonMoreFragment;

import java.util.Map;

public class Module_qkduserRouteTable
  implements RouteTable
{
  @Override
  public void handle(Map<String, Class<?>> paramMap)
  {
    // account_login and account_register both resolve to LoginActivity, so the class alone cannot
    // tell which of the two was requested.
    paramMap.put("qkan://app/account_login", LoginActivity.class);
    paramMap.put("qkan://app/account_register", LoginActivity.class);
    paramMap.put("qkan://app/about_us", AboutUsActivity.class);
    paramMap.put("qkan://app/adolescent_model_home", AdolescentModelHomeActivity.class);
    paramMap.put("qkan://app/collect", CollectOrHistoryActivity.class);
    paramMap.put("qkan://app/fragment/person_fragment", PersonFragment.class);
    paramMap.put("qkan://app/large_reward_withdraw", LargeRewardWithdrawActivity.class);
    paramMap.put("qkan://app/charge_task", ChargeTaskActivity.class);
    // bind_tel_by_member resolves to BindMobileActivity, so the key and the class share no word,
    // while bind_account and bind_wechat follow their class names.
    paramMap.put("qkan://app/bind_tel_by_member", BindMobileActivity.class);
    // person_more_fragment and person_more further down are distinct keys for PersonMoreFragment
    // and PersonMoreActivity; login follows the same split between LoginActivity and
    // LoginDialogFragment.
    paramMap.put("qkan://app/fragment/person_more_fragment", PersonMoreFragment.class);
    paramMap.put("qkan://app/set_nickname_avatar", SetNicknameAndAvatarActivity.class);
    paramMap.put("qkan://app/account_setting", AccountActivity.class);
    paramMap.put("qkan://app/offline_video", OfflineVideoActivity.class);
    paramMap.put("qkan://app/bind_account", BindAccountActivity.class);
    paramMap.put("qkan://app/red_packet_withdraw", RedPacketWithdrawActivity.class);
    // withdraw_laotie and cash_withdraw_laotie lead to different classes, WithdrawActivity and
    // CashWithdrawActivity; red_packet_withdraw, large_reward_withdraw and special_withdraw each
    // have their own Activity as well.
    paramMap.put("qkan://app/withdraw_laotie", WithdrawActivity.class);
    paramMap.put("qkan://app/setting", SettingActivity.class);
    paramMap.put("qkan://app/grievance", GrievanceActivity.class);
    paramMap.put("qkan://app/person_more", PersonMoreActivity.class);
    paramMap.put("qkan://app/destroy_account", DestoryAccountActivity.class);
    paramMap.put("qkan://app/tomorrow_profit", TomorrowProfitActivity.class);
    paramMap.put("qkan://app/fragment/login_fragment", LoginDialogFragment.class);
    paramMap.put("qkan://app/special_withdraw", SpecialWithdrawActivity.class);
    paramMap.put("qkan://app/cash_withdraw_laotie", CashWithdrawActivity.class);
    paramMap.put("qkan://app/adolescent_model_password", AdolescentModelPasswordActivity.class);
    paramMap.put("qkan://app/bind_wechat", BindWechatActivity.class);
  }
}
