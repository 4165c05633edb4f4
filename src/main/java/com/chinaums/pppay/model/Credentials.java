/*
 * Holds an account name and its password as two plain public strings.
 */
package com.chinaums.pppay.model;

public class Credentials {
    public String account;
    public String password;
}
