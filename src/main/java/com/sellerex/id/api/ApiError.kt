/*
 * Exception whose message is mandatory and exposed as non-null.
 */
package com.sellerex.id.api

class ApiError(override val message: String) : Exception(message)
