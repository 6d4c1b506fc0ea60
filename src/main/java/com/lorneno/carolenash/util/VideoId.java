/*
 * Types a video identifier, passing the string unchanged to the YouTubeId constructor.
 */
package com.lorneno.carolenash.util;

public class VideoId extends YouTubeId {
  public VideoId(String pVideoId) {
    super(pVideoId); 
  }
}
