/*
 * Derives a key of a chosen length from a password using the PBKDF2 construction. deriveKey keys
 * the pseudo-random MAC with the password, then computeBlocks fills as many MAC-sized blocks as
 * the length needs and trims the last one. The MAC object is kept in a field, built from the
 * parameters' digest on first use, and re-keyed on each derivation.
 */
package com.prisalin.agentapp2;

import java.util.Objects;

public class Pbkdf2Generator {
    private Pbkdf2Params params;
    private MacFunction prf;
    /**
     * base constructor; the pseudo-random function is created from the parameters' digest when first needed.
     *
     * @param params the derivation parameters.
     */
    public Pbkdf2Generator(Pbkdf2Params params)
    {
        this(params,null);

    }

    /**
     * base constructor.
     *
     * @param params the derivation parameters.
     * @param prf the pseudo-random function, or null to create one from the parameters' digest.
     */
    public Pbkdf2Generator(Pbkdf2Params params, MacFunction prf)
    {
        this.params = params;

        this.prf = prf;
    }

    protected void writeInt(byte[] buf, int pos, int val)
    {
        // Writes val big-endian over four bytes, each cast keeping the low 8 bits of the quotient;
        // for example 258 becomes 0, 0, 1, 2.
        buf[pos] = (byte)(val / (256 * 256 * 256));
        buf[pos + 1] = (byte)(val / (256 * 256));
        buf[pos + 2] = (byte)(val / 256);
        buf[pos + 3] = (byte)val;
    }

    private void updatePrf(byte[] password)
    {
        // Created only once and reused by later calls, which re-key it with their own password.
        if (prf == null) {
            prf = new HmacCalculator(params.getDigest());
        }

        prf.init(password);
    }

    private byte[] computeBlocks(MacFunction prf, byte[] salt, int iterationCount, int dkLen)
    {
        if (salt == null)
        {
            salt = new byte[0];
        }

        int hLen = prf.getMacSize();
        // Example: dkLen 40 and a 32-byte MAC give 2 blocks and rem 8, so 64 bytes are computed
        // and the first 40 returned; with dkLen 64 rem is 32 and the buffer is returned whole.
        int count = blockCount(dkLen, hLen);
        int pos = 0;
        int rem = dkLen - ((count - 1) * hLen);

        byte[] buf = new byte[count * hLen];

        // Block indices start at 1, and each block lands hLen bytes after the previous one.
        for (int i = 1; i <= count; i++)
        {
            computeBlock(buf, pos, prf, salt, iterationCount, i);
            pos += hLen;
        }

        if (rem < hLen) {
            byte[] out = new byte[dkLen];

            System.arraycopy(buf, 0, out, 0, dkLen);

            return out;
        }

        return buf;
    }

    private void computeBlock(byte[] dest, int destPos, MacFunction prf, byte[] S, int c, int blockIndex)
    {
        int hLen = prf.getMacSize();
        byte[] U = new byte[hLen];
        // The first MAC input is the salt followed by the 4-byte big-endian block index.
        byte[] iBuf = new byte[S.length + 4];

        System.arraycopy(S, 0, iBuf, 0, S.length);

        writeInt(iBuf, iBuf.length - 4, blockIndex);

        for (int i = 0; i < c; i++)
        {
            // Each round MACs the previous round's output, and U collects the XOR of all outputs;
            // with c of 0 the block stays all zeros.
            iBuf = prf.calculate(iBuf);
            xorInPlace(U, iBuf);
        }

        System.arraycopy(U, 0, dest, destPos, U.length);
    }

    /**
     * return floor(len / hLen) + ((len % hLen > 0) ? 1 : 0);
     */
    private int blockCount(int len, int hLen) {
        int cnt = len / hLen;
        if (len % hLen > 0) {
            cnt++;
        }

        return cnt;
    }

    private void xorInPlace(byte[] buf, byte[] pattern) {
        for (int i = 0; i != buf.length; i++) {
            buf[i] ^= pattern[i];
        }
    }


        public byte[] deriveKey(char[] password, int derivedKeyBytes) {
        Objects.requireNonNull(password);

        updatePrf(CharArrayBytes.toBytes(password));

        // A length of 0 means the output size of the PRF

        int keyLen = derivedKeyBytes == 0 ? prf.getMacSize() : derivedKeyBytes;

        return computeBlocks(prf, params.getSalt(), params.getIterationCount(), keyLen);
    }

}
