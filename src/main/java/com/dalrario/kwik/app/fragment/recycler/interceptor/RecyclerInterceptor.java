package com.dalrario.kwik.app.fragment.recycler.interceptor;

/** Decides before a list loads its first page again: true keeps the load from happening. */
public interface RecyclerInterceptor {
  /** what is the load asked for (REFRESH). */
  int REFRESH = 1;

  boolean intercept(int what);
}
