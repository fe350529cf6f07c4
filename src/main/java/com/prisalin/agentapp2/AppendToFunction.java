/*
 * Function object that appends each input to one shared StringBuilder through
 * MapJoinFunction.append, using the stored formatter and separator, and returns that same builder,
 * so repeated calls accumulate text.
 */
package com.prisalin.agentapp2;

/**
 * 将输入追加到指定{@code StringBuilder}并返回该{@code StringBuilder}的函数。
 */
public final class AppendToFunction implements ObjectFunction
{
    public final StringBuilder builder;
    public final ObjectFunction formatter;
    public final String separator;

    public AppendToFunction(StringBuilder builder, ObjectFunction formatter, String separator)
    {
        this.builder = builder;
        this.formatter = formatter;
        this.separator = separator;
    }

    @Override
    public final Object apply(Object input)
    {
        MapJoinFunction.append(builder, formatter, separator, input);
        return builder;
    }
}
