/*
 * Sends red-envelope requests to the SDK and routes the replies back to the view. The two request
 * methods do not return anything. Each reply arrives later as a GoldRushEvent, which the event bus
 * delivers to onEventMainThread on the main thread. There, type 1 carries the session list and
 * type 2 carries a draw result, and each is unpacked and passed to IDrawRedEnvView.
 */
package com.selvirel.bizcommon.drenv.presenter;

import com.selvirel.bizcommon.drenv.view.IDrawRedEnvView;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.goldrush.GoldRushEvent;
import com.selvirel.sdk.goldrush.model.DrawRedEnvListResponse;
import com.selvirel.sdk.goldrush.model.GetDrawRedEnvResponse;
import com.selvirel.video.qkdbase.load.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawRedEnvPresenter extends BasePresenter<IDrawRedEnvView> {

    /**
     * A separate reference to the view, checked for null before every callback.
     */
    private IDrawRedEnvView view;

    public DrawRedEnvPresenter(IDrawRedEnvView view) {
        super(view);
        this.view = view;
    }

    /**
     * Requests today's sessions; the reply arrives later as GoldRushEvent type 1 through
     * onEventMainThread.
     */
    public void loadRedEnvList() {
        QkdApi.getInstance().getDrawRedEnvList();
    }

    /**
     * Fires the draw request; the outcome comes back as GoldRushEvent type 2.
     */
    public void drawRedEnv() {
        QkdApi.getInstance().drawRedEnv();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldRushEvent event) {
        if (view != null) {
            if (event.type == 1) {
                // A failed list reply, or one whose data is not a DrawRedEnvListResponse, makes no
                // view call at all.
                if (event.success && event.data instanceof DrawRedEnvListResponse) {
                    view.onRedEnvListLoaded((DrawRedEnvListResponse) event.data);
                }
            } else if (event.type == 2) {
                // Every type 2 event reaches the view. It reports success only when the data is a
                // GetDrawRedEnvResponse; any other case reports false with null.
                if (event.success && event.data instanceof GetDrawRedEnvResponse) {
                    view.onRedEnvResult(true, (GetDrawRedEnvResponse) event.data);
                } else {
                    view.onRedEnvResult(false, null);
                }
            }
        }
    }
}
