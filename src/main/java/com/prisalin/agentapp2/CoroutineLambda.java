/*
 * Lambda base class that stores an arity and returns it from getArity. toString uses the
 * superclass text when a completion is set. Otherwise it returns the result of kz1.d(this), after
 * passing that result and a message to dz1.d.
 */
package com.prisalin.agentapp2;

public abstract class CoroutineLambda extends lx1 implements zy1<Object> {
    private final int arity;

    /**
     * Same as passing a null completion, so toString takes the kz1.d branch.
     */
    public CoroutineLambda(int arity) {
        this(arity, null);
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    public CoroutineLambda(int arity, vw1<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public String toString() {
        String result;
        if (getCompletion() == null) {
            result = kz1.d(this);
            dz1.d(result, "renderLambdaToString(this)");
        } else {
            result = super.toString();
        }
        return result;
    }
}
