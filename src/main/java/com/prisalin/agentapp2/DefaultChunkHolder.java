/*
 * A package-private subclass that adds nothing to ChunkBase.
 */
package com.prisalin.agentapp2;

class DefaultChunkHolder extends ChunkBase {}
