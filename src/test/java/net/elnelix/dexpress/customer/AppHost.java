package net.elnelix.dexpress.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import net.elnelix.dexpress.customer.business.utilities.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.api.ApiServer;

/**
 * Starts the app the way its host, Robolectric, runs it: the API server stand-in, then the
 * manifest's launcher activity, through the splash to the login screen (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** Creates the activity that the manifest declares as launcher, and shows it. */
    static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
    }

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer(0);
        Constants.endpoint = server.endpoint();
        Activity splash = launch();
        System.out.println("API stand-in on " + server.endpoint() + "; shown: " + splash.getLocalClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // lets the login screen's background calls (update check, countries) answer
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after 3 s: " + login.getLocalClassName() + (splash.isFinishing() ? ", splash finished" : ""));
        server.stop();
    }
}
