/*
 * Returns true when the text contains DuerOS anywhere, case-sensitive, because find() searches for
 * a substring.
 */
package com.obnolix.xiaoqin.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DuerApDevicesFilterUtils {

    public static boolean filter(String word) {
        Pattern pattern = Pattern.compile("DuerOS");
        Matcher matcher = pattern.matcher(word);
        return matcher.find();
    }

}
