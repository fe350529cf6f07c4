package com.prisalin.agentapp2;

/**
 * 一个 {@link InternalParser} 接口实现，它在内部委托给 {@link StringParser} 实现。
 */

class ParserAdapter implements InternalParser
{
    private final StringParser wrapped;

    private ParserAdapter(StringParser wrapped)
    {
        this.wrapped = wrapped;
    }

    /**
     * 返回委托为 {@link InternalParser}。如果提供的参数已经实现了所需的接口，则直接返回该实例。
     *
     * {@link #unwrap()} 将提供对基础实现的访问。
     *
     * @param parser 要包装或转换的现有实现，可能为 null
     * @return {@code InternalParser} 实现，如果最初提供的实现为 null，则为 null
     */
    static InternalParser wrap(StringParser parser)
    {
        // An InternalStringParser is returned as is, not wrapped, so unwrap applies only to
        // parsers this method actually wrapped.
        if (parser instanceof InternalStringParser)
        {
            return (InternalParser) parser;
        }

        return parser == null ? null : new ParserAdapter(parser);
    }

    /**
     * @return 此适配器包装的解析器
     */
    StringParser unwrap()
    {
        return wrapped;
    }

    @Override
    public int parseInto(ParserBucket bucket, CharSequence text, int position)
    {
        // The wrapped parser takes a String, so the text is converted on every call.
        return wrapped.parseInto(bucket, text.toString(), position);
    }

    @Override
    public int estimateParsedLength()
    {
        return wrapped.estimateParsedLength();
    }

}
