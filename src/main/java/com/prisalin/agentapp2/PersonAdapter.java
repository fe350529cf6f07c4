/*
 * Gives SearchPersonAdapter's search results the names the distribution screens call: setPersons
 * hands the list to setData, and the click setter turns a PersonClickListener into the base
 * class's click callback.
 */
package com.prisalin.agentapp2;

import com.prisalin.agentapp2.function.mine.SearchPersonAdapter;
import com.prisalin.agentapp2.function.user.bean.SearchPersonRes;

import java.util.List;

/**
 * The salesmen found by a search, under the names the distribution screens use.
 */
public class PersonAdapter extends SearchPersonAdapter {

    public PersonAdapter(List<SearchPersonRes.Response.DataBean> persons) {
        super(persons);
    }

    public void setPersons(List<SearchPersonRes.Response.DataBean> persons) {
        setData(persons);
    }

    public void setOnPersonClickListener(PersonClickListener listener) {
        // The method reference is taken at this call, so a null listener throws
        // NullPointerException here rather than on a tap.
        setClickListener(listener::onPersonClick);
    }

    public interface PersonClickListener {
        void onPersonClick(SearchPersonRes.Response.DataBean person);
    }

    public interface OnPersonClickListener extends PersonClickListener {
    }
}
