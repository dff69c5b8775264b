/*
 * Language codes laid out right to left; "iw" is Java's older code for Hebrew.
 */
package org.mbte.norririx.util;

import java.util.Arrays;
import java.util.List;

public final class KnownLocales {
    /** Languages written right to left. */
    public static final List<String> listRtlLocales = Arrays.asList("ar", "fa", "he", "iw", "ur");

    private KnownLocales() {
    }
}
