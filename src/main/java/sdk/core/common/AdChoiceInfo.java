package sdk.core.common;

/**
 * The ad-choice badge of an in-house ad: its icon, size (dp) and the page it opens.
 */
public interface AdChoiceInfo {
    String getIconUrl();

    String getLinkUrl();

    int getHeight();

    int getWidth();
}
