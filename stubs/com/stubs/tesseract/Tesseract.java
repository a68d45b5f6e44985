package com.stubs.tesseract;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared helper of the OCR stand-ins in stubs/ (the Baidu OCR SDK replacement and the HiAI
 * ID-card engine stand-in): runs Debian's tesseract (chi_sim+eng) on a picture file and returns
 * its text lines; work runs on a background thread, answers on the main thread.
 */
public class Tesseract {

    private static final String TESSERACT = "tesseract";

    /** Recognized non-empty lines, trimmed, with the spaces between two CJK characters removed. */
    public static List<String> readLines(File file) throws IOException, InterruptedException {
        File errFile = File.createTempFile("tesseract", ".err");
        try {
            Process process = new ProcessBuilder(TESSERACT, file.getAbsolutePath(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(errFile)
                    .start();
            String out = readAll(process.getInputStream());
            int exit = process.waitFor();
            if (exit != 0) {
                String err = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8).trim();
                throw new IOException("tesseract failed (exit " + exit + "): " + err);
            }
            List<String> lines = new ArrayList<>();
            for (String line : out.split("\n")) {
                line = line.trim().replaceAll("(?<=[\\p{IsHan}\\u3000-\\u303f\\uff00-\\uffef])\\s+(?=[\\p{IsHan}\\u3000-\\u303f\\uff00-\\uffef])", "");
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } finally {
            errFile.delete();
        }
    }

    public static void runInBackground(Runnable runnable) {
        new Thread(runnable, "tesseract").start();
    }

    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
