/*
 * Builds a lookup table from each module bridge interface to a concrete implementation, so a
 * caller can fetch a bridge by its interface class without naming any implementation package.
 * Every call to createModuleBridges constructs a new HashMap and a new instance of every
 * implementation, so no object is shared between two returned maps. Keys are the Class objects of
 * the interfaces under module.impl and values are the matching Impl objects. The map is raw-typed,
 * so a caller must cast a looked-up value to the interface it asked for.
 */
package com.dalrario.kwik;

import com.dalrario.kwik.atuser.AtUserModuleBridgeImpl;
import com.dalrario.kwik.detail.DetailModuleBridgeImpl;
import com.dalrario.kwik.draft.DraftModuleBridgeImpl;
import com.dalrario.kwik.edit.EditModuleBridgeImpl;
import com.dalrario.kwik.feed.FeedModuleBridgeImpl;
import com.dalrario.kwik.follow.FollowModuleBridgeImpl;
import com.dalrario.kwik.googlemap.GoogleMapModuleBridgeImpl;
import com.dalrario.kwik.homepage.HomeModuleBridgeImpl;
import com.dalrario.kwik.login.LoginModuleBridgeImpl;
import com.dalrario.kwik.mediapick.MediaPickModuleBridgeImpl;
import com.dalrario.kwik.message.MessageModuleBridgeImpl;
import com.dalrario.kwik.module.impl.atuser.AtUserModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.draft.DraftModuleBridge;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.feed.FeedModuleBridge;
import com.dalrario.kwik.module.impl.follow.FollowModuleBridge;
import com.dalrario.kwik.module.impl.home.HomePageModuleBridge;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.map.MapModuleBridge;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.message.MessageModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;
import com.dalrario.kwik.module.impl.move.guide.MoveGuideModuleBridge;
import com.dalrario.kwik.module.impl.music.MusicModuleBridge;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.mv.library.MVLibraryModuleBridge;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.platformfriends.PlatformFriendsModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.module.impl.processprotect.ProcessProtectModuleBridge;
import com.dalrario.kwik.module.impl.productentrance.ProductEntranceModuleBridge;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.module.impl.push.FirebasePushModuleBridge;
import com.dalrario.kwik.module.impl.push.OppoPushModuleBridge;
import com.dalrario.kwik.module.impl.push.PushModuleBridge;
import com.dalrario.kwik.module.impl.push.XiaomiPushModuleBridge;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.kwik.module.impl.search.SearchModuleBridge;
import com.dalrario.kwik.module.impl.selectcountry.SelectCountryBridge;
import com.dalrario.kwik.module.impl.settings.SettingsModuleBridge;
import com.dalrario.kwik.module.impl.share.ShareModuleBridge;
import com.dalrario.kwik.module.impl.status.StatusModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagModuleBridge;
import com.dalrario.kwik.module.impl.tag.TagPageListModuleBridge;
import com.dalrario.kwik.module.impl.transfer.TransferModuleBridge;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.module.impl.yodaweb.YodaWebModuleBridge;
import com.dalrario.kwik.moveedit.MoveEditModuleBridgeImpl;
import com.dalrario.kwik.moveguide.MoveGuideModuleBridgeImpl;
import com.dalrario.kwik.music.MusicModuleBridgeImpl;
import com.dalrario.kwik.mvedit.MVEditModuleBridgeImpl;
import com.dalrario.kwik.mvlibrary.MVLibraryModuleBridgeImpl;
import com.dalrario.kwik.mvpreview.MVPreviewModuleBridgeImpl;
import com.dalrario.kwik.platformfriends.PlatformFriendsModuleBridgeImpl;
import com.dalrario.kwik.poster.PosterModuleBridgeImpl;
import com.dalrario.kwik.processprotect.ProcessProtectModuleBridgeImpl;
import com.dalrario.kwik.productentrance.ProductEntranceModuleBridgeImpl;
import com.dalrario.kwik.profile.ProfileModuleBridgeImpl;
import com.dalrario.kwik.publish.PublishModuleBridgeImpl;
import com.dalrario.kwik.push.core.PushModuleBridgeImpl;
import com.dalrario.kwik.push.firebase.FirebasePushModuleBridgeImpl;
import com.dalrario.kwik.push.oppo.OppoPushModuleBridgeImpl;
import com.dalrario.kwik.push.xiaomi.XiaomiPushModuleBridgeImpl;
import com.dalrario.kwik.record.RecordModuleBridgeImpl;
import com.dalrario.kwik.search.SearchModuleBridgeImpl;
import com.dalrario.kwik.selectcountry.SelectCountryBridgeImpl;
import com.dalrario.kwik.settings.SettingsModuleBridgeImpl;
import com.dalrario.kwik.share.ShareModuleBridgeImpl;
import com.dalrario.kwik.status.StatusModuleBridgeImpl;
import com.dalrario.kwik.tag.TagModuleBridgeImpl;
import com.dalrario.kwik.tag.TagPageListModuleBridgeImpl;
import com.dalrario.kwik.transfer.TransferModuleBridgeImpl;
import com.dalrario.kwik.webview.WebViewModuleBridgeImpl;
import com.dalrario.kwik.yodaweb.YodaWebModuleModuleBridgeImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Final and state-free: the static factory below is its only member.
 */
