/*
 * A rolled log file that names each indexed copy by replacing the original file's extension with a
 * suffix for that index.
 */
package com.prisalin.agentapp2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class RolledLogFile extends FileRollerBase {
    public RolledLogFile(File file, boolean append, int count) throws FileNotFoundException {
        super(file, append, count);
    }

    @Override
    protected File getIndexedFile(int index) throws IOException {
        // Everything from the last dot onward is dropped, so "/logs/app.log" with index 2 becomes
        // "/logs/app" plus FileSuffixUtil's suffix for 2. The path must contain a dot, or
        // substring throws.
        String path = this.file.getCanonicalPath();
        StringBuilder builder = new StringBuilder();
        builder.append(path.substring(0, path.lastIndexOf(".")));
        builder.append(FileSuffixUtil.getSuffix(index));
        return new File(builder.toString());
    }
}
