package com.elvenor.advlib.ui.front;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the advlib ad SDK's link opener: an aiclkdp link opens {@link InciteADActivity}, which
 * answers with the local broadcast {@code com.elvenor.advlib.special_task}. The bids a preload reports
 * are what {@link #setBid} stored per ad slot (0 when none).
 */
public class ADBrowser {
    private static final Map<String, Integer> bids = new HashMap<>();

    /** Null for anything but an aiclkdp link. */
    public static Intent getAiclkDpIntent(Context context, String url) {
        if (url == null || !url.startsWith("aiclkdp://")) {
            return null;
        }
        return new Intent(context, InciteADActivity.class).setData(Uri.parse(url));
    }

    /** The price (dsp_cpm) a preload of this slot reports. */
    public static synchronized void setBid(String adSlotId, int cpm) {
        bids.put(adSlotId, cpm);
    }

    static synchronized int getBid(String adSlotId) {
        Integer cpm = bids.get(adSlotId);
        return cpm == null ? 0 : cpm;
    }
}
