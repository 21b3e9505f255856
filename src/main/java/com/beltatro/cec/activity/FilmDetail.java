/*
 * Shows one film from the shared film list on a three-tab screen. The launching intent carries the
 * film's index into Cinema.getAllFilms() and a cinema name for the header. onCreate calls finish()
 * when the index no longer fits the list. Otherwise it keeps the film in a field, puts the cinema
 * name and today's date in the header, builds tabs whose labels come from one shared label layout,
 * and copies the film's text fields into their views. playVideo reads that same field to hand the
 * trailer URL to whichever app handles ACTION_VIEW.
 */
package com.beltatro.cec.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.beltatro.cec.NavBarUtils;
import com.beltatro.cec.model.Cinema;
import com.beltatro.cec.model.Film;
import com.beltatro.cec.service.Constants;

import java.text.DateFormat;
import java.util.Date;

public class FilmDetail extends Activity{
	/**
	 * Set only once onCreate gets past the index check; playVideo reads it.
	 */
	private Film film;
	// tabs tags
	private static final String SCHEDA = "Scheda";
	/**
	 * Each tag is also the text shown on its tab, so renaming one changes both the tab id and the
	 * visible label.
	 */
	private static final String ORARI = "Orari";
	private static final String TRAILER = "Trailer";

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // requestWindowFeature has to run before setContentView, or Android throws an
	    // AndroidRuntimeException.
	    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.filmdetail);
	    // set navigation bar
	    NavBarUtils.setCustomNavBar(this);
	    
	    // get passed index and cinema name
	    int filmPos = getIntent().getIntExtra(Constants.INTENT_SHOWDETAIL_POS, 0);
	    // May be null if the caller left it out; string concatenation then prints the word null in
	    // the header.
	    CharSequence cinemaString = getIntent().getCharSequenceExtra(Constants.INTENT_SHOWDETAIL_CINEMANAME);
	    
	    // load film content, unless the list was reloaded shorter or is empty after a restart
	    if (filmPos >= Cinema.getAllFilms().size()) {
	    	// A missing position extra defaults to 0, so an empty list also ends here instead of
	    	// throwing from elementAt.
	    	finish();
	    	// Returning stops the rest of onCreate from filling views for a film that was never
	    	// loaded.
	    	return;
	    }
	    film = Cinema.getAllFilms().elementAt(filmPos);
	    
	    // get current date for the film section header
	    DateFormat df = DateFormat.getDateInstance();
	    // Uses the default locale's date style and is computed once at creation, so the header
	    // keeps that day even if the screen stays open past midnight.
	    String dateString = df.format(new Date(System.currentTimeMillis()));

	    TextView headerTextView = (TextView) findViewById(R.id.film_section_text);
	    headerTextView.setText(cinemaString + " | OGGI " + dateString);
	    
	    // load film image view
	    ImageView imageView = (ImageView)findViewById(R.id.filmdetail_image);
	    imageView.setImageDrawable(film.getDrawable());
	    
	    TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
	    // setup() is needed before adding tabs when the TabHost comes from a layout rather than a
	    // TabActivity.
	    tabHost.setup();
	    
	    // set custom label layout for the tabs list
	    View inflatedTabLabelSced = View.inflate(this, R.layout.tablabel, null);
	    // Each tab gets its own inflated label view, because one view can have only one parent and
	    // so cannot be the indicator of two tabs.
	    TextView textViewLabelSced = (TextView)inflatedTabLabelSced.findViewById(R.id.tablabelTextView);
	    textViewLabelSced.setText(SCHEDA);
	    
	    View inflatedTabLabelOrari = View.inflate(this, R.layout.tablabel, null);
	    TextView textViewLabelOrari= (TextView)inflatedTabLabelOrari.findViewById(R.id.tablabelTextView);
	    textViewLabelOrari.setText(ORARI);
	    
	    View inflatedTabLabelTrailer = View.inflate(this, R.layout.tablabel, null);
	    TextView textViewLabelTrailer = (TextView)inflatedTabLabelTrailer.findViewById(R.id.tablabelTextView);
	    textViewLabelTrailer.setText(TRAILER);
	    
	    // Content ids point at views already inside the filmdetail layout, so switching tabs only
	    // changes which of those views is visible.
	    TabSpec tabSpecScheda = tabHost.newTabSpec(SCHEDA);
	    tabSpecScheda.setIndicator(inflatedTabLabelSced);
	    tabSpecScheda.setContent(R.id.filmdetail_plot);
	    tabHost.addTab(tabSpecScheda);
	    
	    TabSpec tabSpecOrari = tabHost.newTabSpec(ORARI);
	    tabSpecOrari.setIndicator(inflatedTabLabelOrari);
	    tabSpecOrari.setContent(R.id.filmdetail_time);
	    tabHost.addTab(tabSpecOrari);
	    
	    TabSpec tabSpecTrailer = tabHost.newTabSpec(TRAILER);
	    tabSpecTrailer.setIndicator(inflatedTabLabelTrailer);
	    tabSpecTrailer.setContent(R.id.filmdetail_trailer);
	    tabHost.addTab(tabSpecTrailer);
	    
	    // load content from the film object
	    TextView textViewtitle = (TextView) findViewById(R.id.filmdetail_title);
	    // Each value is trimmed of surrounding whitespace. Every one of these getters must return
	    // non-null, or onCreate stops with a NullPointerException.
	    textViewtitle.setText(film.getTitle().trim());

	    TextView textViewOriginaltitle = (TextView) findViewById(R.id.filmdetail_originalTitle);
	    textViewOriginaltitle.setText(film.getOriginalTitle().trim());
	    
	    TextView textViewActors = (TextView) findViewById(R.id.filmdetail_actors);
	    textViewActors.setText(film.getActors().trim());
	    
	    TextView textViewCountry = (TextView) findViewById(R.id.filmdetail_country);
	    textViewCountry.setText(film.getCountry().trim());
	    
	    TextView textViewDirector = (TextView) findViewById(R.id.filmdetail_director);
	    textViewDirector.setText(film.getDirector().trim());

	    TextView textViewDescription = (TextView) findViewById(R.id.filmdetail_description);
	    textViewDescription.setText(film.getDescription().trim());
	    
	    TextView textViewFilmTime = (TextView) findViewById(R.id.filmdetail_hours);
	    // The label is joined to the hours text with no separator, so any spacing has to come from
	    // the data.
	    textViewFilmTime.setText("Orario"+film.getHours().trim());
	}
	
	// play video with the external video player
	public void playVideo(View view)
	{
		// Uri.parse does no validation; if no installed app handles the resulting URI,
		// startActivity throws ActivityNotFoundException.
		Intent i = new Intent(Intent.ACTION_VIEW,
	               Uri.parse(film.getTrailer()));
	    startActivity(i);
	}
}
