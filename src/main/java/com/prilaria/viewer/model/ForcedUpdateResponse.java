/*
 * Holds the forced-update answer in two string fields that Gson fills; getters return them as
 * read, null if the key was absent.
 */
package com.prilaria.viewer.model;

/**
 * Answer of the forced-update check, read by Gson: "100" up to date, "101" a forced update, "102"
 * an optional update, each with a message for the user.
 */
public class ForcedUpdateResponse {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
