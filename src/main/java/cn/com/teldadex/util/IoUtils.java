/*
 * Stream, reader, writer and file helpers built around two copy loops: copy moves bytes and
 * copyReaderToWriter moves chars, both in 4096-unit chunks with a flush after every chunk. Most
 * conversions collect into an in-memory ByteArrayOutputStream or CharArrayWriter and then return
 * its contents. The variants without a charset use the platform default, and the "WithCharsetName"
 * variants resolve the name through Charset.forName before delegating to the "WithCharset"
 * variant. None of the copy, read or compare methods close the streams they are given, so
 * ownership stays with the caller. The file helpers report success as booleans and swallow I/O
 * errors.
 */
package cn.com.teldadex.util;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class IoUtils {
    /**
     * Shared zero-length buffer behind every emptyInputStream call; nothing writes to it.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * An already buffered stream is returned as is, so wrapping twice never stacks a second
     * buffer; the same pattern is used by the three methods below.
     */
    public static BufferedInputStream toBufferedInputStream(InputStream inputStream) {
        return (inputStream instanceof BufferedInputStream) ? (BufferedInputStream) inputStream : new BufferedInputStream(inputStream);
    }

    public static BufferedReader toBufferedReader(Reader reader) {
        return (reader instanceof BufferedReader) ? (BufferedReader) reader : new BufferedReader(reader);
    }

    public static BufferedWriter toBufferedWriter(Writer writer) {
        return (writer instanceof BufferedWriter) ? (BufferedWriter) writer : new BufferedWriter(writer);
    }

    public static BufferedOutputStream toBufferedOutputStream(OutputStream outputStream) {
        return (outputStream instanceof BufferedOutputStream) ? (BufferedOutputStream) outputStream : new BufferedOutputStream(outputStream);
    }

    /**
     * @param inputStream the stream to read
     * @return the requested byte array
     * @throws IOException if an I/O error occurs
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        // The initial capacity is at least 4096, or available() when that reports more; it is only
        // a sizing hint and the buffer still grows as copy writes into it.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
                Math.max(4096, inputStream.available())
        );
        copy(inputStream, byteArrayOutputStream);
        // Closing a ByteArrayOutputStream has no effect and toByteArray still works afterwards;
        // the input stream is left open.
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Reads exactly {@code size} bytes, failing if the stream ends earlier.
     */
    public static byte[] readFixedBytes(InputStream inputStream, int size) throws IOException {
        // Negative sizes are rejected before any read, and size 0 returns an empty array without
        // touching the stream.
        if (size < 0) {
            throw new IllegalArgumentException("Size must be equal or greater than zero: " + size);
        }
        int totalCount = 0;
        if (size == 0) {
            return new byte[0];
        }

        byte[] result = new byte[size];
        // A single read may return fewer bytes than requested, so reads repeat at the next offset
        // until size bytes arrive or the stream ends.
        while (totalCount < size) {
            int currentCount = inputStream.read(result, totalCount, size - totalCount);
            if (currentCount == -1) {
                break;
            }
            totalCount += currentCount;
        }
        // Short input is an error, not a truncated result: asking for 10 bytes from a stream
        // holding 6 throws with current 6 and expected 10.
        if (totalCount == size) {
            return result;
        }
        throw new IOException(
                "Unexpected byte count size. current: " + totalCount + ", excepted: " + size
        );
    }

    /**
     * Chars are encoded to bytes with the platform default charset through copyReaderToStream.
     */
    public static byte[] toByteArrayFromReader(Reader reader) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        copyReaderToStream(reader, byteArrayOutputStream);
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Charset.forName throws for an unknown or illegal name, before anything is read.
     */
    public static byte[] toByteArrayFromReaderWithCharsetName(Reader inputReader, String charsetName) throws IOException {
        return toByteArrayFromReaderWithCharset(inputReader, Charset.forName(charsetName));
    }

    public static byte[] toByteArrayFromReaderWithCharset(Reader inputReader, Charset charset) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        copyReaderToStreamWithCharset(inputReader, outputStream, charset);
        outputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Null gives an empty array; other input is encoded with the platform default charset.
     */
    public static byte[] toBytes(CharSequence charSequence) {
        if (charSequence == null) {
            return new byte[0];
        }
        return charSequence.toString().getBytes();
    }

    public static byte[] toBytesWithCharsetName(CharSequence charSequence, String charsetName) {
        return toBytesWithCharset(charSequence, Charset.forName(charsetName));
    }


    public static byte[] toBytesWithCharset(CharSequence charSequence, Charset charset) {
        if (charSequence == null) {
            return new byte[0];
        }
        return charSequence.toString().getBytes(charset);
    }

    /**
     * Bytes are decoded with the platform default charset.
     */
    public static char[] toCharArray(InputStream inputStream) throws IOException {
        CharArrayWriter output = new CharArrayWriter();
        copyToWriter(inputStream, output);
        return output.toCharArray();
    }

    public static char[] toCharArrayWithCharsetName(InputStream inputStream, String charsetName) throws IOException {
        return toCharArrayWithCharset(inputStream, Charset.forName(charsetName));
    }

    public static char[] toCharArrayWithCharset(InputStream inputStream, Charset charset) throws IOException {
        CharArrayWriter output = new CharArrayWriter();
        copyToWriterWithCharset(inputStream, output, charset);
        return output.toCharArray();
    }

    public static char[] readerToCharArray(Reader reader) throws IOException {
        CharArrayWriter output = new CharArrayWriter();
        copyReaderToWriter(reader, output);
        return output.toCharArray();
    }

    /**
     * A null sequence yields an empty array, because writeCharSequence writes nothing for null.
     */
    public static char[] charSequenceToCharArray(CharSequence charSequence) throws IOException {
        CharArrayWriter output = new CharArrayWriter();
        writeCharSequence(output, charSequence);
        return output.toCharArray();
    }

    /**
     * Unlike toBytes there is no null check, so a null input throws NullPointerException.
     */
    public static InputStream toInputStream(CharSequence input) {
        return new ByteArrayInputStream(input.toString().getBytes());
    }

    public static InputStream toInputStreamWithCharsetName(CharSequence charSequence, String charsetName) {
        return toInputStreamWithCharset(charSequence, Charset.forName(charsetName));
    }

    public static InputStream toInputStreamWithCharset(CharSequence input, Charset charset) {
        byte[] bytes = input.toString().getBytes(charset);
        return new ByteArrayInputStream(bytes);
    }


    /**
     * The returned wrapper ignores close(), so code that closes it leaves the underlying stream
     * open for the caller.
     */
    public static InputStream unclosableInputStream(InputStream inputStream) {
        return new CloseShieldInputStream(inputStream);
    }

    public static OutputStream unclosableOutputStream(OutputStream inputStream) {
        return new CloseShieldOutputStream(inputStream);
    }

    /**
     * Reads everything to the end through toByteArray and decodes with the platform default
     * charset; the stream is not closed.
     */
    public static String readToString(InputStream inputStream) throws IOException {
        return new String(toByteArray(inputStream));
    }

    public static String readToStringWithCharsetName(InputStream inputStream, String charsetName) throws IOException {
        return new String(toByteArray(inputStream), charsetName);
    }

    public static String readToStringWithCharset(InputStream inputStream, Charset charset) throws IOException {
        return new String(toByteArray(inputStream), charset);
    }


    public static String readerToString(Reader reader) throws IOException {
        return new String(toByteArrayFromReader(reader));
    }

    /**
     * Encodes the reader's chars with the named charset and then decodes with that same charset,
     * so the text passes through a byte round trip in that encoding.
     */
    public static String readerToStringWithCharsetName(Reader reader, String charsetName) throws IOException {
        return new String(toByteArrayFromReaderWithCharsetName(reader, charsetName), charsetName);
    }

    public static String readerToStringWithCharset(Reader reader, Charset charset) throws IOException {
        return new String(toByteArrayFromReaderWithCharset(reader, charset), charset);
    }

    public static String bytesToString(byte[] data) {
        return new String(data);
    }

    public static boolean canReadPath(String filePath) {
        return new File(filePath).canRead();
    }

    public static String bytesToStringWithCharsetName(byte[] data, String charsetName) {
        return bytesToStringWithCharset(data, Charset.forName(charsetName));
    }

    public static boolean canWritePath(String filePath) {
        return new File(filePath).canWrite();
    }

    public static String bytesToStringWithCharset(byte[] data, Charset charset) {
        return new String(data, charset);
    }


    /**
     * Catches any Exception, not only IOException, so runtime failures in close are hidden as
     * well.
     */
    public static void closeQuietly(Closeable to) {
        if (to != null) {
            try {
                to.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Like closeQuietly, any Exception from flush is ignored and null is a no-op.
     */
    public static void flushQuietly(Flushable flushable) {
        if (flushable != null) {
            try {
                flushable.flush();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * @param inputStream  the stream to read
     * @param outputStream the stream to write
     * @throws IOException if an I/O error occurs
     */
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Fixed 4096-byte chunk; the loop ends only when read returns -1, so a stream that never
        // ends keeps this method running.
        byte[] buffer = new byte[4096];
        int totalSize;
        while ((totalSize = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, totalSize);
            // Flushing after every chunk pushes data through any buffering output stream as it
            // arrives, at the cost of one flush per 4096 bytes.
            outputStream.flush();
        }
    }

    /**
     * Compares the two streams byte by byte.
     *
     * @throws IOException if an I/O error occurs
     */
    public static boolean contentEquals(InputStream inputStream1, InputStream inputStream2) throws IOException {
        // Buffering matters here because the loop reads one byte at a time from each stream.
        inputStream1 = toBufferedInputStream(inputStream1);
        inputStream2 = toBufferedInputStream(inputStream2);

        int ch = inputStream1.read();
        while (-1 != ch) {
            int ch2 = inputStream2.read();
            if (ch != ch2) {
                return false;
            }
            ch = inputStream1.read();
        }

        // After the first stream ends, the second must also be at its end: "abc" against "abcd"
        // matches three bytes, then reads 'd' instead of -1 and returns false.
        int ch2 = inputStream2.read();
        return ch2 == -1;
    }

    public static void copyWithCharsetName(InputStream inputStream, OutputStream outputStream, String charsetName) throws IOException {
        copyWithCharset(inputStream, outputStream, Charset.forName(charsetName));
    }

    /**
     * Same single-char comparison as contentEquals, applied to chars after buffering both readers.
     */
    public static boolean readersContentEqual(Reader reader1, Reader reader2) throws IOException {
        reader1 = toBufferedReader(reader1);
        reader2 = toBufferedReader(reader2);
        int ch = reader1.read();
        while (-1 != ch) {
            int ch2 = reader2.read();
            if (ch != ch2) {
                return false;
            }
            ch = reader1.read();
        }
        int ch2 = reader2.read();
        return ch2 == -1;
    }

    /**
     * The input bytes are decoded with the given charset; copyReaderToStream then encodes the
     * chars with the platform default charset.
     */
    public static void copyWithCharset(InputStream inputStream, OutputStream outputStream, Charset charset) throws IOException {
        copyReaderToStream(new InputStreamReader(inputStream, charset), outputStream);
    }

    /**
     * Compares the two readers line by line.
     *
     * @throws IOException if an I/O error occurs
     */
    public static boolean contentEqualsLines(Reader readerPrev, Reader readerNext) throws IOException {
        BufferedReader input1 = toBufferedReader(readerPrev);
        BufferedReader input2 = toBufferedReader(readerNext);
        String line1 = input1.readLine();
        String line2 = input2.readLine();
        // Advances both readers while their lines match; readLine treats "\n", "\r" and "\r\n"
        // alike, so "a\nb" and "a\r\nb" compare equal.
        while (null != line1 && line1.equals(line2)) {
            line1 = input1.readLine();
            line2 = input2.readLine();
        }
        // When the first reader has run out, the result is true only if the second has too;
        // otherwise the lines at which the loop stopped differ.
        return (null == line1) ? (null == line2) : line1.equals(line2);
    }


    //toWriter
    public static void copyToWriter(InputStream inputStream, Writer writer) throws IOException {
        // Decodes the stream with the platform default charset.
        copyReaderToWriter(new InputStreamReader(inputStream), writer);
    }

    /**
     * Each call creates a new stream, so callers never share a read position.
     */
    public static InputStream emptyInputStream() {
        return new ByteArrayInputStream(EMPTY_BYTES);
    }

    public static void copyToWriterWithCharsetName(InputStream inputStream, Writer writer, String charsetName) throws IOException {
        copyToWriterWithCharset(inputStream, writer, Charset.forName(charsetName));
    }

    /**
     * An existing regular file counts as success, and an existing directory is deleted with its
     * contents first. Parent folders are not created, so a missing parent makes createNewFile
     * throw and the method returns false.
     */
    public static boolean createFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                return true;
            } else {
                deleteRecursively(file);
            }
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static void copyToWriterWithCharset(InputStream inputStream, Writer writer, Charset charset) throws IOException {
        copyReaderToWriter(new InputStreamReader(inputStream, charset), writer);
    }

    /**
     * Null or empty paths return false without touching the file system.
     */
    public static boolean createFilePath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return createFile(new File(filePath));
        }
        return false;
    }

    //write*[ToStream]
    public static void writeCharSequenceToStream(OutputStream outputStream, CharSequence charSequence) throws IOException {
        // Null is skipped; other text is encoded with the platform default charset.
        if (charSequence != null) {
            outputStream.write(charSequence.toString().getBytes());
            outputStream.flush();
        }
    }

    /**
     * An existing directory counts as success; an existing file is deleted first, and if that
     * delete fails, mkdirs returns false because the path is still taken.
     */
    public static boolean createDirectory(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                return true;
            } else {
                file.delete();
            }
        }
        return file.mkdirs();
    }

    public static void writeCharSequenceToStreamWithCharsetName(OutputStream outputStream, CharSequence charSequence, String charsetName) throws IOException {
        writeCharSequenceToStreamWithCharset(outputStream, charSequence, Charset.forName(charsetName));
    }

    public static boolean createDirectoryPath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return createDirectory(new File(filePath));
        }
        return false;
    }

    public static void writeCharSequenceToStreamWithCharset(OutputStream outputStream, CharSequence charSequence, Charset charset) throws IOException {
        if (charSequence != null) {
            outputStream.write(charSequence.toString().getBytes(charset));
            outputStream.flush();
        }
    }

    /**
     * Whatever exists at the path, file or tree, is removed first; if something remains,
     * createNewFile returns false.
     */
    public static boolean recreateFile(File file) {
        if (file.exists()) {
            deleteRecursively(file);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null data is skipped; the stream is flushed after the write but not closed.
     */
    public static void writeBytesToStream(OutputStream outputStream, byte[] data) throws IOException {
        if (data != null) {
            outputStream.write(data);
            outputStream.flush();
        }
    }

    public static boolean recreateFilePath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return recreateFile(new File(filePath));
        }
        return false;
    }

    public static void writeCharsToStream(OutputStream outputStream, char[] data) throws IOException {
        if (data != null) {
            outputStream.write(new String(data).getBytes());
            outputStream.flush();
        }
    }

    /**
     * deleteRecursively returns true when nothing exists, so a missing directory is simply
     * created.
     */
    public static boolean recreateDirectory(File file) {
        return deleteRecursively(file) && createDirectory(file);
    }

    public static void writeCharsToStreamWithCharsetName(OutputStream outputStream, char[] data, String charsetName) throws IOException {
        writeCharsToStreamWithCharset(outputStream, data, Charset.forName(charsetName));
    }

    /**
     * For an empty path nothing is deleted, and createDirectoryPath then returns false.
     */
    public static boolean recreateDirectoryPath(String filePath) {
        return deletePath(filePath) && createDirectoryPath(filePath);
    }

    public static void writeCharsToStreamWithCharset(OutputStream outputStream, char[] data, Charset charset) throws IOException {
        if (data != null) {
            outputStream.write(new String(data).getBytes(charset));
            outputStream.flush();
        }
    }

    /**
     * Null or missing paths count as deleted. Individual delete results are ignored, and success
     * is decided only by whether the path still exists at the end.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return true;
        }

        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
            fileOrDirectory.delete();
        }
        return !fileOrDirectory.exists();
    }

    /**
     * The OutputStreamWriter created here is never closed; the flush after each chunk in
     * copyReaderToWriter is what moves its encoded bytes into outputStream.
     */
    public static void copyReaderToStream(Reader reader, OutputStream outputStream) throws IOException {
        copyReaderToWriter(reader, new OutputStreamWriter(outputStream));
    }

    public static boolean deletePath(String path) {
        return deleteRecursively(new File(path));
    }

    public static void copyReaderToStreamWithCharsetName(Reader inputReader, OutputStream outputStream, String charsetName) throws IOException {
        copyReaderToStreamWithCharset(inputReader, outputStream, Charset.forName(charsetName));
    }

    /**
     * close() does nothing, so the wrapped stream stays open; every other call is forwarded by
     * FilterInputStream.
     */
    private static class CloseShieldInputStream extends FilterInputStream {
        public CloseShieldInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public void close() throws IOException {
            // leaves the wrapped stream open
        }
    }

    private static class CloseShieldOutputStream extends FilterOutputStream {
        public CloseShieldOutputStream(OutputStream outputStream) {
            super(outputStream);
        }

        /**
         * Neither flushes nor closes the wrapped stream, so any flush the caller needs must be
         * done explicitly.
         */
        @Override
        public void close() throws IOException {
            // leaves the wrapped stream open
        }

        /**
         * Forwards the whole range in one call instead of FilterOutputStream's byte-by-byte
         * default; the third argument is passed on as the length, not as an end index.
         */
        @Override
        public void write(byte[] bts, int st, int end) throws IOException {
            out.write(bts, st, end);
        }
    }

    /**
     * @param reader       the {@code Reader} to read from
     * @param outputStream the {@code OutputStream} to write to
     * @throws IOException if an I/O error occurs
     */
    public static void copyReaderToStreamWithCharset(Reader reader, OutputStream outputStream, Charset charset) throws IOException {
        copyReaderToWriter(reader, new OutputStreamWriter(outputStream, charset));
    }

    //getSpaces
    public static long getAvailableSpace(String dir) {
        final StatFs stats;
        try {
            stats = new StatFs(dir);
        } catch (Exception ignore) {
            return 0L;
        }
        return stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
    }


    /**
     * Same chunk-and-flush pattern as copy, using a 4096-char buffer; neither side is closed.
     */
    public static void copyReaderToWriter(Reader reader, Writer writer) throws IOException {
        char[] buffer = new char[4 * 1024];
        int totalSize;

        while (-1 != (totalSize = reader.read(buffer))) {
            writer.write(buffer, 0, totalSize);
            writer.flush();
        }
    }

    /**
     * @return the list of Strings, never null
     * @throws IOException if an I/O error occurs
     */
    public static List<String> readLines(InputStream inputStream) throws IOException {
        // Decodes with the platform default charset.
        return readerLines(new InputStreamReader(inputStream));
    }

    /**
     * Null is skipped; the writer is flushed after the write.
     */
    public static void writeCharSequence(Writer writer, CharSequence charSequence) throws IOException {
        if (charSequence != null) {
            writer.write(charSequence.toString());
            writer.flush();
        }
    }

    public static List<String> readLinesWithCharsetName(InputStream inputStream, String charsetName) throws IOException {
        return readLinesWithCharset(inputStream, Charset.forName(charsetName));
    }

    /**
     * Decodes the bytes with the platform default charset before writing them as text.
     */
    public static void writeBytes(Writer writer, byte[] data) throws IOException {
        if (data != null) {
            writer.write(new String(data));
            writer.flush();
        }
    }

    public static List<String> readLinesWithCharset(InputStream inputStream, Charset charset) throws IOException {
        return readerLines(new InputStreamReader(inputStream, charset));
    }

    public static void writeBytesWithCharsetName(Writer writer, byte[] data, String charsetName) throws IOException {
        writeBytesWithCharset(writer, data, Charset.forName(charsetName));
    }

    
    /**
     * Lines are returned without their terminators, an empty input gives an empty list, and the
     * reader is left open.
     */
    public static List<String> readerLines(Reader inputReader) throws IOException {
        BufferedReader bufferedReader = toBufferedReader(inputReader);
        List<String> elements = new ArrayList<>();

        String line;
        while (null != (line = bufferedReader.readLine())) {
            elements.add(line);
        }

        return elements;
    }

    /**
     * Decodes the bytes with the given charset; null data writes nothing.
     */
    public static void writeBytesWithCharset(Writer writer, byte[] data, Charset charset) throws IOException {
        if (data != null) {
            writer.write(new String(data, charset));
            writer.flush();
        }
    }

    /**
     * Null is skipped; the array is written whole and then flushed.
     */
    public static void writeChars(Writer writer, char[] data) throws IOException {
        if (data != null) {
            writer.write(data);
            writer.flush();
        }
    }
}
