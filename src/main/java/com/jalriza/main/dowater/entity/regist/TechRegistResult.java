package com.jalriza.main.dowater.entity.regist;

/**
 * Reply to a technical-side registration: whether the company is certified, the registration id
 * and the company's manager.
 */
public class TechRegistResult {
    private boolean Certified;
    private String UserRegistrationId;
    private Manager Manager;

    /**
     * The manager of the registered company.
     */
    public static class Manager {
        private String Phone;
        private String Name;

        public Manager() {
        }

        public String getPhone() {
            return Phone;
        }

        public String getName() {
            return Name;
        }
    }

    public TechRegistResult() {
    }

    public boolean isCertified() {
        return Certified;
    }

    public String getUserRegistrationId() {
        return UserRegistrationId;
    }

    public Manager getManager() {
        return Manager;
    }
}
