package html;

import org.json.JSONObject;

/**
 * A reader model that can write itself as a JSON object, for the page scripts and for storage.
 */
public interface JsonSerializable {
    JSONObject toJSON();
}
