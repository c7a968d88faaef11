/*
 * Shows the row's send time as a formatted date string. The view is found once in onCreate, and
 * onBind feeds model.time, in seconds, through formatTime.
 */
package com.dalrario.kwik.profile.notice.official.holder;

import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.util.DateUtils;

import java.util.Date;

public class OfficialTimePresenter  extends RecyclerPresenter<OfficialNotice> {
    private TextView time;

    @Override
    protected void onCreate() {
        super.onCreate();
        this.time = (TextView) findViewById(R.id.official_message_time);
    }

    @Override
    protected void onBind(OfficialNotice model, RecyclerFragmentHost host) {
        super.onBind(model, host);
        this.time.setText(this.formatTime(model.time));
    }

    /**
     * The seconds are turned into Date's milliseconds. The result uses the pattern year-month-day
     * then 24-hour hour:minute, for example "yyyy-MM-dd HH:mm".
     */
    public String formatTime(long timeSeconds) {
        // Example: 90 seconds becomes a Date of 90,000 milliseconds after the epoch.
        return DateUtils.getFormat("yyyy-MM-dd HH:mm").format(new Date(timeSeconds * 1000L));
    }
}
