/*
 * Lists the shared news collection, which also holds events, under one fixed header row, and opens
 * NewsDetail for a tapped row. The ListView gets a header-wrapping adapter that reserves position
 * 0 for the header and shifts every later position down by one into the inner NewsAdapter.
 * NewsAdapter holds a reference to the NewsList contents. That reference is refreshed in onResume
 * when the counts differ, and in the receiver after a successful news or events download. A menu
 * item starts a fresh news download; a progress dialog shows while a download runs, and the
 * receiver dismisses it on completion.
 */
package com.beltatro.cec.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatro.cec.NavBarUtils;
import com.beltatro.cec.model.News;
import com.beltatro.cec.model.NewsList;
import com.beltatro.cec.service.AndroidNewsDownloader;
import com.beltatro.cec.service.Constants;
import com.beltatro.cec.service.NewsDownloader;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends ListActivity {
	/**
	 * View type ids must lie in 0..getViewTypeCount()-1, so these two values match the count of 2
	 * returned by the header adapter.
	 */
	private static final int HEADER_VIEW_TYPE = 0;
	private static final int CELL_VIEW_TYPE = 1;
	/**
	 * Item id for the only options-menu entry, matched in onMenuItemSelected.
	 */
	private static final int MENU_UPDATE = Menu.FIRST;
	private NewsAdapter newsAdapter;
	private NewsHeaderViewListAdapter newsWithHeaderAdapter;
	/**
	 * Only one dialog is kept; every place that shows a new one dismisses the previous one first,
	 * so none is left open.
	 */
	private ProgressDialog progressDialog;
	private NewsBroadcastReceiver newsBroadcastReceiver;
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		 setContentView(R.layout.newslist);
		 NavBarUtils.setCustomNavBar(this);
		 
		 // register broadcast receiver
		newsBroadcastReceiver = new NewsBroadcastReceiver();
	    IntentFilter intentFilter = new IntentFilter(Constants.ACTION_NEWS_DOWNLOADED);
	    // events share the list, and their download may end after the news one
	    intentFilter.addAction(Constants.ACTION_EVENTS_DOWNLOADED);
	    registerReceiver(newsBroadcastReceiver, intentFilter);
	    
	    // get the list view of ListActivity
		ListView listView = getListView();
		
	    // create section header
		ArrayList<ListView.FixedViewInfo> sectionsList = new ArrayList<ListView.FixedViewInfo>();
		// FixedViewInfo is an inner class of ListView, hence the qualified new on the list
		// instance.
		ListView.FixedViewInfo newsHeader = listView.new FixedViewInfo();
		newsHeader.view = findViewById(R.layout.filmsection);
		sectionsList.add(newsHeader);
		
		// create adapter
		this.newsAdapter = new NewsAdapter(this, R.layout.filmcell);
		// No footers are passed. The inner adapter starts empty, so the list holds only the header
		// until onResume or the receiver loads data.
		newsWithHeaderAdapter = new NewsHeaderViewListAdapter(sectionsList, null, newsAdapter);
		listView.setAdapter(newsWithHeaderAdapter);
	}
	 
	 @Override
	 public void onDestroy(){
	      super.onDestroy();
	      // unregister receiver
	      unregisterReceiver(newsBroadcastReceiver);
	      // Dismissing keeps a dialog window from outliving its destroyed activity.
	      if (progressDialog != null)
	    	  progressDialog.dismiss();
	 }
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// update list if required
		if(NewsList.getInstance().getAllNews().size() != newsAdapter.getCount()){
			newsAdapter.setNewsList(NewsList.getInstance().getAllNews());
			newsAdapter.notifyDataSetChanged();
		}
		
		// show progress dialog if download is currently running
		if(NewsDownloader.isDownloading()) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = ProgressDialog.show(this, "", "Download in corso, attendere...");
			// Cancelable so the user can close the dialog; the download thread keeps running
			// either way.
			progressDialog.setCancelable(true);
		}
		Log.d("NewsActivity", "onResume() finished");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, MENU_UPDATE, Menu.NONE, "Aggiorna").setIcon(android.R.drawable.ic_menu_rotate);
		return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		// Returning true marks any item as handled, including ids the switch ignores.
		super.onMenuItemSelected(featureId, item);
		
		switch(item.getItemId()) {
			case MENU_UPDATE:
				asynDownload();
				break;
		}
		return true;
	}
	
	/**
	 * Unlike onResume, the dialog is shown before the thread starts, so it does not depend on
	 * isDownloading already being true.
	 */
	private void asynDownload() {
		// show progress dialog
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = ProgressDialog.show(this, "", "Download in corso, attendere...");
		progressDialog.setCancelable(true);
		
		// create and start downloader
		Thread t = new Thread(new AndroidNewsDownloader(this));
		t.start();
	}
	
	/**
	 * Maps a header-adapter position to an inner-adapter index. For example, the first news row at
	 * list position 1 becomes index 0, while position 0 itself would give -1.
	 */
	private int getPositionWithoutSections(int globalPosition)
	{
		// one section header at the top of the list
		return globalPosition - 1;
	}
	
	@Override
	public void onListItemClick(ListView list, View v, int position, long id) 
	{
		Intent intent = new Intent(this, NewsDetail.class);
		// The header cannot be clicked because isEnabled is false for position 0, so the index
		// sent is at least 0. It follows NewsList's order because the inner adapter shows that
		// list as it is.
		intent.putExtra(Constants.INTENT_SHOWDETAIL_POS, getPositionWithoutSections(position));
	    startActivity(intent);	
	}
	
	// INTERNAL CLASSES
	private class NewsHeaderViewListAdapter extends HeaderViewListAdapter {

		public NewsHeaderViewListAdapter(
				ArrayList<ListView.FixedViewInfo> headerViewInfos,
				ArrayList<ListView.FixedViewInfo> footerViewInfos,
				ListAdapter adapter)
		{
			super(headerViewInfos, footerViewInfos, adapter);
		}
		
		@Override
		public int getCount()
		{
			// news count plus the section header
			return newsAdapter.getCount() + 1;
		}
		
		@Override
		public boolean areAllItemsEnabled()
		{
			// Returning false makes the ListView ask isEnabled for each row, which is what keeps
			// the header from being clicked.
			return false;
		}
		
		@Override
		public boolean isEnabled(int position)
		{
			int viewType = getItemViewType(position);
			return viewType != HEADER_VIEW_TYPE;
		}
		
		@Override
		public int getItemViewType(int position)
		{
			// Only position 0 is the header, matching the single FixedViewInfo passed in.
			if(position == 0)
				return HEADER_VIEW_TYPE;
			else
				return CELL_VIEW_TYPE;
		}
		
		@Override
		public int getViewTypeCount()
		{
			return 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout mView;
			int viewType = getItemViewType(position);
			
			if(viewType == HEADER_VIEW_TYPE)
			{
				// Load section header view
				if (convertView == null) {
					LayoutInflater inflator = (LayoutInflater) NewsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// A recycled convertView for this type is always a header layout, because the
					// ListView recycles views per view type.
					mView = (LinearLayout)inflator.inflate(R.layout.filmsection, null);
				} else {
					mView = (LinearLayout)convertView;
				}
				// set section header text
				TextView genreTextView = (TextView) mView.findViewById(R.id.film_section_text);
				genreTextView.setText("NEWS & EVENTI");
			}
			else
			{
				// call adapters
				int adapterPosition = getPositionWithoutSections(position);
				// getWrappedAdapter returns the NewsAdapter given to the constructor. Any recycled
				// view handed over here is a cell, again because of per-type recycling.
				mView = (LinearLayout)getWrappedAdapter().getView(adapterPosition, convertView, parent);
			}

			return mView;
		}
	}
	
	/*
	 *  Internal private class used to adapt the list view
	 */
	private class NewsAdapter extends ArrayAdapter<News> {
		/**
		 * Starts empty so getCount is 0 until setNewsList is called. setNewsList stores the
		 * caller's list reference, not a copy, so later changes to that list appear after the next
		 * notifyDataSetChanged.
		 */
		private List<News> newsList = new ArrayList<News>();

		public void setNewsList(List<News> newsList) {
			this.newsList = newsList;
		}
			
		public NewsAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}	
		
		@Override
		public int getCount() {
			// Count and items come from newsList, not from ArrayAdapter's own storage, which stays
			// empty.
			return this.newsList.size();
		}
		
		@Override
		public News getItem(int index) {
			return this.newsList.get(index);
		}
		
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	LinearLayout mView;
			// Load cell view
			if (convertView == null) {
				Log.d("getView", "convertview null, position " + position);
				LayoutInflater inflater = (LayoutInflater) NewsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mView = (LinearLayout)inflater.inflate(R.layout.newscell, null);
			} else {
				Log.d("getView", "convertview NOT null, position " + position);
				mView = (LinearLayout)convertView;
			}
			
			// set view content
			News currentNews = getItem(position);
			TextView title = (TextView)mView.findViewById(R.id.news_cell_title_textview);
			TextView description = (TextView)mView.findViewById(R.id.news_cell_description_text);
			
			if(!currentNews.getTitle().equals(title))
				title.setText(currentNews.getTitle());
			
			if(!currentNews.getShortdescription().equals(description))	
				description.setText(currentNews.getShortdescription());
	        
	        return mView;
	    }
	}
	
	/*
	 *  Private internal class used to receive the result of news download from
	 *  the news downloader
	 */
	private class NewsBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Constants.ACTION_NEWS_DOWNLOADED) || intent.getAction().equals(Constants.ACTION_EVENTS_DOWNLOADED)) {
				// A missing flag counts as failure.
				boolean ok = intent.getBooleanExtra(Constants.ACTION_DOWNLOAD_OK_VALUE, false);
				
				if(!ok) {
					// get error message
					CharSequence errorString = intent.getCharSequenceExtra(Constants.ACTION_CONNECTION_ERROR_VALUE);
					// show error
					Toast toast = Toast.makeText(NewsActivity.this, errorString, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// update list view
					newsAdapter.setNewsList(NewsList.getInstance().getAllNews());
					newsAdapter.notifyDataSetChanged();
				}
				
				// dismiss progress dialog
				if(progressDialog != null)
					progressDialog.dismiss();
				
				Log.d("NewsActivity", "NewsBroadcastReceiver  end");
			}			
		}	
	}
}
