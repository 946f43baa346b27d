/*
 * Shows game patch notes scraped from one of two web pages in a single text view, with two
 * tab-like buttons choosing the English or the German source. Each button clears the text,
 * highlights itself, cancels pending work and starts a background task. That task's doInBackground
 * fills the shared title and summary fields with jsoup, and its onPostExecute writes them to the
 * screen. A one second timer starts the first English load. Tapping the text opens url_link in a
 * browser.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaren.arkguidecraft.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class fragment_news extends Fragment{

	private TextView btn_eng, btn_ger;
	/**
	 * Last fetched page, shared by both loaders; the fetch's catch is empty, so a failed fetch
	 * leaves the earlier page, or null, in place.
	 */
	private Document document;
	/**
	 * Written by the loaders on a background thread and read in onPostExecute on the main thread.
	 */
	private String title, summary;
	private String url_eng = "http://steamcommunity.com/app/346110/discussions/0/594820656447032287/";
	private String url_ger = "http://arkforum.de/helper/pntext.php";
	private String url_ger_pathnotes = "http://arkforum.de/index.php/Board/28-ARK-Patchnotes/";
	/**
	 * Target of a tap on the summary: the English URL on creation and after each English load, the
	 * patch-notes board when the German button is pressed, and possibly text scraped by the German
	 * loader.
	 */
	private String url_link;

	private TextView tv_title, tv_summary;
	private CountDownTimer firstLoad;
	private DownloadNotes_Eng downloadNotes_eng;
	private DownloadNotes_Ger downloadNotes_ger;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);

		tv_summary = (TextView) view.findViewById(R.id.news_summary);

		btn_eng = (TextView) view.findViewById(R.id.news_btn_eng);
		btn_ger = (TextView) view.findViewById(R.id.news_btn_ger);

		btn_eng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_summary.setText("");
				setBackgroundColorClicked(btn_eng);
				cancelAsyncTask();
				// A new task is built for every tap because an AsyncTask instance can be executed
				// only once.
				downloadNotes_eng = new DownloadNotes_Eng(getActivity());
				downloadNotes_eng.execute("");
			}
		});

		btn_ger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the download so a tap during loading opens the board; loadInfo_Ger
				// may overwrite it later.
				url_link = url_ger_pathnotes;
				tv_summary.setText("");
				setBackgroundColorClicked(btn_ger);
				cancelAsyncTask();
				downloadNotes_ger = new DownloadNotes_Ger(getActivity());
				downloadNotes_ger.execute("");
			}
		});

		// Default, so a tap before any load finishes opens the English thread.
		url_link = url_eng;

		// Load the English notes after a one second delay
		firstLoad = new CountDownTimer(1000, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			// Runs once on the main thread after 1000 ms; any exception from creating or starting
			// the task is only printed.
			public void onFinish() {
				try {
					downloadNotes_eng = new DownloadNotes_Eng(getActivity());
					downloadNotes_eng.execute("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		tv_summary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(url_link.contains("http://"))
				loadWeb(url_link);
				else
				loadWeb(url_eng);
			}
		});

        return view;

	}


	/**
	 * Builds the element's text depth-first, adding each text node and a newline for each br, so
	 * HTML line breaks survive; for <p>a<br>b</p> the text "a", then "\n" from the br (which has
	 * no children), then "b" give "a\nb".
	 */
	private String getText(Element element) {
		String s = "";

		for (org.jsoup.nodes.Node child: element.childNodes()) {
			// Extract the text from TextNodes:
			if (child instanceof org.jsoup.nodes.TextNode) {
				org.jsoup.nodes.TextNode TextNode = (org.jsoup.nodes.TextNode) child;
				s += TextNode.text();
			}

			// Insert a new-line when we encounter a "br" tag:
			if (child instanceof org.jsoup.nodes.Element) {
				org.jsoup.nodes.Element e = (org.jsoup.nodes.Element) child;
				if (e.tag().getName().equalsIgnoreCase("br")) {
					s += "\n";
				}
				s += getText((Element)child); // recursive call
			}
		}
		return s;
	}

	private void loadInfo_Eng() {

		try {
			// 10 second timeout and a desktop browser user agent; exceptions are swallowed here
			// and surface below when document is used.
			document = Jsoup
					.connect(url_eng)
					.timeout(10*1000)
					.userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2282.2 Safari/537.36")
					.get();
		}
		catch(Exception e){
		}

		try {
			// If document is null, select throws before summary is reset, so title and summary
			// keep their earlier values; the loops keep only the last match.
			Elements tittleContent = document.select("div.forum_op div.topic");
			Elements Content = document.select("div.forum_op div.content");

			for (Element tittleElement : tittleContent) {
				title = tittleElement.text().toString();
			}
			// Reset before the loop, so a page with no matching content gives an empty summary.
			summary = "";
			for (Element element : Content) {
				summary = getText(element);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("MESSAGE", "ERROR");
		}
	}

	private void loadInfo_Ger() {

		try {
			document = Jsoup
					.connect(url_ger)
					.timeout(10*1000)
					.userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2282.2 Safari/537.36")
					.get();
		}
		catch(Exception e){
		}

		try {
			// Title comes from the page's title element; each li becomes a "-" line, so items "A"
			// and "B" give "-A\n-B".
			Elements title = document.select("title");
			Elements header = document.select("li");
			Elements link = document.select("a");

			for (Element element: title) {
				this.title = element.text().toString();
			}
			summary = "";
			for (Element element : header) {
				// Only the first item is written without a leading newline.
				if(summary.equalsIgnoreCase(""))
				summary = "-"+getText(element);
				else
				summary += "\n-"+getText(element);
			}
			for (Element element : link) {
				url_link = getText(element);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("MESSAGE", "ERROR");
		}
	}

	protected void loadWeb(String url) {
		Uri webpage = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		startActivity(intent);
	}

	/**
	 * Cancels the first load if it hasn't started yet, and the downloads started so far, so only
	 * the notes of the last tap are shown.
	 */
	private void cancelAsyncTask() {
		firstLoad.cancel();

		if(downloadNotes_eng!=null)
		downloadNotes_eng.cancel(true);
		if(downloadNotes_ger!=null)
		downloadNotes_ger.cancel(true);
	}

	// ASYNTASK
	class DownloadNotes_Eng extends AsyncTask<String, Integer, String> {
		private Context context;

		public DownloadNotes_Eng(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... arg0) {
			loadInfo_Eng();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

		}


		@Override
		protected void onPostExecute(String result) {
			// After an English load, a tap on the summary opens the English thread, whatever a
			// German button press set earlier.
			url_link = url_eng;
			tv_summary.setText(title+"\n"+"\t\tBy Rowan(game developer):\n\n"+summary);
		}
	}
	class DownloadNotes_Ger extends AsyncTask<String, Integer, String> {
		private Context context;

		public DownloadNotes_Ger(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... arg0) {
			loadInfo_Ger();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);

		}


		@Override
		protected void onPostExecute(String result) {
			// url_link is left alone, so it keeps the board URL or the anchor text scraped by
			// loadInfo_Ger.
			tv_summary.setText(title+"\n\t\tGerman Translation by: arkforum.de\n\n"+summary);
		}
	}

	/**
	 * Sets both buttons grey and then the tapped one yellow; this order matters because
	 * activedButton is one of the two, so only it ends up highlighted.
	 */
	private void setBackgroundColorClicked(TextView activedButton){
		btn_eng.setBackground(getResources().getDrawable(R.drawable.shape_grey_rd));
		btn_ger.setBackground(getResources().getDrawable(R.drawable.shape_grey_rd));

		activedButton.setBackground(getResources().getDrawable(R.drawable.shape_yellow_rd));
	}

}
