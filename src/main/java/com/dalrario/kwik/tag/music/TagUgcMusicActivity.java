/*
 * Hosts the tag page for a user-generated sound. The UgcMusic and an optional Music are parsed
 * from the intent query, combined with the H5 flag into a MusicTagInfo, and passed to
 * UgcMusicTagTabs as the tag_info argument. Logging parses the intent again on each call rather
 * than keeping state, and launching another activity for a result pauses music playback.
 */
package com.dalrario.kwik.tag.music;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.music.MusicPlayerManager;
import com.dalrario.kwik.tag.TagBaseActivity;
import com.dalrario.kwik.tag.TagTabFragment;
import com.dalrario.kwik.tag.model.MusicTagInfo;
import com.dalrario.kwik.tag.util.IntentParser;

public class TagUgcMusicActivity extends TagBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        TagTabFragment<MusicTagInfo> f = new UgcMusicTagTabs();
        MusicTagInfo musicTagInfo = new MusicTagInfo();
        // Here the Music is read from the query, unlike TagMusicActivity, which reads it from the
        // path.
        musicTagInfo.music = IntentParser.parseMusicFromQuery(getIntent());
        musicTagInfo.ugcMusic = IntentParser.parseUgcMusic(getIntent());
        musicTagInfo.fromH5 = IntentParser.isH5Intent(getIntent());
        Bundle args = new Bundle();
        args.putParcelable("tag_info", musicTagInfo);
        f.setArguments(args);
        // Only a missing UgcMusic ends the activity; a null Music is allowed, and the fragment is
        // returned either way.
        if (musicTagInfo.ugcMusic == null) {
            this.finish();
        }

        return f;
    }

    @Override
    public LogBuilder getLogger() {
        // A throwaway MusicTagInfo just holds the parsed UgcMusic; no log parameters are added
        // when the intent carries none.
        MusicTagInfo musicTagInfo = new MusicTagInfo();
        musicTagInfo.ugcMusic = IntentParser.parseUgcMusic(getIntent());
        LogBuilder builder = LogBuilder.create();
        if (musicTagInfo.ugcMusic != null) {
            TagUgcMusicActivity.addUgcTagParams(builder, musicTagInfo.ugcMusic);
        }
        return builder.build();
    }

    private static void addUgcTagParams(LogBuilder builder, UgcMusic music) {
        // The sound's source photo id serves as the tag id and the sound author's name as the tag
        // name.
        builder.put("tag_type", "ugc_music").put("tag_id", music.sourcePhotoId).put("tag_name", music.soundAuthorName);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        MusicPlayerManager.getInstance().pause();
    }

    @Override
    public String getUrl() {
        // The URL carries no id, unlike the regular music page.
        return "ks://ugc_music_tag";
    }

    @Override
    public String getPageName() {
        return "UGC_MUSIC_TAG";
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
