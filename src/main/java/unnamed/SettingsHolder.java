/*
 * Holds one mutable SettingsState reference, null until assigned.
 */
package unnamed;

public final class SettingsHolder {
    public SettingsState settings;
}
