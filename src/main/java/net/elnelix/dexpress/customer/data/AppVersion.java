/*
 * Holds a version's code, description and type; code alone has a setter, which Utils uses to
 * describe the app's own version.
 */
package net.elnelix.dexpress.customer.data;

public class AppVersion {
    private String code;
    private String description;
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}
