package com.jalriza.main.dowater.config;

import java.util.HashSet;
import java.util.Set;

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

    /**
     * Qiniu's form-upload host (no scheme; uploads go over http). A run or a test points it at
     * this machine; QiniuUploader reads it when it builds its UploadManager.
     */
    public static String uploadHost = "upload.qiniup.com";

    /**
     * Phone numbers of the app-store review accounts, which log in without registering
     * (AccountUtil.verifiTestPhone). The numbers are not in the code: empty, add them here.
     */
    public static final Set<String> testPhones = new HashSet<>();
}
