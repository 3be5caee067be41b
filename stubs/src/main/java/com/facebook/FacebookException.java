// Stand-in for the Facebook Login SDK (com.facebook.FacebookException); Facebook sign-in cannot be had here.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
