/*
 * Source that reads a file's full content as text in the given charset, reading the file again on
 * each read call.
 */
package source;

import com.github.houbb.heaven.util.io.FileUtil;

import java.io.File;

import sourceapi.Source;

/**
 * 文件源
 *
 */
public class FileSource implements Source {

    private final File file;
    private final String charset;

    public FileSource(File file, String charset) {
        this.file = file;
        this.charset = charset;
    }

    @Override
    public String read() {
        return FileUtil.getFileContent(file, charset);
    }
}
