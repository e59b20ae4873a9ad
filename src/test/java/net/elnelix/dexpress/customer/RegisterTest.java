/*
 * Tests the registration screen, reached from the login screen's register link with the last name,
 * first name and phone already filled. A valid sign-up adds a second user on the server and
 * returns to login. A phone number already in use, a blank field and a missing country list each
 * end in a message and add no user. The terms link opens in the browser.
 */
package net.elnelix.dexpress.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.views.activities.LoginActivity;
import net.elnelix.dexpress.customer.views.activities.RegisterActivity;

import org.junit.Test;

public class RegisterTest extends AppTestBase {

    private RegisterActivity open() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.linearRegister).performClick();
        return fill(next(login, RegisterActivity.class));
    }

    private static RegisterActivity fill(RegisterActivity register) {
        type(register, R.id.lastname, "Diallo");
        type(register, R.id.firstname, "Fatou");
        type(register, R.id.phone, "0700000077");
        return register;
    }

    @Test
    public void signUpSendsTheFormAndOpensLogin() {
        RegisterActivity register = open();
        ((Spinner) register.findViewById(R.id.spinner_country)).setSelection(1);
        register.findViewById(R.id.Btn_register).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertTrue(register.isFinishing());
        // The server starts with one user, so index 1 is the one just registered.
        JsonObject user = server.state.getAsJsonArray("users").get(1).getAsJsonObject();
        assertEquals("Diallo Fatou 0700000077 2", String.join(" ", user.get("nom").getAsString(),
                user.get("prenom").getAsString(), user.get("phone").getAsString(), user.get("idpays").getAsString()));
    }

    @Test
    public void takenPhoneAndEmptyFieldShowTheirMessage() {
        RegisterActivity register = open();
        // PHONE belongs to the seeded user, so the server refuses it as already in use.
        type(register, R.id.phone, PHONE);
        register.findViewById(R.id.Btn_register).performClick();
        idle();
        assertEquals("Ce numéro de téléphone est déjà utilisé.", message(dialog()));

        // A first name made only of a space counts as empty; the message is the app's own, and the
        // user count stays at one, so nothing was sent.
        type(register, R.id.firstname, " ");
        register.findViewById(R.id.Btn_register).performClick();
        idle();
        assertEquals(string(R.string.error_no_data_entered), message(dialog()));
        assertEquals(1, server.state.getAsJsonArray("users").size());

        // With no cached country list, a form whose three text fields are filled is still refused
        // with the empty-data message.
        Constants.responseCountries = null;
        register = fill(start(RegisterActivity.class));
        register.findViewById(R.id.Btn_register).performClick();
        idle();
        assertEquals(string(R.string.error_no_data_entered), message(dialog()));
    }

    @Test
    public void termsOpenInTheBrowser() {
        RegisterActivity register = open();
        register.findViewById(R.id.cgu).performClick();
        Intent browser = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.example/cgu.php", browser.getDataString());
    }
}
