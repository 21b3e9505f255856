package com.beltatro.cec.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltatro.cec.Feeds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilmDownloaderTest {

	@After
	public void stopServer() {
		Feeds.stop();
	}

	@Test
	public void itemMissingAMarkerEndsInTheFailureBroadcast() throws Exception {
		Feeds.serve();
		Feeds.put(Feeds.FILM, "/changed/senzasala.aspx");
		new AndroidFilmDownloader(RuntimeEnvironment.getApplication()).run();

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("FILM_DOWNLOADED", last.getAction());
		assertFalse(last.getBooleanExtra("FILM_DOWNLOADED_OK_VALUE", true));
		assertNotNull(last.getStringExtra("FILM_CONN_ERROR_VALUE"));
	}
}
