package callback;

/**
 * Reports which of the offered choices the player took (0 for the first, 1 for the second...).
 */
public interface ChoiceCallback {
    void onChoice(int choice);
}
