/*
 * Carries an image processing result (an id, a processing status, an action status and a URL) read
 * from a JSON object in which every field is required. Instances compare by value across all four
 * fields.
 */
package accounts

import org.json.JSONObject

class IdProfileImageComplete(
    val imageId: String,
    val processingStatus: String,
    val actionStatus: String,
    val url: String
) {
    override fun toString(): String {
        return "IdProfileImageComplete(imageId=$imageId, processingStatus=$processingStatus, actionStatus=$actionStatus, url=$url)"
    }

    /**
     * Each getString throws a JSONException when its key is absent, so construction fails rather
     * than leaving a field blank.
     */
    constructor(json: JSONObject) : this(
        json.getString("imageId"),
        json.getString("processingStatus"),
        json.getString("actionStatus"),
        json.getString("url")
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdProfileImageComplete) return false

        if (imageId != other.imageId) return false
        if (processingStatus != other.processingStatus) return false
        if (actionStatus != other.actionStatus) return false
        if (url != other.url) return false

        return true
    }

    /**
     * Each field is folded in with the usual multiply-by-31 step, matching the fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = imageId.hashCode()
        result = 31 * result + processingStatus.hashCode()
        result = 31 * result + actionStatus.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }
}
