package sdk.core.common;

import java.io.Serializable;

/**
 * The ad-choice badge as an in-house ad's data carries it.
 */
public class ChoiceViewInfo implements Serializable {
    public String iconUrl;
    public String linkUrl;
    public int width;
    public int height;
}
