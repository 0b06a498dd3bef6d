package app.faq.task;

/**
 * One FAQ as the support server sends it: its question id, publish id, language, section's publish
 * id, title and body.
 */
public final class FaqTask {
    public final String questionId;
    public final String publishId;
    public final String language;
    public final String sectionId;
    public final String title;
    public final String body;

    public FaqTask(String questionId, String publishId, String language, String sectionId, String title, String body) {
        this.questionId = questionId;
        this.publishId = publishId;
        this.language = language;
        this.sectionId = sectionId;
        this.title = title;
        this.body = body;
    }
}
