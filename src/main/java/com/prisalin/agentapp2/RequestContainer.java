package com.prisalin.agentapp2;

/**
 * Where a list adapter keeps the requests its rows send; the rows here send theirs directly.
 */
public class RequestContainer {
}
