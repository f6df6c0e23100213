/*
 * Pairs a NewVersion flag with a VersionInfo kept in the Description field, with getters, setters
 * and a toString that nests VersionInfo's own text.
 */
package com.jalriza.main.dowater.entity.version;

public class VersionResult {

    private boolean NewVersion;
    private VersionInfo Description;
    public VersionResult() {
    }

    public VersionResult(boolean newVersion, VersionInfo info) {
        NewVersion = newVersion;
        Description = info;
    }

    public boolean isNewVersion() {
        return NewVersion;
    }

    public void setNewVersion(boolean newVersion) {
        NewVersion = newVersion;
    }

    public VersionInfo getDescription() {
        return Description;
    }

    public void setDescription(VersionInfo description) {
        Description = description;
    }

    @Override
    public String toString() {
        // Description is concatenated as is, so a null one prints as Description=null and a set
        // one expands to its full VersionInfo{...} form.
        return "VersionResult{" +
                "NewVersion=" + NewVersion +
                ", Description=" + Description +
                '}';
    }
}
