/*
 * Robolectric tests of Home: with the feed server it downloads films, news and events into the
 * shared model; without it the connection error appears as a toast; its Contatti button opens the
 * credits. stopServer stops the server after each test, which also covers tests that never start
 * it.
 */
package com.beltatro.cec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltatro.cec.Feeds;
import com.beltatro.cec.model.Cinema;
import com.beltatro.cec.model.Film;
import com.beltatro.cec.model.News;
import com.beltatro.cec.model.NewsList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@After
	public void stopServer() {
		Feeds.stop();
	}

	@Test
	public void homeDownloadsFilmsNewsAndEvents() throws Exception {
		Feeds.serve();
		Robolectric.buildActivity(Home.class).setup();
		Feeds.waitForHomeDownloads();

		// Films are split by hall: two in the Visionario, one in the Centrale.
		assertEquals(List.of("La grande luce", "Nebbia"), titles(Cinema.VISIONARIO.getFilms()));
		assertEquals(List.of("Il porto"), titles(Cinema.CENTRALE.getFilms()));
		List<String> news = new ArrayList<String>();
		for (News item : NewsList.getInstance().getAllNews()) {
			news.add(item.getTitle());
		}
		// getAllNews puts the news before the events: three items in all, of which getNews holds
		// the first two.
		assertEquals(List.of("Nuova stagione", "Tessera & sconti", "Incontro con il regista"), news);
		assertEquals(2, NewsList.getInstance().getNews().size());
	}

	@Test
	public void homeShowsTheConnectionErrorWithoutServer() {
		// No server is started, so every download fails and the toast reports the refused
		// connection.
		Robolectric.buildActivity(Home.class).setup();
		Feeds.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("refused"));
	}

	@Test
	public void creditsOpenFromHomeButton() {
		Intent intent = Feeds.fromHome("Contatti");
		assertEquals(CreditsActivity.class.getName(), intent.getComponent().getClassName());
		CreditsActivity activity = Robolectric.buildActivity(CreditsActivity.class, intent).setup().get();
		// The first view of the content must show the app name.
		TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.app_name), text.getText().toString());
		// The credits screen keeps the app's title bar.
		assertTrue(activity.getWindow().findViewById(R.id.titleBar).isShown());
	}

	/**
	 * Titles in list order, so the assertions also check the order.
	 */
	private static List<String> titles(List<Film> films) {
		List<String> titles = new ArrayList<String>();
		for (Film film : films) {
			titles.add(film.getTitle());
		}
		return titles;
	}
}
