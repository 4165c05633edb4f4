/*
 * A serializable holder for a session token and a username.
 */
package com.chinaums.pppay.model;

import java.io.Serializable;

public class Session implements Serializable {
    public String token;
    public String username;
}
