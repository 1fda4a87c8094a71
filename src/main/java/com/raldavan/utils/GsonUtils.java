package com.raldavan.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Json解析工具类
 */
public final class GsonUtils {
    /**
     * Every call shares one Gson instance, created on first use.
     */
    private static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * This method deserializes the Json read from the specified reader
     * into an object of the specified type. This method is useful if the
     * specified object is a generic
     *
     * @param reader the reader from which the Json is to be read.
     * @param typeOf The specific genericized type of src type.
     * @param <T>    The class to be used for the Json deserialization
     * @return The Json deserialized object.
     * @throws JsonIOException    If any non-Json-syntax exception occurs while reading
     *                            the reader's content to build the parse tree.
     * @throws JsonSyntaxException If the specified text is not a valid Json while converting
     *                            it into a parse tree or
     *                            If the Json text is not a valid representation
     *                            for an object of type
     */
    public static <T> T fromJsonReader(JsonReader reader, Type typeOf) throws JsonIOException, JsonSyntaxException {
        // Reads one JSON value and leaves the reader positioned after it; it does not check for
        // trailing content. The caller keeps ownership of the reader, which is not closed here.
        return getGson().fromJson(reader, typeOf);
    }

    /**
     * This method deserializes the specified Json read from the reader into
     * an object of the specified class. If you have the Json in a String form instead
     * of a reader, use {@link GsonUtils#fromJsonString} instead.
     *
     * @param reader   the reader producing Json from which the object is to
     *                         be deserialized.
     * @param classOfT The class of T
     * @param <T>      The class to be used for the Json deserialization
     * @return an object of type T from the reader.
     * @throws JsonSyntaxException If the specified text is not a valid Json while converting
     *                            it into a parse tree or
     *                            If the parse tree does not correspond to a valid instance
     *                            of the specified type
     * @throws JsonIOException    If any error in reading the characters from the specified
     *                            Readable
     */
    public static <T> T fromReader(Reader reader, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        // Unlike fromJsonReader, Gson requires the whole reader to be consumed here, so trailing
        // non-whitespace content raises an exception. The reader is not closed.
        return getGson().fromJson(reader, classOfT);
    }

    /**
     * This method deserializes the Json read from the specified reader into an object of the
     * specified type. This method is useful if the specified object is a generic
     * type. If you have the Json in a String form instead of a reader, use
     * {@link GsonUtils#fromJsonStringType(String, Type)} instead.
     *
     * @param reader   the reader from which the Json is to be read.
     * @param typeOfT The specific genericized type of src type.
     * @param <T>      The class to be used for the Json deserialization
     * @return The Json deserialized object.
     * @throws JsonIOException    If any non-Json-syntax exception occurs while reading
     *                            the reader's content to build the parse tree.
     * @throws JsonSyntaxException If the specified text is not a valid Json while converting
     *                            it into a parse tree or
     *                            If the Json text is not a valid representation
     *                            for an object of type
     */
    public static <T> T fromReaderType(Reader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        // Pass a Type, for example a TypeToken's getType() for List<Foo>, when the target is
        // generic. A Class would lose the element type to erasure, and the elements would come
        // back as generic maps.
        return getGson().fromJson(reader, typeOfT);
    }

    /**
     * This method deserializes the specified Json into an object of the
     * specified class. It is not suitable to use if the specified class
     * is a generic type since it will not have the generic type
     * information because of the Type Erasure feature of Java. Therefore,
     * this method should not be used if the desired type is a generic type.
     * <br/>
     * Note that this method works fine if the any of the object fields are
     * of generic type, just the object itself should not be of a generic type. If
     * you have the Json in a reader form instead of a String form, use
     * {@link GsonUtils#fromReader} instead.
     *
     * @param json     the string from which the object is to be deserialized.
     * @param classOfT The class of T
     * @param <T>      The class to be used for the Json deserialization
     * @return an object of type T from the string.
     * @throws JsonSyntaxException If the specified text is not a valid Json while converting
     *                            it into a parse tree or
     *                            If the Json text is not a valid representation
     *                            for an object of type
     */
    public static <T> T fromJsonString(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        // A null or empty string yields null rather than an exception, so callers must null-check
        // the result.
        return getGson().fromJson(json, classOfT);
    }

    /**
     * This method deserializes the specified Json into an object of the
     * specified Type. This method is useful if the specified object is
     * a generic type. If you have the Json in a reader form instead of
     * a String form, use {@link GsonUtils#fromReaderType} instead.
     *
     * @param json   the string from which the object is to be deserialized.
     * @param typeOfT The specific type of the object.
     * @param <T>    The class to be used for the Json deserialization
     * @return an object of the specified type.
     */
    public static <T> T fromJsonStringType(String json, Type typeOfT) {
        // Same null handling as fromJsonString. Use this overload when T is generic.
        return getGson().fromJson(json, typeOfT);
    }

    /**
     * This method serializes the specified object into its equivalent Json representation.
     *
     * @param src The object for which Json representation is to be created
     */
    public static String toJson(Object src) {
        // Uses the runtime class of src, so generic type arguments are not seen. A null src
        // produces the string "null".
        return getGson().toJson(src);
    }

    /**
     * This method serializes the specified object, which may be of a generic type,
     * into its equivalent Json representation using the given type.
     *
     * @param src       The object for which Json representation is to be created
     * @param typeOfSrc The specific genericized type of src
     */
    public static String toJsonType(Object src, Type typeOfSrc) {
        // typeOfSrc decides which adapter is used, so it should describe src's declared generic
        // type.
        return getGson().toJson(src, typeOfSrc);
    }

    /**
     * Holder idiom: the JVM initialises this class once, thread-safely, the first time getGson()
     * reads the field.
     */
    private static class GsonHolder {
        private static final Gson gson = new Gson();
    }
}
