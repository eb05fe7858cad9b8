package config;

import com.banking.bankinglibrary.model.JSON.userConfiguration.FeatureConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;

import app.session2.AppSession;

/**
 * Answers questions about the user configuration, the configuration fetched after login. Each
 * section is asked for by its class.
 * <p>
 * A section is taken from the {@link UserConfigurationDataContainer} kept in {@link AppSession}
 * (the field of that type, e.g. {@code transfer} for {@code TransferConfiguration}). Before login,
 * or for a section the container lacks, an empty section of that class is made once and kept, so
 * callers get the same usable object with the model's defaults (and changes they make to it stay).
 * <p>
 * {@link #get}, {@link #getConfig}, {@link #getConfiguration} and {@link #getUserConfiguration}
 * are the same lookup; callers use all four names.
 */
public final class ConfigProvider {

    private ConfigProvider() {
    }

    public static <T extends FeatureConfiguration> T getConfiguration(Class<T> type) {
        Object container = AppSession.getInstance()
                .getDataContainer(UserConfigurationDataContainer.class.getName());
        T section = ConfigManager.fromContainer(container, type);
        return section != null ? section : ConfigManager.defaultSection(type);
    }

    public static <T extends FeatureConfiguration> T getConfig(Class<T> type) {
        return getConfiguration(type);
    }

    public static <T extends FeatureConfiguration> T get(Class<T> type) {
        return getConfiguration(type);
    }

    public static <T extends FeatureConfiguration> T getUserConfiguration(Class<T> type) {
        return getConfiguration(type);
    }
}
