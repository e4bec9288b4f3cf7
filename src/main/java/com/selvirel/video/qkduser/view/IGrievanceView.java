package com.selvirel.video.qkduser.view;

/**
 * The page that shows how the latest grievance submission ended.
 */
public interface IGrievanceView {

    void onGrievanceSuccess();

    /** message: the server's reason, or a fixed text when no reply came. */
    void onGrievanceFailed(String message);
}
