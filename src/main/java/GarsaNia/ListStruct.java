/*
 * Holds a list's description and its entries in a Vector.
 */
package GarsaNia;

import java.util.Vector;

public class ListStruct
{
  public String description;
  public Vector entries;
}
