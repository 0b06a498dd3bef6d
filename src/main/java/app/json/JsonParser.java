package app.json;

/**
 * The parser a message's request chain is built with; the answers' bodies are read by app.storage.ResponseParser.
 */
public final class JsonParser {
}
