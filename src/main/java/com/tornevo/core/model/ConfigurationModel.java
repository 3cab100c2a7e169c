/*
 * App configuration holding whether discounts are enabled; the boolean reads false until it is
 * filled.
 */
package com.tornevo.core.model;

public class ConfigurationModel {
    private boolean discountEnabled;

    public ConfigurationModel() {}
    public boolean isDiscountEnabled() { return discountEnabled; }
    @Override public String toString() { return "ConfigurationModel{discountEnabled=" + discountEnabled + "}"; }
}
