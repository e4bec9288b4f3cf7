package com.norvarel.open.manager;

/**
 * The device's advertising id (OAID). There is no OAID SDK in the build, so it is "".
 */
public class JFIdentifierManager {

    private static final JFIdentifierManager INSTANCE = new JFIdentifierManager();

    public static JFIdentifierManager getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return "";
    }
}
