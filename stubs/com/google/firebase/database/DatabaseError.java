/* Stand-in for the Firebase Realtime Database (not served here): one tree of values in memory for the process. */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new RuntimeException(message);
    }
}
