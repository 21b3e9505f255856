package com.beltatro.cec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatro.cec.activity.Home;
import com.beltatro.cec.activity.R;
import com.beltatro.cec.model.Cinema;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stub.StubServer;

/**
 * The stand-in server of stubs/server on the port of the proxy setting in pom.xml, serving the
 * test feeds (src/test/resources/feeds, laid out as the URL paths of CecDownloader).
 */
public class Feeds {

	public static final int PORT = 18080;
	/**
	 * URL paths relative to the server root, and also file paths under the served folder.
	 */
	public static final String FILM = "easyne2/rss/programmazione.aspx";
	public static final String NEWS = "easyne2/rss/news.aspx";
	public static final String EVENTS = "easyne2/rss/eventi.aspx";

	private static HttpServer server;
	private static Path folder;

	/** Serves a copy of the feeds folder, so that a test can change a feed. */
	public static void serve() throws Exception {
		Path feeds = Paths.get(Feeds.class.getResource("/feeds").toURI());
		// A new folder for each serve, so put and remove in one test never reach the next.
		folder = Files.createTempDirectory("feeds");
		try (Stream<Path> files = Files.walk(feeds)) {
			// The cast lets a for-each loop walk the stream, so put can throw IOException
			// directly.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Relativizing keeps subfolders, so each file ends up at its URL path.
				put(feeds.relativize(file).toString(), file);
			}
		}
		server = StubServer.start(folder, PORT);
	}

	/** Serves the test resource at the URL path. */
	public static void put(String path, String resource) throws Exception {
		put(path, Paths.get(Feeds.class.getResource(resource).toURI()));
	}

	private static void put(String path, Path source) throws IOException {
		Path file = folder.resolve(path);
		// Feed paths are nested, such as easyne2/rss, so their folders must exist first.
		Files.createDirectories(file.getParent());
		Files.copy(source, file, StandardCopyOption.REPLACE_EXISTING);
	}

	/** Serves nothing at the URL path any more. */
	public static void remove(String path) throws IOException {
		// Files.delete throws when nothing is served at that path.
		Files.delete(folder.resolve(path));
	}

	public static void stop() {
		// Does nothing when no server runs, so @After can call it after a test that already
		// stopped it or never served.
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Runs the main looper until the condition holds, while the download threads work. */
	public static void waitUntil(BooleanSupplier condition) {
		// Fifteen seconds from now.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Posted handler work and broadcasts reach the app only when the main looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Gives the download threads time between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts Home and presses its button with that word; returns the intent that it started. */
	public static Intent fromHome(String word) {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ArrayList<View> buttons = new ArrayList<View>();
		home.getWindow().getDecorView().findViewsWithText(buttons, word, View.FIND_VIEWS_WITH_TEXT);
		// Takes the first view with that text and throws if none matches.
		buttons.get(0).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Each row of the list: a header's text, or the texts of the views with those ids. */
	public static List<String> rows(ListView list, int... ids) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Disabled rows are the section headers.
			if (!adapter.isEnabled(i)) {
				rows.add(text(row, R.id.film_section_text));
				continue;
			}
			List<String> texts = new ArrayList<String>();
			for (int id : ids) {
				texts.add(text(row, id));
			}
			rows.add(String.join(" | ", texts));
		}
		return rows;
	}

	/** Chooses Aggiorna in the activity's options menu. */
	public static void update(Activity activity) {
		RoboMenu menu = new RoboMenu();
		activity.onCreateOptionsMenu(menu);
		// Feature 0 is the options panel.
		activity.onMenuItemSelected(0, menu.findMenuItem("Aggiorna"));
	}

	/** How many broadcasts of the action the app sent. */
	public static int broadcasts(String action) {
		int count = 0;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	/** Waits for the three downloads that Home starts, and for the film images. */
	public static void waitForHomeDownloads() {
		// The app sends one FILM_IMAGE broadcast per listed film, so all images have arrived once
		// the count reaches the number of films.
		waitUntil(() -> broadcasts("FILM_DOWNLOADED") > 0 && broadcasts("NEWS_DOWNLOADED") > 0
				&& broadcasts("EVENTS_DOWNLOADED") > 0
				&& broadcasts("FILM_IMAGE") >= Cinema.getAllFilms().size());
	}
}
