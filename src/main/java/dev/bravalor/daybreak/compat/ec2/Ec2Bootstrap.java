package dev.bravalor.daybreak.compat.ec2;

/**
 * Checks for Enhanced Celestials 2 by looking up a class file as a resource, without loading
 * any of its classes.
 */
public final class Ec2Bootstrap {
    /** Enhanced Celestials 2 Core: enough to know the jar is present without loading EC2. */
    static final String MARKER_CLASS =
            "dev/corgitaco/enhancedcelestials2core/EnhancedCelestials.class";

    private Ec2Bootstrap() {}

    static boolean installed() {
        // getResource finds the class file without loading it. That way Ec2Compat, which
        // references Enhanced Celestials types directly, is only touched when the jar is present.
        return Ec2Bootstrap.class.getClassLoader().getResource(MARKER_CLASS) != null;
    }

    /** Sets up the Enhanced Celestials compat when it is installed. */
    public static void init() {
        if (installed()) {
            Ec2Compat.init();
        }
    }
}
