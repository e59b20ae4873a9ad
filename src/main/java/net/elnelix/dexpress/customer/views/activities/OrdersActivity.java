/*
 * Lists the signed-in customer's orders, fetched by GetOrdersAsyncTask on every resume, on
 * swipe-to-refresh, from a "#retry" link and after a cancel. Loading, empty and list panels are
 * switched so that one of them shows, and the empty panel carries a message whose "#retry" link
 * fetches again. A successful fetch is stored in Constants.responseOrders, which both the adapter
 * and the row click handler read by position. Tapping a row's call area opens delivery details,
 * and tapping elsewhere opens the order details, where an order with status "2" can be cancelled
 * through CancelOrderThread, which then reloads the list.
 */
package net.elnelix.dexpress.customer.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dev.yvessoro_toolkit.Utility.Utilities;

import net.elnelix.dexpress.customer.R;
import net.elnelix.dexpress.customer.business.core.ApplicationActivity;
import net.elnelix.dexpress.customer.business.listeners.RecyclerItemClickListener;
import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.business.utilities.PermissionCheck;
import net.elnelix.dexpress.customer.business.utilities.TextViewClickMovement;
import net.elnelix.dexpress.customer.data.Order;
import net.elnelix.dexpress.customer.data.ResponseMessage;
import net.elnelix.dexpress.customer.data.ResponseOrders;
import net.elnelix.dexpress.customer.views.adapters.OrdersAdapter;
import net.elnelix.dexpress.customer.views.custom.CustomTextViewRegular;

public class OrdersActivity extends ApplicationActivity {

    CustomTextViewRegular toolbarTitle;

    RecyclerView recyclerView;
    OrdersAdapter adapter;

    LinearLayout content_loading, content_list, content_empty;
    SwipeRefreshLayout swipeRefreshLayout;
    CustomTextViewRegular messageText, dialog_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initializeComponents, because the RecyclerItemClickListener
        // built there receives it at construction time rather than when a click happens.
        context = this;
        setContentView(R.layout.activity_orders);

        initializeToolbar();

        initializeComponents();

        PermissionCheck.call(this);

