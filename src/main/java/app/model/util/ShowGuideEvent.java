package app.model.util;

/**
 * Asks the library page to show the first-picture guide over its first item.
 */
public class ShowGuideEvent {
}
