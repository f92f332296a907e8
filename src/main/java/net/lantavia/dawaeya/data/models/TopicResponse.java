package net.lantavia.dawaeya.data.models;

/**
 * A content page of the shop, such as the terms and conditions.
 */
public class TopicResponse {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
