package net.elnelix.dexpress.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.views.activities.LoginActivity;
import net.elnelix.dexpress.customer.views.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import stubs.api.ApiServer;

/**
 * Starts the stub API server for each test, points the app at it, and drives the screens. The
 * app's AsyncTasks run their background part at once, on the test's thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "0700000001", PASSWORD = "awa2024";
    protected ApiServer server;
    private HttpServer empty;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        Constants.endpoint = server.endpoint();
        Constants.api_key = "";
        Constants.responseUser = null;
        Constants.responseCountries = null;
        Constants.responseServices = null;
        Constants.responseOrders = null;
        Constants.searchOrder = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
        if (empty != null) {
            empty.stop(0);
        }
    }

    /** Points the app at a server that answers every call with an empty body. */
    protected void emptyAnswers() throws IOException {
        empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        Constants.endpoint = "http://127.0.0.1:" + empty.getAddress().getPort() + "/v1";
    }

    protected static void offline(boolean offline) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(offline ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Starts the screen offline, then retries through the link of each state's message: server
     * unreachable, empty answer, then the server. Returns the screen showing its list.
     */
    protected <T extends Activity> T retryThroughEachState(Class<T> type) throws IOException {
        String endpoint = Constants.endpoint;
        offline(true);
        T activity = start(type);
        TextView message = activity.findViewById(R.id.text_message);
        assertEquals("Pas de connexion internet. Réessayer", message.getText().toString());
        offline(false);
        unreachable();
        tapLink(message);
        assertEquals("Le chargement a échoué. Réessayer", message.getText().toString());
        emptyAnswers();
        tapLink(message);
        assertEquals("Aucun élément disponible. Réessayer", message.getText().toString());
        Constants.endpoint = endpoint;
        tapLink(message);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_list).getVisibility());
        return activity;
    }

    /** Points the app at an address where nothing listens. */
    protected static void unreachable() {
        Constants.endpoint = "http://127.0.0.1:1/v1";
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Pulls the list down, as a finger would, to refresh it. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle();
    }

    /** Taps the link of the one-line text view, at the first point of it that the layout finds. */
    protected static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        Layout layout = view.getLayout();
        int x = 0;
        while (x < view.getWidth() && text.getSpans(layout.getOffsetForHorizontal(0, x), layout.getOffsetForHorizontal(0, x), URLSpan.class).length == 0) {
            x++;
        }
        tap(view, view.getTotalPaddingLeft() + x, view.getTotalPaddingTop() + layout.getLineBottom(0) / 2f);
    }

    /** Taps the row of the list at the given point of the row. */
    protected static void tapRow(RecyclerView list, int position, int viewId) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View target = viewId == 0 ? row : row.findViewById(viewId);
        tap(target, 2, target.getHeight() / 2f);
    }

    /** Logs in as the seeded customer on the login screen; returns the main screen it opens. */
    protected MainActivity login() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, PHONE);
        type(login, R.id.password, PASSWORD);
        login.findViewById(R.id.Btn_auth).performClick();
        return next(login, MainActivity.class);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** A finger tap at the given point of the view, sent through its window as the screen would. */
    protected static void tap(View view, float x, float y) {
        // a second apart, so that two taps are no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }
}
