/*
 * Groups a SimpleArrayMap and an ArrayList in two mutable public fields.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemHolder {
  public SimpleArrayMap value;
  public ArrayList items;
}
