package app.ralterel.network;

/**
 * Each constant holds a complete absolute URL in url, so no base address is joined here.
 */
public enum ApiEndpoint {

    ADD_SUBSCRIBER_URL("https://app.push-service.example/api/v1/add/"),

    SET_LOCATION_URL("https://app.push-service.example/api/v1/location/"),

    ACTIVE_USER_URL("https://app.push-service.example/api/v1/active-user/"),

    CRASH_URL("https://app.push-service.example/api/v1/crash-reposrt"),

    CLICK_LOG("https://app.push-service.example/api/v1/click/"),

    BUTTON_CLICK_LOG("https://app.push-service.example/api/v1/click-button/"),

    CREATE_DEVICE_INFO("https://app.push-service.example/api/v1/device/create/"),

    CHANGE_DEVICE_INFO("https://app.push-service.example/api/v1/device/change/"),

    UPDATE_OPERATOR("https://app.push-service.example/api/v1/device/update/"),

    API_CURRENT_USER("https://app.push-service.example/api/v1/current/user/");

    public String url;

    ApiEndpoint(String url) {
        this.url = url;
    }
}