public final class ModuleRegistry {
    /**
     * Returns a fresh, mutable HashMap each time. A caller that needs one shared set of bridges
     * must keep the first result rather than call again, because each call constructs new
     * implementation objects and whatever their constructors do happens again.
     */
    public static Map createModuleBridges() {
        // Raw Map and HashMap: keys are Class objects and values are bridge instances, but no
        // generic type ties each value to its key, so that pairing is kept only by the lines
        // below. Lookup uses Class equality, so a caller must pass exactly the interface class
        // used as the key, not the implementation class.
        Map moduleBridge = new HashMap();
        // Insertion order does not matter here: a HashMap iterates in hash order, and every key
        // below is a distinct interface, so no put replaces an earlier one. A second put for the
        // same key would keep only the later value.
        moduleBridge.put(MVPreviewModuleBridge.class, new MVPreviewModuleBridgeImpl());
        moduleBridge.put(MVLibraryModuleBridge.class, new MVLibraryModuleBridgeImpl());
        moduleBridge.put(MVEditModuleBridge.class, new MVEditModuleBridgeImpl());
        moduleBridge.put(MoveEditModuleBridge.class, new MoveEditModuleBridgeImpl());
        moduleBridge.put(DraftModuleBridge.class, new DraftModuleBridgeImpl());
        // Three specialised push interfaces and the general PushModuleBridge each get their own
        // implementation object, so fetching PushModuleBridge never returns one of the specialised
        // ones.
        moduleBridge.put(XiaomiPushModuleBridge.class, new XiaomiPushModuleBridgeImpl());
        moduleBridge.put(OppoPushModuleBridge.class, new OppoPushModuleBridgeImpl());
        moduleBridge.put(FirebasePushModuleBridge.class, new FirebasePushModuleBridgeImpl());
        moduleBridge.put(PushModuleBridge.class, new PushModuleBridgeImpl());
        moduleBridge.put(StatusModuleBridge.class, new StatusModuleBridgeImpl());
        moduleBridge.put(RecordModuleBridge.class, new RecordModuleBridgeImpl());
        moduleBridge.put(PublishModuleBridge.class, new PublishModuleBridgeImpl());
        moduleBridge.put(ProductEntranceModuleBridge.class, new ProductEntranceModuleBridgeImpl());
        moduleBridge.put(PosterModuleBridge.class, new PosterModuleBridgeImpl());
        moduleBridge.put(MusicModuleBridge.class, new MusicModuleBridgeImpl());
        moduleBridge.put(MediaPickModuleBridge.class, new MediaPickModuleBridgeImpl());
        moduleBridge.put(MoveGuideModuleBridge.class, new MoveGuideModuleBridgeImpl());
        moduleBridge.put(EditModuleBridge.class, new EditModuleBridgeImpl());
        // The key and implementation names differ here and at the home and map entries below.
        // Lookup goes by the key class alone, so callers ask for YodaWebModuleBridge,
        // HomePageModuleBridge or MapModuleBridge, never the Impl name.
        moduleBridge.put(YodaWebModuleBridge.class, new YodaWebModuleModuleBridgeImpl());
        moduleBridge.put(WebViewModuleBridge.class, new WebViewModuleBridgeImpl());
        moduleBridge.put(TransferModuleBridge.class, new TransferModuleBridgeImpl());
        moduleBridge.put(ProcessProtectModuleBridge.class, new ProcessProtectModuleBridgeImpl());
        moduleBridge.put(TagModuleBridge.class, new TagModuleBridgeImpl());
        moduleBridge.put(TagPageListModuleBridge.class, new TagPageListModuleBridgeImpl());
        moduleBridge.put(ShareModuleBridge.class, new ShareModuleBridgeImpl());
        moduleBridge.put(SettingsModuleBridge.class, new SettingsModuleBridgeImpl());
        moduleBridge.put(SelectCountryBridge.class, new SelectCountryBridgeImpl());
        moduleBridge.put(SearchModuleBridge.class, new SearchModuleBridgeImpl());
        moduleBridge.put(ProfileModuleBridge.class, new ProfileModuleBridgeImpl());
        moduleBridge.put(PlatformFriendsModuleBridge.class, new PlatformFriendsModuleBridgeImpl());
        moduleBridge.put(MessageModuleBridge.class, new MessageModuleBridgeImpl());
        moduleBridge.put(LoginModuleBridge.class, new LoginModuleBridgeImpl());
        moduleBridge.put(HomePageModuleBridge.class, new HomeModuleBridgeImpl());
        // MapModuleBridge is served by the implementation from the googlemap package. Swapping it
        // means changing only this value, since callers see just the interface key.
        moduleBridge.put(MapModuleBridge.class, new GoogleMapModuleBridgeImpl());
        moduleBridge.put(FollowModuleBridge.class, new FollowModuleBridgeImpl());
        moduleBridge.put(FeedModuleBridge.class, new FeedModuleBridgeImpl());
        moduleBridge.put(DetailModuleBridge.class, new DetailModuleBridgeImpl());
        moduleBridge.put(AtUserModuleBridge.class, new AtUserModuleBridgeImpl());
        // The caller receives the only reference to this map, so a later put or remove changes
        // only that copy, not future results.
        return moduleBridge;
    }
}
