/*
 * Types a playlist identifier, passing the string unchanged to the YouTubeId constructor.
 */
package com.lorneno.carolenash.util;

public class PlaylistId extends YouTubeId {
  
  public PlaylistId(String pId) {
    super(pId);
  }
}
