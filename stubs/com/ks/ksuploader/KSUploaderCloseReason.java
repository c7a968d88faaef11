// Stand-in for the maker's uploader SDK (not served by any registry): why an upload closed. Its
// values come with the uploader's callers (the publish issue).
package com.ks.ksuploader;

public enum KSUploaderCloseReason {
}
