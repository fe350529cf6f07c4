/*
 * Base for a serial connection: package-visible input and output streams, plus a helper converting
 * a Vector of Byte into a byte array.
 */
package com.prisalin.agentapp2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class SerialConnection {

	/**
	 * Copies elements in order; an empty vector yields a zero-length array, and a null element
	 * fails on unboxing.
	 */
	protected byte[] toByteArray(Vector<Byte> vector) {
		byte[] result = new byte[vector.size()];

		if (vector.size() > 0) {
			for (int i = 0; i < vector.size(); i++) {
				result[i] = vector.get(i).byteValue();
			}

			return result;
		} else {
			return result;
		}
	}

	public void write(Vector<Byte> data, int start, int len)throws IOException{
		throw null;
	}

	public int read(byte[] buffer)throws IOException {
		throw null;
	}

    public boolean isReady(){
	    throw null;
    }

	public boolean isOpen(){
	    throw null;
    }

	OutputStream output;
	InputStream input;
}
