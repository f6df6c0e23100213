package com.jalriza.main.dowater.entity.regist;

/**
 * Reply to a registration of the "Other" kind.
 */
public class OtherRegistResult {
    private String UserRegistrationId;
    private String RegistrationType;

    public OtherRegistResult() {
    }

    public String getUserRegistrationId() {
        return UserRegistrationId;
    }

    public String getRegistrationType() {
        return RegistrationType;
    }
}
