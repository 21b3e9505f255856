/*
 * Robolectric tests of NewsActivity against the test feeds: news followed by events under a single
 * header, updates that follow a changed feed, error toasts, short-text handling and the detail
 * screen. The @Before opens the list through Home's News button and waits for all of Home's
 * downloads, so each test starts from two news items and one event.
 */
package com.beltatro.cec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.beltatro.cec.Feeds;
import com.beltatro.cec.model.NewsList;
import com.beltatro.cec.service.AndroidEventsDownloader;
import com.beltatro.cec.service.AndroidNewsDownloader;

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

	/**
	 * Each row reads "title | short description"; the header row reads as its own text.
	 */
	private List<String> rows() {
		return Feeds.rows(list, R.id.news_cell_title_textview, R.id.news_cell_description_text);
	}

	@Test
	public void listShowsNewsThenEvents() {
		// One header, the two news items, then the event.
		assertEquals(List.of("NEWS & EVENTI", "Nuova stagione | Riapre la sala", "Tessera & sconti | Sconti per i soci",
				"Incontro con il regista | Sabato alle 18"), rows());
	}

	@Test
	public void updateShowsProgressAndFollowsTheChangedFeed() throws Exception {
		Feeds.put(Feeds.NEWS, "/changed/news.aspx");
		int downloads = Feeds.broadcasts("NEWS_DOWNLOADED");
		Feeds.update(news);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		Feeds.waitUntil(() -> Feeds.broadcasts("NEWS_DOWNLOADED") > downloads);
		assertFalse(progress.isShowing());
		// The changed news feed has one item, and the event from the unchanged events feed stays
		// after it.
		assertEquals(List.of("NEWS & EVENTI", "Chiusura estiva | Ad agosto", "Incontro con il regista | Sabato alle 18"), rows());
	}

	@Test
	public void eventsDownloadedAfterTheNewsRefreshTheList() throws Exception {
		// The changed news file is served as the events feed, and the downloader runs right here
		// on the test thread; idling the main looper then delivers its result to the list.
		Feeds.put(Feeds.EVENTS, "/changed/news.aspx");
		new AndroidEventsDownloader(news).run();
		shadowOf(Looper.getMainLooper()).idle();

		// Row 3 follows the header and the two news items, and now shows the item from the new
		// events data.
		assertEquals("Chiusura estiva | Ad agosto", rows().get(3));
	}

	@Test
	public void itemMissingItsShortTextIsKept() throws Exception {
		Feeds.put(Feeds.NEWS, "/changed/senzabreve.aspx");
		new AndroidNewsDownloader(news).run();
		shadowOf(Looper.getMainLooper()).idle();

		// The missing short text leaves an empty second field while the row is kept.
		assertEquals("Senza breve | ", rows().get(1));
	}

	@Test
	public void updateAnsweredWithoutTheFeedShowsTheError() throws Exception {
		// With the file removed the server answers 404, and the toast shows just that status line.
		Feeds.remove(Feeds.NEWS);
		Feeds.update(news);
		Feeds.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertEquals("404 Not Found", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedUpdateShowsTheErrorAndKeepsTheList() {
		Feeds.stop();
		Feeds.update(news);
		Feeds.waitUntil(() -> ShadowToast.getLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		// The four rows of the earlier download are still there.
		assertEquals(4, rows().size());
	}

	@Test
	public void tappingTheSecondRowOpensItsDetail() {
		// Row 2 is the second news item, because row 0 is the header.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, shadowOf(news).getNextStartedActivity()).setup().get();

		assertEquals("Tessera & sconti", Feeds.text(detail.getWindow().getDecorView(), R.id.news_detail_title));
		// The detail must show the decoded character "è".
		assertEquals("Con la tessera il biglietto costa meno è vale un anno.",
				Feeds.text(detail.getWindow().getDecorView(), R.id.news_detail_description));
	}

	@Test
	public void detailOfARowNoLongerInTheListCloses() {
		// Row 3 is the event; the events are cleared before the detail is built.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		NewsList.getInstance().getEvents().clear();
		NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, shadowOf(news).getNextStartedActivity()).create().get();

		// With no event behind the chosen row the detail finishes during create.
		assertTrue(detail.isFinishing());
	}
}
