package unnamed;

import java.lang.reflect.Field;

/**
 * Strategy that picks the name under which a reflected field appears.
 */
public interface FieldNamer {
  /**
   * Returns the name to use for {@code field}.
   */
  String fieldName(Field field);
}
