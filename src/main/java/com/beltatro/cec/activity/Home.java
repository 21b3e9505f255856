/*
 * Landing screen that starts background downloads of films, news and events as soon as it is
 * created. It also offers buttons that open the map, film list, news and credits screens. Only the
 * film download's completion broadcast is handled here: a receiver registered in onCreate, before
 * the threads start, and unregistered in onDestroy shows a toast with the error text when the
 * broadcast reports failure. A successful broadcast is only logged.
 */
package com.beltatro.cec.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.beltatro.cec.NavBarUtils;
import com.beltatro.cec.service.AndroidEventsDownloader;
import com.beltatro.cec.service.AndroidFilmDownloader;
import com.beltatro.cec.service.AndroidNewsDownloader;
import com.beltatro.cec.service.Constants;

public class Home extends Activity {
	
	/**
	 * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
	 */
	private MoviesBroadcastReceiver moviesReceiver;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.home);
        NavBarUtils.setCustomNavBar(this);
        
        // register receiver broadcast receiver for films, before the download can fail
        moviesReceiver = new MoviesBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(Constants.ACTION_FILMLIST_DOWNLOADED);
        // This is a context-registered receiver, so onReceive runs on the main thread and may show
        // UI directly.
        registerReceiver(moviesReceiver, intentFilter);
        
        // start download of films, news and events
        downloadAsync();
    }
    
    // unregister the broadcast receiver when the activity is destroyed
    @Override
    public void onDestroy(){
    	super.onDestroy();
        unregisterReceiver(moviesReceiver);
    }
    
    /**
     * Each downloader gets the activity as its context and runs on its own thread, so the three
     * downloads run in parallel and can finish in any order. A recreated activity, as after a
     * configuration change, runs onCreate again and starts another set.
     */
    private void downloadAsync() {
		try {
			// create and start downloader(s) in background
			Thread t = new Thread(new AndroidFilmDownloader(this));
			t.start();
			
			Thread t2 = new Thread(new AndroidNewsDownloader(this));
			t2.start();
			
			Thread t3 = new Thread(new AndroidEventsDownloader(this));
			t3.start();
			
		} catch (Exception e) {}
	}
    
    // UI button actions
    public void showMap(View v){
        // Each button handler takes the clicked View, the signature Android requires for layout
        // click handlers; the View itself is not used.
        Intent intent = new Intent(this, CinemaMap.class);
        startActivity(intent);	
    }
    
    public void showFilms(View v){
        Intent intent = new Intent(this, FilmActivity.class);
        startActivity(intent);	
    }
    
    public void showNews(View v){
        Intent intent = new Intent(this, NewsActivity.class);
        startActivity(intent);	
    }
    
    public void showCredits(View v){
        Intent intent = new Intent(this, CreditsActivity.class);
        startActivity(intent);	
    }
    
    /*
     *  Private internal class used to receive the result of film download from
     *  the film downloader
     */
    private class MoviesBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action, so this check guards against any other intent
			// that reaches the receiver.
			if(intent.getAction().equals(Constants.ACTION_FILMLIST_DOWNLOADED)) {
				// A missing flag counts as failure, so a broadcast without the extra still
				// produces a toast.
				boolean ok = intent.getBooleanExtra(Constants.ACTION_DOWNLOAD_OK_VALUE, false);
				
				if(!ok) {
					// get error message
					CharSequence errorString = intent.getCharSequenceExtra(Constants.ACTION_CONNECTION_ERROR_VALUE);
					// show error
					Toast toast = Toast.makeText(Home.this, errorString, Toast.LENGTH_LONG);
					toast.show();
				}
				Log.d("Home", "MovieBroadcastReceiver end");
			}
		}
	}
}
