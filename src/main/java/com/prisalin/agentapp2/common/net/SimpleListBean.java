package com.prisalin.agentapp2.common.net;

import java.io.Serializable;
import java.util.List;

/** One page of a list answer: its page number and its rows. */
public class SimpleListBean<T> implements Serializable {

    public int currentPage;

    public List<T> data;
}
