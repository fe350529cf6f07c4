/*
 * A subclass supplies get(index) and size, and the rest of this class is built on them: iteration,
 * array copying and the list view, which forwards get, size and isPartialView back to the set.
 */
package com.prisalin.agentapp2;

/**
 * A set whose elements are accessed by index; iteration and array copying go through its list view.
 */
abstract class IndexedImmutableList<E> extends ImmutableSet<E>
{
    abstract E get(int index);

    @Override
    public ReadOnlyIterator<E> iterator()
    {
        return asList().iterator();
    }

    @Override
    int copyIntoArray(Object[] dst, int offset)
    {
        return asList().copyIntoArray(dst, offset);
    }

    @Override
    ImmutableList<E> createAsList()
    {
        // The anonymous list stores nothing itself; every call reads the outer set, so it always
        // matches it.
        return new ImmutableList<E>()
        {
            @Override
            public E get(int index)
            {
                return IndexedImmutableList.this.get(index);
            }

            @Override
            boolean isPartialView()
            {
                return IndexedImmutableList.this.isPartialView();
            }

            @Override
            public int size()
            {
                return IndexedImmutableList.this.size();
            }
        };
    }
}
