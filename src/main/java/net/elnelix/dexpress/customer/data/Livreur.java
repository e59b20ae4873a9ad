/*
 * Read-only nom, prenom and contact; the class declares no constructor or setters.
 */
package net.elnelix.dexpress.customer.data;

public class Livreur {
    private String nom;
    private String prenom;
    private String contact;

    public String getNom() {
        return nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public String getContact() {
        return contact;
    }
}
