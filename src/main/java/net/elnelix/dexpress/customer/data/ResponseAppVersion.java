/*
 * The answer to getCurrentAppVersion; error starts true, so it reads as failed unless set false.
 */
package net.elnelix.dexpress.customer.data;

import java.util.List;

public class ResponseAppVersion {
    private boolean error = true;
    private List<AppVersion> appVersions;

    public boolean isError() {
        return error;
    }

    public List<AppVersion> getAppVersions() {
        return appVersions;
    }
}
