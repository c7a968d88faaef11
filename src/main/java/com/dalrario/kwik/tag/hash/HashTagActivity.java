/*
 * Screen for a single hashtag. onCreate first gathers the tag name, id, count and publish source
 * from the launching intent into a HashTagInfo. The base activity then asks createFragment for its
 * content, which hands that HashTagInfo to a HashTagFragment under the tag_info key. The page
 * name, id and type at the end describe this screen to the base class.
 */
package com.dalrario.kwik.tag.hash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.experiment.rating.RatingManager;
import com.dalrario.kwik.tag.TagBaseActivity;
import com.dalrario.kwik.tag.model.HashTagInfo;

public class HashTagActivity extends TagBaseActivity {
    private HashTagInfo tagInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that tagInfo is already set if the base class calls
        // createFragment during its own onCreate.
        parseIntent(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RatingManager.tryShowRating(this);
    }

    @Override
    protected Fragment createFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("tag_info", this.tagInfo);
        Fragment fragment = new HashTagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Extras take priority over the URI. The name falls back first to the hashtag query parameter
     * and then to the last path segment, and the id falls back to the tagId query parameter. For
     * example, a URI ending in /dance with no extras and no hashtag parameter gives the tag name
     * dance.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            finish();
        }
        String tagName = intent.getStringExtra("tag_name");
        String tagId = intent.getStringExtra("tag_id");
        int tagCount = intent.getIntExtra("tag_count", 0);
        Uri data = intent.getData();
        String publishSource = null;
        if (data != null) {
            if (TextUtils.isEmpty(tagName)) {
                tagName = data.getQueryParameter("hashtag");
            }
            if (TextUtils.isEmpty(tagName)) {
                tagName = data.getLastPathSegment();
            }
            if (TextUtils.isEmpty(tagId)) {
                tagId = data.getQueryParameter("tagId");
            }
            // The source is read only from the URI and never from extras, so it stays null when
            // the intent carries no data.
            publishSource = data.getQueryParameter("source");
        }
        if (TextUtils.isEmpty(tagId) && TextUtils.isEmpty(tagName)) {
            finish();
        }
        this.tagInfo = new HashTagInfo();
        HashTagInfo hashTagInfo = this.tagInfo;
        hashTagInfo.tag = tagName;
        hashTagInfo.tagId = tagId;
        hashTagInfo.tagCount = tagCount;
        hashTagInfo.publishSource = publishSource;
    }

    @Override
    public String getPageParams() {
        return "";
    }

    @Override
    public String getPageName() {
        return "HASH_TAG";
    }

    @Override
    public int getPageId() {
        return 27;
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
