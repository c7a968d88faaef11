package com.dalrario.kwik.module.impl.profile;

import com.dalrario.kwik.app.fragment.tab.TabFragment;

/** A user's profile page: the user's header over the tabs of what they posted. */
public abstract class ProfileFragmentBase extends TabFragment {
}
