/*
 * Holds two values in final fields, with equality and hashing based on both values and a short
 * text form.
 */
package com.prisalin.agentapp2;

public class Pair2<F, S> {

    public final F first;
    public final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Type arguments are inferred from the arguments, so create("a", 1) gives a Pair2<String,
     * Integer>.
     */
    public static <A, B> Pair2<A, B> create(A a, B b) {
        return new Pair2<>(a, b);
    }

    /**
     * Elements are compared with Objects.equals. Because of instanceof, pairs with different type
     * arguments can still be equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair2))
            return false;

        Pair2 pair = (Pair2)o;
        if(java.util.Objects.equals(pair.first, this.first) && java.util.Objects.equals(pair.second, this.second))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // XORs the element hashes, with null counted as 0, so pairs (a, b) and (b, a) hash alike
        // and a pair of two equal values hashes to 0. Equal pairs still always get equal hashes.
        return (this.first == null ? 0 : this.first.hashCode()) ^ (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        // For example, create("a", 1) prints as "Pair{a 1}".
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
