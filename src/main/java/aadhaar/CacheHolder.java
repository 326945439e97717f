/*
 * A package-visible static map slot that stays null until code assigns it.
 */
package aadhaar;

import java.util.LinkedHashMap;

abstract class CacheHolder
{
  static LinkedHashMap cache;
}
