/*
 * Collects the server endpoint URLs for registering a device, listing devices, and sending single
 * or multiple pushes, each built by appending a script name to one shared root.
 */
package com.zendetor;

public class EndPoints {
    private static final String ROOT_URL = "http://www.buyerseller-portal.example/android/chatpanel/";

    public static final String URL_REGISTER_DEVICE = ROOT_URL + "RegisterDevice.php";
    public static final String URL_FETCH_DEVICES = ROOT_URL + "GetRegisteredDevices.php";
    public static final String URL_SEND_SINGLE_PUSH = ROOT_URL + "sendSinglePush.php";
    public static final String URL_SEND_MULTIPLE_PUSH = ROOT_URL + "sendMultiplePush.php";
}
