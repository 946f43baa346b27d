package com.galdaren.arkguidecraft.net;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.galdaren.arkguidecraft.AppData;

import webstub.WebStandIn;

/** Each test serves its own folder of pages through the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

	@Rule
	public TemporaryFolder pages = new TemporaryFolder();

	@Before
	public void startStandIn() throws Exception {
		WebStandIn.start(pages.getRoot());
	}

	/** Lets the first start's data load and the fetches end here, not in the next test. */
	@After
	public void stopStandIn() throws Exception {
		AppData.await();
		settle();
		WebStandIn.stop();
	}

	protected void page(String hostPath, String html) throws Exception {
		page(hostPath, html.getBytes(StandardCharsets.UTF_8));
	}

	protected void page(String hostPath, byte[] body) throws Exception {
		File file = new File(pages.getRoot(), hostPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
	}

	/** Waits until the AsyncTasks started so far are done, then runs their results on the main thread. */
	protected static void settle() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		ShadowLooper.idleMainLooper();
	}
}
