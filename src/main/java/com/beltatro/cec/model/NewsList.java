/*
 * Keeps one shared store of downloaded news and event items in two vectors, reached through a
 * lazily created instance. Downloaders clear and append to these vectors, while readers can take
 * either list or a combined copy.
 */
package com.beltatro.cec.model;

import java.util.Vector;

public class NewsList {

	private Vector<News> news = new Vector<News>();
	private Vector<News> events = new Vector<News>();
	private static NewsList list;

	public Vector<News> getEvents() {
		return events;
	}

	public void setEvents(Vector<News> events) {
		this.events = events;
	}

	public static NewsList getInstance() {
		if (list == null) {
			list = new NewsList();
		}
		return list;
	}

	private NewsList() {
	}

	public Vector<News> getNews() {
		return news;
	}

	public void setNews(Vector<News> news) {
		this.news = news;
	}

	public void addNews(News news) {
		this.news.addElement(news);
	}

    public void addEvent(News newsItem) {
        this.events.addElement(newsItem);        
    }

    /**
     * Builds a new vector on each call, with news first and then events, so adding to the result
     * leaves both stored lists unchanged; the items themselves are shared, not copied.
     */
    public Vector<News> getAllNews() {
        Vector<News> result = new Vector<News>();
        result.addAll(this.news);
        result.addAll(this.events);
        return result;
    }

}
