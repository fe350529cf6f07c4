/*
 * Maps an integer version number to its constant, and throws IllegalArgumentException for any
 * number other than 1 or 2.
 */
package com.prisalin.agentapp2;

public enum AesVersion {
    ONE(1),
    TWO(2);

    private int versionNumber;
    AesVersion(int versionNumber){
        this.versionNumber = versionNumber;
    }

    /**
     * Scans values() linearly; for example, 2 returns TWO.
     */
    public static AesVersion getFromVersionNumber(int versionNumber){

        for(AesVersion version: values()){
            if(version.getVersionNumber() == versionNumber){
                return version;
            }
        }
        throw new IllegalArgumentException("Unsupported Aes version");
    }

    public int getVersionNumber() {
        return versionNumber;
    }
}
