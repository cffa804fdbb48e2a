package lo.birdsound.birdringtone.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Utils {
    /**
     * Options for every picture load: keep the pictures in memory and on disk.
     */
    public static DisplayImageOptions ImageLoaderOption() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
