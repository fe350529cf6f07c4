/*
 * Pairs an IP string with a delay string and an int state, with equality and hashing based on the
 * IP alone.
 */
package com.prisalin.loginmodule.bean;

import java.util.Objects;

public class TestNetBean {

    private String ip;
    private String delay;
    private int states = 0;

    public TestNetBean(String ip, String delay) {
        this.ip = ip;
        this.delay = delay;
    }

    /**
     * Ignores delay and states, so two beans for the same ip are equal; this.ip must be non-null,
     * while the other bean's ip may be null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TestNetBean that = (TestNetBean) o;
        return ip.equals(that.ip);
    }

    public String getDelay() {
        return delay;
    }

    public String getIp() {
        return ip;
    }

    public int getStates() {
        return states;
    }

    /**
     * Hashes ip only, matching equals; Objects.hash also accepts a null ip.
     */
    @Override
    public int hashCode() {
        return Objects.hash(ip);
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setStates(int states) {
        this.states = states;
    }
}
