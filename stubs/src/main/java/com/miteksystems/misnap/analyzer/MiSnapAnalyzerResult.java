// Stand-in for the check capture SDK's (com.miteksystems.misnap) MiSnapAnalyzerResult: the outcome of the
// quality checks on one camera frame.
package com.miteksystems.misnap.analyzer;

import java.util.EnumMap;
import java.util.Map;

public class MiSnapAnalyzerResult {

    /** The quality checks run on a frame. */
    public enum FrameChecks {
        FOUR_CORNER_CONFIDENCE,
        HORIZONTAL_MINFILL,
        MIN_PADDING,
        MAX_SKEW_ANGLE,
        ROTATION_ANGLE,
        MIN_BRIGHTNESS,
        MAX_BRIGHTNESS,
        LOW_CONTRAST,
        BUSY_BACKGROUND,
        GLARE,
        SHARPNESS,
        WRONG_DOCUMENT
    }

    private final Map<FrameChecks, Boolean> results;

    /** Keeps a copy of the per-check outcomes; checks missing from the map count as not passed. */
    public MiSnapAnalyzerResult(Map<FrameChecks, Boolean> results) {
        this.results = new EnumMap<>(FrameChecks.class);
        if (results != null) {
            this.results.putAll(results);
        }
    }

    public boolean getCheckPassed(FrameChecks check) {
        return Boolean.TRUE.equals(results.get(check));
    }
}
