package net.elnelix.dexpress.customer.business.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import net.elnelix.dexpress.customer.BuildConfig;
import net.elnelix.dexpress.customer.data.AppVersion;

public class Utils {

    /**
     * The app's own version, its code being the version name that the manifest declares.
     */
    public static AppVersion getApplicationVersionName() {
        AppVersion version = new AppVersion();
        version.setCode(BuildConfig.VERSION_NAME);
        return version;
    }

    public static Spanned formatFromHtml(String html) {
        return Html.fromHtml(html);
    }

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app answers.
     */
    public static void redirectToPlayStore(Context context) {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static void launchCall(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
