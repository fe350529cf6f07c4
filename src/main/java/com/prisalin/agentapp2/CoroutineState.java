/*
 * Enum of three coroutine call states, with an empty private constructor.
 */
package com.prisalin.agentapp2;

public enum CoroutineState { COROUTINE_SUSPENDED, UNDECIDED, RESUMED;
 private CoroutineState() {}
}
