package com.norvarel.qukan.web.api.model;

/**
 * Requests the web pages send to the app; only the fragment task is used.
 */
public class ApiRequest {

    /** A fragment task: the goods, the fragments gained (size, times multiple when doubled) and the progress so far. */
    public static class JsFrmTask {
        public String topImg;
        public String progressImg;
        public String goodsName;
        public String subTitle;
        public int size;
        public int multiple;
        public int progress;
    }
}
