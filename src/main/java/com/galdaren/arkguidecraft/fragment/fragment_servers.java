/*
 * Shows the status of one game server whose "ip:port" is read from shared preferences under
 * pref_server_ip. getServerStatus strips the port, shows the address and starts two background
 * tasks. One task scrapes the server name from a listing page's title; the other runs the system
 * ping once to set an online or offline label and shows ping's output below it. It runs when the
 * view is created and on each tap of the status label, while tapping the address opens the
 * preference screen to change it. The shared fields title, ip_port, server_ip and ping link the
 * main thread, the tasks and their onPostExecute.
 */
package com.galdaren.arkguidecraft.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdaren.arkguidecraft.PreferenceScreen;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.advertise.AdmobHelper;
import com.galdaren.arkguidecraft.helper.ButtonImplementation;
import com.galdaren.arkguidecraft.helper.ShaPref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class fragment_servers extends Fragment{

	private TextView btn_eng, btn_ger;
	private Document document;
	/**
	 * Starting title as "" lets getServerName2's onPostExecute call contains even when nothing has
	 * been scraped; a failed fetch keeps the last name.
	 */
	private String title = "", summary;
	private String url_eng = "http://steamcommunity.com/app/346110/discussions/0/594820656447032287/";
	private String url_ger = "http://arkforum.de/helper/pntext.php";
	private String url_ger_pathnotes = "http://arkforum.de/index.php/Board/28-ARK-Patchnotes/";
	private String url_link = "https://arkservers.net/server/203.0.113.10:27015/";

	private TextView tv_title, tv_server_name, tv_server_ip, tv_server_status, tv_server_status_info;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_servers, container, false);

		// The view ids are used as they appear in the layout.
		tv_title = (TextView) view.findViewById(R.id.sever_title);
		tv_server_name = (TextView) view.findViewById(R.id.server_name);
		tv_server_ip = (TextView) view.findViewById(R.id.server_ip);
		tv_server_status = (TextView) view.findViewById(R.id.server_status);
		tv_server_status_info = (TextView) view.findViewById(R.id.server_status_info);

		tv_server_ip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent launch = new Intent(getActivity(), PreferenceScreen.class);
				startActivity(launch);
			}
		});


		tv_server_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					getServerStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		tv_title.setText(getResources().getString(R.string.title_section11));
		
		try {
			// Exceptions here are only printed, so the view is still returned if the status lookup
			// fails.
			getServerStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}

		////////////////// Implement changes on Buttons (setOnTouchListener)
		ButtonImplementation btnImplement = new ButtonImplementation(getActivity());

		btnImplement.setTextView(tv_server_status, R.drawable.shape_white_rd, R.drawable.shape_transparent);


		// BANNER
		new AdmobHelper(this).adMobBannerCTFragment("ca-app-pub-0000000000000000/0000000000", 60, view, getActivity());

        return view;
	}

	/**
	 * ping holds the text output of the last ping run; server_ip holds the host without its port,
	 * read by the ping task.
	 */
	String ping = "";
	String server_ip = "";
	private void getServerStatus(){

		ShaPref shaPref = new ShaPref(getActivity());
		// ip_port is a field declared further down and is read later by the name loaders on
		// background threads.
		ip_port = shaPref.getPref("pref_server_ip");

		// Strip the port from "ip:port"
		String ip = ip_port;
		// indexOf finds the first colon, so "host:7777" gives "host"; a value without a colon is
		// used whole.
		if(ip_port.contains(":")){
			int index = ip_port.indexOf(":");
			ip = ip_port.substring(0, index);
			Log.i("ip",ip);
		}
		server_ip = ip;
		// An empty host, either nothing saved or a value starting with ":", shows offline without
		// starting any task.
		if(!ip.equalsIgnoreCase("")) {

			tv_server_ip.setText("IP: " + ip_port);
			try{
				// The name task uses the full ip_port, the ping task only server_ip; the two run
				// independently, and their results may arrive in either order.
				new getServerName2(getActivity()).execute();
				new getPingServerStatus(getActivity()).execute();

			} catch(Exception ex){
				ex.printStackTrace();
			}

		}	else {
			tv_server_ip.setText("");
			tv_server_status.setText(getResources().getString(R.string.servers_is_offline));
			tv_server_status.setTextColor(getResources().getColor(R.color.ark_red));
		}
	}

	/**
	 * A single ping (-c 1) that exits with code 0 counts as online, and any other exit code shows
	 * offline. If exec or waitFor throws, the status text is left unchanged and false is returned.
	 * It runs on a background thread and posts the status text to the screen.
	 */
	private boolean executeCommand(String address){

		boolean reachable = false;
		System.out.println("executeCommand");
		Runtime runtime = Runtime.getRuntime();
		try
		{
			Process  mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 "+address);
			// waitFor blocks until ping exits; its exit code alone decides the status.
			final int mExitValue = mIpAddrProcess.waitFor();
			mIpAddrProcess.destroy();
			System.out.println(" mExitValue "+mExitValue);
			reachable = mExitValue==0;
			// Views may only be changed on the main thread, so the update is posted; mExitValue is
			// final so the Runnable can capture it.
			tv_server_status.post(new Runnable() {
				@Override
				public void run() {
					if(mExitValue==0){
						Log.i("PING","online");
						tv_server_status.setText(tv_server_status.getResources().getString(R.string.servers_is_online));
						tv_server_status.setTextColor(tv_server_status.getResources().getColor(R.color.ark_green));
					}else{
						tv_server_status.setText(tv_server_status.getResources().getString(R.string.servers_is_offline));
						tv_server_status.setTextColor(tv_server_status.getResources().getColor(R.color.ark_red));
						Log.i("PING","offline");


					}
				}
			});
		}
		catch (InterruptedException ignore)
		{
			ignore.printStackTrace();
			System.out.println(" Exception:"+ignore);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			System.out.println(" Exception:"+e);
		}
		return reachable;
	}

	/**
	 * Runs ping once and returns everything it writes to standard output, read in chunks of up to
	 * 4096 chars until read returns -1; returns "" if exec or reading throws an IOException.
	 */
	public String ping(String url) {
		String str = "";
		try {
			Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			int i;
			char[] buffer = new char[4096];
			StringBuffer output = new StringBuffer();
			while ((i = reader.read(buffer)) > 0)
				output.append(buffer, 0, i);
			reader.close();

			str = output.toString();
		} catch (IOException ex) {
			ex.printStackTrace();

		}
		return str;
	}

	/**
	 * Same text extraction as in the news screen: text nodes in document order, plus a newline for
	 * each br element.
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


	private void loadNameServer(String ip) {

		try {
			// Fetch exceptions are swallowed; a failure surfaces as an exception from
			// document.select below, which is logged, leaving title unchanged.
			document = Jsoup
					.connect("https://www.gametracker.com/server_info/"+ip_port+"/")
					.timeout(10*1000)
					.userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2282.2 Safari/537.36")
					.get();
		}
		catch(Exception e){
		}

		try {
			Elements tittleContent = document.select("span.blocknewheadertitle");

			for (Element tittleElement : tittleContent) {
				title = tittleElement.text().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("MESSAGE", "ERROR");
		}
	}

	/**
	 * Runs on getServerName2's background thread and sets title to the listing page's title for
	 * ip_port, keeping the last match.
	 */
	private void loadNameServer2() {

		try {
			document = Jsoup
					.connect("https://arkservers.net/server/"+ip_port+"/")
					.timeout(10*1000)
					.userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2282.2 Safari/537.36")
					.get();
		}
		catch(Exception e){
		}

		try {
			Elements tittleContent = document.select("title");

			for (Element tittleElement : tittleContent) {
				title = tittleElement.text().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("MESSAGE", "ERROR");
		}

		Log.i("Content: ", title);
	}

	protected void loadWeb(String url) {
		Uri webpage = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		startActivity(intent);
	}

	private void cancelAsyncTask() {
		getPingServerStatus pingServerStatus = new getPingServerStatus(getActivity());
		getServerName serverName = new getServerName(getActivity());

		if(pingServerStatus!=null)
		pingServerStatus.cancel(true);
		if(serverName!=null)
		serverName.cancel(true);
	}



	class getPingServerStatus extends AsyncTask<String, Integer, String> {
		private Context context;

		public getPingServerStatus(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... arg0) {
			// executeCommand sets the status text itself, so its return value is not needed here.
			// waitFor blocks this background thread, not the screen, until ping exits.
			executeCommand(server_ip);
			// A second ping run, made only for its text output; the result goes into the shared
			// ping field for onPostExecute.
			ping = ping(server_ip);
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

			// Shows "" when ping could not be run.
			tv_server_status_info.setText(ping);
		}
	}

	// GET FULL SERVER NAME
	String ip_port = "";
	class getServerName2 extends AsyncTask<String, Integer, String> {
		private Context context;

		public getServerName2(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... arg0) {
			loadNameServer2();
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
			// Strips the site's suffix from the page title, so "My Server - ARK: Survival Evolved
			// Servers" becomes "My Server " with its trailing space; the shared title field itself
			// is changed.
			if(title.contains("- ARK: Survival Evolved Servers")){
				title = title.replace("- ARK: Survival Evolved Servers","");
			}

			tv_server_name.setText(title);
		}
	}

	// GET FULL SERVER NAME
	class getServerName extends AsyncTask<String, Integer, String> {
		private Context context;

		public getServerName(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... arg0) {
			loadNameServer(server_ip);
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

			// Shows whatever title loadNameServer left, which may be a name from an earlier load.
			tv_server_name.setText(title);
		}
	}

}
