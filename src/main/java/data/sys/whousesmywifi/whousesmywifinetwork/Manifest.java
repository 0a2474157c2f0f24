/*
 * Declares a permission name as a constant, nested as Manifest.permission so code can refer to it
 * as Manifest.permission.C2D_MESSAGE.
 */
package data.sys.whousesmywifi.whousesmywifinetwork;

public final class Manifest {

    public static final class permission {

        /**
         * Permission used for cloud messaging.
         */
        public static final String C2D_MESSAGE = "data.sys.whousesmywifi.whousesmywifinetwork.permission.C2D_MESSAGE";
    }
}
