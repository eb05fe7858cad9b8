package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.config.DepositSlipImageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * The app settings of the FI: whether the Regulation D notice is shown and its text, and the FI
 * settings. The settings read last are available from {@link #getInstance()}.
 */
@Root(name = "AppSettings", strict = false)
public class AppSettingsDataContainer extends BaseDataContainer {

    private static volatile AppSettingsDataContainer sInstance;

    @Element(name = "displayRegDD", required = false)
    private String mDisplayRegDD;

    @Element(name = "regDDText", required = false)
    private String mRegDDText;

    @Element(name = "fiSettings", required = false)
    private FiSettings mFiSettings = new FiSettings();

    /**
     * @return the settings read last, or null before any were read
     */
    public static AppSettingsDataContainer getInstance() {
        return sInstance;
    }

    @Commit
    private void commit() {
        if (mFiSettings == null) {
            mFiSettings = new FiSettings();
        }
        sInstance = this;
    }

    /**
     * @return "true" when the Regulation D notice is shown
     */
    public String getDisplayRegDD() {
        return mDisplayRegDD;
    }

    public String getRegDDText() {
        return mRegDDText;
    }

    public FiSettings getFiSettings() {
        return mFiSettings;
    }

    /**
     * Settings of the FI's features: the deposit slip images, and the others by name
     * (&lt;setting name="scheduledTransfersEnabled"&gt;true&lt;/setting&gt;).
     */
    @Root(name = "fiSettings", strict = false)
    public static class FiSettings {

        @ElementList(entry = "depositSlipImageInfo", inline = true, required = false)
        @Path("depositSlipImageInfos")
        private List<DepositSlipImageInfo> mDepositSlipImageInfo = new ArrayList<>();

        @ElementMap(entry = "setting", key = "name", attribute = true, inline = true, required = false)
        private Map<String, String> mSettings = new LinkedHashMap<>();

        /**
         * @return which account types show deposit slip images, and for which transactions
         */
        public List<DepositSlipImageInfo> getDepositSlipImageInfo() {
            return mDepositSlipImageInfo;
        }

        /**
         * @return the named settings, each by its name
         */
        public Map<String, String> getSettings() {
            return mSettings;
        }
    }
}
