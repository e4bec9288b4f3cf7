package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.norvarel.qukan.web.fragment.NovelTabFragment;
import com.norvarel.qukan.web.fragment.QkdWebFragment;
import com.selvirel.video.qkdbase.activity.BackgroundPopRedEnvelopeActivity;
import com.selvirel.video.qkdbase.activity.BackgroundPopWifiActivity;
import com.selvirel.video.qkdbase.activity.FloatBackJumpActivity;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.MainAliasActivity;
import com.selvirel.video.qkdbase.activity.NetWorkErrorActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.activity.push.AppHomeNotifyActivity;
import com.selvirel.video.qkdbase.activity.push.NotifyAdJumpTransitionActivity;
import com.selvirel.video.qkdbase.activity.push.PushJumpTransitionActivity;
import com.selvirel.video.qkdbase.activity.push.PushRouterManagerActivity;
import com.selvirel.video.qkdbase.activity.push.PushTransparentContainerActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpSmallVideoFeedTransitionActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpVideoFeedTransitionActivity;

import java.util.Map;

public class Module_qkdbaseRouteTable
  implements RouteTable
{
  @Override
  public void handle(Map<String, Class<?>> paramMap)
  {
    // Five routes share MainActivity, so once resolved to a class they are indistinguishable;
    // anything that tells them apart has to read the route string itself.
    paramMap.put("qkan://app/main", MainActivity.class);
    paramMap.put("qkan://app/main_video", MainActivity.class);
    paramMap.put("qkan://app/main_small_video", MainActivity.class);
    paramMap.put("qkan://app/main_person", MainActivity.class);
    paramMap.put("qkan://app/jump", MainActivity.class);
    paramMap.put("qkan://app/jump_video_feed_transition_activity", JumpVideoFeedTransitionActivity.class);
    paramMap.put("qkan://app/jump_small_video_feed_transition_activity", JumpSmallVideoFeedTransitionActivity.class);
    paramMap.put("qkan://app/app_home_notify_activity", AppHomeNotifyActivity.class);
    paramMap.put("qkan://app/activity_background_pop_redenvelope", BackgroundPopRedEnvelopeActivity.class);
    paramMap.put("qkan://app/push_router_manager_activity", PushRouterManagerActivity.class);
    // Fragment routes sit among Activity routes; the order of these puts changes nothing, because
    // no key repeats within this table.
    paramMap.put("qkan://app/fragment/novel_tab_fragment", NovelTabFragment.class);
    paramMap.put("qkan://app/push_transparent_container_activity", PushTransparentContainerActivity.class);
    paramMap.put("qkan://app/network_error", NetWorkErrorActivity.class);
    paramMap.put("qkan://app/notify_ad_jump_transition_activity", NotifyAdJumpTransitionActivity.class);
    paramMap.put("qkan://app/fragment/qkd_web_fragment", QkdWebFragment.class);
    paramMap.put("qkan://app/float_back_jump", FloatBackJumpActivity.class);
    paramMap.put("qkan://app/fragment_container", FragmentContainerActivity.class);
    paramMap.put("qkan://app/push_jump_transition_activity", PushJumpTransitionActivity.class);

    paramMap.put("qkan://app/activity_background_pop_wifi", BackgroundPopWifiActivity.class);

    // main_alias resolves to MainAliasActivity, a separate class, unlike the five main routes
    // above, which share MainActivity.
    paramMap.put("qkan://app/main_alias", MainAliasActivity.class);

    paramMap.put("qkan://app/web_activity",WebActivity.class);
  }
}
