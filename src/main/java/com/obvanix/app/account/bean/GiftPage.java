/*
 * Splits a flat gift list into pages for the gift panel.
 */
package com.obvanix.app.account.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板分页：每页 PAGE_SIZE 个礼物
 */
public class GiftPage {
    private static final int PAGE_SIZE = 8;
    private List<List<Gift>> pageList = new ArrayList<List<Gift>>();

    public GiftPage() {
    }

    public void setGiftAList(ArrayList<Gift> gifts) {
        // Every call replaces the whole page list, so pages from an earlier call are dropped.
        pageList = new ArrayList<List<Gift>>();
        for (int i = 0; i < gifts.size(); i += PAGE_SIZE) {
            // For example, 19 gifts give pages of 8, 8 and 3, and an empty list gives no pages.
            // Each page is its own ArrayList copy of the subList, so it does not depend on the
            // input list afterwards.
            pageList.add(new ArrayList<Gift>(gifts.subList(i, Math.min(i + PAGE_SIZE, gifts.size()))));
        }
    }

    public List<List<Gift>> getPageList() {
        return pageList;
    }
}
