/*
 * Scans the file once, inside the private constructor that getInstance calls on first use. Later
 * calls return the same object, and its cpuFeatures never changes after that.
 */
package com.zalsaza.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * What the CPU offers, read once from /proc/cpuinfo. cpuFeatures has bit 0x100 when the CPU
 * reports NEON (asimd on 64-bit ARM).
 */
public class DeviceCpuInfo {
    private static DeviceCpuInfo instance;
    public int cpuFeatures;

    private DeviceCpuInfo() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only lines starting with Features count, and the leading space means a word
                    // must begin after a space to match.
                    if (line.startsWith("Features") && (line.contains(" neon") || line.contains(" asimd"))) {
                        cpuFeatures |= 0x100;
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // Any read failure leaves no feature bits set.
            cpuFeatures = 0;
        }
    }

    /**
     * Synchronized, so two first calls cannot each build an instance and read the file.
     */
    public static synchronized DeviceCpuInfo getInstance() {
        if (instance == null) {
            instance = new DeviceCpuInfo();
        }
        return instance;
    }
}
