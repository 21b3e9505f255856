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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatro.cec.NavBarUtils;
import com.beltatro.cec.model.Cinema;
import com.beltatro.cec.model.Film;
import com.beltatro.cec.service.AndroidFilmDownloader;
import com.beltatro.cec.service.Constants;
import com.beltatro.cec.service.FilmDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity che mostra i film dei cinema, e propone un menu per l'aggiornamento dei dati
 * Per la lista di film usa {@link ArrayAdapter} personalizzato da noi e inserito all'interno di 
 * {@link HeaderViewListAdapter} per l'aggiunta dei headers delle sezioni dai 2 cinema.
 *
 */
public class FilmActivity extends ListActivity {
	
	private final static int HEADER_VIEW_TYPE = 0;
	private final static int CELL_VIEW_TYPE = 1;
	private static final int MENU_UPDATE = Menu.FIRST;
	
	private MyArrayAdapter filmsAdapter;
	private MyHeaderViewListAdapter filmsWithSectionsAdapter;
	private ProgressDialog progressDialog;
	private MoviesBroadcastReceiver moviesReceiver;
	private CellImageBroadcastReceiver imagesReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);	
		
		setContentView(R.layout.filmlist);
		
		NavBarUtils.setCustomNavBar(this);
		
		moviesReceiver = new MoviesBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(Constants.ACTION_FILMLIST_DOWNLOADED);
		// Registered here and unregistered in onDestroy, so broadcasts reach the list for the
		// whole life of the activity, paused or not.
		registerReceiver(moviesReceiver, intentFilter);
		
		imagesReceiver = new CellImageBroadcastReceiver();
		IntentFilter intentFilter2 = new IntentFilter(Constants.ACTION_FILMIMAGE_DOWNLOADED);
		registerReceiver(imagesReceiver, intentFilter2);
		
		ListView listView = getListView();
		
		/** Le sezioni sono aggiunte dinamicamente, inizializzo la lista dei header views per il caricamento della sectionview di film */
		ArrayList<ListView.FixedViewInfo> sectionsList = new ArrayList<ListView.FixedViewInfo>(); 
		
		// Two header slots, one for each cinema; getView of the wrapping adapter builds their real
		// views.
		ListView.FixedViewInfo visionarioSection = listView.new FixedViewInfo();
		visionarioSection.view = findViewById(R.layout.filmsection);
		sectionsList.add(visionarioSection);
		
		ListView.FixedViewInfo centraleSection = listView.new FixedViewInfo();
		centraleSection.view = findViewById(R.layout.filmsection);
		sectionsList.add(centraleSection);
		
		//Uso l'adapter personalizzato per assegnarle il valore di film presenti.
		filmsAdapter = new MyArrayAdapter(this, R.layout.filmcell);
		
		filmsWithSectionsAdapter = new MyHeaderViewListAdapter(sectionsList, null, filmsAdapter);
		
		listView.setAdapter(filmsWithSectionsAdapter);
		Log.d("FilmActivity", "onCreate() finished");
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		unregisterReceiver(moviesReceiver);
		unregisterReceiver(imagesReceiver);
		if (progressDialog != null)
			progressDialog.dismiss();
		Log.d("FilmActivity", "onDestroy() finished");
	}
	
	@Override
	public void onResume() {

		super.onResume();

		/** Aggiorno la vista nel caso in cui la lista dati interna sia stata aggiornata, ma occorre ciclare su tutti i cinema */
		if ( Cinema.getAllFilms().size() != filmsAdapter.getCount() ){
			filmsAdapter.setFilmsList(Cinema.getAllFilms());
			filmsAdapter.notifyDataSetChanged();
		}

		/** Se e' in corso il downlod (es: cambio orientamento) - uso metodo sulla classe per sapere lo stato */
		if ( FilmDownloader.isDownloading() ) {
			if (progressDialog != null)
				progressDialog.dismiss();
			progressDialog = ProgressDialog.show(this, "", "Download in corso, attendere...");
			progressDialog.setCancelable(true);
		}
		
		Log.d("FilmActivity", "onResume() finished");
	}
	
	//Aggiungo il menu Aggiorna
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);		
		
		MenuItem menuItem = menu.add(Menu.NONE, MENU_UPDATE,
				Menu.NONE, "Aggiorna");
		menuItem.setIcon(android.R.drawable.ic_menu_rotate);
		
		return true;
	}
	
	//Quando selezioni il menu devi far partire questo metodo per l'aggiornamento della lista dei film.
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
		super.onMenuItemSelected(featureId, menuItem);
		
		switch (menuItem.getItemId()) {
		case MENU_UPDATE:
			asynDownload();
			break;
		default:
			break;
		}		
		return true;
	}
	
	/** Per evitare di bloccare l'interfaccia grafica, 
	 * dispongo di un Thread separato per scaricare i dati
	 */

	private void asynDownload(){
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = ProgressDialog.show(this, "", "Download in corso, attendere...");
		progressDialog.setCancelable(true);
		// The download runs off the UI thread; its result arrives through the FILM_DOWNLOADED
		// broadcast, which closes the dialog.
		Thread t = new Thread(new AndroidFilmDownloader(this));
		t.start();// Metodo che permette di avgiornare i dati.
	}
	
	/** Questo metodo e' necessario perche' nell'ListView sono presenti anche gli headers */
	private int getPositionWithoutSections(int globalPosition)
	{
		// Header slots are at 0 and at the Visionario count + 1. With 3 Visionario films,
		// positions 1 to 3 map to 0 to 2 and position 5 maps to 3.
		return (globalPosition > Cinema.VISIONARIO.getFilms().size() + 1 ? globalPosition - 2 : globalPosition - 1);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id){
		int listPos = getPositionWithoutSections(position);
		
		String cinemaName;
		// Film indexes first hold all Visionario films and then the Centrale ones, matching the
		// section order.
		if (listPos < Cinema.VISIONARIO.getFilms().size())
		{
			cinemaName = "CINEMA VISIONARIO";
		}
		else
			cinemaName = "CINEMA CENTRALE";
		
		
		Intent intent = new Intent(this, FilmDetail.class);
		intent.putExtra(Constants.INTENT_SHOWDETAIL_CINEMANAME, cinemaName);
		// This index is counted across both cinemas, not inside the chosen one.
		intent.putExtra(Constants.INTENT_SHOWDETAIL_POS, listPos);
		startActivity(intent);
	} 
	
