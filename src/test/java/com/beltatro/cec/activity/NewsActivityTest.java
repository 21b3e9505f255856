package com.beltatro.cec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltatro.cec.Feeds;
import com.beltatro.cec.service.AndroidEventsDownloader;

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
public class NewsActivityTest {

	private NewsActivity news;
	private ListView list;

	@Before
	public void openNewsFromHome() throws Exception {
		Feeds.serve();
		news = Robolectric.buildActivity(NewsActivity.class, Feeds.fromHome("News")).setup().get();
		Feeds.waitForHomeDownloads();
		list = news.getListView();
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
			rows.add(adapter.isEnabled(i)
					? text(row, R.id.news_cell_title_textview) + " | " + text(row, R.id.news_cell_description_text)
					: text(row, R.id.film_section_text));
		}
		return rows;
	}

	private void update() {
		RoboMenu menu = new RoboMenu();
		news.onCreateOptionsMenu(menu);
		news.onMenuItemSelected(0, menu.findMenuItem("Aggiorna"));
	}

	@Test
	public void listShowsNewsThenEvents() {
		assertEquals(List.of("NEWS & EVENTI", "Nuova stagione | Riapre la sala", "Tessera & sconti | Sconti per i soci",
				"Incontro con il regista | Sabato alle 18"), rows());
	}

	@Test
	public void updateShowsProgressAndFollowsTheChangedFeed() throws Exception {
		Feeds.put(Feeds.NEWS, "/changed/news.aspx");
		int downloads = Feeds.broadcasts("NEWS_DOWNLOADED");
		update();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		Feeds.waitUntil(() -> Feeds.broadcasts("NEWS_DOWNLOADED") > downloads);
		assertFalse(progress.isShowing());
		assertEquals(List.of("NEWS & EVENTI", "Chiusura estiva | Ad agosto", "Incontro con il regista | Sabato alle 18"), rows());
	}

	@Test
	public void eventsDownloadedAfterTheNewsRefreshTheList() throws Exception {
		Feeds.put(Feeds.EVENTS, "/changed/news.aspx");
		new AndroidEventsDownloader(news).run();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Chiusura estiva | Ad agosto", rows().get(3));
	}

	@Test
	public void failedUpdateShowsTheErrorAndKeepsTheList() {
		Feeds.stop();
		update();
		Feeds.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertEquals(4, rows().size());
	}

	@Test
	public void tappingTheSecondRowOpensItsDetail() {
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, shadowOf(news).getNextStartedActivity()).setup().get();

		assertEquals("Tessera & sconti", text(detail.getWindow().getDecorView(), R.id.news_detail_title));
		assertEquals("Con la tessera il biglietto costa meno è vale un anno.",
				text(detail.getWindow().getDecorView(), R.id.news_detail_description));
	}
}
