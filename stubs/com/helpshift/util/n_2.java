// Stand-in for the support-chat library's JSON helpers (com.helpshift.util, R8-renamed; no served artifact holds
// them): only i(array), which app.device.CharacterMap calls, turning a JSON array into a list of its strings.
package com.helpshift.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public final class n_2 {
    private n_2() {
    }

    public static ArrayList<String> i(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>(array.length());
        for (int index = 0; index < array.length(); index++) {
            list.add(array.getString(index));
        }
        return list;
    }
}
