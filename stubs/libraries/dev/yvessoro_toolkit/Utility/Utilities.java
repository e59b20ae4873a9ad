// Stand-in for the yvessoro_toolkit library (not served by any registry): only the members the app
// calls, written from its callers.
package dev.yvessoro_toolkit.Utility;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import retrofit.client.Response;

public class Utilities {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Shows an alert with one button in the given colour; a null listener lets the button just
     * close it.
     */
    public static void Dialog(Context context, String title, String message, String button, int icon,
                              DialogInterface.OnClickListener listener, int color) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setPositiveButton(button, listener)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
    }

    public static boolean IsCredentialsEntered(String login, String password) {
        return !login.isEmpty() && !password.isEmpty();
    }

    public static String getBodyString(Response response) throws IOException {
        try (InputStream in = response.getBody().in()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
