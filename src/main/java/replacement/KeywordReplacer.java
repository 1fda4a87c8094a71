/*
 * Rewrites a request URL. When the header map holds values for the whole URL, the first of them is
 * the result. Otherwise each character is swapped for the first parameter value keyed by that
 * character, kept only when it is a single character.
 */
package replacement;

import com.github.houbb.heaven.util.util.CollectionUtil;

import java.util.List;
import java.util.Map;

import androidx.annotation.Keep;
import network.RequestInfo;
import y2.Rewriter;

@Keep
public class KeywordReplacer implements Rewriter {

    /**
     * First mapped value when the list is not empty, otherwise key unchanged.
     */
    private String resolveFirst(String key, Map<String, List<String>> dynamicMaps) {
        List<String> values = dynamicMaps.get(key);
        return CollectionUtil.isNotEmpty(values) ? values.get(0) : key;
    }

    private String replaceChars(String target, Map<String, List<String>> staticMaps, Map<String, List<String>> dynamicMaps) {
        List<String> values = staticMaps.get(target);
        if (CollectionUtil.isNotEmpty(values)) {
            return values.get(0);
        }

        char[] chars = target.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (char ch : chars) {
            String key = Character.toString(ch);
            String result = resolveFirst(key, dynamicMaps);
            // Mappings of any other length are ignored, so the output is as long as the input.
            // Example: a parameter mapping "a" to "b" turns "cat" into "cbt".
            if (result.length() == 1) {
                builder.append(result);
            } else {
                builder.append(key);
            }
        }
        return builder.toString();
    }

    @Override
    public String rewrite(RequestInfo requestInfo) {
        String url = requestInfo.getUrl();
        Map<String, List<String>> parameters = requestInfo.getParameters();
        Map<String, List<String>> headers = requestInfo.getHeaders();
        return replaceChars(url, headers, parameters);
    }


}
