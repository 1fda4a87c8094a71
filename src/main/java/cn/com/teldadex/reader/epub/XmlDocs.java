/*
 * Thin wrappers over Simple XML's Persister that turn files, streams and readers into annotated
 * model objects and write such objects back out. Each call builds a fresh Persister, so calls
 * share no serializer state.
 */
package cn.com.teldadex.reader.epub;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;

import org.simpleframework.xml.Serializer;

class XmlDocs {

    public static <T> T readFile(File f, Class<T> docClazz) throws Exception {
        AnnotationStrategy source = new AnnotationStrategy();
        Persister xmlDeserializer = new Persister(source);
        // The false argument turns off strict mode, so XML elements and attributes with no
        // matching field are skipped instead of failing the read; every read method here does the
        // same. AnnotationStrategy lets @Convert annotations on the model choose converters.
        return xmlDeserializer.read(docClazz, f, false);
    }

    public static <T> T read(InputStream is, Class<T> docClazz) throws Exception {
        Persister xmlDeserializer = new Persister();
        return xmlDeserializer.read(docClazz, is, false);
    }

    /**
     * The caller's strategy decides how element types are resolved; EpubLoader passes one when
     * reading NCX documents.
     */
    public static <T> T readWithStrategy(InputStream is, Class<T> docClazz, Strategy strategy) throws Exception {
        Persister xmlDeserializer = new Persister(strategy);
        return xmlDeserializer.read(docClazz, is, false);
    }

    public static <T> T readReader(Reader is, Class<T> docClazz) throws Exception {
        Persister xmlDeserializer = new Persister();
        return xmlDeserializer.read(docClazz, is, false);
    }

    /**
     * Write failures are printed and swallowed, so the caller gets no signal that the output is
     * missing or partial; the stream and writer variants behave the same way.
     */
    public static void writeFile(Object doc, File f) {
        Serializer xmlSerializer = new Persister();
        try {
            xmlSerializer.write(doc, f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeStream(Object doc, OutputStream os) {
        Serializer xmlSerializer = new Persister();
        try {
            xmlSerializer.write(doc, os);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeWriter(Object doc, Writer os) {
        Serializer xmlSerializer = new Persister();
        try {
            xmlSerializer.write(doc, os);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
