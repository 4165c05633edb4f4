/*
 * Holds a user's identity and contact details as public strings, with no logic.
 */
package com.chinaums.pppay.model;

public class AccountInfo {
    public String userId;
    public String userName;
    public String idCardNo;
    public String mobile;
    public String email;
}
