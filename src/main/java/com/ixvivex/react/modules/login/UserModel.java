package com.ixvivex.react.modules.login;

/**
 * Holds the two strings read from the helper; both start empty.
 */
public class UserModel {

    public String a2 = "";

    public String pin = "";

}
