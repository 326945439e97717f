/*
 * One static string shared across the process; it stays null until setValue runs.
 */
package aadhaar;

public abstract class StringHolder
{
  static String value;

  public static String getValue()
  {
    return value;
  }

  public static void setValue(String ok)
  {
    value = ok;
  }
}
