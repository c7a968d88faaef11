/*
 * Checks whether the decoder types in an editor SDK AndroidDecoderConfig can handle every video in
 * a project, and gathers basic device facts. canDecodeProject requires each track asset to pass
 * canDecodeAsset, which picks the HEVC or AVC type string and compares the asset's shorter side
 * with the limit encoded in that string. getDeviceInfo combines the board platform, read through
 * reflection on android.os.SystemProperties, with total memory parsed from /proc/meminfo.
 */
package com.kwai.video.clipkit.codec;

import com.kwai.video.clipkit.ProfileService;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class HardwareDecodeSupport {
    /**
     * A null track list fails, while an empty one passes because the loop finds nothing to reject.
     */
    public static boolean canDecodeProject(EditorSdk2.VideoEditorProject project, EditorSdk2.AndroidDecoderConfig androidDecoderConfig) {
        if (project.trackAssets == null) {
            return false;
        }
        for (EditorSdk2.TrackAsset asset : project.trackAssets) {
            if (!canDecodeAsset(asset, androidDecoderConfig)) {
                return false;
            }
        }
        return true;
    }

    public static boolean canDecodeAsset(EditorSdk2.TrackAsset asset, EditorSdk2.AndroidDecoderConfig androidDecoderConfig) {
        boolean isHevc = false;
        // One such stream anywhere in the asset is enough; the loop stops at the first.
        for (int i = 0; i < asset.probedAssetFile.streams.length; i++) {
            final EditorSdk2.ProbedStream stream = asset.probedAssetFile.streams[i];
            final boolean isVideo = "video".equals(stream.codecType);
            // private codec id 2 marks an HEVC video stream
            if (isVideo && stream.privateCodecId == 2) {
                isHevc = true;
                break;
            }
        }

        String tvdTypeStr;
        if (isHevc) {
            tvdTypeStr = androidDecoderConfig.hevcTvdType;
        } else {
            tvdTypeStr = androidDecoderConfig.tvdType;
        }

        // A sw type means no hardware decoding, so the asset fails.
        if ("sw".equals(tvdTypeStr)) {
            return false;
        }

        // Example: mcbb_max_1080 splits into three parts and sets maxLimit 1080, mcs_360 gives two
        // parts and miniLimit 360, and a bare mcs sets neither.
        String[] tvdTypes = tvdTypeStr.split("_");
        int maxLimit = 0;
        int miniLimit = 0;
        // Holds the smaller of width and height, for example 1080 for a 1920x1080 asset, and that
        // value is what the limits are compared against.
        int maxLongEdge = Math.min(EditorSdk2Utils.getTrackAssetWidth(asset), EditorSdk2Utils.getTrackAssetHeight(asset));
        try {
            if (tvdTypes.length > 2) {
                if (tvdTypes[1].equals("max")) {
                    maxLimit = Integer.parseInt(tvdTypes[2]);
                }
            } else if (tvdTypes.length == 2) {
                miniLimit = Integer.parseInt(tvdTypes[1]);
            }
        } catch (Exception e) {
            ProfileService.logError("ClipKitHardware", "isSupportMediaCodec Exception", e);
            return false;
        }

        // Tags without a numeric limit, including three-part tags whose middle part is not max,
        // default to requiring at least 720.
        if (maxLimit == 0 && miniLimit == 0) {
            miniLimit = 720;
        }
        // A max tag is an upper bound and anything else a lower bound: under mcbb_max_1080 a 1080
        // side passes and 1440 fails; under a bare tag 540 fails.
        if (maxLimit != 0) {
            return maxLongEdge <= maxLimit;
        } else {
            return maxLongEdge >= miniLimit;
        }
    }

    public static Map<String, String> getDeviceInfo() {
        Map<String, String> deviceInfo = new HashMap<>();
        String boardPlatform = getBoardPlatform();
        deviceInfo.put("boardPlatform", boardPlatform);
        long memSize = getTotalMemoryBytes();
        // Shifting right by 20 reports whole mebibytes, so a failed memory read is reported as 0.
        deviceInfo.put("memoryTotalSize", String.valueOf((memSize >> 20)));
        return deviceInfo;
    }

    /**
     * Any failure in the reflective lookup or call leaves the result as unknown.
     */
    public static String getBoardPlatform() {
        String boardPlatform = "unknown";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", new Class[]{String.class, String.class});
            boardPlatform = (String) getMethod.invoke(systemPropertiesClass, new Object[]{"ro.board.platform", "unknown"});
        } catch (Exception e) {
        }
        return boardPlatform;
    }

    /**
     * MemTotal is given in kilobytes, so it is shifted left by 10 to return bytes; a missing line
     * or any read or parse failure returns 0.
     */
    public static long getTotalMemoryBytes() {
        long totalMem = 0L;
        String line = null;
        //单位是KB
        BufferedReader bufferedReader = null;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("MemTotal")) {
                    // Example: "MemTotal:  3915208 kB" splits on whitespace into MemTotal:,
                    // 3915208 and kB, giving 3915208 << 10 bytes.
                    String[] args = line.split("\\s+");
                    totalMem = Long.valueOf(args[1]) << 10;
                    return totalMem;
                }
            }
            return totalMem;
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // The finally block closes the reader on every path, including the early return once
            // MemTotal is found.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0L;
    }
}
