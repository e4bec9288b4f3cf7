package com.selvirel.video.qkduser.presenter;

/**
 * Submits a user's grievance (complaint) to the server.
 */
public interface IGrievancePresenter {

    void submitGrievance(String title, String content, String phone);
}
