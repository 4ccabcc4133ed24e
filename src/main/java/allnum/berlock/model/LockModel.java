/*
 * A plain holder for one listed app's name, link, package name and logo, all kept as strings with
 * no checks. Each field is null until its setter runs. AppListAdapter reads the name and the logo
 * to fill one grid item.
 */
package allnum.berlock.model;

/**
 * One app of the home screen's more-apps grid.
 */
public class LockModel {

    private String appName;
    private String appLink;
    private String packageName;
    private String appLogo;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }
}
