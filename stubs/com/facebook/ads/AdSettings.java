// Stand-in for Meta Audience Network's AdSettings (com.facebook.ads), which no registry here serves.
// It only keeps the test devices a developer adds; no ad is ever requested.
package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
