/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no registry here serves: a
 * consent service, answering as for a user for whom no consent form is required. Only the members
 * the app calls. See README.md, "Stand-ins".
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
