/*
 * Declares eight parameter type variables and R, passes only R to Annotated, and adds no methods.
 */
package com.prisalin.agentapp2;

public interface Function8 <P1, P2, P3, P4, P5, P6, P7, P8, R> extends Annotated<R> {
}
