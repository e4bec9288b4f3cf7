package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.bizcommon.drenv.views.DrawRedEnvActivity;
import com.selvirel.bizcommon.drenv.views.fragment.GoldRushActivityFragment;
import com.selvirel.bizcommon.reg.views.activity.RegChatActivity;
import com.selvirel.bizcommon.reg.views.activity.RegRedPacketReceivedSuccessActivity;
import com.selvirel.bizcommon.reg.views.fragment.RegMenuFragment;

import java.util.Map;

/**
 * Keys match as exact strings. Changing a path breaks existing links to it; the class behind it
 * can be renamed freely.
 */
public class Module_qkdcommonRouteTable
  implements RouteTable
{
  @Override
  public void handle(Map<String, Class<?>> paramMap)
  {
    paramMap.put("qkan://app/activity_draw_red_env", DrawRedEnvActivity.class);
    paramMap.put("qkan://app/red_packet_received_success", RegRedPacketReceivedSuccessActivity.class);
    // The path does not follow the class name; callers only see the path.
    paramMap.put("qkan://app/fragment/red_env_group", RegMenuFragment.class);
    paramMap.put("qkan://app/fragment/gold_rush_fragment_activity", GoldRushActivityFragment.class);
    paramMap.put("qkan://app/activity_reg_chat_group", RegChatActivity.class);
  }
}
