/*
 * The answer to calls that only report a result; its flag getter is named getError.
 */
package net.elnelix.dexpress.customer.data;

public class ResponseMessage {
    private boolean error = true;
    private String message;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
