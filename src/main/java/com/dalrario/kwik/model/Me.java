/*
 * Keeps the signed-in user's profile, session tokens, privacy flags and counters in the
 * SharedPreferences file "kwik", and exposes them through the QUser getters and setters as one
 * process-wide instance. Getters read stored values after ensurePrefs. Setters queue writes on a
 * shared Editor, which put* opens on demand through flush. Queued writes are visible to getters
 * only after commit() or flush() applies that Editor, so a read that depends on a write needs a
 * commit in between. Owner counts are cached as one JSON-backed object, and several flags are
 * keyed by the stored user id.
 */
package com.dalrario.kwik.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserOwnerCount;
import com.dalrario.util.ApplicationHolder;
import com.dalrario.util.prefs.PreferenceProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Me extends QUser {
  /**
   * Each set*Value override sends a QUser-level write into the Me setter below, so writes made
   * through the base type reach preferences; setLevelValue maps to grade.
   */
  @Override
  public QUser setIdValue(String value) {
    return setUserId(value);
  }

  @Override
  public QUser setNameValue(String value) {
    return setName(value);
  }

  @Override
  public QUser setKwaiIdValue(String value) {
    return setKwaiId(value);
  }

  @Override
  public QUser setSexValue(String value) {
    return setSex(value);
  }

  @Override
  public QUser setAllowSaveValue(boolean value) {
    return setAllowSave(value);
  }

  @Override
  public QUser setAvatarValue(String value) {
    return setAvatar(value);
  }

  @Override
  public QUser setAllowCommentValue(boolean value) {
    return setAllowComment(value);
  }

  @Override
  public QUser setAllowMsgValue(boolean value) {
    return setAllowMsg(value);
  }

  @Override
  public QUser setLevelValue(int value) {
    return setGrade(value);
  }

  @Override
  public QUser setMessagePrivacyValue(int value) {
    return setMessagePrivacy(value);
  }

  /**
   * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
   * initialization runs that creation exactly once.
   */
  private static final class SingletonHolder {
    static final Me INSTANCE = new Me();
  }

  /**
   * Unmarshalling goes through the private Parcel constructor and yields a separate Me object, not
   * the instance returned by getInstance.
   */
  public static final Parcelable.Creator<Me> CREATOR = new Parcelable.Creator<Me>() {
    public Me createFromParcel(Parcel source) {
      return new Me(source);
    }

    public Me[] newArray(int size) {
      return new Me[size];
    }
  };

  private Me(Parcel parcel) {
    super(parcel);
  }

  public static Me getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * The "0" and "U" passed up match the fallbacks that getUserId and getSex return when nothing is
   * stored.
   */
  private Me() {
    super("0", "", "U", null, null);
    setUserState(0);
    setFollowStatus(0);
  }

  /**
   * Builds CDNUrl entries from objects with "url", "ip" and "urlPattern" keys; optString turns a
   * missing key into "". A null or empty array returns null rather than an empty array, so "[]"
   * and absent data look the same to callers. A non-object element throws JSONException.
   */
  private static CDNUrl[] parseCdnUrls(JSONArray array) throws JSONException {
    if (array == null || array.length() <= 0) {
      return null;
    }
    final int length = array.length();
    CDNUrl[] urls = new CDNUrl[length];
    for (int i = 0; i < length; i++) {
      JSONObject json = array.getJSONObject(i);
      urls[i] = new CDNUrl(json.optString("url"), json.optString("ip"), json.optString("urlPattern"));
    }
    return urls;
  }

  /**
   * Shared Gson used to write the avatar and background URL arrays and the owner-count object as
   * JSON strings.
   */
  private final Gson gson = new Gson();
  /**
   * Lazily filled cache of the parsed owner-count JSON, replaced by setOwnerCount and logout;
   * transient keeps it out of Gson and Java serialization.
   */
  private transient UserOwnerCount ownerCount;
  /**
   * A null prefsEditor means no batch is open; put* and ensurePrefs reopen one.
   */
  private transient android.content.SharedPreferences prefs;
  private transient android.content.SharedPreferences.Editor prefsEditor;

  /**
   * Applies any pending batch, then opens a fresh Editor, because ensurePrefs sees the cleared
   * editor and calls initPrefs; the next put lands in a new batch.
   */
  public synchronized Me flush() {
    commit();
    ensurePrefs();
    return this;
  }

  /**
   * apply() updates the in-memory preferences at once and writes to disk in the background.
   * Clearing the field makes the next put or flush start a new Editor.
   */
  public synchronized void commit() {
    if (prefsEditor != null) {
      prefsEditor.apply();
      prefsEditor = null;
    }
  }

  /**
   * Writes are only queued here. Without commit or flush, a later getter still returns the old
   * stored value; for example, setName("A") followed by getName() gives the previous name until
   * commit().
   */
  private Me putString(final String key, final String value) {
    if (prefsEditor == null) {
      flush();
    }
    prefsEditor.putString(key, value);
    return this;
  }

  private Me putBoolean(final String key, final boolean value) {
    if (prefsEditor == null) {
      flush();
    }
    prefsEditor.putBoolean(key, value);
    return this;
  }

  private Me putInt(final String key, final int value) {
    if (prefsEditor == null) {
      flush();
    }
    prefsEditor.putInt(key, value);
    return this;
  }

  /**
   * ensurePrefs also opens a new Editor if the last one was committed, so a read can start a new
   * batch.
   */
  private String getString(final String key, final String value) {
    ensurePrefs();
    return prefs.getString(key, value);
  }

  private int getInt(final String key, final int value) {
    ensurePrefs();
    return prefs.getInt(key, value);
  }

  private boolean getBoolean(final String key, final boolean value) {
    ensurePrefs();
    return prefs.getBoolean(key, value);
  }

  public String getServiceToken() {
    return getString("kwaigo_service_token", "");
  }

  public Me setServiceToken(final String token) {
    return putString("kwaigo_service_token", token);
  }

  public String getRefreshToken() {
    return getString("kwaigo_refresh_token", "");
  }

  public Me setRefreshToken(final String token) {
    return putString("kwaigo_refresh_token", token);
  }

  public Me setTokenSecurityBase64(final String tokenSecurityBase64) {
    return putString("kwaigo_token_security_base64", tokenSecurityBase64);
  }

  public String getTokenSecurityBase64() {
    return getString("kwaigo_token_security_base64", "");
  }

  public String getSid() {
    return getString("kwaigo_sid", "");
  }

  public Me setSid(final String sid) {
    return putString("kwaigo_sid", sid);
  }

  public String getTokenSecurity() {
    return getString("kwaigo_token_security", "");
  }

  public Me setTokenSecurity(final String security) {
    return putString("kwaigo_token_security", security);
  }

  /**
   * Login state depends only on a non-empty service token; a missing key reads as "" and so counts
   * as logged out.
   */
  public boolean isLoggedIn() {
    return !TextUtils.isEmpty(getServiceToken());
  }

  @Override
  public String getUserId() {
    return getString("gifshow_userid", "0");
  }

  /**
   * A null id is ignored and the previously stored id is kept.
   */
  public Me setUserId(final String uid) {
    if (uid == null) {
      return this;
    }
    return putString("gifshow_userid", uid);
  }

  @Override
  public String getKwaiId() {
    return getString("key_kwaiid", "");
  }

  /**
   * super.setKwaiIdValue calls the QUser version directly, because calling the override would come
   * back into setKwaiId. Null is passed on here, and Editor.putString with a null value removes
   * the key.
   */
  public Me setKwaiId(final String kwaiId) {
    super.setKwaiIdValue(kwaiId);
    putString("key_kwaiid", kwaiId);
    return this;
  }

  @Override
  public String getName() {
    return getString("gifshow_name", "");
  }

  public Me setName(final String name) {
    if (name == null) {
      return this;
    }
    super.setNameValue(name);
    return putString("gifshow_name", name);
  }

  @Override
  public String getSex() {
    return getString("gifshow_sex", "U");
  }

  public Me setSex(final String sex) {
    if (sex == null) {
      return this;
    }
    super.setSexValue(sex);
    return putString("gifshow_sex", sex);
  }

  @Override
  public int getGrade() {
    return getInt("gifshow_grade", 0);
  }

  public Me setGrade(final int level) {
    super.setLevelValue(level);
    return putInt("gifshow_grade", level);
  }

  @Override
  public String getAvatar() {
    return getString("gifshow_avatar", null);
  }

  public Me setAvatar(final String avatar) {
    if (avatar == null) {
      return this;
    }
    return putString("gifshow_avatar", avatar);
  }

  @Override
  public CDNUrl[] getAvatars() {
    try {
      return parseCdnUrls(new JSONArray(getString("gifshow_avatars", "")));
    } catch (Exception ignored) {
    }
    return null;
  }

  public Me setAvatars(final String avatars) {
    if (avatars == null) {
      return this;
    }
    return putString("gifshow_avatars", avatars);
  }

  @Override
  public QUser setAvatarUrls(CDNUrl[] avatarUrls) {
    // The Gson field names of CDNUrl must match the "url", "ip" and "urlPattern" keys that
    // parseCdnUrls reads, or getAvatars gets empty strings back.
    return setAvatars(avatarUrls == null ? "" : gson.toJson(avatarUrls));
  }

  @Override
  public String getBackground() {
    return getString("gifshow_background", null);
  }

  public Me setBackground(final String bg) {
    if (bg == null) {
      return this;
    }
    return putString("gifshow_background", bg);
  }

  @Override
  public CDNUrl[] getBackgrounds() {
    try {
      return parseCdnUrls(new JSONArray(getString("gifshow_backgrounds", "")));
    } catch (Exception ignored) {
    }
    return null;
  }

  public Me setBackgrounds(final String bgs) {
    if (bgs == null) {
      return this;
    }
    return putString("gifshow_backgrounds", bgs);
  }

  @Override
  public QUser setBackgroundUrls(CDNUrl[] backgroundUrls) {
    return setBackgrounds(backgroundUrls == null ? "" : gson.toJson(backgroundUrls));
  }

  /** Whether the avatar is still the one every new user gets. */
  public boolean isAvatarDefault() {
    return getBoolean("gifshow_avatar_default", true);
  }

  public Me setAvatarDefault(final boolean isDefault) {
    return putBoolean("gifshow_avatar_default", isDefault);
  }

  /**
   * Returns the cached counts, otherwise parses the stored JSON. Gson yields null for the ""
   * default and a parse error is printed; both fall back to a new UserOwnerCount, which is cached
   * so later getters reuse it.
   */
  private UserOwnerCount loadOwnerCount() {
    if (ownerCount != null) return ownerCount;

    try {
      ownerCount = gson.fromJson(getString("gifshow_owner_count",""), UserOwnerCount.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (ownerCount == null) {
      ownerCount = new UserOwnerCount();
    }

    return ownerCount;
  }

  /**
   * Null is ignored. The whole object is written as one JSON string, so all six counters are
   * stored together.
   */
  public Me setOwnerCount(UserOwnerCount data) {
    if (data == null) {
      return this;
    }

    ownerCount = data;
    return putString("gifshow_owner_count", gson.toJson(ownerCount));
  }

  @Override
  public QUser setOwnerCountA(int newOwnerCountA) {
    loadOwnerCount().firstCount = newOwnerCountA;
    setOwnerCount(loadOwnerCount());
    commit();
    return super.setOwnerCountA(newOwnerCountA);
  }

  @Override
  public QUser setOwnerCountD(int newOwnerCountD) {
    loadOwnerCount().fourthCount = newOwnerCountD;
    setOwnerCount(loadOwnerCount());
    commit();

    return super.setOwnerCountD(newOwnerCountD);
  }

  @Override
  public QUser setOwnerCountB(int newOwnerCountB) {
    loadOwnerCount().secondCount = newOwnerCountB;
    setOwnerCount(loadOwnerCount());
    commit();

    return super.setOwnerCountB(newOwnerCountB);
  }

  @Override
  public QUser setOwnerCountC(int newOwnerCountC) {
    loadOwnerCount().thirdCount = newOwnerCountC;
    setOwnerCount(loadOwnerCount());
    commit();

    return super.setOwnerCountC(newOwnerCountC);
  }

  @Override
  public QUser setOwnerCountF(int newOwnerCountF) {
    loadOwnerCount().sixthCount = newOwnerCountF;
    setOwnerCount(loadOwnerCount());
    commit();

    return super.setOwnerCountF(newOwnerCountF);
  }

  @Override
  public QUser setOwnerCountE(int newOwnerCountE) {
    loadOwnerCount().fifthCount = newOwnerCountE;
    setOwnerCount(loadOwnerCount());
    commit();

    return super.setOwnerCountE(newOwnerCountE);
  }

  /**
   * Counter getters read the cached object, which is parsed from stored JSON on first use.
   */
  @Override
  public int getOwnerCountE() {
    return loadOwnerCount().fifthCount;
  }

  @Override
  public int getOwnerCountF() {
    return loadOwnerCount().sixthCount;
  }

  @Override
  public int getOwnerCountB() {
    return loadOwnerCount().secondCount;
  }

  @Override
  public int getOwnerCountD() {
    return loadOwnerCount().fourthCount;
  }

  @Override
  public int getOwnerCountA() {
    return loadOwnerCount().firstCount;
  }

  @Override
  public int getOwnerCountC() {
    return loadOwnerCount().thirdCount;
  }

  /**
   * Privacy keys append the stored user id, so id "123" reads "gifshow_private_user123" and each
   * account keeps its own flags. The id comes from committed preferences, so a setUserId still
   * pending is not reflected.
   */
  public boolean isPrivateUser() {
    return getBoolean("gifshow_private_user" + getUserId(), false);
  }

  public Me setPrivateUser(final boolean isPrivate) {
    return putBoolean("gifshow_private_user" + getUserId(), isPrivate);
  }

  /**
   * Saving defaults to off, while comments and messages default to allowed.
   */
  @Override
  public boolean isAllowSave() {
    return getBoolean("gifshow_allow_save" + getUserId(), false);
  }

  public Me setAllowSave(final boolean isAllowed) {
    super.setAllowSaveValue(isAllowed);
    return putBoolean("gifshow_allow_save" + getUserId(), isAllowed);
  }

  @Override
  public boolean isAllowComment() {
    return getBoolean("gifshow_allow_comment" + getUserId(), true);
  }

  public Me setAllowComment(final boolean isAllowed) {
    super.setAllowCommentValue(isAllowed);
    return putBoolean("gifshow_allow_comment" + getUserId(), isAllowed);
  }

  @Override
  public int getMessagePrivacy() {
    return getInt("gifshow_message_privacy" + getUserId(), 0);
  }

  /**
   * The int is stored as given under the per-user key.
   */
  public Me setMessagePrivacy(final int isEveryone) {
    return putInt("gifshow_message_privacy" + getUserId(), isEveryone);
  }

  @Override
  public boolean isAllowMsg() {
    return getBoolean("gifshow_allow_msg" + getUserId(), true);
  }

  public Me setAllowMsg(final boolean isAllowed) {
    super.setAllowMsgValue(isAllowed);
    return putBoolean("gifshow_allow_msg" + getUserId(), isAllowed);
  }

  /**
   * Flushes first so earlier edits go out before this one. download_deny, comment_deny and
   * message_deny store the inverse, because the stored flags mean "allowed". An unknown type
   * changes nothing, and a null type throws.
   */
  public void setPrivacyOption(String type, boolean isOn) {
    flush();
    switch (type) {
      case "privacy_user": {
        setPrivateUser(isOn);
        break;
      }
      case "download_deny": {
        setAllowSave(!isOn);
        break;
      }
      case "comment_deny": {
        setAllowComment(!isOn);
        break;
      }
      case "message_deny": {
        setAllowMsg(!isOn);
        break;
      }
    }
    commit();
  }

  /**
   * Removes session, profile and per-user keys through its own Editor. Every getUserId call runs
   * while the chain is built, before apply, so the per-user keys use the id still stored. The
   * owner-count cache is replaced with empty counts, so getters stop returning the old user's
   * numbers.
   */
  public void logout() {
    ensurePrefs();
    prefs.edit()
        .remove("kwaigo_service_token")
        .remove("kwaigo_refresh_token")
        .remove("kwaigo_token_security")
        .remove("kwaigo_token_security_base64")
        .remove("kwaigo_sid")
        .remove("gifshow_grade")
        .remove("gifshow_message_privacy" + getUserId())
        .remove("gifshow_avatar_default")
        .remove("gifshow_userid")
        .remove("gifshow_avatar")
        .remove("gifshow_avatars")
        .remove("gifshow_background")
        .remove("gifshow_backgrounds")
        .remove("gifshow_sex")
        .remove("gifshow_private_user" + getUserId())
        .remove("gifshow_allow_comment" + getUserId())
        .remove("gifshow_allow_msg" + getUserId())
        .remove("gifshow_allow_save" + getUserId())
        .remove("gifshow_name")
        .remove("key_kwaiid")
        .remove("gifshow_owner_count")
        .apply();
    ownerCount = new UserOwnerCount();
  }

  /**
   * Obtains the "kwik" preference file through PreferenceProvider, using the application from
   * ApplicationHolder, and opens a new Editor.
   */
  private void initPrefs() {
    prefs = PreferenceProvider.from(ApplicationHolder.get()).obtain("kwik");
    prefsEditor = prefs.edit();
  }

  /**
   * Re-runs initPrefs whenever either field is null, which after commit() is the usual case
   * because commit clears the Editor.
   */
  private void ensurePrefs() {
    if (prefs == null || prefsEditor == null) {
      initPrefs();
    }
  }

}