        // An order stored in Constants.searchOrder opens its details dialog as soon as the screen
        // is created, once: it is then cleared.
        if (Constants.searchOrder != null) {
            showOrderInfosDialog(context, Constants.searchOrder);
            Constants.searchOrder = null;
        }
    }

    private void initializeToolbar() {
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Mes courses");
    }

    void initializeComponents() {
        recyclerView = findViewById(R.id.recycler_view);

        content_loading = findViewById(R.id.content_loading);
        content_empty = findViewById(R.id.content_empty);
        content_list = findViewById(R.id.content_list);
        messageText = findViewById(R.id.text_message);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // Online, the fetch's onPostExecute stops the spinner in every outcome. Offline, the
        // spinner is stopped here and the connectivity message replaces the list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utilities.isOnline(context)) {
                new GetOrdersAsyncTask().execute();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                content_loading.setVisibility(View.GONE);
                content_empty.setVisibility(View.VISIBLE);
                content_list.setVisibility(View.GONE);
                internetErrorMessage(messageText);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MotionEvent event) {
                // The position indexes Constants.responseOrders, the same list that showDatas
                // passed to the adapter. Only a successful fetch replaces that list, and it
                // rebuilds the adapter from it at once, so row positions and list indexes stay
                // aligned.
                selectedOrder = Constants.responseOrders.getOrders().get(position);

                LinearLayout linearCall = view.findViewById(R.id.linearCall);
                // The raw touch event decides which dialog opens: a touch inside the row's
                // linearCall area opens the delivery dialog, and any other touch opens the order
                // details.
                if (RecyclerItemClickListener.isViewClicked(linearCall, event)) {
                    showOrderDeliveryInfosDialog(context, selectedOrder);
                } else {
                    showOrderInfosDialog(context, selectedOrder);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display as well as on every return to the screen, so the list is refreshed
        // each time the user comes back, for example after placing an order.
        if (Utilities.isOnline(this)) {
            new GetOrdersAsyncTask().execute();
        } else {
            internetErrorMessage(messageText);
        }
    }

    /**
     * Called only after a successful fetch. Each call builds a new adapter and layout manager over
     * the current Constants.responseOrders instead of updating the existing ones.
     */
    void showDatas() {
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.GONE);
        content_list.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setRefreshing(false);

        adapter = new OrdersAdapter(this, Constants.responseOrders.getOrders());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the empty panel with the HTML connectivity message. Only a link whose URL equals
     * "#retry", compared without regard to case, reacts: it shows the loading panel and fetches
     * again. Other links and long presses do nothing.
     */
    void internetErrorMessage(CustomTextViewRegular textViewRegular) {
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);

        textViewRegular.setText(Html.fromHtml(getString(R.string.message_error_connectivity)));

        //Applying links and click Event to TextView
        textViewRegular.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(final String linkText, final TextViewClickMovement.LinkType linkType, final String url) {
                if (url.equalsIgnoreCase("#retry")) {
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);

                    new GetOrdersAsyncTask().execute();
                }
            }

            @Override
            public void onLongClick(String link) {
                // Do nothing
            }
        }, context));
    }

    /**
     * Used when the fetch returned no response object at all. It has the same retry link behaviour
     * as the connectivity message.
     */
    void emptyMessage(CustomTextViewRegular textViewRegular) {
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);

        textViewRegular.setText(Html.fromHtml(getString(R.string.message_empty_services)));

        //Applying links and click Event to TextView
        textViewRegular.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(final String linkText, final TextViewClickMovement.LinkType linkType, final String url) {
                if (url.equalsIgnoreCase("#retry")) {
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);

                    new GetOrdersAsyncTask().execute();
                }
            }

            @Override
            public void onLongClick(String link) {
                // Do nothing
            }
        }, context));
    }

    /**
     * Used when the server flags an error or returns a null or empty order list. A customer with
     * no orders therefore sees this service error text, not the empty-list text.
     */
    void errorMessage(CustomTextViewRegular textViewRegular) {
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);

        textViewRegular.setText(Html.fromHtml(getString(R.string.message_error_services)));

        //Applying links and click Event to TextView
        textViewRegular.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(final String linkText, final TextViewClickMovement.LinkType linkType, final String url) {
                if (url.equalsIgnoreCase("#retry")) {
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);

                    new GetOrdersAsyncTask().execute();
                }
            }

            @Override
            public void onLongClick(String link) {
                // Do nothing
            }
        }, context));
    }

    /**
     * Status "2" selects the short text of six lines, with no courier or price, plus a cancel
     * button. Any other status selects eight lines that include the courier's names and the price
     * in FCFA, so getLivreur() must return a courier for those orders.
     */
    private void showOrderInfosDialog(Context context, Order mOrder) {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);

        View dView = getLayoutInflater().inflate(R.layout.dialog_for_call, null);
        mAlertDialog.setView(dView);

        CustomTextViewRegular dialogTitle = dView.findViewById(R.id.dialog_title);
        dialogTitle.setText(mOrder.getService());

        CustomTextViewRegular orderInfos = dView.findViewById(R.id.order_infos);
        if (mOrder.getStatut().equalsIgnoreCase("2")) {
            orderInfos.setText(String.format("Course n° %s\nRécupération : %s\nDestination : %s\nDestinataire : %s\nDate de la course : %s\nType de paiement : %s", mOrder.getId(), mOrder.getLieu_ramassage(), mOrder.getLieu_livraison(), mOrder.getDestinataire(), mOrder.getDate_livraison() + " à " + mOrder.getHeure_livraison(), mOrder.getPaiement()));
        } else {
            orderInfos.setText(String.format("Course n° %s\nRécupération : %s\nDestination : %s\nDestinataire : %s\nLivreur : %s %s\nPrix de la course : %s FCFA\nDate de la course : %s\nType de paiement : %s", mOrder.getId(), mOrder.getLieu_ramassage(), mOrder.getLieu_livraison(), mOrder.getDestinataire(), mOrder.getLivreur().getNom(), mOrder.getLivreur().getPrenom(), mOrder.getPrix(), mOrder.getDate_livraison() + " à " + mOrder.getHeure_livraison(), mOrder.getPaiement()));
        }

        if (mOrder.getStatut().equalsIgnoreCase("2")) {
            // The cancel task reads selectedOrder instead of taking a parameter, so the order must
            // be stored before the task starts. When offline, the tap only closes the dialog.
            mAlertDialog.setPositiveButton(R.string.action_cancel_order, (dialog, which) -> {
                if (Utilities.isOnline(context)) {
                    selectedOrder = mOrder;
                    new CancelOrderThread().execute();
                }
            });
        }

        // The listener is empty because pressing the button already dismisses the dialog.
        mAlertDialog.setNegativeButton(R.string.app_dialog_close, (dialog, which) -> {
        });
        mAlertDialog.create().show();
    }

    /**
     * Cancels selectedOrder, the order whose details dialog offered the cancel. When it finishes,
     * it reports the server message and reloads the list.
     */
    class CancelOrderThread extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.text_cancel_order));
            pDialog.setIndeterminate(false);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                getProxy();

                // Exceptions are swallowed. If cancelOrder throws, the freshly created
                // ResponseMessage stays in place, so onPostExecute still takes its non-null
                // branch. Only a null return from cancelOrder reaches the generic error dialog.
                Constants.responseMessage = new ResponseMessage();

                Constants.responseMessage = proxy.cancelOrder(selectedOrder.getId());

            } catch (Exception ignored) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();

            runOnUiThread(() -> {
                if (Constants.responseMessage != null) {
                    Utilities.Dialog(context, "Informations", Constants.responseMessage.getMessage(), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));

                    // The list is reloaded after any response, whether the server accepted or
                    // refused the cancellation, so the shown status matches the server's.
                    new GetOrdersAsyncTask().execute();
                } else {
                    Utilities.Dialog(context, "Informations", getResources().getString(R.string.error_message), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                }
            });
        }
    }

    /**
     * Fetches the orders of Constants.responseUser, which must be set before this screen opens.
     * The result stays in the task's own field and is copied to Constants.responseOrders only when
     * it is usable, so a failed fetch leaves the previous list in place.
     */
    public class GetOrdersAsyncTask extends AsyncTask<Void, Void, Void> {

        ResponseOrders responseOrders;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... unused) {
            getProxy();

            responseOrders = new ResponseOrders();
            responseOrders = proxy.getOrders(Constants.responseUser.getId());

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            swipeRefreshLayout.setRefreshing(false);
            if (responseOrders != null) {
                // There are three outcomes: a null response shows emptyMessage, an error flag or a
                // null or empty list shows errorMessage, and anything else is stored and
                // displayed.
                if (responseOrders.isError() || responseOrders.getOrders() == null || responseOrders.getOrders().isEmpty()) {
                    errorMessage(messageText);
                } else {
                    Constants.responseOrders = responseOrders;
                    showDatas();
                }
            } else {
                emptyMessage(messageText);
            }
        }
    }

}
