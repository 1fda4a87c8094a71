/*
 * Deep-copies a list by writing it with Java serialization to an in-memory byte array and reading
 * it back, so the list and its elements come back as new objects.
 */
package com.raldavan.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class SerializeUtils {
    /**
     * The list and every element must be Serializable, or writeObject throws
     * NotSerializableException. Objects shared within src stay shared with each other in the copy.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        //用于存放缓存的数据
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        //用于将对象的信息写到流中，转换为一个字节序列
        ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
        //将对象中的内容全部写到objectOut流中
        objectOut.writeObject(src);
        //从字节流中读取刚刚序列化保存的对象
        ByteArrayInputStream byteInputIn = new ByteArrayInputStream(byteOut.toByteArray());
        //恢复对象，将字节序列重新转化为对象
        ObjectInputStream objectIn = new ObjectInputStream(byteInputIn);
        //直接将读取到的流中的内容，作为object
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) objectIn.readObject();
        return dest;
    }
}
