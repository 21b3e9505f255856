/*
 * Displays the title and full description of one news item, chosen from the shared NewsList by the
 * index in the launching intent, and closes itself when that index no longer fits the list.
 */
package com.beltatro.cec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.beltatro.cec.NavBarUtils;
import com.beltatro.cec.model.News;
import com.beltatro.cec.model.NewsList;
import com.beltatro.cec.service.Constants;

public class NewsDetail extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.newsdetail);
	    NavBarUtils.setCustomNavBar(this);
	    
	    // A missing extra falls back to 0, so an empty list also ends with finish().
	    int newsPos = getIntent().getIntExtra(Constants.INTENT_SHOWDETAIL_POS, 0);
	    // The list may have been reloaded shorter, or be empty after a restart: the item is gone.
	    if (newsPos >= NewsList.getInstance().getAllNews().size()) {
	    	finish();
	    	return;
	    }
	    // Indices match those NewsActivity sends: the list's own order with the header row taken
	    // out.
	    News news = NewsList.getInstance().getAllNews().elementAt(newsPos);
	    
	    TextView titleTextView = (TextView) findViewById(R.id.news_detail_title);
	    TextView descriptionTextView = (TextView) findViewById(R.id.news_detail_description);
	    
	    titleTextView.setText(news.getTitle());
	    descriptionTextView.setText(news.getDescription());
	}

}
