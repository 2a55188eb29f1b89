/*
 * Checks that the main screen's no-internet banner follows connectivity. network swaps the shadow
 * connectivity manager's active network and then broadcasts CONNECTIVITY_ACTION, as the system
 * would, and each step waits for the banner's visibility to change.
 */
package com.brivivel.android.app.receivers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.brivivel.android.app.AppRun;
import com.brivivel.android.app.PeopleRun;
import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetworkChangeReceiverTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The device's network goes (null) or comes back, and the system tells the apps. */
    private static void network(NetworkInfo network) {
        Context app = RuntimeEnvironment.getApplication();
        // The active network is set before the broadcast so that any receiver reading it sees the
        // new state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void theBannerShowsWhileTheNetworkIsOff() throws Exception {
        MainActivity main = PeopleRun.stage();
        View banner = main.findViewById(R.id.no_internet_connection);
        AppRun.idleUntil("online", () -> banner.getVisibility() == View.GONE, 5000);
        // The starting network info is kept so the same connection can be restored afterwards.
        NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        network(null);
        AppRun.idleUntil("the banner", () -> banner.getVisibility() == View.VISIBLE, 5000);
        network(online);
        AppRun.idleUntil("no banner", () -> banner.getVisibility() == View.GONE, 5000);
    }
}
