/*
 * Wraps one shared Gson instance to turn objects into JSON and to parse JSON into a class, into a
 * List or Set of one element class, or into a string-keyed HashMap. The element types for List and
 * Set are supplied as hand-built ParameterizedType objects, because a type variable cannot be
 * captured by a TypeToken at runtime.
 */
package cn.com.teldadex.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        return gson.fromJson(jsonStr, cls);
    }

    public static String toJson(Object anyObject) {
        return gson.toJson(anyObject);
    }

    /**
     * Describing List<cls> lets Gson build each element as cls instead of generic maps; for this
     * type Gson returns an ArrayList.
     */
    public static <T> List<T> fromJsonList(String jsonStr, final Class<T> cls) {
        return gson.fromJson(jsonStr, new ParameterizedType() {
            @NonNull
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{cls};
            }

            @NonNull
            @Override
            public Type getRawType() {
                return List.class;
            }

            @Nullable
            @Override
            public Type getOwnerType() {
                return null;
            }
        });
    }

    /**
     * The argument is the JSON text itself; with Object values, Gson turns JSON numbers into
     * Double and nested objects into maps.
     */
    public static HashMap<String, Object> fromJsonHashMap(String key) {
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        return gson.fromJson(key, type);
    }

    /**
     * Same approach as fromJsonList but for Set<cls>; elements that are equal by equals collapse
     * into one.
     */
    public static <T> Set<T> fromJsonSet(String jsonStr, final Class<T> cls) {
        return gson.fromJson(jsonStr, new ParameterizedType() {
            @NonNull
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{cls};
            }

            @NonNull
            @Override
            public Type getRawType() {
                return Set.class;
            }

            @Nullable
            @Override
            public Type getOwnerType() {
                return null;
            }
        });
    }
}
