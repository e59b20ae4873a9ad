/*
 * Drives the main screen of the customer app under Robolectric: the service list and its cache,
 * the order dialogs, the search box and the bottom-sheet menu. Each test logs in through the
 * inherited helpers, works the views by id, then checks both what the screen shows and the
 * in-memory state of the API server the base class exposes as server. The helpers here chain:
 * orderDialog taps a service row and takes the newest dialog, fill completes that dialog through
 * the platform date and time pickers, and lastOrder reads what the server stored. The server
 * starts with two orders whose highest id is 102, so the first order a test places becomes n° 103.
 */
package net.elnelix.dexpress.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import istat.android.data.access.sqlite.SQLite;

import net.elnelix.dexpress.customer.business.core.ApplicationDefault;
import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.data.UserCredentials;
import net.elnelix.dexpress.customer.views.activities.LoginActivity;
import net.elnelix.dexpress.customer.views.activities.MainActivity;
import net.elnelix.dexpress.customer.views.activities.OrdersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class MainTest extends AppTestBase {
    /**
     * The six inputs of the order form; fill sets every one, and the empty-form test expects each
     * of them to carry the same error at once.
     */
    private static final int[] ORDER_FIELDS = {R.id.editLieu, R.id.editNomPrenom, R.id.editContact, R.id.editLivraison, R.id.editValeur, R.id.editDate};

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recycler_view);
    }

    /**
     * Taps the service row at that adapter position and returns the newest dialog, which is the
     * order form or, for express outside opening hours, a plain message. Position 1 is the
     * scheduled service and position 2 the standard one; position 2 is sent with idservice 3.
     */
    private static AlertDialog orderDialog(MainActivity main, int service) {
        tapRow(list(main), service, 0);
        return dialog();
    }

    /** Fills the order dialog, picking today and the given hour (none when negative). */
    private static void fill(AlertDialog order, int hour) {
        // The value field gets a number and every other field gets the same place name, so each
        // required field is non-empty.
        for (int id : ORDER_FIELDS) {
            ((EditText) order.findViewById(id)).setText(id == R.id.editValeur ? "5000" : "Abobo");
        }
        // Opens the date picker and confirms it without changing it, so the order keeps the
        // picker's default of today.
        order.findViewById(R.id.selectDate).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A negative hour skips the time picker and leaves the time empty; the scheduled test uses
        // -1 to check that an order with no time is still accepted.
        if (hour >= 0) {
            order.findViewById(R.id.selectTime).performClick();
            idle();
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // The minute is always 5, so hour 9 is shown as "09h05" and hour 11 as "11h05".
            picker.updateTime(hour, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Lets the callbacks posted by the pickers run, so the form fields hold the chosen values
        // before the caller asserts on them.
        idle();
    }

    /**
     * Takes the last element of the server's orders array, where newOrder appends; on an empty
     * array the index would be -1 and the lookup would fail.
     */
    private JsonObject lastOrder() {
        JsonArray orders = server.state.getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void servicesAreListedCachedAndRefreshed() throws Exception {
        MainActivity main = login();
        assertEquals(3, list(main).getAdapter().getItemCount());
        View row = list(main).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Livraison Programmée", text(row.findViewById(R.id.txt_item_title)));
        assertEquals("À la date choisie, avant 10h00.", text(row.findViewById(R.id.txt_item_description)));
        assertNotNull(((ImageView) row.findViewById(R.id.img_item)).getDrawable());

        // Removes the third service only on the server. The restarted activity still lists three,
        // so it reads the cached list, and only the pull-to-refresh fetches again and shows two.
        server.state.getAsJsonArray("services").remove(2);
        main = start(MainActivity.class);
        assertEquals(3, list(main).getAdapter().getItemCount());
        pull(main.findViewById(R.id.swipe_refresh));
        assertEquals(2, list(main).getAdapter().getItemCount());
    }

    @Test
    public void offlineErrorAndEmptyStatesRetryThroughTheirLink() throws Exception {
        login();
        // Clearing the cached service list makes the activity load it from the server again, which
        // the retry path through the offline, error and empty states needs.
        Constants.responseServices = null;
        assertEquals(3, list(retryThroughEachState(MainActivity.class)).getAdapter().getItemCount());
    }

    @Test
    public void newOrderIsSentAndAnsweredByTheServer() {
        MainActivity main = login();
        AlertDialog order = orderDialog(main, 2);
        assertEquals("Livraison standard", text(order.findViewById(R.id.dialog_title)));
        fill(order, 9);
        assertEquals("09h05", ((EditText) order.findViewById(R.id.editTime)).getText().toString());
        press(order, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Votre commande n° 103 a été enregistrée.", message(dialog()));
        JsonObject stored = lastOrder();
        // Statut "2" is the pending state, the time comes from fill(order, 9) and service position
        // 2 is stored as service id 3.
        assertEquals("2 09h05 Paiement Cash 3", String.join(" ", stored.get("statut").getAsString(),
                stored.get("heure_livraison").getAsString(), stored.get("paiement").getAsString(), stored.get("idservice").getAsString()));

        order = orderDialog(main, 2);
        fill(order, 9);
        // With the server unreachable, the same filled form ends in the app's generic error
        // message instead of an order number.
        unreachable();
        press(order, DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.error_message), message(dialog()));
    }

    @Test
    public void emptyOrderFieldsAreAllFlaggedAtOnce() {
        MainActivity main = login();
        AlertDialog order = orderDialog(main, 2);
        press(order, DialogInterface.BUTTON_POSITIVE);
        for (int id : ORDER_FIELDS) {
            assertEquals(string(R.string.error_no_data_entered), ((EditText) order.findViewById(id)).getError());
        }
        // The server still holds only its two seeded orders, so an empty form is refused before
        // any request is sent.
        assertEquals(2, server.state.getAsJsonArray("orders").size());
    }

    @Test
    public void expressOrdersOpenFromSevenToFifteen() {
        MainActivity main = login();
        // The expected outcome depends on the wall clock: from 7:00 up to 15:59 the form opens
        // (for example at 15:59), and from 16:00 on the closed message is shown instead.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        AlertDialog shown = orderDialog(main, 0);
        if (hour >= 7 && hour < 16) {
            assertNotNull(shown.findViewById(R.id.editLieu));
        } else {
            assertEquals(string(R.string.error_order_closed), message(shown));
        }
    }

    @Test
    public void scheduledOrderRefusesTenOClockAndANewDialogHasNoTime() {
        MainActivity main = login();
        AlertDialog order = orderDialog(main, 1);
        // A delivery time of 11h05 on the scheduled service is refused with the planning message,
        // and the order count stays at two.
        fill(order, 11);
        press(order, DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.error_planning_closed), message(dialog()));
        assertEquals(2, server.state.getAsJsonArray("orders").size());

        // A fresh dialog must not carry over the refused time; with no time picked the order goes
        // through, and the server stores an empty time.
        order = orderDialog(main, 1);
        fill(order, -1);
        press(order, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Votre commande n° 103 a été enregistrée.", message(dialog()));
        assertEquals("", lastOrder().get("heure_livraison").getAsString());
    }

    @Test
    public void searchOpensAFoundOrderOnce() {
        MainActivity main = login();
        View search = main.findViewById(R.id.lyt_search);
        // A query of only spaces is flagged on the field itself and opens no dialog.
        type(main, R.id.searchView, "   ");
        search.performClick();
        assertEquals("Entrez une valeur", ((EditText) main.findViewById(R.id.searchView)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        type(main, R.id.searchView, "999");
        search.performClick();
        idle();
        assertEquals(string(R.string.order_not_found), message(dialog()));

        // The padded " 102 " still finds the order, so the input is trimmed; it opens the orders
        // screen with that order's details dialog.
        type(main, R.id.searchView, " 102 ");
        search.performClick();
        next(main, OrdersActivity.class);
        assertTrue(text(dialog().findViewById(R.id.order_infos)).startsWith("Course n° 102\n"));
        // Starting the orders screen again must not show the details a second time, so the dialog
        // count stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        start(OrdersActivity.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuOpensHistoryAccountAndLogsOut() {
        MainActivity main = login();
        menu(main, R.id.opt_historic);
        assertEquals(OrdersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        menu(main, R.id.opt_account);
        assertEquals("Kouassi Awa\nPays : Côte d'Ivoire\nContact : +2250700000001", accountSummary());

        menu(main, R.id.opt_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout empties the stored credentials table, in addition to starting the login screen
        // and finishing this one.
        assertEquals(0, SQLite.fromConnection(ApplicationDefault.EXTRA_DB_NAME).select(UserCredentials.class).execute().size());
    }

    @Test
    public void accountUpdateTakesTheNamesOnlyWhenAccepted() {
        MainActivity main = login();
        menu(main, R.id.opt_account);
        AlertDialog edit = editAccount();
        EditText phone = edit.findViewById(R.id.phone);
        assertEquals("+2250700000001", phone.getText().toString());
        // The phone number is shown but cannot be edited; only the names are sent in the update.
        assertTrue(!phone.isEnabled());
        ((EditText) edit.findViewById(R.id.lastname)).setText("Kouadio ");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        // The trailing space typed after the last name does not appear in the summary.
        assertEquals("Kouadio Awa\nPays : Côte d'Ivoire\nContact : +2250700000001", accountSummary());

        edit = editAccount();
        ((EditText) edit.findViewById(R.id.lastname)).setText("");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        // An empty last name comes back as the server's refusal message, and the reopened account
        // still shows the last accepted name.
        assertEquals("Le nom et les prénoms sont obligatoires.", message(dialog()));
        menu(main, R.id.opt_account);
        assertEquals("Kouadio Awa\nPays : Côte d'Ivoire\nContact : +2250700000001", accountSummary());
    }

    /**
     * Opens the bottom sheet from the menu icon and clicks the option inside it. The first idle
     * lets the sheet show before it is looked up, and the second lets the click's effects land.
     */
    private static void menu(MainActivity main, int option) {
        main.findViewById(R.id.img_menu).performClick();
        idle();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(option).performClick();
        idle();
    }

    private static String accountSummary() {
        return ((TextView) dialog().findViewById(R.id.summaryInfos)).getText().toString();
    }

    /**
     * Pressing the positive button of the account summary dialog opens the edit dialog, which
     * becomes the newest dialog.
     */
    private static AlertDialog editAccount() {
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        return dialog();
    }
}
