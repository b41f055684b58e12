/* Stand-in for Firebase Auth (not served here): a sign-in stand-in holding accounts in memory by email. */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** The user's id. */
    public String getUid() {
        return uid;
    }
}
