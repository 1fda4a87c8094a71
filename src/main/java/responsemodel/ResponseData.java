/*
 * Mutable holder for a response's text body and its headers, each header name mapped to a list of
 * values; both fields stay null until set.
 */
package responsemodel;

import java.util.List;
import java.util.Map;

public class ResponseData {


    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private Map<String, List<String>> headers;
    private String text;

}
