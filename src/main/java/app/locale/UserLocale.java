/*
 * Exposes a user's language and time zone identifier, both as non-null strings.
 */
package app.locale;

import org.jetbrains.annotations.NotNull;

public interface UserLocale {

    @NotNull
    String getLanguage();

    @NotNull
    String getTimeZoneId();
}
