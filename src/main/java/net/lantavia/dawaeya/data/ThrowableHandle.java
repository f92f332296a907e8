package net.lantavia.dawaeya.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.HttpException;

/**
 * Turns a failed request into the text the screens show.
 */
public class ThrowableHandle {

    /**
     * An HTTP error gives the "message" of the server's JSON body when it sent one; any other
     * failure gives its own message.
     */
    public static String getError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            try {
                JsonObject body = JsonParser.parseString(((HttpException) throwable).response().errorBody().string()).getAsJsonObject();
                if (body.has("message")) {
                    return body.get("message").getAsString();
                }
            } catch (Exception ignored) {
                // no readable body: fall back to the status line
            }
        }
        return throwable.getMessage();
    }
}
