// Stand-in for the junk SDK's device-info reader (com.rubbish.info): the internal storage's size and free space.
package com.rubbish.info.device;

import android.os.Environment;
import android.os.StatFs;

public class DeviceInfoProvider {

    public static class DeviceInfo {
        public Storage storage;
    }

    /** Sizes in bytes. */
    public static class Storage {
        public long total;
        public long free;
    }

    public static DeviceInfo query() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        DeviceInfo info = new DeviceInfo();
        info.storage = new Storage();
        info.storage.total = stat.getBlockCountLong() * stat.getBlockSizeLong();
        info.storage.free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        return info;
    }
}
