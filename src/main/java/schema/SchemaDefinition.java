/*
 * Describes a database: its name, tables, creation SQL, version, tag, and migrations from an
 * earlier version.
 */
package schema;

import java.util.List;

public interface SchemaDefinition {

    String getDatabaseName();

    List<String> tableNames();

    List<String> createStatements();

    List<Migration> migrations(int fromVersion);

    String getTag();

    int version();
}
