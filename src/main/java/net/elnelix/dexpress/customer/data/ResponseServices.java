/*
 * The answer to getServices; error defaults to true, and services stays null until filled.
 */
package net.elnelix.dexpress.customer.data;

import java.util.List;

public class ResponseServices {
    private boolean error = true;
    private List<Service> services;

    public boolean isError() {
        return error;
    }

    public List<Service> getServices() {
        return services;
    }
}
