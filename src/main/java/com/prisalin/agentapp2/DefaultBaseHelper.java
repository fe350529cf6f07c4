/*
 * BaseHelper subclass that adds nothing of its own.
 */
package com.prisalin.agentapp2;

class DefaultBaseHelper extends BaseHelper {
}
