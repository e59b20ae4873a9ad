/*
 * Tests the order history screen: how rows show status, price, date and the courier call area, how
 * each status code maps to a text and colour, and how a pending order is cancelled from the list
 * or from a search. The setup logs in and places order n° 103 directly through the app's Proxy.
 * The list then has three rows: order 101 in progress with a courier at position 0, order 102 at
 * position 1 and the new pending order at position 2. Cancelling turns a pending order's statut
 * from "2" to "0" on the server, and the row then shows it as cancelled.
 */
package net.elnelix.dexpress.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.elnelix.dexpress.customer.business.core.Proxy;
import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.views.activities.MainActivity;
import net.elnelix.dexpress.customer.views.activities.OrdersActivity;

import org.junit.Test;

import java.util.Arrays;

public class OrdersTest extends AppTestBase {

    /** Logs in and places a pending order (n° 103) through the app's proxy. */
    private void loginWithPendingOrder() {
        login();
        // Placed through the proxy rather than the form, with an empty delivery time and the id of
        // the logged-in user held in Constants after login.
        new Proxy().createOrder("Cocody", "Yao Marc", "0700000002", "Plateau", "5000", "20-12-2026", "", "Paiement Cash",
                Constants.responseUser.getId(), "3");
    }

    /** Logs in, places a pending order (n° 103) and opens the orders screen. */
    private OrdersActivity open() {
        loginWithPendingOrder();
        return start(OrdersActivity.class);
    }

    private static View row(OrdersActivity orders, int position) {
        return ((RecyclerView) orders.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String details() {
        return text(dialog().findViewById(R.id.order_infos));
    }

    @Test
    public void ordersShowStatusPriceAndDate() throws Exception {
        OrdersActivity orders = open();
        // The in-progress row shows its price and the call area; the pending row at position 2
        // hides both.
        View courier = row(orders, 0), pending = row(orders, 2);
        assertEquals("CMD-101 Livraison express 2500 FCFA Course en cours Plateau 12-12-2026 à 09h30", rowText(courier));
        assertEquals(View.VISIBLE, courier.findViewById(R.id.linearCall).getVisibility());
        assertEquals("10-12-2026", text(row(orders, 1).findViewById(R.id.order_date)));
        assertEquals(View.GONE, pending.findViewById(R.id.order_price).getVisibility());
        assertEquals(View.GONE, pending.findViewById(R.id.linearCall).getVisibility());

        // Both arrays are indexed by the statut code 0 to 5; for example, code 3 gives "Course en
        // cours" in deep orange, and code 2 is the pending state.
        String[] texts = {"Course annulée", "Course effectuée", "Course en attente", "Course en cours", "Course non livrée", "Course livrée et colis non pris"};
        int[] colours = {R.color.md_red_800, R.color.md_green_800, R.color.md_blue_800, R.color.md_deep_orange_800, R.color.md_red_800, R.color.md_deep_orange_800};
        for (int status = 0; status < 6; status++) {
            // Changes the first order's statut only on the server, then pulls to refresh so the
            // row is rebound from fresh data.
            server.state.getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("statut", String.valueOf(status));
            pull(orders.findViewById(R.id.swipe_refresh));
            TextView statut = row(orders, 0).findViewById(R.id.order_statut);
            assertEquals(texts[status], statut.getText().toString());
            assertEquals(orders.getColor(colours[status]), statut.getCurrentTextColor());
        }
    }

    @Test
    public void offlineErrorAndEmptyStatesRetryThroughTheirLink() throws Exception {
        login();
        assertEquals("CMD-102", text(row(retryThroughEachState(OrdersActivity.class), 1).findViewById(R.id.order_id)));
    }

    @Test
    public void pendingOrderCancelsFromItsDetails() {
        OrdersActivity orders = open();
        tapRow(orders.findViewById(R.id.recycler_view), 2, 0);
        assertTrue(details().startsWith("Course n° 103\nRécupération : Cocody\n"));
        // The positive button of a pending order's details cancels it, and the row at position 2
        // is then shown as cancelled.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("La course n° 103 a été annulée.", message(dialog()));
        assertEquals("Course annulée", text(row(orders, 2).findViewById(R.id.order_statut)));
    }

    @Test
    public void searchedOrderCancelsFromItsDetails() {
        loginWithPendingOrder();
        MainActivity main = start(MainActivity.class);
        type(main, R.id.searchView, "103");
        main.findViewById(R.id.lyt_search).performClick();
        OrdersActivity orders = next(main, OrdersActivity.class);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("La course n° 103 a été annulée.", message(dialog()));
        // Index 2 of the server's orders is order 103, and "0" is the cancelled code.
        assertEquals("0", server.state.getAsJsonArray("orders").get(2).getAsJsonObject().get("statut").getAsString());
        assertEquals("Course annulée", text(row(orders, 2).findViewById(R.id.order_statut)));
    }

    @Test
    public void courierIsCalledFromTheRowCallArea() {
        OrdersActivity orders = open();
        // Opening the screen requests the phone call permission before any call is made.
        assertTrue(Arrays.asList(shadowOf(orders).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        tapRow(orders.findViewById(R.id.recycler_view), 0, R.id.linearCall);
        assertEquals("Course n° 101\nDestination : Plateau\nLivreur : Traoré Moussa", details());
        // Confirming the courier dialog starts a direct call to the courier's number rather than
        // only opening the dialer.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent call = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0500000009", call.getDataString());
    }

    /**
     * Joins the six row texts in a fixed order with single spaces, giving strings such as the one
     * expected for order 101.
     */
    private static String rowText(View row) {
        StringBuilder all = new StringBuilder();
        for (int id : new int[]{R.id.order_id, R.id.service_title, R.id.order_price, R.id.order_statut, R.id.order_destination, R.id.order_date}) {
            all.append(all.length() > 0 ? " " : "").append(text(row.findViewById(id)));
        }
        return all.toString();
    }
}
