/*
 * Base activity that gives its subclasses shared helpers: local SQLite storage of users and
 * credentials, navigation to the login, register, main and orders screens, spinner and date
 * helpers, and dialogs for order, account and update details. Network work runs in inner
 * AsyncTasks. Each one calls a fresh Proxy in doInBackground on a worker thread, then updates the
 * screen in onPostExecute on the UI thread. The tasks share state through the pDialog and context
 * fields and through static holders in Constants: the country list, the current user and the last
 * server message. The context field must hold a live context before any task or checkUpdates runs,
 * because they use it for dialogs and connectivity checks.
 */
package net.elnelix.dexpress.customer.business.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import dev.yvessoro_toolkit.Utility.Utilities;

import istat.android.data.access.sqlite.SQLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.elnelix.dexpress.customer.R;
import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.business.utilities.Utils;
import net.elnelix.dexpress.customer.data.AppVersion;
import net.elnelix.dexpress.customer.data.Country;
import net.elnelix.dexpress.customer.data.Order;
import net.elnelix.dexpress.customer.data.ResponseAppVersion;
import net.elnelix.dexpress.customer.data.ResponseCountries;
import net.elnelix.dexpress.customer.data.ResponseMessage;
import net.elnelix.dexpress.customer.data.ResponseUser;
import net.elnelix.dexpress.customer.data.Service;
import net.elnelix.dexpress.customer.data.UserCredentials;
import net.elnelix.dexpress.customer.views.activities.LoginActivity;
import net.elnelix.dexpress.customer.views.activities.MainActivity;
import net.elnelix.dexpress.customer.views.activities.OrdersActivity;
import net.elnelix.dexpress.customer.views.activities.RegisterActivity;
import net.elnelix.dexpress.customer.views.custom.CustomEditText;
import net.elnelix.dexpress.customer.views.custom.CustomTextViewRegular;

/**
 * Abstract class for all activities (common features)
 */

public abstract class ApplicationActivity extends AppCompatActivity {
    /**
     * Replaced on every getProxy() call; the async tasks read it right after making that call.
     */
    protected Proxy proxy;
    /**
     * Shared by the tasks that show progress: each onPreExecute creates a new dialog here, and
     * onPostExecute dismisses whichever dialog the field holds at that moment.
     */
    protected ProgressDialog pDialog;
    /**
     * Read by the async tasks, checkUpdates and the version dialog; it must be assigned before any
     * of them runs.
     */
    protected Context context;
    /**
     * Assigned by getPreferenceManager(), which builds a new manager on each call instead of
     * reusing this one.
     */
    protected ApplicationPreferenceManager prefManager;

    // states variables
    protected Calendar calendar = Calendar.getInstance();
    protected Country selectedCountry;
    protected Order selectedOrder;
    protected Service selectedService;
    /**
     * Filled by checkUpdates() and compared against the server's version code in
     * GetOnlineVersionAsyncTask, so it must be set before that task finishes.
     */
    protected AppVersion localVersion;

    /**
     * Country id chosen in the country spinner; it stays empty until a selection event fires.
     */
    protected String idpays = "";
    /**
     * Label of the chosen payment method, for example "Paiement Cash" for position 0; it stays
     * empty until a selection event fires.
     */
    protected String paiement = "";

    /**
     * Reassigned by openDBConnection() before every database helper call.
     */
    SQLite.SQL sql;

    protected List<String> dataCountries = new ArrayList<>();
    protected List<String> dataPayments = new ArrayList<>();

    /**
     * Create a proxy client
     *
     * @return {@link Proxy }client side interface
     */
    protected Proxy getProxy(){
        // Builds a new Proxy on each call and also stores it in the proxy field, which the tasks
        // then use.
        proxy = new Proxy();
        return proxy;
    }

    /**
     * Init a preference manager
     *
     * @param context : actual context
     * @return {@link ApplicationPreferenceManager } : preference manager object
     */
    protected ApplicationPreferenceManager getPreferenceManager(Context context){
        prefManager = ApplicationPreferenceManager.getInstance(context);
        return prefManager;
    }

