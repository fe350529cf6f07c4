/*
 * Defines an ordering of the integers 0 to size-1 and a random implementation of it.
 * RandomPermutation keeps the order in items and its inverse in positions, so next and previous
 * step through the order in constant time. insertRange and removeRange leave the current arrays
 * untouched; they build new arrays, renumber values so they stay a dense 0-based range, and return
 * a new instance whose Random is seeded from this one. copy returns an empty instance rather than
 * a duplicate.
 */
package com.prisalin.agentapp2;

import java.util.Arrays;
import java.util.Random;

/**
 * 一个用于随机生成范围内的整数顺序的数据结构.<br>
 * @see RandomPermutation
 */
public interface IntPermutation {

    /**
     * 在给定的值处插入若干个新元素, 新元素被随机放入顺序中, 不小于该值的原有元素的值后移
     * @param insertionIndex 第一个新元素的值
     * @param insertionCount 新元素的个数
     * @return 返回一个新的状态
     */
    IntPermutation insertRange(int insertionIndex, int insertionCount);

    /**
     * 删除值位于某个范围中的元素, 其后的元素的值前移
     * @param minDelete 第一个删除的值
     * @param maxDelete 第一个不删除的值
     * @return 返回一个新的状态
     */
    IntPermutation removeRange(int minDelete, int maxDelete);

    // 没有下一个或上一个元素时返回 -1
    int next(int index);
    int previous(int index);

    int size();
    // 为空时返回 -1
    int last();
    int first();

    /**
     * 返回一个新的空排列
     */
    IntPermutation copy();

    class RandomPermutation implements IntPermutation {

        private final Random random;
        private final int[] items;//索引是顺序, 值是索引
        private final int[] positions;//索引是索引, 值是顺序

        /**
         * Inside-out shuffle: each i goes to a random slot in 0..i and that slot's old value moves
         * to slot i; e.g. size 3 with draws 0, 0, 1 gives [0], then [1,0], then [1,2,0].
         */
        private static int[] shuffledArray(final int size, final Random random) {
            final int[] result = new int[size];
            for (int i = 0; i < size; i++) {
                final int index = random.nextInt(i + 1);
                result[i] = result[index];
                result[index] = i;
            }
            return result;
        }

        public RandomPermutation(final int size) {
            this(size, new Random());
        }

        private RandomPermutation(final int size, final Random random) {
            this(shuffledArray(size, random), random);
        }

        /**
         * Keeps items as given and fills positions as its inverse; e.g. items [1,2,0] gives
         * positions [2,0,1]. Items must hold each value 0..length-1 once, or an index goes out of
         * range or a positions entry stays unset.
         */
        private RandomPermutation(final int[] items, final Random random) {
            this.items = items;
            this.random = random;
            positions = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                final int index = items[i];
                positions[index] = i;
            }
        }

        @Override
        public IntPermutation insertRange(int insertionIndex, int insertionCount) {
            // For each new value, updateIndexes picks a gap in the old order (0..length, where
            // length means the end), and optionalIndexes becomes an inside-out shuffle of
            // insertionIndex..insertionIndex+count-1. A negative count throws on the array sizes;
            // a count of 0 gives the same order with a new generator.
            final int[] updateIndexes = new int[insertionCount];
            final int[] optionalIndexes = new int[insertionCount];
            for (int i = 0; i < insertionCount; i++) {
                updateIndexes[i] = random.nextInt(items.length + 1);
                final int index = random.nextInt(i + 1);
                optionalIndexes[i] = optionalIndexes[index];
                optionalIndexes[index] = i + insertionIndex;
            }
            // Sorted so gaps are used left to right while merging; equal gaps put several new
            // values side by side.
            Arrays.sort(updateIndexes);
            int cur = 0, opCur = 0;
            final int[] result = new int[items.length + insertionCount];
            // cur counts old items copied so far; when it equals the next chosen gap a new value
            // goes in first, otherwise the next old item is copied and raised by insertionCount if
            // it was at least insertionIndex. E.g. items [1,0], insertRange(1,1), gap 1 gives
            // [2,1,0]. insertionIndex must lie in 0..size for the result to be a permutation.
            for (int i = 0; i < result.length; i++) {
                if (opCur < insertionCount && cur == updateIndexes[opCur]) {
                    result[i] = optionalIndexes[opCur];
                    opCur++;
                } else {
                    cur++;
                    result[i] = items[cur - 1];
                    if (result[i] >= insertionIndex) result[i] += insertionCount;
                }
            }
            // The new instance gets its own generator, seeded with a long drawn from this one.
            return new RandomPermutation(result, new Random(random.nextLong()));
        }

        @Override
        public IntPermutation removeRange(int minDelete, int maxDelete) {
            // Values minDelete..maxDelete-1 are dropped, and survivors keep their order and move
            // down by the count if at least minDelete; e.g. items [3,0,2,1] with removeRange(1,3)
            // gives [1,0]. The range must lie within 0..size, or the result array does not fit.
            final int numDeleted = maxDelete - minDelete;
            int delTime = 0;
            final int[] result = new int[items.length - numDeleted];
            for (int i = 0; i < items.length; i++) {
                if (items[i] >= minDelete && items[i] < maxDelete) {
                    delTime++;
                } else {
                    // delTime counts removals so far, so i - delTime is the survivor's slot in
                    // result.
                    int index = i - delTime;
                    result[index] = items[i];
                    if (result[index] >= minDelete) result[index] -= numDeleted;
                }
            }
            return new RandomPermutation(result, new Random(random.nextLong()));
        }

        @Override
        public int next(int index) {
            // positions gives this index's slot and the next slot's value is returned; an index
            // outside 0..size-1 throws ArrayIndexOutOfBoundsException, and the same holds for
            // previous.
            final int pos = positions[index] + 1;
            return pos < items.length ? items[pos] : -1;
        }

        @Override
        public int previous(int index) {
            final int pos = positions[index] - 1;
            return pos >= 0 ? items[pos] : -1;
        }

        @Override
        public int first() {
            return items.length > 0 ? items[0] : -1;
        }

        @Override
        public int last() {
            return items.length > 0 ? items[items.length - 1] : -1;
        }

        @Override
        public int size() {
            return items.length;
        }

        @Override
        public IntPermutation copy() {
            // Size 0 with a generator seeded from this one, so first and last on it give -1.
            return new RandomPermutation(0, new Random(random.nextLong()));
        }
    }
}
