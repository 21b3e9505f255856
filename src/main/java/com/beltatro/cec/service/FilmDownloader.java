package com.beltatro.cec.service;

import android.util.Log;

import com.beltatro.cec.model.Cinema;
import com.beltatro.cec.model.Film;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Enumeration;

/**
 * Prende il FEED RSS degli orari film dalla rete. Ogni elemento XML e' fra un tag opening '<tag>' e
 * uno closing '</tag>'
 */
public class FilmDownloader extends CecDownloader {

    /**
     * Marker names found inside each item description, written as escaped comments such as
     * &lt;!--SALA_S--&gt;.
     */
    public static final String SALA = "SALA";
    public static final String CAST = "CAST";
    public static final String IMG = "IMG";
    public static final String PROD = "PROD";
    public static final String TRAL = "TRAL";
    public static final String DESC = "DESC";
    public static final String PROI = "PROI";
    public static final String DIRE = "DIRE";
    public static final String TORG = "TORG";
    public static final String CATEGORY = "category";
    /**
     * Static flag shared by every instance, volatile so that other threads see its current value.
     */
    private static volatile boolean downloading = false;
    
    public static final String PREFIX = "&lt;br /&gt;";
    public static final String SUFFIX = "&lt;br /&gt;";

    public static boolean isDownloading() {
        return downloading;
    }

    /**
     * Splits the feed into films by hopping between title tags. The first title belongs to the
     * channel, not to a film, so it is skipped.
     */
    public void parse(String filmString) {
        // prendi il primo titolo
        int startingIndex = findEndingTagIndex(filmString, TITLE);
        // If the channel title is missing, filmString becomes null and the next call will throw.
        // The exception reaches run's catch.
        if (startingIndex == -1) {
            filmString = null;
        } else {
            filmString = filmString.substring(startingIndex);
        }
        // vai al prossimo titolo (primo reale)
        startingIndex = findStartingTagIndex(filmString, TITLE);
        if (startingIndex == -1) {
            filmString = null;
        } else {
            filmString = filmString.substring(startingIndex);
        }
        // se c'e' siamo al primo film
        while (filmString != null) {
            Film film = new Film();
            // prendi il titolo
            String title = this.extractTag(filmString, TITLE);
            // salta al prossimo titolo(o end of string non importa)
            int endingIndex = findEndingTagIndex(filmString, TITLE);
            // Cuts at the closing title tag, so the description search starts inside the current
            // item.
            if (endingIndex != -1) {
                filmString = filmString.substring(endingIndex);
            }
            film.setTitle(title);

            // prendi la description
            String description = this.extractTag(filmString, DESCRIPTION);
            // fai il parsing della description
            parseDescription(film, description);
            // vai alla prossima description
            endingIndex = findEndingTagIndex(filmString, DESCRIPTION);
            if (endingIndex != -1) {
                filmString = filmString.substring(endingIndex);
            }
            
            // Each film goes to exactly one of the two cinemas, depending on isVisionario.
            if (film.isVisionario()) {
                Cinema.VISIONARIO.addFilm(film);
            } else {
                Cinema.CENTRALE.addFilm(film);
            }
            
            // prendi il prossimo titolo (serve per vedere se c'e un altro titolo)
            startingIndex = findStartingTagIndex(filmString, TITLE);
            // se ce n'e' uno si va al prossimo titolo altrimenti si esce
            if (startingIndex == -1) {
                filmString = null;
            } else {
                filmString = filmString.substring(startingIndex);
            }

        }
    }

