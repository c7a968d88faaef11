/*
 * Pairs a QUser with a list of Feed works; two instances are equal when their users are equal,
 * whatever their works.
 */
package com.dalrario.kwik.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.entity.QUser;

import java.util.List;
import java.util.Objects;

public final class UserWorks {
    @SerializedName("user")
    public QUser user;
    @SerializedName("works")
    public List<Feed> works;

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserWorks)) {
            return false;
        }
        return Objects.equals(this.user, ((UserWorks) obj).user);
    }

    public int hashCode() {
        // Objects.hash wraps the user in a one-element array, so a null user hashes to 31 and any
        // other user to 31 plus its hash.
        return Objects.hash(this.user);
    }
}
