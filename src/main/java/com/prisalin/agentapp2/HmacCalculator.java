/*
 * Wraps a JCA Mac, built from the given algorithm name, as a MacFunction. The constructor obtains
 * the Mac and caches its output length. init must be given a key before compute, update or doFinal
 * are used. Checked exceptions are rethrown as RuntimeException.
 */
package com.prisalin.agentapp2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacCalculator implements MacFunction {

	private Mac mac;
	private int macLength;
	private String algorithm;

	public HmacCalculator(String algorithm) {
		this.algorithm = algorithm;
		try {
			this.mac = Mac.getInstance(algorithm);
			this.macLength = this.mac.getMacLength();

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public int getMacLength() {
		return this.macLength;
	}

	@Override
	public void init(byte[] key) {
		try {
			this.mac.init(new SecretKeySpec(key, this.algorithm));

		} catch (InvalidKeyException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	public byte[] compute(byte[] data) {
		// Finishes the MAC over data in one call; Mac.doFinal also resets the Mac, so it can be
		// reused with the same key.
		return this.mac.doFinal(data);
	}

	public byte[] doFinal() {
		return this.mac.doFinal();
	}

	/**
	 * Streams part of an array into the MAC; call doFinal afterwards to get the result.
	 */
	public void update(byte[] data, int offset, int len) {
		try {
			this.mac.update(data, offset, len);
		} catch (IllegalStateException e) {
			throw new RuntimeException(e);
		}

	}
}
