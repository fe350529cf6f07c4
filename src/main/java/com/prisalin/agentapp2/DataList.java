package com.prisalin.agentapp2;

import java.util.ArrayList;

/**
 * The list an adapter starts with; it is filled later through the adapter's setters.
 */
public class DataList<T> extends ArrayList<T> {
}
