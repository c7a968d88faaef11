/*
 * Carries a user and message, plus an error and failed flag for unsuccessful outcomes.
 */
package com.dalrario.kwik.holder;

import com.dalrario.kwik.model.User;

public class UserResult {
    public User user;
    public String message;
    public boolean failed;
    public Throwable error;

    public UserResult(User user, String message) {
        this.user = user;
        this.message = message;
    }

    public UserResult(User user, String message, Throwable error) {
        this.user = user;
        this.message = message;
        // A null error leaves failed false and error null, the same as the two-argument
        // constructor.
        if (error != null) {
            this.error = error;
            this.failed = true;
        }
    }
}
