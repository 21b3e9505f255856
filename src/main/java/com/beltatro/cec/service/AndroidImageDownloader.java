/*
 * Fetches one film's image, then commits the shared state and broadcasts a film-image intent with
 * no extras. Receivers learn that some image arrived, not which film; a failed fetch sends no
 * broadcast.
 */
package com.beltatro.cec.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beltatro.cec.model.Film;

public class AndroidImageDownloader extends ImageDownloader {

	private Context context;

	public AndroidImageDownloader(Film film, Context context) {
		super(film);
		this.context = context;
	}

	public void commit() {
        super.commit();
        Intent intent = new Intent(Constants.ACTION_FILMIMAGE_DOWNLOADED);
        context.sendBroadcast(intent);
        Log.d("AndroidImageDownloader", "commit() finished");
	}
	
}
