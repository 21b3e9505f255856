package com.beltatro.cec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.beltatro.cec.Feeds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilmActivityTest {

	private FilmActivity films;
	private ListView list;

	@Before
	public void openFilmsFromHome() throws Exception {
		Feeds.serve();
		films = Robolectric.buildActivity(FilmActivity.class, Feeds.fromHome("Film")).setup().get();
		Feeds.waitForHomeDownloads();
		list = films.getListView();
	}

	@After
	public void stopServer() {
		Feeds.stop();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private List<String> rows() {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(adapter.isEnabled(i) ? text(row, R.id.film_cell_title_textview) + " | "
					+ text(row, R.id.film_cell_countrymin_text) + " | " + text(row, R.id.film_cell_time_text)
					: text(row, R.id.film_section_text));
		}
		return rows;
	}

	private void update() {
		RoboMenu menu = new RoboMenu();
		films.onCreateOptionsMenu(menu);
		films.onMenuItemSelected(0, menu.findMenuItem("Aggiorna"));
	}

	private FilmDetail openDetail(int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Robolectric.buildActivity(FilmDetail.class, shadowOf(films).getNextStartedActivity()).setup().get();
	}

	@Test
	public void listShowsBothCinemasWithTheirFilmsAndImages() {
		assertEquals(List.of("CINEMA VISIONARIO",
				"La grande luce | Italia 2026, 104' | Orario: 18.00 - 20.30",
				"Nebbia | Francia 2025, 95' | Orario: 21.00",
				"CINEMA CENTRALE",
				"Il porto | Regno Unito 2026, 120' | Orario: 17.30 - 22.00"), rows());
		Drawable image = ((ImageView) list.getAdapter().getView(4, null, list).findViewById(R.id.film_cell_image)).getDrawable();
		assertEquals(40, image.getIntrinsicWidth());
	}

	@Test
	public void updateShowsProgressAndFollowsTheChangedFeed() throws Exception {
		Feeds.put(Feeds.FILM, "/changed/programmazione.aspx");
		int downloads = Feeds.broadcasts("FILM_DOWNLOADED");
		update();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		Feeds.waitUntil(() -> Feeds.broadcasts("FILM_DOWNLOADED") > downloads);
		assertFalse(progress.isShowing());
		assertEquals(List.of("CINEMA VISIONARIO", "CINEMA CENTRALE", "Il faro | Italia 2026, 88' | Orario: 19.00"), rows());
	}

	@Test
	public void failedUpdateShowsTheErrorAndKeepsTheList() {
		Feeds.stop();
		update();
		Feeds.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, rows().size());
	}

	@Test
	public void tappingACentraleRowOpensItsDetail() {
		FilmDetail detail = openDetail(4);

		assertTrue(text(detail.getWindow().getDecorView(), R.id.film_section_text).startsWith("CINEMA CENTRALE | OGGI "));
		View view = detail.getWindow().getDecorView();
		assertEquals("Il porto", text(view, R.id.filmdetail_title));
		assertEquals("The Harbour", text(view, R.id.filmdetail_originalTitle));
		assertEquals("Ugo Blu", text(view, R.id.filmdetail_actors));
		assertEquals("Regno Unito 2026, 120'", text(view, R.id.filmdetail_country));
		assertEquals("Ida Viola", text(view, R.id.filmdetail_director));
		assertEquals("Storia di un molo.", text(view, R.id.filmdetail_description));
		assertEquals("Orario: 17.30 - 22.00", text(view, R.id.filmdetail_hours));
		assertEquals(40, ((ImageView) view.findViewById(R.id.filmdetail_image)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void trailerButtonViewsTheTrailer() {
		FilmDetail detail = openDetail(1);
		((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Trailer");
		View play = detail.findViewById(R.id.trailer_playbutton);
		assertTrue(play.isShown());
		play.performClick();

		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://trailers.example/luce.mp4", intent.getDataString());
	}
}
