/*
 * Records the state of an image upload as an id plus processing and action statuses. They are
 * parsed from three required JSON strings and compared by value.
 */
package accounts

import org.json.JSONObject

class IdProfileImageUpload(
    val imageId: String,
    val processingStatus: String,
    val actionStatus: String
) {
    /**
     * Throws a JSONException if any of the three keys is missing, so a partial response never
     * yields an instance.
     */
    constructor(ulongs: JSONObject): this(
        ulongs.getString("imageId"),
        ulongs.getString("processingStatus"),
        ulongs.getString("actionStatus")
    )

    override fun toString(): String {
        return "IdProfileImageUpload(imageId=$imageId, processingStatus=$processingStatus, actionStatus=$actionStatus)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdProfileImageUpload) return false

        if (imageId != other.imageId) return false
        if (processingStatus != other.processingStatus) return false
        if (actionStatus != other.actionStatus) return false

        return true
    }

    /**
     * Folds the three strings with a factor of 31, in the same order that equals checks them.
     */
    override fun hashCode(): Int {
        var result = imageId.hashCode()
        result = 31 * result + processingStatus.hashCode()
        result = 31 * result + actionStatus.hashCode()
        return result
    }
}
