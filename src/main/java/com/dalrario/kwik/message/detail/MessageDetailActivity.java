package com.dalrario.kwik.message.detail;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.message.ItemAdapter;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.event.NewMessageEvent;
import com.dalrario.kwik.message.list.userinfo.MessageUserCache;
import com.dalrario.kwik.message.log.MessageLogger;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.message.msgtype.FeedMsg;
import com.dalrario.kwik.module.impl.message.msgtype.ProfileMsg;
import com.dalrario.kwik.module.impl.message.msgtype.TagMsg;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.kwai.imsdk.ImManager;
import com.kwai.imsdk.msg.DefaultMessage;
import com.kwai.imsdk.msg.ImMessage;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A private chat with the user of the "target_user" extra: the messages, oldest first, which are
 * read once shown, and a box to send text. What that user sends while the chat is open is shown
 * as it comes.
 */
public class MessageDetailActivity extends BaseActivity {
  private final ItemAdapter<ImMessage> adapter = new ItemAdapter<>(R.layout.item_message, MessagePresenter::new);
  private String targetId;
  private RecyclerView messageList;
  private EditText input;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_detail);
    targetId = getIntent().getStringExtra("target_user");
    messageList = findViewById(R.id.message_list);
    messageList.setLayoutManager(new LinearLayoutManager(this));
    messageList.setAdapter(adapter);
    input = findViewById(R.id.message_input);
    findViewById(R.id.send_btn).setOnClickListener(v -> send());

    TextView title = findViewById(R.id.title_tv);
    MessageUserCache.getInstance().loadUser(targetId)
        .observeOn(RxSchedulers.MAIN)
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(user -> title.setText(user.name), ErrorHandler::handle);
    EventBus.getDefault().register(this);
    MessageLogger.logShowMessage(targetId);
    loadMessages();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void loadMessages() {
    ImManager.getInstance().loadMessages(targetId, new com.kwai.imsdk.ResultCallback<List<ImMessage>>() {
      @Override
      public void onSuccess(List<ImMessage> messages) {
        adapter.setItems(messages);
        adapter.notifyDataSetChanged();
        messageList.scrollToPosition(messages.size() - 1);
      }

      @Override
      public void onError(int code, String message) {
        ToastUtil.error(message);
      }
    });
  }

  private void send() {
    String text = input.getText().toString().trim();
    if (text.isEmpty()) {
      return;
    }
    ImManager.getInstance().sendMessage(targetId, new DefaultMessage(text), new com.kwai.imsdk.ResultCallback<ImMessage>() {
      @Override
      public void onSuccess(ImMessage message) {
        input.setText("");
        adapter.addItem(message);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        messageList.scrollToPosition(adapter.getItemCount() - 1);
      }

      @Override
      public void onError(int code, String message) {
        ToastUtil.error(R.string.message_send_failed);
      }
    });
  }

  /** Messages from the other user came: the chat loads again, which reads them. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(NewMessageEvent event) {
    for (ImMessage message : event.messages) {
      if (targetId.equals(message.getSender())) {
        loadMessages();
        return;
      }
    }
  }

  /** One message: the user's own on the right, the other user's on the left. */
  static class MessagePresenter extends RecyclerPresenter<ImMessage> {
    @Override
    protected void onBind(ImMessage message, RecyclerFragmentHost host) {
      TextView text = (TextView) getView();
      text.setGravity(Me.getInstance().getUserId().equals(message.getSender()) ? Gravity.END : Gravity.START);
      if (message instanceof FeedMsg && ((FeedMsg) message).mFeed != null) {
        text.setText(getString(R.string.message_feed, ((FeedMsg) message).mFeed.photo.title));
      } else if (message instanceof ProfileMsg && ((ProfileMsg) message).mUser != null) {
        text.setText(getString(R.string.message_profile, ((ProfileMsg) message).mUser.name));
      } else if (message instanceof TagMsg && ((TagMsg) message).mTagModel != null) {
        text.setText(getString(R.string.message_tag, ((TagMsg) message).mTagModel.first));
      } else {
        text.setText(message.getText());
      }
    }
  }
}
