/*
 * Gathers static collection helpers under one class: each method except b passes its arguments,
 * unchanged and in order, to the same-named static method of aw1, sv1, tv1, wv1 or xv1 and returns
 * that result. The class also extends aw1, yet each aw1 method it exposes is redeclared here as an
 * explicit forward. No state is kept, and any exception or null result comes straight from the
 * target method.
 */
package com.prisalin.agentapp2;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public final class CollectionsKt extends aw1 {

    /**
     * Builds its result through CollectionUtilsKt.singletonListOf instead of aw1 or sv1, handing t
     * over as given.
     */
    public static <T> List<T> b(T t) {
        return CollectionUtilsKt.singletonListOf(t);
    }

    /**
     * B through L, N, Q, S, T, y and z forward to aw1; since this class extends aw1, each
     * redeclaration hides the inherited static, so the explicit aw1 prefix is needed or the call
     * would resolve to this method and recurse forever.
     */
    public static <T> T B(List<? extends T> list) {
        return aw1.B(list);
    }

    public static <T> T C(List<? extends T> list) {
        return aw1.C(list);
    }

    public static <T> int D(List<? extends T> list, T t) {
        return aw1.D(list, t);
    }

    /**
     * F and H carry two trailing parameters, an int and an Object, that are passed on as-is.
     */
    public static Appendable F(Iterable iterable, Appendable appendable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) {
        return aw1.F(iterable, appendable, charSequence, charSequence2, charSequence3, i, charSequence4, function1, i2, obj);
    }

    public static String H(Iterable iterable, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, int i, CharSequence charSequence4, Function1 function1, int i2, Object obj) {
        return aw1.H(iterable, charSequence, charSequence2, charSequence3, i, charSequence4, function1, i2, obj);
    }

    public static <T> T I(List<? extends T> list) {
        return aw1.I(list);
    }

    public static <T> List<T> J(Collection<? extends T> collection, Iterable<? extends T> iterable) {
        return aw1.J(collection, iterable);
    }

    public static <T> List<T> K(Collection<? extends T> collection, T t) {
        return aw1.K(collection, t);
    }

    public static <T> T L(Iterable<? extends T> iterable) {
        return aw1.L(iterable);
    }

    public static <T> List<T> N(Iterable<? extends T> iterable, Comparator<? super T> comparator) {
        return aw1.N(iterable, comparator);
    }

    public static <T> List<T> Q(Iterable<? extends T> iterable) {
        return aw1.Q(iterable);
    }

    public static <T> List<T> S(Collection<? extends T> collection) {
        return aw1.S(collection);
    }

    public static <T> Set<T> T(Iterable<? extends T> iterable) {
        return aw1.T(iterable);
    }

    /**
     * e through o forward to sv1; n and o take no arguments and return nothing, so any effect they
     * have comes from sv1.
     */
    public static int e(List list, Comparable comparable, int i, int i2, int i3, Object obj) {
        return sv1.e(list, comparable, i, i2, i3, obj);
    }

    public static <T> List<T> f() {
        return sv1.f();
    }

    public static IntRange g(Collection<?> collection) {
        return sv1.g(collection);
    }

    public static <T> int h(List<? extends T> list) {
        return sv1.h(list);
    }

    public static <T> List<T> i(T... tArr) {
        return sv1.i(tArr);
    }

    public static <T> List<T> j(T... tArr) {
        return sv1.j(tArr);
    }

    public static <T> List<T> k(T... tArr) {
        return sv1.k(tArr);
    }

    public static <T> List<T> l(List<? extends T> list) {
        return sv1.l(list);
    }

    public static void n() {
        sv1.n();
    }

    public static void o() {
        sv1.o();
    }

    /**
     * p is the only forward to tv1.
     */
    public static <T> int p(Iterable<? extends T> iterable, int i) {
        return tv1.p(iterable, i);
    }

    /**
     * r is the only forward to wv1; its bound only accepts lists whose elements are comparable to
     * their own type.
     */
    public static <T extends Comparable<? super T>> void r(List<T> list) {
        wv1.r(list);
    }

    /**
     * t, u, w and x forward to xv1; t and u accept a collection whose element type is a supertype
     * of the added elements' type.
     */
    public static <T> boolean t(Collection<? super T> collection, Iterable<? extends T> iterable) {
        return xv1.t(collection, iterable);
    }

    public static <T> boolean u(Collection<? super T> collection, T[] tArr) {
        return xv1.u(collection, tArr);
    }

    public static <T> T w(List<T> list) {
        return xv1.w(list);
    }

    public static <T> boolean x(Iterable<? extends T> iterable, Function1<? super T, Boolean> function1) {
        return xv1.x(iterable, function1);
    }

    public static <T> TypedIterable<T> y(Iterable<? extends T> iterable) {
        return aw1.y(iterable);
    }

    public static <T> List<T> z(List<? extends T> list, int i) {
        return aw1.z(list, i);
    }
}
