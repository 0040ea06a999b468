package hec2.ssp.client;

import hec.update.schema.Build;
import hec.update.schema.Channel;
import hec.update.schema.Product;
import hec.update.schema.Products;
import hec.update.schema.Version;
import hec.update.util.HecUpdateUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A Java class to hold information about the current version of HEC-SSP.
 *
 */
public class SspVersion {

    /**
     * The first three parts must be plain integers, because versionNumber(3) feeds
     * compareVersionNumber. _release is free text and must stay non-null, since isBeta calls
     * contains on it. With these values versionNumber(3) is "2.3".
     */
    protected static String _version = "2";
    protected static String _major = "3";
    protected static String _minor = "";
    protected static String _release = "";

    /**
     * produce a version number 
     * @param level 1 = major only, 2 = major minor, 3 = major minor release
     * @return the version string
     */
    static public String versionNumber(int level) {
        // Level 1 returns _version alone, and each higher level appends one more part. _release is
        // never included, so the result is always the purely numeric form. Empty parts are skipped
        // rather than leaving a trailing dot.
        String version = _version;
        if(level > 1) {
            if (_major != null && _major.length() > 0) {
                version = version.concat("." + _major);
            }
        }
        if(level > 2) {
            if (_minor != null && _minor.length() > 0) {
                 version = version.concat("." + _minor);
            }
        }
        return version;
    }
    
    static public String displayVersion() {
        // This is the human-readable form, with the release text after a space, e.g. "2.3 Beta 1".
        // That is the shape parseBeta looks for.
        String version = _version;
        if (_major != null && _major.length() > 0) {
            version = version.concat("." + _major);
        }
        if (_minor != null && _minor.length() > 0) {
            version = version.concat("." + _minor);
        }
        if (_release != null && _release.length() > 0) {
            version = version.concat(" " + _release);
        }
        return version;
    }
 
     /**
     * Compare two versions of the SSP
     *
     * @param version1 string representation of the first version, in the form
     * M.m or M.m.n where M, m and n are integers
     * @param version2 string representation of the second version, in the
     * same form
     * @return 0 if equal, -1 if version1 is older than version2 (or a number
     * could not be parsed) and 1 if version1 is newer than version2
     */
    public static int compareVersionNumber(String version1, String version2) {
        // if the versions are equal, return 0
        if (version1.equalsIgnoreCase(version2)) {
            return 0;
        }

        // PlaceHolder for our version number
        int v1_major = 0;
        int v1_minor = 0;
        int v1_patch = 0;
        int v2_major = 0;
        int v2_minor = 0;
        int v2_patch = 0;

        // get the positions of the first periods in the version numbers
        int p1 = version1.indexOf('.');
        // p2 is the second dot after the first. A value of -1 means the string is M.m with no
        // patch part.
        int p2 = version1.indexOf('.', p1 + 1);
        try {
            String sMajor = version1.substring(0, p1);
            // get the major version
            v1_major = Integer.parseInt(sMajor);
            // get the minor version
            if(p2 > 0) {
                sMajor = version1.substring(p1 + 1, p2);
                v1_minor = Integer.parseInt(sMajor);
                sMajor = version1.substring(p2 + 1);
                v1_patch = Integer.parseInt(sMajor);
            } else {
                sMajor = version1.substring(p1 + 1);
                v1_minor = Integer.parseInt(sMajor);
            }
            p1 = version2.indexOf('.');
            p2 = version2.indexOf('.', p1 + 1);

            sMajor = version2.substring(0, p1);
            v2_major = Integer.parseInt(sMajor);
            if(p2 > 0) {
                sMajor = version2.substring(p1 + 1, p2);
                v2_minor = Integer.parseInt(sMajor);
                sMajor = version2.substring(p2 + 1);
                v2_patch = Integer.parseInt(sMajor);
            } else {
                // a major number followed by a minor number without a ".patch"
                // e.g. 3.0 without a .patch
                sMajor = version2.substring(p1+1);
                v2_minor = Integer.parseInt(sMajor);
            }
            // Write the version numbers as millions, thousands and ones

            int number1 = v1_major * 1000000 + v1_minor * 1000 + v1_patch;
            int number2 = v2_major * 1000000 + v2_minor * 1000 + v2_patch ;

            if (number1 < number2) {
                return -1;
            } else if (number1 <= number2) {
                return 0;
            } else {
                return 1;
            }
        } catch (NumberFormatException e) {
           // Unparsable numbers count as older, so callers see an update as available.
           return -1;
        }
    }
    
