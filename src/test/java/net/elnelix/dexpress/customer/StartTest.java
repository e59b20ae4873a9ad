/*
 * Checks app start-up: the manifest's application class sets the font override, creates the two
 * tables and enables Sentry. The launcher splash then hands over to the login screen three seconds
 * later.
 */
package net.elnelix.dexpress.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;

import io.sentry.Sentry;

import istat.android.data.access.sqlite.SQLite;

import net.elnelix.dexpress.customer.business.core.ApplicationDefault;
import net.elnelix.dexpress.customer.data.ResponseUser;
import net.elnelix.dexpress.customer.data.UserCredentials;
import net.elnelix.dexpress.customer.views.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenLoginAfterThreeSeconds() throws Exception {
        // the application of the manifest started: font override, database with its two tables, Sentry
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationDefault);
        // The monospace typeface is replaced by the app's font file.
        assertTrue(shadowOf(Typeface.MONOSPACE).getFontDescription().getFamilyName().endsWith("fonts/sf-ui-display/sf-ui-display_r.ttf"));
        SQLite.SQL sql = SQLite.fromConnection(ApplicationDefault.EXTRA_DB_NAME);
        // Both tables must exist for these queries to succeed, and they start empty.
        assertEquals(0, sql.select(ResponseUser.class).execute().size());
        assertEquals(0, sql.select(UserCredentials.class).execute().size());
        assertTrue(Sentry.isEnabled());

        Activity splash = AppHost.launch();

        // After 2900 ms nothing has started; 100 ms more reaches 3000 ms, when the login screen is
        // started. This bounds the splash delay to above 2900 and at most 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
