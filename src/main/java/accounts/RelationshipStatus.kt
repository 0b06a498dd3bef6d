/*
 * Lists four relationship states, each holding the Class of an IdRelationshipStatus subtype; both
 * request states and FRIEND use Acquaintance subtypes.
 */
package accounts

import com.sellerex.id.model.IdRelationshipStatus

enum class RelationshipStatus(val statusClass: Class<out IdRelationshipStatus>) {
    STRANGER(IdRelationshipStatus.Strangers::class.java),
    REQUEST_SENT(IdRelationshipStatus.Acquaintance.RequestSent::class.java),
    REQUEST_RECEIVED(IdRelationshipStatus.Acquaintance.RequestReceived::class.java),
    FRIEND(IdRelationshipStatus.Acquaintance.Friends::class.java)
}
