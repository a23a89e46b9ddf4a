package com.t43026300.ufo;

public final class Manifest {
   public static final class permission {
      /**
       * Named under this app's package.
       */
      public static final String JPUSH_MESSAGE = "com.t43026300.ufo.permission.JPUSH_MESSAGE";
      public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
   }
}