private class MoviesBroadcastReceiver extends BroadcastReceiver{

		
		@Override
		public void onReceive(Context context, Intent intent) {
			//Assicura che l'evento ricevuto sia previsto in questo receiver
			if(intent.getAction().equals(Constants.ACTION_FILMLIST_DOWNLOADED)){
				
				// If the extra is absent the result counts as a failure and the error text is
				// shown.
				boolean ok = intent.getBooleanExtra(Constants.ACTION_DOWNLOAD_OK_VALUE, false);
				if(!ok){					
					CharSequence errorString = intent.getCharSequenceExtra(Constants.ACTION_CONNECTION_ERROR_VALUE);
					Toast toast = Toast.makeText(FilmActivity.this, errorString, Toast.LENGTH_SHORT);
					toast.show();
				}else {
					filmsAdapter.setFilmsList(Cinema.getAllFilms());
					filmsAdapter.notifyDataSetChanged();
				}
				
				// Checked for null because the dialog may never have been opened, e.g. when a
				// download was started without this activity.
				if(progressDialog != null)
					progressDialog.dismiss();
				Log.d("FilmActivity", "MovieBroadcastReceiver  end");
			}
		}
		
	}

private class MyArrayAdapter extends ArrayAdapter<Film> {
	
	/** API relative al interfaccia del oggetto Adapter */
	List<Film> filmsList;
	
	/**
	 * The list is stored by reference, not copied; notifyDataSetChanged is still needed to refresh
	 * the view.
	 */
	public void setFilmsList(List<Film> filmsList) {
		this.filmsList = filmsList;
	}
	
	public MyArrayAdapter(Context context, int textViewResourceId){
		super(context, textViewResourceId);
		filmsList = new ArrayList<Film>();
	}
	
	@Override
	public int getCount(){
		return filmsList.size();
	}
		
