/*
 * Shared base for the runnable downloaders: feed addresses, a commit step that commits the shared
 * State, and plain string search helpers for tags. Subclasses supply parse and manageException and
 * decide when run calls them.
 */
package com.beltatro.cec.service;

import com.beltatro.cec.State;

public abstract class CecDownloader implements Runnable {

    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String FILM_FEED = "http://www.cinema-feeds.example/easyne2/rss/programmazione.aspx";
    public static final String NEWS_FEED = "http://www.cinema-feeds.example/easyne2/rss/news.aspx";
    public static final String EVENTS_FEED = "http://www.cinema-feeds.example/easyne2/rss/eventi.aspx";

    /**
     * Subclasses call this after a successful download; the Android subclasses call it first and
     * then broadcast.
     */
    public void commit() {
        State.getInstance().commit();
    }
    
    /**
     * trova il contenuto di un tag di una stringa XML La logica usata e' stupida: cercare fra il
     * primo opening e il primo closing quello che trova. Quindi text="<tag>bla<tag>hola</tag>"
     */
    public String extractTag(String text, String tag) {
        String value = null;
        String openingTag = "<" + tag + ">";
        String closingTag = "</" + tag + ">";
        int openingIndex = text.indexOf(openingTag);
        int closingIndex = text.indexOf(closingTag);
        // Only the first opening and first closing tag are used. For text
        // "<title>a</title><title>b</title>" and tag "title": opening at 0, closing at 8, begin
        // 0+7=7, giving "a". A missing tag, or a closing tag before the opening tag, returns null.
        if ((openingIndex != -1) && (closingIndex != -1) && (closingIndex > openingIndex)) {
            int beginIndex = openingIndex + openingTag.length();
            int endIndex = closingIndex;
            value = text.substring(beginIndex, endIndex);
        }
        return value;
    }

    /**
     * Gives the first index of "<tag>", or -1; parsers cut the text here to skip to the next item.
     */
    public int findStartingTagIndex(String text, String tag) {
        String openingTag = "<" + tag + ">";
        return text.indexOf(openingTag);
    }

    /**
     * Gives the first index of "</tag>", or -1; cutting here leaves the closing tag at the start
     * of the text.
     */
    public int findEndingTagIndex(String text, String tag) {
        String closingTag = "</" + tag + ">";
        return text.indexOf(closingTag);
    }

    public abstract void parse(String text);
    
    protected abstract void manageException(Exception e);
    
}
