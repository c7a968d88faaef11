package com.dalrario.widget.diff;

/**
 * An item whose shown content can be compared with another's, so a list diff can tell a changed
 * row (same item, new content) from an unchanged one.
 */
public interface ContentComparable {
  boolean isSameContent(Object other);
}
