/*
 * Builds a map from each key of a JSON object to a value derived from the JSON array stored under
 * that key. A JSONException ends the loop and is only logged, so the map keeps just the entries
 * added before the failure.
 */
package app.device;

import com.helpshift.util.n_2;

import logging.Log2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CharacterMap {

    public HashMap characters;

    public CharacterMap(JSONObject characterData) {
        try {
            characters = new HashMap<>();
            Iterator<String> countryCodes = characterData.keys();
            while (countryCodes.hasNext()) {
                String countryCode = countryCodes.next();
                // getJSONArray throws when the value under this key is not an array, which aborts
                // every remaining key.
                JSONArray characterArray = characterData.getJSONArray(countryCode);
                Object characterList = n_2.i(characterArray);
                characters.put(countryCode, characterList);
            }
        } catch (JSONException e) {
            Log2.logError("d", "HSCharacters constructor error : " + e.getMessage(), null, null);
        }
    }
}
