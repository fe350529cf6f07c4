/*
 * A single method that maps one text to another.
 */
package com.prisalin.agentapp2;

public interface StringConverter {

    /**
     * 将一个文本处理成另一个文本
     */
    String convert(String text);
}