    /**
     * Save user to app Database
     *
     * @param user : user to save
     */
    protected void saveUser(ResponseUser user) {
        // Each database helper reopens the connection first, so the helpers can be called in any
        // order without setup.
        this.openDBConnection();
        sql.insert(user).execute();
    }

    /**
     * Fetch user from app Database
     */
    protected List<ResponseUser> getUserList() {
        this.openDBConnection();
        // Rows come back sorted by id, highest first.
        List<ResponseUser> users = sql.select(ResponseUser.class)
                .orderByDesc("id")
                .execute();
        return users;
    }

    /**
     * Remove a user from app Database
     *
     * @param user : user to remove
     */
    protected void removeUser(ResponseUser user){
        this.openDBConnection();
        // Deletion goes by the user's id, so the passed object must carry the id stored in the
        // table.
        sql.deleteById(ResponseUser.class, user.getId());
    }

    /**
     * Open database connection
     */
    void openDBConnection() {
        try {
            // Looks up the connection registered under this name in ApplicationDefault.createDB.
            // If the lookup throws, the trace is printed and sql keeps the value it held before.
            sql = SQLite.fromConnection(ApplicationDefault.EXTRA_DB_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save user credentials to app Database
     * @param credentials : user credentials to save
     */
    protected void saveCredentials(UserCredentials credentials) {
        this.openDBConnection();
        sql.insert(credentials).execute();
    }

    /**
     * Fetch credentials from app Database
     */
    protected List<UserCredentials> getcredentialsList() {
        this.openDBConnection();
        // Same ordering as getUserList: highest id first.
        List<UserCredentials> credentials = sql.select(UserCredentials.class)
                .orderByDesc("id")
                .execute();
        return credentials;
    }

    /**
     * Remove a user credentials from app Database
     * @param credentials : credentials to remove
     */
    protected void removeCredentials(UserCredentials credentials){
        this.openDBConnection();
        sql.deleteById(UserCredentials.class, credentials.getId());
    }

    /**
     * To change statuBar bg color
     * @param color
     */
    protected void changeStatusBarColor(int color){
        Window window = getWindow();

        // This flag lets the window paint its own status bar background; without it,
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * To hide the keyboard
     * @param context
     * @param view
     */
    protected void hideKeyboard(Context context, View view){
        // A null view is skipped. Otherwise the soft keyboard attached to that view's window is
        // closed.
        if(view != null){
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * To launch login activity
     * @param context
     */
    protected void launchLoginActivity(Context context){
        startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * To launch register activity
     * @param context
     */
    protected void launchRegisterActivity(Context context){
        startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * To launch main activity
     * @param context
     */
    protected void launchMainActivity(Context context){
        startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * To lauch Orders activity
     * @param context
     */
    protected void launchOrdersActivity(Context context){
        startActivity(new Intent(context, OrdersActivity.class));
    }

    /**
     * To logout actual user
     * @param context
     */
    protected void logout(Context context){
        // Deletes every stored credential row one at a time by id, then opens the login screen. An
        // empty list goes straight to login. Stored user rows are left in place.
        List<UserCredentials> credentials = getcredentialsList();
        if(credentials.size() > 0) {
            for(int i=0; i < credentials.size(); i++){
                removeCredentials(credentials.get(i));
            }
        }
        launchLoginActivity(context);
    }

    /**
     * To check if a new version is available
     */
    protected void checkUpdates(){
        // The local version is read even when offline; the server check only starts when
        // Utilities.isOnline reports a connection.
        localVersion = Utils.getApplicationVersionName();
        if(Utilities.isOnline(context)){
            new GetOnlineVersionAsyncTask().execute();
        }
    }

    /**
     * Afficher la notification d'une nouvelle mise à jour de l'application
     * @param context : Contexte d'exécution de l'activité
     * @param message : Message informatif
     * @param majType : Type de mise à jour (Mineure, majeure)
     */
    public void showAppUpdateNotificationDialog(final Context context, String message, String majType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and touches outside the dialog are ignored, so only its buttons can close
        // it.
        builder.setCancelable(false);
        builder.setIcon(getResources().getDrawable(R.drawable.ic_playstore));
        builder.setTitle("Nouvelle mise à jour");

        builder.setMessage(Utils.formatFromHtml(message));
        builder.setPositiveButton("Mettre à jour", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.redirectToPlayStore(context);
            }
        });

        // Only a "mineure" type, in any letter case, gets the Plus tard button. Any other type,
        // such as "majeure", leaves the update button as the only way to close the dialog. A null
        // majType throws here.
        if (majType.equalsIgnoreCase("mineure")) {
            builder.setNegativeButton("Plus tard", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        builder.create().show();
    }

    /**
     * To get the available payment methods
     * @return {@link List } of strings
     */
    protected List<String> getPayments(){
        List<String> payments = new ArrayList<>();
        payments.clear();
        payments.add("Paiement Cash");
        payments.add("Paiement Mobile Money");
        return payments;
    }

    /**
     * To fill spinner with countries
     * @param context : Contexte dans lequel est utilisé cette fonction
     * @param p_datas : Liste de données à remplir
     * @param p_spinner : reférence du spinner à remplir
     */
    protected void fillSpinnerCountry(Context context, List<String> p_datas, Spinner p_spinner) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                context,
                android.R.layout.simple_spinner_item,
                p_datas
        );
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        p_spinner.setAdapter(dataAdapter);
        p_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // The spinner position maps straight into Constants.responseCountries, so p_datas
                // must list the countries in that same order, and that list must be loaded before
                // a selection. Position 2 sets idpays to the id of the third country.
                idpays = Constants.responseCountries.getCountries().get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * To fill spinner with payment methods
     * @param context : Contexte dans lequel est utilisé cette fonction
     * @param p_datas : Liste de données à remplir
     * @param p_spinner : reférence du spinner à remplir
     */
    protected void fillSpinnerPayment(Context context, List<String> p_datas, Spinner p_spinner) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                context,
                android.R.layout.simple_spinner_item,
                p_datas
        );
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        p_spinner.setAdapter(dataAdapter);
        p_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // The label is read by position from a fresh getPayments() list, so p_datas must
                // follow its order: 0 gives "Paiement Cash" and 1 gives "Paiement Mobile Money".
                paiement = getPayments().get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * To convert Date in string
     * @param calendar : date
     * @param fieldDate : filed to populate
     */
    protected void updateLabel(Calendar calendar, CustomEditText fieldDate) {
        // Pads day and month to two digits and writes a four-digit year, joined by dashes. The
        // date comes from the calendar argument, not from the calendar field.
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.FRANCE);

        fieldDate.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Loads the country list behind a progress dialog the user cannot cancel. A non-empty result
     * is stored in Constants.responseCountries and opens registration. An error, a null reply or
     * an empty list shows the generic error dialog instead.
     */
    public class GetCountriesAsyncTask extends AsyncTask<Void, Void, Void> {

        ResponseCountries responseCountries;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("récupération des pays...");
            pDialog.setIndeterminate(true);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getProxy();
            responseCountries = new ResponseCountries();

            // The value built on the line above is replaced here; onPostExecute treats a null
            // result as a failure.
            responseCountries = proxy.getCountries();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before any branch runs, so it closes on both success and
            // failure.
            pDialog.dismiss();
            if(responseCountries != null) {
                // Success needs all three conditions: no error flag, a list that is present, and
                // at least one country in it.
                if (!responseCountries.isError() && responseCountries.getCountries() != null && responseCountries.getCountries().size() > 0) {
                    Constants.responseCountries = responseCountries;
                    launchRegisterActivity(context);
                } else {
                    Utilities.Dialog(context, "Erreur", getResources().getString(R.string.error_message), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                }
            } else {
                Utilities.Dialog(context, "Erreur", getResources().getString(R.string.error_message), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Runs with no progress dialog, so the check stays silent when the versions match or the
     * request fails.
     */
    public class GetOnlineVersionAsyncTask extends AsyncTask<Void, Void, Void> {

        ResponseAppVersion responseAppVersion;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getProxy();
            responseAppVersion = new ResponseAppVersion();

            responseAppVersion = proxy.getCurrentAppVersion();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(responseAppVersion != null) {
                if (!responseAppVersion.isError() && responseAppVersion.getAppVersions() != null && responseAppVersion.getAppVersions().size() > 0) {
                    // Only the first returned version is compared, ignoring case, and any
                    // difference opens the dialog, whether the server code is higher or lower. For
                    // a local "1.2" and a server "1.3", the dialog shows that entry's description
                    // and type. localVersion must be non-null here.
                    if(!localVersion.getCode().equalsIgnoreCase(responseAppVersion.getAppVersions().get(0).getCode())){
                        Log.i("MAJ", "----> new version code :"+responseAppVersion.getAppVersions().get(0).getCode());
                        showAppUpdateNotificationDialog(context, responseAppVersion.getAppVersions().get(0).getDescription(), responseAppVersion.getAppVersions().get(0).getType());
                    }
                }
            }
        }
    }

    /**
     * Makes the same request as GetCountriesAsyncTask but silently. On success it only refreshes
     * Constants.responseCountries and leaves the screen unchanged; on failure the earlier list
     * stays in place.
     */
    public class GetBackgroundCountriesAsyncTask extends AsyncTask<Void, Void, Void> {

        ResponseCountries responseCountries;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getProxy();
            responseCountries = new ResponseCountries();

            responseCountries = proxy.getCountries();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
                if (responseCountries != null && !responseCountries.isError() && responseCountries.getCountries() != null && responseCountries.getCountries().size() > 0) {
                    Constants.responseCountries = responseCountries;
                }
        }
    }

    /**
     * Afficher les détails d'une commande disponible chez l'utilisateur
     * @param context : Contexte d'exécution
     * @param order : Commande de l'utilisateur
     */
    protected void showOrderDeliveryInfosDialog(final Context context, final Order order){
        AlertDialog.Builder dialogCallBuilder = new AlertDialog.Builder(context);
        View viewForDeliveryPrice = getLayoutInflater().inflate(R.layout.dialog_for_call, null);
        dialogCallBuilder.setView(viewForDeliveryPrice);

        CustomTextViewRegular tvTitle = viewForDeliveryPrice.findViewById(R.id.dialog_title);
        tvTitle.setText(order.getService());

        CustomTextViewRegular tvInfos = viewForDeliveryPrice.findViewById(R.id.order_infos);
        // The order's livreur must be non-null. For order id 42 the first line reads "Course n°
        // 42", followed by the destination and then the driver's last and first names.
        tvInfos.setText(String.format("Course n° %s\nDestination : %s\nLivreur : %s %s", order.getId(), order.getLieu_livraison(), order.getLivreur().getNom(), order.getLivreur().getPrenom()));

        // The call button dials the driver's contact through Utils.launchCall; the cancel button
        // only closes the dialog.
        dialogCallBuilder.setPositiveButton(R.string.action_call, (dialogInterface, i) -> Utils.launchCall(context, order.getLivreur().getContact()));

        dialogCallBuilder.setNegativeButton(R.string.app_dialog_cancel, (dialogInterface, i) -> {
        });

        dialogCallBuilder.create().show();
    }

    /**
     * Shows the user's name, country and full contact, with an update button that opens the edit
     * dialog for the same user.
     */
    protected void showAccountDialog(final Context context, final ResponseUser user){
        AlertDialog.Builder dialogAccountBuilder = new AlertDialog.Builder(context);
        View viewForAccountDetails = getLayoutInflater().inflate(R.layout.dialog_for_account, null);
        dialogAccountBuilder.setView(viewForAccountDetails);

        CustomTextViewRegular tvTitle = viewForAccountDetails.findViewById(R.id.dialog_title);
        tvTitle.setText("Mon compte");

        CustomTextViewRegular tvInfos = viewForAccountDetails.findViewById(R.id.summaryInfos);
        // The dial code and the phone number are joined with no space, so "+1" and "555" show as
        // "+1555".
        tvInfos.setText(String.format("%s %s\nPays : %s\nContact : %s%s", user.getNom(), user.getPrenom(), user.getPays(), user.getIndicatif(), user.getPhone()));

        dialogAccountBuilder.setPositiveButton(R.string.action_update, (dialogInterface, i) -> showUpdateAccountDialog(context, user));

        dialogAccountBuilder.setNegativeButton(R.string.app_dialog_close, (dialogInterface, i) -> {
        });

        dialogAccountBuilder.create().show();
    }

    /**
     * Opens an edit dialog where only the last and first names can change; the phone is shown but
     * disabled.
     */
    protected void showUpdateAccountDialog(final Context context, final ResponseUser p_user){
        AlertDialog.Builder dialogAccountBuilder = new AlertDialog.Builder(context);
        View viewForAccountDetails = getLayoutInflater().inflate(R.layout.dialog_for_account_update, null);
        dialogAccountBuilder.setView(viewForAccountDetails);

        CustomEditText lastname = viewForAccountDetails.findViewById(R.id.lastname);
        CustomEditText firstname = viewForAccountDetails.findViewById(R.id.firstname);
        CustomEditText phone = viewForAccountDetails.findViewById(R.id.phone);

        lastname.setText(p_user.getNom());
        firstname.setText(p_user.getPrenom());
        phone.setText(p_user.getIndicatif()+p_user.getPhone());
        phone.setEnabled(false);
        phone.setTextColor(getResources().getColor(R.color.md_blue_grey_300));

        dialogAccountBuilder.setPositiveButton(R.string.auth_apply_title, (dialogInterface, i) -> {
            // When offline, no request is sent and a connectivity message is shown instead.
            if(Utilities.isOnline(context)) {
                // The trimmed names are sent; Constants.responseUser takes them only once the
                // server accepts them. p_user itself is not changed.
                new UpdateAccountAsyncTask(lastname.getText().toString().trim(), firstname.getText().toString().trim()).execute();
            } else {
                Utilities.Dialog(context, "Informations", getResources().getString(R.string.message_error_connectivity), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
            }
        });

        dialogAccountBuilder.setNegativeButton(R.string.app_dialog_cancel, (dialogInterface, i) -> {
        });

        dialogAccountBuilder.create().show();
    }

    /**
     * Sends the new names with the other fields held in Constants.responseUser. On success that
     * object takes the new names and the account dialog reopens with it; on a server error it
     * shows the server's own message.
     */
    public class UpdateAccountAsyncTask extends AsyncTask<Void, Void, Void> {
        ResponseCountries responseCountries;
        String nom, prenom;

        UpdateAccountAsyncTask(String nom, String prenom) {
            this.nom = nom;
            this.prenom = prenom;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Overwrites the shared pDialog field, which onPostExecute later dismisses.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("mise à jour du compte...");
            pDialog.setIndeterminate(true);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getProxy();
            Constants.responseMessage = new ResponseMessage();

            // Phone, country id and user id come from Constants.responseUser, which must be set
            // before the task runs. The reply lands in the shared Constants.responseMessage.
            Constants.responseMessage = proxy.updateAccount(nom, prenom, Constants.responseUser.getPhone(), Constants.responseUser.getIdpays(), Constants.responseUser.getId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pDialog.dismiss();
            // A null reply shows the generic error. A reply with its error flag set shows the
            // server's own message.
            if (Constants.responseMessage != null) {
                if(!Constants.responseMessage.getError()){
                    Constants.responseUser.setNom(nom);
                    Constants.responseUser.setPrenom(prenom);
                    showAccountDialog(context, Constants.responseUser);
                } else {
                    Utilities.Dialog(context, "Information", Constants.responseMessage.getMessage(), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));

                }
            } else {
                Utilities.Dialog(context, "Erreur", getResources().getString(R.string.error_message), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
            }
        }
    }
}
