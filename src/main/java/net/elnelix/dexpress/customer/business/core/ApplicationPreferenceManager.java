package net.elnelix.dexpress.customer.business.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one private SharedPreferences file. Each getInstance call builds a new wrapper
 * on that same file.
 */
public class ApplicationPreferenceManager {
    // sharedpref file name
    private static final String PREF_NAME = "livraison_choco_pref";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_LOGGED = "IsLogged";
    private static final String PUSH_ID = "push_id";

    // Shared Preferences
    private SharedPreferences _pref;
    private SharedPreferences.Editor _editor;

    private ApplicationPreferenceManager(Context context) {
        this._pref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Creates a new preference manager
     * @param context
     */
    public static ApplicationPreferenceManager getInstance(Context context) {
        return new ApplicationPreferenceManager(context);
    }

    /**
     * first launch
     */
    public boolean isFirstRun(){
        // Returns true until setFirstRun stores a value.
        return _pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    /**
     * first launch
     * @param is_executed
     */
    public void setFirstRun(boolean is_executed){
        _editor = _pref.edit();
        _editor.putBoolean(IS_FIRST_TIME_LAUNCH, is_executed);
        // apply writes in the background, but later reads from this process already see the new
        // value.
        _editor.apply();
    }

    /**
     * To know if the user is logged
     */
    public boolean isLogged(){
        // Returns false until setLogged stores a value.
        return _pref.getBoolean(IS_LOGGED, false);
    }

    /**
     * To set if the user is logged
     * @param is_logged
     */
    public void setLogged(boolean is_logged){
        _editor = _pref.edit();
        _editor.putBoolean(IS_LOGGED, is_logged);
        _editor.apply();
    }

    public void savePushID(String pid){
        _editor = _pref.edit();
        _editor.putString(PUSH_ID, pid);
        _editor.apply();
    }

    public String getPushID(){
        // Returns an empty string when no push id has been saved.
        return _pref.getString(PUSH_ID, "");
    }
}
