/*
 * Declares the courier API as blocking calls that each return a parsed response object. Login
 * answers with the user, the three listing calls with their lists, and every call that creates,
 * changes, resets or cancels something answers with a ResponseMessage.
 */
package net.elnelix.dexpress.customer.business.interfaces;

import net.elnelix.dexpress.customer.data.ResponseAppVersion;
import net.elnelix.dexpress.customer.data.ResponseCountries;
import net.elnelix.dexpress.customer.data.ResponseMessage;
import net.elnelix.dexpress.customer.data.ResponseOrders;
import net.elnelix.dexpress.customer.data.ResponseServices;
import net.elnelix.dexpress.customer.data.ResponseUser;

/**
 * The calls of the courier service's API, as Proxy makes them.
 */
public interface IProxy {
    ResponseAppVersion getCurrentAppVersion();

    ResponseCountries getCountries();

    ResponseServices getServices();

    /**
     * Takes no password, unlike login, and passes push_id through as given.
     */
    ResponseMessage createAccount(String nom, String prenom, String contact, String country, String push_id);

    ResponseUser login(String mobile, String password);

    ResponseMessage resetPassword(String mobile);

    /**
     * Takes the same fields as createAccount, with the user's id in place of push_id.
     */
    ResponseMessage updateAccount(String nom, String prenom, String contact, String country, String id);

    /**
     * All ten parameters are Strings, so any number, date or time format is left to the caller and
     * the server.
     */
    ResponseMessage createOrder(String lieu_ramassage, String destinataire, String contact, String lieu_livraison, String valeur_colis, String date_livraison, String heure_livraison, String paiement, String idutilisateur, String idservice);

    ResponseOrders getOrders(String idutilisateur);

    ResponseMessage cancelOrder(String orderid);
}
