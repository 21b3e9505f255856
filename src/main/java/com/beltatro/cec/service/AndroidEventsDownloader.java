/*
 * Runs the events download and reports its outcome by broadcasting an events-downloaded intent:
 * the ok flag set false plus the exception message on failure, or set true on success.
 */
package com.beltatro.cec.service;

import android.content.Context;
import android.content.Intent;

public class AndroidEventsDownloader extends EventsDownloader {

	private Context context;

	public AndroidEventsDownloader(Context ctx) {
		this.context = ctx;
	}

	public void manageException(Exception e) {
		super.manageException(e);
		Intent intent = new Intent(Constants.ACTION_EVENTS_DOWNLOADED);
        intent.putExtra(Constants.ACTION_DOWNLOAD_OK_VALUE, false);
        intent.putExtra(Constants.ACTION_CONNECTION_ERROR_VALUE, e.getMessage());
        context.sendBroadcast(intent);
	}
	
	public void commit() {
		// The shared State is committed before the broadcast, so receivers woken by it already see
		// the committed state.
		super.commit();
		Intent intent = new Intent(Constants.ACTION_EVENTS_DOWNLOADED);
        intent.putExtra(Constants.ACTION_DOWNLOAD_OK_VALUE, true);
        context.sendBroadcast(intent);
	}
	
}
