package com.selvirel.video.qkdbase.ad.cpc.listener;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 * Fresco listener for an ad image: a caller overrides onFinalImageSet / onFailure.
 */
public class ImgControllerListener extends BaseControllerListener<Object> {
}
