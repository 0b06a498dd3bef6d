/*
 * Has the same shape as the completed-image record, except that the URL may be absent. The three
 * status fields are required JSON strings, and equality and hashing cover all four fields.
 */
package accounts

import org.json.JSONObject

class IdProfileImageStatus(
    val imageId: String,
    val processingStatus: String,
    val actionStatus: String,
    val url: String?
) {
    override fun toString(): String {
        return "IdProfileImageStatus(imageId=$imageId, processingStatus=$processingStatus, actionStatus=$actionStatus, url=$url)"
    }

    /**
     * The url is optional: a missing key, a JSON null or a non-string value all become null, while
     * the other three keys still throw when absent.
     */
    constructor(json: JSONObject) : this(
        json.getString("imageId"),
        json.getString("processingStatus"),
        json.getString("actionStatus"),
        (json.opt("url") as? String)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdProfileImageStatus) return false

        if (imageId != other.imageId) return false
        if (processingStatus != other.processingStatus) return false
        if (actionStatus != other.actionStatus) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageId.hashCode()
        result = 31 * result + processingStatus.hashCode()
        result = 31 * result + actionStatus.hashCode()
        // A null url contributes 0, so two statuses without a URL hash alike when their other
        // fields match.
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }
}
