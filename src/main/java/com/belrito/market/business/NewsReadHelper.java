/*
 * Marks a news item as read by saving a News row holding only its id and read flag through
 * insertOrReplace.
 */
package com.belrito.market.business;

import com.belrito.market.bean.News;
import com.belrito.market.data.DatabaseManager;

public class NewsReadHelper {

    public static void markNewsAsRead(long id) {
        com.belrito.market.bean.News news = new com.belrito.market.bean.News();
        news.isRead = true;
        news.id = id;
        DatabaseManager.getSession().getNewsDao().insertOrReplace(news);
    }

}
