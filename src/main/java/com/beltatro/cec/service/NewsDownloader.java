package com.beltatro.cec.service;

import com.beltatro.cec.model.News;
import com.beltatro.cec.model.NewsList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/*
 * RSS
 * <rss version="2.0">
 * <channel>
 * 	<title></title>
 * 	<link></link>
 * 	<description></description>
 * 	<item>
 * 		<title></title>
 * 		<link></link>
 * 		<description></description>
 * 		<pubDate></pubDate>
 * 	</item>
 * </channel>
 * </rss>
 */
public class NewsDownloader extends CecDownloader {

    public static final String DESC = "DESC";
    public static final String BREV = "BREV";
    public static final String DATA = "DATA";
    private static volatile boolean downloading = false;

    
    public static boolean isDownloading() {
        return downloading;
    }
    
    /**
     * Same title-hopping scan as the film parser. The channel title is skipped so that only the
     * item titles are used.
     */
    public void parse(String text) {
        // prendi il primo titolo
        int startingIndex = findEndingTagIndex(text, TITLE);
        if (startingIndex == -1) {
            text = null;
        } else {
            text = text.substring(startingIndex);
        }
        // vai al prossimo titolo (primo reale)
        startingIndex = findStartingTagIndex(text, TITLE);
        if (startingIndex == -1) {
            text = null;
        } else {
            text = text.substring(startingIndex);
        }
        // se c'e' siamo al primo item
        while (text != null) {

            // estrai i dati dal tag
            News news = new News();
            // prendi il titolo
            String title = extractTag(text, TITLE);
            // salta al prossimo titolo (o a end of string non importa)
            int endingIndex = findEndingTagIndex(text, TITLE);
            if (endingIndex != -1) {
                text = text.substring(endingIndex);
            }
            title = HTMLEntities.removeHTML(title);
            news.setTitle(title);

            // prendi la description
            String description = extractTag(text, DESCRIPTION);
            // A description without the BREV or DESC marker leaves that text empty.
            parseDescription(news, description);
            // salta alla prossima description (o a end of string non importa)
            endingIndex = findEndingTagIndex(text, DESCRIPTION);
            if (endingIndex != -1) {
                text = text.substring(endingIndex);
            }
            // prendi il prossimo titolo (serve per vedere se c'e un altro titolo)
            startingIndex = findStartingTagIndex(text, TITLE);
            // se ce n'e' uno si va al prossimo titolo altrimenti si esce
            if (startingIndex == -1) {
                text = null;
            } else {
                text = text.substring(startingIndex);
            }
            addItem(news);
        }
    }

    protected void addItem(News news) {
        NewsList.getInstance().addNews(news);
    }

    protected String getFeed() {
        return NEWS_FEED;
    }

    protected void clear() {
        NewsList.getInstance().getNews().clear();
    }
    
    /**
     * Short and full text come from the marker pairs BREVS/BREVE and DESCS/DESCE.
     */
    private void parseDescription(News news, String description) {
        String shortDescription = this.extractDescriptionTag(description, BREV);
        shortDescription = HTMLEntities.removeHTML(shortDescription);
        news.setShortdescription(shortDescription);
        description = this.extractDescriptionTag(description, DESC);
        description = HTMLEntities.removeHTML(description);
        news.setDescription(description);
    }

    public String extractDescriptionTag(String text, String tag) {
        // se il tag non c'e ritorna una stringa vuota
        String value = "";
        // calcola il tag
        String openingTag = "&lt;!--" + tag + "S--&gt;";
        String closingTag = "&lt;!--" + tag + "E--&gt;";
        // trova la posizione (ini e fine)
        int openingIndex = text.indexOf(openingTag);
        int closingIndex = text.indexOf(closingTag);
        // se ci sono entrambi il valore e' quello in mezzo
        if ((openingIndex != -1) && (closingIndex != -1) && (closingIndex > openingIndex)) {
            int beginIndex = openingIndex + openingTag.length();
            int endIndex = closingIndex;
            value = text.substring(beginIndex, endIndex);
        }
        return value;
    }

    /**
     * The feed URL comes from getFeed, so subclasses reuse this download for other lists.
     */
    public void run() {
        downloading = true;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(getFeed());
            connection = (HttpURLConnection) url.openConnection();
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                InputStream responseBody = connection.getInputStream();
                StringBuffer buff = new StringBuffer();
                if (responseBody != null) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(responseBody,
                            Charset.forName("UTF-8")));
                    String s = null;
                    while ((s = br.readLine()) != null) {
                        buff.append(s);
                    }
                }
                // Clears only after a 200 response has been read fully. An error keeps the earlier
                // list.
                clear();
                String reply = buff.toString();
                parse(reply);
                responseBody.close();
                this.commit();
            } else { // any other reply is a failure, reported as the exceptions are
                throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
            }
        } catch (Exception e1) {
            manageException(e1);
        } finally {
            // also after an exception, releasing the connection and its stream
            if (connection != null) {
                connection.disconnect();
            }
        }
        downloading = false;
    }
    
    protected void manageException(Exception e) {
        
    }

}