    public static boolean isBeta() {
        return _release.contains("Beta");
    }
    
    public static boolean isUpdateAvailable() {
        
        String currentVersion = versionNumber(3);
        String latestVersion = isBeta() ? getLatestBeta() : getLatestRelease();
        
        if (latestVersion == null) {
            return false; // Cannot run the version check. say that there are no updates
        }
        String extractedVersionNumber = extractVersion(latestVersion);
        // Beta strings carry a " Beta n" suffix that must be stripped before the numeric
        // comparison. Release strings are already M.m or M.m.p.
        String latestVersionNumber = isBeta() ? extractedVersionNumber : latestVersion;     
        int compareVersion = compareVersionNumber(currentVersion, latestVersionNumber);
        if (compareVersion > 0) {
            return false;
        }
        // A release build at the same number is up to date. Beta numbers are not compared here, so
        // a beta build at the same number always reports an update.
        if (!isBeta() && compareVersion == 0) {
            return false;
        }
        return true;
    }
    
    public static String getLatestRelease() { 
        
        Product sspProduct = getSspProduct();
        if (sspProduct == null) {
            return null;
        }
        
        Channel releaseChannel = sspProduct.getChannelById("hec-ssp-release");
        
        if (releaseChannel == null || releaseChannel.getBuildList().isEmpty()) {
            return null;
        }
        
        Build latestBuild = releaseChannel.getLatestBuild();
        if (latestBuild == null) {
            return null;
        }
        Version version = latestBuild.getVersion();
        if (version == null) {
            return null;
        }
        // Produces M.m or M.m.p, appending the patch only when it is present.
        String fullVersion = version.getMajor() + "." + version.getMinor();
        fullVersion = version.getPatch() != null ? fullVersion + "." + version.getPatch() : fullVersion;   
        return fullVersion;   
       
    }
    public static String getLatestBeta() {
        
        Product sspProduct = getSspProduct();
        if (sspProduct == null) {
            return null;
        }
        
        Channel betaChannel = sspProduct.getChannelById("hec-ssp-beta");
        
        if (betaChannel == null || betaChannel.getBuildList().isEmpty()) {
            return null;
        }
        
        Build latestBuild = betaChannel.getLatestBuild();
        if (latestBuild == null) {
            return null;
        }
        Version version = latestBuild.getVersion();
        // A beta build without a beta number counts as no beta at all, so every non-null result
        // ends in " Beta n".
        if (version == null || version.getBetaNumber() == null) {
            return null;
        }
        String fullVersion = version.getMajor() + "." + version.getMinor();
        fullVersion = version.getPatch() != null ? fullVersion + "." + version.getPatch() : fullVersion;
        fullVersion = fullVersion + " Beta " + version.getBetaNumber();
        return fullVersion;   
       
    }
    
    /**
     * Each call builds the URL and parses the products feed again, with nothing cached here.
     * Returns null when the feed yields no products or no HEC-SSP entry.
     */
    public static Product getSspProduct() {    
        
        try {
            URL linkToXml = new URL("https://www.hec.usace.army.mil/fwlink/?linkid=hec-products");
            Products products = HecUpdateUtil.parseProductsXml(linkToXml);
            if (products == null) {
                return null;
            }
            return products.getProduct("HEC-SSP"); 
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }        
        return null;
    }
    public static String extractVersion(String input) {
        // Keeps the first run of digits joined by dots or dashes that is not preceded by a word
        // character, e.g. "2.3 Beta 1" gives "2.3". When the result equals the trimmed input, null
        // is returned. This also covers input that is already a bare number.
        String versionNumber = input.replaceAll(".*?((?<!\\w)\\d+([.-]\\d+)*).*", "$1").trim();
        return versionNumber.equals(input.trim()) ? null : versionNumber;
    }
    public static String parseBeta(String input) {
        // "2.3 Beta 4" gives "4". Returns null when the input has no "Beta " followed by digits.
        String betaNumber = input.replaceAll(".*Beta (\\d+).*", "$1").trim();
        return betaNumber.equals(input.trim()) ? null : betaNumber;
    }
}
