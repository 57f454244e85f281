/*
 * GL ES version choices; toInt maps OGLES1 to 1, OGLES2 to 2, and both OGLES2_OR_1 and NONE to 0.
 */
package com.daltaro.library;

public enum EOGLESVersion {
  OGLES2_OR_1,
  OGLES2,
  OGLES1,
  NONE
  ;

  public static int toInt(EOGLESVersion self) {
    if(self == OGLES1) {
      return 1;
    } else if(self == OGLES2) {
      return 2;
    } else {
     return 0;
    }
  }
}
