/*
 * Holds one delivery order as a plain bean: pickup place, recipient and contact, delivery place,
 * date and time, parcel value, payment, status, creation time, service and photo, plus the
 * assigned Livreur and an integer price. Each field has one getter and one setter with no checks,
 * so any value, including null, is stored exactly as given.
 */
package net.elnelix.dexpress.customer.data;

public class Order {
    private String id;
    private String lieu_ramassage;
    private String destinataire;
    private String contact;
    private String lieu_livraison;
    /**
     * Dates and times are kept as raw strings; nothing here parses or checks their format.
     */
    private String heure_livraison;
    /**
     * The parcel value is a String, unlike prix below, which is an int; no conversion happens
     * between the two.
     */
    private String valeur_colis;
    private String date_livraison;
    private String paiement;
    private String statut;
    private String createdAt;
    private String service;
    private String photo;
    /**
     * A nested object rather than an id, so an order carries its courier's details directly; it
     * stays null until set.
     */
    private Livreur livreur;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real price of zero.
     */
    private int prix;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLieu_ramassage() {
        return lieu_ramassage;
    }

    public void setLieu_ramassage(String lieu_ramassage) {
        this.lieu_ramassage = lieu_ramassage;
    }

    public String getDestinataire() {
        return destinataire;
    }

    public void setDestinataire(String destinataire) {
        this.destinataire = destinataire;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getLieu_livraison() {
        return lieu_livraison;
    }

    public void setLieu_livraison(String lieu_livraison) {
        this.lieu_livraison = lieu_livraison;
    }

    public String getHeure_livraison() {
        return heure_livraison;
    }

    public void setHeure_livraison(String heure_livraison) {
        this.heure_livraison = heure_livraison;
    }

    public String getValeur_colis() {
        return valeur_colis;
    }

    public void setValeur_colis(String valeur_colis) {
        this.valeur_colis = valeur_colis;
    }

    public String  getDate_livraison() {
        return date_livraison;
    }

    public void setDate_livraison(String date_livraison) {
        this.date_livraison = date_livraison;
    }

    public String getPaiement() {
        return paiement;
    }

    public void setPaiement(String paiement) {
        this.paiement = paiement;
    }

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Livreur getLivreur() {
        return livreur;
    }

    public void setLivreur(Livreur livreur) {
        this.livreur = livreur;
    }

    public int getPrix() {
        return prix;
    }

    public void setPrix(int prix) {
        this.prix = prix;
    }
}
