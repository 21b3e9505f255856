/*
 * Robolectric tests of FilmActivity against the test feeds: the two-section list with its images,
 * Aggiorna with its progress dialog, a failed update, the film detail and the trailer intent. The
 * @Before opens the list through Home's Film button and waits for Home's three downloads and every
 * film image, so each test starts from the full feed data.
 */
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
import android.widget.ListView;
import android.widget.TabHost;

import com.beltatro.cec.Feeds;
import com.beltatro.cec.model.Cinema;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

	/**
	 * Each film row reads "title | country | hours"; a section header row reads as its own text.
	 */
	private List<String> rows() {
		return Feeds.rows(list, R.id.film_cell_title_textview, R.id.film_cell_countrymin_text, R.id.film_cell_time_text);
	}

	/**
	 * Positions count the header rows too: 1 is the first Visionario film and 4 is the only
	 * Centrale film.
	 */
	private FilmDetail openDetail(int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Robolectric.buildActivity(FilmDetail.class, shadowOf(films).getNextStartedActivity()).setup().get();
	}

	@Test
	public void listShowsBothCinemasWithTheirFilmsAndImages() {
		// Two headers and three films, with Visionario before Centrale as in getAllFilms.
		assertEquals(List.of("CINEMA VISIONARIO",
				"La grande luce | Italia 2026, 104' | Orario: 18.00 - 20.30",
				"Nebbia | Francia 2025, 95' | Orario: 21.00",
				"CINEMA CENTRALE",
				"Il porto | Regno Unito 2026, 120' | Orario: 17.30 - 22.00"), rows());
		// Row 4 must hold the downloaded image, here checked by its 40-pixel width.
		Drawable image = ((ImageView) list.getAdapter().getView(4, null, list).findViewById(R.id.film_cell_image)).getDrawable();
		assertEquals(40, image.getIntrinsicWidth());
	}

	@Test
	public void updateShowsProgressAndFollowsTheChangedFeed() throws Exception {
		// The feed is swapped before the update, and the broadcast count is taken first, so the
		// wait ends only on a new download.
		Feeds.put(Feeds.FILM, "/changed/programmazione.aspx");
		int downloads = Feeds.broadcasts("FILM_DOWNLOADED");
		Feeds.update(films);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		Feeds.waitUntil(() -> Feeds.broadcasts("FILM_DOWNLOADED") > downloads);
		assertFalse(progress.isShowing());
		// The changed feed has only a Centrale film; the Visionario header still shows, with no
		// rows under it.
		assertEquals(List.of("CINEMA VISIONARIO", "CINEMA CENTRALE", "Il faro | Italia 2026, 88' | Orario: 19.00"), rows());
	}

	@Test
	public void failedUpdateShowsTheErrorAndKeepsTheList() {
		// With the server stopped the connection is refused, and the toast text says so.
		Feeds.stop();
		Feeds.update(films);
		Feeds.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The five rows of the earlier download are still there.
		assertEquals(5, rows().size());
	}

	@Test
	public void tappingACentraleRowOpensItsDetail() {
		FilmDetail detail = openDetail(4);

		// Only the start of the header is checked; the text after "OGGI " is not asserted.
		assertTrue(Feeds.text(detail.getWindow().getDecorView(), R.id.film_section_text).startsWith("CINEMA CENTRALE | OGGI "));
		View view = detail.getWindow().getDecorView();
		assertEquals("Il porto", Feeds.text(view, R.id.filmdetail_title));
		assertEquals("The Harbour", Feeds.text(view, R.id.filmdetail_originalTitle));
		assertEquals("Ugo Blu", Feeds.text(view, R.id.filmdetail_actors));
		assertEquals("Regno Unito 2026, 120'", Feeds.text(view, R.id.filmdetail_country));
		assertEquals("Ida Viola", Feeds.text(view, R.id.filmdetail_director));
		assertEquals("Storia di un molo.", Feeds.text(view, R.id.filmdetail_description));
		assertEquals("Orario: 17.30 - 22.00", Feeds.text(view, R.id.filmdetail_hours));
		assertEquals(40, ((ImageView) view.findViewById(R.id.filmdetail_image)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void trailerButtonViewsTheTrailer() {
		// Row 1 is "La grande luce", whose trailer address is checked below.
		FilmDetail detail = openDetail(1);
		((TabHost) detail.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Trailer");
		View play = detail.findViewById(R.id.trailer_playbutton);
		assertTrue(play.isShown());
		play.performClick();

		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://trailers.example/luce.mp4", intent.getDataString());
	}

	@Test
	public void detailOfARowNoLongerInTheListCloses() {
		// The click records the intent for row 4 before the Centrale films are cleared.
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
		Cinema.CENTRALE.getFilms().clear();
		// Only create() runs: with row 4 gone there is no film to show, and the detail must be
		// finishing.
		FilmDetail detail = Robolectric.buildActivity(FilmDetail.class, shadowOf(films).getNextStartedActivity()).create().get();

		assertTrue(detail.isFinishing());
	}
}
