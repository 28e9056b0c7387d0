package unnamed;

import android.content.pm.PackageManager;

/**
 * The flag objects that PackageManager takes from API 33 (FsGet, inside its TIRAMISU branches).
 */
public final class ApiFlags {
    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0);
    }
}
