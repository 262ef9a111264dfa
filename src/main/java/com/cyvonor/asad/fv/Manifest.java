/*
 * Holds this package's messaging permission name as a string constant.
 */
package com.cyvonor.asad.fv;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.cyvonor.asad.fv.permission.C2D_MESSAGE";
  }
}
