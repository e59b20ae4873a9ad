/*
 * Carries the login answer: the api_key that later calls need, plus the user's identity, country
 * and phone fields. Only nom and prenom can be changed after it is built, so a kept user can take
 * edited names without a new login.
 */
package net.elnelix.dexpress.customer.data;

/**
 * The logged-in user as the login call returns it, also kept as a database row keyed by id.
 */
public class ResponseUser {
    /**
     * Starts true, so a user whose flag was never set counts as a failed login.
     */
    private boolean error = true;
    private String api_key;
    private String id;
    private String nom;
    private String prenom;
    private String pays;
    private String indicatif;
    private String phone;
    private String idpays;

    public boolean isError() {
        return error;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getPays() {
        return pays;
    }

    public String getIndicatif() {
        return indicatif;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdpays() {
        return idpays;
    }
}
