/*
 * Exposes one custom permission name as a string constant.
 */
package com.prisalin.agentapp2;

public final class Manifest {
  public static final class permission {
	public static final String AgentApp = "getui.permission.GetuiService.com.prisalin.AgentApp";
  }
}
