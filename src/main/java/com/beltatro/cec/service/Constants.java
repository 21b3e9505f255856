/*
 * Names the broadcast actions the downloaders send and the extra keys they carry, plus two intent
 * keys for a detail view. The ok-value and error-value keys are used by the film, news and events
 * broadcasts alike.
 */
package com.beltatro.cec.service;

public class Constants {

    public final static String ACTION_FILMLIST_DOWNLOADED = "FILM_DOWNLOADED";
    public final static String ACTION_NEWS_DOWNLOADED = "NEWS_DOWNLOADED";
    public final static String ACTION_EVENTS_DOWNLOADED = "EVENTS_DOWNLOADED";
    public final static String ACTION_DOWNLOAD_OK_VALUE = "FILM_DOWNLOADED_OK_VALUE";
    public final static String ACTION_CONNECTION_ERROR = "FILM_CONN_ERROR";
    public final static String ACTION_CONNECTION_ERROR_VALUE = "FILM_CONN_ERROR_VALUE";

    public final static String ACTION_FILMIMAGE_DOWNLOADED = "FILM_IMAGE";

    public final static String INTENT_SHOWDETAIL_POS = "com.beltatro.cec.ShowDetail";
    public final static String INTENT_SHOWDETAIL_CINEMANAME = "com.beltatro.cec.ShowDetailCinemaName";

}
