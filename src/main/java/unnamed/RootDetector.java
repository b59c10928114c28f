package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The root checks AuthorizationActivity runs through RootBeer's methods. R8 had merged a toolbar menu
 * callback and a bottom-sheet insets listener of AppCompat and Material into this class; those stay with
 * the libraries.
 */
public final class RootDetector {
    public final Context target;
    public boolean loggingEnabled;

    /**
     * The Context constructor starts with logging enabled.
     */
    public RootDetector(Context context) {
        this.target = context;
        this.loggingEnabled = true;
    }

    /**
     * Every directory from binaryDirectories is checked without stopping at the first hit, and each hit is
     * logged. An empty list returns false.
     */
    public static boolean hasBinary(String rootBinaryName) {
        String[] ele = RootChecksKt.binaryDirectories();
        boolean suspectDir = false;
        for (String anEle : ele) {
            // completePath is used only for the log message.
            String completePath = anEle + rootBinaryName;
            File f = new File(anEle, rootBinaryName);

            if (f.exists()) {
                RootChecksKt.logDetection(completePath + " binary detected!");
                suspectDir = true;
            }
        }

        return suspectDir;
    }

    /**
     * Returns true if any listed package is installed. An empty list returns false.
     */
    public boolean isAnyPackageInstalled(ArrayList<String> packages) {
        PackageManager pm = target.getPackageManager();
        boolean rootManagementAppDetected = false;
        for (String aPackage : packages) {
            try {
                // getPackageInfo throws NameNotFoundException for a missing package, so reaching
                // the next line means it is installed.
                pm.getPackageInfo(aPackage, 0);
                RootChecksKt.logError(aPackage + " ROOT management app detected!");
                rootManagementAppDetected = true;
            } catch (PackageManager.NameNotFoundException e) {
                // Exception thrown, package is not installed into the system
            }
        }
        return rootManagementAppDetected;
    }
}
