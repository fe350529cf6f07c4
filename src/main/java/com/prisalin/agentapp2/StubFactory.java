/*
 * Declares a package-private subclass of BaseStub that adds no members.
 */
package com.prisalin.agentapp2;

class StubFactory extends BaseStub {

}
