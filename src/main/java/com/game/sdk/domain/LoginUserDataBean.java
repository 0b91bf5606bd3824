/*
 * Serializable holder for one game name, filled per user entry when phone-login responses are
 * parsed.
 */
package com.game.sdk.domain;

import java.io.Serializable;

public class LoginUserDataBean implements Serializable{
    public String gameName;
    public LoginUserDataBean(String gameName) {
        this.gameName = gameName;
    }

}
