/*
 * Reads the web API address and key from JVM system properties. Each getter returns null when its
 * property is unset.
 */
package play.team.khelaghor.ffunity.Model;

/**
 * The web API's address and key. The real ones are hidden in native code that this project doesn't have;
 * here they are a setting, the system properties webapi.url and webapi.key (pom.xml points them at the
 * stand-in in stubs/ on this machine).
 */
public class NativeUtils {

    /**
     * WebApiStandIn takes its port from this URL, so the URL needs an explicit port.
     */
    public static String getWebsiteURL() {
        return System.getProperty("webapi.url");
    }

    public static String getApiKey() {
        return System.getProperty("webapi.key");
    }
}
