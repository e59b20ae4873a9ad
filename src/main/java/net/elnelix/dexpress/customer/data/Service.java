/*
 * Read-only id, libelle, description and photo of a service, as ResponseServices lists them; the
 * class has no setters.
 */
package net.elnelix.dexpress.customer.data;

public class Service {
    private String id;
    private String libelle;
    private String description;
    private String photo;

    public String getId() {
        return id;
    }

    public String getLibelle() {
        return libelle;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto() {
        return photo;
    }
}
