/*
 * User record carried by SignUpResponse: id, token, name, username, email and phone as strings,
 * exposed through getters only, with no setters or constructor arguments.
 */
package com.tornevo.core.communication;

public class UserData {
    private String id;
    private String token;
    private String name;
    private String username;
    private String email;
    private String phone;

    public UserData() {}
    public String getId() { return id; }
    public String getToken() { return token; }
    public String getName() { return name; }
    public String getUsername() { return username; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
}
