/*
 * Registers a new customer account from last name, first name, phone and country, and sends them
 * together with the stored push id through RegisterThread. The country spinner is filled from
 * Constants.responseCountries, and register() maps the selected spinner position back into that
 * same list to find the country id. onResume reloads Constants.push_id from preferences so the
 * submitted value is the latest one stored. On success the login screen opens and this screen
 * closes; otherwise a dialog shows the server's or a generic message.
 */
package net.elnelix.dexpress.customer.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import dev.yvessoro_toolkit.Utility.Utilities;

import java.util.List;

import net.elnelix.dexpress.customer.R;
import net.elnelix.dexpress.customer.business.core.ApplicationActivity;
import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.data.Country;
import net.elnelix.dexpress.customer.data.ResponseMessage;
import net.elnelix.dexpress.customer.views.custom.CustomEditText;
import net.elnelix.dexpress.customer.views.custom.CustomTextViewRegular;

public class RegisterActivity extends ApplicationActivity {
    LinearLayout content;
    LinearLayout linearLogin;
    CardView btnRegister;
    CustomTextViewRegular toolbarTitle;
    Spinner spinner_country;
    CustomTextViewRegular cgu;
    CustomEditText editLastname;
    CustomEditText editFirstname;
    CustomEditText editPhone;

    /**
     * These are fields rather than locals because RegisterThread reads them on its background
     * thread after register() has filled them.
     */
    String strLastname = "", strFirstname = "", strPhone = "";

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initializeToolbar();

        initializeComponents();

        // This is set after initializeComponents. That method passes this directly wherever a
        // Context is needed, and its click handlers read context only when they run.
        context = this;

        getPreferenceManager(context);

        Log.i("push_id", "---> ");
    }

    @Override
    protected void onResume() {
        super.onResume();

        getPreferenceManager(context);

        // The value is read again on every resume, so a push id saved while the screen was in the
        // background is the one sent by createAccount.
        Constants.push_id = prefManager.getPushID();

        Log.i("saved push_id", "---> " + Constants.push_id);
    }

    private void initializeToolbar() {
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.signup));
        toolbarTitle.setGravity(Gravity.CENTER_VERTICAL);
    }

    void initializeComponents() {
        editLastname = findViewById(R.id.lastname);
        editFirstname = findViewById(R.id.firstname);
        editPhone = findViewById(R.id.phone);
        btnRegister = findViewById(R.id.Btn_register);
        linearLogin = findViewById(R.id.linearLogin);

        btnRegister.setOnClickListener(view -> register());

        linearLogin.setOnClickListener(view -> onBackPressed());

        spinner_country = findViewById(R.id.spinner_country);
        // The shared name list is cleared first so that re-creating this screen does not add the
        // country names a second time.
        if (dataCountries != null && dataCountries.size() > 0) {
            dataCountries.clear();
        }
        if (Constants.responseCountries != null && Constants.responseCountries.getCountries().size() > 0) {
            List<Country> country = Constants.responseCountries.getCountries();
            if (country != null && country.size() > 0) {
                // Names are added in server order, so spinner position i names country i of
                // Constants.responseCountries, which register() depends on. With no countries the
                // spinner is left unfilled.
                for (Country data : country) {
                    dataCountries.add(data.getNom());
                }

                if (dataCountries != null && dataCountries.size() > 0) {
                    fillSpinnerCountry(this, dataCountries, spinner_country);
                }
            }
        }

        cgu = findViewById(R.id.cgu);
        cgu.setMovementMethod(LinkMovementMethod.getInstance());
        // A tap anywhere on the terms text opens the terms page in the browser. The text itself is
        // built from four spans appended in order, with the app name in the primary colour and the
        // rest in black.
        cgu.setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/cgu.php"));
            startActivity(browserIntent);
        });
        cgu.append(getColoredString(this, "En vous iscrivant sur ", getResources().getColor(R.color.md_black_1000)));
        cgu.append(getColoredString(this, "D- ", getResources().getColor(R.color.colorPrimary)));
        cgu.append(getColoredString(this, "Express ", getResources().getColor(R.color.colorPrimary)));
        cgu.append(getColoredString(this, getResources().getText(R.string.register_cgu), getResources().getColor(R.color.md_black_1000)));
    }

    /**
     * Colours the whole text. The exclusive-exclusive flag keeps the colour from spreading to text
     * inserted at either edge of the span.
     */
    Spannable getColoredString(Context context, CharSequence text, int color) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Inputs are trimmed before checking, so a field of only spaces, for example "   ", becomes ""
     * and triggers the missing-data dialog. Connectivity is checked before the fields.
     */
    void register() {
        strLastname = editLastname.getText().toString().trim();
        strFirstname = editFirstname.getText().toString().trim();
        strPhone = editPhone.getText().toString().trim();
        // The country id is taken by spinner position from the same list that filled the spinner.
        // With no country listed the spinner has no position, and idpays is empty.
        idpays = spinner_country.getSelectedItemPosition() < 0 ? "" : Constants.responseCountries.getCountries().get(spinner_country.getSelectedItemPosition()).getId();

        if (Utilities.isOnline(context)) {
            if (!strLastname.equalsIgnoreCase("") && !strFirstname.equalsIgnoreCase("") && !strPhone.equalsIgnoreCase("") && !idpays.equalsIgnoreCase("")) {
                hideKeyboard(context, content);

                new RegisterThread().execute();
            } else {
                Utilities.Dialog(context, getResources().getString(R.string.signup), getResources().getString(R.string.error_no_data_entered), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
            }
        } else {
            Utilities.Dialog(context, getResources().getString(R.string.signup), getResources().getString(R.string.error_connectivity), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Exceptions in createAccount are swallowed, leaving the freshly created ResponseMessage in
     * place. A null return leads to the generic error dialog, and otherwise getError() decides the
     * outcome.
     */
    class RegisterThread extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RegisterActivity.this);
            pDialog.setMessage(getResources().getString(R.string.text_register));
            pDialog.setIndeterminate(false);
            pDialog.setIcon(R.mipmap.ic_launcher);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                getProxy();

                Constants.responseMessage = new ResponseMessage();

                Constants.responseMessage = proxy.createAccount(strLastname, strFirstname, strPhone, idpays, Constants.push_id);

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();

            runOnUiThread(() -> {
                if (Constants.responseMessage != null) {
                    if (!Constants.responseMessage.getError()) {
                        // finish() removes the registration screen, so pressing back from login
                        // does not return to the filled form.
                        launchLoginActivity(RegisterActivity.this);
                        finish();
                    } else {
                        Utilities.Dialog(context, getResources().getString(R.string.signup), Constants.responseMessage.getMessage(), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                    }
                } else {
                    Utilities.Dialog(context, getResources().getString(R.string.signup), getResources().getString(R.string.error_message), getResources().getString(R.string.app_dialog_close), R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                }
            });
        }
    }

}
