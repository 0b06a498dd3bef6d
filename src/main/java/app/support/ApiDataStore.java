package app.support;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import app.faq.task.FaqManager;
import app.faq.task.FaqTask;
import app.store.FaqStore;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.support.Section;
import logging.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * The FAQs kept on the device (FaqStore) and their search index: for each word of an FAQ's title
 * and body, the publish ids of the FAQs that hold it. The index is built from the stored FAQs
 * (rebuild) into a file, and read back from it (index.load).
 */
public final class ApiDataStore {
    public final FaqStore faqStore;
    public final Index index;
    public final Sections sections = new Sections();
    public final FaqManager faqManager;

    public ApiDataStore(Context context, FaqManager faqManager) {
        this.faqStore = new FaqStore(context);
        this.faqManager = faqManager;
        this.index = new Index(new File(context.getFilesDir(), "hs__faq_search_index"));
    }

    /**
     * The stored sections, in the order they were stored.
     */
    public ArrayList<Section> getSections() {
        ArrayList<Section> list = new ArrayList<>();
        synchronized (faqStore) {
            try (Cursor cursor = faqStore.openHelper.getReadableDatabase().query("sections", null, null, null, null, null, "_id ASC")) {
                while (cursor.moveToNext()) {
                    list.add(new Section(cursor.getString(cursor.getColumnIndexOrThrow("publish_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("title"))));
                }
            }
        }
        return list;
    }

    /**
     * Fetches the FAQs and their sections from the server into the store (the index rebuilt when they changed; a
     * failed fetch is told to failure, its what the status), then tells success (what 1) that stored FAQs are there
     * to be indexed, or (what 2) that none is.
     */
    public void fetch(Handler success, Handler failure, SearchRequest request) {
        try {
            if (faqManager.fetchSections(this)) {
                rebuild();
            }
        } catch (RootAPIException e) {
            failure.sendEmptyMessage(e.a());
        }
        long count;
        synchronized (faqStore) {
            count = android.database.DatabaseUtils.queryNumEntries(faqStore.openHelper.getReadableDatabase(), "faqs");
        }
        success.sendMessage(success.obtainMessage(count > 0 ? 1 : 2));
    }

    /**
     * Builds the index from the stored FAQs and writes it to its file.
     */
    public void rebuild() {
        HashMap<String, HashSet<String>> words = new HashMap<>();
        synchronized (faqStore) {
            try (Cursor cursor = faqStore.openHelper.getReadableDatabase().query("faqs", new String[]{"publish_id", "title", "body"},
                    null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    String publishId = cursor.getString(0);
                    String text = cursor.getString(1) + " " + cursor.getString(2);
                    for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
                        if (!word.isEmpty()) {
                            words.computeIfAbsent(word, key -> new HashSet<>()).add(publishId);
                        }
                    }
                }
            }
        }
        try {
            index.save(words);
        } catch (IOException e) {
            Log2.error("Helpshift_ApiData", "Could not write the search index", e);
        }
    }

    /**
     * The search index file and the words read from it.
     */
    public static final class Index {
        public final File file;
        public volatile HashMap<String, HashSet<String>> words = new HashMap<>();

        public Index(File file) {
            this.file = file;
        }

        public synchronized void load() throws IOException, ClassNotFoundException {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                words = (HashMap<String, HashSet<String>>) in.readObject();
            }
        }

        synchronized void save(HashMap<String, HashSet<String>> newWords) throws IOException {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(newWords);
            }
            words = newWords;
        }
    }

    /**
     * Looks up one stored section, and its stored FAQs.
     */
    public final class Sections {
        public Section getSection(String publishId) {
            for (Section section : getSections()) {
                if (section.g.equals(publishId)) {
                    return section;
                }
            }
            return null;
        }

        /**
         * The stored FAQs of the section, in the order they were stored.
         */
        public ArrayList<FaqTask> getFaqs(String publishId) {
            ArrayList<FaqTask> list = new ArrayList<>();
            synchronized (faqStore) {
                try (Cursor cursor = faqStore.openHelper.getReadableDatabase().query("faqs",
                        new String[]{"question_id", "publish_id", "language", "section_id", "title", "body"},
                        "section_id = ?", new String[]{String.valueOf(publishId)}, null, null, "_id ASC")) {
                    while (cursor.moveToNext()) {
                        list.add(new FaqTask(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5)));
                    }
                }
            }
            return list;
        }
    }
}
