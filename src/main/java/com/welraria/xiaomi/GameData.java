/*
 * Preference names shared by the login flow and payment order creation.
 */
package com.welraria.xiaomi;

public class GameData {

    public static String LOCAL_DATA_KEY = "3dtankiXiaoMiUserData";
    public static String LOCAL_DATA_KEY_XIAOMI_USER_ID = "xiaoMiUserId";
}
