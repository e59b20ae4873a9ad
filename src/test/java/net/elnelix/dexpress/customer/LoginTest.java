/*
 * Checks LoginActivity end to end against the test API server. Results are read from the screen,
 * from the intents it starts, from its dialogs, from Constants and from the app's SQLite database.
 * Each test begins with a fresh server and cleared shared state, both set up by AppTestBase, so no
 * test depends on another's login.
 */
package net.elnelix.dexpress.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import istat.android.data.access.sqlite.SQLite;

import net.elnelix.dexpress.customer.business.core.ApplicationDefault;
import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.data.ResponseUser;
import net.elnelix.dexpress.customer.data.UserCredentials;
import net.elnelix.dexpress.customer.views.activities.LoginActivity;
import net.elnelix.dexpress.customer.views.activities.MainActivity;
import net.elnelix.dexpress.customer.views.activities.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class LoginTest extends AppTestBase {

    /**
     * Opens the app's database by the name ApplicationDefault gives it, to read the rows the app
     * wrote.
     */
    private static SQLite.SQL db() {
        return SQLite.fromConnection(ApplicationDefault.EXTRA_DB_NAME);
    }

    @Test
    public void acceptedLoginKeepsKeyStoresUserAndCredentials() {
        // login() has already asserted that MainActivity was started.
        login();
        assertFalse(Constants.api_key.isEmpty());
        List<ResponseUser> users = db().select(ResponseUser.class).execute();
        // Exactly one row per table, so a duplicate user or credentials row would fail here.
        assertEquals(1, users.size());
        assertEquals("Kouassi", users.get(0).getNom());
        List<UserCredentials> credentials = db().select(UserCredentials.class).execute();
        assertEquals(1, credentials.size());
        assertEquals(PHONE, credentials.get(0).getPhone());
        assertEquals(PASSWORD, credentials.get(0).getPassword());
    }

    @Test
    public void emptyRejectedAndOfflineLoginsShowTheirMessages() {
        LoginActivity login = start(LoginActivity.class);
        View button = login.findViewById(R.id.Btn_auth);
        button.performClick();
        assertEquals(string(R.string.error_no_data_entered), ((EditText) login.findViewById(R.id.phone)).getError());
        assertEquals(string(R.string.error_no_data_entered), ((EditText) login.findViewById(R.id.password)).getError());
        // Both fields are flagged at once, not just the first empty one.
        assertEquals("Renseignez vos identifiants svp", text(login.findViewById(R.id.error_message)));

        type(login, R.id.phone, PHONE);
        type(login, R.id.password, "mauvais");
        button.performClick();
        idle();
        // With the same phone and a wrong password the server refuses, so the message changes and
        // no screen is started.
        assertEquals(string(R.string.error_credentials), text(login.findViewById(R.id.error_message)));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Nothing listens at this endpoint, which tests the connection-failure message rather than
        // a refusal.
        unreachable();
        button.performClick();
        idle();
        assertEquals(string(R.string.error_connexion_unsuccessful), text(login.findViewById(R.id.error_message)));

        offline(true);
        type(login, R.id.password, PASSWORD);
        button.performClick();
        idle();
        // Even with the right password, this shows the connectivity message and not the
        // connection-failure one, so the network check comes before any call.
        assertEquals(string(R.string.error_connectivity), text(login.findViewById(R.id.error_message)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedCredentialsLogInByThemselvesAfterARestart() {
        login();
        // Clearing the in-memory session and rerunning the application's onCreate acts as a
        // restart that keeps only the database.
        Constants.responseUser = null;
        Constants.api_key = "";
        RuntimeEnvironment.getApplication().onCreate();
        // With nothing typed, the login screen goes on to the main screen using the stored phone
        // and password.
        next(start(LoginActivity.class), MainActivity.class);
        assertEquals(PHONE, Constants.responseUser.getPhone());
        // Logging in again replaces rows rather than adding them, so each table still holds one.
        assertEquals(1, db().select(UserCredentials.class).execute().size());
        assertEquals(1, db().select(ResponseUser.class).execute().size());

        // Offline, the automatic login fails, and the form is shown with the connectivity message.
        offline(true);
        LoginActivity login = start(LoginActivity.class);
        assertEquals(string(R.string.error_connectivity), text(login.findViewById(R.id.error_message)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_content).getVisibility());
    }

    @Test
    public void anotherServerVersionOffersTheUpdate() {
        start(LoginActivity.class);
        // The server's version first matches the app's version name, so no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        // Changing the server's code to 1.1 makes it differ from the app's, and the prompt's
        // message is the server's description.
        server.state.getAsJsonObject("appVersion").addProperty("code", "1.1");
        LoginActivity login = start(LoginActivity.class);
        AlertDialog update = dialog();
        assertEquals("Version 1.0 : suivi des courses et appel du livreur.", message(update));
        assertEquals("Plus tard", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(update, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(login).getNextStartedActivity();
        // The positive button opens the store app's page for this package.
        assertEquals("market://details?id=net.elnelix.dexpress.customer", store.getDataString());

        // With type majeure the dialog hides its negative button, leaving only the update.
        server.state.getAsJsonObject("appVersion").addProperty("type", "majeure");
        start(LoginActivity.class);
        assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void passwordResetAsksForAPhone() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.txtPwdRecover).performClick();
        idle();
        AlertDialog reset = dialog();
        // Confirming with the field empty flags the field and keeps the same dialog open.
        press(reset, DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.error_no_data_entered), ((EditText) reset.findViewById(R.id.editResetPhone)).getError());
        assertSame(reset, dialog());

        login.findViewById(R.id.txtPwdRecover).performClick();
        idle();
        reset = dialog();
        ((EditText) reset.findViewById(R.id.editResetPhone)).setText(PHONE);
        press(reset, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Un nouveau mot de passe vous a été envoyé par SMS.", message(dialog()));
        // The reset is also confirmed on the server: the first user's stored password is no longer
        // the old one.
        assertFalse(PASSWORD.equals(server.state.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString()));
    }

    @Test
    public void signUpOpensWithCountriesFetchedWhenUnknown() {
        LoginActivity login = start(LoginActivity.class);
        // Opening the login screen has already loaded the server's three countries into Constants.
        assertEquals(3, Constants.responseCountries.getCountries().size());
        View register = login.findViewById(R.id.linearRegister);
        register.performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // With no countries known, the sign-up link fetches them first and only then starts
        // RegisterActivity.
        Constants.responseCountries = null;
        register.performClick();
        idle();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, Constants.responseCountries.getCountries().size());

        // When that fetch fails, the generic error dialog shows and no screen is started.
        Constants.responseCountries = null;
        unreachable();
        register.performClick();
        idle();
        assertEquals(string(R.string.error_message), message(dialog()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
