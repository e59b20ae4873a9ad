/*
 * Loads one font from the app assets and installs it through reflection as the Typeface.MONOSPACE
 * static, so views that ask for monospace draw with it.
 */
package net.elnelix.dexpress.customer.business.core;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

final class ApplicationFontsOverride {

    static void setDefaultFont(Context context) {
        String fontDir = "sf-ui-display";
        // The format resolves to fonts/sf-ui-display/sf-ui-display_r.ttf.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s/" + fontDir + "_%s.ttf", fontDir, "r"));

        replaceFont(typeface);
    }

    private static void replaceFont(Typeface newTypeface) {
        try {
            Field staticField = Typeface.class
                    .getDeclaredField("MONOSPACE");
            staticField.setAccessible(true);
            // A null target is allowed because the field is static. Failures are only printed.
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
