/*
 * Stand-in for the attribution SDK's log levels (the build with the bot-detection observation API that
 * com.sellerex.titan.UnbotifyManager calls is not served here): only the levels it sets.
 */
package com.adjust.sdk;

public enum LogLevel {
    INFO, SUPRESS
}
