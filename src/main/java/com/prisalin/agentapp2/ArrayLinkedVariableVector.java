/*
 * Keeps a sparse row of float coefficients keyed by variable id as a singly linked list threaded
 * through three parallel arrays, in ascending id order. Each insertion or removal also changes the
 * variable's refCount and registers or unregisters the owner with it. Freed slots are reused
 * through the tail marker or a scan for an id of -1, and the arrays double when no slot is free.
 * Positional and by-variable lookups walk from head, stopping after size nodes or at -1.
 */
package com.prisalin.agentapp2;

import java.util.Arrays;

public class ArrayLinkedVariableVector implements InWarehouseActivity.Row {

    protected final ExpressSelectDialog variablePool;
    private final InWarehouseActivity owner;
    /**
     * Magnitudes below this, 0.001, count as zero: addToVariable drops such additions and snaps
     * sums inside the band to 0.
     */
    private static float EPSILON = .001f;
    int size = 0;
    private int capacity = 8;
    private OutScanPresenter lastVariable = null;
    /**
     * Slot arrays: variableIds[i], values[i] and nextIndexes[i] describe one node, nextIndexes
     * holding the following slot or -1 at the end of the list.
     */
    private int[] variableIds = new int[8];
    private int[] nextIndexes = new int[8];
    private float[] values = new float[8];
    /**
     * head is the first slot in id order, -1 when empty; tail is the highest slot used while not
     * full, and once full is set it points at the most recently freed slot.
     */
    private int head = -1;
    private int tail = -1;
    private boolean full;

    ArrayLinkedVariableVector(InWarehouseActivity owner, ExpressSelectDialog variablePool) {
        this.owner = owner;
        this.variablePool = variablePool;
    }

    @Override
    public OutScanPresenter getVariable(int index) {
        // Returns the variable at list position index, counting from 0 in id order, or null when
        // index is negative or not below size.
        int j = 0;
        for (int i = head; i != -1 && j < size ; i = nextIndexes[i], j++) {
            if(j == index) return variablePool.variables[variableIds[i]];
        }
        return null;
    }

    @Override
    public void negateAll() {
        for (int j = 0, i = head; i != -1 && j < size ; i = nextIndexes[i], j++) {
            values[i] *= -1;
        }
    }

