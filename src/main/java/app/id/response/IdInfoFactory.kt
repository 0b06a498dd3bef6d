package app.id.response

import com.sellerex.id.model.IdInfo
import org.json.JSONObject

/**
 * Builds a new IdInfo from each JSONObject.
 */
object IdInfoFactory : (JSONObject) -> IdInfo {
    override fun invoke(p1: JSONObject): IdInfo {
        return IdInfo(p1)
    }
}
