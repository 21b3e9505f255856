/*
 * Reuses the news download and parsing as is, but reads the events feed and clears and fills the
 * shared events list instead of the news list.
 */
package com.beltatro.cec.service;

import com.beltatro.cec.model.News;
import com.beltatro.cec.model.NewsList;

public class EventsDownloader extends NewsDownloader {

    protected void addItem(News newsItem) {
        NewsList.getInstance().addEvent(newsItem);
    }

    protected String getFeed() {
        return EVENTS_FEED;
    }

    protected void clear() {
        NewsList.getInstance().getEvents().clear();
    }
    
}
