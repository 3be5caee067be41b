package gson.config.bean.local;

/**
 * A rotation group tag of the ads config.
 */
public class AdzTag {

    private int rotaId;

    public int getRotaId() {
        return rotaId;
    }
}