	@Override
	public Film getItem(int position){
		return filmsList.get(position);
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		LinearLayout rootView;
		/** Uso di context.getSystemService per generare un oggetto adeguato che contenga il layout passatogli (builder pattern)
		 * e uso il parametro convertView per ridurre il numero di View inizializzati (e la memoria necessaria 
		 * poiche' il ListView ricicla li conrainerView non visibile durante lo scroll della lista)
		 */
		if(convertView == null){
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = (LinearLayout) layoutInflater.inflate(R.layout.filmcell, null);
		}else{
			rootView = (LinearLayout)convertView;
		}
		
		Film currentFilm = getItem(position);

		/** Assegno al TextView dell'titolo con il titolo del film. */
		TextView title = (TextView)rootView.findViewById(R.id.film_cell_title_textview);
		// Title, country and hours are dereferenced directly and must not be null.
		title.setText(currentFilm.getTitle().trim());
		
		/** Assegno al TextView dell'titolo con il countrymin del film. Uso trim per rimuovere gli spazi dalla stringa restituita dal CINEMA 
		 * Poi da sistemare con lista items.. 
		 */
		TextView country_duration = (TextView)rootView.findViewById(R.id.film_cell_countrymin_text);
		country_duration.setText(currentFilm.getCountry().trim());

		/** Assegno al TextView dell'titolo con l'orario proiezione del film. Uso trim per rimuovere gli spazi dalla stringa restituita dal CINEMA 
		 * Poi da sistemare con lista items.. 
		 */
		TextView time = (TextView)rootView.findViewById(R.id.film_cell_time_text);
		time.setText("Orario"+currentFilm.getHours().trim());

		
		/** Assegno all'immagine del film. Quest'ultima viene scaricata ed assegnata se vuota ed scaricare con il gestore del thread con broadcastreceiver.
		 */
		ImageView image = (ImageView)rootView.findViewById(R.id.film_cell_image);
		// A null drawable is set as it is; once the image arrives, the FILM_IMAGE broadcast
		// triggers a redraw.
		image.setImageDrawable(currentFilm.getDrawable());
			
		Log.d("FilmActivity", "assigning image drawable at pos "+position);
		
		return rootView;		
	}
}

private class MyHeaderViewListAdapter extends HeaderViewListAdapter
{

	public MyHeaderViewListAdapter(ArrayList<ListView.FixedViewInfo> headerViewInfos,
			ArrayList<ListView.FixedViewInfo> footerViewInfos, ListAdapter adapter) {
		super(headerViewInfos, footerViewInfos, adapter);
	}
	
	@Override
	public int getCount(){
		Log.d("FilmActivity", "getCOunt() " + filmsAdapter.getCount());
		// Two more rows than films, one for each cinema section header.
		return filmsAdapter.getCount() + 2;
	}

	@Override
	public boolean areAllItemsEnabled(){
		return false;
	}
	
	@Override
	public boolean isEnabled(int position){
		// Headers are not clickable, so onListItemClick receives only film rows.
		return (getItemViewType(position) != HEADER_VIEW_TYPE);
	}
	
	@Override
	public int getItemViewType(int position){
		/** le sezioni sono nelle posizioni 0 e visionario.size() + 1 */
		return (position == 0 || position == Cinema.VISIONARIO.getFilms().size() + 1 ? HEADER_VIEW_TYPE : CELL_VIEW_TYPE);
	}
	
	@Override
	public int getViewTypeCount(){
		// Two view types keep ListView from passing a header view as convertView to a film cell,
		// or the reverse, which would break the LinearLayout casts.
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		
		LinearLayout rootView;
		if (getItemViewType(position) == HEADER_VIEW_TYPE)
		{
			
			if (convertView == null)
			{
				LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rootView = (LinearLayout)layoutInflater.inflate(R.layout.filmsection, null);
			}
			else
			{
				rootView = (LinearLayout)convertView;
			}
			
			
			TextView txt = (TextView)rootView.findViewById(R.id.film_section_text);
			
			if (position == 0)
				txt.setText("CINEMA " + Cinema.VISIONARIO.getName().toUpperCase());
			else
				txt.setText("CINEMA " + Cinema.CENTRALE.getName().toUpperCase());
		}
		else
		{
			// The wrapped adapter works with film indexes, so the header offset is removed first.
			int posWithoutSections = getPositionWithoutSections(position);
			rootView = (LinearLayout)getWrappedAdapter().getView(posWithoutSections, convertView, parent);
		}
		
		return rootView;
	}
	
}

/** Receiver che associa l'immagine estratta dal server al Drawable coisponsente al film */
//funziona solo se al onReceive chiamo la notifyDataSetChanged() ad ogni ricezione. Comunque seconado me ricarica tutta la tabella.
private class CellImageBroadcastReceiver extends BroadcastReceiver {
    
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Constants.ACTION_FILMIMAGE_DOWNLOADED))
		{
			// Refreshes every visible row, since the broadcast does not say which film's image
			// changed.
			filmsAdapter.notifyDataSetChanged();	
		}
	}
}
}
