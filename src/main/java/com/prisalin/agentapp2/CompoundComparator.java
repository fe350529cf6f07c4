/*
 * Chains comparators into one ordering: compare asks each comparator in array order and returns
 * the first nonzero result, so later comparators only break ties left by earlier ones. Equality,
 * hash code and text form all derive from the same array, so two instances holding equal
 * comparators in the same order are equal and hash alike.
 */
package com.prisalin.agentapp2;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

import javax.annotation.CheckForNull;

final class CompoundComparator<T> extends Ordering<T> implements Serializable {
    private static final long serialVersionUID = 0L;
    final Comparator<? super T>[] comparators;

    CompoundComparator(Iterable<? extends Comparator<? super T>> comparators) {
        this.comparators = a90.k(comparators, new Comparator[0]);
    }

    CompoundComparator(Comparator<? super T> a, Comparator<? super T> b) {
        this.comparators = new Comparator[]{a, b};
    }

    public int compare(T left, T right) {
        for(int i = 0; i < this.comparators.length; ++i) {
            int result = this.comparators[i].compare(left, right);
            if (result != 0) {
                return result;
            }
        }

        // Also reached when the array is empty, so with no comparators every pair compares as
        // equal.
        return 0;
    }

    public boolean equals(@CheckForNull Object object) {
        if (object == this) {
            return true;
        } else {
            if (object instanceof CompoundComparator) {
                CompoundComparator<?> that = (CompoundComparator)object;
                return Arrays.equals(this.comparators, that.comparators);
            }

            return false;
        }
    }

    public int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    public String toString() {
        String joined = Arrays.toString(this.comparators);
        // The capacity 19 is the 18 characters of "Ordering.compound(" plus the closing
        // parenthesis, added to the joined length.
        return (new StringBuilder(19 + String.valueOf(joined).length())).append("Ordering.compound(").append(joined).append(")").toString();
    }
}
