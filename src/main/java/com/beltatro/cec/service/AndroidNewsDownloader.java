/*
 * Runs the news feed download and broadcasts a news-downloaded intent: the ok flag false plus the
 * exception message after a failure, true after a successful commit.
 */
package com.beltatro.cec.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AndroidNewsDownloader extends NewsDownloader {

	private Context context;

	public AndroidNewsDownloader(Context ctx){
		this.context = ctx;
	}
	
	public void manageException(Exception e) {
		super.manageException(e);
		Intent intent = new Intent(Constants.ACTION_NEWS_DOWNLOADED);
        intent.putExtra(Constants.ACTION_DOWNLOAD_OK_VALUE, false);
        intent.putExtra(Constants.ACTION_CONNECTION_ERROR_VALUE, e.getMessage());
        context.sendBroadcast(intent);
        Log.d("AndroidNewsDownloader", "manageException() finished");
	}
	
	public void commit() {
		super.commit();
		Intent intent = new Intent(Constants.ACTION_NEWS_DOWNLOADED);
        intent.putExtra(Constants.ACTION_DOWNLOAD_OK_VALUE, true);
        // The broadcast follows super.commit(), so listeners read news that is already parsed and
        // committed.
        this.context.sendBroadcast(intent);
        Log.d("AndroidNewsDownloader", "commit() finished");
	}
	
}
