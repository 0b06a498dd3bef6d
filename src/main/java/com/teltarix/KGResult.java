/*
 * Holds a result code and an optional description and turns them into a small JSON object for the
 * caller.
 */
package com.teltarix;

import org.json.JSONException;
import org.json.JSONObject;

/** A platform call's result, which the web pages get as JSON: code 200 is success, other codes are errors. */
public class KGResult<T> {
    public static final int SUCCESS = 200;

    public final int code;
    public final String description;

    public KGResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * With no description, toJSONString writes only the code, for example {"code":200}.
     */
    public static <T> KGResult<T> getResult(int code) {
        return new KGResult<>(code, null);
    }

    public static <T> KGResult<T> getResult(int code, String description) {
        return new KGResult<>(code, description);
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public String toJSONString() {
        try {
            JSONObject json = new JSONObject().put("code", code);
            // A null description is left out of the JSON rather than written as null.
            if (description != null) {
                json.put("description", description);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
