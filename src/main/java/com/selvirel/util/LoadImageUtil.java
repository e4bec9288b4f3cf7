/*
 * Every loader but the first goes through load. It parses the url and clears the view when parsing
 * fails; otherwise it builds a Fresco ImageRequest with optional resize options and installs a new
 * controller that passes in the view's old one. The six-argument overload first sets the
 * placeholder and scale type on the hierarchy. prefetchImage fills the bitmap cache without any
 * view.
 */
package com.selvirel.util;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads images into SimpleDraweeViews through Fresco. A null view is ignored, a null url clears it.
 */
public class LoadImageUtil {

    public static void loadImage(SimpleDraweeView view, String url) {
        if (view != null) {
            view.setImageURI(url);
        }
    }

    /** Loads the image decoded at most sizePx square. */
    public static void loadImage(SimpleDraweeView view, String url, int sizePx) {
        // A size of 0 or less passes null, so the image decodes at full size.
        load(view, url, sizePx > 0 ? ResizeOptions.forSquareSize(sizePx) : null);
    }

    /** The last argument is not used (all callers pass 0). */
    public static void loadImage(SimpleDraweeView view, String url, int placeholderRes, ResizeOptions resize,
                                 ScalingUtils.ScaleType scaleType, int unused) {
        if (view == null) {
            return;
        }
        // These are set on the hierarchy before load, so they apply while the new request is
        // pending.
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        view.getHierarchy().setActualImageScaleType(scaleType);
        load(view, url, resize);
    }

    private static void load(SimpleDraweeView view, String url, ResizeOptions resize) {
        if (view == null) {
            return;
        }
        Uri uri = parseUri(url);
        if (uri == null) {
            // The cast picks the Uri overload; an unparsable url leaves the view empty.
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resize).build();
        // Handing over the old controller lets Fresco reuse it instead of building a new one on
        // every bind.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    public static Uri parseUri(String url) {
        // A null url returns null without parsing, and parseUriOrNull returns null for text it
        // cannot parse.
        return url == null ? null : UriUtil.parseUriOrNull(url);
    }

    /** Fetches the image into the bitmap cache; sizePx <= 0 means full size. */
    public static void prefetchImage(Uri uri, int sizePx, ImageRequest.RequestLevel level) {
        if (uri == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(sizePx > 0 ? ResizeOptions.forSquareSize(sizePx) : null)
                .setLowestPermittedRequestLevel(level)
                .build();
        // The null caller context is passed as is.
        Fresco.getImagePipeline().prefetchToBitmapCache(request, null);
    }
}
