package com.dalrario.kwik.pymk.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.pymk.PymkLogger;
import com.dalrario.util.ViewUtils;

import java.util.List;

/**
 * Cards of recommended users (avatar and name); a tap is logged and opens the user's profile.
 * scene and prsid (where the users are shown, which recommendation they came from) are the
 * logger's too.
 */
public class PymkUserAdapter extends RecyclerAdapter<QUser> {
  private final PymkLogger logger;

  public PymkUserAdapter(int scene, String prsid, PymkLogger logger) {
    this.logger = logger;
  }

  public void setUsers(List<QUser> users) {
    setItems(users);
    notifyDataSetChanged();
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    return ViewUtils.inflate(parent, R.layout.list_item_pymk_user);
  }

  @Override
  protected RecyclerPresenter<QUser> createPresenter(int viewType) {
    return new UserPresenter();
  }

  private class UserPresenter extends RecyclerPresenter<QUser> {
    private KwaiImageView avatar;
    private TextView name;

    @Override
    protected void onCreate() {
      avatar = findViewById(R.id.pymk_avatar);
      name = findViewById(R.id.pymk_name);
    }

    @Override
    protected void onBind(QUser user, RecyclerFragmentHost host) {
      CDNUrl[] avatars = user.getAvatars();
      avatar.bindUrl(avatars != null && avatars.length > 0 ? avatars[0].url : user.getAvatar());
      name.setText(user.getName());
      getView().setOnClickListener(v -> {
        logger.logClick(user, "avatar", getPosition());
        v.getContext().startActivity(
            ModuleManager.get(ProfileModuleBridge.class).buildProfileIntent(user));
      });
    }
  }
}
