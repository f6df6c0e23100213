package com.jalriza.main.dowater.config;

public class AppConfig {
    /**
     * Mutable global; readers see whichever value was last assigned here.
     */
    public static String environment = "prod";
}
