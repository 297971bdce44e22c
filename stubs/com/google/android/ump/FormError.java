/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no registry here serves: a
 * consent service, answering as for a user for whom no consent form is required. Only the members
 * the app calls. See README.md, "Stand-ins".
 */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
