package com.ralterel.sdk;

/**
 * Receives the JSON payloads of the SDK's messages (Ralterel.setJsonDataListener).
 */
public interface RalterelJsonDataListener {

    void onReceiveJson(String json);
}
