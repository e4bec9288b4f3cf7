package com.selvirel.sdk.config.model;

/**
 * When small-video blocks are inserted into a feed: on/off, first page, page loop (also after a
 * dislike), position in the page (1-based) and after how many days dislikes are forgotten.
 */
public class SmallVideoInsertConfig {
    private boolean insertOpen;
    private int revertDays = 1;
    private int firstPage = 1;
    private int loopPageNum = 1;
    private int dislikeLoopPageNum = 1;
    private int position = 1;

    public boolean isInsertOpen() {
        return insertOpen;
    }

    public int getRevertDays() {
        return revertDays;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public int getLoopPageNum() {
        return loopPageNum;
    }

    public int getDislikeLoopPageNum() {
        return dislikeLoopPageNum;
    }

    public int getPosition() {
        return position;
    }
}
