package com.dalrario.kwik.mvps;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter that owns a view and binds a model to it. Children are attached to a sub view by id
 * (0 means the presenter's own view); create, bind, unbind and destroy reach every child after the
 * presenter itself.
 *
 * @param <MODEL> the model bound to the view
 * @param <CALLER> the caller's context passed along with the model
 */
public class BasePresenter<MODEL, CALLER> {
  private final List<BasePresenter> children = new ArrayList<>();
  private final List<Integer> childViewIds = new ArrayList<>();
  private View view;
  private MODEL model;
  private CALLER callerContext;
  private boolean created;
  private boolean bound;

  /** Adds a child presenter bound to the view with the given id (0: this presenter's view). */
  public BasePresenter<MODEL, CALLER> add(int viewId, BasePresenter child) {
    children.add(child);
    childViewIds.add(viewId);
    if (created) {
      createChild(viewId, child);
    }
    return this;
  }

  public BasePresenter<MODEL, CALLER> add(BasePresenter child) {
    return add(0, child);
  }

  public final void create(View view) {
    this.view = view;
    created = true;
    onCreate();
    for (int i = 0; i < children.size(); i++) {
      createChild(childViewIds.get(i), children.get(i));
    }
  }

  private void createChild(int viewId, BasePresenter child) {
    View childView = viewId == 0 ? view : view.findViewById(viewId);
    if (childView != null) {
      child.create(childView);
    }
  }

  @SuppressWarnings("unchecked")
  public void bind(MODEL model, CALLER callerContext) {
    this.model = model;
    this.callerContext = callerContext;
    // isBound() is still false in onBind, so a presenter sets up what it undoes in onUnbind there.
    onBind(model, callerContext);
    bound = true;
    for (BasePresenter child : children) {
      if (child.created) {
        child.bind(model, callerContext);
      }
    }
  }

  public void unbind() {
    for (BasePresenter child : children) {
      if (child.bound) {
        child.unbind();
      }
    }
    onUnbind();
    bound = false;
  }

  public void destroy() {
    if (bound) {
      unbind();
    }
    for (BasePresenter child : children) {
      if (child.created) {
        child.destroy();
      }
    }
    onDestroy();
    created = false;
  }

  protected void onCreate() {
  }

  protected void onBind(MODEL model, CALLER callerContext) {
  }

  protected void onUnbind() {
  }

  protected void onDestroy() {
  }

  /** The child presenters, in the order they were added. */
  public List<BasePresenter> getChildren() {
    return children;
  }

  public boolean isBound() {
    return bound;
  }

  public MODEL getModel() {
    return model;
  }

  public CALLER getCallerContext() {
    return callerContext;
  }

  public View getView() {
    return view;
  }

  @SuppressWarnings("unchecked")
  public <V extends View> V findViewById(int id) {
    return view == null ? null : (V) view.findViewById(id);
  }

  public Context getContext() {
    return view == null ? null : view.getContext();
  }

  public Activity getActivity() {
    Context context = getContext();
    while (context instanceof ContextWrapper) {
      if (context instanceof Activity) {
        return (Activity) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  public Resources getResources() {
    return getContext().getResources();
  }

  public String getString(int resId, Object... args) {
    return getContext().getString(resId, args);
  }
}
