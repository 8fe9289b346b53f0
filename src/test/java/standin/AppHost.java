package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.listener.Notifier;
import com.facebook.flash.app.nux.FlashNuxActivity;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.net.ssl.SandboxInterceptor;
import com.facebook.flash.service.FlashService;
import com.facebook.inject.Injector;
import com.facebook.rti.common.sharedprefs.SharedPreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part around a flow test: a stand-in server that the app reaches through its own
 * settings, on a device with a network and room to store, and a login as the app makes one.
 */
public final class AppHost {
  private AppHost() {}

  /**
   * Starts a stand-in server and points the app at it: the sandbox setting names this machine and
   * sends the API requests as plain HTTP to the server's port; MQTT reads its host from the
   * endpoint settings. The device is on Wi-Fi, named as a device names it (the host's default
   * network has no names), has room to store, and has the file downloader's service bound. Stop
   * the server in @After.
   */
  public static StandInServer start() throws Exception {
    // The server is started before any setting is written, because the settings need the ports it
    // reports through getPort and getMqttPort.
    StandInServer server = new StandInServer();
    server.start(0);
    Application app = RuntimeEnvironment.getApplication();
    // commit writes synchronously before returning, so the app sees these values the first time it
    // reads them. The API port goes under the sandbox interceptor's key.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(NetworkUtils.SANDBOX_KEY, "localhost")
        .putInt(SandboxInterceptor.SANDBOX_PORT_KEY, server.getPort())
        .commit();
    // These endpoint preferences are separate from the default ones above: the MQTT client reads
    // its host and port here. The port is the server's MQTT port, not its HTTP one.
    SharedPreferencesHelper.getPreferences(app, SharedPreferencesHelper.ENDPOINT_PREFS).edit()
        .putString("host_name_ipv6", "localhost")
        .putInt("sandbox_port", server.getMqttPort())
        .commit();
    // The arguments are the detailed state, the type (Wi-Fi), the subtype (0), whether it is
    // available, and the coarse state. Both states are CONNECTED, so a check on either one passes.
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    // The type and subtype names are written straight into the instance's fields, so getTypeName
    // gives "WIFI" and getSubtypeName gives an empty string instead of null.
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    ReflectionHelpers.setField(wifi, "mSubtypeName", "");
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(wifi);
    // Registers the root path with 1 << 20 (1,048,576) blocks in all, of which 1 << 19 (524,288)
    // are free and also available. Half the volume therefore counts as free space.
    ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    // Binding happens here, before any login, because the downloader's service must be bound
    // before the app's first download.
    DownloaderService.bind(app);
    return server;
  }

  /**
   * What a login does once the user's session is saved: it asks for the background service and
   * tells the login listeners (the mobile config is fetched); then the system's part: it runs the
   * service.
   */
  public static void logIn(StandInServer server, Accounts.Account user, String password)
      throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The session is saved first, so the listeners and the service below already find a logged-in
    // user with a valid token.
    Session.save(app, server, user, password);
    // Each Notifier that the injector holds in its set is called once, in the set's order, on the
    // test's thread.
    for (Notifier loginListener : Injector.get(app).getSet(Notifier.class)) {
      loginListener.onNotify();
    }
    // startCommand(0, 1) delivers one start with no flags and start id 1. This stands in for the
    // system running the service after the app asks for it.
    Robolectric.buildService(FlashService.class).create().startCommand(0, 1);
  }

  /** Logs the user in and opens the main screen, resumed. */
  public static MainActivity startAs(StandInServer server, Accounts.Account user, String password)
      throws Exception {
    logIn(server, user, password);
    // setup takes the activity through create, start, post-create, resume and becoming visible in
    // one call.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs whatever the activity's start and resume posted to the main looper, so the returned
    // screen has handled that work.
    MainLooper.idle();
    return main;
  }

  /**
   * The activity the app started last, past the first-run tour, or null. The main screen starts
   * the tour on its start when the mobile config that asks for it, which the login fetches, has
   * come in by then: whether the tour is among the started ones is a matter of timing, and the
   * last one started comes first.
   */
  public static Intent nextStartedPastTheTour() {
    // getNextStartedActivity removes the intent it returns from the shadow's list. A second call
    // therefore gives the activity started before it.
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    // If the last started activity is the tour, the result is null; any other intent, including
    // one with no component, is returned as it is. For example, a tour started after a chat screen
    // gives null here, and a second call gives the chat screen.
    return next != null && next.getComponent() != null
        && FlashNuxActivity.class.getName().equals(next.getComponent().getClassName())
        ? null : next;
  }
}
