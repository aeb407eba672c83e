package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Resolves paths in the form {@code /tag/some/path} against the root
 * configured for {@code tag}. Raises {@link SecurityException} if a resolved
 * path attempts to escape its configured root.
 */
public final class ConfiguredRootsResolver
    implements
        UriFileResolver {
  public final HashMap<String, File> rootsByName;

  public ConfiguredRootsResolver() {
    rootsByName = new HashMap<String, File>();
  }

  @Override
  public File resolve(Uri uri) {
    // The path must look like /tag/rest. For example, "/docs/a%20b.txt" gives tag "docs" and file
    // "a b.txt". Without a second slash, indexOf returns -1 and substring throws.
    final String path = uri.getEncodedPath();

    final int splitIndex = path.indexOf('/', 1);
    // Decoding happens after the split, so an encoded slash stays inside the tag or file part.
    final String tag = Uri.decode(path.substring(1, splitIndex));
    final String filePath = Uri.decode(path.substring(splitIndex + 1));

    final File root = rootsByName.get(tag);
    if (root == null) {
      throw new IllegalArgumentException("Unable to find configured root for " + uri);
    }

    File file = new File(root, filePath);
    try {
      // Canonicalising resolves ".." and symbolic links before the root check. For example,
      // "/docs/../x" ends up outside the root and is rejected.
      file = file.getCanonicalFile();
    } catch (IOException e) {
      throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
    }

    final String rootPath = root.getPath();
    final String resolvedPath = file.getPath();
    // compare whole path segments so a sibling such as "<root>-other" does not pass
    if (!resolvedPath.equals(rootPath)
        && !resolvedPath.startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator)) {
      throw new SecurityException("Resolved path jumped beyond configured root");
    }

    return file;
  }
}
