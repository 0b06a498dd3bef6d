package com.sellerex.id.util

/**
 * Thrown when the notification queue was deactivated while a notification was being prepared, so
 * the notification stays queued for the next activation.
 */
class NotificationsNoMoreAllowedError : Exception("Notifications are no longer allowed")
