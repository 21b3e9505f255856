/*
 * Runs the film downloader against a local feed server started before and stopped after each test,
 * then checks the last broadcast the application sent. Each test first changes what Feeds serves
 * for the film feed.
 */
package com.beltatro.cec.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltatro.cec.Feeds;
import com.beltatro.cec.model.Cinema;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilmDownloaderTest {

	@Before
	public void startServer() throws Exception {
		Feeds.serve();
	}

	@After
	public void stopServer() {
		Feeds.stop();
	}

	private static Intent download() {
		new AndroidFilmDownloader(RuntimeEnvironment.getApplication()).run();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the newest broadcast is checked, so earlier ones from the same run are ignored;
		// with none sent, get(-1) throws.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void itemsMissingAMarkerAreKeptWithTheOthers() throws Exception {
		Feeds.put(Feeds.FILM, "/changed/senzasala.aspx");
		Intent last = download();

		assertTrue(last.getBooleanExtra("FILM_DOWNLOADED_OK_VALUE", false));
		// Both items lack some marker yet still head their cinemas' film lists.
		assertEquals("Senza trailer", Cinema.VISIONARIO.getFilms().get(0).getTitle());
		assertEquals("Senza sala", Cinema.CENTRALE.getFilms().get(0).getTitle());
	}

	@Test
	public void replyOtherThan200EndsInTheFailureBroadcast() throws Exception {
		Feeds.remove(Feeds.FILM);
		Intent last = download();

		assertEquals("FILM_DOWNLOADED", last.getAction());
		assertFalse(last.getBooleanExtra("FILM_DOWNLOADED_OK_VALUE", true));
		// The test expects the missing feed to give a 404, whose status line comes back as the
		// error text.
		assertEquals("404 Not Found", last.getStringExtra("FILM_CONN_ERROR_VALUE"));
	}
}
