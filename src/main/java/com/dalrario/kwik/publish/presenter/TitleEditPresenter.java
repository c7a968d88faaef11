/*
 * Binds the post title editor. It loads the model's title into AtUserEditText; when the title is
 * empty and re-edit info exists, it first builds a default title that tags the original author.
 * Every later edit is copied back into getModel().title. Input passes through three filters in
 * order: line breaks, '#' characters and a 150-character limit. The at-user listener requires
 * login before it opens the mention picker, and it inserts the returned users at the position it
 * recorded.
 */
package com.dalrario.kwik.publish.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.model.AtUserInfo;
import com.dalrario.kwik.model.AtUserResult;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.atuser.AtUserModuleBridge;
import com.dalrario.kwik.module.impl.atuser.AtUserParams;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.presenter.event.PublishEventHelper;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.publish.presenter.state.PublishState;
import com.dalrario.kwik.publish.presenter.widget.AtUserEditText;
import com.dalrario.kwik.listener.SimpleTextWatcher;
import com.dalrario.kwik.util.AtUserTextUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.KeyboardUtils;

import java.util.List;

public final class TitleEditPresenter extends BasePublishPresenter {
    AtUserEditText editText;

    /**
     * Stores getRealTitle() instead of the raw editable text.
     */
    private final SimpleTextWatcher titleWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            getModel().title = editText.getRealTitle();
        }
    };

    private final AtUserEditText.AtUserListener atUserListener = new AtUserEditText.AtUserListener() {
        @Override
        public boolean checkPosition(int position) {
            // Returns false when logged in. Otherwise it starts login with request code 38 and
            // returns true, and after a successful login it opens the picker for the same
            // position.
            if (Me.getInstance().isLoggedIn()) {
                return false;
            } else {
                ModuleManager.get(LoginModuleBridge.class).login(activity, 38, null, new ActivityCallback() {
                    @Override
                    public void onResult(Intent data) {
                        if (Me.getInstance().isLoggedIn()) {
                            onPositionShifted(position);
                        }
                    }
                });
                return true;
            }
        }

        @Override
        public void onPositionShifted(final int position) {
            // The picker is started from getCallerContext().fragment with request code 0 and the
            // current mention count, and its result is routed back with the original position.
            BaseActivity act = getCallerContext().fragment;
            AtUserParams params = new AtUserParams(0);
            params.atUsersCount = editText.getAtUsersCount();
            act.startActivityForResult(ModuleManager.get(AtUserModuleBridge.class)
                    .buildAtUserIntent(act, params),
                    0, (requestCode, resultCode, data) ->
                            onAtUsersSelected(position, requestCode, resultCode, data));
        }

        private void onAtUsersSelected(int startPosition, int requestCode, int resultCode, Intent data) {
            // A cancelled result, or one with an empty user list, leaves the text unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            AtUserResult result = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
            List<AtUserInfo> atUsers = result.users;
            if (CollectionUtils.isEmpty(atUsers)) {
                return;
            }
            editText.insertAtUsers(atUsers, startPosition);
            // The keyboard is shown again after the mentions are inserted.
            KeyboardUtils.showSoftInput(editText, 200);
        }
    };

    // Strips '#' from the input and posts an event instead.
    private static InputFilter createAtUserFilter(final EventBus eventBus) {
        return (source, start, end, dest, dstart, dend) -> filterAtUser(eventBus, source, start, end, dest, dstart, dend);
    }

    private static CharSequence filterAtUser(EventBus eventBus, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Any input containing '#' has every '#' removed, and one event is posted per filter call;
        // for example, "a#b" becomes "ab". Returning null keeps the input unchanged.
        if (source != null && source.toString().contains("#")) {
            eventBus.post(new PublishEventHelper());
            return source.toString().replaceAll("#", "");
        }
        return null;
    }

    // A typed line break hides the keyboard instead of being inserted.
    private static InputFilter createNewlineFilter(final Activity activity) {
        return (source, start, end, dest, dstart, dend) -> filterNewline(activity, source, start, end, dest, dstart, dend);
    }

    private static CharSequence filterNewline(Activity activity, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only input that is exactly "\n" is dropped; a line break inside longer pasted text
        // passes through.
        if (source != null && source.toString().contentEquals("\n")) {
            KeyboardUtils.hideSoftInput(activity);
            return "";
        }
        return null;
    }

    private static InputFilter createLengthFilter() {
        return new InputFilter.LengthFilter(150) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence sequence = super.filter(source, start, end, dest, dstart, dend);
                // LengthFilter returns null when everything fits, so a shorter result means the
                // input was cut. For example, with 148 characters present, a 5-character paste
                // keeps 2 and shows the toast.
                if (sequence != null && sequence.length() < end - start) {
                    ToastUtil.normal(R.string.char_length_limit, 150);
                }
                return sequence;
            }
        };
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        editText = (AtUserEditText) findViewById(R.id.content_view);
    }

    @Override
    protected void onBind(PublishParams params, PublishState args) {
        super.onBind(params, args);
        // The listener is added only when isBound() reports false here, which mirrors the removal
        // in onUnbind, done only when it reports true.
        if (!isBound()) {
            editText.addAtListener(atUserListener);
        }
        ReeditInfo reEditInfo = params.reEditInfo;
        // The default title is written into params, so the model holds it even before the user
        // edits.
        if (TextUtils.isEmpty(params.title) && reEditInfo != null) {
            String userTag = AtUserTextUtils.formatAtUserTag(reEditInfo.authorId, reEditInfo.authorName);
            params.title = ResourceUtils.getString(
                    R.string.re_edit_default_title, userTag);
        }
        editText.setFormattedText(params.title);
        // The cursor starts at the end of the loaded title.
        editText.setSelection(editText.getText().length());
        // The watcher is removed before it is added, so rebinding never stacks two copies.
        editText.removeTextChangedListener(titleWatcher);
        editText.addTextChangedListener(titleWatcher);
        // This replaces any earlier filters. They run in the order listed, so the length limit
        // counts text that already has '#' and a lone line break removed.
        editText.setFilters(new InputFilter[]{createNewlineFilter(activity), createAtUserFilter(eventBus), createLengthFilter()});
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        if (isBound()) {
            editText.removeAtListener(atUserListener);
        }
    }
}
