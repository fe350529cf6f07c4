package com.prisalin.agentapp2;

import top.zibin.luban.OnRenameListener;

/**
 * Names the compressed photo: always the name given, whatever the source file was called.
 */
public class RenameListener implements OnRenameListener {

    private final String fileName;

    public RenameListener(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String rename(String filePath) {
        return fileName;
    }
}
