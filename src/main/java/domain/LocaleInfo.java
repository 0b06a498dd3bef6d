package domain;

import configs.AvatarTagFactory;

/**
 * The language that the host chose for the support part (the option sdkLanguage), or null for the
 * device's.
 */
public final class LocaleInfo {
    public final AvatarTagFactory settings;

    public LocaleInfo(AvatarTagFactory settings) {
        this.settings = settings;
    }

    public String getLocale() {
        return settings.getString("sdkLanguage");
    }
}
