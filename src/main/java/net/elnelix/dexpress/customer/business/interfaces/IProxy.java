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

    ResponseMessage createAccount(String firstname, String lastname, String mobile, String password, String email);

    ResponseUser login(String mobile, String password);

    ResponseMessage resetPassword(String mobile);

    ResponseMessage updateAccount(String api_key, String firstname, String lastname, String email, String phone);

    ResponseMessage createOrder(String api_key, String packageid, String pickup_name, String pickup_phone, String pickup_address, String dropoff_name, String dropoff_phone, String dropoff_address, String delivery_type, String pickup_date);

    ResponseOrders getOrders(String api_key);

    ResponseMessage cancelOrder(String orderid);
}
