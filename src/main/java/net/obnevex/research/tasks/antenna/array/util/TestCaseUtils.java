/*
 * Builds file paths under the fixed results folder and derives short case names from JSON
 * configuration file names, while main only prints a numeric round trip.
 */
package net.obnevex.research.tasks.antenna.array.util;

import java.io.File;

public class TestCaseUtils {
    public static final String RESULT_FOLDER = "/home/researcher/research/projects/research-antenna-array-optimization/results/";

    public static File toAbsoluteResultFile(String... segments) {
        return new File(toAbsoluteResultPath(segments));
    }

    /**
     * Empty segments are skipped, and a slash is added only when the text so far does not end with
     * one and the segment does not start with one. Because the folder ends in a slash, the
     * segments a and b.json give the folder followed by a/b.json.
     */
    public static String toAbsoluteResultPath(String... segments) {
        StringBuilder sb = new StringBuilder();
        sb.append(RESULT_FOLDER);
        for (String s : segments) {
            if (!s.isEmpty()) {
                if (sb.charAt(sb.length() - 1) != '/' && s.charAt(0) != '/') {
                    sb.append('/');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Paths that do not start with the results folder are returned unchanged.
     */
    public static String toRelativeResultPath(String path) {
        if (path.startsWith(RESULT_FOLDER)) {
            return path.substring(RESULT_FOLDER.length());
        }
        return path;
    }

    public static void main(String[] args) {

        double r = 0.999999;
        // Round trip of r to v and back; r2 gives r again.
        double v = Math.sqrt((1.0 / (r * r)) - 1) * 60 * Math.PI;
        double r2 = 1 / Math.sqrt(1 + ((v / (60 * Math.PI)) * (v / (60 * Math.PI))));
        System.out.println(r);
        System.out.println(v);
        System.out.println(r2);
    }

    /**
     * Prefixes the derived name with the class's simple name, so a class Foo and x.json give
     * Foo-x.
     */
    public static String renameFromJson(String url, Class newClass){
        return newClass.getSimpleName()+"-"+nameFromJson(url);
    }
    /**
     * Only the part after the last slash is kept, and the longer -array-config.json suffix is
     * tried before the plain .json one, so dir/x-array-config.json gives x.
     */
    public static String nameFromJson(String url) {
        int slash = url.lastIndexOf('/');
        if (slash >= 0) {
            return nameFromJson(url.substring(slash + 1));
        }
        if (url.endsWith("-array-config.json")) {
            return url.substring(0, url.length() - "-array-config.json".length());
        } else if (url.endsWith(".json")) {
            return url.substring(0, url.length() - ".json".length());
        }
        return url;
    }
}
