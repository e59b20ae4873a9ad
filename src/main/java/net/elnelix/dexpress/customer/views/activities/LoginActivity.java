/*
 * Shows the login screen and signs the user in, either automatically from the first saved
 * credentials or from the typed phone and password, and also offers registration and a password
 * reset by phone. Requests run in AsyncTasks that read the activity fields strPhone and strPwd and
 * write their results into static fields of Constants, which the UI-thread callbacks then inspect.
 * A successful login replaces the stored users and credentials with the new ones, keeps the API
 * key, opens the main activity and closes this one. Each login failure path leaves the form
 * visible and shows a message in error_message.
 */
package net.elnelix.dexpress.customer.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import dev.yvessoro_toolkit.Utility.Utilities;

import net.elnelix.dexpress.customer.R;
import net.elnelix.dexpress.customer.business.core.ApplicationActivity;
import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.data.ResponseMessage;
import net.elnelix.dexpress.customer.data.ResponseUser;
import net.elnelix.dexpress.customer.data.UserCredentials;
import net.elnelix.dexpress.customer.views.custom.CustomEditText;
import net.elnelix.dexpress.customer.views.custom.CustomTextViewRegular;

public class LoginActivity extends ApplicationActivity {
//    Declaring variables

    CardView btnAuth;
    LinearLayout linearRegister,content;
    CustomTextViewRegular txtPwdRecover,error_message;
    CustomEditText editPhone, editPwd, editResetPhone;
    /**
     * Shared by both login paths and the reset dialog; the background tasks read these when they
     * run, so they must be set before execute() is called.
     */
    String strPhone="";
    String strPwd="";
    CrystalPreloader loader;
    /**
     * Created anew on each ResetPasswordThread run and dismissed in its onPostExecute.
     */
    ProgressDialog pDialog;


    //onCreate() method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeComponents();
        // Assigned after initializeComponents, which works because the click listeners only read
        // context when clicked.
        context=LoginActivity.this;
        checkUpdates();
        getPreferenceManager(context);
        new GetBackgroundCountriesAsyncTask().execute();

        // Saved credentials: log in automatically
        if(getcredentialsList().size()>0){
            // The form and register link are hidden while the loader runs, so a second login
            // cannot be started meanwhile.
            loader.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            linearRegister.setVisibility(View.GONE);
            strPhone=getcredentialsList().get(0).getPhone();
            strPwd=getcredentialsList().get(0).getPassword();
            hideKeyboard(this,content);
            if (Utilities.isOnline(LoginActivity.this)) {
                new LoginThread().execute();
            } else {
                // Offline, the automatic login is dropped and the form is restored so the user can
                // retry by hand.
                loader.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                linearRegister.setVisibility(View.VISIBLE);
                error_message.setVisibility(View.VISIBLE);
                error_message.setText(getResources().getString(R.string.error_connectivity));
            }
        }


    }





    //initialize UI components
    void initializeComponents(){
        loader=findViewById(R.id.loader);
        content=findViewById(R.id.login_content);
        error_message=findViewById(R.id.error_message);
        editPhone=findViewById(R.id.phone);
        editPwd=findViewById(R.id.password);
        btnAuth=findViewById(R.id.Btn_auth);
        linearRegister=findViewById(R.id.linearRegister);
        txtPwdRecover=findViewById(R.id.txtPwdRecover);

        btnAuth.setOnClickListener((v) -> {
            login();
        });
        linearRegister.setOnClickListener((v) -> {
            // Registration needs the country list: if Constants already holds a non-empty one the
            // register screen opens at once, otherwise GetCountriesAsyncTask is started, or a
            // dialog is shown when offline.
            if (Constants.responseCountries != null && Constants.responseCountries.getCountries() != null && Constants.responseCountries.getCountries().size()>0) {
                launchRegisterActivity(context);
            } else {
                if (Utilities.isOnline(LoginActivity.this)) {
                    new GetCountriesAsyncTask().execute();
                } else {
                    Utilities.Dialog(context, getResources().getString(R.string.auth_title), getResources().getString(R.string.error_connectivity),getResources().getString(R.string.app_dialog_close),R.mipmap.ic_launcher,null, getResources().getColor(R.color.colorPrimary));

                }

            }
        });
        txtPwdRecover.setOnClickListener((v) -> {
            showResetDialog(context);

        });

    }

    void login(){
        // Both values are trimmed, so surrounding spaces are dropped before they are sent and
        // later saved.
        strPhone=editPhone.getText().toString().trim();
        strPwd=editPwd.getText().toString().trim();
        if(Utilities.IsCredentialsEntered(strPhone,strPwd)){


            // The form is hidden only once the request is actually started; offline, it stays
            // visible with the error shown.
            if (Utilities.isOnline(LoginActivity.this)) {
                loader.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                linearRegister.setVisibility(View.GONE);
                hideKeyboard(this,content);
                new LoginThread().execute();
            } else {
                error_message.setVisibility(View.VISIBLE);
                error_message.setText(getResources().getString(R.string.error_connectivity));
            }


        } else {
            // Each empty field is flagged on its own, so both get an error when both are empty;
            // the general message below is shown in every case.
            if(strPhone.isEmpty()){
                editPhone.setError(getResources().getString(R.string.error_no_data_entered));
            }
            if(strPwd.isEmpty()){
                editPwd.setError(getResources().getString(R.string.error_no_data_entered));
            }
            error_message.setVisibility(View.VISIBLE);
            error_message.setText("Renseignez vos identifiants svp");

        }


    }


    // dialog asking for the phone number of the account whose password is reset
    void showResetDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_for_password_reset, null);
        builder.setView(view);
        editResetPhone=view.findViewById(R.id.editResetPhone);
        builder.setPositiveButton(R.string.reinitialisation, (dialog, id) -> {
            // The reset phone overwrites strPhone, the same field the login task sends; unlike in
            // login(), it is not trimmed.
            strPhone=editResetPhone.getText().toString();
            // Only an exactly empty string is refused; a value made of spaces passes.
            if(strPhone.equalsIgnoreCase("")){
                editResetPhone.setError(getResources().getString(R.string.error_no_data_entered));
            } else {
                if (Utilities.isOnline(context)) {
                    new ResetPasswordThread().execute();
                } else {
                    Utilities.Dialog(context, getResources().getString(R.string.auth_title), getResources().getString(R.string.error_connectivity),getResources().getString(R.string.app_dialog_close),R.mipmap.ic_launcher,null, getResources().getColor(R.color.colorPrimary));

                }

            }
        });
        // Nothing to do here, since an AlertDialog button closes the dialog by itself.
        builder.setNegativeButton(R.string.app_dialog_cancel, (dialog, id) -> {

        });
        builder.create().show();
    }


    class ResetPasswordThread extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user waits for the request to end before the screen can be
            // used again.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(getResources().getString(R.string.text_reinitialisation));
            pDialog.setIndeterminate(false);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                getProxy();
                // Exceptions are caught and ignored; onPostExecute reads Constants.responseMessage
                // and shows its message, or a generic error when it is null.
                Constants.responseMessage = new ResponseMessage();
                Constants.responseMessage = proxy.resetPassword(strPhone);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            pDialog.dismiss();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Constants.responseMessage != null){
                        Utilities.Dialog(context,getResources().getString(R.string.reset),
                                Constants.responseMessage.getMessage(),getResources().getString(R.string.app_dialog_close),R.mipmap.ic_launcher,null, getResources().getColor(R.color.colorPrimary));
                    }else{
                        Utilities.Dialog(context,getResources().getString(R.string.reset),
                                getResources().getString(R.string.error_message),getResources().getString(R.string.app_dialog_close),R.mipmap.ic_launcher,null, getResources().getColor(R.color.colorPrimary));
                    }

                }
            });


        }
    }

