package com.galtara.njcq;

public final class Manifest {

    public static final class permission {
        /**
         * Permission name is scoped to this app's package, com.galtara.njcq.
         */
        public static final String C2D_MESSAGE = "com.galtara.njcq.permission.C2D_MESSAGE";
    }
}
