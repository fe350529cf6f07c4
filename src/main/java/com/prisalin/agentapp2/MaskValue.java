/*
 * Declares two int accessors, one for a mask, one for a value.
 */
package com.prisalin.agentapp2;

interface MaskValue {
    int getMask();
    int getValue();
}
