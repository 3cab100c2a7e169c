/*
 * Body of the configuration endpoint, wrapping one ConfigurationModel that stays null until it is
 * filled.
 */
package com.tornevo.core.model;

public class ConfigurationResponseModel {
    private ConfigurationModel configurationModel;

    public ConfigurationResponseModel() {}
    public ConfigurationModel getConfigurationModel() { return configurationModel; }
}
