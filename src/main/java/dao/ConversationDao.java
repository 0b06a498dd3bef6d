package dao;

import app.repository.AppInfoSource;

/**
 * The conversations and messages of the support part's database.
 */
public interface ConversationDao extends AppInfoSource {
}