    @Override
    public void addToVariable(OutScanPresenter variable, float value, boolean updateOwner) {
        // Adding a value within EPSILON of zero changes nothing, so no node is created for it.
        if (value > -EPSILON && value < EPSILON) {
            return;
        }

        // list is empty
        int current = head;
        // Empty list: slot 0 becomes the sole node and the owner is registered with the variable;
        // tail advances only while the table is not full.
        if (current == -1) {
            head = 0;
            values[0] = value;
            variableIds[0] = variable.id;
            nextIndexes[0] = -1;
            variable.refCount++;
            variable.addToOwner(owner);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }


        // int i will point at the variable, prev will point at the previous
        // element pointing at i
        int prev = -1, pingedVar = 0;
        // prev ends on the last node whose id is smaller than variable.id, where a new node
        // belongs: for ids 1, 4, 7 and a new id 5, prev stops on id 4.
        for (int i = current; i != -1 && pingedVar < size ; i = nextIndexes[i], pingedVar++) {
            if (variableIds[i] == variable.id) {
                values[i] += value;

                // keep float errors from occurring
                if (values[i] > -EPSILON && values[i] < EPSILON) values[i] = 0;

                // now remove if the value went to zero
                if (values[i] == 0) {
                    // A sum that cancels, such as 2.0 plus -2.0, unlinks the node: from head by
                    // advancing head, otherwise by bridging prev to the next node.
                    if (i == head) { // if i is actual head
                        head = nextIndexes[i];
                    } else {
                        nextIndexes[prev] = nextIndexes[i];
                    }

                    // The owner is unregistered only when updateOwner is true, but refCount and
                    // size drop either way.
                    if (updateOwner) variable.removeFromOwner(owner);

                    if (full) { // update accordingly
                        tail = i;
                    }
                    variable.refCount--;
                    size--;
                }

                return;
            }
            if (variableIds[i] < variable.id) {
                prev = i;
            }
        }


        // the new entry is inserted after prev
        int pivot = tail + 1;
        // Slot choice: the slot after tail while not full; when full, tail itself if remove
        // cleared its id to -1, otherwise length, which leads to the scan and, failing that,
        // growth.
        if (full) {
            if (variableIds[tail] != -1) {
                pivot = variableIds.length;
            } else {
                pivot = tail;
            }
        }

        // in this case, there is empty space that is not necessarily at the end but
        // in the middle, so search for a free slot
        if (pivot >= variableIds.length && size < variableIds.length) {
            // search upwards
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    pivot = i;
                    break;
                }
            }
        }


        // No free slot: capacity doubles and the node takes the first added slot. With 8 slots all
        // used, pivot is 8, the arrays grow to 16 and tail is reset to 7 so the increment below
        // makes it 8.
        if (pivot >= variableIds.length) {
            pivot = variableIds.length;

            // table doubles in size
            capacity *= 2;
            full = false; // no longer full
            tail = pivot - 1; // readjusts tail for insertion

            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndexes = Arrays.copyOf(nextIndexes, capacity);
        }

        variableIds[pivot] = variable.id;
        values[pivot] = value;
        if (prev != -1) { // prev var exists
            nextIndexes[pivot] = nextIndexes[prev];
            nextIndexes[prev] = pivot;
        } else {
            nextIndexes[pivot] = head;
            head = pivot; // set as head
        }
        variable.refCount++;
        variable.addToOwner(owner);
        size++;

        // not full
        if (!full) {
            tail++;
        }

        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public final void clear() {
        // Unregisters the owner from each listed variable and empties the list by resetting the
        // markers; refCount and array contents are left as they are.
        for (int j = 0, i = head; i != -1 && j < size ; i = nextIndexes[i], j++) {
            OutScanPresenter var = variablePool.variables[variableIds[i]];
            if (var != null) var.removeFromOwner(owner);
        }

        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    @Override
    public final float getValue(OutScanPresenter variable) {
        // Linear search by id; an absent variable reads as 0.
        for (int j = 0, i = head; i != -1 && j < size ; i = nextIndexes[i], j++) {
            if (variableIds[i] == variable.id) {
                return values[i];
            }
        }

        return 0;
    }

    @Override
    public float updateFromRow(InWarehouseActivity row, boolean updateOwner) {
        // Substitutes row.variable by its row: its coefficient here is removed and each entry of
        // row.entries is added scaled by it. With x at 2 and row entries y 3 and z -1, y gains 6,
        // z gains -2 and 2 is returned; if x is absent the scaled additions fall inside EPSILON
        // and nothing changes.
        float amount = getValue(row.variable);
        remove(row.variable, updateOwner);
        InWarehouseActivity.Row rowEntries = row.entries;
        int rowSize = rowEntries.getCurrentSize();
        for (int i = 0; i < rowSize; i++) {
            OutScanPresenter rowVar = rowEntries.getVariable(i);
            addToVariable(rowVar, rowEntries.getValue(rowVar) * amount, updateOwner);
        }

        return amount;
    }

    @Override
    public final void put(OutScanPresenter variable, float value) {
        // Exactly zero means removal with the owner unregistered; other values, however small, are
        // stored as given.
        if(value == 0){
            remove(variable, true);
            return;
        }
        // list is empty
        int current = head;
        if (current == -1) {
            head = 0;
            values[0] = value;
            variableIds[0] = variable.id;
            nextIndexes[0] = -1;
            variable.refCount++;
            variable.addToOwner(owner);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }


        // int i will point at the variable, prev will point at the previous
        // element pointing at i
        int prev = -1, pingedVar = 0;
        // An existing entry is overwritten without touching refCount or the owner; otherwise the
        // same sorted insertion as addToVariable follows.
        for (int i = current; i != -1 && pingedVar < size ; i = nextIndexes[i], pingedVar++) {
            if (variableIds[i] == variable.id) {
                values[i] = value;
                return;
            }
            if (variableIds[i] < variable.id) {
                prev = i;
            }
        }


        // the new entry is inserted after prev
        int pivot = tail + 1;
        if (full) {
            if (variableIds[tail] != -1) {
                pivot = variableIds.length;
            } else {
                pivot = tail;
            }
        }

        // in this case, there is empty space that is not necessarily at the end but
        // in the middle, so search for a free slot
        if (pivot >= variableIds.length && size < variableIds.length) {
            // search upwards
            for (int i = 0; i < variableIds.length; i++) {
                if (variableIds[i] == -1) {
                    pivot = i;
                    break;
                }
            }
        }


        if (pivot >= variableIds.length) {
            pivot = variableIds.length;

            // table doubles in size
            capacity *= 2;
            full = false; // no longer full
            tail = pivot - 1; // readjusts tail for insertion

            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndexes = Arrays.copyOf(nextIndexes, capacity);
        }

        variableIds[pivot] = variable.id;
        values[pivot] = value;
        if (prev != -1) { // prev var exists
            nextIndexes[pivot] = nextIndexes[prev];
            nextIndexes[prev] = pivot;
        } else {
            nextIndexes[pivot] = head;
            head = pivot; // set as head
        }
        variable.refCount++;
        variable.addToOwner(owner);
        size++;

        // not full
        if (!full) {
            tail++;
        }

        if (size >= variableIds.length) {
            full = true;
        }

        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    @Override
    public final float remove(OutScanPresenter variable, boolean updateOwner) {
        if(this.lastVariable == variable) {
            this.lastVariable = null;
        }
        int current = head;
        if (current == -1)
            return 0;

        int prev = -1, pingedVar = 0;
        // Here prev tracks the true predecessor. The freed slot's id becomes -1 so later
        // insertions can find it, and the removed value is returned, or 0 when the variable is
        // absent.
        for (int i = current; i != -1 && pingedVar < size ; i = nextIndexes[i], pingedVar++) {
            if (variableIds[i] == variable.id) {
                if (i == head) { // if i is actual head
                    head = nextIndexes[head];
                } else {
                    nextIndexes[prev] = nextIndexes[i];
                }

                if (updateOwner) variable.removeFromOwner(owner);
                variable.refCount--;
                size--;
                variableIds[i] = -1;

                if (full) { // update accordingly
                    tail = i;
                }
                return values[i];
            }
            prev = i;
        }

        return 0;
    }

    @Override
    public int getCurrentSize() {
        return size;
    }

    @Override
    public float getValueAt(int index) {
        // Value at list position index in id order, or 0 when index is out of range.
        int j = 0;
        for (int i = head; i != -1 && j < size ; i = nextIndexes[i], j++) {
            if(j == index) return values[i];
        }
        return 0;
    }

    @Override
    public boolean contains(OutScanPresenter variable) {
        int current = head;
        if (current == -1) return false;

        for (int j = 0, i = head; i != -1 && j < size ; i = nextIndexes[i], j++) {
            if (variableIds[i] == variable.id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void divideAll(float amount) {
        // Divides every coefficient by amount; as float division, an amount of 0 yields infinities
        // or NaN instead of throwing.
        for (int j = 0, i = head; i != -1 && j < size ; i = nextIndexes[i], j++) {
            values[i] /= amount;
        }
    }

    @Override
    public String toString() {
        int i = head;
        String retVal = "";
        for (int j = 0; i != -1 && j < size ; i = nextIndexes[i], j++) {
            retVal += " -> " + values[i] + " : " + variablePool.variables[variableIds[i]];
        }

        return retVal;
    }

}
