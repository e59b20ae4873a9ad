/*
 * Wraps a remote order and account API: the constructor builds a Retrofit client once, and each
 * method calls one Service endpoint and turns the response body into a typed response object with
 * Gson. The Gson instance and the generated Service are shared by every call. No call has to come
 * first. The interceptor adds headers to each outgoing request, and each method logs the body text
 * it received. Failures are caught inside each method, so callers tell outcomes apart by the
 * returned object or by null, never by an exception.
 */
package net.elnelix.dexpress.customer.business.core;

import android.util.Log;

import com.google.gson.Gson;

import dev.yvessoro_toolkit.Utility.Utilities;

import net.elnelix.dexpress.customer.business.interfaces.IProxy;
import net.elnelix.dexpress.customer.business.utilities.Constants;
import net.elnelix.dexpress.customer.data.ResponseAppVersion;
import net.elnelix.dexpress.customer.data.ResponseCountries;
import net.elnelix.dexpress.customer.data.ResponseMessage;
import net.elnelix.dexpress.customer.data.ResponseOrders;
import net.elnelix.dexpress.customer.data.ResponseServices;
import net.elnelix.dexpress.customer.data.ResponseUser;
import net.elnelix.dexpress.customer.service.Service;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Blocking wrapper around the Retrofit Service. Each method fetches the raw body, logs it and
 * parses it with Gson. Errors are not thrown to the caller: the version and list calls return a
 * default-constructed response instead, the login and message calls return null, which their
 * callers report as a failure.
 */
public class Proxy implements IProxy {

    /**
     * One Gson instance and one Service are created per Proxy and reused by every method, so a
     * kept Proxy needs no further setup between calls.
     */
    private Gson gson = new Gson();
    private Service service;

    public Proxy() {
        // The interceptor runs on each request and reads Constants.api_key at that moment, so a
        // key stored after this Proxy is built is still sent on later calls.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // A blank key leaves the Authorization header off entirely rather than sending it
                // empty, so requests made before a key exists go out unauthenticated.
                if (!Constants.api_key.equalsIgnoreCase(""))
                    request.addHeader("Authorization", Constants.api_key);
                // Every request asks for French content and a JSON body, which the Gson parsing in
                // each method relies on.
                request.addHeader("Accept-Language", "fr-FR,fr");
                request.addHeader("Accept", "application/json");
            }
        };

        // Unlike the key, the endpoint is read only here, so changing Constants.endpoint later
        // does not move an existing Proxy. BASIC logging writes request and response summary
        // lines, which the adapter below sends to logcat under the Proxy tag.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.endpoint)
                .setRequestInterceptor(requestInterceptor)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {

                        Log.i("Proxy", message);

                    }
                })
                .build();

        // Retrofit builds the Service implementation from that interface's annotations, and every
        // method below goes through it.
        service = restAdapter.create(Service.class);
    }
        @Override
        public ResponseAppVersion getCurrentAppVersion() {

            ResponseAppVersion response = null;

            String result = null;
            try {

                // The body text is kept in result before parsing, so a body that fails to parse
                // still reaches the log below.
                result = Utilities.getBodyString(service.getCurrentAppVersion());
                response = gson.fromJson(result, ResponseAppVersion.class);

            } catch (Exception e) {
                // Any exception, whether from the request or from parsing, yields an empty
                // ResponseAppVersion, so callers must judge the answer by its contents. A null
                // coming back from Gson without an exception is still returned as null.
                response = new ResponseAppVersion();
            }

            // result is still null here when the request itself threw, so the log then shows
            // "null" instead of a body.
            Log.i("response", "Response json--------------->" + result);

            return response;
        }

