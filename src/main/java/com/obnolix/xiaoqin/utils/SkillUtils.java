/*
 * Builds a skill detail-page address by placing skillId, unencoded, between a fixed prefix and a
 * fixed query suffix.
 */
package com.obnolix.xiaoqin.utils;

public class SkillUtils {

    private SkillUtils() {
    }

    public static String getSkillUrl(String skillId) {
        String prefix = "https://dueros.baidu.com/skills/skill-store/main/main?channel=linekong#/botdetail/";
        String suffix = "?_k=tqomut";
        return prefix + skillId + suffix;
    }

}
