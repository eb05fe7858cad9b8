/*
 * Mutable options object that RdcParams creates with each instance and hands out through
 * getSettings; setters store values as given, with no validation.
 */
package rdc;

/**
 * How the capture screens behave: title, test mode and server, single or multiple checks, and
 * which options (amount editing, retake, multi-select, memo, tutorial) are on.
 */
public class RdcSettings {

    /**
     * The title has no default and reads null until set.
     */
    private String title;
    private boolean testMode;
    /**
     * Defaults to an empty string rather than null, so a reader always gets a string even when no
     * server was set.
     */
    private String serverUrl = "";
    /**
     * A new object is in single-check mode; every other flag starts false, so test mode and all
     * options are off until turned on.
     */
    private boolean singleCheck = true;
    private boolean allowEditAmount;
    private boolean allowRetake;
    /**
     * Multi-select and single-check are independent fields; this class does not reconcile them.
     */
    private boolean allowMultiSelect;
    private boolean memoEnabled;
    private boolean tutorialEnabled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean isSingleCheck() {
        return singleCheck;
    }

    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }

    public boolean isAllowEditAmount() {
        return allowEditAmount;
    }

    public void setAllowEditAmount(boolean allowEditAmount) {
        this.allowEditAmount = allowEditAmount;
    }

    public boolean isAllowRetake() {
        return allowRetake;
    }

    public void setAllowRetake(boolean allowRetake) {
        this.allowRetake = allowRetake;
    }

    public boolean isAllowMultiSelect() {
        return allowMultiSelect;
    }

    public void setAllowMultiSelect(boolean allowMultiSelect) {
        this.allowMultiSelect = allowMultiSelect;
    }

    public boolean isMemoEnabled() {
        return memoEnabled;
    }

    public void setMemoEnabled(boolean memoEnabled) {
        this.memoEnabled = memoEnabled;
    }

    public boolean isTutorialEnabled() {
        return tutorialEnabled;
    }

    public void setTutorialEnabled(boolean tutorialEnabled) {
        this.tutorialEnabled = tutorialEnabled;
    }
}