//    thread for connect to server
    class LoginThread extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The same task serves the automatic and the manual login, sending strPhone and
                // strPwd as they were set just before execute().
                getProxy();
                Constants.responseUser = new ResponseUser();
                Constants.responseUser = proxy.login(strPhone,strPwd);

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null reply gets the connection message below; a reply with isError() set
                    // gets the wrong-credentials message instead.
                    if (Constants.responseUser != null){
//                        Login accepted
                        if(!Constants.responseUser.isError()) {
                            // Kept in the static Constants so the key outlives this activity once
                            // it finishes.
                            Constants.api_key=Constants.responseUser.getApi_key();
                            // The old users and credentials are removed before the new ones are
                            // saved, so the new entries are not swept away with them.
                            if (getUserList().size() > 0) {
                                for (int i = 0; i < getUserList().size(); i++) {
                                    removeUser(getUserList().get(i));
                                }
                            }
                            if (getcredentialsList().size() > 0) {
                                for (int i = 0; i < getcredentialsList().size(); i++) {
                                    removeCredentials(getcredentialsList().get(i));
                                }
                            }
                            UserCredentials credentials=new UserCredentials();
                            credentials.setPhone(strPhone);
                            credentials.setPassword(strPwd);
                            // Saving the trimmed phone and password is what lets onCreate log in
                            // automatically on the next start.
                            saveCredentials(credentials);

                            saveUser(Constants.responseUser);
                            launchMainActivity(context);
                            // finish() takes the login screen off the back stack, so Back from the
                            // main screen does not return here.
                            finish();

                        } else {
//                            Login rejected by the server
                            loader.setVisibility(View.GONE);
                            content.setVisibility(View.VISIBLE);
                            linearRegister.setVisibility(View.VISIBLE);
                            error_message.setVisibility(View.VISIBLE);
                            error_message.setText(getResources().getString(R.string.error_credentials));
                        }

                    }else{
                        loader.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);
                        linearRegister.setVisibility(View.VISIBLE);
                        error_message.setVisibility(View.VISIBLE);
                        error_message.setText(getResources().getString(R.string.error_connexion_unsuccessful));
                    }

                }
            });


        }
    }
}
