/*
 * Exposes the C2D_MESSAGE permission name as a string constant.
 */
package com.lannedor.beardeditor;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.lannedor.beardeditor.permission.C2D_MESSAGE";
    }
}
