/*
 * Holds one FAQ's data as a set of final fields that are all set once by the constructor. The
 * nested Builder carries the same fields as public mutable ones, so a caller can start from a
 * creation time alone or from an existing FaqMeta, change fields, and call build() to get a new
 * instance. The boxed helpful and viewCount can hold null, unlike the primitive fields.
 */
package app.faq.meta;

public final class FaqMeta {
    public final long createdAt;
    
    public final String title;
    
    public final String body;
    
    public final String url;
    
    public final long updatedAt;
    
    public final app.support.ConversationState author;
    
    public final int status;
    
    public final String category;
    
    public final String section;
    
    public final boolean published;
    
    public final String language;
    
    public final Boolean helpful;
    
    public final Long viewCount;
    
    /**
     * Parameter order matters: build() passes values by position, and section comes before
     * published and language, so a reordering here must be mirrored there.
     */
    public FaqMeta(
            long createdAt,
            String title,
            String body,
            String url,
            long updatedAt,
            app.support.ConversationState author,
            int status,
            String category,
            String section,
            boolean published,
            String language,
            Boolean helpful,
            Long viewCount
    ) {
        this.createdAt = createdAt;
        this.title = title;
        this.body = body;
        this.url = url;
        this.updatedAt = updatedAt;
        this.author = author;
        this.status = status;
        this.category = category;
        this.section = section;
        this.published = published;
        this.language = language;
        this.helpful = helpful;
        this.viewCount = viewCount;
    }
    
    /**
     * A builder for an {@link FaqMeta}.
     */
    public static final class Builder {
        public long createdAt;
        public String title;
        public String body;
        public String url;
        public long updatedAt;
        public app.support.ConversationState author;
        public int status;
        public String category;
        public String section;
        public boolean published;
        public String language;
        public Boolean helpful;
        public Long viewCount;
        
        /**
         * Instantiates a builder with default values.
         */
        public Builder(long createdAt) {
            // Every field except createdAt keeps its Java default: null for references, 0 for
            // status and updatedAt, false for published.
            this.createdAt = createdAt;
        }
        
        /**
         * Instantiates a builder with the values of a source.
         */
        public Builder(FaqMeta meta) {
            // Each field is taken over by reference, so the built object shares author and the
            // strings with the source; the assignment order differs from the constructor but each
            // name maps to its own field.
            this.createdAt = meta.createdAt;
            this.title = meta.title;
            this.body = meta.body;
            this.url = meta.url;
            this.updatedAt = meta.updatedAt;
            this.author = meta.author;
            this.status = meta.status;
            this.category = meta.category;
            this.language = meta.language;
            this.published = meta.published;
            this.section = meta.section;
            this.helpful = meta.helpful;
            this.viewCount = meta.viewCount;
        }
        
        /**
         * Builds a {@link FaqMeta}.
         */
        public FaqMeta build() {
            // Each call makes a new FaqMeta from the builder's current values, so the builder can
            // be changed and reused afterwards without touching earlier results.
            return new FaqMeta(
                    this.createdAt,
                    this.title,
                    this.body,
                    this.url,
                    this.updatedAt,
                    this.author,
                    this.status,
                    this.category,
                    this.section,
                    this.published,
                    this.language,
                    this.helpful,
                    this.viewCount
            );
        }
    }
}
