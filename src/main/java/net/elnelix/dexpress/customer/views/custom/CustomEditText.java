/*
 * Edit text that swaps its typeface for the regular font, fonts/sf-ui-display/sf-ui-display_r.ttf
 * in assets, when built with attributes, as layout inflation does.
 */
package net.elnelix.dexpress.customer.views.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface( Typeface.createFromAsset( context.getAssets() , String.format( "fonts/%s/sf-ui-display_%s.ttf",  "sf-ui-display", "r" ) ) );
    }
}
