/*
 * Wraps a source sequence so each item is transformed only when an iterator's next() asks for it;
 * nothing is computed or stored up front.
 */
package com.prisalin.agentapp2;

import java.util.Iterator;

/**
 * Read-only sequence whose items are those of another sequence passed through a transformer.
 */
public final class MappedSequence<T, R> implements TypedIterable<R> {
        private final TypedIterable<T> sequence;
        private final gy1<T, R> transformer;

        public MappedSequence(TypedIterable<? extends T> sequence, gy1<? super T, ? extends R> transformer) {
            dz1.e(sequence, "sequence");
            dz1.e(transformer, "transformer");
            // The unchecked casts hold because items are only read out of the source and only
            // passed into the transformer, never written back.
            this.sequence = (TypedIterable<T>) sequence;
            this.transformer = (gy1<T, R>) transformer;
        }

        @Override
        public Iterator<R> iterator() {
            class MappedIterator implements Iterator<R>, oz1 {
                private final Iterator<T> iterator;

                MappedIterator() {
                    // Each call to iterator() opens a fresh iterator on the source, so the mapped
                    // sequence can be walked again as often as the source allows.
                    iterator = sequence.iterator();
                }

                @Override
                public boolean hasNext() {
                    return iterator.hasNext();
                }

                @Override
                public R next() {
                    return (R) transformer.invoke(iterator.next());
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
                }
            }
            return new MappedIterator();
        }


}
