package com.renrovo.pocket.vanilla;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Custom C2D messaging permission, named under the application id.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.baku2015.android.Baku2015.permission.C2D_MESSAGE";
  }
}
