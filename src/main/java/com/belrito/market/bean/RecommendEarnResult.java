/*
 * Paged earnings list made of Recommend items and a Stat block with download, read and reward
 * totals. The paging fields come from AbsPager.
 */
package com.belrito.market.bean;

import java.io.Serializable;

public class RecommendEarnResult extends AbsPager implements Serializable {
    private static final long serialVersionUID = 1L;
    public Stat total;
    public Recommend[] list;

    public static class Stat implements Serializable {
        private static final long serialVersionUID = 1L;
        public int download;
        public int read;
        public int reward;
    }
}
