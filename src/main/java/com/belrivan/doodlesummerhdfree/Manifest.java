/*
 * Exposes this package's custom permission name as a static string constant.
 */
package com.belrivan.doodlesummerhdfree;

public final class Manifest {
    public final static class permission {
        public final static java.lang.String C2D_MESSAGE = "com.belrivan.doodlesummerhdfree.permission.C2D_MESSAGE";
    }
}
