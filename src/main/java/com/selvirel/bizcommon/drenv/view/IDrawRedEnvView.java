/*
 * Callbacks through which the presenter hands list and draw results to the screen.
 */
package com.selvirel.bizcommon.drenv.view;

import com.selvirel.sdk.goldrush.model.DrawRedEnvListResponse;
import com.selvirel.sdk.goldrush.model.GetDrawRedEnvResponse;

public interface IDrawRedEnvView {
    void onRedEnvListLoaded(DrawRedEnvListResponse response);
    void onRedEnvResult(boolean success, GetDrawRedEnvResponse response);
}
