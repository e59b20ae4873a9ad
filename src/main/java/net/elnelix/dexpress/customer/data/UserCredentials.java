package net.elnelix.dexpress.customer.data;

/**
 * The phone and password of the last successful login, kept as a database row. The id is given by
 * the database.
 */
public class UserCredentials {
    private int id;
    private String phone;
    private String password;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
