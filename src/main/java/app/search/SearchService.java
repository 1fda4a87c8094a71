/*
 * Search contract returning a list of string results for one key.
 */
package app.search;

import java.util.List;

public interface SearchService {
    public List<String> search(String key);
}
