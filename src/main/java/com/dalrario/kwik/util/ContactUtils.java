package com.dalrario.kwik.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import io.reactivex.Observable;

/** The phone's contacts. */
public final class ContactUtils {
  private ContactUtils() {
  }

  /**
   * The contacts' names and phone numbers as a JSON array of {"name", "mobile"}, read off the main
   * thread from the context's contacts (null: the app's); hashNumbers gives each number as its
   * MD5 in hex.
   */
  public static Observable<String> getContacts(Context context, boolean hashNumbers) {
    Context from = context == null ? AppContext.get() : context;
    return Observable.fromCallable(() -> {
      JsonArray contacts = new JsonArray();
      try (Cursor cursor = from.getContentResolver().query(
          ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
          new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
              ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
        while (cursor != null && cursor.moveToNext()) {
          JsonObject contact = new JsonObject();
          contact.addProperty("name", cursor.getString(0));
          String number = cursor.getString(1);
          contact.addProperty("mobile", hashNumbers ? md5(number) : number);
          contacts.add(contact);
        }
      }
      return JsonHelper.GSON.toJson(contacts);
    }).subscribeOn(RxSchedulers.ASYNC);
  }

  private static String md5(String text) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    return String.format("%032x", new BigInteger(1, digest));
  }
}
