package com.dalrario.kwik.message.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.event.UnreadCountEvent;
import com.dalrario.kwik.message.ItemAdapter;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.list.pagelist.MessageListInfo;
import com.dalrario.kwik.message.list.pagelist.MessageListPager;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.networking.page.PageList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The conversation list, newest first: the other user's name, the latest text and the unread
 * count; a tap opens the chat. The list loads again whenever the unread count changes.
 */
public class MessageListFragment
    extends com.dalrario.kwik.module.impl.message.MessageListFragment<MessageListInfo> {

  public static MessageListFragment newInstance() {
    return new MessageListFragment();
  }

  @Override
  protected RecyclerAdapter<MessageListInfo> createAdapter() {
    return new ItemAdapter<>(R.layout.item_conversation, ConversationPresenter::new);
  }

  @Override
  protected PageList<?, MessageListInfo> createPageList() {
    return new MessageListPager();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(UnreadCountEvent event) {
    if (event.type == 99) {
      refresh();
    }
  }

  static class ConversationPresenter extends RecyclerPresenter<MessageListInfo> {
    @Override
    protected void onBind(MessageListInfo info, RecyclerFragmentHost host) {
      ((TextView) findViewById(R.id.name)).setText(info.mUser.name);
      ((TextView) findViewById(R.id.latest_message)).setText(info.mKwaiConversation.getLatestText());
      int unread = info.mKwaiConversation.getUnreadCount();
      TextView unreadView = findViewById(R.id.unread_count);
      unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
      unreadView.setText(String.valueOf(unread));
      getView().setOnClickListener(v -> getContext().startActivity(ModuleManager.get(MessageModuleBridge.class)
          .buildMessageDetailIntent(getContext(), info.mKwaiConversation.a())));
    }
  }
}
