/*
 * Stores files under string keys and gives them back by key.
 */
package app.cache.file;

import java.io.File;

public interface FileStore {

    void putFile(String key, File file);

    File getFile(String key);
}
