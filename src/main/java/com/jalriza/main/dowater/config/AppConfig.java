package com.jalriza.main.dowater.config;

public class AppConfig {
    /**
     * Mutable global; readers see whichever value was last assigned here.
     */
    public static String environment = "prod";

    /**
     * The backend's base URL, read when RetrofitClient first builds its client; a run or a test
     * points it at this machine.
     */
    public static String baseUrl = "https://api.example:4432/";

    /**
     * The host that a request with the url_name "asp" header goes to.
     */
    public static String aspUrl = "http://site.example/";
}
