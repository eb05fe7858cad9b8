package configuration;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;

import config.ConfigManager;

/**
 * The institution's configuration sections (fetched before login), asked for by class. The same
 * lookup as {@link ConfigManager#get(Class)}.
 */
public final class ConfigurationStore {
    private ConfigurationStore() {
    }

    public static <T extends FIConfiguration> T get(Class<T> type) {
        return ConfigManager.get(type);
    }
}
