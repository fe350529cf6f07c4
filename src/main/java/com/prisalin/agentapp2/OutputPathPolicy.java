package com.prisalin.agentapp2;

import top.zibin.luban.OnRenameListener;

/**
 * Names the compressed photo with the upload file name worked out before compression.
 */
class OutputPathPolicy implements OnRenameListener {
    private final String outputPath;

    OutputPathPolicy(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public String rename(String filePath) {
        return outputPath;
    }
}
