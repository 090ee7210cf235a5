/*
 * Gives an item's smallest and largest allowed size as two Size values.
 */
package app.table;

import b.geom.Size;

public interface SizeConstraintProvider {
  Size getMinSize();

  Size getMaxSize();
}
