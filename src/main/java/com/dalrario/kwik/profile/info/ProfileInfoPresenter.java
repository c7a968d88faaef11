/*
 * Base for profile header presenters that share one user and profile. bind stores both, passes
 * them down to every child presenter of this type, gives the user alone to children that are
 * GuestProfileListener, and only then calls this presenter's bindUser, so children are bound
 * before their parent. reset likewise resets child presenters first and then runs onReset.
 */
package com.dalrario.kwik.profile.info;

import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.profile.guest.presenter.GuestProfileListener;

import java.util.Iterator;

public abstract class ProfileInfoPresenter extends BasePresenter<Object, Object> {
  protected QUser user;
  protected UserProfile profile;

  public final void bind(QUser user, UserProfile profile) {
    this.user = user;
    this.profile = profile;
    this.bindChildren();
    this.bindUser(this.user, this.profile);
  }

  public final void reset() {
    this.resetChildren();
    this.onReset();
  }

  private void bindChildren() {
    Iterator children = this.getChildren().iterator();

    // The outer loop runs once; the inner loop does the walk over the children.
    while(true) {
      while(children.hasNext()) {
        BasePresenter child = (BasePresenter)children.next();
        if (child instanceof ProfileInfoPresenter) {
          ((ProfileInfoPresenter)child).bind(this.user, this.profile);
        } else if (child instanceof GuestProfileListener) {
          ((GuestProfileListener)child).setUser(this.user);
        }
      }

      return;
    }
  }

  private void resetChildren() {
    Iterator children = this.getChildren().iterator();

    while(children.hasNext()) {
      BasePresenter child = (BasePresenter)children.next();
      if (child instanceof ProfileInfoPresenter) {
        ((ProfileInfoPresenter)child).reset();
      }
    }

  }

  /**
   * Empty by default; subclasses clear their views here.
   */
  protected void onReset() {
  }

  protected abstract void bindUser(QUser user, UserProfile profile);
}
