// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit): runs the host's `ffmpeg` on PATH with the given arguments, synchronously.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpegKit {
    private FFmpegKit() {}

    public static FFmpegSession execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try (InputStream in = process.getInputStream()) {
                for (int n; (n = in.read(buffer)) > 0; ) output.write(buffer, 0, n);
            }
            return new FFmpegSession(new ReturnCode(process.waitFor()), output.toString());
        } catch (IOException e) {
            return new FFmpegSession(new ReturnCode(1), String.valueOf(e));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new FFmpegSession(new ReturnCode(ReturnCode.CANCEL), String.valueOf(e));
        }
    }

    /**
     * A single string is passed as one argument here, whereas FFmpegKit's execute(String) splits a
     * command line into separate arguments.
     */
    public static FFmpegSession execute(String first, String... rest) {
        String[] arguments = new String[rest.length + 1];
        arguments[0] = first;
        System.arraycopy(rest, 0, arguments, 1, rest.length);
        return execute(arguments);
    }
}
