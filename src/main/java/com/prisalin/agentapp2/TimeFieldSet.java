/*
 * A set of time fields with their values, readable by index or field type.
 */
package com.prisalin.agentapp2;

public interface TimeFieldSet {
    int get(q42 fieldType);

    q42 getFieldType(int i);

    f52 getPeriodType();

    int getValue(int i);

    int size();
}
