/*
 * Declares XML conversion between objects and five input forms: File, InputStream, String, Reader
 * and a Simple XML InputNode. Each input form has a read that builds an object of a given class, a
 * populate that fills an existing object, and a validity check. Each of these comes in a plain
 * form and a form that adds a boolean strict flag. Every method is declared to throw Exception.
 */
package xmlbinding;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public interface Serializer {
    /**
     * Read methods take the class to build as Class<? extends T>, so a subclass can be requested
     * while the result is typed as the wanted supertype.
     */
    public <T> T readFile(Class<? extends T> source, File record) throws Exception;
    public <T> T readFileValidated(Class<? extends T> source, File record, boolean strict) throws Exception;
    public <T> T readStream(Class<? extends T> source, InputStream record) throws Exception;
    public <T> T readStreamValidated(Class<? extends T> source, InputStream record, boolean strict) throws Exception;
    public <T> T readString(Class<? extends T> source, String record) throws Exception;
    public <T> T readStringValidated(Class<? extends T> source, String record, boolean strict) throws Exception;
    public <T> T readReader(Class<? extends T> source, Reader record) throws Exception;
    public <T> T readReaderValidated(Class<? extends T> source, Reader record, boolean strict) throws Exception;
    public <T> T readNode(Class<? extends T> source, InputNode node) throws Exception;
    public <T> T readNodeValidated(Class<? extends T> source, InputNode node, boolean strict) throws Exception;
    /**
     * Populate methods take an existing object instead of a class and return a value of that
     * object's static type T.
     */
    public <T> T populateFromFile(T source, File record) throws Exception;
    public <T> T populateFromFileValidated(T source, File record, boolean strict) throws Exception;
    public <T> T populateFromStream(T source, InputStream record) throws Exception;
    public <T> T populateFromStreamValidated(T source, InputStream record, boolean strict) throws Exception;
    public <T> T populateFromString(T source, String record) throws Exception;
    public <T> T populateFromStringValidated(T source, String record, boolean strict) throws Exception;
    public <T> T populateFromReader(T source, Reader record) throws Exception;
    public <T> T populateFromReaderValidated(T source, Reader record, boolean strict) throws Exception;
    public <T> T populateFromNode(T source, InputNode node) throws Exception;
    public <T> T populateFromNodeValidated(T source, InputNode node, boolean strict) throws Exception;
    /**
     * Validity checks take a raw Class and return a boolean, but they are still declared to throw
     * Exception, so a check may end by throwing rather than returning false.
     */
    public boolean isValidFile(Class source, File record) throws Exception;
    public boolean isValidFileStrict(Class source, File record, boolean strict) throws Exception;
    public boolean isValidStream(Class source, InputStream record) throws Exception;
    public boolean isValidStreamStrict(Class source, InputStream record, boolean strict) throws Exception;
    public boolean isValidString(Class source, String record) throws Exception;
    public boolean isValidStringStrict(Class source, String record, boolean strict) throws Exception;
    public boolean isValidReader(Class source, Reader record) throws Exception;
    public boolean isValidReaderStrict(Class source, Reader record, boolean strict) throws Exception;
    public boolean isValidNode(Class source, InputNode node) throws Exception;
    public boolean isValidNodeStrict(Class source, InputNode node, boolean strict) throws Exception;
    /**
     * Four write overloads, chosen by the static type of the target: File, OutputStream, Writer or
     * OutputNode; none of them takes a strict flag.
     */
    public void write(Object source, File record) throws Exception;
    public void write(Object source, OutputStream record) throws Exception;
    public void write(Object source, Writer record) throws Exception;
    public void write(Object source, OutputNode node) throws Exception;
}
