/*
 * Declares the backend's REST endpoints as a Retrofit 1 interface: user account calls, order
 * creation, listing and cancelling, and country, service and app version lookups. Each method
 * returns a raw retrofit.client.Response, which in Retrofit 1 makes the call synchronous, so
 * callers must run it off the main thread and read the body themselves.
 */
package net.elnelix.dexpress.customer.service;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

public interface Service {
    //***********************User*****************************
    //*********************************************************
    @GET("/version/current")
    Response getCurrentAppVersion();

    @FormUrlEncoded
    @POST("/user/register")
    Response createAccount(@Field("nom") String name,
                           @Field("prenom") String first_name,
                           @Field("contact") String phone,
                           @Field("country") String country,
                           @Field("push_id") String push_id);

    @FormUrlEncoded
    @POST("/user/login")
    Response login(@Field("phone") String phone,
                   @Field("password") String password);

    @FormUrlEncoded
    @POST("/user/resetpassword")
    Response resetPassword(@Field("phone") String phone);

    /**
     * Mixes a path segment with form fields: the account id goes into the URL and only the profile
     * values go into the body.
     */
    @FormUrlEncoded
    @PUT("/user/update/{id}")
    Response updateAccount(@Field("nom") String nom,
                           @Field("prenom") String prenom,
                           @Field("contact") String contact,
                           @Field("country") String country,
                           @Path("id") String id);
    //*************************orders**************************************
    //*********************************************************************
    @FormUrlEncoded
    @POST("/user/order/new")
    Response createOrder(
            @Field("lieu_ramassage") String lieu_ramassage,
            @Field("destinataire") String destinataire,
            @Field("contact") String contact,
            @Field("lieu_livraison") String lieu_livraison,
            @Field("valeur") String valeur_colis,
            @Field("date_livraison") String date_livraison,
            @Field("heure_livraison") String heure_livraison,
            @Field("paiement") String paiement,
            @Field("idutilisateur") String idutilisateur,
            @Field("idservice") String idservice
    );

    /**
     * Listing is a POST with the user id in the form body rather than a GET with a query
     * parameter.
     */
    @FormUrlEncoded
    @POST("/user/order/list")
    Response getOrders(@Field("idutilisateur") String userId);

    @PUT("/user/order/cancel/{id}")
    Response cancelOrder( @Path("id") String id);


    @GET("/country/list")
    Response getCountries();

    @GET("/service/list")
    Response getServices();


}
