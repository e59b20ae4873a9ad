/*
 * The answer to getCountries; error defaults to true, and countries stays null until filled.
 */
package net.elnelix.dexpress.customer.data;

import java.util.List;

public class ResponseCountries {
    private boolean error = true;
    private List<Country> countries;

    public boolean isError() {
        return error;
    }

    public List<Country> getCountries() {
        return countries;
    }
}
