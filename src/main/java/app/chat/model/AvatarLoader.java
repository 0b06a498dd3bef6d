package app.chat.model;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.avatar.AvatarCacheEntry;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;
import domain.TaskExecutor;

/**
 * Fetches a message author's avatar and records the fetch under the tag: the message then shows it from its tag
 * (avatar state 4) or, when the fetch failed, falls back to its default image (state 3) until the next try.
 */
public final class AvatarLoader {
    private AvatarLoader() {
    }

    /**
     * expired: the last fetch is older than the cache expiry (a fetch is due whatever happened before).
     */
    public static void load(ComponentProvider provider, TaskExecutor taskExecutor, String tag, AvatarCacheEntry entry,
                            boolean expired, ChatMessage message) {
        boolean fetched = fetch(message.getAvatarUrl());
        SupportComponent component = (SupportComponent) provider;
        component.getCacheHolder().avatarStore.put(tag, new AvatarCacheEntry(System.currentTimeMillis(), !fetched));
        if (fetched) {
            taskExecutor.avatarTagFactory.rememberTag(message.conversation.conversationId, tag);
        }
        message.setState(fetched ? 4 : 3);
    }

    private static boolean fetch(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // the image is read to its end: the server's cache headers make the view's load a local one
                }
                return connection.getResponseCode() < 400;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
