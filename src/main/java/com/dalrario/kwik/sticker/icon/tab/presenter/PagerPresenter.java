/*
 * Finds the view pager when created and, on bind, listens for page selection to log the selected
 * tab's id.
 */
package com.dalrario.kwik.sticker.icon.tab.presenter;

import androidx.viewpager.widget.ViewPager;

import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.log.IconStickerLogger;

public final class PagerPresenter extends BasePresenter<Object, PresenterHost> {
    private ViewPager viewPager;

    @Override
    protected void onCreate() {
        super.onCreate();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void onBind(Object o, PresenterHost host) {
        super.onBind(o, host);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                // Position i indexes the host fragment's tab list, so pager pages must keep the
                // order of getTabs(); each bind adds another listener.
                IconStickerLogger.logTabClick(getCallerContext()
                    .fragment
                    .getTabs().get(i).tab.getId());
            }
        });
    }
}