@Override
public ResponseCountries getCountries() {

    ResponseCountries response = null;

    String result = null;
    try {

        result = Utilities.getBodyString(service.getCountries());
        response = gson.fromJson(result, ResponseCountries.class);

    } catch (Exception e) {
        // Same fallback as the version call: an empty ResponseCountries instead of null.
        response = new ResponseCountries();
    }

    Log.i("response", "Response json--------------->" + result);

    return response;
}

    @Override
    public ResponseServices getServices() {

        ResponseServices response = null;

        String result = null;
        try {

            result = Utilities.getBodyString(service.getServices());
            response = gson.fromJson(result, ResponseServices.class);

        } catch (Exception e) {
            response = new ResponseServices();
        }

        Log.i("response", "Response json--------------->" + result);

        return response;
    }

    @Override
    public ResponseMessage createAccount(String nom, String prenom, String contact, String country, String push_id) {

        ResponseMessage response = null;

        String result = null;
        try {

            // No fallback here: any exception leaves response null, and that null is what the
            // caller sees for a failed sign-up.
            result = Utilities.getBodyString(service.createAccount(nom, prenom, contact, country, push_id));
            response = gson.fromJson(result, ResponseMessage.class);

        } catch (Exception e) {
        }

        Log.i("response", "Response json--------------->" + result);

        return response;
    }
    @Override
    public ResponseUser login(String mobile, String password) {

        ResponseUser response = null;

        String result = null;
        try {

            result = Utilities.getBodyString(service.login(mobile, password));
            response = gson.fromJson(result, ResponseUser.class);

        } catch (Exception e) {
            // Callers get null on failure, so a failed request is not read as a rejected login.
        }

        Log.i("response", "Response json--------------->" + result);

        return response;
    }



    @Override
    public ResponseMessage resetPassword(String mobile) {

        ResponseMessage response = null;

        String result = null;
        try {

            result = Utilities.getBodyString(service.resetPassword(mobile));
            response = gson.fromJson(result, ResponseMessage.class);

        } catch (Exception e) {
        }

        Log.i("response", "Response json--------------->" + result);

        return response;
    }

    @Override
    public ResponseMessage updateAccount(String nom, String prenom, String contact, String country, String id) {

        ResponseMessage response = null;

        String result = null;
        try {

            result = Utilities.getBodyString(service.updateAccount(nom, prenom, contact, country, id));
            response = gson.fromJson(result, ResponseMessage.class);

        } catch (Exception e) {
        }

        Log.i("response", "Response json--------------->" + result);

        return response;
    }

    @Override
    public ResponseMessage createOrder(String lieu_ramassage, String destinataire, String contact, String lieu_livraison, String valeur_colis, String date_livraison, String heure_livraison, String paiement, String idutilisateur, String idservice) {
        ResponseMessage response = null;

        String result = null;
        try {

            // Arguments are passed by position, so their order must match the Service method's
            // parameters; swapping two String values still compiles but sends the wrong fields.
            result = Utilities.getBodyString(service.createOrder(lieu_ramassage, destinataire, contact, lieu_livraison, valeur_colis, date_livraison, heure_livraison, paiement, idutilisateur, idservice));
            response = gson.fromJson(result, ResponseMessage.class);

        } catch (Exception e) {
        }

        Log.i("response", "Response json--------------->" + result);

        return response;
    }

    @Override
    public ResponseOrders getOrders(String idutilisateur) {

        ResponseOrders response = null;

        String result = null;
        try {

            result = Utilities.getBodyString(service.getOrders(idutilisateur));
            response = gson.fromJson(result, ResponseOrders.class);

        } catch (Exception e) {
            // The order list falls back to an empty ResponseOrders, like the countries and
            // services calls.
            response = new ResponseOrders();
        }

        Log.i("response", "Response json--------------->" + result);

        return response;
    }

    @Override
    public ResponseMessage cancelOrder(String orderid) {

        ResponseMessage response = null;

        String result = null;
        try {

            // A failed cancel returns null, like the other calls that return ResponseMessage.
            result = Utilities.getBodyString(service.cancelOrder(orderid));
            response = gson.fromJson(result, ResponseMessage.class);

        } catch (Exception e) {
        }

        Log.i("response", "Response json--------------->" + result);

        return response;
    }
}
