/*
 * Stand-in for the channel-reading library's helper, written for this app from its caller
 * (LoginActivity). Reads the channel name the installed package carries as the text of its
 * META-INF/channel entry; a package without one (or one that can't be read) gives null.
 */
package com.leon.channel.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelReaderUtil {

    private static final String CHANNEL_ENTRY = "META-INF/channel";

    private ChannelReaderUtil() {
    }

    public static String getChannel(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        if (apkPath == null) {
            return null;
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(apkPath);
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            InputStream in = apk.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            String channel = out.toString("UTF-8").trim();
            return channel.isEmpty() ? null : channel;
        } catch (IOException e) {
            return null;
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
