package com.dalrario.kwik.log.realtime;

/**
 * A row of the real-show queue (RealShowDao): a serialized FeedRealShow and the llsid of the list
 * it was shown in.
 */
public class RealShow {
  private Long id;
  private long llsid;
  private byte[] content;
  private boolean uploaded;

  public RealShow(Long id, long llsid, byte[] content, boolean uploaded) {
    this.id = id;
    this.llsid = llsid;
    this.content = content;
    this.uploaded = uploaded;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public long getLlsid() {
    return llsid;
  }

  public byte[] getContent() {
    return content;
  }

  public boolean getUploaded() {
    return uploaded;
  }
}
