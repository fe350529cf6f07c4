/*
 * Callback receiving a map from names to NameBodyPair values.
 */
package com.prisalin.agentapp2;

import java.util.Map;

public interface MapConsumer {

  public void accept(Map<String, NameBodyPair> solution);
}
