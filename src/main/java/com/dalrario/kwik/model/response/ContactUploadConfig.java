package com.dalrario.kwik.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContactUploadConfig implements Cloneable {
  @SerializedName("upload_contacts_interval")
  public long uploadContactsInterval = -1;

  @SerializedName("new_upload_contacts_percentage")
  public float newUploadContactsPercentage = 0;

  @SerializedName("new_security_app_package_names")
  public List<String> newSecurityAppPackageNames;

  @SerializedName("prefixes")
  public List<String> prefixes;

  @Override
  public Object clone() {
    return copy();
  }

  /**
   * Shallow clone with fresh copies of both lists, so list edits on the copy don't reach the
   * source. Both lists must be non-null, or new ArrayList throws.
   */
  public ContactUploadConfig copy() {
    ContactUploadConfig copy;
    try {
      copy = (ContactUploadConfig) super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }

    copy.newSecurityAppPackageNames = new ArrayList<>(this.newSecurityAppPackageNames);
    copy.prefixes = new ArrayList<>(this.prefixes);
    return copy;
  }
}
