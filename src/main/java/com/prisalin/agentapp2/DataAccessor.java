/*
 * Contract to test an object and write it into a target under a chronology.
 */
package com.prisalin.agentapp2;

public interface DataAccessor extends h72 {
    void write(g52 target, Object object, g42 chronology);

    boolean accept(Object object, g42 chronology);
}
