/*
 * Checks how the news screen turns a forum thread page and a German patch-notes page into the
 * summary text and the link a tap on it opens. Each test writes both pages, opens drawer item 5,
 * lets the downloads finish and reads the summary TextView. The German button then replaces both
 * the text and the link.
 */
package com.galdaren.arkguidecraft.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class NewsTest extends StandInTest {

	/**
	 * The expected English link; the part after its seven-character scheme prefix is the folder
	 * the English page is written to.
	 */
	private static final String ENG = "http://steamcommunity.com/app/346110/discussions/0/594820656447032287/";
	private static final String GER = "arkforum.de/helper/pntext.php";

	private MainActivity main;
	private TextView summary;

	private void openNews(String english, String german) throws Exception {
		startNews(english, german);
		settle();
	}

	/** Opens the news page and lets its first English download start. */
	private void startNews(String english, String german) throws Exception {
		// The English body is wrapped in a full HTML page, while the German page is written
		// exactly as given.
		page(ENG.substring(7) + "index.html", "<html><body>" + english + "</body></html>");
		page(GER, german);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onNavigationDrawerItemSelected(5);
		// Idling once runs the drawer's transaction, and advancing one second lets the first
		// English download start without waiting for it to end.
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		summary = (TextView) main.findViewById(R.id.news_summary);
	}

	private String german() throws Exception {
		main.findViewById(R.id.news_btn_ger).performClick();
		settle();
		return summary.getText().toString();
	}

	private String tappedLink() {
		summary.performClick();
		// Consumes the started intent and returns its data string.
		return shadowOf(main).getNextStartedActivity().getDataString();
	}

	@Test
	public void englishThreadThenGermanNotesEachOpenTheirLink() throws Exception {
		openNews("<div class=\"forum_op\"><div class=\"topic\">Patch 1.2</div><div class=\"content\">Fixes:<br>Taming</div></div>",
				"<html><head><title>Patchnotes 1.2</title></head><body><ul><li>Zähmen</li><li>Sättel</li></ul>"
						+ "<a href=\"/t/12\">http://arkforum.de/thread/12/</a></body></html>");
		// Topic, a tab-indented author line, a blank line, then the content with each br turned
		// into a newline.
		assertEquals("Patch 1.2\n\t\tBy Rowan(game developer):\n\nFixes:\nTaming", summary.getText().toString());
		assertEquals(ENG, tappedLink());

		// Page title, a tab-indented translation credit, a blank line, then each li prefixed by a
		// dash.
		assertEquals("Patchnotes 1.2\n\t\tGerman Translation by: arkforum.de\n\n-Zähmen\n-Sättel", german());
		assertEquals("http://arkforum.de/thread/12/", tappedLink());
	}

	@Test
	public void germanTapDuringTheEnglishDownloadKeepsTheGermanNotesAndLink() throws Exception {
		// Only startNews runs here, so the English download may still be running when German is
		// tapped. The German text and link must still be what remains.
		startNews("<div class=\"forum_op\"><div class=\"topic\">Patch 1.2</div><div class=\"content\">Taming</div></div>",
				"<html><head><title>Patchnotes 1.2</title></head><body><ul><li>Zähmen</li></ul>"
						+ "<a href=\"/t/12\">http://arkforum.de/thread/12/</a></body></html>");
		assertEquals("Patchnotes 1.2\n\t\tGerman Translation by: arkforum.de\n\n-Zähmen", german());
		assertEquals("http://arkforum.de/thread/12/", tappedLink());
	}

	@Test
	public void textJoinsNestedTextAndBreaksKeepsLastPostAndBoardLinkWithoutPageLink() throws Exception {
		openNews("<div class=\"forum_op\"><div class=\"topic\">Old</div><div class=\"content\">old</div></div>"
						+ "<div class=\"forum_op\"><div class=\"topic\">New</div><div class=\"content\">a<br>b<i>c<br>d</i></div></div>",
				"<html><head><title>T</title></head><body><ul><li>A<br>B</li><li><b>C</b></li></ul></body></html>");
		// Only the last forum_op block is used, and text inside nested tags joins its neighbour
		// with no space, so b and c become bc.
		assertEquals("New\n\t\tBy Rowan(game developer):\n\na\nbc\nd", summary.getText().toString());

		assertEquals("T\n\t\tGerman Translation by: arkforum.de\n\n-A\nB\n-C", german());
		// The German page has no anchor, so the link falls back to the board address.
		assertEquals("http://arkforum.de/index.php/Board/28-ARK-Patchnotes/", tappedLink());
	}
}
