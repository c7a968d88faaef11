package com.dalrario.widget.diff;

/** An item whose equals compares content, which can also tell whether it is the very same object. */
public interface IdentityComparable {
  boolean isSameObject(Object other);
}
