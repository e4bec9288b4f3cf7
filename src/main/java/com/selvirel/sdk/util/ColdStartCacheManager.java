/*
 * Holds the cold-start config for the whole process in one eagerly created singleton. It keeps a
 * volatile reference that starts as a default ColdStartModel, so readers never get a null model. A
 * model passed to setModel is visible to every thread as soon as it is stored.
 */
package com.selvirel.sdk.util;

import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.config.model.ClientResource;
import com.selvirel.sdk.config.model.CoinDialogConfig;
import com.selvirel.sdk.config.model.ColdStartModel;

/**
 * Holds the cold-start config (QkdApi.loadColdStartConfig stores it); its defaults hold before.
 */
public class ColdStartCacheManager {
    private static final ColdStartCacheManager INSTANCE = new ColdStartCacheManager();

    private volatile ColdStartModel model = new ColdStartModel();

    public static ColdStartCacheManager getInstance() {
        return INSTANCE;
    }

    public ColdStartModel getModel() {
        return model;
    }

    public void setModel(ColdStartModel model) {
        // A null argument is ignored, so the previous model, or the default one, stays in place.
        if (model != null) {
            this.model = model;
        }
    }

    public CoinDialogConfig getConfig() {
        return model.getConfig();
    }

    public ClientResource getClientResource() {
        return model.getClientResource();
    }

    /** The ad config of a plot (AdConstants.AdPlot name), or null. */
    public AdListModel2 getAdList(String plot) {
        // Looks up the plot in the model's ads map, and a plot that is not in the map gives null.
        return model.getAds().get(plot);
    }
}
