/*
 * Checked exception that carries an int type code, given at construction, in a public field.
 */
package com.prisalin.agentapp2;

public class TypedException extends Exception {
    public int type = 0;

    public TypedException(int type) {
        this.type = type;
    }
}
