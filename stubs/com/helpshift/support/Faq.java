// Stand-in for the support-chat library's FAQ record (com.helpshift.support.Faq; the library is not served): an FAQ
// as fetched (task) with its section's name; h its publish id, i its language, o its question id.
package com.helpshift.support;

import app.faq.task.FaqTask;

public final class Faq {
    public final FaqTask task;
    public final String sectionName;
    public final String h;
    public final String i;
    public final String o;

    public Faq(FaqTask task, String sectionName) {
        this.task = task;
        this.sectionName = sectionName;
        this.h = task.publishId;
        this.i = task.language;
        this.o = task.questionId;
    }
}
