// Stand-in for the UMP SDK's error of a consent request or form (see UserMessagingPlatform);
// callers only tell an error from none.
package com.google.android.ump;

public class FormError {
}
