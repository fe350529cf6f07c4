package com.prisalin.agentapp2;

import java.util.HashMap;

/**
 * Free-form data of an intercept answer and of a page's gateway request: the fields are kept as
 * they come.
 */
public class InterceptAddResult extends HashMap<String, Object> {
}
