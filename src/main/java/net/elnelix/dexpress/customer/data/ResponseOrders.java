/*
 * The answer to getOrders; error defaults to true, and orders stays null until filled.
 */
package net.elnelix.dexpress.customer.data;

import java.util.List;

public class ResponseOrders {
    private boolean error = true;
    private List<Order> orders;

    public boolean isError() {
        return error;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
