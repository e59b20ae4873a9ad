/*
 * Read-only id and nom of a country, as ResponseCountries lists them.
 */
package net.elnelix.dexpress.customer.data;

public class Country {
    private String id;
    private String nom;

    public String getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }
}
