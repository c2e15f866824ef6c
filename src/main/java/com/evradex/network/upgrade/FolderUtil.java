/*
 * Marks a web bundle folder as complete by writing its file count and byte total into a marker
 * file. Completeness is checked later by recomputing the same summary and comparing it with the
 * marker. genFolderAuth must run after every file is in place, because any later change to the
 * count or sizes makes isFolderAuthed return false.
 */
package com.evradex.network.upgrade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * H5 资源目录的完整性标记：解压完成后写入标记（文件数和总字节数），
 * 标记存在且与目录内容一致的目录才是完整的
 */
public class FolderUtil {
    private static final String AUTH_FILE = ".auth";

    public static boolean isFolderAuthed(String folder) {
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(folder, AUTH_FILE)))) {
            // A missing or unreadable marker throws IOException, which counts as not complete.
            return summary(new File(folder)).equals(reader.readLine());
        } catch (IOException e) {
            return false;
        }
    }

    public static void genFolderAuth(String folder) {
        try (FileOutputStream out = new FileOutputStream(new File(folder, AUTH_FILE))) {
            out.write(summary(new File(folder)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 文件数:总字节数（不含标记文件）
    private static String summary(File folder) {
        long[] total = new long[2];
        count(folder, total);
        // For example, three files of 100, 200 and 300 bytes give "3:600".
        return total[0] + ":" + total[1];
    }

    private static void count(File file, long[] total) {
        File[] children = file.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, and that subtree then
        // counts as zero.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                count(child, total);
            } else if (!AUTH_FILE.equals(child.getName())) {
                total[0]++;
                total[1] += child.length();
            }
        }
    }
}
