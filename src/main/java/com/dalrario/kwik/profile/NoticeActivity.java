package com.dalrario.kwik.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.SingleFragmentActivity;
import com.dalrario.kwik.design.actionbar.ActionBarHelper;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;

/**
 * Hosts NoticeTabFragment in fragment_container and reports itself under the page name "NOTICE".
 */
public class NoticeActivity extends SingleFragmentActivity {
    private ImageView leftButton;

    public static void start(BaseActivity baseActivity) {
        baseActivity.startActivity(new Intent(baseActivity, NoticeActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Looked up after super.onCreate so that the activity layout is already in place.
        this.leftButton = (ImageView) findViewById(R.id.left_btn);
        ActionBarHelper.applyTo(this.leftButton);
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the toolbar back button through onBackPressed, so it behaves like the
                // system back key.
                NoticeActivity.this.onBackPressed();
            }
        });
        checkMessagePush();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // checkMessagePush reads getIntent(), so the new intent replaces the old one first.
        setIntent(intent);
        checkMessagePush();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment() {
        return NoticeTabFragment.newInstance();
    }

    private void checkMessagePush() {
        // A null or empty "message_push" extra leaves the push state alone.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("message_push"))) {
            ModuleManager.get(MessageModuleBridge.class).clearMessagePush();
        }
    }

    @Override
    public String getPageParams() {
        return "";
    }

    @Override
    public String getPageName() {
        return "NOTICE";
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
