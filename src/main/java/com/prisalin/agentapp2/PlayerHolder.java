/*
 * Contract for holding an e3 player instance, replacing it, and reporting a long position.
 */
package com.prisalin.agentapp2;

public interface PlayerHolder {

  com.google.android.exoplayer2.e3 getPlayer();

  void setPlayer(com.google.android.exoplayer2.e3 player);

  long getPosition();
}
