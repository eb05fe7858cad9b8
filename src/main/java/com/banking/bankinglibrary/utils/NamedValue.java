/*
 * Immutable pair of a name and a long value, exposed both as public final fields and through
 * getters.
 */
package com.banking.bankinglibrary.utils;

/**
 * A named long value.
 *
 */
public class NamedValue {

  public final long   value;
  public final String name;

  public NamedValue(String name, long value) {
    this.name = name;
    this.value = value;
  }

  public long getValue() { return value; }

  public String getName() { return name; }

}
