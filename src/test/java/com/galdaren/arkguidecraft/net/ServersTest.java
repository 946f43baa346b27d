/*
 * Checks the server status screen for a saved address. The screen shows the IP line, Online or
 * Offline, ping output, and a server name taken from a list page's title with the site suffix cut
 * off. openServers saves the address before opening drawer item 3 and settling, so the screen's
 * first check uses the new value.
 */
package com.galdaren.arkguidecraft.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galdaren.arkguidecraft.MainActivity;
import com.galdaren.arkguidecraft.R;
import com.galdaren.arkguidecraft.helper.ShaPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class ServersTest extends StandInTest {

	private MainActivity main;

	private void openServers(String ipPort) throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		new ShaPref(main).savePref("pref_server_ip", ipPort);
		main.onNavigationDrawerItemSelected(3);
		ShadowLooper.idleMainLooper();
		settle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void serverShowsOnlinePingOutputAndNameWithoutSiteSuffix() throws Exception {
		page("arkservers.net/server/127.0.0.1:27015/index.html",
				"<html><head><title>Sample Island PvE - ARK: Survival Evolved Servers</title></head></html>");
		openServers("127.0.0.1:27015");
		// The loopback address gives Online and ping output that begins with its host.
		assertEquals("IP: 127.0.0.1:27015", text(R.id.server_ip));
		assertEquals("Online", text(R.id.server_status));
		assertTrue(text(R.id.server_status_info), text(R.id.server_status_info).startsWith("PING 127.0.0.1 "));
		// The part of the title from the dash on is cut, which leaves the space before the dash.
		assertEquals("Sample Island PvE ", text(R.id.server_name));
	}

	@Test
	public void aServerTheListSiteDoesNotKnowShowsItsIpAndStatusWithNoName() throws Exception {
		// No page is written for this port, so the name stays empty while the status still comes
		// from the host.
		openServers("127.0.0.1:27999");
		assertEquals("IP: 127.0.0.1:27999", text(R.id.server_ip));
		assertEquals("Online", text(R.id.server_status));
		assertEquals("", text(R.id.server_name));
	}

	@Test
	public void emptySettingAndUnresolvableHostShowOfflineAndAPlainTitleStaysWhole() throws Exception {
		page("arkservers.net/server/no-such-host.invalid:27015/index.html",
				"<html><head><title>Unknown server</title></head></html>");
		// An empty setting shows no IP line and Offline.
		openServers("");
		assertEquals("", text(R.id.server_ip));
		assertEquals("Offline", text(R.id.server_status));

		new ShaPref(main).savePref("pref_server_ip", "no-such-host.invalid:27015");
		// Tapping the status view checks again using the newly saved value.
		main.findViewById(R.id.server_status).performClick();
		settle();
		assertEquals("IP: no-such-host.invalid:27015", text(R.id.server_ip));
		assertEquals("Offline", text(R.id.server_status));
		assertEquals("", text(R.id.server_status_info));
		// A title without the site suffix is shown whole.
		assertEquals("Unknown server", text(R.id.server_name));
	}
}
