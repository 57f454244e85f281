/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.daltaro.basketball3;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.daltaro.basketball3.permission.C2D_MESSAGE";
  }
}
