package ellaVia;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

/**
 * The example: plays the AIR runtime's and the app's part on the video given by -Dvideo and
 * -Dtype (onSdCard, onApp or online), and prints each result and each status event. For online,
 * -Dvideo is a local file that the example serves itself on 127.0.0.1. -Dduration tells the
 * decoder stand-in the clip's length in ms (60000 unless given).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayVideo
{
	@Test
	public void play() throws Exception
	{
		String video = System.getProperty("video");
		String type = System.getProperty("type", "onSdCard");

		AirHost host = new AirHost(Integer.getInteger("duration", 60000));
		// This replaces the listener AirHost set, so it must still fill events: awaitEvent and the
		// check below read them.
		host.context.setStatusListener((code, level) -> {
			host.events.add(code + " " + level);
			System.out.println("event  " + code + " " + level);
		});

		if (type.equals("online"))
		{
			byte[] body = Files.readAllBytes(new File(video).toPath());
			// Port 0 takes any free port, which is read back below.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			// Every path gets the same file. HEAD gets headers only, since a length of -1 means no
			// body.
			server.createContext("/", exchange -> {
				boolean head = exchange.getRequestMethod().equals("HEAD");
				exchange.sendResponseHeaders(200, head ? -1 : body.length);
				if (!head)
				{
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			});
			server.start();
			video = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + new File(video).getName();
		}

		print("isSupported", host.call("isSupported").getAsBool());
		print("getAndroidVersion", host.call("getAndroidVersion").getAsInt());
		host.call("init", 0, 0, 800, 800, true);
		host.call("attachVideo", video, type);
		host.awaitEvent();
		// Ends the run when the source is missing ("|0") or no event came within five seconds.
		if (!host.events.contains("onFileAvailability " + video + "|1"))
		{
			return;
		}

		host.call("play");
		print("getDuration", host.call("getDuration").getAsInt());
		// A seek past a shorter clip's end leaves getPos at the duration.
		host.call("seekTo", 15000);
		print("getPos", host.call("getPos").getAsInt());
		print("isPlaying", host.call("isPlaying").getAsBool());
		host.call("pause");
		host.call("stop");
		print("getPos", host.call("getPos").getAsInt());
		host.call("play");
		host.call("setVolume", 50);
		print("getVolume", host.call("getVolume").getAsInt());
		host.call("goFullscreen");
		print("isFullscreen", host.call("isFullscreen").getAsBool());
		host.call("goNormalscreen");
		print("getDeviceDefaultOrientationStatus", host.call("getDeviceDefaultOrientationStatus").getAsString());
		host.call("detachVideo");
		print("getPos", host.call("getPos").getAsInt());
		host.call("dispose");
		host.extension.dispose();
	}

	private static void print(String command, Object result)
	{
		System.out.println("result " + command + " = " + result);
	}
}
