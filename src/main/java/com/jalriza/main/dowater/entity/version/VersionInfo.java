/*
 * Holds one version entry: a numeric Version, two flags named Must and Major, and Title, Content
 * and Url strings, with an empty constructor, a full constructor and one getter and setter per
 * field. Nothing is checked, so text fields may be null and Version may be 0.
 */
package com.jalriza.main.dowater.entity.version;

public class VersionInfo {

    /**
     * A long, so versions compare numerically; it stays 0 until set.
     */
    private long Version;
    private boolean Must;
    private boolean Major;
    private String Title;
    private String Content;
    private String Url;

    public VersionInfo() {
    }

    public VersionInfo(long version, boolean must, boolean major, String title, String content, String url) {
        Version = version;
        Must = must;
        Major = major;
        Title = title;
        Content = content;
        Url = url;
    }

    public boolean isMajor() {
        return Major;
    }

    public void setMajor(boolean major) {
        Major = major;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public boolean isMust() {
        return Must;
    }

    public void setMust(boolean must) {
        Must = must;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getVersion() {
        return Version;
    }

    public void setVersion(long version) {
        Version = version;
    }

    @Override
    public String toString() {
        // The three text fields are wrapped in single quotes, so a null one prints as 'null' and
        // cannot be told apart from the literal text null.
        return "VersionInfo{" +
                "Version=" + Version +
                ", Must=" + Must +
                ", Major=" + Major +
                ", Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                ", Url='" + Url + '\'' +
                '}';
    }
}
