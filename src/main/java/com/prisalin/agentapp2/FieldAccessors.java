/*
 * Reflection and stream helpers for serializing MultiValueMap and CountingSet contents. Writers
 * emit an int entry count, then each key or element; a map key is followed by an int value count
 * and that many values, a set element by its int count. Readers consume the same layout, taking
 * the leading count through readCount, or through readMultiValueMap for maps.
 */
package com.prisalin.agentapp2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

final class FieldAccessors {

    /**
     * Wraps one declared field, made accessible at construction, and turns IllegalAccessException
     * on assignment into an AssertionError.
     */
    static final class FieldAccessor<T> {
        private final Field field;

        private FieldAccessor(Field field) {
            this.field = field;
            field.setAccessible(true);
        }

        void setInt(T object, int value) {
            try {
                // Boxes the int so Field.set can unwrap it into a primitive int field.
                this.field.set(object, Integer.valueOf(value));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }

        void setValue(T object, Object value) {
            try {
                this.field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Finds only fields declared directly on target, not inherited ones; a missing name becomes an
     * AssertionError instead of a checked exception.
     */
    static <T> FieldAccessor<T> createFieldAccessor(Class<T> target, String name) {
        try {
            return new FieldAccessor<>(target.getDeclaredField(name));
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    static <K, V> void readMultiValueMap(MultiValueMap<K, V> object, ObjectInputStream stream) throws IOException, ClassNotFoundException {
        readMultiValueEntries(object, stream, stream.readInt());
    }

    static <K, V> void readMultiValueEntries(MultiValueMap<K, V> object, ObjectInputStream stream, int count) throws IOException, ClassNotFoundException {
        for (int i = 0; i < count; i++) {
            // Values go into the collection returned by get for the key, so they reach the map
            // only if that collection is backed by it.
            Collection<V> collectionValues = object.get((K) stream.readObject());
            int valueCount = stream.readInt();
            for (int j = 0; j < valueCount; j++) {
                collectionValues.add((V) stream.readObject());
            }
        }
    }

    static <E> void readCountEntries(CountingSet<E> object, ObjectInputStream stream, int count) throws IOException, ClassNotFoundException {
        for (int i = 0; i < count; i++) {
            // The element is read before its count, the same order writeCountEntries uses.
            object.add((E) stream.readObject(), stream.readInt());
        }
    }

    static int readCount(ObjectInputStream stream) throws IOException {
        return stream.readInt();
    }

    static <K, V> void writeMultiValueMap(MultiValueMap<K, V> object, ObjectOutputStream stream) throws IOException {
        // The entry count goes first so the reader knows how many key groups follow.
        stream.writeInt(object.asMap().size());
        for (Map.Entry<K, Collection<V>> entry : object.asMap().entrySet()) {
            stream.writeObject(entry.getKey());
            stream.writeInt(entry.getValue().size());
            for (V value : entry.getValue()) {
                stream.writeObject(value);
            }
        }
    }

    static <E> void writeCountEntries(CountingSet<E> object, ObjectOutputStream stream) throws IOException {
        stream.writeInt(object.entrySet().size());
        for (CountingSet.CountEntry<E> value : object.entrySet()) {
            stream.writeObject(value.getElement());
            stream.writeInt(value.getCount());
        }
    }
}
