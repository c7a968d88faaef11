/*
 * Opens the follower or following screen for a user, chosen from the intent's data URI.
 * parseIntent reads that URI and sets two fields: following (which link form was used) and userId
 * (the first path segment). onCreate copies both fields into the intent extras before calling the
 * base onCreate. createFragment then uses the same fields to pick between the tabbed following
 * screen and the single-list screen.
 */
package com.dalrario.kwik.follow;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.model.Me;

import java.util.List;

public class FollowActivity extends SingleFragmentActivity {
    private boolean following;
    private String userId;

    @Override
    public String getPageName() { return "FOLLOW"; }

    @Override
    public String getUrl() { return "ks://profile"; }

    @Override
    public int getCategory() { return 1; }

    public static Intent buildIntent(String scheme, String type) {
        Intent intent = new Intent(AppContext.get(), FollowActivity.class);
        intent.setData(Uri.parse(scheme + type));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An intent that does not parse closes the activity; the base onCreate then makes no
        // fragment.
        if (!parseIntent()) {
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        // These keys are the ones FollowerFragment and FollowingTabFragment later read from their
        // arguments.
        getIntent().putExtra("extra_is_following", this.following);
        getIntent().putExtra("extra_user_id", this.userId);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        // The tabbed screen is used only when viewing your own followings. Every other case gets
        // FollowerFragment, which reads extra_is_following itself to pick a following or follower
        // list.
        boolean isMe = this.userId.equals(Me.getInstance().getUserId());
        if (this.following && isMe) {
            return FollowingTabFragment.newInstance();
        }
        return FollowerFragment.newInstance();
    }

    private boolean parseIntent() {
        if (getIntent() == null || getIntent().getData() == null) {
            return false;
        }
        Uri data = getIntent().getData();
        List<String> pathSegments = data.getPathSegments();
        if (data.toString().contains("kwik://followings/")) {
            this.following = true;
        } else if (data.toString().contains("kwik://followers/")) {
            this.following = false;
        } else {
            return false;
        }
        // With no path segment, userId keeps its earlier value (null on a fresh activity), and the
        // emptiness check below then rejects the intent.
        if (pathSegments.size() > 0) {
            this.userId = pathSegments.get(0);
        }
        if (TextUtils.isEmpty(this.userId)) {
            return false;
        }
        return true;
    }
}
