/*
 * Registers this module's video and content screens in the map given to handle, with one route
 * string per target class. The method only writes into the map and keeps no state, so each call
 * repeats the same puts, and a key already present in that map ends up pointing at the class
 * written here. Routes containing /fragment/ name Fragment classes and the others name Activity
 * classes; every key in this table maps to a different class.
 */
package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkdcontent.view.activity.AuthorHomePageActivity;
import com.selvirel.video.qkdcontent.view.activity.CCWeatherVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.CollectionDetailActivity;
import com.selvirel.video.qkdcontent.view.activity.FollowListActivity;
import com.selvirel.video.qkdcontent.view.activity.FollowingAuthorsVideoListActivity;
import com.selvirel.video.qkdcontent.view.activity.FullscreenCommentActivity;
import com.selvirel.video.qkdcontent.view.activity.LabelVideoListActivity;
import com.selvirel.video.qkdcontent.view.activity.LockScreenVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.RelationVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.SmallVideoDetailActivity;
import com.selvirel.video.qkdcontent.view.activity.SmallVideoDetailForPushActivity;
import com.selvirel.video.qkdcontent.view.activity.UploadVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.VideoDetailActivity;
import com.selvirel.video.qkdcontent.view.fragment.CarefullyVideoSimpleMenuFragment;
import com.selvirel.video.qkdcontent.view.fragment.CleanVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.H5WebFragment;
import com.selvirel.video.qkdcontent.view.fragment.LabelVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.NovelWebFragment;
import com.selvirel.video.qkdcontent.view.fragment.SAppStoreFragment;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment2;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFeedFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;

import java.util.Map;

public class Module_qkdcontentRouteTable
  implements RouteTable
{
  @Override
  public void handle(Map<String, Class<?>> paramMap)
  {
    paramMap.put("qkan://app/fragment/small_video_fragment", SmallVideoFragment.class);
    paramMap.put("qkan://app/fragment/app_store", SAppStoreFragment.class);
    paramMap.put("qkan://app/fragment/clean_video_fragment", CleanVideoFragment.class);
    paramMap.put("qkan://app/video_detail", VideoDetailActivity.class);
    paramMap.put("qkan://app/fragment/novel_fragment", NovelWebFragment.class);
    paramMap.put("qkan://app/fragment/h5_web_fragment", H5WebFragment.class);
    paramMap.put("qkan://app/fragment/video_detail_feed_fragment", VideoDetailFeedFragment.class);
    paramMap.put("qkan://app/follow_list", FollowListActivity.class);
    paramMap.put("qkan://app/lock_screen_video_activity", LockScreenVideoActivity.class);
    // small_video_detail_for_push and small_video_detail below are two routes to two different
    // Activity classes.
    paramMap.put("qkan://app/small_video_detail_for_push", SmallVideoDetailForPushActivity.class);
    // The route name differs from the class name: video_fragment resolves to
    // VideoSimpleMenuFragment, and carefully_video_fragment below resolves to
    // CarefullyVideoSimpleMenuFragment, so searching by class name will not find these keys.
    paramMap.put("qkan://app/fragment/video_fragment", VideoSimpleMenuFragment.class);
    paramMap.put("qkan://app/cc_weather", CCWeatherVideoActivity.class);
    paramMap.put("qkan://app/following_authors_video_list", FollowingAuthorsVideoListActivity.class);
    paramMap.put("qkan://app/fullscreen_comment_activity", FullscreenCommentActivity.class);
    paramMap.put("qkan://app/small_video_detail", SmallVideoDetailActivity.class);
    paramMap.put("qkan://app/upload_video", UploadVideoActivity.class);
    // small_video_fragment and small_video_fragment_2 are separate routes to separate classes,
    // SmallVideoFragment and SmallVideoFragment2.
    paramMap.put("qkan://app/fragment/small_video_fragment_2", SmallVideoFragment2.class);
    paramMap.put("qkan://app/author_home_page", AuthorHomePageActivity.class);
    paramMap.put("qkan://app/collection_detail", CollectionDetailActivity.class);
    paramMap.put("qkan://app/fragment/video_detail_fragment", VideoDetailFragment.class);
    paramMap.put("qkan://app/fragment/fragment_label_video", LabelVideoFragment.class);
    paramMap.put("qkan://app/fragment/carefully_video_fragment", CarefullyVideoSimpleMenuFragment.class);
    paramMap.put("qkan://app/relation_video_activity", RelationVideoActivity.class);
    paramMap.put("qkan://app/label_video_list", LabelVideoListActivity.class);
  }
}
