/*
 * Downloads a film's image on its own thread, decodes it into a Drawable stored on the film, then
 * commits. Failures go to manageException, which does nothing here.
 */
package com.beltatro.cec.service;

import android.graphics.drawable.Drawable;

import com.beltatro.cec.model.Film;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * gets and prepares the image of a Film
 */
public class ImageDownloader extends CecDownloader {

    private Film film;

    public ImageDownloader(Film film) {
        this.film = film;
    }

    public void run() {
        DefaultHttpClient client = null;
        try {
            // A film with no image in its description has a null id, so no request is made and
            // nothing is committed.
            if (this.film.getImageId() != null) {
                client = new DefaultHttpClient();
                // The film parser cuts the id just before the feed's own width parameter, so the
                // request appends Width=320 in its place.
                HttpGet get = new HttpGet(this.film.getImageId() + "&Width=320");
                HttpResponse response = client.execute(get);
                HttpEntity entity = response.getEntity();
                InputStream responseBody = entity.getContent();
                Drawable d = Drawable.createFromStream(responseBody, "src");
                this.film.setDrawable(d);
                responseBody.close();
                // The commit runs only after the drawable is set, so a subclass broadcast always
                // follows a film that already has its image.
                this.commit();
            }
        } catch (Exception e) {
            manageException(e);
        } finally {
            // also after an exception, releasing the connection and its stream
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * No text parsing is needed because the response is decoded straight into a Drawable.
     */
    public void parse(String text) {
    }
    
    protected void manageException(Exception e) {
        
    }

}
