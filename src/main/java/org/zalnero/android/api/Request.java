package org.zalnero.android.api;

public class Request {

    /**
     * Sent with every radio directory call to tell which client platform asks.
     */
    public static String device = "android";
}
