/*
 * Shows the delivery services a customer can order, lets them place an order for one through a
 * form dialog, and finds one of their orders by its id. onResume shows the service list cached in
 * Constants.responseServices; when that cache is absent or empty it starts GetServicesAsyncTask,
 * whose result fills the cache and the RecyclerView. A tap on a service opens the order dialog.
 * Its fields are copied into the str* fields and checked by formFilled before NewOrderThread sends
 * them. The display methods switch the loading, empty and list panels so one is shown, and the
 * empty panel's text carries a retry link that fetches the services again.
 */
package net.elnelix.dexpress.customer.views.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import dev.yvessoro_toolkit.Utility.Utilities;
import dev.yvessoro_toolkit.conversion.DateConversion;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.elnelix.dexpress.customer.R;
import net.elnelix.dexpress.customer.business.core.ApplicationActivity;
import net.elnelix.dexpress.customer.business.listeners.RecyclerItemClickListener;
import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.business.utilities.TextViewClickMovement;
import net.elnelix.dexpress.customer.data.Order;
import net.elnelix.dexpress.customer.data.ResponseMessage;
import net.elnelix.dexpress.customer.data.ResponseOrders;
import net.elnelix.dexpress.customer.data.ResponseServices;
import net.elnelix.dexpress.customer.data.Service;
import net.elnelix.dexpress.customer.views.adapters.ServicesAdapter;
import net.elnelix.dexpress.customer.views.custom.CustomEditText;
import net.elnelix.dexpress.customer.views.custom.CustomTextViewRegular;

public class MainActivity extends ApplicationActivity{

