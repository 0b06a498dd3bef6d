/*
 * Exception carrying a message together with a numeric status code.
 */
package com.sellerex.id.api

class ApiServerException(message: String, val statusCode: Int) : Exception(message)
