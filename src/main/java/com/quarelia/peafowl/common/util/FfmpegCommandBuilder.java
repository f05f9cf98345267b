/*
 * Builds one ffmpeg argument string. isSmall decides whether the source already fits within
 * MAX_SIDE; if it does not, the orientation decides which side is capped.
 */
package com.quarelia.peafowl.common.util;

/**
 * 生成视频压缩的ffmpeg命令：长边不超过MAX_SIDE（不放大），H.264编码，音频原样复制
 */
public class FfmpegCommandBuilder {

    private static final int MAX_SIDE = 960;

    /**
     * @param resolution  原视频分辨率，如"1920x1080"，可为空
     * @param orientation "landscape"或"portrait"
     */
    public static String buildCommand(String inputPath, String outputPath, String resolution, String orientation) {
        String scale;
        if (isSmall(resolution)) {
            // The scale keeps the input size, so small videos are re-encoded without resizing.
            scale = "scale=iw:ih";
        } else if ("landscape".equals(orientation)) {
            // Caps the width at 960, and -2 lets ffmpeg choose an even height that keeps the
            // aspect ratio; for example, 1920x1080 becomes 960x540. The comma is escaped because
            // inside -vf it would otherwise separate filters.
            scale = "scale=min(" + MAX_SIDE + "\\,iw):-2";
        } else {
            scale = "scale=-2:min(" + MAX_SIDE + "\\,ih)";
        }
        return "-y -i " + inputPath + " -vf " + scale
                + " -vcodec libx264 -preset ultrafast -crf 28 -acodec copy " + outputPath;
    }

    private static boolean isSmall(String resolution) {
        if (resolution == null) {
            return false;
        }
        // Accepts x, * or × as the separator after lowercasing, so "1280X720" splits into 1280 and
        // 720. Anything that is not exactly two integers counts as not small.
        String[] sides = resolution.toLowerCase().split("[x*×]");
        if (sides.length != 2) {
            return false;
        }
        try {
            return Integer.parseInt(sides[0].trim()) <= MAX_SIDE && Integer.parseInt(sides[1].trim()) <= MAX_SIDE;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
