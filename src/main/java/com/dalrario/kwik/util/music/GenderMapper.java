/*
 * Maps a one-letter gender code to its upper-case name: F, M and D become FEMALE, MALE and
 * COMBINE, and any other code gives null.
 */
package com.dalrario.kwik.util.music;

public final class GenderMapper {
    public static String toGenderName(String gender) {
        switch (gender) {
            case "F":
                return "FEMALE";
            case "M":
                return "MALE";
            case "D":
                return "COMBINE";
            default:
                return null;
        }
    }
}
