package com.norvarel.framework.core;

public final class R {
    public final static class string {
        public final static int app_name = 0x7f09007f;
    }

    public final static class drawable {
        public final static int toast_bg = 0x7f020538;
    }

    public final static class mipmap {
        public final static int icon_toast_warning = 0x7f030004;
    }

    public final static class xml {
        public final static int provider_config = 0x7f070008;
    }
}
