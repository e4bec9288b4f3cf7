/*
 * Sends a grievance (title, content, phone) through QkdApi and reports the outcome to a view.
 * submitGrievance stores the returned request. onUserEvent runs on the posting thread and acts
 * only on a type-70 event whose requestId matches that request, calling the success or failure
 * method on a view held through a soft reference.
 */
package com.selvirel.video.qkduser.presenter.impl;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.Response;
import com.selvirel.sdk.network.EMRequest;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.video.qkdbase.load.BasePresenter;
import com.selvirel.video.qkduser.presenter.IGrievancePresenter;
import com.selvirel.video.qkduser.view.IGrievanceView;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GrievancePresenter extends BasePresenter<IGrievanceView> implements IGrievancePresenter {
    private EMRequest request;
    /**
     * Held softly in addition to the base class's reference; once this reference is cleared, every
     * incoming event is ignored.
     */
    private SoftReference<IGrievanceView> softViewRef;

    public GrievancePresenter(IGrievanceView view) {
        super(view);
        this.softViewRef = new SoftReference<>(view);
    }

    @Override
    public void submitGrievance(String title, String content, String phone) {
        request = QkdApi.getInstance().submitGrievance(title, content, phone);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUserEvent(UserEvent event) {

        IGrievanceView view = softViewRef.get();
        if (view == null) {
            return;
        }
        // Events that arrive before any submit, or that belong to an earlier submit replaced by a
        // newer one, are dropped here.
        if (request == null || event.requestId != request.requestId) {
            return;
        }
        if (event.type == 70) {
            Response response = (Response)event.data;
            if (response != null && response.success()) {
                view.onGrievanceSuccess();
            } else {
                // A null payload gets a fixed fallback text, while a failed non-null response
                // passes the server's own message.
                String message = response == null ? "申诉失败" : response.getMessage();
                view.onGrievanceFailed(message);
            }
        }

    }
}
