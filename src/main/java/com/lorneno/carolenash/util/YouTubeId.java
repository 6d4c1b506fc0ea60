package com.lorneno.carolenash.util;

/**
 * Base of the YouTube id types: holds the id string.
 */
public class YouTubeId {

  protected String mId;

  public YouTubeId(String pId) {
    mId = pId;
  }

  public String getId() {
    return mId;
  }
}
