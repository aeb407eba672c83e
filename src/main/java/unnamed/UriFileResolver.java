package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * Strategy for resolving a {@link Uri} into a {@link File}.
 */
public interface UriFileResolver {
  /**
   * Returns the file for uri. ConfiguredRootsResolver throws instead of returning null.
   */
  File resolve(Uri uri);
}
