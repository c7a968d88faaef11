package com.dalrario.kwik.module.impl.profile;

/** The signed-in user's own profile page. */
public abstract class MyProfileFragmentBase extends ProfileFragmentBase {
}
