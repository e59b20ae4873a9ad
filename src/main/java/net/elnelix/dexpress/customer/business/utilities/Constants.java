package net.elnelix.dexpress.customer.business.utilities;

import net.elnelix.dexpress.customer.data.Order;
import net.elnelix.dexpress.customer.data.ResponseCountries;
import net.elnelix.dexpress.customer.data.ResponseMessage;
import net.elnelix.dexpress.customer.data.ResponseOrders;
import net.elnelix.dexpress.customer.data.ResponseServices;
import net.elnelix.dexpress.customer.data.ResponseUser;

/**
 * The app's shared state.
 */
public class Constants {
    // the API's address, read by each new Proxy
    public static String endpoint = "https://api.courier-service.example/v1";
    // sent as Authorization once the login gave it
    public static String api_key = "";
    public static String push_id;

    public static ResponseUser responseUser;
    public static ResponseMessage responseMessage;
    public static ResponseCountries responseCountries;
    public static ResponseServices responseServices;
    public static ResponseOrders responseOrders;
    // the order found by the search of MainActivity, shown once by OrdersActivity
    public static Order searchOrder;
}
