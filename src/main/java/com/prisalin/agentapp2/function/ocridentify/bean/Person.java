package com.prisalin.agentapp2.function.ocridentify.bean;

/** What was read from an ID card: its number. */
public class Person {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
