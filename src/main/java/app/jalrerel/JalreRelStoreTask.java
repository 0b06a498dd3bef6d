/*
 * Turns a map from field key to String array into custom issue fields and stores them under one
 * storage key. In each array, the first value is the field type and the rest are its options.
 * Entries are skipped when the key is empty, the array is null or shorter than two, or the type is
 * empty. A null map, or one with no usable entries, stores null.
 */
package app.jalrerel;

import app.bind.StringUtils;

import app.threading.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;


import ka.JalreRelFieldStorage;

import w7.JalreRelField;

/**
 * A task that stores custom issue field information.
 */
public final class JalreRelStoreTask extends Task {
    public final JalreRelFieldController config;
    public final Map fieldMap;
    
    /**
     * Instantiates the task.
     */
    public JalreRelStoreTask(JalreRelFieldController config, Map fieldMap) {
        super();
        this.config = config;
        this.fieldMap = fieldMap;
    }
    @Override
    public final void run() {
        ArrayList<JalreRelField> fields = null;
        if (fieldMap != null) {
            fields = new ArrayList<>();
            for (String key : (Set<String>) fieldMap.keySet()) {
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                // A value that is not a String array throws ClassCastException here.
                String[] values = (String[]) fieldMap.get(key);
                // An entry needs a non-empty first value and at least one further value.
                if (values != null && values.length >= 2) {
                    String type = values[0];
                    if (StringUtils.isEmpty(type)) {
                        continue;
                    }
                    // For {"sev": ["text","a","b"]} this gives options ["a","b"], so each kept
                    // field has at least one option.
                    String[] options = Arrays.copyOfRange(values, 1, values.length);
                    fields.add(new JalreRelField(key, type, options));
                }
            }
        }
        JalreRelFieldStorage storage = this.config.storage;
        // An empty list is stored as null, so "no fields" is saved the same way as a null map.
        storage.store.set("key_custom_issue_field_storage",
                fields != null && fields.size() > 0 ? fields : null);
    }
}
