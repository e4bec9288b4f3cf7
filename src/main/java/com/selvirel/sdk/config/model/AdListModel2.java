package com.selvirel.sdk.config.model;

import java.util.List;

/**
 * The ad config of one plot (position): whether it is on, its ads and how they are shown.
 */
public class AdListModel2 {
    private boolean adUseable;
    private boolean splashDouble;
    private String reportScene;
    private int adOrientation;
    private List<AdItemModel2> adList;

    public boolean isAdUseable() {
        return adUseable;
    }

    public boolean isSplashDouble() {
        return splashDouble;
    }

    public String getReportScene() {
        return reportScene;
    }

    public int getAdOrientation() {
        return adOrientation;
    }

    public List<AdItemModel2> getAdList() {
        return adList;
    }
}