    /**
     * Form values copied from the order dialog when its positive button is pressed, then read by
     * formFilled and NewOrderThread. strTime is set only by the time picker. strOrderID holds the
     * trimmed search text that GetOrdersAsyncTask matches against.
     */
    String strRamassage,strDestinataire,strContact,strLieu,strDate,strValeur,strTime,strOrderID;
    ImageView imgMenu,selectDate,selectTime;
    RecyclerView recyclerView;
    ServicesAdapter adapter;
    CustomTextViewRegular messageText,toolbarTitle;
    /**
     * Hour chosen in the time picker, or 0 until one is chosen. formFilled refuses a scheduled
     * delivery when it is 10 or more.
     */
    int selectedH;
    /**
     * The three content panels (loading, list, empty). btnSearch is the layout whose click starts
     * an order search.
     */
    LinearLayout content_loading, content_list, content_empty,btnSearch;
    SwipeRefreshLayout swipeRefreshLayout;
    CustomEditText editSearch;
    CustomTextViewRegular dialog_title;
    /**
     * Views of the order dialog that is open now. Each call to showNewOrderDialog reassigns them
     * to the new dialog's views.
     */
    CustomEditText editRamassage, editDestinataire, editContact, editLieu, editValeur, editDate, editTime;
    Spinner spinner_payment;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Listeners and async tasks use this context to show dialogs and start activities.
        context=this;
        setContentView(R.layout.activity_main);
        initializeToolbar();
        initializeComponents();
    }
    private void initializeToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.app_name));
        imgMenu = findViewById(R.id.img_menu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {showMainMenu();
            }
        });
    }

    /**
     * A new bottom sheet is inflated on each menu tap, and its option listeners get this instance
     * so each option can dismiss it.
     */
    private void showMainMenu(){
        View dialogView = getLayoutInflater().inflate(R.layout.menu_main,null);
        final BottomSheetDialog dialog=new BottomSheetDialog(this);
        dialog.setContentView(dialogView);
        moreContentMenuListeners(dialogView,dialog);
        dialog.show();
    }
    /**
     * Guards against a null dialog so the option handlers can call it unconditionally.
     */
    private void hideBottomSheetDialog(BottomSheetDialog dialog){
        if(dialog!=null){
            dialog.dismiss();
        }
    }
    private void moreContentMenuListeners(View view, BottomSheetDialog dialog){
        LinearLayout optCommands = view.findViewById(R.id.opt_historic);
        optCommands.setOnClickListener(v ->{
            hideBottomSheetDialog(dialog);
            // Opens the orders activity with no search order chosen here.
            launchOrdersActivity(context);
        });
        LinearLayout optLogout = view.findViewById(R.id.opt_logout);
        optLogout.setOnClickListener(v ->{
            hideBottomSheetDialog(dialog);
            // The activity is finished after logout so that Back does not return to this screen.
            logout(context);
            finish();
        });
        LinearLayout optAccount = view.findViewById(R.id.opt_account);
        optAccount.setOnClickListener(v -> {
            // The account dialog is shown with the user held in Constants.responseUser.
            hideBottomSheetDialog(dialog); showAccountDialog(context, Constants.responseUser); });
    }
    void initializeComponents(){
        recyclerView=findViewById(R.id.recycler_view);
        content_loading=findViewById(R.id.content_loading);
        content_empty=findViewById(R.id.content_empty);
        content_list=findViewById(R.id.content_list);
        messageText=findViewById(R.id.text_message);
        editSearch=findViewById(R.id.searchView);
        btnSearch =findViewById(R.id.lyt_search);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // Pull-to-refresh fetches the services again when online. Offline, it stops the spinner
        // and shows the empty panel with the connectivity message.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utilities.isOnline(this)) new GetServicesAsyncTask().execute();
            else {
                swipeRefreshLayout.setRefreshing(false);
                content_loading.setVisibility(View.GONE);
                content_empty.setVisibility(View.VISIBLE);
                content_list.setVisibility(View.GONE);
                internetErrorMessage(messageText);
            }
        });

        //click or long click intercept
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener(){
            @Override
            public void onItemClick(View view,int position,MotionEvent event){
                // position indexes the cached list, which is the same list showDatas gave the
                // adapter, so the tapped row and the Service agree.
                Service service=Constants.responseServices.getServices().get(position);
                DateFormat now_hour = new SimpleDateFormat("HH", Locale.FRANCE);
                // Current device hour from 0 to 23, parsed from the two-digit "HH" text.
                int hour = Integer.parseInt(now_hour.format(new Date()));
                // The service labelled "Livraison express" (compared ignoring case) can be ordered
                // only from 07:00 to 15:59. For example, hour 15 opens the form and hour 16 shows
                // the closed message. Any other service opens the form at any hour.
                if(service.getLibelle().equalsIgnoreCase("Livraison express")){
                    if(hour>=7 && hour<16){
                        showNewOrderDialog(MainActivity.this,service);
                    }
                    else Utilities.Dialog(context,"information",getResources().getString(R.string.error_order_closed),getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher,null,getResources().getColor(R.color.colorPrimary));
            }
                else showNewOrderDialog(MainActivity.this,service);
            }

            @Override
            public void onLongClick(View view,int position){}
        }));
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check runs on the trimmed text, so input of only spaces counts as
                // empty.
                if(!editSearch.getText().toString().trim().isEmpty()){
                    // Kept in a field because GetOrdersAsyncTask reads it in onPostExecute to pick
                    // the matching order.
                    strOrderID=editSearch.getText().toString().trim();
                    if (Utilities.isOnline(context)) new GetOrdersAsyncTask().execute();
                    else Utilities.Dialog(context, "Connexion", getResources().getString(R.string.error_connectivity), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                }
                else editSearch.setError("Entrez une valeur");
            }
    });
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Cache hit shows the list without a network call. The cache is only ever stored with a
        // non-null, non-empty list, so getServices() is safe to call here once the cache is
        // non-null.
        if(Constants.responseServices != null && Constants.responseServices.getServices().size()!=0) {
            showDatas();
        }else{
            if (Utilities.isOnline(this)) {
                // Offline with no cache, the empty panel shows the connectivity message with its
                // retry link.
                new GetServicesAsyncTask().execute();
            } else internetErrorMessage(messageText);
        }
    }
    void showDatas(){
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.GONE);
        content_list.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        // A new adapter and layout manager are created on every call, built over the cached list.
        adapter = new ServicesAdapter(this,Constants.responseServices.getServices());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
    /**
     * Shows the empty panel with the connectivity text. The text is HTML, and only a link whose
     * url is "#retry" (ignoring case) reacts: it shows the loading panel and starts a new service
     * fetch. Other links do nothing.
     */
    void internetErrorMessage(CustomTextViewRegular messageText){
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);
        messageText.setText(Html.fromHtml(getString(R.string.message_error_connectivity)));
        messageText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String content,TextViewClickMovement.LinkType linkType,String url){
                if(url.equalsIgnoreCase("#retry")){
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);
                    new GetServicesAsyncTask().execute();
                }
            }
            @Override
            public void onLongClick(String url){ }},this));
    }
    /**
     * Same retry wiring as internetErrorMessage, with the text for a null service response.
     */
    void emptyMessage(CustomTextViewRegular messageText){
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);
        messageText.setText(Html.fromHtml(getString(R.string.message_empty_services)));
        messageText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String content,TextViewClickMovement.LinkType linkType,String url){
                if(url.equalsIgnoreCase("#retry")){
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);
                    new GetServicesAsyncTask().execute();
                }
            }
            @Override
            public void onLongClick(String url){}},this));
    }
    /**
     * Same retry wiring, with the text used when the server reports an error or returns no
     * services.
     */
    void errorMessage(CustomTextViewRegular messageText){
        content_loading.setVisibility(View.GONE);
        content_empty.setVisibility(View.VISIBLE);
        content_list.setVisibility(View.GONE);
        messageText.setText(Html.fromHtml(getString(R.string.message_error_services)));
        messageText.setMovementMethod(new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {
            @Override
            public void onLinkClicked(String content,TextViewClickMovement.LinkType linkType,String url){
                if(url.equalsIgnoreCase("#retry")){
                    content_loading.setVisibility(View.VISIBLE);
                    content_empty.setVisibility(View.GONE);
                    content_list.setVisibility(View.GONE);
                    new GetServicesAsyncTask().execute();
                }
            }
            @Override
            public void onLongClick(String url){ }},this));
    }

    /**
     * Builds and shows the order form for one service. The picker listeners and the positive
     * button all work on the fields set here.
     */
    void showNewOrderDialog(Context context, Service service){
        // selectedService is read later by formFilled and NewOrderThread. strTime and selectedH
        // are cleared, so each new dialog starts with no time picked.
        selectedService=service;
        strTime=null;
        selectedH=0;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_for_new_order, null);
        builder.setView(view);

        dialog_title=view.findViewById(R.id.dialog_title);
        editRamassage=view.findViewById(R.id.editLieu);
        editDestinataire=view.findViewById(R.id.editNomPrenom);
        editContact=view.findViewById(R.id.editContact);
        editLieu=view.findViewById(R.id.editLivraison);
        editValeur=view.findViewById(R.id.editValeur);
        editDate=view.findViewById(R.id.editDate);
        selectDate=view.findViewById(R.id.selectDate);
        editTime=view.findViewById(R.id.editTime);
        selectTime=view.findViewById(R.id.selectTime);
        spinner_payment=view.findViewById(R.id.spinner_payment);
        // The payment spinner is filled from getPayments each time the dialog opens.
        fillSpinnerPayment(context,getPayments(),spinner_payment);
        dialog_title.setText(service.getLibelle());
        // DatePickerDialog gives a zero-based month, which Calendar.MONTH also uses, so it is
        // stored as is. The shared calendar is then formatted into editDate by updateLabel.
        DatePickerDialog.OnDateSetListener date = (view1, year, month, day) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            updateLabel(calendar,editDate);
        };
        selectDate.setOnClickListener(v -> {
            // The picker opens on the calendar's stored date, so reopening it shows the last date
            // picked.
            new DatePickerDialog(context, date, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        selectTime.setOnClickListener(v -> {
            // The time picker starts at the current time and uses 24-hour mode (last argument
            // true).
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                    (timePicker, selectedHour, selectedMinute) -> {
                        selectedH=selectedHour;
                        // Pads single-digit hour and minute with a leading zero; 0 + String is
                        // string concatenation. For example, 9 and 5 give "09h05", and 14 and 30
                        // give "14h30".
                        String result = ((String.valueOf(selectedHour).length()==1)? 0+String.valueOf(selectedHour):String.valueOf(selectedHour))+"h"+((String.valueOf(selectedMinute).length()==1)?0+String.valueOf(selectedMinute):String.valueOf(selectedMinute));
                        editTime.setText(result);
                        strTime=result;
                    }, mHour, mMinute, true);
            timePickerDialog.setTitle("Choisir l'heure");
            timePickerDialog.show();
        });
        // Text is read from the dialog's views only on confirm, so typing alone changes no field.
        // The order is sent only if formFilled passes and the device is online.
        builder.setPositiveButton(R.string.action_new_order,(dialogInterface, which) -> {
            strRamassage = editRamassage.getText().toString();
            strDestinataire = editDestinataire.getText().toString();
            strContact = editContact.getText().toString();
            strLieu = editLieu.getText().toString();
            strValeur = editValeur.getText().toString();
            strDate = editDate.getText().toString();
            if(formFilled()){
                if(Utilities.isOnline(context))new NewOrderThread().execute();
                else Utilities.Dialog(context,getResources().getString(R.string.auth_title),getResources().getString(R.string.error_connectivity),getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher,null,getResources().getColor(R.color.colorPrimary));
            }
        });
        // Cancel does nothing beyond the dialog's own dismissal.
        builder.setNegativeButton(R.string.app_dialog_cancel, (dialogInterface, i) -> {});
        builder.create().show();
    }

    /**
     * Returns true when the pickup, recipient, contact, place, value and date fields are all
     * non-empty. A picked time is not required. It only enables the scheduled-service hour check.
     */
    boolean formFilled(){
        DateFormat dmy = new SimpleDateFormat("dd-MM-yyyy",Locale.FRANCE);
        dmy.format(DateConversion.GetDateNow_Date());
        int hour= Integer.parseInt(new SimpleDateFormat("HH",Locale.FRANCE).format(new Date()));
        // All six checks run before the result is returned, so every empty field gets its error at
        // once rather than only the first.
        if(strRamassage.equalsIgnoreCase(""))editRamassage.setError(getResources().getString(R.string.error_no_data_entered));
        if(strDestinataire.equalsIgnoreCase(""))editDestinataire.setError(getResources().getString(R.string.error_no_data_entered));
        if(strContact.equalsIgnoreCase(""))editContact.setError(getResources().getString(R.string.error_no_data_entered));
        if(strLieu.equalsIgnoreCase(""))editLieu.setError(getResources().getString(R.string.error_no_data_entered));
        if(strValeur.equalsIgnoreCase(""))editValeur.setError(getResources().getString(R.string.error_no_data_entered));
        if(strDate.equalsIgnoreCase(""))editDate.setError(getResources().getString(R.string.error_no_data_entered));
        // strTime stays null until a time has been picked
        if(!strDate.equalsIgnoreCase("")&&strTime!=null&&!strTime.equalsIgnoreCase("")){
            // For the scheduled-delivery service, a picked hour of 10 or later shows a
            // closed-planning dialog and fails the form. For example, 09h59 passes and 10h00 is
            // refused.
            if(selectedService.getLibelle().equalsIgnoreCase("Livraison Programm\u00e9e")){
                if(selectedH>=10){
                    Utilities.Dialog(context,"information",getResources().getString(R.string.error_planning_closed),getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher,null,getResources().getColor(R.color.colorPrimary));
                    return false;
                }
            }
        }
        // Reaching here means the hour rule did not refuse the form. The result depends only on
        // the six text fields.
        return  !strRamassage.equalsIgnoreCase("") &&!strDestinataire.equalsIgnoreCase("")&&!strContact.equalsIgnoreCase("")
                &&!strLieu.equalsIgnoreCase("") &&!strValeur.equalsIgnoreCase("")&&!strDate.equalsIgnoreCase("");
    }

    /* ASYNCTASK OF THE MAIN ACTIVITY*/
    public class GetServicesAsyncTask extends AsyncTask<Void,Void,Void> {
        ResponseServices responseServices;

        @Override
        protected void onPreExecute(){}

        @Override
        protected Void doInBackground(Void... args){
            // getProxy prepares the inherited proxy field before it is used.
            getProxy();
            responseServices=new ResponseServices();
            responseServices = proxy.getServices();
            return null;
        }
        @Override
        protected void onPostExecute(Void result){
            // Stops the pull-to-refresh spinner whatever the outcome.
            swipeRefreshLayout.setRefreshing(false);
            // Null response shows emptyMessage. An error flag or a null or empty list shows
            // errorMessage. Only a non-empty success reaches the cache.
            if (responseServices != null) {
                if (!responseServices.isError()) {
                    if (responseServices.getServices() != null && responseServices.getServices().size() > 0) {
                        // The cache is replaced only by a successful, non-empty result, so a
                        // failed refresh keeps the previous list in Constants.
                        Constants.responseServices=responseServices;
                        showDatas();
                    } else errorMessage(messageText);
                } else errorMessage(messageText);
            } else emptyMessage(messageText);
        }
    }
    /**
     * Sends the order form values to the server behind a progress dialog, then shows the server's
     * message or a generic error.
     */
    class NewOrderThread extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // The progress dialog cannot be cancelled by the user. onPostExecute dismisses it.
            pDialog= new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.text_new_order));
            pDialog.setIndeterminate(false);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            // Any exception thrown inside the try is dropped. If it happens before the assignment
            // from createOrder, Constants.responseMessage keeps the fresh empty object, and
            // onPostExecute shows that object's message.
            try{
                getProxy();
                // The message is reset before each call. createOrder returns null when the request
                // fails, and onPostExecute then shows the error message.
                Constants.responseMessage=new ResponseMessage();
                // Sends the form strings, the inherited paiement value, the logged-in user's id
                // and the id of the service the dialog was opened for.
                Constants.responseMessage=proxy.createOrder(strRamassage,strDestinataire,strContact,strLieu,strValeur,strDate,strTime,paiement,Constants.responseUser.getId(),selectedService.getId());
            }catch(Exception e){}
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // onPostExecute already runs on the main thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread(() -> {
                if (Constants.responseMessage != null) Utilities.Dialog(context, getResources().getString(R.string.info_order),Constants.responseMessage.getMessage(), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                else Utilities.Dialog(context, getResources().getString(R.string.info_order), getResources().getString(R.string.error_message), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
            });
        }
    }
    /**
     * Looks up the searched order id among the logged-in user's orders. If found, it stores the
     * order in Constants.searchOrder and opens the orders activity.
     */
    public class GetOrdersAsyncTask extends AsyncTask<Void,Void,Void>{
        ResponseOrders responseOrders;

        @Override
        protected void onPreExecute(){
            pDialog= new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.text_search));
            pDialog.setIndeterminate(false);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... args){
            getProxy();
            responseOrders=new ResponseOrders();
            // The server is asked for all of the user's orders. The match against strOrderID is
            // done here on the client.
            responseOrders = proxy.getOrders(Constants.responseUser.getId());
            return null;
        }
        @Override
        protected void onPostExecute(Void result){
            pDialog.dismiss();
            if (responseOrders != null) {
                if (!responseOrders.isError() && responseOrders.getOrders() != null && responseOrders.getOrders().size() > 0) {
                    boolean isOrderFind=false;
                    // The first order whose id equals the search text, ignoring case, is kept, and
                    // the loop stops there.
                    for(Order otemp:responseOrders.getOrders()){
                        if(otemp.getId().equalsIgnoreCase(strOrderID)){
                            isOrderFind=true;
                            Constants.searchOrder=otemp; break;
                        }
                    }
                    // A successful response with no matching id, or with an empty or errored list,
                    // shows "order not found". A null response shows the general error message
                    // instead.
                    if(isOrderFind==false) Utilities.Dialog(context, "Retrouvez votre course", getResources().getString(R.string.order_not_found), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                    else launchOrdersActivity(context);
                }else Utilities.Dialog(context, "Retrouvez votre course", getResources().getString(R.string.order_not_found), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
            }
            else Utilities.Dialog(context, "Retrouvez votre course", getResources().getString(R.string.error_message), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
        }
    }
}
