/*
 * Serializable record for one offer in a mission listing. It holds display texts, icons, banner,
 * share and detail links, credits, quantity, start and end times, and position fields, together
 * with the offer's nested missions and ads.
 */
package com.belrito.market.bean;

import java.io.Serializable;
import java.util.List;

public class MissionSummary implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String appName;
    public String identifier;
    public String appIcon;
    public int appId;
    public String pageName;
    public long credits;
    public int offerId;
    public String shareUrl;
    public String detailUrl;
    public String shareImage;
    public String shareName;
    public int position;
    public int positionIndex;
    public String icon;
    public String banner;
    public String summary;
    public String downloadUrl;
    public int offerType;
    public long quantity;
    public long startTime;
    public long endTime;
    public int resType;
    public boolean isDoing;
    public List<MissionAbstract> tasks;
    public List<AdBean> ads;
}
