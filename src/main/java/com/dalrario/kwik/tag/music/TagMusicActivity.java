/*
 * Hosts the tag page for a regular Music. The Music is parsed from the intent path, wrapped with
 * the H5 origin, ussid and pre-photo info into a MusicTagInfo, and handed to MusicTagTabsForMusic
 * as the tag_info argument. The activity also reports the URL, logging parameters and page
 * identifiers for this page, and pauses music playback whenever it launches another activity for a
 * result.
 */
package com.dalrario.kwik.tag.music;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.music.MusicPlayerManager;
import com.dalrario.kwik.tag.TagBaseActivity;
import com.dalrario.kwik.tag.TagTabFragment;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.util.IntentParser;

public class TagMusicActivity extends TagBaseActivity {
    private Music music;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for getUrl and getLogger; createFragment parses the intent again on its own rather
        // than reading this field.
        this.music = IntentParser.parseMusicFromPath(getIntent());
    }

    @Override
    protected Fragment createFragment() {
        TagTabFragment<MusicTagInfo> f = new MusicTagTabsForMusic();
        MusicTagInfo musicTagInfo = new MusicTagInfo();
        musicTagInfo.music = IntentParser.parseMusicFromPath(this.getIntent());
        musicTagInfo.fromH5 = IntentParser.isH5Intent(this.getIntent());
        musicTagInfo.ssid = this.getIntent().getStringExtra("ussid");
        musicTagInfo.prePhotoInfo = this.getIntent().getParcelableExtra("pre_photo_info");
        Bundle args = new Bundle();
        args.putParcelable("tag_info", musicTagInfo);
        f.setArguments(args);
        // A missing Music ends the activity; the fragment is returned either way.
        if (musicTagInfo.music == null) {
            this.finish();
        }

        return f;
    }

    @Override
    public String getUrl() {
        return this.music != null ? "ks://music_tag/" + this.music.id : "ks://music_tag";
    }

    @Override
    public LogBuilder getLogger() {
        LogBuilder builder = LogBuilder.create();
        if (music != null) {
            this.addMusicTagParams(builder, music);
        }
        return builder.build();
    }

    private void addMusicTagParams(LogBuilder builder, Music music) {
        // Reads the field this.music rather than the music parameter; getLogger passes that same
        // field, so the two agree.
        builder.put("tag_type", "music").put("tag_id", this.music.id).put("tag_name", this.music.name);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Playback pauses after the launch request is handed to the superclass, so leaving this
        // page for another screen pauses the tag's music.
        MusicPlayerManager.getInstance().pause();
    }

    @Override
    public String getPageName() {
        return "MUSIC_TAG";
    }

    @Override
    public int getPageId() {
        return 27;
    }

    @Override
    public int getCategory() {
        return 1;
    }
}
