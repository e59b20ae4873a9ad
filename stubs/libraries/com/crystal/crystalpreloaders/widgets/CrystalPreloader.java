// Stand-in for the crystalpreloaders library (not served by any registry): a plain widget in the
// place of its loading animation; the app only shows and hides it.
package com.crystal.crystalpreloaders.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CrystalPreloader extends View {

    public CrystalPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
