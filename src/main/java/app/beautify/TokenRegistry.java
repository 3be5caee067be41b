/*
 * Hands out per-alias tokens made of the alias plus the current time in milliseconds, keeping only
 * the latest token for each alias.
 */
package app.beautify;

import java.util.HashMap;

public class TokenRegistry {
    public HashMap<String, String> tokens;
    private static TokenRegistry instance;

    private TokenRegistry() {
    }

    public static TokenRegistry getInstance() {
        if (instance == null) {
            synchronized (TokenRegistry.class) {
                if (instance == null) {
                    instance = new TokenRegistry();
                }
            }
        }
        return instance;

    }

    public String generateToken(String alias) {
        if (this.tokens == null) {
            this.tokens = new HashMap<>();
        }
        String token = alias + System.currentTimeMillis();
        this.tokens.put(alias, token);
        return token;
    }

    public String getToken(String alias) {
        if (this.tokens == null) {
            this.tokens = new HashMap<>();
        }
        // An alias with no generated token maps to itself: "save" stays "save" until
        // generateToken("save") at time 12345 makes "save12345".
        return this.tokens.containsKey(alias) ? this.tokens.get(alias) : alias;
    }
}