    /**
     * A marker missing from the description gives an empty value, and a missing image no image id.
     */
    private void parseDescription(Film film, String description) {
        String imageId = this.extractDescriptionTag(description, IMG);
        String tagToFind = "src='";
        String closeCDATA = "&amp;Width";
        // The image URL sits between src=' and &amp;Width. If either is missing, the raw block is
        // kept as the id.
        int beginIndex = imageId.indexOf(tagToFind);
        int endIndex = imageId.indexOf(closeCDATA);
        if ((beginIndex != -1) && (endIndex != -1) && (endIndex > beginIndex)) {
            beginIndex += tagToFind.length();
            imageId = imageId.substring(beginIndex, endIndex);
        }
        // Undoes the double escaping. For example, "&amp;amp;" becomes "&amp;".
        imageId = imageId.replaceAll(";amp;", ";");
        film.setImageId(imageId.length() == 0 ? null : imageId);
        String originalTitle = this.extractDescriptionTag(description, TORG);
        originalTitle = HTMLEntities.removeHTML(originalTitle);
        film.setOriginalTitle(originalTitle);
        String actors = this.extractDescriptionTag(description, CAST);
        actors = HTMLEntities.removeHTML(actors);
        film.setActors(actors);
        String director = this.extractDescriptionTag(description, DIRE);
        director = HTMLEntities.removeHTML(director);
        film.setDirector(director);
        String country = this.extractDescriptionTag(description, PROD);
        country = HTMLEntities.removeHTML(country);
        film.setCountry(country);
        String filmDescription = this.extractDescriptionTag(description, DESC);
        filmDescription = HTMLEntities.removeHTML(filmDescription);
        film.setDescription(filmDescription);
        String filmHours = this.extractDescriptionTag(description, PROI);
        filmHours = HTMLEntities.removeHTML(filmHours);
        film.setHours(filmHours);
        String trailer = this.extractDescriptionTag(description, TRAL);
        // The trailer link is the href value, taken up to the escaped closing quote and bracket.
        tagToFind = "href=\"";
        closeCDATA = "\"&gt;";
        beginIndex = trailer.indexOf(tagToFind);
        endIndex = trailer.indexOf(closeCDATA);
        if ((beginIndex != -1) && (endIndex != -1) && (endIndex > beginIndex)) {
            beginIndex += tagToFind.length();
            trailer = trailer.substring(beginIndex, endIndex);
        }
        film.setTrailer(trailer);
        String hall = this.extractDescriptionTag(description, SALA);
        // The hall name is the text between the escaped <b> and </b> tags.
        tagToFind = "&lt;b&gt;";
        closeCDATA = "&lt;/b&gt;";
        beginIndex = hall.indexOf(tagToFind);
        endIndex = hall.indexOf(closeCDATA);
        if ((beginIndex != -1) && (endIndex != -1) && (endIndex > beginIndex)) {
            beginIndex += tagToFind.length();
            hall = hall.substring(beginIndex, endIndex);
        }
        film.setCinema(hall);
    }

    public String extractDescriptionTag(String text, String tag) {
        // se il tag non c'e ritorna una stringa vuota
        String value = "";
        // calcola il tag
        String openingTag = "&lt;!--" + tag + "_S--&gt;";
        String closingTag = "&lt;!--" + tag + "_E--&gt;";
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
     * Downloads the film feed, replaces both cinema lists, and starts one image thread per film.
     */
    public void run() {
        HttpURLConnection connection = null;
        try {
            // Set inside the try block. The reset below runs on both success and failure, since
            // the catch does not rethrow.
            downloading = true;
            URL url = new URL(FILM_FEED);
            connection = (HttpURLConnection) url.openConnection();
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                InputStream responseBody = connection.getInputStream();
                StringBuffer buff = new StringBuffer();
                if (responseBody != null) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(responseBody,
                            Charset.forName("UTF-8")));
                    String s = null;
                    // readLine removes line breaks, so lines are joined with nothing between them.
                    // Tags are never split by a newline.
                    while ((s = br.readLine()) != null) {
                        buff.append(s);
                    }
                }
                String reply = buff.toString();
                // Both lists are cleared only after a 200 response, so a failed request keeps the
                // old films.
                Cinema.VISIONARIO.getFilms().clear();
                Cinema.CENTRALE.getFilms().clear();
                parse(reply);
                Enumeration<Film> e = Cinema.VISIONARIO.getFilms().elements();
                while (e.hasMoreElements()) {
                    Film film = e.nextElement();
                    // The images load in parallel, and each one commits on its own. The list
                    // commit below may run before any image arrives.
                    ImageDownloader id = createImageDownloader(film);
                    Thread t = new Thread(id);
                    t.start();
                }
                e = Cinema.CENTRALE.getFilms().elements();
                while (e.hasMoreElements()) {
                    Film film = e.nextElement();
                    ImageDownloader id = createImageDownloader(film);
                    Thread t = new Thread(id);
                    t.start();
                }
                responseBody.close();
                this.commit();
            } else { // any other reply is a failure, reported as the exceptions are
                throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
            }
        } catch (Exception e1) {
            Log.d("FilmDownloader", e1.getMessage(), e1);
            manageException(e1);
        } finally {
            // also after an exception, releasing the connection and its stream
            if (connection != null) {
                connection.disconnect();
            }
        }
        downloading = false;
    }

    protected ImageDownloader createImageDownloader(Film film) {
        return new ImageDownloader(film);
    }

    protected void manageException(Exception e) {
        
    }

}
