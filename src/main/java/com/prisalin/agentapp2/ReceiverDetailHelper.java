/*
 * ReceiverDetailBase subclass that only forwards its parent to the superclass constructor.
 */
package com.prisalin.agentapp2;

class ReceiverDetailHelper extends ReceiverDetailBase {

    public ReceiverDetailHelper(ReceiverDetailParent parent) {
        super(parent);
    }
}
