/* Stand-in for Firebase Auth (not served here): a sign-in stand-in holding accounts in memory by email. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates an account and signs it in; fails when the email already has one. */
    public Task<Object> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("The email address is already in use"));
        }
        passwords.put(email, password);
        users.put(email, new FirebaseUser(UUID.randomUUID().toString()));
        currentUser = users.get(email);
        return Tasks.forResult(currentUser);
    }

    /** Signs in with an account's email and its password. */
    public Task<Object> signInWithEmailAndPassword(String email, String password) {
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new IllegalArgumentException("Wrong email or password"));
        }
        currentUser = users.get(email);
        return Tasks.forResult(currentUser);
    }
}
