package com.tornevo.core.model;

public class ConfigurationResponseModel {
    private ConfigurationModel configurationModel;

    public ConfigurationResponseModel() {}
    public ConfigurationModel getConfigurationModel() { return configurationModel; }
    public void setConfigurationModel(ConfigurationModel configurationModel) { this.configurationModel = configurationModel; }
}
