/*
 * The outcome of a login, built from the user id and token in the CK server's reply, plus the app
 * id and channel read from the SDK settings.
 */
package com.ck.sdk;

public class LoginResult {
    private final String uid;
    private final String token;
    private final int gameId;
    private final int channel;

    public LoginResult(String uid, String token, int gameId, int channel) {
        this.uid = uid;
        this.token = token;
        this.gameId = gameId;
        this.channel = channel;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getGameId() {
        return gameId;
    }

    public int getChannel() {
        return channel;
    }
}
