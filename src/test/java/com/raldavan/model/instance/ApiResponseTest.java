/*
 * Parses three JSON envelopes with Gson into ApiResponse<List<String>> and checks isSuccess
 * against them. Only code 0 with a data field counts as success: a missing data field fails, and
 * so does a non-zero code even when data is present.
 */
package com.raldavan.model.instance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.junit.Test;

/** The envelope rule every screen's result routing rests on: success is code 0 with data. */
public class ApiResponseTest {
    /**
     * The anonymous TypeToken subclass keeps the full generic type ApiResponse<List<String>> for
     * Gson, which a class literal would lose to erasure.
     */
    private static ApiResponse<List<String>> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<ApiResponse<List<String>>>() {}.getType());
    }

    @Test
    public void successNeedsCodeZeroAndData() {
        assertTrue(parse("{\"code\":0,\"msg\":\"ok\",\"data\":[\"a\"],\"totalNum\":1}").isSuccess());
        assertFalse(parse("{\"code\":0,\"msg\":\"ok\"}").isSuccess());
        // Data present as an empty list doesn't help: a non-zero code alone makes the result fail.
        assertFalse(parse("{\"code\":4001,\"msg\":\"login expired\",\"data\":[]}").isSuccess());
    }
}
