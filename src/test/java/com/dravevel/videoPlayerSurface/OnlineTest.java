/*
 * Checks attachVideo with online URLs against a local HTTP server. Each test starts with a context
 * inited at 0,0, 800 by 800, without keepRatio. The URL is checked off the main thread, and
 * onFileAvailability reports 1 or 0 once the main looper runs the answer. Only a URL that answers
 * builds a player in the activity's content view.
 */
package com.dravevel.videoPlayerSurface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import ellaVia.AirHost;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest
{
	private HttpServer server;
	private AirHost host;

	@Before
	public void serve() throws IOException
	{
		// Port 0 lets the system choose a free port, which url reads back for each request.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Only /clip.mp4 gets 200, anything else 404, and no body is sent; a query string is
			// not part of getPath, so /clip.mp4?first also gets 200.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/clip.mp4") ? 200 : 404, -1);
			exchange.close();
		});
		server.start();

		host = new AirHost(60000);
		host.call("init", 0, 0, 800, 800, false);
	}

	@After
	public void stop()
	{
		server.stop(0);
	}

	private String url(String path)
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void availableUrlPlays() throws InterruptedException
	{
		host.call("attachVideo", url("/clip.mp4"), "online");
		host.awaitEvent();
		host.call("play");

		// awaitEvent stops at the availability event, and play's STARTED comes after it.
		assertEquals(List.of("onFileAvailability " + url("/clip.mp4") + "|1", "onMediaStatusChanged STARTED"), host.events);
		assertEquals(60000, host.call("getDuration").getAsInt());
	}

	@Test
	public void missingUrlIsReportedAndBuildsNothing() throws InterruptedException
	{
		host.call("attachVideo", url("/missing.mp4"), "online");
		host.awaitEvent();

		assertEquals(List.of("onFileAvailability " + url("/missing.mp4") + "|0"), host.events);
		assertEquals(0, ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void aCheckStillRunningWhenTheVideoChangesBuildsNothing()
	{
		// AsyncTask work waits in this executor until runAll, so both checks are still pending
		// when the later call arrives.
		PausedExecutorService checks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(checks);
		ViewGroup content = host.activity.findViewById(android.R.id.content);

		// Re-attached: only the second URL's check reports and builds a player.
		host.call("attachVideo", url("/clip.mp4?first"), "online");
		host.call("attachVideo", url("/clip.mp4"), "online");
		checks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("onFileAvailability " + url("/clip.mp4") + "|1"), host.events);
		// One child means one player frame, built for the second URL alone.
		assertEquals(1, content.getChildCount());

		// Detached: the check that comes back afterwards neither reports nor builds.
		host.call("attachVideo", url("/clip.mp4?first"), "online");
		host.call("detachVideo");
		checks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, host.events.size());
		assertEquals(0, content.getChildCount());
	}
}
