/*
 * Runs the film feed download and broadcasts a film-list intent when it ends: the ok flag false
 * plus the exception message on failure, true after commit. It also supplies image downloaders
 * that broadcast on their own completion.
 */
package com.beltatro.cec.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beltatro.cec.model.Film;

public class AndroidFilmDownloader extends FilmDownloader {

	private Context context;

    public AndroidFilmDownloader(Context ctx) {
        this.context = ctx;
    }
    
    /**
     * Factory that FilmDownloader calls once per parsed film before starting that film's image
     * thread, so every image fetch from here sends its own broadcast.
     */
    protected ImageDownloader createImageDownloader(Film film) {
        return new AndroidImageDownloader(film, context);
    }
	
	public void manageException(Exception e) {
		super.manageException(e);
		Intent intent = new Intent(Constants.ACTION_FILMLIST_DOWNLOADED);
        intent.putExtra(Constants.ACTION_DOWNLOAD_OK_VALUE, false);
        intent.putExtra(Constants.ACTION_CONNECTION_ERROR_VALUE, e.getMessage());
        context.sendBroadcast(intent);
        Log.d("AndroidFilmDownloader", "manageException() finished");
	}
	
	public void commit() {
		super.commit();
		Intent intent = new Intent(Constants.ACTION_FILMLIST_DOWNLOADED);
        intent.putExtra(Constants.ACTION_DOWNLOAD_OK_VALUE, true);
        context.sendBroadcast(intent);
        Log.d("AndroidFilmDownloader", "commit() finished");
	}
	
}
