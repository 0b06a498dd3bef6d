/*
 * Describes the on-device FAQ database and maps an FAQ to a row. Schema supplies the database
 * name, the faqs and sections tables with their create statements, a log tag, version 1 and the
 * migrations, and the constructor hands it to the SupportView that opens the database.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;

import app.ui2.SupportView;
import com.helpshift.support.Faq;
import schema.Migration;
import schema.RecreateSchemaMigration;
import schema.SchemaDefinition;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The FAQ database: the FAQs fetched from the support server (faqs), with whether the player found
 * each helpful, and their sections.
 */
public final class FaqStore {
    public final SupportView openHelper;

    public FaqStore(Context context) {
        this.openHelper = new SupportView(context, new Schema());
    }

    /**
     * The row sets neither _id nor helpful. Because question_id is UNIQUE, a second row with the
     * same faq.o conflicts on insert.
     */
    public static ContentValues contentValues(Faq faq) {
        ContentValues values = new ContentValues();
        values.put("question_id", faq.o);
        values.put("publish_id", faq.h);
        values.put("language", faq.i);
        values.put("section_id", faq.task.sectionId);
        values.put("title", faq.task.title);
        values.put("body", faq.task.body);
        return values;
    }

    static final class Schema implements SchemaDefinition {
        @Override
        public String getDatabaseName() {
            return "__hs__db_faq";
        }

        @Override
        public List<String> tableNames() {
            // These names follow the same order as the two create statements below.
            return Arrays.asList("faqs", "sections");
        }

        @Override
        public List<String> createStatements() {
            return Arrays.asList(
                    "CREATE TABLE faqs (_id INTEGER PRIMARY KEY AUTOINCREMENT, question_id TEXT UNIQUE, publish_id TEXT, language TEXT, section_id TEXT, title TEXT, body TEXT, helpful INTEGER)",
                    "CREATE TABLE sections (_id INTEGER PRIMARY KEY AUTOINCREMENT, publish_id TEXT UNIQUE, title TEXT)");
        }

        @Override
        public List<Migration> migrations(int fromVersion) {
            // One migration is returned for any fromVersion, built over this same schema.
            return Collections.singletonList(new RecreateSchemaMigration(this));
        }

        @Override
        public String getTag() {
            return "Helpshift_FaqDB";
        }

        @Override
        public int version() {
            return 1;
        }
    }
}
